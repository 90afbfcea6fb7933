/*
 * Records tracking events against runtime nodes and later reports them in bulk. The stub, cost and
 * error methods each build an Event subtype and pass it to event(), which logs behaviour, fatal
 * and error events at once and then buffers the event in the node's EventData list; an event with
 * no node is logged straight away instead. trackNode2 later drains the buffers of a node, its
 * children and sometimes its app. It keeps the earliest event per track id, sorts them by
 * timestamp and links each to its predecessor, then sends them to a full-link batch and a
 * performance log unless a config switch turns that reporter off. event() and collectEvent2 are
 * both synchronized on the tracker, so an append cannot interleave with a drain.
 */
package com.alipay.mobile.nebulax.integration.mpaas.track;

import android.os.SystemClock;

import com.alipay.android.phone.fulllinktracker.api.FullLinkSdk;
import com.alipay.android.phone.fulllinktracker.api.data.FLBatch;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.logging.api.monitor.Performance;
import com.alipay.mobile.nebula.log.H5LogData;
import com.alipay.mobile.nebula.log.H5LogUtil;
import com.alipay.mobile.nebulax.app.App;
import com.alipay.mobile.nebulax.app.Page;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.common.utils.StringUtils;
import com.alipay.mobile.nebulax.integration.base.api.Utils;
import com.alipay.mobile.nebulax.kernel.node.DataNode;
import com.alipay.mobile.nebulax.kernel.node.Node;
import com.alipay.mobile.nebulax.kernel.track.Event;
import com.alipay.mobile.nebulax.kernel.track.EventTracker;
import com.alipay.mobile.nebulax.kernel.track.TrackId;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NXEventTracker implements EventTracker {
  /**
   * Hook passed to every PatchProxy.proxy call in this class; each method first checks isSupported
   * and, when it is set, returns the proxy's result instead of running its own body.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Stamps the event with SystemClock.elapsedRealtime(), milliseconds since boot, so timestamps
   * from separate stub calls can be compared and subtracted regardless of wall-clock changes.
   */
  @Override
  public Event stub(Node node, TrackId eventId) {
    PatchProxyResult patchRedirect = PatchProxy.proxy(
        new Object[]{node, eventId}, this, changeQuickRedirect, false, "stub(com.alipay.mobile.nebulax.kernel.node.Node,com.alipay.mobile.nebulax.kernel.track.TrackId)", new Class[]{Node.class, TrackId.class}, Event.class);
    return patchRedirect.isSupported ? (Event) patchRedirect.result :
        stub(node, eventId, SystemClock.elapsedRealtime());
  }

  /**
   * Builds an Event.Stub at the given time, records it through event() and returns that same
   * instance to the caller.
   */
  @Override
  public Event stub(Node node, TrackId eventId, long timestamp) {
    PatchProxyResult patchRedirect = PatchProxy.proxy(
        new Object[]{node, eventId, new Long(timestamp)}, this, changeQuickRedirect, false, "stub(com.alipay.mobile.nebulax.kernel.node.Node,com.alipay.mobile.nebulax.kernel.track.TrackId,long)", new Class[]{Node.class, TrackId.class, Long.TYPE}, Event.class);
    if (patchRedirect.isSupported) {
      return (Event) patchRedirect.result;
    }
    NXLogger.d("NebulaXInt:EventTracker", "stub event " + eventId.name() + " " + timestamp);
    Event stub = new Event.Stub(timestamp).setTrackId(eventId);
    event(node, stub);
    return stub;
  }

  /**
   * Records a duration rather than a point in time; at report time reportFullLink2 sends it
   * through addCost, while trackNode2 still sorts it with the others by getTimestamp().
   */
  @Override
  public Event cost(Node node, TrackId trackId, long cost) {
    PatchProxyResult patchRedirect = PatchProxy.proxy(
        new Object[]{node, trackId, new Long(cost)}, this, changeQuickRedirect, false,
        "cost(com.alipay.mobile.nebulax.kernel.node.Node,com.alipay.mobile.nebulax.kernel.track.TrackId,long)",
        new Class[]{Node.class, TrackId.class, Long.TYPE}, Event.class);
    if (patchRedirect.isSupported) {
      return (Event) patchRedirect.result;
    }
    NXLogger.d("NebulaXInt:EventTracker", "cost event " + trackId.name() + " cost " + cost);
    Event event = new Event.Cost(cost).setTrackId(trackId);
    event(node, event);
    return event;
  }

  /**
   * Because event() sends Event.Error through errorLog, the error is logged as an H5 exception at
   * once and is also buffered for the later batch report.
   */
  @Override
  public Event error(Node node, TrackId trackId, String reason) {
    PatchProxyResult patchRedirect = PatchProxy.proxy(
        new Object[]{node, trackId, reason}, this, changeQuickRedirect, false,
        "error(com.alipay.mobile.nebulax.kernel.node.Node,com.alipay.mobile.nebulax.kernel.track.TrackId,java.lang.String)",
        new Class[]{Node.class, TrackId.class, String.class}, Event.class);
    if (patchRedirect.isSupported) {
      return (Event) patchRedirect.result;
    }
    NXLogger.d("NebulaXInt:EventTracker", "error event " + trackId.name() + " reason " + reason);
    Event event = new Event.Error(reason).setTrackId(trackId);
    event(node, event);
    return event;
  }

  /**
   * Only the first matching instanceof branch runs; Stub and Cost events match none and are just
   * stored. Synchronized on the same lock as collectEvent2, so appending and draining the same
   * list never overlap.
   */
  @Override
  public synchronized void event(Node node, Event event) {
    PatchProxyResult patchRedirect = PatchProxy.proxy(
        new Object[]{node, event}, this, changeQuickRedirect, false,
        "event(com.alipay.mobile.nebulax.kernel.node.Node,com.alipay.mobile.nebulax.kernel.track.Event)",
        new Class[]{Node.class, Event.class}, void.class);
    if (patchRedirect.isSupported) {
      return;
    }
    // 行为打点
    if (event instanceof Event.Behavior) {
      behaviorLog(node , (Event.Behavior)event);
    } else if (event instanceof Event.Fatal) {
      fatalLog(node , (Event.Fatal)event);
    } else if (event instanceof Event.Error) {
      errorLog(node , (Event.Error)event);
    }
    // With a node, the event is only buffered here and reaches the reporters when trackNode2
    // drains that node.
    if (node != null) {
      EventData eventData = ((DataNode) node).getData(EventData.class);
      eventData.getEventList().add(event);
    } else {
      // With no node, nothing could drain the event later, so it is logged immediately under a
      // fixed seed id with its key, value and attributes.
      Behavor behavor = new Behavor();
      behavor.setSeedID("nebulax_nodeless_event");
      behavor.setParam1(event.getKey());
      behavor.setParam2(event.getValue());
      if (event.getAttrData() != null) {
        behavor.getExtParams().putAll(event.getAttrData());
      }
      LoggerFactory.getBehavorLogger().event("event" , behavor);
    }
  }

  /**
   * Maps the event fields onto a Behavor record (seed id from the track id, param1 from the type,
   * param2 from the param). Attributes are added before the common params, so a common param with
   * the same key overwrites the event's own value.
   */
  private void behaviorLog(Node node , Event.Behavior behavior) {
    PatchProxyResult patchRedirect = PatchProxy.proxy(new Object[]{node, behavior}, this, changeQuickRedirect, false, "behaviorLog(com.alipay.mobile.nebulax.kernel.node.Node,com.alipay.mobile.nebulax.kernel.track.Event$Behavior)", new Class[]{Node.class, Event.Behavior.class}, void.class);
    if (patchRedirect.isSupported) {
      return;
    }
    Behavor behavor = new Behavor();
    behavor.setSeedID(behavior.getTrackId());
    behavor.setParam1(behavior.getType());
    behavor.setParam2(behavior.getParam());
    if (behavior.getAttrData() != null) {
      behavor.getExtParams().putAll(behavior.getAttrData());
    }
    Map<String, String> commonParams = collectCommonParams2(node);
    behavor.getExtParams().putAll(commonParams);
    LoggerFactory.getBehavorLogger().event("event" , behavor);
  }

  /**
   * Merges in the opposite order to behaviorLog: the common params come first and the event's
   * attributes are put over them, so event values win on a key clash. Reported as a "BIZ_FRAME"
   * business report carrying the track id and fail code.
   */
  private void fatalLog(Node node , Event.Fatal fatal) {
    PatchProxyResult patchRedirect = PatchProxy.proxy(new Object[]{node, fatal}, this, changeQuickRedirect, false, "fatalLog(com.alipay.mobile.nebulax.kernel.node.Node,com.alipay.mobile.nebulax.kernel.track.Event$Fatal)", new Class[]{Node.class, Event.Fatal.class}, void.class);
    if (patchRedirect.isSupported) {
      return;
    }
    Map<String, String> commonParams = collectCommonParams2(node);
    if (fatal.getAttrData() != null) {
      commonParams.putAll(fatal.getAttrData());
    }
    LoggerFactory.getMonitorLogger().mtBizReport("BIZ_FRAME", fatal.getTrackId()
        , fatal.getFailCode(), commonParams);
  }

  /**
   * Skipped when config "nebulax_disableError" equals "YES" in any case. Any exception from the
   * config lookup or the logging is caught and logged, so event() still goes on to store the
   * event.
   */
  private void errorLog(Node node , Event.Error error) {
    PatchProxyResult patchRedirect = PatchProxy.proxy(new Object[]{node, error}, this, changeQuickRedirect, false, "errorLog(com.alipay.mobile.nebulax.kernel.node.Node,com.alipay.mobile.nebulax.kernel.track.Event$Error)", new Class[]{Node.class, Event.Error.class}, void.class);
    if (patchRedirect.isSupported) {
      return;
    }
    try {
      String disableError = Utils.getConfig("nebulax_disableError");
      if (!"YES".equalsIgnoreCase(disableError)) {
        final Map<String, String> commonParams = collectCommonParams2(node);
        H5LogUtil.logH5Exception(H5LogData.seedId("h5_nebulax_error").param4()
            .add("type", error.getTrackId()).add("msg", error.getReason()).addMapParam(commonParams));
      }
    } catch (Exception e) {
      NXLogger.e("NebulaXInt:EventTracker", e);
    }
  }

  /**
   * Entry point that drains and reports a node's buffered events; a null node or one that is not a
   * DataNode is ignored.
   */
  final void trackNode2(Node node) {
    PatchProxyResult patchRedirect = PatchProxy.proxy(
            new Object[]{node}, this, changeQuickRedirect, false,
            "trackNode(com.alipay.mobile.nebulax.kernel.node.Node)",
            new Class[]{Node.class}, void.class);
    if (patchRedirect.isSupported) {
      return;
    }
    if (node == null || ! (node instanceof DataNode)) {
      return;
    }
    DataNode dataNode = (DataNode) node;
    List<Event> secondaryEvents = new ArrayList<>();
    // collectEvent2 fills secondaryEvents as a side effect and returns the deduplicated primaries
    // as a map's values view; they are copied into an ArrayList because Collections.sort needs a
    // List.
    List<Event> primaryEvents = new ArrayList<>(collectEvent2(dataNode, secondaryEvents));
    if (primaryEvents.isEmpty() && secondaryEvents.isEmpty()) {
      NXLogger.d("NebulaXInt:EventTracker", "track events empty");
      return;
    }
    // order events by timestamp
    Collections.sort(primaryEvents, new Comparator<Event>() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public int compare(Event e1, Event e2) {
        PatchProxyResult patchRedirect = PatchProxy.proxy(
            new Object[]{e1, e2}, this, changeQuickRedirect, false,
            "compare(com.alipay.mobile.nebulax.kernel.track.Event,com.alipay.mobile.nebulax.kernel.track.Event)",
            new Class[]{Event.class, Event.class}, int.class);
        if (patchRedirect.isSupported) {
          return (Integer) patchRedirect.result;
        }
        return e1.getTimestamp() > e2.getTimestamp() ? 1 :
            e1.getTimestamp() < e2.getTimestamp() ? -1 : 0;
      }
    });
    // Each event after the first receives its predecessor's timestamp; for sorted timestamps 100,
    // 250, 400 the second gets 100 and the third gets 250, while the first is left unchanged.
    Event lastEvent = null;
    for (Event anEvent : primaryEvents) {
      if (lastEvent != null) {
        anEvent.setLastEventTs(lastEvent.getTimestamp());
      }
      lastEvent = anEvent;
    }

    NXLogger.d("NebulaXInt:EventTracker", "reportEvents:" + StringUtils.collection2String(primaryEvents)
        + ", secondaryEvents=" + secondaryEvents.size());
    // Each reporter runs unless its switch is "YES" in any case; a missing value leaves it
    // enabled, because "YES".equalsIgnoreCase(null) is false.
    String disableFullLinkValue = Utils.getConfig("nebulax_disableFullLink");
    if (!"YES".equalsIgnoreCase(disableFullLinkValue)) {
      reportFullLink2(dataNode, primaryEvents, secondaryEvents);
    }
    String disablePerfValue = Utils.getConfig("nebulax_disablePerf");
    if (!"YES".equalsIgnoreCase(disablePerfValue)) {
      reportEvents2(dataNode, primaryEvents, secondaryEvents);
    }
  }

  /**
   * Gathers the node's events. For a Page it also gathers each child's events, and the app's
   * events only when the app has no children or this page is its first child, so app-level events
   * are reported with the first page.
   */
  private synchronized Collection<Event> collectEvent2(DataNode node, Collection<Event> secondaryEvents) {
    PatchProxyResult patchRedirect = PatchProxy.proxy(
        new Object[]{node, secondaryEvents}, this, changeQuickRedirect, false,
        "collectEvent(com.alipay.mobile.nebulax.kernel.node.DataNode,java.util.Collection)",
        new Class[]{DataNode.class, Collection.class}, Collection.class);
    if (patchRedirect.isSupported) {
      return (Collection<Event>) patchRedirect.result;
    }
    List<DataNode> nodeList = new ArrayList<>();
    nodeList.add(node);
    if (node instanceof Page) {
      Page page = (Page) node;
      for (int i = 0; i < node.getChildCount(); i++) {
        DataNode dataNode = (DataNode) page.getChildAt(i);
        nodeList.add(dataNode);
      }
      App app = page.getApp();
      if (app.isChildless() || app.getChildAt(0) == page) {
        nodeList.add((DataNode) app);
      }
    }

    // duplicate remove
    Map<String, Event> events = new HashMap<>();
    // Keeps the earliest event for each track id; any event with a later or equal timestamp goes
    // to secondaryEvents. For example, with X@300 seen before X@200, 300 is moved to secondary and
    // 200 is kept.
    for (DataNode aNode : nodeList) {
      EventData eventData = aNode.getData(EventData.class);
      if (eventData.getEventList() == null || eventData.getEventList().isEmpty()) {
        continue;
      }
      for (Event anEvent : eventData.getEventList()) {
        String trackId = anEvent.getTrackId();
        Event existEvent = events.get(trackId);
        if (existEvent == null) {
          events.put(trackId, anEvent);
        } else {
          if (existEvent.getTimestamp() <= anEvent.getTimestamp()) {
            secondaryEvents.add(anEvent);
          } else {
            secondaryEvents.add(events.remove(trackId));
            events.put(trackId, anEvent);
          }
        }
      }
      // Clears the node's buffer after reading it, so a second trackNode2 call does not report the
      // same events again; nodes skipped by the continue above are left untouched.
      eventData.eventList = null;
    }

    // The phase costs below only feed the debug log line. Each one needs both of its endpoint
    // events and stays 0 otherwise.
    long fwStartTs = 0;
    long fwStartCost = 0;
    long pageLoadTs = 0;

    long appStartCost = 0;
    long pageCost = 0;
    long engineCost = 0;

    Event fwAppStartEvent = events.get(TrackId.Stub_FWAppStart.value());
    Event appStartEvent = events.get(TrackId.Stub_AppStart.value());
    // The framework phase runs from FWAppStart to AppStart; fwStartTs is set only here, so
    // totalCost also depends on both of these events.
    if (fwAppStartEvent != null && appStartEvent != null) {
      fwStartCost = appStartEvent.getTimestamp() - fwAppStartEvent.getTimestamp();
      fwStartTs = fwAppStartEvent.getTimestamp();
    }
    Event event1 = events.get(TrackId.Stub_AppStart.value());
    Event pageEnterEvent = events.get(TrackId.Stub_PageEnter.value());
    if (event1 != null && pageEnterEvent != null) {
      appStartCost = pageEnterEvent.getTimestamp() - event1.getTimestamp();
    }
    Event event2 = events.get(TrackId.Stub_PageEnter.value());
    Event loadUrlEvent = events.get(TrackId.Stub_LoadUrl.value());
    if (event2 != null && loadUrlEvent != null) {
      pageCost = loadUrlEvent.getTimestamp() - event2.getTimestamp();
    }
    Event event3 = events.get(TrackId.Stub_LoadUrl.value());
    Event firstScreenEvent = events.get(TrackId.Stub_Engine_FirstScreen.value());
    long endTs = 0L;
    // The engine phase ends at first screen, or at PageLoad when that comes later. For example,
    // LoadUrl 1000, FirstScreen 1600 and PageLoad 1800 give an engineCost of 800 and an endTs of
    // 1800.
    if (event3 != null && firstScreenEvent != null) {
      Event pageLoadEvent = events.get(TrackId.Stub_PageLoad.value());
      if (pageLoadEvent != null && pageLoadEvent.getTimestamp() > firstScreenEvent.getTimestamp()) {
        firstScreenEvent = pageLoadEvent;
      }
      engineCost = firstScreenEvent.getTimestamp() - event3.getTimestamp();
      pageLoadTs = firstScreenEvent.getTimestamp();
      endTs = pageLoadTs;
    }
    // Runs from framework start to the engine end, e.g. 1800 − 200 = 1600; it is 0 if either
    // endpoint is missing.
    long totalCost = (fwStartTs != 0 && endTs != 0) ? (endTs - fwStartTs) : 0;

    // cal cost
    Event legacyOpenEvent = events.get(TrackId.Stub_Legacy_openApp.value());
    Event legacyPageLoadEvent = events.get(TrackId.Stub_PageLoad.value());
    long legacyCost = 0L;
    if (legacyOpenEvent != null && legacyPageLoadEvent != null) {
      legacyCost = legacyPageLoadEvent.getTimestamp() - legacyOpenEvent.getTimestamp();
    }
    String costInfo = "fwPhaseCost:" + fwStartCost +
        ",appPhaseCost:" + appStartCost +
        ",pagePhaseCost:" + pageCost +
        ",enginePhaseCost:" + engineCost +
        ",totalCost:" + totalCost +
        ",legacyCost:" + legacyCost;
    NXLogger.d("NebulaXInt:EventTracker", costInfo);

    return events.values();
  }

  /**
   * Keys of the common params built by collectCommonParams2 and attached to every report that uses
   * them.
   */
  static final String KEY_PAGE_URL = "_pageUrl";
  static final String KEY_APP_ID = "_appId";
  static final String KEY_APP_MODE = "_appMode";
  static final String KEY_APP_VERSION = "_appVersion";
  static final String KEY_APP_TYPE = "_appType";

  /**
   * Opens a full-link batch keyed by the linkId stored in the node's EventData and reports nothing
   * if openBatch returns null. Primaries go in by type; then every primary's attributes, the
   * common params and each secondary event as a whole map are added as biz info before the commit.
   */
  private void reportFullLink2(DataNode dataNode, Collection<Event> primaryEvents,
      Collection<Event> secondaryEvents) {
    PatchProxyResult patchRedirect = PatchProxy.proxy(
        new Object[]{dataNode, primaryEvents, secondaryEvents}, this, changeQuickRedirect, false,
        "reportFullLink(com.alipay.mobile.nebulax.kernel.node.DataNode,java.util.Collection,java.util.Collection)",
        new Class[]{DataNode.class, Collection.class, Collection.class}, void.class);
    if (patchRedirect.isSupported) {
      return ;
    }
    EventData eventData = dataNode.getData(EventData.class);
    String linkId = eventData.linkId;
    FLBatch batch = FullLinkSdk.getApi().openBatch(null, linkId);
    if (batch != null) {
      for (Event event : primaryEvents) {
        String trackId = event.getTrackId();
        if (event instanceof Event.Stub) {
          batch.addStub(trackId, event.getTimestamp()); // 设置时间戳
          // A PageLoad stub also signals page ready at priority 5 and adds an extra
          // "flt_pageEnd_h5Ready" stub with the same timestamp.
          if (TrackId.Stub_PageLoad.value().equals(trackId)) {
            FullLinkSdk.getDriverApi().pageReadyWithPriority(linkId, event.getTimestamp(), 5);
            batch.addStub("flt_pageEnd_h5Ready", event.getTimestamp());
          }
        } else if (event instanceof Event.Cost) {
          batch.addCost(trackId, ((Event.Cost) event).getCost());
        } else if (event instanceof Event.Error) {
          batch.addException(trackId, ((Event.Error) event).getReason());
        }
        // extra info
        if (event != null && event.getAttrData() != null) {
          for (String key : event.getAttrData().keySet()) {
            batch.addBizInfo(key, event.getAttrData().get(key));
          }
        }
      }
      Map<String, String> commonParams = collectCommonParams2(dataNode);
      for (String key : commonParams.keySet()) {
        batch.addBizInfo(key, commonParams.get(key));
      }
      for (Event event : secondaryEvents) {
        batch.addBizInfo(event.toMap());
      }
      // Nothing from the loops above is submitted until this commit.
      batch.commit();
    }
  }

  /**
   * Builds a single "nebulax_app_launch" Performance record: each primary adds its key and value
   * and then its attributes as ext params, and the secondary events are serialized into param3.
   * The common params are put into the ext params last, so on a key clash they overwrite the event
   * values.
   */
  private void reportEvents2(DataNode dataNode, Collection<Event> primaryEvents,
      Collection<Event> secondaryEvents) {
    PatchProxyResult patchRedirect = PatchProxy.proxy(
        new Object[]{dataNode, primaryEvents, secondaryEvents}, this, changeQuickRedirect, false,
        "reportEvents(com.alipay.mobile.nebulax.kernel.node.DataNode,java.util.Collection,java.util.Collection)",
        new Class[]{DataNode.class, Collection.class, Collection.class}, void.class);
    if (patchRedirect.isSupported) {
      return ;
    }
    if (primaryEvents.isEmpty() && secondaryEvents.isEmpty()) {
      return;
    }
    Performance performance = new Performance();
    performance.setSubType("nebulax_app_launch");
    for (Event e : primaryEvents) {
      performance.addExtParam(e.getKey(), e.getValue());
      Map<String, String> attrData = e.getAttrData();
      if (attrData != null) {
        for (String key : attrData.keySet()) {
          performance.addExtParam(key, attrData.get(key));
        }
      }
    }
    // Secondary events are rendered by appendMap2 and separated by '`'. For example, {a=1} and
    // {b=2} give "a=1`b=2"; an empty map still leaves an empty slot between separators.
    if (!secondaryEvents.isEmpty()) {
      StringBuilder sb = new StringBuilder();
      boolean first = true;
      for (Event e : secondaryEvents) {
        if (first) {
          first = false;
        } else {
          sb.append('`');
        }
        appendMap2(sb, e.toMap());
      }
      performance.setParam3(sb.toString());
    }
    Map<String, String> commonParams = collectCommonParams2(dataNode);
    performance.getExtPramas().putAll(commonParams);

    LoggerFactory.getMonitorLogger().performance("webapp-tiny"
        , performance);
  }

  /**
   * Returns a fresh map on each call, so callers such as fatalLog may add to it. A Page
   * contributes its URL plus its app's fields, an App only its own fields, and any other node or
   * null yields an empty map.
   */
  private Map<String, String> collectCommonParams2(Node node) {
    PatchProxyResult patchRedirect = PatchProxy.proxy(
            new Object[]{node}, this, changeQuickRedirect, false,
            "collectCommonParams(com.alipay.mobile.nebulax.kernel.node.Node)",
            new Class[]{Node.class}, Map.class);
    if (patchRedirect.isSupported) {
      return (Map<String, String>) patchRedirect.result;
    }
    Map<String, String> params = new HashMap<>();
    Page page = null;
    App app = null;
    if (node instanceof Page) {
      page = (Page) node;
      app = page.getApp();
    } else if (node instanceof App) {
      app = (App) node;
    }
    if (page != null) {
      params.put(KEY_PAGE_URL, page.getOriginalURI());
    }
    if (app != null) {
      params.put(KEY_APP_ID, app.getAppId());
      params.put(KEY_APP_MODE, app.getAppMode().toString());
      params.put(KEY_APP_VERSION, app.getAppVersion());
      // NATIVE_CUBE maps to "cube" and WEB_H5 to "h5"; every other app type falls through to
      // "tiny".
      if (app.getAppType() == App.AppType.NATIVE_CUBE) {
        params.put(KEY_APP_TYPE, "cube");
      } else if (app.getAppType() == App.AppType.WEB_H5) {
        params.put(KEY_APP_TYPE, "h5");
      } else {
        params.put(KEY_APP_TYPE, "tiny");
      }
    }
    return params;
  }

  /**
   * Writes the map's pairs joined by '^'. A null value writes the bare key, so {a=1, b=null} gives
   * "a=1^b" (key order follows the map). A null or empty map appends nothing.
   */
  private StringBuilder appendMap2(StringBuilder sb, Map<String, String> map) {
    PatchProxyResult patchRedirect = PatchProxy.proxy(
        new Object[]{sb, map}, this, changeQuickRedirect, false,
        "appendMap(java.lang.StringBuilder,java.util.Map)",
        new Class[]{StringBuilder.class, Map.class}, StringBuilder.class);
    if (patchRedirect.isSupported) {
      return (StringBuilder) patchRedirect.result;
    }
    if (map == null || map.size() == 0) {
      return sb;
    }
    boolean first = true;
    for (String key : map.keySet()) {
      String value = map.get(key);
      // A null key is skipped before the separator logic, so it neither writes text nor uses up
      // the leading position.
      if (key == null) {
        continue;
      }
      if (first) {
        first = false;
      } else {
        sb.append('^');
      }
      if (value == null) {
        sb.append(key);
      } else {
        sb.append(key).append('=').append(value);
      }
    }
    return sb;
  }
}

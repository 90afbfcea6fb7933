/*
 * Collects tracking events raised against H5 pages and sessions, keeps them in each node's
 * TrackStore, and reports them when trackNode is called for that node. The stub, cost and error
 * helpers build typed events and pass them to event(), which logs behavior and fatal events at
 * once and queues every event on its node. trackNode drains the page, its children and possibly
 * its session through collectEvent, keeps one event per track id, sorts by timestamp and links
 * each event to the one before it. If the app id passes the switch config, which is loaded on
 * first use, it then sends a full-link batch and a performance log. Every method first offers its
 * call to PatchProxy and runs its own body only when the proxy result is not supported.
 */
package com.alipay.mobile.nebulabiz.provider;

import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alipay.android.phone.fulllinktracker.api.FullLinkSdk;
import com.alipay.android.phone.fulllinktracker.api.data.FLBatch;
import com.alipay.android.phone.fulllinktracker.api.util.FLConstants;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.logging.api.monitor.Performance;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Session;
import com.alipay.mobile.nebula.provider.H5EventTrackerProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulabiz.track.H5TrackPlugin;
import com.alipay.mobile.nebulabiz.track.TrackStore;
import com.alipay.mobile.nebulabiz.utils.NebulaBiz;
import com.alipay.mobile.nebulax.common.config.NXSwitchStrategy;
import com.alipay.mobile.nebulax.common.utils.StringUtils;
import com.alipay.mobile.nebulax.kernel.node.DataNode;
import com.alipay.mobile.nebulax.kernel.node.Node;
import com.alipay.mobile.nebulax.kernel.track.Event;
import com.alipay.mobile.nebulax.kernel.track.TrackId;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds only switch state; event data lives in each node's TrackStore, so one instance can serve
 * many pages. Mutating entry points are synchronized on this instance.
 */
public class H5EventTrackerImpl implements H5EventTrackerProvider {
    /**
     * Checked by every PatchProxy.proxy call below; each method returns the proxy's result instead
     * of running its own body when that result is supported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "H5EventTracker";

    /**
     * Business type passed to mtBizReport for every fatal event.
     */
    private static final String MTBIZ_FRAME = "BIZ_FRAME";

    /**
     * Goes between events in the secondary-event string built by reportEvents, e.g. "a=1^b=2`c=3"
     * for two events.
     */
    private static final char ARRAY_GAP = '`';

    /**
     * Goes between key/value pairs of one event inside that string.
     */
    private static final char PARAM_GAP = '^';

    private static final char EQUAL_SIGN = '=';

    /**
     * Set before the first config load in isEnabled, so the config is read at most once per
     * instance.
     */
    private boolean mHasApplyConfig = false;

    /**
     * App ids listed by name in a partial config; checked in isEnabled in addition to the type
     * flags.
     */
    private final Set<String> mAppIds = new HashSet<String>();

    /**
     * Starts as NONE, but applyCfgValue always overwrites it before it is first read in isEnabled.
     */
    private NXSwitchStrategy.Type mSwitchType;
    private boolean mTinyInnerEnabled = false;
    private boolean mTinyOuterEnabled = false;
    /**
     * Only applyCfgValue's partial branch changes this. An "all", "none", null or empty config
     * leaves it as it was, true by default.
     */
    private boolean mH5Enabled = true;

    public H5EventTrackerImpl() {
        mSwitchType = NXSwitchStrategy.Type.NONE;
    }

    /**
     * Writes the map as key=value pairs joined by '^' and returns the builder. Entries with a null
     * key are skipped without a separator, and a null value writes the bare key, so {a=1, b=null}
     * gives "a=1^b". Pair order follows the map's iteration order.
     */
    private StringBuilder appendMap(StringBuilder builder, Map<String, String> map) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{builder, map}, this, changeQuickRedirect, false, "appendMap(java.lang.StringBuilder,java.util.Map)", new Class[]{StringBuilder.class, Map.class}, StringBuilder.class);
        if (patch.isSupported) {
            builder = (StringBuilder) patch.result;
        } else {
            if (map != null && map.size() != 0) {
                boolean first = true;
                for (String key : map.keySet()) {
                    String value = map.get(key);
                    if (key != null) {
                        if (first) {
                            first = false;
                        } else {
                            builder = builder.append(PARAM_GAP);
                        }
                        if (value == null) {
                            builder = builder.append(key);
                        } else {
                            builder = builder.append(key).append((char) EQUAL_SIGN).append(value);
                        }
                    }
                }
            }
        }
        return builder;
    }

    /**
     * Resets the switch to PARTIAL with no app ids and both tiny flags off, then reads the config.
     * "all" or "none" (any case, trimmed) picks that type. Any other non-empty value is a comma
     * list where tiny_inner, tiny_outer and h5 turn on their flags and every other token is an app
     * id. Example: "h5, 2021" enables plain H5 apps plus app id 2021. A null or empty cfg stays
     * PARTIAL with the current mH5Enabled.
     */
    private synchronized void applyCfgValue(String cfg) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{cfg}, this, changeQuickRedirect, false, "applyCfgValue(java.lang.String)", new Class[]{String.class}, Void.TYPE);
        if (!patch.isSupported) {
            H5Log.d(TAG, "applyCfgValue: " + cfg);
            mSwitchType = NXSwitchStrategy.Type.PARTIAL;
            mAppIds.clear();
            mTinyInnerEnabled = false;
            mTinyOuterEnabled = false;
            if (cfg != null && cfg.length() != 0) {
                cfg = cfg.trim();
                if ("all".equalsIgnoreCase(cfg)) {
                    mSwitchType = NXSwitchStrategy.Type.ALL;
                } else if ("none".equalsIgnoreCase(cfg)) {
                    mSwitchType = NXSwitchStrategy.Type.NONE;
                } else {
                    mSwitchType = NXSwitchStrategy.Type.PARTIAL;
                    // H5 is off in a partial list unless the list names "h5" itself.
                    mH5Enabled = false;
                    for (String token : cfg.split(",")) {
                        token = token.trim();
                        if (token.length() != 0) {
                            if ("tiny_inner".equals(token)) {
                                mTinyInnerEnabled = true;
                            } else if ("tiny_outer".equals(token)) {
                                mTinyOuterEnabled = true;
                            } else if ("h5".equals(token)) {
                                mH5Enabled = true;
                            } else {
                                mAppIds.add(token);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends a behavior event to the behavior logger right away, using its track id as seed id, its
     * type and param, its attributes, and the node's common params.
     */
    private void behaviorLog(Node node, Event.Behavior behavior) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{node, behavior}, this, changeQuickRedirect, false, "behaviorLog(com.alipay.mobile.nebulax.kernel.node.Node,com.alipay.mobile.nebulax.kernel.track.Event$Behavior)", new Class[]{Node.class, Event.Behavior.class}, Void.TYPE);
        if (!patch.isSupported && behavior != null) {
            Behavor behavor = new Behavor();
            behavor.setSeedID(behavior.getTrackId());
            behavor.setParam1(behavior.getType());
            behavor.setParam2(behavior.getParam());
            if (behavior.getAttrData() != null) {
                behavor.getExtParams().putAll(behavior.getAttrData());
            }
            // Added after the event's own attributes, so a common param with the same key
            // overwrites the attribute.
            behavor.getExtParams().putAll(collectCommonParams(node));
            LoggerFactory.getBehavorLogger().event("event", behavor);
        }
    }

    /**
     * Builds the shared report params from a page or session node. A page supplies the url fields
     * from its own params and the app fields from its session. A session supplies both itself. Any
     * other node, including null, gives an empty map.
     */
    private Map<String, String> collectCommonParams(Node node) {
        Map<String, String> trackParams;
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{node}, this, changeQuickRedirect, false, "collectCommonParams(com.alipay.mobile.nebulax.kernel.node.Node)", new Class[]{Node.class}, Map.class);
        if (patch.isSupported) {
            trackParams = (Map) patch.result;
        } else {
            trackParams = new HashMap<>();
            H5Page page = null;
            H5Session session = null;
            if (node instanceof H5Page) {
                page = (H5Page) node;
                session = page.getSession();
            } else if (node instanceof H5Session) {
                session = (H5Session) node;
            }

            if (page != null) {
                trackParams.put("_pageUrl", H5Utils.getString(page.getParams(), "url"));
                trackParams.put("_cleanUrl", H5TrackPlugin.getUrl(page.getParams()));
            } else if (session != null) {
                trackParams.put("_pageUrl", H5Utils.getString(session.getParams(), "url"));
                trackParams.put("_cleanUrl", H5TrackPlugin.getUrl(session.getParams()));
            }

            if (session != null) {
                trackParams.put("_appId", H5Utils.getString(session.getParams(), "appId"));
                trackParams.put("_appVersion", H5Utils.getString(session.getParams(), "appVersion"));
                // isTinyApp defaults to false, so a session without the flag is reported as "h5".
                boolean isTiny = H5Utils.getBoolean(session.getParams(), "isTinyApp", false);
                if (isTiny) {
                    trackParams.put("_appType", "tiny");
                } else {
                    trackParams.put("_appType", "h5");
                }
            }
        }
        return trackParams;
    }

    /**
     * Drains the queued events of the node and returns one event per track id. Duplicate events
     * are added to secondaryEvents, which the caller supplies and owns. The phase costs computed
     * afterwards are only written to the debug log. The result is the values view of a local map,
     * which trackNode copies before sorting.
     */
    private Collection<Event> collectEvent(DataNode node, Collection<Event> secondaryEvents) {
        Collection<Event> events;
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{node, secondaryEvents}, this, changeQuickRedirect, false, "collectEvent(com.alipay.mobile.nebulax.kernel.node.DataNode,java.util.Collection)", new Class[]{DataNode.class, Collection.class}, Collection.class);
        if (patch.isSupported) {
            events = (Collection) patch.result;
        } else {
            List<DataNode> dataNodeList = new ArrayList<DataNode>();
            dataNodeList.add(node);
            // For a page, its children are drained too. Its session is drained only when the
            // session has no children or this page is its first child, so session events are
            // reported once, with the first page.
            if (node instanceof H5Page) {
                H5Page page = (H5Page) node;
                for (int i = 0; i < node.getChildCount(); i++) {
                    // Child nodes are cast to DataNode; getData is called only on non-null
                    // entries.
                    dataNodeList.add((DataNode) page.getChildAt(i));
                }
                H5Session session = page.getSession();
                if (session.isChildless() || session.getChildAt(0) == page) {
                    dataNodeList.add(session);
                }
            }
            Map<String, Event> events1 = new HashMap<String, Event>();
            for (DataNode dataNode : dataNodeList) {
                if (dataNode != null) {
                    TrackStore trackStore = dataNode.getData(TrackStore.class);
                    // An empty or null list is left as it is; a drained list is reset so the same
                    // events are not reported twice.
                    if (trackStore.getEventList() != null && !trackStore.getEventList().isEmpty()) {
                        for (Event event : trackStore.getEventList()) {
                            if (event != null) {
                                final String trackId = event.getTrackId();
                                final Event exists = events1.get(trackId);
                                // The earliest event per track id wins. With PageEnter at 150 then
                                // 100, 150 is kept first, then moved to secondaryEvents when 100
                                // arrives. Equal timestamps keep the one seen first.
                                if (exists == null) {
                                    events1.put(trackId, event);
                                } else {
                                    if (exists.getTimestamp() <= event.getTimestamp()) {
                                        secondaryEvents.add(event);
                                    } else {
                                        secondaryEvents.add(events1.remove(trackId));
                                        events1.put(trackId, event);
                                    }
                                }
                            }
                        }
                        trackStore.reset();
                    }
                }
            }
            long fwAppStart = 0;
            long appCost = 0;
            Event fwAppStartEvent = events1.get(TrackId.Stub_FWAppStart.value());
            Event appStartEvent = events1.get(TrackId.Stub_AppStart.value());
            // Each phase cost is a timestamp difference and stays 0 when either end is missing,
            // e.g. FWAppStart 1000 and AppStart 1200 give appCost 200.
            if (fwAppStartEvent != null && appStartEvent != null) {
                appCost = appStartEvent.getTimestamp() - fwAppStartEvent.getTimestamp();
                fwAppStart = fwAppStartEvent.getTimestamp();
            }
            long pageCost = 0;
            appStartEvent = events1.get(TrackId.Stub_AppStart.value());
            Event pageEnterEvent = events1.get(TrackId.Stub_PageEnter.value());
            if (appStartEvent != null && pageEnterEvent != null) {
                pageCost = pageEnterEvent.getTimestamp() - appStartEvent.getTimestamp();
            }

            long loadUrlCost = 0;
            pageEnterEvent = events1.get(TrackId.Stub_PageEnter.value());
            Event loadUrlEvent = events1.get(TrackId.Stub_LoadUrl.value());
            if (pageEnterEvent != null && loadUrlEvent != null) {
                loadUrlCost = loadUrlEvent.getTimestamp() - pageEnterEvent.getTimestamp();
            }

            long firstScreenTs = 0;
            long engineCost = 0;
            loadUrlEvent = events1.get(TrackId.Stub_LoadUrl.value());
            Event engineFSEvent = events1.get(TrackId.Stub_Engine_FirstScreen.value());
            // The engine phase ends at the later of engine first screen and page load. With
            // LoadUrl 1500, first screen 2000 and PageLoad 2100, engineCost is 600 and
            // firstScreenTs 2100.
            if (loadUrlEvent != null && engineFSEvent != null) {
                Event pageLoadEvent = events1.get(TrackId.Stub_PageLoad.value());
                if (pageLoadEvent != null) {
                    if (pageLoadEvent.getTimestamp() > engineFSEvent.getTimestamp()) {
                        engineFSEvent = pageLoadEvent;
                    }
                }
                engineCost = engineFSEvent.getTimestamp() - loadUrlEvent.getTimestamp();
                firstScreenTs = engineFSEvent.getTimestamp();
            }

            long totalCost = 0;
            // Requires both ends to be non-zero; with the example values totalCost is 2100 - 1000
            // = 1100.
            if (fwAppStart != 0 && firstScreenTs != 0) {
                totalCost = firstScreenTs - fwAppStart;
            }

            long legacyCost = 0;
            Event openApp = events1.get(TrackId.Stub_Legacy_openApp.value());
            Event pageLoadEvent = events1.get(TrackId.Stub_PageLoad.value());
            if (openApp != null && pageLoadEvent != null) {
                legacyCost = pageLoadEvent.getTimestamp() - openApp.getTimestamp();
            }
            H5Log.d(TAG, "fwPhaseCost:" + appCost +
                    ",appPhaseCost:" + pageCost +
                    ",pagePhaseCost:" + loadUrlCost +
                    ",enginePhaseCost:" + engineCost +
                    ",totalCost:" + totalCost +
                    ",legacyCost:" + legacyCost);
            events = events1.values();
        }
        return events;
    }

    /**
     * Sends a fatal event straight to mtBizReport with its track id and fail code. Its attributes
     * are merged over the node's common params, the reverse of the order in behaviorLog.
     */
    private void fatalLog(Node node, Event.Fatal fatal) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{node, fatal}, this, changeQuickRedirect, false, "fatalLog(com.alipay.mobile.nebulax.kernel.node.Node,com.alipay.mobile.nebulax.kernel.track.Event$Fatal)", new Class[]{Node.class, Event.Fatal.class}, Void.TYPE);
        if (!patch.isSupported && fatal != null) {
            Map<String, String> extra = collectCommonParams(node);
            if (fatal.getAttrData() != null) {
                extra.putAll(fatal.getAttrData());
            }
            LoggerFactory.getMonitorLogger().mtBizReport(MTBIZ_FRAME, fatal.getTrackId(),
                    fatal.getFailCode(), extra);
        }
    }

    /**
     * Decides whether reports go out for this app id. ALL and NONE ignore the id. PARTIAL enables
     * it when its category flag is on or it is listed by name. An id that matches neither tiny
     * rule counts as H5. Example: with config "tiny_outer", a 16-character id is enabled and an
     * 8-character "777…" id is not.
     */
    private boolean isEnabled(String appId) {
        boolean enable = true;
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{appId}, this, changeQuickRedirect, false, "isEnabled(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
        if (patch.isSupported) {
            enable = (Boolean) patch.result;
        } else {
            // The flag is set before loading, and the caller trackNode holds this instance's lock,
            // so the config is loaded on the first check only.
            if (!mHasApplyConfig) {
                this.mHasApplyConfig = true;
                applyCfgValue(NebulaBiz.getConfig("h5_enableFullink"));
            }
            if (NXSwitchStrategy.Type.ALL == mSwitchType) {
                enable = true;
            } else if (NXSwitchStrategy.Type.NONE == mSwitchType) {
                enable = false;
            } else {
                boolean isTinyInner = isInnerTinyAppId(appId);
                boolean isTinyOuter = isOuterTinyAppId(appId);
                boolean isH5 = !(isTinyInner || isTinyOuter);
                enable = mH5Enabled && isH5 ||
                        mTinyInnerEnabled && isTinyInner ||
                        mTinyOuterEnabled && isTinyOuter ||
                        mAppIds.contains(appId);
            }
        }
        return enable;
    }

    /**
     * Counts as inner tiny when the id is exactly 8 characters and starts with "777".
     */
    private boolean isInnerTinyAppId(@NonNull String appId) {
        boolean innerTiny = false;
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{appId}, this, changeQuickRedirect, false, "isInnerTinyAppId(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
        if (patch.isSupported) {
            innerTiny = (Boolean) patch.result;
        } else if (appId.length() == 8 && appId.startsWith("777")) {
            innerTiny = true;
        }
        return innerTiny;
    }

    /**
     * Counts as outer tiny on length alone: any 16-character id. An 8-character "777" id can never
     * match both rules.
     */
    private boolean isOuterTinyAppId(@NonNull String appId) {
        boolean outerTiny = false;
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{appId}, this, changeQuickRedirect, false, "isOuterTinyAppId(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
        if (patch.isSupported) {
            outerTiny = (Boolean) patch.result;
        } else if (appId.length() == 16) {
            outerTiny = true;
        }
        return outerTiny;
    }

    /**
     * Builds one performance record of subtype nebula_app_launch and sends it under "webapp-tiny".
     * Nothing is sent when both collections are empty.
     */
    private void reportEvents(DataNode node, Collection<Event> events, Collection<Event> secondaryEvents) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{node, events, secondaryEvents}, this, changeQuickRedirect, false, "reportEvents(com.alipay.mobile.nebulax.kernel.node.DataNode,java.util.Collection,java.util.Collection)", new Class[]{DataNode.class, Collection.class, Collection.class}, Void.TYPE);
        if (!patch.isSupported && !(events.isEmpty() && secondaryEvents.isEmpty())) {
            Performance perf = new Performance();
            perf.setSubType("nebula_app_launch");
            for (Event event : events) {
                if (event != null) {
                    // Each kept event adds its key/value and then its attributes as ext params; a
                    // later event writing the same key replaces the earlier value.
                    perf.addExtParam(event.getKey(), event.getValue());
                    Map<String, String> attrData = event.getAttrData();
                    if (attrData != null) {
                        for (String key : attrData.keySet()) {
                            perf.addExtParam(key, attrData.get(key));
                        }
                    }
                }
            }
            // Secondary events are flattened into param3 as maps joined by '`'. A null event adds
            // no separator.
            if (!secondaryEvents.isEmpty()) {
                StringBuilder builder = new StringBuilder();
                boolean first = true;
                for (Event event : secondaryEvents) {
                    if (event != null) {
                        if (first) {
                            first = false;
                        } else {
                            builder.append(ARRAY_GAP);
                        }
                        builder = appendMap(builder, event.toMap());
                    }
                }
                perf.setParam3(builder.toString());
            }
            // Common params go in last, so they replace any event param with the same key.
            perf.getExtPramas().putAll(collectCommonParams(node));
            LoggerFactory.getMonitorLogger().performance("webapp-tiny", perf);
        }
    }

    /**
     * Writes all events into one full-link batch for the node's link id and commits it. When
     * openBatch returns null nothing is reported. Stubs, costs and errors each map to their own
     * batch call; attributes, common params and secondary events go in as biz info.
     */
    private void reportFullLink(final DataNode node, final Collection<Event> events, final Collection<Event> secondaryEvents) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{node, events, secondaryEvents}, this, changeQuickRedirect, false, "reportFullLink(com.alipay.mobile.nebulax.kernel.node.DataNode,java.util.Collection,java.util.Collection)", new Class[]{DataNode.class, Collection.class, Collection.class}, Void.TYPE);
        if (!patch.isSupported) {
            final String linkId = node.getData(TrackStore.class).getLinkId();
            FLBatch batch = FullLinkSdk.getApi().openBatch(null, linkId);
            if (batch != null) {
                for (Event event : events) {
                    if (event != null) {
                        final String trackId = event.getTrackId();
                        if (event instanceof Event.Stub) {
                            batch.addStub(trackId, event.getTimestamp());
                            // Page load and engine first screen both signal page ready with
                            // priority 5, so a page can signal twice.
                            if (TrackId.Stub_PageLoad.value().equals(trackId)) {
                                FullLinkSdk.getDriverApi().pageReadyWithPriority(linkId, event.getTimestamp(), 5);
                            } else if (TrackId.Stub_Engine_FirstScreen.value().equals(trackId)) {
                                FullLinkSdk.getDriverApi().pageReadyWithPriority(linkId, event.getTimestamp(), 5);
                            }
                        } else if (event instanceof Event.Cost) {
                            batch.addCost(trackId, ((Event.Cost) event).getCost());
                        } else if (event instanceof Event.Error) {
                            batch.addException(trackId, ((Event.Error) event).getReason());
                        }
                        if (event.getAttrData() != null) {
                            for (String key : event.getAttrData().keySet()) {
                                batch.addBizInfo(key, event.getAttrData().get(key));
                            }
                        }
                    }
                }
                Map<String, String> params = collectCommonParams(node);
                for (String key : params.keySet()) {
                    batch.addBizInfo(key, params.get(key));
                }
                for (Event event : secondaryEvents) {
                    if (event != null) {
                        Map<String, String> attrData = event.toMap();
                        // Each secondary event goes in as one biz-info map, unlike the key-by-key
                        // adds above.
                        batch.addBizInfo(attrData);
                    }
                }
                batch.commit();
            }
        }
    }

    @Override
    public Event cost(Node node, TrackId trackId, long cost) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{node, trackId, new Long(cost)}, this, changeQuickRedirect, false, "cost(com.alipay.mobile.nebulax.kernel.node.Node,com.alipay.mobile.nebulax.kernel.track.TrackId,long)", new Class[]{Node.class, TrackId.class, Long.TYPE}, Event.class);
        if (patch.isSupported) {
            return (Event) patch.result;
        }

        H5Log.d(TAG, "cost event " + trackId.name() + " cost " + cost);
        Event event = new Event.Cost(cost).setTrackId(trackId);
        this.event(node, event);
        return event;
    }

    @Override
    public void duplicateLinkData(Bundle params) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, "duplicateLinkData(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE);
        if (!patch.isSupported && params != null &&
                !TextUtils.isEmpty(params.getString(FLConstants.getSceneParamsKeyOfLinkId()))) {
            params.putString("nebula__fl_link_id__", params.getString(FLConstants.getSceneParamsKeyOfLinkId()));
        }
    }

    @Override
    public Event error(Node node, TrackId trackId, String reasonString) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{node, trackId, reasonString}, this, changeQuickRedirect, false, "error(com.alipay.mobile.nebulax.kernel.node.Node,com.alipay.mobile.nebulax.kernel.track.TrackId,java.lang.String)", new Class[]{Node.class, TrackId.class, String.class}, Event.class);
        if (patch.isSupported) {
            return (Event) patch.result;
        }

        H5Log.d(TAG, "error event " + trackId.name() + " reason " + reasonString);
        Event event = new Event.Error(reasonString).setTrackId(trackId);
        this.event(node, event);
        return event;
    }

    @Override
    public synchronized void event(Node node, Event event) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{node, event}, this, changeQuickRedirect, false, "event(com.alipay.mobile.nebulax.kernel.node.Node,com.alipay.mobile.nebulax.kernel.track.Event)", new Class[]{Node.class, Event.class}, Void.TYPE);
        if (!patch.isSupported) {
            if (event instanceof Event.Behavior) {
                behaviorLog(node, (Event.Behavior) event);
            } else if (event instanceof Event.Fatal) {
                fatalLog(node, (Event.Fatal) event);
            }

            if (node != null) {
                DataNode dataNode = (DataNode) node;
                TrackStore trackStore = dataNode.getData(TrackStore.class);
                trackStore.getEventList().add(event);
            } else {
                Behavor behavor = new Behavor();
                behavor.setSeedID("nebula_nodeless_event");
                behavor.setParam1(event.getKey());
                behavor.setParam2(event.getValue());
                if (event.getAttrData() != null) {
                    behavor.getExtParams().putAll(event.getAttrData());
                }
                LoggerFactory.getBehavorLogger().event("event", behavor);
            }
        }
    }

    @Override
    public Parcelable getSnapshotFLData() {
        PatchProxyResult patch = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getSnapshotFLData()", new Class[0], Parcelable.class);
        if (patch.isSupported) {
            return (Parcelable) patch.result;
        }
        return FullLinkSdk.getDriverApi().snapshotFLData();
    }

    @Override
    public Event stub(Node node, TrackId trackId) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{node, trackId}, this, changeQuickRedirect, false, "stub(com.alipay.mobile.nebulax.kernel.node.Node,com.alipay.mobile.nebulax.kernel.track.TrackId)", new Class[]{Node.class, TrackId.class}, Event.class);
        if (patch.isSupported) {
            return (Event) patch.result;
        }

        return stub(node, trackId, SystemClock.elapsedRealtime());
    }

    @Override
    public Event stub(Node node, TrackId trackId, long timestamp) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{node, trackId, new Long(timestamp)}, this, changeQuickRedirect, false, "stub(com.alipay.mobile.nebulax.kernel.node.Node,com.alipay.mobile.nebulax.kernel.track.TrackId,long)", new Class[]{Node.class, TrackId.class, Long.TYPE}, Event.class);
        if (patch.isSupported) {
            return (Event) patch.result;
        }

        H5Log.d(TAG, "stub event " + trackId.name() + " " + timestamp);
        Event event = new Event.Stub(timestamp).setTrackId(trackId);
        this.event(node, event);
        return event;
    }

    @Override
    public synchronized void trackNode(Node basicNode) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{basicNode}, this, changeQuickRedirect, false, "trackNode(com.alipay.mobile.nebulax.kernel.node.Node)", new Class[]{Node.class}, Void.TYPE);
        if (!patch.isSupported &&
                (basicNode instanceof DataNode)) {
            DataNode node = (DataNode) basicNode;
            List<Event> secondaryEvents = new ArrayList<Event>();
            List<Event> events = new ArrayList<Event>(collectEvent(node, secondaryEvents));
            if (events.isEmpty() && secondaryEvents.isEmpty()) {
                H5Log.d(TAG, "track events empty");
            } else {
                // Sorts the kept events by timestamp, oldest first; events with equal timestamps
                // keep their order from the collected map.
                Collections.sort(events, new Comparator<Event>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public int compare(Event lhs, Event rhs) {
                        PatchProxyResult patch = PatchProxy.proxy(new Object[]{lhs, rhs}, this, changeQuickRedirect, false, "compare(com.alipay.mobile.nebulax.kernel.track.Event,com.alipay.mobile.nebulax.kernel.track.Event)", new Class[]{Event.class, Event.class}, Integer.TYPE);
                        if (patch.isSupported) {
                            return ((Integer) patch.result).intValue();
                        }

                        int result = 0;
                        if (lhs.getTimestamp() > rhs.getTimestamp()) {
                            result = 1;
                        } else if (lhs.getTimestamp() < rhs.getTimestamp()) {
                            result = -1;
                        }
                        return result;
                    }
                });
                // Gives each event the timestamp of the event before it. The oldest event keeps
                // its default. Example: events at 100, 150 and 300 get last timestamps of none,
                // 100 and 150.
                Event lastEvent = null;
                for (Event event : events) {
                    if (event != null) {
                        if (lastEvent != null) {
                            event.setLastEventTs(lastEvent.getTimestamp());
                        }
                        lastEvent = event;
                    }
                }
                H5Log.d(TAG, "reportEvents:" + StringUtils.collection2String(events) +
                        ", secondaryEvents=" + secondaryEvents.size());

                H5Session session = null;
                if (node instanceof H5Page) {
                    session = ((H5Page) node).getSession();
                } else if (node instanceof H5Session) {
                    session = (H5Session) node;
                }
                // Reports only for a session outside NebulaX whose app id passes isEnabled. Either
                // channel can be turned off with the config value "YES" (any case). The events are
                // drained even when nothing is reported.
                if (session != null && !session.isNebulaX() &&
                        isEnabled(H5Utils.getString(session.getParams(), "appId"))) {
                    if (!"YES".equalsIgnoreCase(NebulaBiz.getConfig("nebula_disableFullLink"))) {
                        reportFullLink(node, events, secondaryEvents);
                    }
                    if (!"YES".equalsIgnoreCase(NebulaBiz.getConfig("nebula_disablePerf"))) {
                        reportEvents(node, events, secondaryEvents);
                    }
                }
            }
        }
    }
}

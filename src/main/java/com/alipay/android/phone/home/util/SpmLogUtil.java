/*
 * Builds analytics records for user actions and screen exposures, each tagged with a dotted seed
 * or spm id, and sends them to a logging backend. Every method first passes its arguments to
 * PatchProxy.proxy along with the static changeQuickRedirect field. The body runs only when that
 * call does not report the call as supported. Most bodies fill a Behavor with a business code, a
 * seed id and string ext params, then send it through the behaviour logger as a click or an
 * "exposure" event. The rest pass a page object or a param map to SpmTracker or TrackIntegrator
 * instead. Three methods also trigger a second record: clickHeaderEdit2, longClickEdit2 and
 * gridClick2.
 */
package com.alipay.android.phone.home.util;

import android.text.TextUtils;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.framework.service.ext.openplatform.app.App;
import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.alipay.mobile.monitor.util.TraceUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Only static methods and one static field; apart from that field, no data is kept between calls.
 */
public class SpmLogUtil {
   // Hot-patch hook; when a patch handles a call, the original body is skipped.
   public static ChangeQuickRedirect changeQuickRedirect;

   /**
    * Logs one click whose seed id joins the stage code with a one-based slot, so stageCode "hot"
    * with location 0 gives "a14.b556.c4163_hot.1". The app id goes into the entity content id as
    * "eapp.appId=<id>", and haveScript is sent as "Y" or "N".
    */
   public static void clickMaketApp2(String appId, String stageCode, int location, boolean haveScript) {
       // Booleans are boxed as Byte 1 or 0 in the argument array, while the Class array still
       // lists Boolean.TYPE; the other methods with boolean parameters build their arrays the same
       // way.
       if (!PatchProxy.proxy(new Object[]{appId, stageCode, Integer.valueOf(location), Byte.valueOf(haveScript ? (byte) 1 : 0)}, null, changeQuickRedirect, true, "clickMaketApp(java.lang.String,java.lang.String,int,boolean)", new Class[]{String.class, String.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
           Behavor behavor = new Behavor();
           behavor.setBehaviourPro("ALIPAYHOME");
           behavor.setSeedID("a14.b556.c4163_" + stageCode + "." + (location + 1));
           behavor.addExtParam("haveScript", haveScript ? "Y" : "N");
           behavor.setEntityContentId(String.format("eapp.appId=%s", appId));
           LoggerFactory.getBehavorLogger().click(behavor);
       }
   }

   /**
    * Sends one exposure event per map entry. The key becomes the seed id suffix and the value
    * becomes the entity content id. A null or empty map sends nothing, and events follow the map's
    * own key iteration order.
    */
   public static void marketAppsExposure2(Map<String, String> appIdsMap) {
       // The null and empty checks run only after the proxy check, so a patch still receives a
       // null or empty map.
       if (!PatchProxy.proxy(new Object[]{appIdsMap}, null, changeQuickRedirect, true, "marketAppsExposure(java.util.Map)", new Class[]{Map.class}, Void.TYPE).isSupported && appIdsMap != null && !appIdsMap.isEmpty()) {
           Iterator<String> iterator = appIdsMap.keySet().iterator();
           while (iterator.hasNext()) {
               String stageCode = iterator.next();
               Behavor behavor = new Behavor();
               behavor.setBehaviourPro("ALIPAYHOME");
               behavor.setSeedID("a14.b556.c4163_" + stageCode);
               // Reads each value by key rather than walking the entries; a null value is handed
               // on as the entity content id.
               behavor.setEntityContentId(appIdsMap.get(stageCode));
               LoggerFactory.getBehavorLogger().event("exposure", behavor);
           }
       }
   }

   /**
    * Fixed click with a constant seed id and no ext params.
    */
   public static void saomafuClick2() {
       if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "saomafuClick()", new Class[0], Void.TYPE).isSupported) {
           Behavor behavor = new Behavor();
           behavor.setBehaviourPro("ALIPAYHOME");
           behavor.setSeedID("a14.b62.c1226.d2202");
           LoggerFactory.getBehavorLogger().click(behavor);
       }
   }

   /**
    * Same shape as saomafuClick2, with its own constant seed id in the c1248 block shared by the
    * other glide clicks.
    */
   public static void glideCollectClick2() {
       if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "glideCollectClick()", new Class[0], Void.TYPE).isSupported) {
           Behavor behavor = new Behavor();
           behavor.setBehaviourPro("ALIPAYHOME");
           behavor.setSeedID("a14.b62.c1248.d6166");
           LoggerFactory.getBehavorLogger().click(behavor);
       }
   }

   /**
    * Writes a debug trace line, logs the click, and then begins a trace section.
    */
   public static void glideSaomafuClick2() {
       if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "glideSaomafuClick()", new Class[0], Void.TYPE).isSupported) {
           LoggerFactory.getTraceLogger().debug("SpmLogUtil", "glideSaomafuClick");
           Behavor behavor = new Behavor();
           behavor.setBehaviourPro("ALIPAYHOME");
           behavor.setSeedID("a14.b62.c1248.d2200");
           LoggerFactory.getBehavorLogger().click(behavor);
           // The section begins only after the click is logged and is still open when this method
           // returns.
           TraceUtil.beginSection("PHASE_PAY_CODE_FRAGMENT_LAUNCH");
       }
   }

   /**
    * Constant-seed click in the c1248 block; no params.
    */
   public static void glideScanClick2() {
       if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "glideScanClick()", new Class[0], Void.TYPE).isSupported) {
           Behavor behavor = new Behavor();
           behavor.setBehaviourPro("ALIPAYHOME");
           behavor.setSeedID("a14.b62.c1248.d2199");
           LoggerFactory.getBehavorLogger().click(behavor);
       }
   }

   /**
    * Constant-seed click in the c1248 block; no params.
    */
   public static void glideAddClick2() {
       if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "glideAddClick()", new Class[0], Void.TYPE).isSupported) {
           Behavor behavor = new Behavor();
           behavor.setBehaviourPro("ALIPAYHOME");
           behavor.setSeedID("a14.b62.c1248.d4329");
           LoggerFactory.getBehavorLogger().click(behavor);
       }
   }

   /**
    * Constant-seed click in the c1248 block; no params.
    */
   public static void glideSearchClick2() {
       if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "glideSearchClick()", new Class[0], Void.TYPE).isSupported) {
           Behavor behavor = new Behavor();
           behavor.setBehaviourPro("ALIPAYHOME");
           behavor.setSeedID("a14.b62.c1248.d2201");
           LoggerFactory.getBehavorLogger().click(behavor);
       }
   }

   /**
    * Unlike spmHomeGridClick2, this sends the position exactly as given, so location 0 sends "0".
    * The seed id has no slot suffix, and the app id goes only into the "appid" param, not the
    * entity content id.
    */
   public static void homeGridClick2(String appId, int location, boolean hasRedSpot) {
       if (!PatchProxy.proxy(new Object[]{appId, Integer.valueOf(location), Byte.valueOf(hasRedSpot ? (byte) 1 : 0)}, null, changeQuickRedirect, true, "homeGridClick(java.lang.String,int,boolean)", new Class[]{String.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
           Behavor behavor = new Behavor();
           behavor.setBehaviourPro("ALIPAYHOME");
           behavor.setSeedID("a14.b62.c588");
           behavor.addExtParam("position", String.valueOf(location));
           if (hasRedSpot) {
               behavor.addExtParam("haveScript", "Y");
           } else {
               behavor.addExtParam("haveScript", "N");
           }
           behavor.addExtParam("appid", appId);
           LoggerFactory.getBehavorLogger().click(behavor);
       }
   }

   /**
    * Both the seed id suffix and the "position" param use location + 1, so location 2 gives seed
    * "a14.b62.c588.3" and position "3". The app id is sent twice: as the entity content id and as
    * the "appid" param.
    */
   public static void spmHomeGridClick2(String appId, int location, boolean hasRedSpot, boolean isLowVersion) {
       if (!PatchProxy.proxy(new Object[]{appId, Integer.valueOf(location), Byte.valueOf(hasRedSpot ? (byte) 1 : 0), Byte.valueOf(isLowVersion ? (byte) 1 : 0)}, null, changeQuickRedirect, true, "spmHomeGridClick(java.lang.String,int,boolean,boolean)", new Class[]{String.class, Integer.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
           Behavor behavor = new Behavor();
           behavor.setBehaviourPro("ALIPAYHOME");
           behavor.setSeedID("a14.b62.c588." + (location + 1));
           behavor.setEntityContentId(String.format("eapp.appId=%s", appId));
           behavor.addExtParam("position", String.valueOf(location + 1));
           // Both flags start as "N" and are set independently: hasRedSpot drives haveScript and
           // isLowVersion drives haveBluePoint.
           String hasScript = "N";
           String haveBluePoint = "N";
           if (hasRedSpot) {
               hasScript = "Y";
           }
           if (isLowVersion) {
               haveBluePoint = "Y";
           }
           behavor.addExtParam("haveScript", hasScript);
           behavor.addExtParam("haveBluePoint", haveBluePoint);
           behavor.addExtParam("appid", appId);
           LoggerFactory.getBehavorLogger().click(behavor);
       }
   }

   /**
    * Marks a page start for the given object under spm id "a14.b556".
    */
   public static void allAppPageStart2(Object object) {
       if (!PatchProxy.proxy(new Object[]{object}, null, changeQuickRedirect, true, "allAppPageStart(java.lang.Object)", new Class[]{Object.class}, Void.TYPE).isSupported) {
           TrackIntegrator.getInstance().logPageStartWithSpmId("a14.b556", object);
       }
   }

   /**
    * Ends the page under the same spm id used by allAppPageStart2, with business code "ALIPAYHOME"
    * and a null last argument, so the start and end records share one id.
    */
   public static void allAppPageEnd2(Object object) {
       if (!PatchProxy.proxy(new Object[]{object}, null, changeQuickRedirect, true, "allAppPageEnd(java.lang.Object)", new Class[]{Object.class}, Void.TYPE).isSupported) {
           TrackIntegrator.getInstance().logPageEndWithSpmId("a14.b556", object, "ALIPAYHOME", null);
       }
   }

   /**
    * The position arrives as a string and is sent unchanged; the seed id is fixed.
    */
   public static void recentListDelete2(String appId, String location) {
       if (!PatchProxy.proxy(new Object[]{appId, location}, null, changeQuickRedirect, true, "recentListDelete(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
           Behavor behavor = new Behavor();
           behavor.setBehaviourPro("ALIPAYHOME");
           behavor.setSeedID("a14.b1595.c2879.d4053");
           behavor.addExtParam("position", location);
           behavor.addExtParam("appid", appId);
           LoggerFactory.getBehavorLogger().click(behavor);
       }
   }

   /**
    * Here the location string becomes the last seed id segment instead of a param, so "4" gives
    * "a14.b1595.c2879.4". A null location is appended as the text "null" by string concatenation.
    */
   public static void recentListClick2(String appId, String location) {
       if (!PatchProxy.proxy(new Object[]{appId, location}, null, changeQuickRedirect, true, "recentListClick(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
           Behavor behavor = new Behavor();
           behavor.setBehaviourPro("ALIPAYHOME");
           behavor.setSeedID("a14.b1595.c2879." + location);
           behavor.addExtParam("appid", appId);
           LoggerFactory.getBehavorLogger().click(behavor);
       }
   }

   /**
    * Writes a debug trace line before logging the click, as glideSaomafuClick2 and gridClick2 also
    * do.
    */
   public static void cardClick2() {
       if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "cardClick()", new Class[0], Void.TYPE).isSupported) {
           LoggerFactory.getTraceLogger().debug("SpmLogUtil", "cardClick");
           Behavor behavor = new Behavor();
           behavor.setBehaviourPro("ALIPAYHOME");
           behavor.setSeedID("a14.b62.c1226.d3165");
           LoggerFactory.getBehavorLogger().click(behavor);
       }
   }

   /**
    * Logs a click with a fixed seed id and no ext params.
    */
   public static void scanClick2(boolean checkHasLogined, boolean isHaveRedSpot) {
       if (!PatchProxy.proxy(new Object[]{Byte.valueOf(checkHasLogined ? (byte) 1 : 0), Byte.valueOf(isHaveRedSpot ? (byte) 1 : 0)}, null, changeQuickRedirect, true, "scanClick(boolean,boolean)", new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
           Behavor behavor = new Behavor();
           behavor.setBehaviourPro("ALIPAYHOME");
           behavor.setSeedID("a14.b62.c1226.d1937");
           LoggerFactory.getBehavorLogger().click(behavor);
       }
   }

   /**
    * Constant-seed click in the c1226 block; no params.
    */
   public static void collectClick2() {
       if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "collectClick()", new Class[0], Void.TYPE).isSupported) {
           Behavor behavor = new Behavor();
           behavor.setBehaviourPro("ALIPAYHOME");
           behavor.setSeedID("a14.b62.c1226.d3164");
           LoggerFactory.getBehavorLogger().click(behavor);
       }
   }

   /**
    * Uses a fixed d segment under the c588 block used by the grid clicks. The only param is
    * haveScript, which is "Y" or "N" from the red-spot flag.
    */
   public static void homeGridAllAppClick2(boolean hasRedSpot) {
       if (!PatchProxy.proxy(new Object[]{Byte.valueOf(hasRedSpot ? (byte) 1 : 0)}, null, changeQuickRedirect, true, "homeGridAllAppClick(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
           Behavor behavor = new Behavor();
           behavor.setBehaviourPro("ALIPAYHOME");
           behavor.setSeedID("a14.b62.c588.d2205");
           if (hasRedSpot) {
               behavor.addExtParam("haveScript", "Y");
           } else {
               behavor.addExtParam("haveScript", "N");
           }
           LoggerFactory.getBehavorLogger().click(behavor);
       }
   }

   /**
    * Constant-seed click in the c2880 block, shared with searchClick2 and clickHeaderEdit2.
    */
   public static void clickHeaderBack2() {
       if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "clickHeaderBack()", new Class[0], Void.TYPE).isSupported) {
           Behavor behavor = new Behavor();
           behavor.setBehaviourPro("ALIPAYHOME");
           behavor.setSeedID("a14.b556.c2880.d4054");
           LoggerFactory.getBehavorLogger().click(behavor);
       }
   }

   /**
    * Constant-seed click in the c2880 block; no params.
    */
   public static void searchClick2() {
       if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "searchClick()", new Class[0], Void.TYPE).isSupported) {
           Behavor behavor = new Behavor();
           behavor.setBehaviourPro("ALIPAYHOME");
           behavor.setSeedID("a14.b556.c2880.d4055");
           LoggerFactory.getBehavorLogger().click(behavor);
       }
   }

   /**
    * The flag goes out as haveRedDot rather than haveScript, and the key is sent as stageCode.
    */
   public static void appSegmentClick2(String key, boolean hasRedSpot) {
       if (!PatchProxy.proxy(new Object[]{key, Byte.valueOf(hasRedSpot ? (byte) 1 : 0)}, null, changeQuickRedirect, true, "appSegmentClick(java.lang.String,boolean)", new Class[]{String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
           Behavor behavor = new Behavor();
           behavor.setBehaviourPro("ALIPAYHOME");
           behavor.setSeedID("a14.b556.c8602.d15295");
           behavor.addExtParam("haveRedDot", hasRedSpot ? "Y" : "N");
           behavor.addExtParam("stageCode", key);
           LoggerFactory.getBehavorLogger().click(behavor);
       }
   }

   /**
    * Unlike the other clicks here, this uses business code "WalletFrame" and a seed id starting
    * "a248".
    */
   public static void alipayHomeClick2() {
       if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "alipayHomeClick()", new Class[0], Void.TYPE).isSupported) {
           Behavor behavor = new Behavor();
           behavor.setBehaviourPro("WalletFrame");
           behavor.setSeedID("a248.b2601.c5897.d9372");
           LoggerFactory.getBehavorLogger().click(behavor);
       }
   }

   /**
    * Reports through SpmTracker.expose with a null page object and a HashMap of params, instead of
    * the behaviour logger. The position is one-based, so location 0 sends "1".
    */
   public static void exposureLimitedApp2(String appId, int location, boolean hasRedSpot) {
       if (!PatchProxy.proxy(new Object[]{appId, Integer.valueOf(location), Byte.valueOf(hasRedSpot ? (byte) 1 : 0)}, null, changeQuickRedirect, true, "exposureLimitedApp(java.lang.String,int,boolean)", new Class[]{String.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
           Map<String, String> map = new HashMap<>();
           map.put("position", String.valueOf(location + 1));
           if (hasRedSpot) {
               map.put("haveScript", "Y");
           } else {
               map.put("haveScript", "N");
           }
           map.put("appid", appId);
           SpmTracker.expose(null, "a14.b62.c4734", "ALIPAYHOME", map);
       }
   }

   /**
    * Click counterpart of exposureLimitedApp2: it builds the same params, and its seed id adds a
    * d7432 segment to the same block.
    */
   public static void clickLimitedApp2(String appId, int location, boolean hasRedSpot) {
       if (!PatchProxy.proxy(new Object[]{appId, Integer.valueOf(location), Byte.valueOf(hasRedSpot ? (byte) 1 : 0)}, null, changeQuickRedirect, true, "clickLimitedApp(java.lang.String,int,boolean)", new Class[]{String.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
           Map<String, String> map = new HashMap<>();
           map.put("position", String.valueOf(location + 1));
           if (hasRedSpot) {
               map.put("haveScript", "Y");
           } else {
               map.put("haveScript", "N");
           }
           map.put("appid", appId);
           SpmTracker.click(null, "a14.b62.c4734.d7432", "ALIPAYHOME", map);
       }
   }

   /**
    * Produces two click records per call: its own, then one from jumpMarketEdit2 with "edit" as
    * the tag. Each record passes its own proxy check, so a patch on jumpMarketEdit2 alone changes
    * only the second record.
    */
   public static void clickHeaderEdit2() {
       if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "clickHeaderEdit()", new Class[0], Void.TYPE).isSupported) {
           Behavor behavor = new Behavor();
           behavor.setBehaviourPro("ALIPAYHOME");
           behavor.setSeedID("a14.b556.c2880.d4056");
           LoggerFactory.getBehavorLogger().click(behavor);
           jumpMarketEdit2("edit");
       }
   }

   /**
    * The caller's origin tag is stored under the "appid" key. The callers in this class pass
    * "edit" from clickHeaderEdit2 and "longpress_edit" from longClickEdit2.
    */
   public static void jumpMarketEdit2(String from) {
       if (!PatchProxy.proxy(new Object[]{from}, null, changeQuickRedirect, true, "jumpMarketEdit(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
           Behavor behavor = new Behavor();
           behavor.setBehaviourPro("ALIPAYHOME");
           behavor.setSeedID("a14.b556.c1375.d12902");
           behavor.addExtParam("appid", from);
           LoggerFactory.getBehavorLogger().click(behavor);
       }
   }

   /**
    * Works like clickHeaderEdit2 but with its own seed id and the tag "longpress_edit", so one
    * call yields two click records.
    */
   public static void longClickEdit2() {
       if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "longClickEdit()", new Class[0], Void.TYPE).isSupported) {
           Behavor behavor = new Behavor();
           behavor.setBehaviourPro("ALIPAYHOME");
           behavor.setSeedID("a14.b556.c1378.d4058");
           LoggerFactory.getBehavorLogger().click(behavor);
           jumpMarketEdit2("longpress_edit");
       }
   }

   /**
    * Constant-seed click in the c1375 block, which jumpMarketEdit2 also uses.
    */
   public static void clickEditedHeaderBack2() {
       if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "clickEditedHeaderBack()", new Class[0], Void.TYPE).isSupported) {
           Behavor behavor = new Behavor();
           behavor.setBehaviourPro("ALIPAYHOME");
           behavor.setSeedID("a14.b556.c1375.d4144");
           LoggerFactory.getBehavorLogger().click(behavor);
       }
   }

   /**
    * Constant-seed click in the c1375 block; no params.
    */
   public static void clickEditFinished2() {
       if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "clickEditFinished()", new Class[0], Void.TYPE).isSupported) {
           Behavor behavor = new Behavor();
           behavor.setBehaviourPro("ALIPAYHOME");
           behavor.setSeedID("a14.b556.c1375.d3955");
           LoggerFactory.getBehavorLogger().click(behavor);
       }
   }

   /**
    * Exposure of the c7401 block. backEditCancel2 and backEditSave2 log clicks on the same id with
    * a d segment added.
    */
   public static void backEditExposure2() {
       if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "backEditExposure()", new Class[0], Void.TYPE).isSupported) {
           Behavor behavor = new Behavor();
           behavor.setBehaviourPro("ALIPAYHOME");
           behavor.setSeedID("a14.b556.c7401");
           LoggerFactory.getBehavorLogger().event("exposure", behavor);
       }
   }

   /**
    * Click on the c7401 block with the d12888 segment.
    */
   public static void backEditCancel2() {
       if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "backEditCancel()", new Class[0], Void.TYPE).isSupported) {
           Behavor behavor = new Behavor();
           behavor.setBehaviourPro("ALIPAYHOME");
           behavor.setSeedID("a14.b556.c7401.d12888");
           LoggerFactory.getBehavorLogger().click(behavor);
       }
   }

   /**
    * Click on the c7401 block with the d12889 segment.
    */
   public static void backEditSave2() {
       if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "backEditSave()", new Class[0], Void.TYPE).isSupported) {
           Behavor behavor = new Behavor();
           behavor.setBehaviourPro("ALIPAYHOME");
           behavor.setSeedID("a14.b556.c7401.d12889");
           LoggerFactory.getBehavorLogger().click(behavor);
       }
   }

   /**
    * Constant-seed click in the c2838 block; no params.
    */
   public static void clickRecentMore2() {
       if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "clickRecentMore()", new Class[0], Void.TYPE).isSupported) {
           Behavor behavor = new Behavor();
           behavor.setBehaviourPro("ALIPAYHOME");
           behavor.setSeedID("a14.b556.c2838.d4009");
           LoggerFactory.getBehavorLogger().click(behavor);
       }
   }

   /**
    * Create hook for spm id "a160.b1575". Resume and pause use the same id, so the three records
    * line up by id and page object.
    */
   public static void settingViewOnCreate2(Object pageObject) {
       if (!PatchProxy.proxy(new Object[]{pageObject}, null, changeQuickRedirect, true, "settingViewOnCreate(java.lang.Object)", new Class[]{Object.class}, Void.TYPE).isSupported) {
           SpmTracker.onPageCreate(pageObject, "a160.b1575");
       }
   }

   /**
    * Resume hook for the same spm id as settingViewOnCreate2, forwarding the same kind of page
    * object.
    */
   public static void settingViewOnResume2(Object pageObject) {
       if (!PatchProxy.proxy(new Object[]{pageObject}, null, changeQuickRedirect, true, "settingViewOnResume(java.lang.Object)", new Class[]{Object.class}, Void.TYPE).isSupported) {
           SpmTracker.onPageResume(pageObject, "a160.b1575");
       }
   }

   /**
    * Uses business code "Settings" instead of "ALIPAYHOME" and sends both appname and appid.
    */
   public static void settingClick2(String appId, String appName) {
       if (!PatchProxy.proxy(new Object[]{appId, appName}, null, changeQuickRedirect, true, "settingClick(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
           Behavor behavor = new Behavor();
           behavor.setBehaviourPro("Settings");
           behavor.setSeedID("a160.b1575.c2824.d3924");
           behavor.addExtParam("appname", appName);
           behavor.addExtParam("appid", appId);
           LoggerFactory.getBehavorLogger().click(behavor);
       }
   }

   /**
    * Logs a click with business code "Settings" and a seed id next to settingClick2's, with no
    * params.
    */
   public static void settingLogOut2() {
       if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "settingLogOut()", new Class[0], Void.TYPE).isSupported) {
           Behavor behavor = new Behavor();
           behavor.setBehaviourPro("Settings");
           behavor.setSeedID("a160.b1575.c2824.d3926");
           LoggerFactory.getBehavorLogger().click(behavor);
       }
   }

   /**
    * Unlike the create and resume hooks, pause also passes business code "Settings" and two null
    * trailing arguments.
    */
   public static void settingViewOnPause2(Object pageObject) {
       if (!PatchProxy.proxy(new Object[]{pageObject}, null, changeQuickRedirect, true, "settingViewOnPause(java.lang.Object)", new Class[]{Object.class}, Void.TYPE).isSupported) {
           SpmTracker.onPagePause(pageObject, "a160.b1575", "Settings", null, null);
       }
   }

   /**
    * Click in the c4899 block; intelligentMenuExposure2 logs an exposure in the same block with a
    * different d segment.
    */
   public static void clickIntelligentMenu2() {
       if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "clickIntelligentMenu()", new Class[0], Void.TYPE).isSupported) {
           Behavor behavor = new Behavor();
           behavor.setBehaviourPro("ALIPAYHOME");
           behavor.setSeedID("a14.b62.c4899.d25450");
           LoggerFactory.getBehavorLogger().click(behavor);
       }
   }

   /**
    * Sends this fixed id as an "exposure" event, not a click.
    */
   public static void intelligentMenuExposure2() {
       if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "intelligentMenuExposure()", new Class[0], Void.TYPE).isSupported) {
           Behavor behavor = new Behavor();
           behavor.setBehaviourPro("ALIPAYHOME");
           behavor.setSeedID("a14.b62.c4899.d26630");
           LoggerFactory.getBehavorLogger().event("exposure", behavor);
       }
   }

   /**
    * The appReplace methods cover three blocks: c8023, c8024 and c8025. Each exposure logs the
    * bare block id, each click adds a d segment, and the id strings are passed through as given.
    */
   public static void appReplaceExposure2(String appIds, String replacedAppIds) {
       if (!PatchProxy.proxy(new Object[]{appIds, replacedAppIds}, null, changeQuickRedirect, true, "appReplaceExposure(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
           Behavor behavor = new Behavor();
           behavor.setBehaviourPro("ALIPAYHOME");
           behavor.setSeedID("a14.b3453.c8023");
           // Both id strings go out unchanged, with no splitting or formatting here.
           behavor.addExtParam("appid", appIds);
           behavor.addExtParam("replacedAppid", replacedAppIds);
           LoggerFactory.getBehavorLogger().event("exposure", behavor);
       }
   }

   /**
    * Confirm click for the c8023 block, with the same two params as its exposure.
    */
   public static void appReplaceConfirm2(String appIds, String replacedAppIds) {
       if (!PatchProxy.proxy(new Object[]{appIds, replacedAppIds}, null, changeQuickRedirect, true, "appReplaceConfirm(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
           Behavor behavor = new Behavor();
           behavor.setBehaviourPro("ALIPAYHOME");
           behavor.setSeedID("a14.b3453.c8023.d14027");
           behavor.addExtParam("appid", appIds);
           behavor.addExtParam("replacedAppid", replacedAppIds);
           LoggerFactory.getBehavorLogger().click(behavor);
       }
   }

   /**
    * Cancel click for the c8023 block, with the same two params as its exposure.
    */
   public static void appReplaceCancle2(String appIds, String replacedAppIds) {
       if (!PatchProxy.proxy(new Object[]{appIds, replacedAppIds}, null, changeQuickRedirect, true, "appReplaceCancle(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
           Behavor behavor = new Behavor();
           behavor.setBehaviourPro("ALIPAYHOME");
           behavor.setSeedID("a14.b3453.c8023.d14028");
           behavor.addExtParam("appid", appIds);
           behavor.addExtParam("replacedAppid", replacedAppIds);
           LoggerFactory.getBehavorLogger().click(behavor);
       }
   }

   /**
    * Exposure of the c8024 block; only the app id string is sent.
    */
   public static void appReplaceAddAlertExposure2(String appIds) {
       if (!PatchProxy.proxy(new Object[]{appIds}, null, changeQuickRedirect, true, "appReplaceAddAlertExposure(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
           Behavor behavor = new Behavor();
           behavor.setBehaviourPro("ALIPAYHOME");
           behavor.setSeedID("a14.b3453.c8024");
           behavor.addExtParam("appid", appIds);
           LoggerFactory.getBehavorLogger().event("exposure", behavor);
       }
   }

   /**
    * Click on the c8024 block with the d14029 segment.
    */
   public static void appReplaceAddAlert2(String appIds) {
       if (!PatchProxy.proxy(new Object[]{appIds}, null, changeQuickRedirect, true, "appReplaceAddAlert(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
           Behavor behavor = new Behavor();
           behavor.setBehaviourPro("ALIPAYHOME");
           behavor.setSeedID("a14.b3453.c8024.d14029");
           behavor.addExtParam("appid", appIds);
           LoggerFactory.getBehavorLogger().click(behavor);
       }
   }

   /**
    * Click on the c8024 block with the d14030 segment.
    */
   public static void appReplaceCancelAlert2(String appIds) {
       if (!PatchProxy.proxy(new Object[]{appIds}, null, changeQuickRedirect, true, "appReplaceCancelAlert(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
           Behavor behavor = new Behavor();
           behavor.setBehaviourPro("ALIPAYHOME");
           behavor.setSeedID("a14.b3453.c8024.d14030");
           behavor.addExtParam("appid", appIds);
           LoggerFactory.getBehavorLogger().click(behavor);
       }
   }

   /**
    * Exposure of the c8025 block; only the app id string is sent.
    */
   public static void appReplaceToEditExposure2(String appIds) {
       if (!PatchProxy.proxy(new Object[]{appIds}, null, changeQuickRedirect, true, "appReplaceToEditExposure(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
           Behavor behavor = new Behavor();
           behavor.setBehaviourPro("ALIPAYHOME");
           behavor.setSeedID("a14.b3453.c8025");
           behavor.addExtParam("appid", appIds);
           LoggerFactory.getBehavorLogger().event("exposure", behavor);
       }
   }

   /**
    * Click on the c8025 block with the d14031 segment.
    */
   public static void appReplaceToEdit2(String appIds) {
       if (!PatchProxy.proxy(new Object[]{appIds}, null, changeQuickRedirect, true, "appReplaceToEdit(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
           Behavor behavor = new Behavor();
           behavor.setBehaviourPro("ALIPAYHOME");
           behavor.setSeedID("a14.b3453.c8025.d14031");
           behavor.addExtParam("appid", appIds);
           LoggerFactory.getBehavorLogger().click(behavor);
       }
   }

   /**
    * Click on the c8025 block with the d14032 segment.
    */
   public static void appReplaceToEditCancel2(String appIds) {
       if (!PatchProxy.proxy(new Object[]{appIds}, null, changeQuickRedirect, true, "appReplaceToEditCancel(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
           Behavor behavor = new Behavor();
           behavor.setBehaviourPro("ALIPAYHOME");
           behavor.setSeedID("a14.b3453.c8025.d14032");
           behavor.addExtParam("appid", appIds);
           LoggerFactory.getBehavorLogger().click(behavor);
       }
   }

   /**
    * Reports num as the string param popAppNum against the given page object, so num 3 sends "3".
    */
   public static void exposureReplaceApp2(Object pageObject, int num) {
       if (!PatchProxy.proxy(new Object[]{pageObject, Integer.valueOf(num)}, null, changeQuickRedirect, true, "exposureReplaceApp(java.lang.Object,int)", new Class[]{Object.class, Integer.TYPE}, Void.TYPE).isSupported) {
           Map<String, String> map = new HashMap<>();
           map.put("popAppNum", String.valueOf(num));
           SpmTracker.expose(pageObject, "a14.b556.c4726", "ALIPAYHOME", map);
       }
   }

   /**
    * Click counterpart of exposureReplaceApp2 that adds d7416 to the same block id.
    */
   public static void replacedApp2(Object pageObject, int num) {
       if (!PatchProxy.proxy(new Object[]{pageObject, Integer.valueOf(num)}, null, changeQuickRedirect, true, "replacedApp(java.lang.Object,int)", new Class[]{Object.class, Integer.TYPE}, Void.TYPE).isSupported) {
           Map<String, String> map = new HashMap<>();
           map.put("popAppNum", String.valueOf(num));
           SpmTracker.click(pageObject, "a14.b556.c4726.d7416", "ALIPAYHOME", map);
       }
   }

   /**
    * Click counterpart of exposureReplaceApp2 that adds d7417 to the same block id.
    */
   public static void cancelReplaced2(Object pageObject, int num) {
       if (!PatchProxy.proxy(new Object[]{pageObject, Integer.valueOf(num)}, null, changeQuickRedirect, true, "cancelReplaced(java.lang.Object,int)", new Class[]{Object.class, Integer.TYPE}, Void.TYPE).isSupported) {
           Map<String, String> map = new HashMap<>();
           map.put("popAppNum", String.valueOf(num));
           SpmTracker.click(pageObject, "a14.b556.c4726.d7417", "ALIPAYHOME", map);
       }
   }

   /**
    * The exposure, add and cancel methods for the c19385 block each send only the app id, with a
    * null page object.
    */
   public static void exposureAddPop2(String appId) {
       if (!PatchProxy.proxy(new Object[]{appId}, null, changeQuickRedirect, true, "exposureAddPop(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
           Map<String, String> map = new HashMap<>();
           map.put("appid", appId);
           SpmTracker.expose(null, "a14.b8078.c19385", "ALIPAYHOME", map);
       }
   }

   /**
    * Click on the c19385 block with the d35106 segment, using the same single param as its
    * exposure.
    */
   public static void addAppToHome2(String appId) {
       if (!PatchProxy.proxy(new Object[]{appId}, null, changeQuickRedirect, true, "addAppToHome(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
           Map<String, String> map = new HashMap<>();
           map.put("appid", appId);
           SpmTracker.click(null, "a14.b8078.c19385.d35106", "ALIPAYHOME", map);
       }
   }

   /**
    * Click on the c19385 block with the d35107 segment, using the same single param as its
    * exposure.
    */
   public static void cancelAddPop2(String appId) {
       if (!PatchProxy.proxy(new Object[]{appId}, null, changeQuickRedirect, true, "cancelAddPop(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
           Map<String, String> map = new HashMap<>();
           map.put("appid", appId);
           SpmTracker.click(null, "a14.b8078.c19385.d35107", "ALIPAYHOME", map);
       }
   }

   /**
    * Sends one exposure for the whole grid rather than one per app, listing at most the first 11
    * apps through exposureString2. A null or empty list returns early, so exposureString2 is never
    * reached from here with a null list.
    */
   public static void exposureHomeGridApp2(List<App> apps) {
       if (!PatchProxy.proxy(new Object[]{apps}, null, changeQuickRedirect, true, "exposureHomeGridApp(java.util.List)", new Class[]{List.class}, Void.TYPE).isSupported && apps != null && !apps.isEmpty()) {
           Behavor behavor = new Behavor();
           behavor.setBehaviourPro("ALIPAYHOME");
           behavor.setSeedID("a14.b62.c588");
           // With two apps "a" and "b", the id is "1:eapp.appId=a|2:eapp.appId=b".
           behavor.setEntityContentId(exposureString2(apps, 11));
           LoggerFactory.getBehavorLogger().event("exposure", behavor);
       }
   }

   /**
    * Exposure with a fixed seed id; the app id goes into the "appid" param.
    */
   public static void homeSpaceExposure2(String appId) {
       if (!PatchProxy.proxy(new Object[]{appId}, null, changeQuickRedirect, true, "homeSpaceExposure(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
           Behavor behavor = new Behavor();
           behavor.setBehaviourPro("ALIPAYHOME");
           behavor.setSeedID("a14.b62.c8824.d15847");
           behavor.addExtParam("appid", appId);
           LoggerFactory.getBehavorLogger().event("exposure", behavor);
       }
   }

   /**
    * Exposure with a fixed seed id; the space value goes out as stageCode alongside the app id.
    */
   public static void marketSpaceExposure2(String appId, String space) {
       if (!PatchProxy.proxy(new Object[]{appId, space}, null, changeQuickRedirect, true, "marketSpaceExposure(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
           Behavor behavor = new Behavor();
           behavor.setBehaviourPro("ALIPAYHOME");
           behavor.setSeedID("a14.b556.c8925.d15848");
           behavor.addExtParam("appid", appId);
           behavor.addExtParam("stageCode", space);
           LoggerFactory.getBehavorLogger().event("exposure", behavor);
       }
   }

   /**
    * Logs a fixed-seed record through the click path.
    */
   public static void recommendScollExposure2() {
       if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "recommendScollExposure()", new Class[0], Void.TYPE).isSupported) {
           Behavor behavor = new Behavor();
           behavor.setBehaviourPro("ALIPAYHOME");
           behavor.setSeedID("a14.b556.c9634.d17234");
           LoggerFactory.getBehavorLogger().click(behavor);
       }
   }

   /**
    * The seed id ends in a one-based slot, so location 0 gives "a14.b556.c4163_recommend.1". The
    * params map alias to itemId, appId to fappid and rpcId to appid, with the watermark flag sent
    * as haveScript.
    */
   public static void recommendSpaceExposure2(int location, String alias, String appId, String rpcId, boolean hasWaterMark) {
       // Set on both branches below before it is read, so it needs no initial value.
       String water;
       if (!PatchProxy.proxy(new Object[]{Integer.valueOf(location), alias, appId, rpcId, Byte.valueOf(hasWaterMark ? (byte) 1 : 0)}, null, changeQuickRedirect, true, "recommendSpaceExposure(int,java.lang.String,java.lang.String,java.lang.String,boolean)", new Class[]{Integer.TYPE, String.class, String.class, String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
           Behavor behavor = new Behavor();
           behavor.setBehaviourPro("ALIPAYHOME");
           behavor.setSeedID("a14.b556.c4163_recommend." + String.valueOf(location + 1));
           behavor.addExtParam("itemId", alias);
           behavor.addExtParam("fappid", appId);
           behavor.addExtParam("appid", rpcId);
           if (hasWaterMark) {
               water = "Y";
           } else {
               water = "N";
           }
           behavor.addExtParam("haveScript", water);
           LoggerFactory.getBehavorLogger().event("exposure", behavor);
       }
   }

   /**
    * Click twin of recommendSpaceExposure2, with the same seed id formula and param mapping; fapp
    * fills fappid here.
    */
   public static void recommendSpaceClick2(int location, String alias, String fapp, String rpcId, boolean hasWaterMark) {
       String water;
       if (!PatchProxy.proxy(new Object[]{Integer.valueOf(location), alias, fapp, rpcId, Byte.valueOf(hasWaterMark ? (byte) 1 : 0)}, null, changeQuickRedirect, true, "recommendSpaceClick(int,java.lang.String,java.lang.String,java.lang.String,boolean)", new Class[]{Integer.TYPE, String.class, String.class, String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
           Behavor behavor = new Behavor();
           behavor.setBehaviourPro("ALIPAYHOME");
           behavor.setSeedID("a14.b556.c4163_recommend." + String.valueOf(location + 1));
           behavor.addExtParam("itemId", alias);
           behavor.addExtParam("fappid", fapp);
           behavor.addExtParam("appid", rpcId);
           if (hasWaterMark) {
               water = "Y";
           } else {
               water = "N";
           }
           behavor.addExtParam("haveScript", water);
           LoggerFactory.getBehavorLogger().click(behavor);
       }
   }

   /**
    * Joins the apps as "index:eapp.appId=id" entries with one-based indexes, stopping after
    * limitNum entries unless limitNum is -1. An empty list gives "". A null list is not accepted,
    * because size() is called on it directly.
    */
   public static String exposureString2(List<App> appList, int limitNum) {
       String appsIds;
       // Unlike the void methods, a supported proxy result supplies the returned string itself.
       PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{appList, Integer.valueOf(limitNum)}, null, changeQuickRedirect, true, "exposureString(java.util.List,int)", new Class[]{List.class, Integer.TYPE}, String.class);
       if (proxyResult.isSupported) {
           appsIds = (String) proxyResult.result;
       } else {
           appsIds = "";
           int size = appList.size();
           // The loop stops at the list end or the limit, whichever comes first: limitNum 11 with
           // 3 apps runs i = 1..3. limitNum 0, or any negative value other than -1, gives ""
           // because the check fails at i = 1.
           for (int i = 1; i <= size && (limitNum == -1 || i <= limitNum); i++) {
               // Builds by repeated concatenation; i - 1 turns the one-based index back into a
               // list position.
               appsIds = appsIds + String.valueOf(i) + ":" + String.format("eapp.appId=%s", appList.get(i - 1).getAppId());
               // Adds a "|" after each entry whose index is not the list size, so a fully listed
               // result has no separator after its last entry.
               if (i != size) {
                   appsIds = appsIds + "|";
               }
           }
           // The finished string is also written to the debug trace log.
           LoggerFactory.getTraceLogger().debug("SpmLogUtil", "exposureString appIdList:" + appsIds);
       }
       return appsIds;
   }

   /**
    * Returns the same "eapp.appId=%s" form several methods build inline; a null id formats as
    * "eapp.appId=null".
    */
   public static String getAppEntityId2(String appId) {
       PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{appId}, null, changeQuickRedirect, true, "getAppEntityId(java.lang.String)", new Class[]{String.class}, String.class);
       if (proxyResult.isSupported) {
           return (String) proxyResult.result;
       }
       return String.format("eapp.appId=%s", appId);
   }

   /**
    * Exposure in the b1595 block also used by recentListClick2 and recentListDelete2; the key is
    * sent as appid.
    */
   public static void recentFucExposure2(String key) {
       if (!PatchProxy.proxy(new Object[]{key}, null, changeQuickRedirect, true, "recentFucExposure(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
           Behavor behavor = new Behavor();
           behavor.setBehaviourPro("ALIPAYHOME");
           behavor.setSeedID("a14.b1595.c7386");
           behavor.addExtParam("appid", key);
           LoggerFactory.getBehavorLogger().event("exposure", behavor);
       }
   }

   /**
    * Logs a grid click with position i as given. Only when groupCode equals
    * AlipayHomeConstants.recommendKey does it add a second click through clickRecommentApp2.
    * TextUtils.equals treats two nulls as equal, so a null groupCode matches only if that key is
    * null too.
    */
   public static void gridClick2(String appId, String groupCode, boolean hasRedNum, int i) {
       if (!PatchProxy.proxy(new Object[]{appId, groupCode, Byte.valueOf(hasRedNum ? (byte) 1 : 0), Integer.valueOf(i)}, null, changeQuickRedirect, true, "gridClick(java.lang.String,java.lang.String,boolean,int)", new Class[]{String.class, String.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
           LoggerFactory.getTraceLogger().debug("SpmLogUtil", "gridClick");
           Behavor behavor = new Behavor();
           behavor.setBehaviourPro("ALIPAYHOME");
           behavor.setSeedID("a14.b556.c1378");
           behavor.addExtParam("groupCode", groupCode);
           if (hasRedNum) {
               behavor.addExtParam("haveScript", "Y");
           } else {
               behavor.addExtParam("haveScript", "N");
           }
           behavor.addExtParam("appid", appId);
           behavor.addExtParam("position", String.valueOf(i));
           LoggerFactory.getBehavorLogger().click(behavor);
           // For i = 2, this record sends position "2", while the follow-up record uses seed
           // "a14.b556.c1377.3" and position "3".
           if (TextUtils.equals(groupCode, AlipayHomeConstants.recommendKey)) {
               clickRecommentApp2(appId, i);
           }
       }
   }

   /**
    * Private follow-up for gridClick2. It converts the zero-based index to one-based for both the
    * seed suffix and the position param, and sets the entity content id in the eapp.appId form.
    */
   private static void clickRecommentApp2(String appId, int i) {
       if (!PatchProxy.proxy(new Object[]{appId, Integer.valueOf(i)}, null, changeQuickRedirect, true, "clickRecommentApp(java.lang.String,int)", new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
           LoggerFactory.getTraceLogger().debug("SpmLogUtil", "gridClick recommend");
           Behavor behavor = new Behavor();
           behavor.setBehaviourPro("ALIPAYHOME");
           behavor.setSeedID("a14.b556.c1377." + (i + 1));
           behavor.setEntityContentId(String.format("eapp.appId=%s", appId));
           behavor.addExtParam("appid", appId);
           behavor.addExtParam("position", String.valueOf(i + 1));
           LoggerFactory.getBehavorLogger().click(behavor);
       }
   }
}

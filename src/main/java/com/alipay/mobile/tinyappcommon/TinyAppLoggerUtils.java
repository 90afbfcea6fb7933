/*
 * Records TINYAPP tracking logs: behaviour events and clicks go through the behaviour logger, and
 * exposures go through SpmTracker. Each public method first calls PatchProxy.proxy with its
 * arguments, its exact signature and changeQuickRedirect. It runs its own body only when the
 * returned result reports no support. Every record is tagged "TINYAPP". The constants are SPM ids
 * that callers pass in, and several NEW_ constants hold the same strings as the older ones.
 */
package com.alipay.mobile.tinyappcommon;

import android.content.Context;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.nebula.util.H5Log;

import java.util.HashMap;
import java.util.Map;

public class TinyAppLoggerUtils {
    public static final String ABOUT_SPM_ID = "a192.b5743.c12614.d23114";
    public static final String ADD_TO_DESKTOP_SPM_ID = "a192.b5743.c12614.d23120";
    public static final String SHARE_SPM_ID = "a192.b5743.c12614.d23118";
    public static final String FAVORITE_SPM_ID = "a192.b5743.c12614.d23119";
    public static final String OPTION_MENU_CLICKED_SPM_ID ="a192.b5743.c12614.d25585";
    public static final String BACK_TO_BACK_SPM_ID ="a192.b5743.c12614.d25586";
    public static final String UPGRADE_CLIENT_SPM_ID = "a192.b7351.c17706.d31777";// 小程序升级 - 主动升级SPMID
    public static final String APPX_UPDATE_FAILED_SPM_ID = "a192.b7351.c17706.d31775";// 小程序升级 - APPX升级失败SPMID
    public static final String APPX_UPDATE_SUCCESS_SPM_ID = "a192.b7351.c17706.d31776";// 小程序升级 - APPX升级成功SPMID
    public static final String MENU_MESSAGE_EXPOSE_ID = "a192.b5743.c12614.d37333";//[菜单]消息入口
    public static final String MENU_OFFICIAL_FEEDBACK_EXPOSE_ID = "a192.b5743.c12614.d37334";//[菜单]提建议入口
    public static final String MENU_CANCEL_FAVORITE_EXPOSE_ID = "a192.b5743.c12614.d40051";//[菜单]取消收藏
    public static final String TITLE_BAR_FAVORITE_EXPOSE_ID = "a192.b5743.c20485.d37318";//[标题栏]收藏按钮
    public static final String TITLE_BAR_CANCEL_FAVORITE_EXPOSE_ID = "a192.b5743.c20485.d38379";//[标题栏]取消收藏按钮
    public static final String TITLE_BAR_BACK_TO_HOME_EXPOSE_ID = "a192.b5743.c20485.d37321";//[标题栏]返回首页按钮
    
    /**
     * Each NEW_ id here repeats the value of an earlier constant (NEW_ABOUT_SPM_ID equals
     * ABOUT_SPM_ID, for example), so logs under either name are indistinguishable. Only the last
     * three in this group have no earlier twin.
     */
    public static final String NEW_ABOUT_SPM_ID = "a192.b5743.c12614.d23114";
    public static final String NEW_ADD_TO_DESKTOP_SPM_ID = "a192.b5743.c12614.d23120";
    public static final String NEW_SHARE_SPM_ID = "a192.b5743.c12614.d23118";
    public static final String NEW_FAVORITE_SPM_ID = "a192.b5743.c12614.d23119";
    public static final String NEW_BACK_TO_BACK_SPM_ID ="a192.b5743.c12614.d25586";
    public static final String NEW_MESSAGE_SPM_ID = "a192.b5743.c12614.d37333";
    public static final String NEW_OFFICIAL_FEEDBACK_SPM_ID = "a192.b5743.c12614.d37334";
    public static final String NEW_CANCEL_FAVORITE_SPM_ID = "a192.b5743.c12614.d40051";
    public static final String TITLE_BAR_FAVORITE_SPM_ID = "a192.b5743.c20485.d37318";
    public static final String TITLE_BAR_CANCEL_FAVORITE_SPM_ID = "a192.b5743.c20485.d38379";
    public static final String TITLE_BAR_BACK_TO_HOME_SPM_ID = "a192.b5743.c20485.d37321";
    public static final String TITLE_BAR_MORE_OPTION_MENU_SPM_ID = "a192.b5743.c20485.d37319";
    public static final String TITLE_BAR_CLOSE_TINY_APP_SPM_ID = "a192.b5743.c20485.d37320";
    public static final String NEW_BACK_TO_ALIPAY_HOME_SPM_ID = "a192.b5743.c12614.d37335";

    /**
     * Passed to every PatchProxy.proxy call below; the local method bodies run only while the
     * proxy result reports isSupported as false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 埋点事件日志
     * */
    public static void markEvent(String SEED_ID, String userCaseId, Map<String, String> extParam) {
        // The signature string and Class array identify this exact overload to the proxy, so they
        // must change whenever the parameter list does. If isSupported is true, nothing below runs
        // and no log is written.
        if (!PatchProxy.proxy(new Object[]{SEED_ID, userCaseId, extParam}, null, changeQuickRedirect, true, "markEvent(java.lang.String,java.lang.String,java.util.Map)", new Class[]{String.class, String.class, Map.class}, Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("TINYAPP");
            behavor.setSeedID(SEED_ID);
            behavor.setUserCaseID(userCaseId);
            // The extras are merged only when both the caller's map and the Behavor's own map are
            // non-null. A null map from getExtParams drops the extras without any error.
            if (extParam != null) {
                Map<String, String> paramMap = behavor.getExtParams();
                if (paramMap != null) {
                    paramMap.putAll(extParam);
                }
            }
            // Logged as an event, whereas both markSpmBehavor overloads log as a click.
            LoggerFactory.getBehavorLogger().event("", behavor);
        }
    }
    
    /**
     * 埋点SPMID的日志
     * */
    public static void markSpmBehavor(String SPMID, String key, String value) {
        if (!PatchProxy.proxy(new Object[]{SPMID, key, value}, null, changeQuickRedirect, true, "markSpmBehavor(java.lang.String,java.lang.String,java.lang.String)", new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("TINYAPP");
            behavor.setSeedID(SPMID);
            // Here the SPM id is stored as the seed id, and a single key/value pair becomes the
            // only extra parameter.
            behavor.addExtParam(key, value);
            LoggerFactory.getBehavorLogger().click(behavor);
        }
    }
    
    public static void markSpmBehavor(String SPMID, Map<String, String> extParam) {
        if (!PatchProxy.proxy(new Object[]{SPMID, extParam}, null, changeQuickRedirect, true, "markSpmBehavor(java.lang.String,java.util.Map)", new Class[]{String.class, Map.class}, Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("TINYAPP");
            behavor.setSeedID(SPMID);
            // A null extParam logs the click with no extras; otherwise every entry is copied into
            // the Behavor's map.
            if (extParam != null) {
                behavor.getExtParams().putAll(extParam);
            }
            LoggerFactory.getBehavorLogger().click(behavor);
        }
    }
    
    /**
     * spm曝光
     * */
    public static void markSpmExpose(Context context, String spmID, String key, String value) {
        if (!PatchProxy.proxy(new Object[]{context, spmID, key, value}, null, changeQuickRedirect, true, "markSpmExpose(android.content.Context,java.lang.String,java.lang.String,java.lang.String)", new Class[]{Context.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            // Any Throwable thrown while building the map or calling SpmTracker is written to
            // H5Log and swallowed, so a failed exposure never reaches the caller.
            try {
                // A new HashMap is built for every call, and because HashMap accepts null keys and
                // values, a null key or value is passed to the tracker as it is.
                Map<String, String> spmMap = new HashMap<String, String>();
                spmMap.put(key, value);
                SpmTracker.expose(context, spmID, "TINYAPP", spmMap);
            } catch (Throwable e) {
                H5Log.e("markSpmExpose", e);
            }
        }
        
    }
    
    public static void markSpmExpose(Context context, String spmID, Map<String, String> extParam) {
        if (!PatchProxy.proxy(new Object[]{context, spmID, extParam}, null, changeQuickRedirect, true, "markSpmExpose(android.content.Context,java.lang.String,java.util.Map)", new Class[]{Context.class, String.class, Map.class}, Void.TYPE).isSupported) {
            try {
                // The caller's entries are copied into a new map, so the tracker never holds the
                // caller's own map. A null extParam sends an empty map rather than null.
                Map<String, String> spmMap = new HashMap<String, String>();
                if (extParam != null) {
                    spmMap.putAll(extParam);
                }
                SpmTracker.expose(context, spmID, "TINYAPP", spmMap);
            } catch (Throwable e) {
                H5Log.e("markSpmExpose", e);
            }
        }
        
    }

}

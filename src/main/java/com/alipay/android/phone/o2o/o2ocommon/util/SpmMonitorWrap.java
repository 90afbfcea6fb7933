/*
 * Static facade over the SPM tracker that records page lifecycle, click and exposure events, tags
 * views with spm ids, and keeps per-request trace ids. Each tracking call first checks a switch
 * read once when the class loads. It then turns the caller's window into a tracker page with
 * CommonUtils.convertWindow, prefixes short spm ids with the page's spm, and merges the caller's
 * extra parameters with shared defaults in checkParam4. Those defaults come from static state set
 * elsewhere in the class: the city id from notifyCityChanged and the coordinates from
 * pageOnResume, so they appear in events only after those methods have run. Trace ids sit in a
 * lazily created map keyed by the window string plus the response string; saveTraceId fills it and
 * pageOnDestory purges it per window.
 */
package com.alipay.android.phone.o2o.o2ocommon.util;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alipay.android.launcher.core.IWidgetGroup;
import com.alipay.android.phone.o2o.o2ocommon.util.semmonitor.SemMonitorWrap;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.antui.R;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.antui.dialog.AUFloatMenu;
import com.alipay.mobile.antui.dialog.AUListDialog;
import com.alipay.mobile.antui.dialog.AUPopMenu;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.Performance;
import com.alipay.mobile.common.logging.api.monitor.PerformanceID;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APPopMenu;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.monitor.track.spm.TrackerHelper;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SpmMonitorWrap {
    /**
     * City sent as "cityid" in every merged parameter map. It is null until notifyCityChanged
     * first runs, and after that only a manual change or an empty current value lets it be
     * replaced.
     */
    private static String cityId = null;
    /**
     * Last known coordinates as decimal strings, sent as "_lat" and "_lot". They are refreshed on
     * each pageOnResume that finds a location and keep their old values when it finds none.
     */
    private static String latitude;
    private static String longitude;

    /**
     * Created lazily and shared by showDebugToast (main looper) and setViewSpmTagForDialog
     * (calling thread's looper), so whichever creates it first decides which thread all later
     * posts run on.
     */
    private static Handler handler;

    /**
     * Set once in the static initializer; notifyCityChanged calls the databoard adapter only when
     * this is true.
     */
    private static boolean isDataboardLoaded;
    
    /**
     * 用于缓存每一个请求的TraceId，key为目标 Activity + response 对象
     */
    private static Map<String, String> traceIdMap = null;

    /**
     * Both start at "-1" and are overwritten from global config when the class loads. A missing
     * config value (null) behaves like "-1", since the checks below compare only against "0" and
     * "1".
     */
    private static String spmSwitch = "-1";
    private static String rpcHeaderSwitch = "-1";
    
    //是否安装点淘
	private static boolean hasTaobaoDipei = false;
	/**
	 * True for any value except "0", so "-1", "1" and null all allow headers and page ids.
	 */
	public static boolean isAllowedAddHeader(){
		return !"0".equals(rpcHeaderSwitch);
	}

    static {
        // isDataboardLoaded becomes true only when the bundle's class loader exists and can load
        // the adapter class. A missing class leaves it false.
        try {
            final ClassLoader databoardClassLoader = LauncherApplicationAgent.getInstance().getBundleContext().findClassLoaderByBundleName("android-phone-wallet-databoard");
            if (databoardClassLoader != null) {
                databoardClassLoader.loadClass("com.alipay.android.phone.wallet.databoard.AdapterForDataboard");
                isDataboardLoaded = true;
            } else {
                isDataboardLoaded = false;
            }
        } catch (ClassNotFoundException e) {
            isDataboardLoaded = false;
        }

        // 日志打印开关
        SpmTracker.setIsDebug(CommonUtils.isDebug);

        // Read once at class load, so later config changes are not picked up by this class.
        spmSwitch = GlobalConfigHelper.getConfigValue("SWITCH_SPM_MONITOR");
        rpcHeaderSwitch = GlobalConfigHelper.getConfigValue("SWITCH_PAGETS_RPC_HEADER");
        
        // Cached install flag for one app package, sent as "hasapp" ("1" or "0") in every merged
        // parameter map.
        hasTaobaoDipei = CommonUtils.isAppInstalled(LauncherApplicationAgent.getInstance().getApplicationContext(), "com.taobao.mobile.dipei");
    }

    /**
     * Gate for every tracking call. It is true for "-1", null or any other value, so only "0" and
     * "1" turn tracking off.
     */
    private static boolean isSpmSwitchCustom() {
        return !"0".equals(spmSwitch) && !"1".equals(spmSwitch);
    }

    /**
     * Warns, in debug builds only, when a tracking call gets a window that is neither a Context
     * nor an IWidgetGroup. The toast is posted to the shared handler, which is created on the main
     * looper if absent, and any failure while showing it is swallowed.
     */
    private static void showDebugToast(final Object mixObj, final String methodName) {
        // spm的入参类型不对，通过toast提示
        if(!CommonUtils.isDebug) {
            return;
        }

        if (mixObj instanceof Context || mixObj instanceof IWidgetGroup) {
            return;
        }

        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }

        handler.post(new Runnable() {
            @Override
            public final void run() {
                try {
                    AUToast.makeToast(LauncherApplicationAgent.getInstance().getApplicationContext(), 0, methodName + ", SPM入参类型不对，仅在debug包提示" , 0).show();
                } catch (Throwable t) {

                }
            }
        });
    }

    /**
     * 处理spmId加page前缀
     * @param pageWindow
     * @param spmId
     * @return
     */
    private static String prefixPageSpm(Object pageWindow, String spmId) {
        // Only ids with fewer than three dot-separated parts that don't start with "a" count as
        // partial. For example, "c12.d3" on a page whose spm is "a13.b45" becomes
        // "a13.b45.c12.d3". "a13.b45.c12", an id already containing the page spm, or an empty page
        // spm leave the id unchanged.
        if (spmId != null && spmId.split("\\.").length < 3 && !spmId.startsWith("a") ) {
            String pageId = TrackerHelper.instance.getPageSpm(pageWindow);
            if (!TextUtils.isEmpty(pageId) && !spmId.contains(pageId)) {
                spmId = pageId + "." + spmId;
            }
        }

        return spmId;
    }

    /**
     * 点击类埋点
     * 使用场景：在需要统计点击spm事件的方法执行处埋点
     *           如 public void click(View view){
     *           	behaviorClick(getWindow(), getFullSpmId(“XX”));
     *           	……
     *           }
     * @param window	Activity或者iWidgetGroup,当iWidgetGroup时，run方法不能调用finishSelf方法，否则无法埋点。
     * @param spmId	SPMID,由“42810275.M88382.”和显示的id拼接而成
     * @param excPrams	扩展参数,目前已经携带城市ID信息, 其他扩展参数用法参看代码示例
     */
    public static void behaviorClick(final Object window, final String spmId, Map<String, String> excPrams, String... stringExcPrams) {

        // Nothing is sent when the switch is off. The varargs strings are not forwarded, and
        // checkParam4 gets no page here, so no "srcSem" is added.
        if (isSpmSwitchCustom()) {

            showDebugToast(window, "behaviorClick(window)");
            Object page = CommonUtils.convertWindow(window);
            SpmTracker.click(page, prefixPageSpm(page, spmId), "LORREZO",1, checkParam4(excPrams));
        }
    }

    /**
     * A click whose spm id is given in parts (the page's id, the block and the point); the parts
     * that are set are joined with dots.
     */
    public static void behaviorClick(Object window, String pageId, String blockId, String pointId, Map<String, String> excPrams) {
        // Joins only non-empty parts with dots, so pageId "a1", blockId null and pointId "d3" give
        // "a1.d3". The result starts with "a" and is therefore left unprefixed by prefixPageSpm.
        StringBuilder spmId = new StringBuilder();
        for (String part : new String[]{pageId, blockId, pointId}) {
            if (!TextUtils.isEmpty(part)) {
                if (spmId.length() > 0) {
                    spmId.append('.');
                }
                spmId.append(part);
            }
        }
        // Goes through the map overload, so the same switch, prefixing and default parameters
        // apply.
        behaviorClick(window, spmId.toString(), excPrams);
    }

    /**
     * A click on the view, its spm id given in parts as above; the view's page is the window.
     */
    public static void logAutoStageClick(View view, String pageId, String blockId, String pointId, Map<String, String> excPrams) {
        // A null view passes a null window; otherwise the view's context stands for the page.
        behaviorClick(view != null ? view.getContext() : null, pageId, blockId, pointId, excPrams);
    }

    /** The page's spm id (a13.bNNNN) of a page that tells its spm (ISpmPage); empty for another activity. */
    public static String getPageSpmId(android.app.Activity activity) {
        // Activities not implementing ISpmPage, and a null spm from one that does, both yield an
        // empty string rather than null.
        if (activity instanceof com.alipay.android.phone.wallet.spmtracker.ISpmPage) {
            String spmId = ((com.alipay.android.phone.wallet.spmtracker.ISpmPage) activity).getPageSpmId();
            return spmId == null ? "" : spmId;
        }
        return "";
    }

    /**
     * 不带扩展参数的点击spm埋点接口
     *
     * @param window
     * @param spmId
     * @param stringExcPrams
     */
    public static void behaviorClick(Object window, String spmId, String... stringExcPrams) {

        // Always sends a fresh empty map and drops the extra strings, so the event carries only
        // the defaults that checkParam4 adds.
        behaviorClick(window, spmId, new HashMap<String, String>());
    }

    /**
     * 曝光类埋点
     * 使用场景：在需要统计曝光spm事件的方法执行处埋点
     *           如 public void OpenCaptureActivity(){
     *           	behaviorExpose(getWindow(), getFullSpmId(“XX”));
     *           	……
     *           }
     * @param window	Activity或者iWidgetGroup,当iWidgetGroup时，run方法不能调用finishSelf方法，否则无法埋点。
     * @param spmId	SPMID,由“42810275.M88382.”和显示的id拼接而成
     * @param excPrams	扩展参数,目前已经携带城市ID信息, 其他扩展参数用法参看代码示例
     */
    public static void behaviorExpose(Object window, String spmId, Map<String, String> excPrams, String... excPrams2) {
        // Same flow as the click overload: switch check, debug toast for an unexpected window
        // type, page conversion, spm prefixing and default parameters.
        if (isSpmSwitchCustom()) {
            showDebugToast(window, "behaviorExpose(window)");
            Object page = CommonUtils.convertWindow(window);
            SpmTracker.expose(page, prefixPageSpm(page, spmId), "LORREZO",1, checkParam4(excPrams));
        }

    }

    /**
     * 滑动翻页埋点
     *
     * @param pageId
     * @param stringExcParams
     */
    @Deprecated
    public static void behaviorSlide(Object pageId, String spmId, String... stringExcParams) {
    }

    /**
     * 带HashMap的滑动埋点接口
     *
     * @param pageId
     * @param excParams
     */
    @Deprecated
    public static void behaviorSlide(Object pageId, String spmId, Map<String, String> excParams, String... stringExcParams) {
    }

    /**
     * 合并曝光类埋点
     * 使用场景：在列表 adapter 的 BaseAdapter.getView()时埋点
     *           如 public View getView(int position, View convertView, ViewGroup parent) {
     *            	mergeExpose(getWindow(), getFullSpmId(“XX”),""+position);
     *           	……
     *           }
     *
     * @param window	Activity或者iWidgetGroup,当iWidgetGroup时，run方法不能调用finishSelf方法，否则无法埋点。
     * @param spmId	SPMID,由“42810275.M88382.”和显示的id拼接而成
     * @param subCode	index值，列表中通过data数组position获得
     * @param excPrams	扩展参数,目前已经携带城市ID信息, 其他扩展参数用法参看代码示例
     */
    public static void mergeExpose(Object window, String spmId, String subCode, Map<String, String> excPrams, int index){
        // subCode and index go to the tracker's merged exposure as given, and the map gets the
        // same defaults as other events.
        if(isSpmSwitchCustom()){
            showDebugToast(window, "mergeExpose(window)");
            Object page = CommonUtils.convertWindow(window);
            SpmTracker.mergeExpose(page, prefixPageSpm(page, spmId), "LORREZO", subCode,checkParam4(excPrams),index);
        }
    }

    public static void mergeExpose(Object window, String spmId, Map<String, String> excPrams, int index){
        // Uses an empty subCode for callers that have none.
        mergeExpose(window,spmId,"",excPrams,index);
    }

    /**
     * 主动合并页面曝光
     * 使用场景：在页面出现数据，需要进行进行合并曝光时进行的手动注册
     *           如 private void queryBuySkuDetailSucc(HashMap<String, Object> outParams) {
     *            	mergeExpose(getWindow(), getFullSpmId(“XX”),excParams,"");
     *           	……
     *           }
     *
     * @param window
     * @param spmId
     * @param excParams
     * @param stringExcPrams
     */
    @Deprecated
    public static void mergeExpose(Object window, String spmId, Map<String, String> excParams, String... stringExcPrams) {

        // Uses the tracker overload without subCode or index, and ignores the varargs strings.
        if (isSpmSwitchCustom()) {

            showDebugToast(window, "mergeExpose(window)");
            Object page = CommonUtils.convertWindow(window);
            SpmTracker.mergeExpose(page, prefixPageSpm(page, spmId), "LORREZO",1, checkParam4(excParams));
        }
    }

    /**
     * 获取页面id
     *
     * @param window
     * @return
     */
    public static String getPageId(Object window) {


        // With header use switched off, this returns the fixed string "C_NOT_ALLOWED" rather than
        // null or empty, so callers that only check for null still receive a value.
        if (!isAllowedAddHeader()) {
            return "C_NOT_ALLOWED";
        }

        showDebugToast(window, "getPageId(window)");
        Object page = CommonUtils.convertWindow(window);
        return TrackerHelper.instance.getPageId(page);
    }

    /**
     * 获取轻端页面id
     * @param window
     * @return
     */
    @Deprecated
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static String getMiniPageId(Object window) {

        // Same gate and same marker string as getPageId.
        if (!isAllowedAddHeader()) {
            return "C_NOT_ALLOWED";
        }
    	
    	showDebugToast(window, "getMiniPageId(window)");
        Object page = CommonUtils.convertWindow(window);
        return TrackerHelper.instance.getMiniPageId(page);
    }

    /**
     * 获取当前页面的渠道信息
     * @param window
     * @return
     */
    public static String getPageChInfo(Object window) {
        // Unlike most neighbours, this has no switch check and no debug toast.
        return TrackerHelper.instance.getPageChInfo(CommonUtils.convertWindow(window));
    }

    /**
     * 获取上一个spm参数,用于自定义rpc请求头
     * @return
     */
    public static Map<String,String> getTracerInfo(Object window){
    	// Not gated by either switch; the map comes straight from the tracker for the converted
    	// page.
    	showDebugToast(window, "getTracerInfo(window)");
        return TrackerHelper.instance.getTracerInfo(CommonUtils.convertWindow(window));
    }

    /**
     * 获取上一个spm参数,用于自定义列表spm链路
     * @param window
     * @return
     */
    public static String getSrcSpm(Object window){
        showDebugToast(window, "getSrcSpm(window)");
    	return TrackerHelper.instance.getSrcSpm(CommonUtils.convertWindow(window));
    }
    
    /**
     * 更新上一个spm参数,用于自定义列表spm链路
     * @param window
     * @param srcSpm
     */
    public static void updateSrcSpm(Object window, String srcSpm){
    	showDebugToast(window, "updateSrcSpm(window)");
    	TrackerHelper.instance.upateSrcSpm(CommonUtils.convertWindow(window),srcSpm);
    }


    /**
     * 页面进入时进行聚合
     * 使用场景：在activity生命周期中的onCreate调用的地方，使用base类进行对于父activity的下属子页面的聚合
     *
     * @param activity	Activity或者iWidgetGroup,当iWidgetGroup时，run方法不能调用finishSelf方法，否则无法埋点。
     * @param spmId	SPMID,由“42810275.M88382.”和显示的id拼接而成
     */
    public static void pageOnCreate(Object activity, String spmId) {
        pageOnCreate(activity, spmId, null);
    }

    /**
     * 页面onCreate
     * 使用场景：在activity生命周期中的onCreate调用的地方，使用base类进行对于父activity的下属子页面的聚合[可选]
     *
     * @param activity	Activity或者iWidgetGroup,当iWidgetGroup时，run方法不能调用finishSelf方法，否则无法埋点。
     * @param spmId
     * @param pageId
     */
    public static void pageOnCreate(Object activity, String spmId, String pageId) {

        // The log and the toast run only in debug builds. The page is converted with the same flag
        // and pageId arguments used in pageOnResume and pageOnPause.
        if (isSpmSwitchCustom()) {
            if (CommonUtils.isDebug) {
                O2OLog.getInstance().debug("O2OBehaviour", "pageOnCreate spmId:" + spmId + ";window:" + activity);
                showDebugToast(activity, "pageOnCreate(window)");
            }

            SpmTracker.onPageCreate(CommonUtils.convertWindow(activity, true, pageId), spmId);
        }
    }

    /**
     * 页面进入Resume时进行聚合
     * 使用场景：在activity生命周期中的onResume调用的地方，使用base类进行spm收口[必须]
     *
     * @param activity
     * @param spmId
     */
    public static void pageOnResume(Object activity, String spmId) {
        pageOnResume(activity, spmId, null);
    }

    /**
     * 页面进入Resume时进行聚合
     * 使用场景：在activity生命周期中的onResume调用的地方，使用base类进行spm收口[必须]
     *
     * @param activity	Activity或者iWidgetGroup,当iWidgetGroup时，run方法不能调用finishSelf方法，否则无法埋点。
     * @param spmId
     * @param pageId
     */
    public static void pageOnResume(Object activity, String spmId, String pageId) {

        if (isSpmSwitchCustom()) {
            if (CommonUtils.isDebug) {
                O2OLog.getInstance().debug("O2OBehaviour", "pageOnResume spmId:" + spmId + ";window:" + activity);
                showDebugToast(activity, "pageOnResume(window)");
            }

            // Coordinates are refreshed on every resume before the tracker is told. Later events
            // on any page carry them until a later resume finds a location, and a null location
            // keeps the previous values.
            LBSLocation location = CommonUtils.getLastKnownLocation();
            if (location != null) {
                latitude = location.getLatitude() + "";
                longitude = location.getLongitude() + "";
            }

            SpmTracker.onPageResume(CommonUtils.convertWindow(activity, true, pageId), spmId);
        }
    }

    /**
     * 页面onPause
     * 使用场景：在activity生命周期中的onPause调用的地方，使用base类进行spm收口[必须]
     *
     * @param activity	Activity或者iWidgetGroup,当iWidgetGroup时，run方法不能调用finishSelf方法，否则无法埋点。
     * @param spmId
     * @param extendMap
     * @param nextActivity
     */
    public static void pageOnPause(Object activity, String spmId, HashMap<String, String> extendMap, String nextActivity) {
        pageOnPause(activity, spmId, extendMap, nextActivity, null);
    }

    /**
     * 页面onPause
     * 使用场景：在activity生命周期中的onPause调用的地方，使用base类进行spm收口[必须]
     *
     * @param activity
     * @param spmId
     * @param extendMap
     * @param nextActivity
     * @param pageId
     */
    public static void pageOnPause(Object activity, String spmId, HashMap<String, String> extendMap, String nextActivity, String pageId) {

        if (isSpmSwitchCustom()) {
            if (CommonUtils.isDebug) {
                O2OLog.getInstance().debug("O2OBehaviour", "pageOnPause spmId:" + spmId + ";window:" + activity);
                showDebugToast(activity, "pageOnPause(window)");
            }

            // The converted page goes to both the tracker and checkParam4, so this is the only
            // event in the class whose parameters include "srcSem".
            Object nForSpm = CommonUtils.convertWindow(activity, true, pageId);
            SpmTracker.onPagePause(nForSpm, spmId,"LORREZO", checkParam4(nForSpm,extendMap), nextActivity);
        }
    }

    /**
     * 页面进入onDestory时进行聚合
     * 使用场景：在activity生命周期中的onDestory调用的地方，使用base类进行页面资源的释放[必须]
     *
     * @param activity
     */
    public static void pageOnDestory(Object activity) {

        if (isSpmSwitchCustom()) {
            if (CommonUtils.isDebug) {
                O2OLog.getInstance().debug("O2OBehaviour", "pageOnDestory window:" + activity);
                showDebugToast(activity, "pageOnDestory(window)");
            }

            // The tracker page is destroyed first, then this window's trace ids are removed. Both
            // happen only while the switch is on, so with tracking off this window's saved trace
            // ids stay in the map.
            SpmTracker.onPageDestroy(CommonUtils.convertWindow(activity));

            clearTraceId(activity);
        }
    }

    public static void setViewSpmTag(String spmId, View view) {
        setViewSpmTag(spmId, view,false);
    }
    
    /**
     * 为只挂载有SPMID的view添加SPMID
     *
     * @param spmId
     * @param view
     */
    @Deprecated
    public static void setViewSpmTag(String spmId, View view, boolean isExpose) {

        // The debug log runs before the empty-id and null-view checks. The view's context then
        // serves as the page for spm prefixing.
        if (isSpmSwitchCustom()) {
            if (CommonUtils.isDebug) {
                O2OLog.getInstance().debug("O2OBehaviour", "setViewSpmTag spmId:" + spmId + ";view:" + view);
            }
            if(TextUtils.isEmpty(spmId) || view == null){
                return;
            }

            Object page = CommonUtils.convertWindow(view.getContext());
            SpmTracker.setViewSpmTag(view, prefixPageSpm(page, spmId),isExpose);
        }
    }

    /**
     * 点击后移除视图spm_tag
     *
     * @param view
     */
    public static void clearViewSpmTag(View view) {

        SpmTracker.clearViewSpmTag(view);
    }

    /**
     * 给弹出的选择框设置SpmTag。
     *
     * @param dialog
     * @param itemId
     */
    public static void setViewSpmTagForDialog(final Dialog dialog, final int itemId, final String spmId) {
        // The lookup is queued on the handler rather than run inline. If no handler exists yet,
        // one is created on the calling thread's looper, so that first call must come from a
        // thread that has a looper.
        if (isSpmSwitchCustom()) {
            if (handler == null) {
                handler = new Handler();
            }

            //延时runnable去处理
            handler.post(
                    new Runnable() {
                        @Override
                        public void run() {

                            // Only AUListDialog is handled; other dialog types do nothing. itemId
                            // is compared with the raw child index among rows currently attached
                            // to the ListView, and that child is tagged only if it is a
                            // RelativeLayout with id item_bg.
                            if (dialog instanceof AUListDialog) {
                                AUListDialog auListDialog = (AUListDialog) dialog;
                                if (auListDialog == null || StringUtils.isEmpty(spmId)) {
                                    return;
                                }

                                View decorView = auListDialog.getWindow().getDecorView();
                                if (decorView != null) {
                                    View listView = decorView.findViewById(R.id.dialog_listView);
                                    if (listView instanceof ListView) {
                                        ListView dialogListView = (ListView) listView;
                                        int childCount = dialogListView.getChildCount();
                                        for (int i = 0; i < childCount; i++) {
                                            View childAt = dialogListView.getChildAt(i);
                                            if (childAt instanceof RelativeLayout && childAt.getId() == R.id.item_bg && itemId == i) {
                                                // 找到对应child.设置Spm
                                                O2OLog.getInstance().debug("setSpmTag", "setAUListDialogSpmTag spmId:" + spmId + ";itemView:" + childAt);
                                                // Tags the first match and ends the search.
                                                setViewSpmTag(spmId, childAt);
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
            );
        }
    }

    /**
     * 给悬浮式菜单中的菜单项添加spmId
     *
     * @param auPopMenu
     * @param itemId
     */
    public static void setViewSpmTagForAUPopMenu(final AUPopMenu auPopMenu, final int itemId, final String spmId) {
    }

    /**
     * 给悬浮式菜单中的菜单项添加spmId
     *
     * @param auFloatMenu
     * @param itemId
     */
    public static void setViewSpmTagForAUFloatMenu(final AUFloatMenu auFloatMenu, final int itemId, final String spmId) {
    }

    /**
     * 给悬浮式菜单中的菜单项添加spmId
     *
     * @param appopMenu
     * @param itemId
     */
    public static void setViewSpmTagForAPPopMenu(APPopMenu appopMenu, final int itemId, final String spmId) {

        // Runs synchronously, unlike the dialog variant.
        if (!isSpmSwitchCustom()) {
            return;
        }

        if (appopMenu == null || StringUtils.isEmpty(spmId)) {
            return;
        }

        View view = appopMenu.getPopWindow().getContentView();
        if (view != null) {
            View listView = view.findViewById(com.alipay.mobile.ui.R.id.listView);
            if (listView instanceof LinearLayout) {
                LinearLayout dialogListView = (LinearLayout) listView;
                int childCount = dialogListView.getChildCount();
                // itemId counts only LinearLayout children with id item_bg, not raw positions.
                // With children [divider, item, divider, item], itemId 1 tags the child at index
                // 3.
                int menuItemCount = 0;
                for(int i=0;i<childCount;i++){
                    View view1 = dialogListView.getChildAt(i);
                    if(view1 instanceof LinearLayout && view1.getId() == com.alipay.mobile.ui.R.id.item_bg){
                        if ( itemId == menuItemCount++) {
                            // 找到对应child.设置Spm
                            setViewSpmTag(spmId, view1);
                            return;
                        }
                    }
                }
            }
        }

    }

    public static Object getTopPage() {
        return SpmTracker.getTopPage();
    }

    // region traceId处理
    /**
     * 保存目标Window以及response对象的traceId
     * @param targetWindow
     * @param response
     * @param traceId
     */
    public static void saveTraceId(Object targetWindow, Object response, String traceId) {
        // The key is the window string directly followed by the response string, with no
        // separator. A second save for the same pair replaces the earlier trace id.
        if (traceIdMap == null) {
            traceIdMap = new HashMap<>();
        }

        targetWindow = CommonUtils.convertWindow(targetWindow);
        String windowKey = CommonUtils.objectToString(targetWindow);
        String intriKey = CommonUtils.objectToString(response);
        traceIdMap.put(windowKey + intriKey, traceId);

        if (CommonUtils.isDebug) {
            O2OLog.getInstance().debug("O2OBehaviour", "saveTraceId totalsize:" + traceIdMap.size());
        }
    }

    /**
     * 获取某个window以及某个response的TraceId
     * @param response  这个response是在存储TraceId时候的对象
     * @return
     */
    public static String getTraceId(Object response) {
        // Matches keys by response suffix only, ignoring the window part, and returns the first
        // match in HashMap iteration order. If one response string was saved under several
        // windows, which one is returned isn't fixed. It returns null when nothing was saved or no
        // key matches.
        if (traceIdMap != null) {
            String reskey = CommonUtils.objectToString(response);
            O2OLog.getInstance().debug("O2OBehaviour", "getTraceId responseKey:" + reskey);

            for (String mapkey : traceIdMap.keySet()) {
                if (mapkey.endsWith(reskey)) {
                    O2OLog.getInstance().debug("O2OBehaviour", "getTraceId traceId:" + traceIdMap.get(mapkey));

                    return traceIdMap.get(mapkey);
                }
            }
        }
        return null;
    }

    /**
     * 移除某个window上所有的traceId
     * @param window
     */
    public static void clearTraceId(Object window) {
        // The window is converted the same way as in saveTraceId so the key prefixes line up.
        // Every key starting with that string is removed through the iterator, which allows
        // removal during traversal.
        if (traceIdMap != null) {
            window = CommonUtils.convertWindow(window);
            String windowKey = CommonUtils.objectToString(window);
            Iterator<Map.Entry<String, String>> it = traceIdMap.entrySet().iterator();

            while (it.hasNext()) {
                if (it.next().getKey().startsWith(windowKey)) {
                    it.remove();
                }
            }

            if (CommonUtils.isDebug) {
                O2OLog.getInstance().debug("O2OBehaviour", "clearTraceId totalsize:" + traceIdMap.size());
            }
        }
    }
    // endregion


    /**
     * 设置spm中的城市
     * @param cityCode
     * @param cityName
     * @param isManual
     * @param isResume
     */
    public static void notifyCityChanged(String cityCode, String cityName, boolean isManual, boolean isResume) {
        // An automatic change only fills an empty city, while a manual one always overwrites it. A
        // manual empty code therefore lets the next automatic change apply again.
        if (TextUtils.isEmpty(SpmMonitorWrap.cityId) || isManual) {
            SpmMonitorWrap.cityId = cityCode;
        }
        // The adapter is looked up again by reflection on every call. Any failure, including a
        // missing class loader or method, is caught and only logged, and the city id above has
        // already been stored by then.
        if (SpmMonitorWrap.isDataboardLoaded) {
            try {
                O2OLog.getInstance().debug("O2OBehaviour", "notifyCityChanged citycode:" + cityCode + ";cityname:" + cityName);
                final ClassLoader databoardClassLoader = LauncherApplicationAgent.getInstance().getBundleContext().findClassLoaderByBundleName("android-phone-wallet-databoard");
                Class<?> adapter = databoardClassLoader.loadClass("com.alipay.android.phone.wallet.databoard.AdapterForDataboard");
                Method method = adapter.getMethod("onCityChanged",
                        new Class[]{String.class, String.class, boolean.class, boolean.class});

                Object[] objects = new Object[]{cityCode, cityName, isManual, isResume};
                method.invoke(adapter, objects);
            } catch (Exception e) {
                O2OLog.getInstance().debug("databoardError", e.toString());
            }
        }
    }

    /**
     * 处理spm参数，添加默认字段
     *
     * @param pageWindow 页面对象
     * @param excParams
     * @return
     */
    public static Map<String, String> checkParam4(Object pageWindow, Map<String, String> excParams) {
        // In debug builds a caller-supplied "cityid" key throws. In release builds it is kept, but
        // overwritten below whenever a city is known.
        if (CommonUtils.isDebug && excParams != null && excParams.containsKey("cityid")) {
            throw new IllegalArgumentException("\"cityid\"是保留字段，扩展参数中key不能使用\"cityid\"");
        }

        // A new map is always returned, so the caller's map is not modified. For example,
        // {"shopId":"s1"} with city "c1", no coordinates, no page and the app not installed yields
        // {shopId=s1, cityid=c1, hasapp=0}.
        Map<String, String> mergeDataMap = new HashMap<String, String>();
        if (excParams != null && !excParams.isEmpty()) {
            mergeDataMap.putAll(excParams);
        }

        if (!TextUtils.isEmpty(cityId)) {
            mergeDataMap.put("cityid", cityId);
        }
        if (!TextUtils.isEmpty(latitude)) {
            mergeDataMap.put("_lat", latitude);
        }
        if (!TextUtils.isEmpty(longitude)) {
            mergeDataMap.put("_lot", longitude);
        }

        if (pageWindow != null) {
            mergeDataMap.put("srcSem", SemMonitorWrap.getSrcSem(pageWindow));
        }

        // Always set, so a caller's own "hasapp" value is replaced.
        mergeDataMap.put("hasapp", hasTaobaoDipei ? "1" : "0");

        return mergeDataMap;
    }

    /**
     * 处理spm参数，添加默认字段
     *
     * @param excParams
     * @return
     */
    public static Map<String, String> checkParam4(Map<String, String> excParams) {
        // Passes no page, so "srcSem" is never added through this overload.
        return checkParam4(null, excParams);
    }

    /**
     * 调试日志统计
     *
     * @param functionTag
     * @param sStartTime
     */
    public static void performance(String pageTag, String functionTag, String sStartTime) {

        // Skipped when either tag is empty; sStartTime goes into param3 as given.
        if (TextUtils.isEmpty(pageTag) || TextUtils.isEmpty(functionTag)) {
            return;
        }

        new Performance.Builder().setSubType("O2O_Lorrezo").setParam1(pageTag).setParam2(functionTag)
                .setParam3(sStartTime).performance(PerformanceID.MONITORPOINT_PERFORMANCE);
    }

    /**
     * @param pageTag
     * @param functionTag
     * @param param3
     */
    public static void performanceExt(String pageTag, String functionTag, String param3, String extKey,
                                      String extValue) {

        if (TextUtils.isEmpty(pageTag) || TextUtils.isEmpty(functionTag)) {
            return;
        }

        // Builds the same kind of record as performance() but fills it directly and sends it
        // through the monitor logger. The extra pair is added only when both key and value are
        // non-empty.
        Performance performace = new Performance();
        performace.setSubType("O2O_Lorrezo");
        performace.setParam1(pageTag);
        performace.setParam2(functionTag);
        performace.setParam3(param3);
        if (!TextUtils.isEmpty(extKey) && !TextUtils.isEmpty(extValue)) {
            performace.addExtParam(extKey, extValue);
        }

        LoggerFactory.getMonitorLogger().performance(PerformanceID.MONITORPOINT_PERFORMANCE, performace);
    }

    /**
     * 获取某页面顶部点击的SPM_ID信息，但是这个最好不用，因为可能会获取到全局广告的，而不是该页面的spm信息
     */
    public static String getLastSpmIdOfTopPage() {
        return TrackerHelper.instance.getLastClickSpmIdByPage(getTopPage());
    }
}

/*
 * Finds the spm id of the page behind a native RPC request and writes it into the request's
 * "pagets" header. handleRequest takes the top activity, which is looked up only when the
 * ui-deduce switch is on, and passes it to detectSpmOnRequestNativeUi. That method reads the
 * SpmTracker tracer info and takes the spm from its pagets entry. When pagets is missing and
 * deduction is enabled, it falls back to inspecting the UI object and its fragments. The switches
 * are read from config on each call: spm detection falls back to on and UI deduction to off.
 */
package com.alipay.android.phone.mobilesdk.abtest.spm;

import android.app.Activity;
import android.app.FragmentManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.alipay.android.launcher.core.IBaseWidgetGroup;
import com.alipay.android.phone.mobilesdk.abtest.util.CommonUtil;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcInvokeContext;
import com.alipay.mobile.framework.AlipayApplication;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Native spm detector
 */
public class NativeSpmDetector extends RpcHeaderSpmDetector {

    private static final String TAG = "darwin_NativeSpmDetector";

    /**
     * Returns the first non-empty page spm among at most the first 10 fragments. If none has one,
     * it returns the value of the last fragment checked, which may be null, "" or "-". A null or
     * empty list gives null.
     */
    private static String detectSpmForFragments(List<Fragment> fragments) {
        if (fragments != null && !fragments.isEmpty()) {
            String spmId = null;
            int index = 0;
            Iterator<Fragment> it = fragments.iterator();
            // check at most 10 fragments
            while (it.hasNext() && index < 10) {
                spmId = SpmTracker.getPageSpm(it.next());
                if (!TextUtils.isEmpty(spmId)) {
                    return spmId;
                }
                index++;
            }
            return spmId;
        } else {
            return null;
        }
    }

    private static String detectSpmForUi(Object paramObject) {
        String spmId;

        // Returns "" for a null UI object. A spm found directly on the object is returned as is;
        // only the fallback results below are normalised, so that null, "" and "-" all become "".
        if (paramObject == null) {
            spmId = "";
        } else {
            spmId = SpmTracker.getPageSpm(paramObject);
            if (TextUtils.isEmpty(spmId)) {
                // Fallbacks by type: a support Fragment uses its host activity, and a
                // FragmentActivity scans its support fragments. A plain Activity reads the
                // platform FragmentManager's private mActive field by reflection and treats it as
                // a fragment list, logging any exception and leaving the spm empty.
                // FragmentActivity is tested before Activity because it is also an Activity.
                if (paramObject instanceof Fragment) {
                    spmId = SpmTracker.getPageSpm(((Fragment) paramObject).getActivity());
                } else if (paramObject instanceof FragmentActivity) {
                    spmId = detectSpmForFragments(((FragmentActivity) paramObject).getSupportFragmentManager().getFragments());
                } else if (paramObject instanceof Activity) {
                    try {
                        FragmentManager fm = ((Activity) paramObject).getFragmentManager();
                        Field fld = fm.getClass().getDeclaredField("mActive");
                        fld.setAccessible(true);
                        spmId = detectSpmForFragments((List<Fragment>) fld.get(fm));
                    } catch (Exception e) {
                        LoggerFactory.getTraceLogger().error(TAG, "detectSpmForUi activity err:" + e);
                    }
                } else {
                    LoggerFactory.getTraceLogger().warn(TAG, "detectSpmForUi illegal ui");
                }
                if (TextUtils.isEmpty(spmId) || TextUtils.equals(spmId, "-")) {
                    LoggerFactory.getTraceLogger().warn(TAG, "detectSpmForUi spm still empty");
                    spmId = "";
                }
            }
        }
        return spmId;
    }

    public static String detectSpmOnRequestNativeUi(RpcInvokeContext paramRpcInvokeContext, Object paramObject) {
        String spm = "";
        // A null context or UI gives "". With UI deduction off, handleRequest always ends here,
        // because getCurrentNativeUi then returns null.
        if (paramRpcInvokeContext == null || paramObject == null) {
            return spm;
        }
        Map<String, String> spmTrackerMap = null;
        // For the class with this exact name, the tracer info comes from the launcher widget group
        // returned for the fixed id rather than from the object itself. With no getter registered,
        // the map stays null.
        if (paramObject.getClass().getName().equals("com.eg.android.AlipayGphone.AlipayLogin")) {
            // 如果是loginActivity，做个特殊处理
            IBaseWidgetGroup.TabLauncherViewGetter getter = IBaseWidgetGroup.getTabLauncherViewGetter();
            if (getter != null) {
                spmTrackerMap = SpmTracker.getTracerInfo(getter.getWidgetGroup("20000002"));
            }
        } else {
            // 常规路径
            spmTrackerMap = SpmTracker.getTracerInfo(paramObject);
        }
        // A pagets entry is parsed by the parent's getSpmFromRpcPagets, which keeps the part
        // before the first "__". The UI fallback runs only when pagets is absent, not when it
        // parses to "".
        if (spmTrackerMap != null && spmTrackerMap.containsKey("pagets")) {
            spm = getSpmFromRpcPagets(spmTrackerMap.get("pagets"));
        } else {
            if (isUiDeduceEnabled()) {
                spm = detectSpmForUi(paramObject);
            }
        }
        return spm;
    }

    /**
     * @return 当前顶层Activity，未开启或获取失败时为null
     */
    private static Activity getCurrentNativeUi() {
        Activity tmpAct = null;
        if (!isUiDeduceEnabled()) {
            return tmpAct;
        } else {
            // Any exception in this lookup chain yields null.
            try {
                tmpAct = AlipayApplication.getInstance()
                        .getMicroApplicationContext().getTopActivity().get();
            } catch (Exception localThrowable) {
                return tmpAct;
            }
        }
        return tmpAct;
    }

    /**
     * 处理原生rpc请求，将当前界面的spm写入请求头
     *
     * @param context
     * @param key
     * @return
     */
    static String handleRequest(RpcInvokeContext context, String key) {
        String spm = detectSpmOnRequestNativeUi(context, getCurrentNativeUi());
        setSpmToRpcRequestPagets(context, spm);
        return spm;
    }

    public static boolean isSpmDetectEnabled() {
        // Only the exact config value "true" enables detection; "true" is also the fallback passed
        // to the lookup.
        return CommonUtil.getConfigValue("darwin_native_spm_detect_enabled", "true").equals("true");
    }

    /**
     * 当界面上都没有spm时，是否需要根据界面前置页补充一个
     */
    private static boolean isUiDeduceEnabled() {
        // Off unless the config value is exactly "true"; "false" is the fallback passed in.
        return CommonUtil.getConfigValue("darwin_native_ui_deduce_enabled", "false").equals("true");
    }
}

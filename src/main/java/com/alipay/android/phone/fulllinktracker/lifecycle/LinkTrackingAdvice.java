/*
 * Aspect advice that acts on intercepted executions only; its call and around hooks do nothing.
 * Before a framework startApp, it creates a shadow page and writes its link id and target app id
 * into the caller's scene params bundle. Before an APM framework-finished signal, it reads that
 * link id back from the app's scene params and logs the given timestamp under it. After any of
 * five onReady methods, it resolves the target object's link id through the provider and logs a
 * business-ready stub. All work is wrapped so errors are only logged.
 */
package com.alipay.android.phone.fulllinktracker.lifecycle;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.alipay.android.phone.fulllinktracker.api.IFLApi;
import com.alipay.android.phone.fulllinktracker.api.component.IFLLinkIdProvider;
import com.alipay.android.phone.fulllinktracker.api.component.IFLLog;
import com.alipay.android.phone.fulllinktracker.api.diagnosis.IFLDiagnosisApi;
import com.alipay.android.phone.fulllinktracker.api.driver.IFLDriverApi;
import com.alipay.android.phone.fulllinktracker.api.util.FLConstants;
import com.alipay.mobile.aspect.Advice;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.monitor.track.spm.TrackerHelper;

public final class LinkTrackingAdvice implements Advice {

    private final IFLApi api;
    private final IFLDriverApi driverApi;
    private final IFLDiagnosisApi diagnosisApi;
    private final IFLLinkIdProvider linkIdProvider;
    private final IFLLog log;

    public LinkTrackingAdvice(IFLApi api, IFLDriverApi driverApi, IFLDiagnosisApi diagnosisApi,
                              IFLLinkIdProvider linkIdProvider, IFLLog log) {
        this.api = api;
        this.driverApi = driverApi;
        this.diagnosisApi = diagnosisApi;
        this.linkIdProvider = linkIdProvider;
        this.log = log;
    }

    @Override
    public final void onCallAfter(String targetSignature, Object targetObject, Object[] args) {
        // nothing to do
    }

    @Override
    public final Pair<Boolean, Object> onCallAround(String targetSignature, Object targetObject, Object[] args) {
        return null; // nothing to do
    }

    @Override
    public final void onCallBefore(String targetSignature, Object targetObject, Object[] args) {
        // nothing to do
    }

    @Override
    public final void onExecutionAfter(String targetSignature, Object targetObject, Object[] args) {
        try {
            // Matches exact signature strings, so the check depends on the framework reporting
            // signatures in precisely this form.
            if ("void com.alipay.mobile.framework.app.ui.BaseActivity.onReady(Bundle)".equals(targetSignature) ||
                    "void com.alipay.mobile.framework.app.fragment.BaseFragment.onReady(Bundle)".equals(targetSignature) ||
                    "void com.alipay.mobile.framework.app.ui.BaseFragmentActivity.onReady(Bundle)".equals(targetSignature) ||
                    "void com.alipay.mobile.framework.app.ActivityApplication.onReady(Bundle)".equals(targetSignature) ||
                    "void com.alipay.mobile.framework.app.fragment.FragmentApplication.onReady(Bundle)".equals(targetSignature)) {
                if (targetObject != null) {
                    // The tick is taken before the link id lookup, so the logged time stays close
                    // to the end of onReady.
                    final long currTick = SystemClock.elapsedRealtime();
                    String targetAppId = null;
                    // The app id is used only when the first argument is a Bundle with an appId
                    // entry. The fixed app id bails out entirely; it is the same id
                    // ActivityLifecycleTracker gives its specially named activity, which gets
                    // focus-based readiness there.
                    if (args != null && args.length > 0 && args[0] instanceof Bundle) {
                        final Bundle bundle = (Bundle) args[0];
                        targetAppId = bundle.getString("appId", null);
                        if ("20000001".equals(targetAppId)) {
                            return; // bail out
                        }
                    }
                    // The provider decides how targetObject maps to a link id. A
                    // CompositeLinkIdProvider falls back to a stable id, so unknown objects still
                    // log a stub.
                    final String linkId = linkIdProvider.getLinkIdByObject(targetObject);
                    if (TextUtils.isEmpty(linkId)) {
                        log.w("FLink.AFLPointCut", "processBizReadyEvent, can't find linkId.");
                    } else {
                        api.logStub("flt_pageEnd_bizReady", currTick, null, linkId);
                        if (!TextUtils.isEmpty(targetAppId)) {
                            diagnosisApi.onPageReady(targetAppId, linkId);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            log.e("FLink.AFLPointCut", "onExecutionAfter, unexpected error.", e);
        }
    }

    @Override
    public final Pair<Boolean, Object> onExecutionAround(String targetSignature, Object targetObject, Object[] args) {
        return null; // nothing to do
    }

    @Override
    public final void onExecutionBefore(String targetSignature, Object targetObject, Object[] args) {
        try {
            // startApp: hand the new linkId over to the target app via its scene params
            if ("void com.alipay.mobile.core.impl.MicroApplicationContextImpl.startApp(String, String, Bundle)".equals(targetSignature)) {
                // Expects (source, target, sceneParams). A null bundle fails the instanceof check,
                // so starts without scene params get no shadow page.
                if (args.length > 2 &&
                        args[1] instanceof String &&
                        args[2] instanceof Bundle) {
                    final String targetAppId = (String) args[1];
                    final Bundle sceneParams = (Bundle) args[2];
                    if (!TextUtils.isEmpty(targetAppId) && sceneParams != null) {
                        // A bundle that already carries a link id keeps it, so a repeated start
                        // with the same bundle opens no second shadow page.
                        final String previousLinkId = sceneParams.getString(FLConstants.getSceneParamsKeyOfLinkId(), null);
                        if (TextUtils.isEmpty(previousLinkId)) {
                            // The ids are written into the caller's own bundle, so they travel
                            // with the start request. The last clicked spm is logged as the click
                            // that led to it.
                            final String startToPageId = driverApi.startNewShadowPage();
                            sceneParams.putString(FLConstants.getSceneParamsKeyOfLinkId(), startToPageId);
                            sceneParams.putString(FLConstants.getSceneParamsKeyOfAppId(), targetAppId);
                            diagnosisApi.onShadowPageStart(targetAppId, startToPageId);
                            driverApi.logClick(TrackerHelper.instance.getLastClickSpmId());
                        } else {
                            log.d("FLink.AFLPointCut", "processStartAppEvent, repeat start app, linkId: " + previousLinkId);
                        }
                    } else {
                        log.w("FLink.AFLPointCut", "processStartAppEvent, params is absent, targetAppId: " + targetAppId + ", sceneParams: " + sceneParams);
                    }
                }
            } else if ("APM_FRAMEWORK_FINISHED".equals(targetSignature)) {
                // Expects (timestamp as Long, app). The given timestamp is logged as is rather
                // than a fresh tick.
                if (args.length > 1 &&
                        args[0] instanceof Long &&
                        args[1] instanceof MicroApplication) {
                    final MicroApplication microApplication = (MicroApplication) args[1];
                    final long timestamp = (Long) args[0];
                    if (microApplication != null && microApplication.getSceneParams() != null) {
                        final String linkId = microApplication.getSceneParams().getString(FLConstants.getSceneParamsKeyOfLinkId(), null);
                        // An app started without a link id in its scene params logs nothing here.
                        if (linkId != null) {
                            api.logStub("flt_appFrameworkFinish", timestamp, null, linkId);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // Errors, including a null args array, are logged and never propagate out of the hook.
            log.e("FLink.AFLPointCut", "onExecutionBefore, unexpected error.", e);
        }
    }
}

/*
 * Shows the barcode payment page by handing nearly all of its work to a BarcodeFragmentPage
 * presenter. The presenter is built in onCreate from the initial payStatus and the inherited pay
 * services. Lifecycle, pay-code and payment callbacks are then forwarded to it, and the root
 * layout is passed over in initViews. onCreate also starts two background tasks, a config-gated
 * real-name certification dialog and a location upload, and registers a leave-hint receiver that
 * onDestroy unregisters. When the page was opened from a tab launcher, it pauses that fragment on
 * create and resumes it on destroy, unless a config switch turns this off.
 */
package com.alipay.mobile.onsitepay9.payer.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RelativeLayout;

import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.AppLoadException;
import com.alipay.mobile.framework.app.fragment.FragmentApplication;
import com.alipay.mobile.monitor.track.TrackPageConfig;
import com.alipay.mobile.onsitepay.OnsitePayResources;
import com.alipay.mobile.onsitepay.payer.BarcodePayerFragmentApp;
import com.alipay.mobile.onsitepay9.biz.BizInitializer;
import com.alipay.mobile.onsitepay9.payer.widgets.OspTitleBar;
import com.alipay.mobile.onsitepay9.utils.DensityUtil2;
import com.alipay.mobile.onsitepay9.utils.LaunchStepRecorder;
import com.alipay.mobile.onsitepay9.utils.LeaveHintManager;
import com.alipay.mobile.onsitepay9.utils.MemberGradeEnum;
import com.alipay.mobile.onsitepay9.utils.OnsitepayTickTimer;
import com.alipay.mobile.onsitepay9.utils.ServiceLocator;
import com.alipay.mobile.onsitepaystatic.CachedLogger;
import com.alipay.mobile.aspect.advice.UploadLocationAdvice;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 条码Fragment
 */
@EFragment(resName = "barcode_pay_lite_fragment")
public class BarcodePayLiteFragment extends BaseTabFacePayFragment implements TrackPageConfig, SoundPayView {
    private static final String TAG = "BarcodePayLiteFragment";
    @ViewById(resName = "titleBar")
    OspTitleBar                        titleBar;
    @ViewById(resName = "barcode_main")
    RelativeLayout                     barcodeLayout;

    /**
     * Created in onCreate; most callbacks below use it without a null check, so they depend on
     * onCreate having already run.
     */
    private BarcodeFragmentPage        presenter;
    /**
     * Bound to the looper of the thread that constructs the fragment; notifyTabLauncher posts
     * through it so the tab launcher's pause or resume runs after the current callback returns.
     */
    private Handler                    handler = new Handler();
    /**
     * Kept so that onDestroy can unregister the same receiver that onCreate registered.
     */
    private BroadcastReceiver          receiver;

    /**
     * The page is tracked, but it supplies no page id and no extra parameters.
     */
    @Override
    public boolean isTrackPage() {
        return true;
    }

    @Override
    public String getPageSpmId() {
        return null;
    }

    @Override
    public Map<String, String> getExtParam() {
        return null;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);

        CachedLogger.debug(TAG, "onAttach()");

        LaunchStepRecorder.getInstance();
        // Ends the framework launch step and at once opens the init step under the same action, so
        // the gap between the two marks covers the fragment's own startup.
        LaunchStepRecorder.endStep("ACTION_LAUNCH_OSP", "STEP_FRAMEWORK_LAUNCH_OSP");

        LaunchStepRecorder.getInstance();
        LaunchStepRecorder.startStep("ACTION_LAUNCH_OSP", "STEP_OSP_INIT");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stopped at the end of initViews, so this tick measures the time from creation to the end
        // of view setup.
        OnsitepayTickTimer.startTick("FRAGMENT_START_6");

        /*
         * 条码页面初始Status
         */
        payStatus = "20000992";
        CachedLogger.debug(TAG, "onCreate()");
        // payStatus must be set first because it is passed at construction; the fragment itself is
        // passed three times, so the presenter can call back into it through several interfaces.
        presenter = new BarcodeFragmentPage(payStatus, activity, this, payFlow, payCodeService, loopService, this, payCodeHelper, this);

        // Runs before any views exist; the presenter receives its views later, through afterViews.
        presenter.onFragmentCreate();
        BizInitializer.clearWifiCache(activity);
        BackgroundExecutor.execute(new Runnable() {

            @Override
            public void run() {

                // Reads the config off the UI thread.
                final String realNameAlertSwitch = ServiceLocator.getConfigService().getConfig("ONSITEPAY_REALNAME_ALERT_SWITCH");
                // The dialog is shown when the switch is missing or holds anything but "FALSE",
                // compared ignoring case. For example, "false" suppresses it, while null or "true"
                // shows it.
                if (realNameAlertSwitch == null || "FALSE".compareToIgnoreCase(realNameAlertSwitch) != 0) {
                    if (!isLifecycleCallbackDisabled()) {
                        // The dialog has to be built on the UI thread, so it is posted there from
                        // the background task.
                        activity.runOnUiThread(new Runnable() { // 主线程里面弹出弹框

                            @Override
                            public void run() {
                                // The background task can finish after the fragment has lost its
                                // activity or the activity is closing; this check keeps the dialog
                                // off a dead window.
                                if (getActivity() != null && !getActivity().isFinishing()) {
                                    CachedLogger.debug(TAG, "提示认证信息");
                                    AUNoticeDialog auNoticeDialog = new AUNoticeDialog(activity, null, getString(OnsitePayResources.StringRes2.certified_tip),
                                        getString(OnsitePayResources.StringRes2.certified_immediately), getString(OnsitePayResources.StringRes2.certified_know));
                                    // The positive button starts another app; its first id matches
                                    // the initial payStatus. The other button gets no listener.
                                    auNoticeDialog.setPositiveListener(new AUNoticeDialog.OnClickPositiveListener() {

                                        @Override
                                        public void onClick() {
                                            try {
                                                Bundle bundle = new Bundle();
                                                bundle.putString("bizCode", "onsitepay");
                                                // A load failure is logged.
                                                LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp("20000992", "20000038", bundle);
                                            } catch (AppLoadException e) {
                                                CachedLogger.warn(TAG, "start certify app failed " + e);
                                            }
                                        }
                                    });
                                    auNoticeDialog.show();
                                }
                            }
                        });
                    }
                }
            }
        });
        // Pauses the tab launcher when this page came from it; onDestroy makes the matching resume
        // call.
        notifyTabLauncher(true);
        // 上传定位信息
        BackgroundExecutor.execute(new Runnable() {

            @Override
            public void run() {
                // Passes the name of the generated subclass rather than this class.
                UploadLocationAdvice.uploadLocation(BarcodePayLiteFragment_.class.getName());
            }
        });

        // init must run before registerReceiver; the listener is empty, so leave hints trigger
        // nothing in this fragment.
        LeaveHintManager.getInstance().init(getActivity());
        receiver = LeaveHintManager.getInstance().registerReceiver(getActivity(), new LeaveHintManager.LeaveHintListener() {

            @Override
            public void onLeaveHint() {

            }
        });

    }

    /**
     * The generated subclass reposts this call to the UI thread, so callers may invoke it from any
     * thread.
     */
    @UiThread
    public void onGetPayChannelDone(boolean success) {
        presenter.refreshShortcutPromo(success);
    }

    @AfterViews
    final protected void initViews() {
        CachedLogger.debug(TAG, "afterViews: ");
        if (getView() != null) {
            // A software layer turns off hardware acceleration for the whole fragment view.
            getView().setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        initTabs(activity, getView());
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, the title bar gets top padding equal to the status bar height,
            // which pushes its content below the status bar.
            titleBar.setPadding(0, DensityUtil2.getStatusBarHeight(activity), 0, 0);
        }

        RelativeLayout root = (RelativeLayout) getView().findViewById(OnsitePayResources.IdRes2.barcode_pay_fragment);
        // Second half of presenter setup: the presenter gets the root container only once the
        // views are injected.
        presenter.afterViews(root);
        OnsitepayTickTimer.stopTick("FRAGMENT_START_6");
    }

    @Override
    public void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentApplication fragmentApplication = this.getFragmentApplication();
        // Clears the jump-out flag on every resume; onAutoPaySuccess sets it, and while it is set
        // notifyTabLauncher does nothing.
        if (fragmentApplication instanceof BarcodePayerFragmentApp) {
            ((BarcodePayerFragmentApp) fragmentApplication).setBeginJumpOut(false);
        }
        presenter.onResume(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        CachedLogger.debug(TAG, "onStart: !!");
    }

    @Override
    public void onPause() {
        super.onPause();
        CachedLogger.debug(TAG, "onPause !!");
        presenter.onFragmentPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        CachedLogger.debug(TAG, " onStop");
        presenter.onFragmentStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CachedLogger.debug(TAG, " onDestroy");
        // 销毁presenter
        presenter.onFragmentDestroy();
        LeaveHintManager.getInstance().unregisterReceiver(getActivity(), receiver);
        // Resumes the tab launcher, unless the jump-out flag set by onAutoPaySuccess has not been
        // cleared by a later resume.
        notifyTabLauncher(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, data);
    }


    @Override
    public void onGetDynamicID(boolean networkError, String dynamicNumber, Map<String, String> extras) {
        CachedLogger.debug(TAG, "onGetDynamicID success=" + networkError + ", type=" + payCodeService.getDynamicOtpType());
        presenter.onGetDynamicIdResult(networkError, dynamicNumber, extras, loopService, active, this, this);
    }

    @Override
    public void onDelSeedAndIndexSuccess() {
        // Once the seed and index are deleted, the presenter schedules a new pay-code refresh.
        presenter.scheduleRefresh();
    }

    @Override
    public void onAutoPaySuccess(JSONObject resultPayCode) {
        // The jump-out flag is set after the presenter has handled the success, so onDestroy will
        // skip the tab launcher resume.
        presenter.onAutoPaySuccess(resultPayCode, this, payMode, appSource, getFragmentApplication());
        ((BarcodePayerFragmentApp) this.getFragmentApplication()).setBeginJumpOut(true);
    }

    @Override
    public void onPreAuthAutoPaySuccess(JSONObject resultPayCode) {
        // Forces the field to pre_auth before the presenter reads it.
        payMode = "pre_auth"; // 确保每次都是pre_auth
        presenter.onPreAuthAutoPaySuccess(resultPayCode, this, payMode, appSource, getFragmentApplication());
    }

    @Override
    public void onPreAuthConfirmPay(JSONObject resultPayCode, String payMode) {
        // The field is forced to pre_auth, but the parameter shadows it, so the presenter receives
        // the caller's payMode.
        this.payMode = "pre_auth"; // 确保每次都是pre_auth
        presenter.onPreAuthConfirmPay(resultPayCode, payMode, appSource);
        // The long connection is dropped once the pre-auth confirmation has been handed to the
        // presenter.
        presenter.disconnect();
    }

    @Override
    public void onNetWorkDisconnect() {
        presenter.disconnect();
    }

    @UiThread
    @Override
    public void onOpenUrl(JSONObject resultPayCode) {
        // Posted to the UI thread by the generated subclass.
        FragmentAdapter.openUrl(resultPayCode);
    }

    @Override
    public void setBackgroud(MemberGradeEnum grade) {
        DensityUtil2.setGradeBackground(grade, barcodeLayout);
    }

    @Override
    public void onSwitchOnlineCode() {
        presenter.switchOnlineCode(active);
    }

    /**
     * Returns true only when the config value equals "true", ignoring case. A missing service, a
     * missing value or any exception gives false.
     */
    private static final boolean isLifecycleCallbackDisabled() {
        boolean result = false;
        try {
            MicroApplicationContext mgr = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
            ConfigService cfgService = (ConfigService) mgr.findServiceByInterface(ConfigService.class.getName());
            if (cfgService != null) {
                result = "true".equalsIgnoreCase(cfgService.getConfig("barcode_disable_lifycycle_callback_supplement"));
            }
        } catch (Throwable e) {
        }
        return result;
    }

    /**
     * Acts only when the arguments give "TabLauncherFragment" as source and no jump-out is
     * pending. It calls onPause when pause is true and onResume otherwise, on the first matching
     * fragment only.
     */
    private void notifyTabLauncher(final boolean pause) {
        try {
            if (isLifecycleCallbackDisabled()) {
                return;
            }
            FragmentApplication app = getFragmentApplication();
            if (app instanceof BarcodePayerFragmentApp && !((BarcodePayerFragmentApp) app).getBeginJumpOut()) {
                Bundle bundle = getArguments();
                boolean comingFrom = false;
                if (bundle != null) {
                    comingFrom = "TabLauncherFragment".equals(bundle.getString("source"));
                }
                if (comingFrom) {
                    List<Fragment> fragments = getFragmentManager().getFragments();
                    if ((fragments != null) && (fragments.size() > 0)) {
                        for (int i = 0; i < fragments.size(); i++) {
                            final Fragment tabLauncher = fragments.get(i);
                            // A prefix match also catches subclasses whose names extend the base
                            // name, such as one with a trailing underscore.
                            if (tabLauncher.getClass().getSimpleName().startsWith("TabLauncherFragment")) {
                                handler.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        if (pause) {
                                            tabLauncher.onPause();
                                        } else {
                                            tabLauncher.onResume();
                                        }
                                    }
                                });
                                return;
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // Any failure is logged and swallowed, so a lifecycle callback is never aborted by
            // this helper.
            LogCatLog.e(TAG, e);
        }
    }

    @Override
    protected final String getFacePayAction() {
        // The action string this fragment supplies to the base class.
        return "com.alipay.longlink.TRANSFER_20000056";
    }

    @Override
    protected final void refreshPayCode() {
        // The base class's refresh hook is routed to the presenter's refresh request.
        presenter.sendRefreshRequest();
    }

    @Override
    public void dismissProgressDialog() {
        activityHelper.dismissProgressDialog();
    }

    @Override
    public void excutorDestory(long delay) {
        // A positive delay finishes the app after that many milliseconds; zero or a negative value
        // destroys it at once.
        if (delay > 0) {
            ((BarcodePayerFragmentApp) this.getFragmentApplication()).finishAppDelayed(delay);
        } else {
            this.getFragmentApplication().destroy(null);
        }
    }

    @Override
    public void showProgressDialog() {
        activityHelper.showProgressDialog(getString(OnsitePayResources.StringRes2.nowloading));
    }
}

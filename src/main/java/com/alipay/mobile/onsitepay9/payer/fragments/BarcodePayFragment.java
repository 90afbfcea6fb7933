/*
 * Hosts the barcode payment screen and hands almost all work to a BarcodeFragmentPage presenter.
 * Lifecycle callbacks, activity results, dynamic-ID results and payment callbacks go to it, while
 * the fragment supplies the views, the hosting activity and inherited services. onCreate builds
 * the presenter, so every other callback depends on onCreate having run first. onResume reads a
 * one-shot action extra from the activity intent, switches or preselects a pay channel, removes
 * the extra and then resumes the presenter.
 */
package com.alipay.mobile.onsitepay9.payer.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alipay.mobile.onsitepay.OnsitePayResources;
import com.alipay.mobile.onsitepay9.payer.widgets.OspTitleBar;
import com.alipay.mobile.onsitepay9.utils.DensityUtil2;
import com.alipay.mobile.onsitepay9.utils.FeatureSwitch;
import com.alipay.mobile.onsitepay9.utils.MemberGradeEnum;
import com.alipay.mobile.onsitepay9.utils.OnsitepayTickTimer;
import com.alipay.mobile.onsitepaystatic.CachedLogger;
import com.alipay.mobile.onsitepaystatic.ConfigUtilBiz;
import com.alipay.mobile.onsitepaystatic.OspPayChannelMode;
import com.alipay.mobile.statusbar.DefaultStatusBarConfig;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@EFragment(resName = "barcode_pay_fragment")
public class BarcodePayFragment extends BasicFacePayFragment implements SoundPayView {

    /**
     * Both come from the launching intent in onCreate and are null when the intent or the extra is
     * absent.
     */
    private String codeMode, bizType;
    /**
     * Created in onCreate; any call that reaches it before then throws NullPointerException.
     */
    private BarcodeFragmentPage presenter;
    @ViewById(resName = "channel_switch_container")
    ViewGroup channelSwitchContainer;
    @ViewById(resName = "titleBar")
    OspTitleBar titleBar;

    @Override
    protected final String getReceiverAction() {
        return "com.alipay.longlink.TRANSFER_20000056";
    }

    @UiThread
    public void setSwitchVisible(boolean visible) {
        presenter.refreshShortcutPromo(visible);
    }

    @AfterViews
    protected final void initViews() {
        // Adds top padding equal to the status bar height only when the status bar config supports
        // this activity, so the title bar is not drawn under the status bar.
        if (DefaultStatusBarConfig.getInstance().isSupport(getActivity().getClass().getName())) {
            titleBar.setPadding(0, DensityUtil2.getStatusBarHeight(activity), 0, 0);
        }
        // The first child of the content view must be a RelativeLayout; any other layout type
        // throws ClassCastException.
        final RelativeLayout container = (RelativeLayout) ((ViewGroup)activity.findViewById(android.R.id.content)).getChildAt(0);
        presenter.afterViews(container);
        // Stops the tick started in onCreate, timing the span from creation until the views are
        // bound.
        OnsitepayTickTimer.stopTick("FRAGMENT_START");
    }

    @Override
    protected final void refreshPayCode() {
        presenter.sendRefreshRequest();
    }

    @Override
    protected final void resetPayment() {
        presenter.onFaceSwitchClosed();
    }

    @Override
    public void dismissProgressDialog() {
        activity.dismissProgressDialog();
    }

    /**
     * The delay argument is ignored; the activity finishes at once.
     */
    @Override
    public void excutorDestory(long delayTime) {
        activity.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, data);
    }

    @Override
    public void onAutoPaySuccess(final JSONObject paymentResult) {
        presenter.onAutoPaySuccess(paymentResult, this, payMode, sourceAppId, activity.getActivityApplication());
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        OnsitepayTickTimer.startTick("FRAGMENT_START");
        CachedLogger.debug("BarcodePayFragment", "onCreate()");
        bizType = activity.getIntent() != null ? activity.getIntent().getStringExtra("bizType") : null;
        codeMode = activity.getIntent() != null ? activity.getIntent().getStringExtra("codeMode") : null;
        // userId gets its fixed value here because the presenter constructor needs it on the next
        // line.
        userId = "20000056";
        // The fragment is passed several times as different callback interfaces; controller,
        // payCodeService, loopService and otpAdapter are inherited fields.
        presenter = new BarcodeFragmentPage(userId, activity, this, controller, payCodeService, loopService, this, otpAdapter, this);
        presenter.onFragmentCreate();
        // Online codes are forced only when codeMode is exactly "force_online", bizType is
        // non-empty and its feature switch is not off. For example, "force_online" with an empty
        // bizType keeps the default mode.
        if ("force_online".equals(codeMode) && !TextUtils.isEmpty(bizType) && !FeatureSwitch.isSwitchedOff(bizType)) {
            payCodeService.setUseOnlineCode(true);
            presenter.dynamicKey = bizType;
        }
    }

    @Override
    public void onDelSeedAndIndexSuccess() {
        presenter.scheduleRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CachedLogger.debug("BarcodePayFragment", " onDestroy");
        presenter.onFragmentDestroy();
    }

    @Override
    public void onGetDynamicID(boolean isSuccess, String dynamicCode, Map<String, String> clearCodeProps) {
        CachedLogger.debug("BarcodePayFragment", "onGetDynamicID success="+isSuccess);
        presenter.onGetDynamicIdResult(isSuccess, dynamicCode, clearCodeProps, loopService, isPaying, this, this);
    }

    @Override
    public void onNetWorkDisconnect() {
        presenter.disconnect();
    }

    @Override
    @UiThread
    public void onOpenUrl(JSONObject result) {
        CachedLogger.debug("BarcodePayFragment", "onOpenUrl response="+result);
        FragmentAdapter.openUrl(result);
    }

    @Override
    public void onPause() {
        super.onPause();
        CachedLogger.debug("BarcodePayFragment", "onPause !!");
        presenter.onFragmentPause();
    }

    @Override
    public void onPreAuthAutoPaySuccess(JSONObject result) {
        // payMode is set before forwarding so the presenter receives "pre_auth". Because it is a
        // field, it also stays set for later calls such as onAutoPaySuccess.
        payMode = "pre_auth";
        presenter.onPreAuthAutoPaySuccess(result, this, payMode, sourceAppId, activity.getActivityApplication());
    }

    @Override
    public void onPreAuthConfirmPay(JSONObject data, String payTicketNo) {
        payMode = "pre_auth";
        presenter.onPreAuthConfirmPay(data, payTicketNo, sourceAppId);
    }

    @Override
    public void onReady(Bundle data) {
        activity.onReady(data);
    }

    @Override
    public void onResume() {
        // Becomes true when a channel action is handled, and is passed to the presenter's
        // onResume.
        boolean arg = false;
        super.onResume();
        CachedLogger.debug("BarcodePayFragment", "onResume");
        BarcodeFragmentPage pagePresenter = this.presenter;
        Intent intent = this.activity.getIntent();
        if (intent != null) {
            // Finds the configured channel whose channelIndex matches the extra. TextUtils.equals
            // treats two nulls as equal, so a missing extra matches a channel with a null index.
            if ("ACTION_SWITCH_PAY_CHANNEL".equals(intent.getStringExtra("action"))) {
                arg = true;
                String channelIndex = intent.getStringExtra("payChannelIndex");
                OspPayChannelMode mode = null;
                List<OspPayChannelMode> channels = ConfigUtilBiz.readChannelsInfo();
                if (channels != null) {
                    Iterator<OspPayChannelMode> iterator = channels.iterator();
                    while (iterator.hasNext()) {
                        OspPayChannelMode candidate = iterator.next();
                        if (TextUtils.equals(channelIndex, candidate.channelIndex)) {
                            mode = candidate;
                            break;
                        }
                    }
                }
                // If nothing matches, the current payChannel is kept, but setChannelVisible still
                // runs with a null mode.
                if (mode != null) {
                    this.presenter.payChannel = mode;
                }
                this.presenter.setChannelVisible(true, mode);
                this.presenter.startPayCodeRefresh();
                // Removing the extra makes the action one-shot, so a later resume with the same
                // intent does not switch again.
                intent.removeExtra("action");
                // Simulates a tap on the channel switch container, which fires whatever click
                // listener is attached to it.
                this.channelSwitchContainer.performClick();
            } else if ("ACTION_SHORTCUT_SWITCH_CHANNEL".equals(intent.getStringExtra("action"))) {
                arg = true;
                OspPayChannelMode shortcutChannel = ConfigUtilBiz.readShortcutChannelMode();
                // If no shortcut channel is stored, nothing is selected, but the extra is still
                // removed.
                if (shortcutChannel != null) {
                    this.presenter.initChannelSelector(false, shortcutChannel);
                    this.presenter.showChannelPriorityNotice(shortcutChannel);
                }
                intent.removeExtra("action");
            }
        }
        pagePresenter.onResume(arg);
    }

    @Override
    public void onStart() {
        super.onStart();
        CachedLogger.debug("BarcodePayFragment", " onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        CachedLogger.debug("BarcodePayFragment", " onStop");
        presenter.onFragmentStop();
    }

    @Override
    public void onSwitchOnlineCode() {
        presenter.switchOnlineCode(isPaying);
    }

    @Override
    public void setBackgroud(MemberGradeEnum memberGrade) {
        // Uses the same first-child container as initViews; here it only has to be a ViewGroup.
        final ViewGroup container = (ViewGroup)((ViewGroup)activity.findViewById(android.R.id.content)).getChildAt(0);
        DensityUtil2.applyGradeBackground(memberGrade, container);
    }

    @Override
    public void showProgressDialog() {
        activity.showProgressDialog(getString(OnsitePayResources.StringRes2.nowloading));
    }
}

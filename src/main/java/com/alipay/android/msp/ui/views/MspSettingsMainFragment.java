/*
 * Shows the payment settings main screen and keeps its fingerprint row, smart-wear rows and up to
 * three menu rows in step with server window data. onCreateView inflates the layout once and binds
 * views and listeners. It then either sends the settings request or a /forward/setting event for
 * the trade context found by bizId. updateViewData later fills the rows, the BlockEditModeUtil
 * switches and the fingerprint flags from the "data" JSON. displayFingerprintState turns
 * fingerprintEnabled, fingerprintOpen and the fingerprint manager's URLs and init error into one
 * of five looks for the fingerprint row. onResume and onHiddenChanged call refreshState and log
 * page create/destroy tracking, which pairs with onPause.
 */
package com.alipay.android.msp.ui.views;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.app.msp.R;
import com.alipay.android.msp.core.callback.MspNetCallback;
import com.alipay.android.msp.core.context.MspContextManager;
import com.alipay.android.msp.core.context.MspTradeContext;
import com.alipay.android.msp.core.frame.MspWindowFrame;
import com.alipay.android.msp.drivers.actions.ActionsCreator;
import com.alipay.android.msp.drivers.actions.EventAction;
import com.alipay.android.msp.drivers.actions.MspEventCreator;
import com.alipay.android.msp.framework.drm.DrmManager;
import com.alipay.android.msp.framework.hardwarepay.neo.ISmartPayCashierCallback;
import com.alipay.android.msp.framework.hardwarepay.neo.fingerprint.FingerprintCashierUpdate;
import com.alipay.android.msp.framework.hardwarepay.neo.fingerprint.MspFingerprintCashierManager;
import com.alipay.android.msp.framework.taskscheduler.TaskHelper;
import com.alipay.android.msp.plugin.manager.PhoneCashierMspEngine;
import com.alipay.android.msp.settings.SettingsSpm;
import com.alipay.android.msp.ui.presenters.MspSettingsPresenter;
import com.alipay.android.msp.ui.widget.dialog.FlybirdDialog;
import com.alipay.android.msp.ui.widget.dialog.FlybirdDialogEventDesc;
import com.alipay.android.msp.utils.BlockEditModeUtil;
import com.alipay.android.msp.utils.LogUtil;
import com.alipay.android.msp.utils.OrderInfoUtil;
import com.alipay.android.msp.utils.RedDotUtil;

import java.util.ArrayList;
import java.util.List;

public class MspSettingsMainFragment extends MspBaseFragment {
    CheckBox fingerprintCheckBox;
    /**
     * Whether the server reports fingerprint pay as switched on ("open" in bic_result); it drives
     * the checkbox state and which branch displayFingerprintState takes.
     */
    boolean fingerprintOpen;
    RelativeLayout fingerprintBlock;
    RelativeLayout watchBlock;
    RelativeLayout braceletBlock;
    TextView smartWearBlock;

    private View mRootView;
    private TextView titleView;
    private ImageView tipIcon;
    private TextView linkView;
    private TextView fingerprintTipView;
    private TextView fingerprintTitleView;
    private TextView sectionTitleView;
    /**
     * The vi arrays are parallel three-slot tables indexed by menu item position 0..2; slot i of
     * each refers to the same row, and updateViewData never writes past index 2.
     */
    View[] viItemViews = new View[3];
    TextView[] viTitleViews = new TextView[3];
    TextView[] viDescViews = new TextView[3];
    ImageView[] viRedDotViews = new ImageView[3];
    /**
     * Filled only for rows whose red dot RedDotUtil allowed to show; other slots stay null.
     */
    String[] viRedDotTokens = new String[3];
    /**
     * Set true each time onCreateView inflates the view and cleared by the first refreshState that
     * runs the background init, so that init path is taken at most once per inflation.
     */
    private volatile boolean pendingFingerprintInit = false;
    /**
     * Kept so onCreateView can reattach the row listeners when the view is inflated again; its
     * length is the row count updateViewData saw, at most 3.
     */
    private View.OnClickListener[] viItemClickListeners;
    /**
     * True only after updateViewData saw a visible fingerprint entry with an "open" key and the
     * fingerprint_degrade switch was off; displayFingerprintState does nothing while it is false.
     */
    boolean fingerprintEnabled = false;
    volatile boolean watchVisible = false;
    volatile boolean braceletVisible = false;
    /**
     * Timestamp in elapsedRealtime milliseconds of the last accepted click; only isFastClick
     * writes it.
     */
    long lastClickTime = 0;
    /**
     * Built once in the constructor and handed to the fingerprint manager whenever opening
     * fingerprint pay is requested.
     */
    public final ISmartPayCashierCallback fingerprintCashierCallback;

    /**
     * Expands the fingerprint row to show a clickable update hint under the title. The span covers
     * only the text after the prefix and its trailing space, so only that part reacts to taps.
     * forceUpdate chooses which pair of strings is used.
     */
    private void showFingerprintUpdateTip(boolean checked, String url, boolean isSamsung, boolean forceUpdate) {
        ViewGroup.LayoutParams layoutParams = this.fingerprintBlock.getLayoutParams();
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the row grows to fit the extra tip line.
        layoutParams.height = -2;
        this.fingerprintBlock.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) this.fingerprintTitleView.getLayoutParams();
        if (Build.VERSION.SDK_INT >= 17) {
            // 15 is RelativeLayout.CENTER_VERTICAL; dropping it lets the title sit above the tip
            // instead of centred. removeRule exists only from API 17, so older devices keep the
            // rule.
            layoutParams2.removeRule(15);
        }
        this.fingerprintTitleView.setLayoutParams(layoutParams2);
        this.fingerprintTipView.setVisibility(View.VISIBLE);
        String tipPrefix = !forceUpdate ? getActivity().getString(R.string.qr) + " " : getActivity().getString(R.string.qp) + " ";
        String tipText = tipPrefix + (!forceUpdate ? getActivity().getString(R.string.qs) : getActivity().getString(R.string.qq));
        SpannableString spannableString = new SpannableString(tipText);
        // 34 is Spanned.SPAN_EXCLUSIVE_INCLUSIVE.
        spannableString.setSpan(new FingerprintUpdateSpan(this, url, forceUpdate, isSamsung), tipPrefix.length(), tipText.length(), 34);
        this.fingerprintTipView.setText(spannableString);
        // -7829368 is android.graphics.Color.GRAY.
        this.fingerprintTipView.setTextColor(-7829368);
        // Without LinkMovementMethod the TextView would not pass taps to the span.
        this.fingerprintTipView.setMovementMethod(LinkMovementMethod.getInstance());
        this.fingerprintCheckBox.setChecked(checked);
        this.fingerprintCheckBox.setClickable(true);
    }

    // Returns true when called again within one second of the last accepted click.
    static boolean isFastClick(MspSettingsMainFragment fragment) {
        boolean fastClick;
        if (SystemClock.elapsedRealtime() - fragment.lastClickTime < 1000L) {
            fastClick = true;
        } else {
            fragment.lastClickTime = SystemClock.elapsedRealtime();
            fastClick = false;
        }
        return fastClick;
    }

    /**
     * Handles a tap on the fingerprint switch based on the current fingerprintOpen value, not the
     * checkbox state. When open, it asks for confirmation in a two-button dialog before closing.
     * When closed, a pending forced update takes priority over opening.
     */
    static void onFingerprintSwitchClicked(MspSettingsMainFragment fragment) {
        if (fragment.fingerprintOpen) {
            fragment.addClickSpm(SettingsSpm.Control.SettingMain_FingerprintBlock_Close.getId());
            String message = fragment.getActivity().getString(R.string.qt);
            String secondButtonText = fragment.getActivity().getString(R.string.qi);
            String firstButtonText = fragment.getActivity().getString(R.string.qh);
            List<FlybirdDialogEventDesc> list = new ArrayList<>();
            // Buttons are added in list order, first then second; the two listeners get this
            // fragment so they can act on it after the dialog closes.
            list.add(new FlybirdDialogEventDesc(firstButtonText, new CloseFingerprintFirstButtonListener(fragment)));
            list.add(new FlybirdDialogEventDesc(secondButtonText, new CloseFingerprintSecondButtonListener(fragment)));
            if (fragment.getActivity() != null) {
                FlybirdDialog.showDialog(fragment.getActivity(), null, message, list);
            }
        } else {
            fragment.addClickSpm(SettingsSpm.Control.SettingMain_FingerprintBlock_Open.getId());
            String forceUpdateUrl = MspFingerprintCashierManager.getInstance().getForceUpdateUrl();
            boolean isSamsung = MspFingerprintCashierManager.getInstance().isSamsung();
            if (!TextUtils.isEmpty(forceUpdateUrl)) {
                // The forced update starts instead of opening fingerprint pay;
                // displayFingerprintState then redraws the row with the force-update tip.
                FingerprintCashierUpdate.getInstance().startUpdate(fragment.getActivity(), forceUpdateUrl, true, isSamsung);
                fragment.displayFingerprintState();
            } else {
                // Opening runs through the manager against the presenter's activity, which must be
                // an MspBaseActivity for the cast to succeed; results come back through
                // fingerprintCashierCallback.
                MspFingerprintCashierManager.getInstance()
                        .openFingerprintPay(fragment.mBizId, (MspBaseActivity) fragment.mMspSettingsPresenter.getActivity(), fragment.fingerprintCashierCallback);
            }
        }
    }

    /**
     * Same layout change as the update tip, but shows the given error as plain, non-clickable
     * text.
     */
    final void showFingerprintError(boolean checked, String error) {
        ViewGroup.LayoutParams layoutParams = this.fingerprintBlock.getLayoutParams();
        layoutParams.height = -2;
        this.fingerprintBlock.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) this.fingerprintTitleView.getLayoutParams();
        if (Build.VERSION.SDK_INT >= 17) {
            layoutParams2.removeRule(15);
        }
        this.fingerprintTitleView.setLayoutParams(layoutParams2);
        this.fingerprintTipView.setVisibility(View.VISIBLE);
        this.fingerprintTipView.setText(error);
        // -65536 is android.graphics.Color.RED.
        this.fingerprintTipView.setTextColor(-65536);
        this.fingerprintCheckBox.setChecked(checked);
        this.fingerprintCheckBox.setClickable(true);
    }

    /**
     * Posts the refresh onto the UI thread so callers on any thread can use it; when the fragment
     * is not attached to an activity, nothing happens.
     */
    final void refreshFingerprintView() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new RefreshTask(this));
        }
    }

    /**
     * Chooses the fingerprint row's look in priority order: forced update, then normal update,
     * then not-open agreement hint, then init error, then the compact open state. It acts only
     * when fingerprintEnabled is true.
     */
    final void displayFingerprintState() {
        String initError = MspFingerprintCashierManager.getInstance().getInitError();
        String forceUpdateUrl = MspFingerprintCashierManager.getInstance().getForceUpdateUrl();
        String updateUrl = MspFingerprintCashierManager.getInstance().getUpdateUrl();
        boolean isSamsung = MspFingerprintCashierManager.getInstance().isSamsung();
        LogUtil.record(1, "MspSettingsMainFragment:displayFingerprintState", "fpInitError:" + initError);
        LogUtil.record(1, "MspSettingsMainFragment:displayFingerprintState", "fpForceUpdateUrl:" + forceUpdateUrl);
        LogUtil.record(1, "MspSettingsMainFragment:displayFingerprintState", "fpUpdateUrl:" + updateUrl);
        LogUtil.record(1, "MspSettingsMainFragment:displayFingerprintState", "isSamsung:" + isSamsung);
        // An empty update URL falls back to the manager's fallback URL, so the normal-update
        // branch can still trigger from it.
        if (TextUtils.isEmpty(updateUrl)) {
            updateUrl = MspFingerprintCashierManager.getInstance().getFallbackUpdateUrl();
            LogUtil.record(1, "MspSettingsMainFragment:displayFingerprintState", "2nd fpUpdateUrl:" + updateUrl);
        }
        if (this.fingerprintEnabled) {
            this.fingerprintBlock.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(forceUpdateUrl)) {
                if (this.fingerprintOpen) {
                    // While fingerprint is open, a forced update is started every time this state
                    // is displayed, not only when the switch is tapped.
                    FingerprintCashierUpdate.getInstance().startUpdate(getActivity(), forceUpdateUrl, true, isSamsung);
                }
                showFingerprintUpdateTip(this.fingerprintOpen, forceUpdateUrl, isSamsung, true);
            } else if (!TextUtils.isEmpty(updateUrl)) {
                showFingerprintUpdateTip(this.fingerprintOpen, updateUrl, isSamsung, false);
            } else if (!this.fingerprintOpen) {
                ViewGroup.LayoutParams layoutParams = this.fingerprintBlock.getLayoutParams();
                layoutParams.height = -2;
                this.fingerprintBlock.setLayoutParams(layoutParams);
                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) this.fingerprintTitleView.getLayoutParams();
                if (Build.VERSION.SDK_INT >= 17) {
                    layoutParams2.removeRule(15);
                }
                this.fingerprintTitleView.setLayoutParams(layoutParams2);
                this.fingerprintTipView.setVisibility(View.VISIBLE);
                String tipPrefix = getActivity().getString(R.string.qn) + " ";
                String tipText = tipPrefix + getActivity().getString(R.string.qo);
                SpannableString spannableString = new SpannableString(tipText);
                spannableString.setSpan(new AgreementSpanCallback(this), tipPrefix.length(), tipText.length(), 34);
                this.fingerprintTipView.setText(spannableString);
                this.fingerprintTipView.setTextColor(-7829368);
                this.fingerprintTipView.setMovementMethod(LinkMovementMethod.getInstance());
                this.fingerprintCheckBox.setChecked(false);
                this.fingerprintCheckBox.setClickable(true);
            } else if (!TextUtils.isEmpty(initError)) {
                showFingerprintError(this.fingerprintOpen, initError);
            } else {
                // Open with no update and no error: the row is fixed at 46 dp and the title is
                // re-centred. At density 3.0 that is (int)(46 * 3.0) = 138 px; when detached,
                // system resources supply the density.
                Context activity = getActivity();
                Resources resources = activity == null ? Resources.getSystem() : activity.getResources();
                ViewGroup.LayoutParams layoutParams3 = this.fingerprintBlock.getLayoutParams();
                layoutParams3.height = (int) (46.0f * resources.getDisplayMetrics().density);
                this.fingerprintBlock.setLayoutParams(layoutParams3);
                RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) this.fingerprintTitleView.getLayoutParams();
                layoutParams4.addRule(15);
                this.fingerprintTitleView.setLayoutParams(layoutParams4);
                this.fingerprintTipView.setVisibility(View.GONE);
                this.fingerprintCheckBox.setChecked(true);
                this.fingerprintCheckBox.setClickable(true);
            }
            // Only a healthy open state, with no init error and no forced update, starts the
            // background state task.
            if (this.fingerprintOpen && TextUtils.isEmpty(initError) && TextUtils.isEmpty(forceUpdateUrl)) {
                TaskHelper.execute(new FingerprintStateTask(this));
            }
        }
    }

    /**
     * Called on resume and on unhide. With the fingerprint_degrade switch off and the view freshly
     * inflated, it runs the background init once and skips the UI refresh. Otherwise it reposts
     * refreshFingerprintView.
     */
    private void refreshState() {
        boolean isDegrade = DrmManager.getInstance(getContext()).isDegrade("fingerprint_degrade", false, getContext());
        if (!isDegrade && this.pendingFingerprintInit) {
            TaskHelper.execute(new RefreshTimer(this));
            this.pendingFingerprintInit = false;
            // Logged under the onResume tag even when reached from onHiddenChanged.
            LogUtil.record(1, "MspSettingsMainFragment:onResume", "checkpoint6:new", "isFingerprintDegrade:" + isDegrade);
            return;
        }
        refreshFingerprintView();
        LogUtil.record(1, "MspSettingsMainFragment:onResume", "checkpoint6:old", "isFingerprintDegrade:" + isDegrade);
    }

    /**
     * Returns true, consuming the back press, only when BlockEditModeUtil reports an exit action
     * is needed; the /cashier/view event is sent only if a trade context exists for mBizId, but
     * true is returned either way.
     */
    public final boolean onBack() {
        boolean handled;
        if (BlockEditModeUtil.getInstance().ismNeedExitAction()) {
            JSONObject actionJson = JSON.parseObject("{\"action\":{\"name\":\"/cashier/view\"}}");
            MspEventCreator.getInstance();
            EventAction action = MspEventCreator.createEventAction(actionJson);
            MspTradeContext tradeContext = MspContextManager.getInstance().getTradeContextByBizId(this.mBizId);
            if (tradeContext != null) {
                ActionsCreator.get(tradeContext).sendEvent(action);
            }
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }

    @Override
    public boolean onBackPressed() {
        return onBack();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The root view is cached, so later calls return the same view and skip all binding and
        // the initial request below.
        if (this.mRootView == null) {
            this.mRootView = layoutInflater.inflate(R.layout.oJ, viewGroup, false);
            this.tipIcon = (ImageView) this.mRootView.findViewById(R.id.mu);
            this.titleView = (TextView) this.mRootView.findViewById(R.id.mB);
            this.linkView = (TextView) this.mRootView.findViewById(R.id.mw);
            this.fingerprintBlock = (RelativeLayout) this.mRootView.findViewById(R.id.my);
            this.watchBlock = (RelativeLayout) this.mRootView.findViewById(R.id.mE);
            this.braceletBlock = (RelativeLayout) this.mRootView.findViewById(R.id.mv);
            this.sectionTitleView = (TextView) this.mRootView.findViewById(R.id.nI);
            this.fingerprintCheckBox = (CheckBox) this.mRootView.findViewById(R.id.lu);
            this.smartWearBlock = (TextView) this.mRootView.findViewById(R.id.ou);
            this.fingerprintTipView = (TextView) this.mRootView.findViewById(R.id.nD);
            this.fingerprintTitleView = (TextView) this.mRootView.findViewById(R.id.nE);
            // Expects the arguments bundle set by newInstance; the bizId read here keys every
            // trade-context lookup in this class.
            this.mBizId = getArguments().getInt("bizId");
            this.sectionTitleView.setText(R.string.qZ);
            this.titleView.setOnClickListener(new TitleClickListener(this));
            this.viItemViews[0] = this.mRootView.findViewById(R.id.nJ);
            this.viItemViews[1] = this.mRootView.findViewById(R.id.nK);
            this.viItemViews[2] = this.mRootView.findViewById(R.id.nL);
            this.viTitleViews[0] = (TextView) this.mRootView.findViewById(R.id.mn);
            this.viTitleViews[1] = (TextView) this.mRootView.findViewById(R.id.mq);
            this.viTitleViews[2] = (TextView) this.mRootView.findViewById(R.id.mt);
            this.viDescViews[0] = (TextView) this.mRootView.findViewById(R.id.ml);
            this.viDescViews[1] = (TextView) this.mRootView.findViewById(R.id.mo);
            this.viDescViews[2] = (TextView) this.mRootView.findViewById(R.id.mr);
            this.viRedDotViews[0] = (ImageView) this.mRootView.findViewById(R.id.mm);
            this.viRedDotViews[1] = (ImageView) this.mRootView.findViewById(R.id.mp);
            this.viRedDotViews[2] = (ImageView) this.mRootView.findViewById(R.id.ms);
            // Reattaches listeners that updateViewData built before, limited to the three row
            // slots.
            if (this.viItemClickListeners != null) {
                int min = Math.min(this.viItemClickListeners.length, 3);
                for (int i = 0; i < min; i++) {
                    this.viItemViews[i].setVisibility(View.VISIBLE);
                    this.viItemViews[i].setOnClickListener(this.viItemClickListeners[i]);
                }
            }
            this.linkView.setOnClickListener(new TemplateCardDisplayer(this));
            this.tipIcon.setOnClickListener(new ReturnTipClickListener(this));
            this.watchBlock.setOnClickListener(new AgreementClickListener(this));
            this.braceletBlock.setOnClickListener(new ReturnTipSpanListener(this));
            this.fingerprintCheckBox.setOnTouchListener(new AgreementSpanListener(this));
            MspTradeContext tradeContext = MspContextManager.getInstance().getTradeContextByBizId(this.mBizId);
            if (tradeContext != null) {
                // A settings request sends the order info with a network callback and tells the
                // presenter, if set; any other trade context only gets a /forward/setting event
                // instead.
                if (OrderInfoUtil.isSettingsRequest(tradeContext)) {
                    ActionsCreator.get(tradeContext).sendRequest(tradeContext.getOrderInfo(), null, true, new MspNetCallback(tradeContext));
                    if (this.mMspSettingsPresenter != null) {
                        this.mMspSettingsPresenter.onSettingsRequested();
                    }
                } else {
                    JSONObject actionJson = JSON.parseObject("{\"action\":{\"name\":\"/forward/setting\"}}");
                    MspEventCreator.getInstance();
                    EventAction action = MspEventCreator.createEventAction(actionJson);
                    ActionsCreator.get(tradeContext).sendEvent(action);
                }
            }
            // Marks that the next refreshState should run the background init path.
            this.pendingFingerprintInit = true;
        }
        return this.mRootView;
    }

    public MspSettingsMainFragment() {
        // The callback holds this fragment, so one is created per instance.
        this.fingerprintCashierCallback = new FingerprintCashierCallback(this);
    }

    /**
     * Stores bizId in the arguments so onCreateView can read it, and registers the presenter as
     * the next-action listener.
     */
    public static MspSettingsMainFragment newInstance(int bizId, MspSettingsPresenter mspSettingsPresenter) {
        MspSettingsMainFragment mspSettingsMainFragment = new MspSettingsMainFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("bizId", bizId);
        mspSettingsMainFragment.setArguments(bundle);
        mspSettingsMainFragment.setOnNextActionListener(mspSettingsPresenter);
        mspSettingsMainFragment.setViewName("MspSettingsMainFragment");
        return mspSettingsMainFragment;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing again refreshes fingerprint state; hiding and showing also log destroy and
        // create page tracking, matching onPause and onResume.
        if (!hidden) {
            refreshState();
        }
        if (hidden) {
            PhoneCashierMspEngine.getInstance().walletSpmTrack(this, "Settings", null, "", SettingsSpm.Page.SettingMain.getId(), null, "destroy");
        } else {
            PhoneCashierMspEngine.getInstance().walletSpmTrack(this, "Settings", null, "", SettingsSpm.Page.SettingMain.getId(), null, "create");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        PhoneCashierMspEngine.getInstance().walletSpmTrack(this, "Settings", null, "", SettingsSpm.Page.SettingMain.getId(), null, "destroy");
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshState();
        PhoneCashierMspEngine.getInstance().walletSpmTrack(this, "Settings", null, "", SettingsSpm.Page.SettingMain.getId(), null, "create");
    }

    @Override
    public void onSaveChangeDataBack(String result) {
        super.onSaveChangeDataBack(result);
        // Any result without "status=0101", including null, triggers a fingerprint row refresh; a
        // result containing it leaves the row as is.
        if (result == null || !result.contains("status=0101")) {
            refreshFingerprintView();
        }
    }

    @Override
    public void updateViewData(MspWindowFrame mspWindowFrame) {
        // Ignores a null frame or one with no window data; the "data" object inside is read
        // without a null check.
        if (mspWindowFrame != null && mspWindowFrame.getWindowData() != null) {
            super.updateViewData(mspWindowFrame);
            this.mMspWindowFrame = mspWindowFrame;
            JSONObject data = this.mMspWindowFrame.getWindowData().getJSONObject("data");
            // switch_auto changes the auto-channel flags only when the key is present, but
            // switch_jfb below is always applied, and a missing key sets both jfb flags to false.
            if (data.containsKey("switch_auto")) {
                if (data.getBooleanValue("switch_auto")) {
                    BlockEditModeUtil.getInstance().setIsAutoChannel(true);
                    BlockEditModeUtil.getInstance().setIsAutoChannelDefault(true);
                } else {
                    BlockEditModeUtil.getInstance().setIsAutoChannel(false);
                    BlockEditModeUtil.getInstance().setIsAutoChannelDefault(false);
                }
            }
            if (data.getBooleanValue("switch_jfb")) {
                BlockEditModeUtil.getInstance().setmUseJfbCheck(true);
                BlockEditModeUtil.getInstance().setmUseJfbCheckDefault(true);
            } else {
                BlockEditModeUtil.getInstance().setmUseJfbCheck(false);
                BlockEditModeUtil.getInstance().setmUseJfbCheckDefault(false);
            }
            // Only the first menu group is used, and only its first three items. The listener
            // array is resized to that count, so a later update with fewer items shrinks it. A
            // null item leaves its slot's listener null and its row unchanged.
            if (data.containsKey("vi_result")) {
                JSONArray menuGroups = data.getJSONObject("vi_result").getJSONArray("menuGroups");
                if (menuGroups != null && !menuGroups.isEmpty()) {
                    JSONObject firstGroup = menuGroups.getJSONObject(0);
                    if (firstGroup != null) {
                        JSONArray menuItems = firstGroup.getJSONArray("menuItems");
                        if (menuItems != null) {
                            int min = Math.min(menuItems.size(), 3);
                            if (min > 0) {
                                // One exposure record per update for the whole menu block, and
                                // only if at least one item exists.
                                saveExposureSpm(SettingsSpm.Control.SettingMain_ViBlock_Exposure.getId());
                            }
                            this.viItemClickListeners = new View.OnClickListener[min];
                            for (int i = 0; i < min; i++) {
                                JSONObject menuItem = menuItems.getJSONObject(i);
                                if (menuItem != null) {
                                    this.viItemViews[i].setVisibility(View.VISIBLE);
                                    this.viTitleViews[i].setText(menuItem.getString("title"));
                                    this.viDescViews[i].setText(menuItem.getString("desc"));
                                    String url = menuItem.getString("url");
                                    // Each row's listener is given the item's url and its index,
                                    // so the listener can tell which row was tapped.
                                    this.viItemClickListeners[i] = new DatePickedCallback(this, url, i);
                                    this.viItemViews[i].setOnClickListener(this.viItemClickListeners[i]);
                                    if (menuItem.containsKey("extInfo")) {
                                        JSONObject extInfo = menuItem.getJSONObject("extInfo");
                                        if (extInfo != null && extInfo.containsKey("redDotToken")) {
                                            String redDotToken = extInfo.getString("redDotToken");
                                            // The red dot is keyed by the fixed group name
                                            // "viResult0", the row index and the token; when
                                            // hidden, any token stored from an earlier update
                                            // stays in place.
                                            if (this.viRedDotViews[i] != null && RedDotUtil.isShow("viResult0", i, redDotToken)) {
                                                this.viRedDotTokens[i] = redDotToken;
                                                this.viRedDotViews[i].setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            if (data.containsKey("bic_result")) {
                JSONObject bicResult = data.getJSONObject("bic_result");
                JSONObject fingerprint = bicResult.getJSONObject("fingerprint");
                JSONObject watch = bicResult.getJSONObject("watch");
                JSONObject bracelet = bicResult.getJSONObject("bracelet");
                // The fingerprint row is touched only when the device is supported and the entry
                // is visible with an "open" key; otherwise fingerprintEnabled and the row keep
                // their previous values.
                if (MspFingerprintCashierManager.getInstance().isSupported() && fingerprint != null && fingerprint.getBooleanValue("visibility") && fingerprint.containsKey("open")) {
                    boolean isDegrade = DrmManager.getInstance(getContext()).isDegrade("fingerprint_degrade", false, getContext());
                    this.fingerprintEnabled = !isDegrade;
                    if (this.fingerprintEnabled) {
                        this.fingerprintBlock.setVisibility(View.VISIBLE);
                        saveExposureSpm(SettingsSpm.Control.SettingMain_FingerprintBlock_Exposure.getId());
                        this.fingerprintOpen = fingerprint.getBooleanValue("open");
                        displayFingerprintState();
                        LogUtil.record(1, "MspSettingsMainFragment:updateViewData", "checkpoint8:new", "isFingerprintDegrade:" + isDegrade);
                    } else {
                        this.fingerprintBlock.setVisibility(View.GONE);
                        LogUtil.record(1, "MspSettingsMainFragment:updateViewData", "checkpoint8:old", "isFingerprintDegrade:" + isDegrade);
                    }
                }
                // A missing watch or bracelet object leaves that row and its visibility field as
                // they were, and those fields then feed the header check below.
                if (watch != null) {
                    this.watchVisible = watch.getBooleanValue("visibility");
                    if (this.watchVisible) {
                        saveExposureSpm(SettingsSpm.Control.SettingMain_SmartWearBlock_Watch_Exposure.getId());
                        this.watchBlock.setVisibility(View.VISIBLE);
                    } else {
                        this.watchBlock.setVisibility(View.GONE);
                    }
                }
                if (bracelet != null) {
                    this.braceletVisible = bracelet.getBooleanValue("visibility");
                    if (this.braceletVisible) {
                        saveExposureSpm(SettingsSpm.Control.SettingMain_SmartWearBlock_Bracelet_Exposure.getId());
                        this.braceletBlock.setVisibility(View.VISIBLE);
                    } else {
                        this.braceletBlock.setVisibility(View.GONE);
                    }
                }
                // The smart-wear header hides only when neither the watch nor the bracelet is
                // visible; one visible row is enough to show it.
                if (!this.watchVisible && !this.braceletVisible) {
                    this.smartWearBlock.setVisibility(View.GONE);
                } else {
                    this.smartWearBlock.setVisibility(View.VISIBLE);
                }
            }
            if (data.containsKey("switch_nopwd")) {
                // When the user has already changed the no-password switch, the server value does
                // not overwrite the stored default.
                if (BlockEditModeUtil.getInstance().isNopwdCheckChange()) {
                    BlockEditModeUtil.getInstance().ismNoPwdCheck();
                } else if (data.containsKey("switch_nopwd")) {
                    BlockEditModeUtil.getInstance().setmNopwdCheckcDefault(data.getBooleanValue("switch_nopwd"));
                }
            }
            // Deduct and channel block exposures are recorded on every accepted update, whatever
            // the data contains.
            saveExposureSpm(SettingsSpm.Control.SettingMain_DeductBlock_Exposure.getId());
            saveExposureSpm(SettingsSpm.Control.SettingMain_ChannelBlock_Exposure.getId());
        }
    }
}

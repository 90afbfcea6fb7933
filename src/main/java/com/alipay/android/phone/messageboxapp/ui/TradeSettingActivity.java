/*
 * Shows the trade-message settings screen: a title bar, a button that clears trade messages, and
 * one toggle row for each switch the server sends. onCreate stops early if the message-box info
 * service is missing. Otherwise it requests the switch config in CACHE_AND_RPC mode, so
 * initSwitchView can draw the cached switches first and redraw them when the network answer
 * arrives. Each toggle sends its new value through a profile RPC and reverts on any failure. On
 * success it patches the cached config, so the next cached render matches. The PUSH switch is kept
 * in fields so that updatePushNote, on every resume, can hide its toggle and show a link to system
 * app settings while notifications are off.
 */
package com.alipay.android.phone.messageboxapp.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.phone.ThreadHandler;
import com.alipay.android.phone.messageboxapp.R;
import com.alipay.android.phone.messageboxstatic.api.MsgboxInfoService;
import com.alipay.mmmbbbxxx.operation.MessageOperator;
import com.alipay.mmmbbbxxx.tracking.MessageTracker;
import com.alipay.messagebox.action.AppUtil;
import com.alipay.messagebox.action.MsgboxServiceHelper;
import com.alipay.mobile.antui.basic.AUAssistLabelView;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.beehive.rpc.BaseRpcResultProcessor;
import com.alipay.mobile.beehive.rpc.CacheMode;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcCache;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.commonui.widget.APAbsTableView;
import com.alipay.mobile.commonui.widget.APRadioTableView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobilebill.biz.rpc.notify.pb.PayHelperConfigPBRPCService;
import com.alipay.mobilebill.core.model.payhelper.PayHelperConfigReqPB;
import com.alipay.mobilebill.core.model.payhelper.PayHelperConfigResPB;
import com.alipay.mobilebill.core.model.payhelper.PayHelperProfileReqPB;
import com.alipay.mobilebill.core.model.payhelper.PayHelperProfileResPB;
import com.alipay.mobilebill.core.model.payhelper.PayHelperSwitchPB;

/**
 * 交易消息设置页面
 */
public class TradeSettingActivity extends BaseActivity {
    /**
     * LOG TAG.
     */
    private static final String TAG = TradeSettingActivity.class.getSimpleName();
    /**
     * normal biz type
     */
    private final String bizType = "BN";
    /**
     * 清空消息的button
     */
    private Button clearButton;
    /**
     * msgbox Info service
     */
    private MsgboxInfoService msgboxInfoService;

    private APTitleBar titleBar;

    /**
     * initSwitchView fills this with one inflated row per switch. When no row is added, it is
     * hidden and paddingView is shown instead.
     */
    LinearLayout switchLayout;
    View paddingView;

    public TradeSettingActivity(){
        super();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        msgboxInfoService = MsgboxServiceHelper.getMsgboxInfoService();
        // Without the service the screen finishes at once. Returning here skips setContentView, so
        // none of the view fields are assigned.
        if (msgboxInfoService == null) {
            LogCatUtil.error(TAG, "msgboxInfoService is null");
            finish();
            return;
        }

        setContentView(R.layout.activity_trade_setting);
        titleBar = (APTitleBar) findViewById(R.id.settingTitleBar);
        switchLayout = (LinearLayout) findViewById(R.id.switch_layout);
        paddingView = findViewById(R.id.padding);

        titleBar.setTitleText(getString(R.string.pay_message));
        titleBar.setGenericButtonVisiable(false);
        titleBar.setLeftButtonText("");
        titleBar.setBackButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        clearButton = (Button) findViewById(R.id.btn_clear_messages);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks for confirmation first. The cancel listener is empty, so dismissing the
                // dialog changes nothing.
                alert(null, getString(R.string.clear_trade_messages),
                    getString(R.string.clear_messages),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The confirmed clear work is queued on ThreadHandler's background
                            // task queue, not run inside the dialog callback.
                            ThreadHandler.getInstance().addBgTask(new Runnable() {
                                @Override
                                public void run() {
                                    Intent data = new Intent();
                                    data.putExtra("IS_CLEAR_DATE", "IS_CLEAR_DATE_VALUE");
                                    // Result code 1 with the IS_CLEAR_DATE extra is delivered to a
                                    // caller that started this screen for a result, once this
                                    // screen finishes.
                                    setResult(1,data);
                                    MessageOperator.showClearConfirmDialog(bizType, TradeSettingActivity.this);
                                    MessageTracker.trackMessageBoxClick();
                                    AUToast.makeToast(TradeSettingActivity.this, 0, getString(R.string.clear_message_already), 3000).show();
                                }
                            });
                        }
                    },
                    getString(R.string.alert_cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            }
        });

        // CACHE_AND_RPC lets onCacheSuccess render stored switches before onSuccess renders fresh
        // ones. Both paths go through initSwitchView, which clears the layout first, so the second
        // render replaces the first. The cache key must match the one read and written back in the
        // toggle's onSuccess.
        final RpcRunConfig config = new RpcRunConfig();
        config.cacheMode = CacheMode.CACHE_AND_RPC;
        config.cacheKey = "msgbox_switch_cache";
        config.cacheType = PayHelperConfigResPB.class;
        config.loadingMode = LoadingMode.UNAWARE;
        PayHelperConfigReqPB reqPB = new PayHelperConfigReqPB();
        reqPB.dataType = "switches";

        // ConfigRunnable receives reqPB as args[0] and makes the call. ConfigResultProcessor
        // judges whether the response counts as a success.
        RpcRunner.runWithProcessor(config, new ConfigRunnable(), new RpcSubscriber<PayHelperConfigResPB>(this){
            @Override
            protected void onSuccess(PayHelperConfigResPB result) {
                PayHelperConfigResPB payHelperConfigRes = result;
                initSwitchView(payHelperConfigRes);
            }

            @Override
            protected void onCacheSuccess(PayHelperConfigResPB result) {
                PayHelperConfigResPB payHelperConfigRes = result;
                initSwitchView(payHelperConfigRes);
            }
        }, new ConfigResultProcessor(), reqPB);
    }

    /**
     * These are set by initSwitchView only for the switch named PUSH. They stay null when no such
     * switch is shown, and then updatePushNote does nothing.
     */
    APRadioTableView pushSwitchView;
    TextView pushNoteView;

    PayHelperSwitchPB pushSwitch;

    /**
     * Rebuilds the switch list from a config response. It runs for both the cached result and the
     * network result, so it first drops the old rows and the PUSH references.
     */
    private void initSwitchView(final PayHelperConfigResPB payHelperConfigRes) {
        switchLayout.removeAllViews();
        pushSwitch = null;
        pushSwitchView = null;
        pushNoteView = null;
        // If switching is not allowed, or the list is null or empty, the whole list is hidden and
        // the padding view is shown instead.
        if(!payHelperConfigRes.switchAllowed || payHelperConfigRes.switches == null || payHelperConfigRes.switches.isEmpty()){
            switchLayout.setVisibility(View.GONE);
            paddingView.setVisibility(View.VISIBLE);
            return;
        }
        for(final PayHelperSwitchPB switchItem: payHelperConfigRes.switches){
            // A null entry gets no inflated layout, so it is skipped and adds no row.
            LinearLayout layout = switchItem == null? null:
                    (LinearLayout) View.inflate(TradeSettingActivity.this, R.layout.layout_switch, null);
            if(layout != null){
                final APRadioTableView table = (APRadioTableView) layout.findViewById(R.id.switch_table_view);
                final AUAssistLabelView tips = (AUAssistLabelView) layout.findViewById(R.id.switch_tips);
                if(TextUtils.equals(switchItem.name, "PUSH")){
                    // The PUSH fields are set before the note is handled below, because
                    // updatePushNote reads them.
                    pushSwitch = switchItem;
                    pushSwitchView = table;
                    pushNoteView = tips;
                }
                // enabled is a Boolean that may be null, and null counts as off: enabled null
                // gives checked false.
                final boolean checked = switchItem.enabled != null && switchItem.enabled;
                // The toggle is set before the listener is attached further down, so this initial
                // state does not send a profile update.
                table.getToggleButton().setChecked(checked);
                table.setLeftText(switchItem.label);
                if(TextUtils.isEmpty(switchItem.note)){
                     tips.setVisibility(View.GONE);
                } else {
                    tips.setVisibility(View.VISIBLE);
                    tips.setText(switchItem.note);
                    // For PUSH, updatePushNote may replace the plain note with the
                    // notifications-off text and a settings link, and may hide the toggle.
                    if(TextUtils.equals(switchItem.name, "PUSH")){
                        updatePushNote();
                    }
                }
                table.setOnSwitchListener(new APAbsTableView.OnSwitchListener() {
                    @Override
                    public void onSwitchListener(final boolean checked, View buttonView) {
                        if(TextUtils.equals(switchItem.name, "PUSH")){
                            MessageTracker.trackBehavorFlag(checked);
                        }
                        // Each change sends one profile RPC, with the switch name as key and the
                        // new state as text. For example, turning PUSH on sends key PUSH with
                        // value "true".
                        final RpcRunConfig config = new RpcRunConfig();
                        config.loadingMode = LoadingMode.TITLEBAR_LOADING;
                        final PayHelperProfileReqPB reqPB = new PayHelperProfileReqPB();
                        reqPB.key = switchItem.name;
                        reqPB.value = String.valueOf(checked);
                        RpcRunner.runWithProcessor(config, new ProfileRunnable(), new RpcSubscriber<PayHelperProfileResPB>(TradeSettingActivity.this){

                            @Override
                            protected void onNetworkException(Exception e, RpcTask task) {
                                super.onNetworkException(e, task);
                                if(table != null){
                                    table.getToggleButton().setChecked(!checked);
                                }
                            }

                            @Override
                            protected void onNotNetworkException(Exception e, RpcTask task) {
                                super.onNotNetworkException(e, task);
                                if(table != null){
                                    table.getToggleButton().setChecked(!checked);
                                }
                            }

                            @Override
                            protected void onException(Exception e, RpcTask task) {
                                super.onException(e, task);
                                if(table != null){
                                    table.getToggleButton().setChecked(!checked);
                                }
                            }

                            @Override
                            protected void onFail(PayHelperProfileResPB payHelperProfileRes) {
                                super.onFail(payHelperProfileRes);
                                if(table != null){
                                    table.getToggleButton().setChecked(!checked);
                                }
                                // Only onFail shows the server's desc text. The exception paths
                                // just revert the toggle after the superclass call.
                                if(payHelperProfileRes != null ){
                                    toast(payHelperProfileRes.desc, Toast.LENGTH_SHORT);
                                }
                            }

                            @Override
                            protected void onSuccess(PayHelperProfileResPB result) {
                                // Patches the cached config so that the next CACHE_AND_RPC load
                                // shows the new value. Only the first switch with the same name is
                                // updated and written back. Nothing is written if the cache is
                                // empty or has no matching name.
                                PayHelperConfigResPB payHelperConfigRes = (PayHelperConfigResPB) RpcCache.get("msgbox_switch_cache", PayHelperConfigResPB.class);
                                if(payHelperConfigRes != null && payHelperConfigRes.switches != null && !payHelperConfigRes.switches.isEmpty()){
                                    for(PayHelperSwitchPB switchPB : payHelperConfigRes.switches){
                                        if(TextUtils.equals(switchPB.name, switchItem.name)){
                                            switchPB.enabled = checked;
                                            RpcCache.put(payHelperConfigRes, "msgbox_switch_cache");
                                            break;
                                        }
                                    }
                                }
                            }
                        }, new ProfileResultProcessor(), reqPB);
                    }
                });
            }
            if(layout != null){
                switchLayout.addView(layout);
            }
        }

        // Every entry may have been null, so the child count, not the list size, decides whether
        // the list is shown.
        if(switchLayout.getChildCount() == 0){
            switchLayout.setVisibility(View.GONE);
            paddingView.setVisibility(View.VISIBLE);
        } else {
            switchLayout.setVisibility(View.VISIBLE);
            paddingView.setVisibility(View.GONE);
        }
    }

    protected static final class ConfigRunnable implements RpcRunnable {

        @Override
        public Object execute(Object... args) {
            // args[0] is the request passed last to runWithProcessor.
            PayHelperConfigReqPB req = (PayHelperConfigReqPB) args[0];
            PayHelperConfigPBRPCService service = MicroServiceUtil.getRpcProxy(PayHelperConfigPBRPCService.class);
            return service.getPayHelperConfig(req);
        }
    }

    protected static final class ConfigResultProcessor extends BaseRpcResultProcessor {

        @Override
        public boolean isSuccess(Object result) {
            PayHelperConfigResPB payHelperConfigRes = (PayHelperConfigResPB) result;
            // succ is a Boolean, so a null response or a null succ counts as failure, the same as
            // false.
            return payHelperConfigRes != null && payHelperConfigRes.succ != null && payHelperConfigRes.succ;
        }
    }

    protected static final class ProfileRunnable implements RpcRunnable {

        @Override
        public Object execute(Object... args) {
            // The request arrives as args[0] from runWithProcessor, the same way as in
            // ConfigRunnable.
            PayHelperProfileReqPB req = (PayHelperProfileReqPB) args[0];
            PayHelperConfigPBRPCService service = MicroServiceUtil.getRpcProxy(PayHelperConfigPBRPCService.class);
            return service.setPayHelperProfile(req);
        }
    }

    protected static final class ProfileResultProcessor extends BaseRpcResultProcessor {

        @Override
        public boolean isSuccess(Object result) {
            PayHelperProfileResPB payHelperProfileRes = (PayHelperProfileResPB) result;
            // Same rule as the config check: only a non-null response with succ true is a success.
            return payHelperProfileRes != null && payHelperProfileRes.succ != null && payHelperProfileRes.succ;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the service reference obtained in onCreate.
        msgboxInfoService = null;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rechecks notification status each time the screen returns, for example after coming back
        // from the app-details screen opened by SettingsSpan.
        updatePushNote();
    }

    /**
     * Shows the PUSH note in one of two forms, depending on whether the app's notifications are
     * enabled. It does nothing until initSwitchView has set all three PUSH fields.
     */
    final void updatePushNote() {
        if(pushSwitch != null && pushSwitchView != null && pushNoteView != null){
            if(TextUtils.isEmpty(pushSwitch.note))
                 pushNoteView.setVisibility(View.GONE);
            else {
                pushNoteView.setVisibility(View.VISIBLE);
                pushNoteView.setText(pushSwitch.note);

                // With notifications on, the toggle shows next to the plain note. With them off,
                // the toggle is hidden and the note becomes closedNote followed by a tappable
                // actionLabel.
                if(AppUtil.areNotificationsEnabled(this)){
                    pushSwitchView.getToggleButton().setVisibility(View.VISIBLE);
                } else {
                    pushSwitchView.getToggleButton().setVisibility(View.GONE);

                    String note = pushSwitch.closedNote + pushSwitch.actionLabel;
                    SpannableString spFirst = new SpannableString(pushSwitch.closedNote + pushSwitch.actionLabel);

                    // The span range covers exactly the actionLabel suffix. For example,
                    // closedNote "AB" and actionLabel "CDE" give the note "ABCDE", start 5 - 3 = 2
                    // and end 5.
                    int start = note.length() - pushSwitch.actionLabel.length();
                    int end = note.length();
                    spFirst.setSpan(new ForegroundColorSpan(0xFF108EE9), start, end , Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    // LinkMovementMethod lets the TextView pass taps to the SettingsSpan set
                    // below. Without it the label would be coloured but not clickable.
                    pushNoteView.setMovementMethod(LinkMovementMethod.getInstance());
                    // Tapping the label runs SettingsSpan.onClick, which opens this app's details
                    // page in system settings.
                    spFirst.setSpan(new SettingsSpan(TradeSettingActivity.this), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    pushNoteView.setText(spFirst);
                }
            }
        }
    }
}

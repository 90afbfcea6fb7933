/*
 * Lets the user open, change or cancel automatic repayment for one credit card. After view
 * injection, init reads the card from the launching intent. It then starts an RPC for the card's
 * current auto-deduct settings and a background read of a cached config flag that picks the
 * payment-way row style. processDeductInfo fills the repayment way, reminder phone and deduction
 * day from the response; whether the stored response has a non-empty deductId selects "open" or
 * "modify" mode everywhere on the screen. Confirm runs an optional sign alert, a real-name check
 * and verification before submitModify sends the sign-up or modify RPC, while cancel verifies and
 * sends the unsign RPC, both ending by posting a card event and finishing.
 */
package com.alipay.ccrapp.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.ccrapp.ResourceIds;
import com.alipay.ccrapp.action.CardAddedEvent;
import com.alipay.ccrapp.data.CardListPersister;
import com.alipay.ccrapp.service.VerifyFlow;
import com.alipay.ccrapp.cache.CardConfigCache;
import com.alipay.mobile.beehive.rpc.RpcCache;
import com.alipay.ccrapp.constants.MonitorContants;
import com.alipay.ccrapp.enums.CCROldUserBehavorEnum;
import com.alipay.ccrapp.rpc.CreditCardRpcHolder;
import com.alipay.ccrapp.util.BankCardUtils;
import com.alipay.ccrapp.util.CcrLogger;
import com.alipay.ccrapp.util.ConfigStore;
import com.alipay.ccrapp.util.ErrorLogger;
import com.alipay.ccrapp.util.JsonLogUtils;
import com.alipay.ccrapp.util.MonitorReporter;
import com.alipay.ccrapp.util.ResourceTextHelper;
import com.alipay.ccrapp.util.UserBehaviorLogger;
import com.alipay.ccrapp.widget.BankCardHeaderView;
import com.alipay.ccrprod.biz.rpc.vo.request.GetAutoDeductInfoReqVO;
import com.alipay.ccrprod.biz.rpc.vo.request.SignupAutoDeductReqVO;
import com.alipay.ccrprod.biz.rpc.vo.request.UnsignAutoDeductReqVO;
import com.alipay.ccrprod.biz.rpc.vo.response.GetAutoDeductInfoRespVO;
import com.alipay.ccrprod.biz.rpc.vo.response.SignupAutoDeductRespVO;
import com.alipay.ccrprod.biz.rpc.vo.response.UnsignAutoDeductRespVO;
import com.alipay.ccrprod.biz.shared.vo.ConfigInfo;
import com.alipay.ccrprod.biz.shared.vo.CreditCardInfo;
import com.alipay.ccrprod.biz.shared.vo.UserCardInfo;
import com.alipay.mobile.antui.iconfont.AUIconView;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.util.JumpUtil;
import com.alipay.mobile.common.helper.HideUtils;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobile.commonui.widget.APCheckBox;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APScrollView;
import com.alipay.mobile.commonui.widget.APTableView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.BindPhoneCallBack;
import com.alipay.mobile.framework.service.ext.security.BindPhoneService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.ui.R;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.io.Serializable;

@EActivity(resName = "ccr_deduct_set")
public class CcrDeductSettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Log tag used by the RPC logging calls on this screen.
     */
    static final String TAG = CcrDeductSettingActivity.class.getSimpleName();
    @ViewById(resName = "title_name")
    protected APTitleBar    titleBar;
    @ViewById(resName = "cr_deduct_set_scrollview")
    protected APScrollView  scrollView;
    @ViewById(resName = "card_header")
    protected BankCardHeaderView cardHeader;
    @ViewById(resName = "agree_layout")
    protected APLinearLayout agreeLayout;
    @ViewById(resName = "cr_deduct_set_scrollview")
    protected APScrollView deductScrollView;
    @ViewById(resName = "ccr_SelectAutopaywayTableView")
    protected APTableView   autoPayWayView; // 自动还款设置界面上选择支付方式的控件
    @ViewById(resName = "ccr_SelectRemindywayTableView")
    protected APTableView   remindWayView; // 提醒手机号
    @ViewById(resName = "ccr_change_bind_phone_link")
    protected APTextView    changeBindPhoneLink;
    @ViewById(resName = "ccr_AutopayDate")
    protected APTableView   autoPayDateView; // 自动还款设置界面上自动还款时间的控件
    @ViewById(resName = "ccr_CheckboxWithLinkText")
    protected TextView    checkboxLinkText;
    @ViewById(resName = "ccr_NewLinkText")
    protected TextView    newLinkText;
    @ViewById(resName = "agree_checkbox")
    protected APCheckBox    agreeCheckBox;
    @ViewById(resName = "confirm_btn")
    protected Button      confirmButton;
    @ViewById(resName = "cancel_auto_pay")
    protected APButton      cancelAutoPayButton;
    @ViewById(resName = "ccr_deductdate_prompt")
    protected APTextView    deductDatePrompt;    
    @ViewById(resName = "contract_pay_desc")
    protected APTextView    contractPayDesc;
    @ViewById(resName = "free_amount_tip_container")
    protected LinearLayout freeAmountTipContainer;
    @ViewById(resName = "free_amount_tip_icon")
    protected AUIconView freeAmountTipIcon;   
    @ViewById(resName = "free_amount_tip")
    protected TextView freeAmountTip;     
    /**
     * Set in init; every RPC runnable reads it on the worker thread, so no request can be made
     * before init has run.
     */
    CreditCardRpcHolder   deductRpcService;
    /**
     * Taken from the "cardId" intent extra; sent in all three requests and posted with
     * CardAddedEvent.
     */
    String                cardId;
    private CreditCardInfo cardInfo;
    private UserCardInfo userCardInfo;
    /**
     * Recomputed only by checkChanged while deductInfo is loaded; onBackPressed reads it in modify
     * mode to decide whether to ask before leaving.
     */
    private boolean       hasChanges;
    /**
     * 用户输入的信息
     */
    private String        debitType;
    /**
     * Day of month, counted from 1; -1 means no day chosen, which shows the placeholder text and
     * keeps confirm disabled in open mode.
     */
    int                   remindDay = -1;
    /**
     * Day loaded from the server; checkChanged compares remindDay against it to detect an edit.
     */
    private int           originalRemindDay = -1;
    /**
     * Starts empty and is only replaced by showRemindPhone with a number of at least 8 characters,
     * so empty means no usable phone is known.
     */
    private String        remindPhone = "";
    /**
     * Read only when opening, to derive the default deduction day.
     */
    private String        dueDate; // 信用卡到期还款日
    /**
     * Set when the real-name alert is shown; onResume clears it and reloads the settings, so
     * coming back from that flow picks up the new state.
     */
    private boolean realNameShown;
    /**
     * Built on the first date-row click and reused afterwards, so its initially checked item is
     * the one computed at build time.
     */
    private AlertDialog dateDialog;
    /**
     * 服务端填充的信息
     */
    private GetAutoDeductInfoRespVO deductInfo; // 从后端查询回来的自动还款信息
    /**
     * Serial from the response's acauthUUID; passed as bizId to verification and to the sign,
     * modify and unsign RPCs, and replaced by bizId from each successful response.
     */
    String acauthUuid;
    private final String bizTypeModify = "modify";
    private final String bizTypeOpen = "open";
    /**
     * Help page address handed to setDeductSettingLink when the cached config enables contract
     * pay.
     */
    private final String contractPayHelpUrl = "https://csmobile.payments.example/detailSolution.htm?knowledgeType=1&scene=app_questionId_stats&questionId=478305";
    
    
    /**
     * Reloads settings for the current cardId; called from init and from onResume after the
     * real-name alert.
     */
    private void refreshDeductInfo() {
        requestDeductInfo(cardId);
    }
    
    /**
     * Shows the server's sign alert text; the confirm label reads "continue" in modify mode and
     * "continue signing" in open mode. Only the confirm button runs onContinue; cancel has a null
     * listener, so nothing is submitted.
     */
    private void showSignAlert(GetAutoDeductInfoRespVO deductInfo, final Runnable onContinue) {
        String msg = deductInfo.autoDeductSignAlert;
        String confirm;
        if (hasDeductId()) {
            confirm = getString(ResourceIds.StringIds.continue_tip);
        } else {
            confirm = getString(ResourceIds.StringIds.continue_sign_auto_deduct);
        }
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onContinue.run();
            }
        };        
        alert("", msg, confirm, listener, getString(ResourceIds.StringIds.ccr_cancel), null);
    }
    
    /**
     * Null is treated as empty and any value shorter than 8 characters as missing. Example: a
     * 7-character value becomes null, the row shows "not bound" in blue and stays clickable with
     * its arrow so onClick can open phone binding, and remindPhone keeps its previous value. A
     * usable number is stored unmasked, shown masked, the row is disabled and the change-phone
     * link appears.
     */
    private void showRemindPhone(String phone){
        if (phone==null){
            phone = "";
        }
        if (phone.length()<8){
            phone = null;
        }
        if (StringUtils.isBlank(phone)) {
            remindWayView.setRightText(getString(ResourceIds.StringIds.ccr_not_bind_phone));
            remindWayView.getLeftTextView().setHint(getString(ResourceIds.StringIds.ccr_phone_notice));
            remindWayView.setLeftText("");
            remindWayView.getRightTextView().setTextColor(
                    getResources().getColor(ResourceIds.ColorIds.ccr_color_blue));
            remindWayView.setEnabled(true);
            remindWayView.getArrowImage().setVisibility(View.VISIBLE);
            changeBindPhoneLink.setVisibility(View.GONE);
        } else {
            // The unmasked number is kept because submitModify sends it as the reminder phone.
            remindPhone = phone;
            phone = HideUtils.hide(phone, "hideaccount");
            remindWayView.setLeftText(getString(ResourceIds.StringIds.ccr_phone_notice));
            remindWayView.setRightText(phone);
            remindWayView.getArrowImage().setVisibility(View.GONE);
            remindWayView.setEnabled(false);
            changeBindPhoneLink.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Mirrors a successful cancel or sign into the cached response so hasDeductId matches the new
     * state; the event for this card is posted even when deductInfo is null.
     */
    private void updateDeductFlag(boolean hasDeduct) {
        if (this.deductInfo!=null){
            if (!hasDeduct){
                // 关闭自动还款
                this.deductInfo.deductId = "";
            } else {
                // 开通自动还款
                if (TextUtils.isEmpty(this.deductInfo.deductId)){
                    // 原来并没有开通，需要更新deductId
                    this.deductInfo.deductId = "1"; // deductId在前端作为已开通自动还款的标志
                }
            }
        }
        CardAddedEvent.post(cardId);
    }
    
    /**
     * While remindDay is -1, shows the "please choose" text and the prompt; otherwise the day
     * fills the format string, e.g. 15 is formatted into the day label, and the prompt is hidden.
     */
    final void refreshRemindDate() {
        if (remindDay == -1) {
            autoPayDateView.setRightText(getString(ResourceIds.StringIds.ccr_please_choice));
            deductDatePrompt.setVisibility(View.VISIBLE);
        } else {
            autoPayDateView.setRightText(String.format(getString(ResourceIds.StringIds.ccr_remind_date), remindDay));
            deductDatePrompt.setVisibility(View.GONE);
        }  
    }
    
    private int getLightGrayColor() {
        return getResources().getColor(R.color.text_light_gray);
    }
    
    private void cancelAndFinish() {
        // RESULT_CANCELED tells the caller that nothing changed.
        setResult(RESULT_CANCELED);
        finish();        
    }
    
    /**
     * Marks a change when debitType differs from the server's value (a null-safe comparison) or
     * the day differs from the loaded one. Example: loaded day 10, user picks 12 → true; picking
     * 10 again → false. Before the settings load it leaves hasChanges untouched.
     */
    final void checkChanged() {
        if (this.deductInfo!=null){
            hasChanges = !TextUtils.equals(this.debitType, this.deductInfo.debitType) || this.originalRemindDay != remindDay;
        }
    }
    
    /**
     * In modify mode confirm is always enabled, because the stored settings are already complete.
     * In open mode it needs a non-empty debitType, a non-empty remindPhone and a chosen day.
     * Example: "allAmount", a phone and remindDay -1 → disabled until a day is picked.
     */
    final void updateConfirmState() {
        if (hasDeductId()) {
            confirmButton.setEnabled(true);        
        } else {
            boolean isOkay = (debitType!=null && !"".equalsIgnoreCase(debitType))
                    && (remindPhone != null && !"".equalsIgnoreCase(remindPhone))
                    && remindDay != -1;
            if (isOkay) {
                confirmButton.setEnabled(true);
            } else {
                confirmButton.setEnabled(false);
            }
        }
    }
    
    /**
     * Posts finish to the title bar's queue so it runs after the current UI-thread work; if the
     * title bar was not injected it finishes directly.
     */
    final void finishActivity() {
        if (titleBar!=null){
            titleBar.post(new Runnable(){
                @Override
                public void run() {
                    finish();
                }
                
            });
        } else {
            finish();
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 支付方式发生变化
        if (requestCode == 5 && data != null && resultCode != 12) {
            debitType = data.getStringExtra("debitType");
            if ("allAmount".equalsIgnoreCase(debitType)){
                autoPayWayView.setRightText(getString(ResourceIds.StringIds.ccr_deduct_allpayment));
            } else if ("minAmount".equalsIgnoreCase(debitType)){
                autoPayWayView.setRightText(getString(ResourceIds.StringIds.ccr_deduct_minpayment));
            }
            autoPayWayView.getRightTextView().setTextColor(getLightGrayColor());
        }
        // Runs for every request code, so returning from any started activity re-evaluates changes
        // and the confirm state.
        if (hasDeductId()) {
            checkChanged();
        }
        updateConfirmState();
    }


    @Override
    public void onBackPressed() { 
        if(hasDeductId()) {
            if (hasChanges) {
                alert("",
                        getResources().getString(ResourceIds.StringIds.ccr_deduct_giveUpModifyTip),
                        getResources().getString(ResourceIds.StringIds.ccr_button_giveUp),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                cancelAndFinish();
                            }
                        },
                        getResources().getString(ResourceIds.StringIds.ccr_button_retain),
                        null);
            } else {
                super.onBackPressed();
            }
        } else {
            cancelAndFinish();
        }
    }    
    
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == ResourceIds.ViewIds.ccr_SelectAutopaywayTableView) { // 选择自动还款方式          
            // Current type is passed so the picker can show it; request code 5 must match the
            // check in onActivityResult.
            Bundle bundle = new Bundle();
            bundle.putSerializable("debitType", debitType);
            JumpUtil.startActivityForResult(bundle, CcrDeductSelectDeductTypeActivity_.class, 5);
        } else // 提醒手机号 
            if (viewId == ResourceIds.ViewIds.ccr_SelectRemindywayTableView) {
                // Only opens binding when no phone is known; with a bound phone the row is
                // disabled anyway.
                if (TextUtils.isEmpty(remindPhone)) {
                    goPhoneBindPage();
                }
            } else { 
                if (viewId == ResourceIds.ViewIds.confirm_btn) {
                    // 提交按钮
                    
                    if(agreeLayout.getVisibility() == View.VISIBLE && agreeCheckBox.getVisibility() == View.VISIBLE && !agreeCheckBox.isChecked()) {
                        alert("", ResourceTextHelper.getString(ResourceIds.StringIds.read_and_agree), ResourceTextHelper.getString(ResourceIds.StringIds.read_and_agree_confirm), new DialogInterface.OnClickListener() {
                            
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();        
                            }
                        }, "", null);    
                    } else {
                        // Local snapshot so the alert decision uses one response object; if
                        // settings have not loaded, the click does nothing.
                        final GetAutoDeductInfoRespVO deductInfo = this.deductInfo; 
                        if (deductInfo!=null){
                            // Both branches log the click, then show the real-name alert when the
                            // server reports no real-name auth and gives a description, or else
                            // start verification and submit after it succeeds. A cancelled
                            // verification does nothing.
                            Runnable proceed = new Runnable() {
                                @Override
                                public void run() {
                                    if (hasDeductId()) { // 开通了自动还款，修改当前的自动还款设置
                                        UserBehaviorLogger.log(CCROldUserBehavorEnum.DEDUCT_SETTING_CONFIRM_VIEW_CLICK, null, null, null);    
                                        if (CcrDeductSettingActivity.this.deductInfo!=null){
                                            // 未实名认证
                                            if (!CcrDeductSettingActivity.this.deductInfo.realNameAuth && !TextUtils.isEmpty(CcrDeductSettingActivity.this.deductInfo.realNameAuthDesc)){
                                                BankCardUtils.showRealNameAlert(CcrDeductSettingActivity.this, CcrDeductSettingActivity.this.deductInfo.realNameAuthDesc);
                                                realNameShown = true;
                                            } else {
                                                // The two literals differ, so the condition is false
                                                // and the modify scene name is used.
                                                VerifyFlow.startVerify(TextUtils.equals("modify", "open")?"ccrprod_autoDeduct_setup_mobileClient":"ccrprod_autoDeduct_modify_mobileClient", acauthUuid, new VerifyFlow.VerifyCallback() {
                                                    @Override
                                                    public void onVerified(String verifyId) {
                                                        // acauthUuid is read from the field when
                                                        // verification completes, not when the click
                                                        // happened.
                                                        submitModify("modify", acauthUuid, verifyId);
                                                    }
                                                    
                                                    @Override
                                                    public void onCancel() {
                                                        
                                                    }
                                                });
                                            }  
                                        }
                                    } else { // 开通自动还款
                                        UserBehaviorLogger.log(CCROldUserBehavorEnum.DEDUCT_SETTING_CONFIRM_VIEW_CLICK, null, null, null);                                                
                                        if (CcrDeductSettingActivity.this.deductInfo!=null){
                                            // 未实名认证
                                            if (!CcrDeductSettingActivity.this.deductInfo.realNameAuth && !TextUtils.isEmpty(CcrDeductSettingActivity.this.deductInfo.realNameAuthDesc)){
                                                BankCardUtils.showRealNameAlert(CcrDeductSettingActivity.this, CcrDeductSettingActivity.this.deductInfo.realNameAuthDesc);
                                                realNameShown = true;
                                            } else {
                                                // The two literals are equal, so the setup scene
                                                // name is used.
                                                VerifyFlow.startVerify(TextUtils.equals("open", "open")?"ccrprod_autoDeduct_setup_mobileClient":"ccrprod_autoDeduct_modify_mobileClient", acauthUuid, new VerifyFlow.VerifyCallback() {
                                                    @Override
                                                    public void onVerified(String verifyId) {
                                                        submitModify("open", acauthUuid, verifyId);
                                                    }
                                                    
                                                    @Override
                                                    public void onCancel() {
                                                        
                                                    }
                                                });
                                            }  
                                        }                                           
                                    }
                                }
                            };
                            // 根据业务规则，确定是否需要弹出提示
                            String msg = deductInfo.autoDeductSignAlert;
                            // No alert text proceeds at once; alertEachTime shows it on every
                            // click; otherwise it is shown only when it does not match the last
                            // recorded text, and is recorded as soon as it is shown, even if the
                            // user then cancels. Example: the same text on two clicks with
                            // alertEachTime false → the second click proceeds without a dialog.
                            if (TextUtils.isEmpty(msg)) {
                                proceed.run();
                            } else if (deductInfo.alertEachTime) { // 每次都弹出提示
                                showSignAlert(deductInfo, proceed);
                            } else {
                                if (!BankCardUtils.isSameAmount(CardListPersister.getAlertRecord(), msg)) { // 相同内容的提示只弹一次
                                    showSignAlert(deductInfo, proceed);
                                    CardListPersister.recordAlert(msg);
                                } else {
                                    proceed.run();
                                }
                            }
                        }                              
                    }

                } else if (viewId == ResourceIds.ViewIds.ccr_AutopayDate) {
                    // 选择自动还款日期
                    if(dateDialog==null){
                        // Options come from buildDayOptions(27); the checked index is remindDay -
                        // 1, or the first item while no day is set.
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle(ResourceIds.StringIds.ccr_select_deduct_time);
                        builder.setSingleChoiceItems(BankCardUtils.buildDayOptions(27), (remindDay > 0 ? remindDay - 1 : 0), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Index i maps to day i + 1, so index 0 gives day 1; changes,
                                // confirm state and row text are refreshed before dismissing.
                                remindDay = which + 1;
                                checkChanged();
                                updateConfirmState();
                                refreshRemindDate();
                                dialog.dismiss();
                            }
                        });
                        dateDialog = builder.create();
                        // Touching outside dismisses without changing the day.
                        dateDialog.setCanceledOnTouchOutside(true);
                    }
                    dateDialog.show();      
                } else if (viewId == ResourceIds.ViewIds.cancel_auto_pay) {
                    // 关闭自动还款
                    UserBehaviorLogger.log(CCROldUserBehavorEnum.CANCEL_MANAGER_CANCEL_VIEW_CLICK, null, null, null);
                    // Cancelling auto-deduct is verified first under its own scene; the progress
                    // dialog and unsign RPC start only after verification succeeds.
                    VerifyFlow.startVerify("ccrprod_autoDeduct_cancel_mobileClient", acauthUuid, new VerifyFlow.VerifyCallback() {
                        @Override
                        public void onVerified(final String verifyId) {
                            showProgressDialog("", true, null);
                            RpcRunConfig config = RpcRunConfig.createPostConfig(); 
                            RpcRunner.run(config, 
                                    new RpcRunnable() {
                                        @SuppressWarnings("unchecked")
                                        @Override
                                        public Object execute(Object[] params) {
                                            CcrLogger.log(TAG, "[CCR_AUTO_DEDUCT]", "信用卡自动还款设置页面 取消自动还款RPC");
                                            CreditCardRpcHolder rpcHolder = deductRpcService;
                                            UnsignAutoDeductReqVO reqVO = new UnsignAutoDeductReqVO();
                                            reqVO.cardId = cardId;
                                            // params[0] and params[1] are the trailing arguments
                                            // acauthUuid and verifyId given to RpcRunner.run, in
                                            // that order.
                                            reqVO.bizId = (String) params[0];
                                            reqVO.verifyId = (String) params[1];
                                            UnsignAutoDeductRespVO respVO = rpcHolder.rpcProxy.unsignAutoDeduct(reqVO);
                                            // The response passes through normalizeRespVO before
                                            // the subscriber sees it.
                                            BankCardUtils.normalizeRespVO(respVO);
                                            return respVO;
                                        }
                                    }, 
                                    new RpcSubscriber(CcrDeductSettingActivity.this) {               
                                        @SuppressWarnings("unchecked")
                                        @Override
                                        protected void onSuccess(Object data) {
                                            UnsignAutoDeductRespVO respVO = (UnsignAutoDeductRespVO) data;
                                            CcrLogger.log(TAG, "[CCR_AUTO_DEDUCT]", "信用卡自动还款设置页面 取消自动还款请求成功 " + JsonLogUtils.toJson(respVO));
                                            // Later requests on this screen use the serial
                                            // returned by the unsign call.
                                            acauthUuid = respVO.bizId;
                                            if (!TextUtils.isEmpty(respVO.memo)){
                                                toast(respVO.memo, Toast.LENGTH_SHORT);
                                            }
                                            // RESULT_OK is set before finishing;
                                            // updateDeductFlag(false) clears deductId so
                                            // hasDeductId turns false, and posts the card event.
                                            setResult(RESULT_OK, new Intent());
                                            updateDeductFlag(false);
                                            finishActivity();
                                        }
                                        
                                        @SuppressWarnings("unchecked")
                                        @Override
                                        protected void onFail(Object data) {
                                            UnsignAutoDeductRespVO respVO = (UnsignAutoDeductRespVO) data;
                                            CcrLogger.log(TAG, "[CCR_AUTO_DEDUCT]", "信用卡自动还款设置页面 取消自动还款请求失败 " + JsonLogUtils.toJson(respVO));
                                            MonitorReporter.report(MonitorContants.getSeekId(MonitorContants.SEEKID.UN_SIGN_AUTO_DEDUCT), String.valueOf(JsonLogUtils.toJson(respVO)));
                                            if (respVO!=null && !TextUtils.isEmpty(respVO.memo)){
                                                alert("", respVO.memo, getResources().getString(ResourceIds.StringIds.ccr_sure), null, null, null);
                                            }
                                        }
                                    }, 
                                    acauthUuid,
                                    verifyId);
                            
                        }
                        @Override
                        public void onCancel() {
                            
                        }
                    });        
                }
            }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs once per real-name alert, so ordinary resumes do not reload the settings.
        if (realNameShown) {
            realNameShown = false;
            refreshDeductInfo();
        }
    }    
    
    /**
     * Does nothing if the bind-phone service is missing or binding fails. On success it reads the
     * mobile number from the auth service's user info, passes it through showRemindPhone and
     * re-evaluates confirm.
     */
    protected void goPhoneBindPage() {
		BindPhoneService bindPhoneService = (BindPhoneService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(BindPhoneService.class.getName());
        if (bindPhoneService!=null){
            bindPhoneService.bindPhone(new BindPhoneCallBack(){

                @Override
                public void BindPhoneResult(boolean success) {
                    if(success){
                        AuthService mAuthService = (AuthService)mApp.getMicroApplicationContext().getExtServiceByInterface(AuthService.class.getName());
                        UserInfo mUserInfo = mAuthService.getUserInfo();
                        if (mUserInfo!=null){
                            String phone = mUserInfo.getMobileNumber();
                            LoggerFactory.getTraceLogger().info("ccr", phone);
                            showRemindPhone(phone);
                            updateConfirmState();
                        }
                    }    
                }});
        }        
    }
    
    @AfterViews
    protected void init() {
        deductRpcService = CreditCardRpcHolder.getInstance(mApp);
        autoPayWayView.setOnClickListener(this);
        remindWayView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        autoPayDateView.setOnClickListener(this);
        cancelAutoPayButton.setOnClickListener(this);
        String agreement_prefix = getResources().getString(ResourceIds.StringIds.ccr_withholding_agreementnew_prefix);
        String agreement_new = getResources().getString(ResourceIds.StringIds.ccr_withholding_agreementnew);
        // Only the agreement part is link-coloured: the span runs from the prefix length to the
        // end, so a 5-character prefix leaves indexes 0–4 plain.
        SpannableString spanString = new SpannableString(agreement_prefix + agreement_new);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(ResourceIds.ColorIds.LinkTextColor));
        spanString.setSpan(colorSpan, agreement_prefix.length(), spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        checkboxLinkText.setText(spanString);
        // Tapping the text opens the protocol page under the service protocol title.
        checkboxLinkText.setOnClickListener(view -> BankCardUtils.openWebApp("https://fun.payments.example/bank/index.htm?page=HKDK", getString(ResourceIds.StringIds.ccr_deduct_service_protocol)));
        // Any exception from reading the extras is logged rather than thrown.
        try {
            Intent intent = getIntent();
            if (intent != null) {
                Serializable cardInfoObj = intent.getSerializableExtra("cardInfo");
                if (cardInfoObj instanceof CreditCardInfo) {
                    this.cardInfo = (CreditCardInfo) cardInfoObj;
                }
                if (cardInfo!=null){
                    this.userCardInfo = cardInfo.userCardInfo;    
                }
                this.cardId = intent.getStringExtra("cardId");
            }
        } catch (Exception e){
            ErrorLogger.logException(e);
        }
        // A card and its userCardInfo are both required; if either is missing, a warning is logged
        // and finish is called.
        if (cardInfo==null || userCardInfo == null){
            ErrorLogger.warn("check in params: cardInfo is null or cardInfo.userCardInfo is null");
            finish();
        }
        
        // dueDate comes only from the card's bill info; without it, open mode leaves the default
        // day unset.
        if (cardInfo != null) {
            if (cardInfo.billInfo != null) {
                if (cardInfo.billInfo.dueDate != null) { // 获取到期还款日
                    this.dueDate = cardInfo.billInfo.dueDate;
                }
            }
        }
        this.realNameShown = false;
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(confirmButton.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
        // The settings request and the config read run independently, and neither depends on the
        // other finishing first.
        refreshDeductInfo();        
        processContractPay();
    }   
    
    @Background
    protected void processContractPay(){
        Object cached = RpcCache.get(CardConfigCache.CONFIG_KEY, ConfigInfo.class);
        final ConfigInfo configInfo = cached instanceof ConfigInfo ? (ConfigInfo) cached : null;
        final boolean autoDeduct = configInfo!=null && configInfo.edeductAutoDeduct;    
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (autoDeduct){
                    autoPayWayView.setType(17);
                    contractPayDesc.setVisibility(View.VISIBLE);            
                    BankCardUtils.setDeductSettingLink(CcrDeductSettingActivity.this, contractPayDesc, contractPayHelpUrl);
                } else {
                    autoPayWayView.setType(19);
                    contractPayDesc.setVisibility(View.GONE);                    
                }                
            }
        });
    }
    
    @UiThread
    protected void processDeductInfo(GetAutoDeductInfoRespVO respVO){
        if (respVO!=null){
            if (respVO.resultStatus == 100) {
                scrollView.setVisibility(View.VISIBLE);
                // Mode is read from the field, which the request's onSuccess sets to this same
                // response before calling here.
                final boolean hasDeduct = hasDeductId();
                // 更新顶部卡信息
                cardHeader.setCardInfo(cardInfo);  
                // 自动还款方式，allAmount=全部还款额，minAmount=最低还款额
                if (TextUtils.isEmpty(respVO.debitType) && !hasDeduct) {
                    respVO.debitType = "allAmount"; // 全部还款额
                }
                this.debitType = respVO.debitType;
                String debitTypeName = "";
                if ("allAmount".equalsIgnoreCase(respVO.debitType)) {
                    debitTypeName = getString(ResourceIds.StringIds.ccr_deduct_allpayment);
                } else if ("minAmount".equalsIgnoreCase(respVO.debitType)) {
                    debitTypeName = getString(ResourceIds.StringIds.ccr_deduct_minpayment);
                }
                autoPayWayView.setRightText(debitTypeName);
                this.autoPayWayView.getRightTextView().setTextColor(getLightGrayColor()); // 灰色提示文字
                String remindMobilePhoneNo = respVO.remindMobilePhoneNo;
                // The reminder phone takes priority; the binding phone is the fallback when it is
                // empty.
                if (TextUtils.isEmpty(remindMobilePhoneNo)){
                    showRemindPhone(respVO.bindingMobilePhoneNo);
                } else {
                    showRemindPhone(remindMobilePhoneNo);
                }
                // Open mode derives the day from the bill due date and the server's day; modify
                // mode passes a null due date. In open mode without a due date, remindDay keeps
                // its previous value, -1 on first load.
                if (!hasDeduct){ // 开通自动还款
                    if (!TextUtils.isEmpty(dueDate)){
                        remindDay = BankCardUtils.getRepayDay(dueDate, respVO.deductDay);
                    }
                } else { // 修改自动还款
                    remindDay = BankCardUtils.getRepayDay((String)null, respVO.deductDay);
                }
                // Baseline for checkChanged, so a fresh load counts as unchanged.
                this.originalRemindDay = remindDay;
                refreshRemindDate();
                autoPayWayView.setEnabled(true);
                autoPayWayView.setArrowImageVisibility(View.VISIBLE); 
                autoPayDateView.setEnabled(true);
                autoPayDateView.setArrowImageVisibility(View.VISIBLE);
                
                // Label for opening; the modify branch below replaces it.
                confirmButton.setText(getResources().getString(ResourceIds.StringIds.ccr_open_withholding));
                if (!hasDeduct){
                    // prepare for submission
                    updateConfirmState();
                } else {
                    // Re-applies the stored phone; if none was usable, the row shows the unbound
                    // state.
                    showRemindPhone(remindPhone);
                    confirmButton.setText(getResources().getString(ResourceIds.StringIds.ccr_deduct_save_setting));
                    confirmButton.setVisibility(View.VISIBLE);
                    cancelAutoPayButton.setVisibility(View.VISIBLE);
                    // Hiding the checkbox makes onClick skip the agreement check in modify mode.
                    agreeCheckBox.setVisibility(View.GONE);
                    updateConfirmState();
                }
                this.acauthUuid = respVO.acauthUUID; // 流水号
                
                // With chargeOpenFlag the charge description and an info icon that opens a help
                // page are shown; otherwise the link text and tip are hidden.
                if (respVO.chargeOpenFlag) {
                    LoggerFactory.getTraceLogger().info(TAG, "自动还款页 展示收费信息: " + respVO);
                    BankCardUtils.makeClickable(newLinkText);
                    freeAmountTipContainer.setVisibility(View.VISIBLE);
                    freeAmountTipIcon.setOnClickListener(view -> {
                        BankCardUtils.openWebApp("https://csmobile.payments.example/detailSolution.htm?knowledgeType=1&questionId=201602048231&stag=app_my_gg", null);
                    });
                    this.freeAmountTip.setText(respVO.deductChargeDesc);
                } else {
                    LoggerFactory.getTraceLogger().info(TAG, "自动还款页 不展示收费信息: " + respVO);
                    newLinkText.setVisibility(View.GONE);
                    freeAmountTipContainer.setVisibility(View.GONE);
                }
            } else {
                alert("",
                        respVO.memo,
                        getResources().getString(ResourceIds.StringIds.ccr_sure),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        },
                        null,
                        null);
            }
        }
    }

    protected void requestDeductInfo(final String cardId){
        // The card id travels as params[0] to the worker. Only success is handled here: the
        // response is stored in deductInfo before processDeductInfo runs, so hasDeductId sees it.
        RpcRunConfig config = new RpcRunConfig();
        config.showFlowTipOnEmpty = true;
        RpcRunner.run(config, new RpcRunnable() {
            @SuppressWarnings("unchecked")
            @Override
            public Object execute(Object[] params) {
                String requestCardId = (String) params[0];
                CreditCardRpcHolder rpcHolder = deductRpcService;
                GetAutoDeductInfoReqVO reqVO = new GetAutoDeductInfoReqVO();
                reqVO.cardId = requestCardId;
                return rpcHolder.rpcProxy.getAutoDeductInfo(reqVO);
            }
        }, new RpcSubscriber(this) {               
            @SuppressWarnings("unchecked")
            @Override
            protected void onSuccess(Object data) {
                deductInfo = (GetAutoDeductInfoRespVO) data;
                processDeductInfo(deductInfo);
            }
        }, cardId);        
    }   
    
    /**
     * Mode switch for the whole screen: before the settings load it returns false, so the screen
     * behaves as open mode.
     */
    private boolean hasDeductId() {
        return deductInfo!=null && !TextUtils.isEmpty(deductInfo.deductId);
    }
    
    /**
     * bizType must be "modify" or "open"; any other value sends no request and passes a null
     * response to normalizeRespVO.
     */
    protected void submitModify(final String bizType, String bizId, String verifyId) { 
        // The request is built from the current screen state: remindDay is sent as text (15 →
        // "15"), chargeOpenFlag is copied from the loaded settings when present, and
        // accordWithChargeVersionFlag is always true.
        final SignupAutoDeductReqVO reqVO = new SignupAutoDeductReqVO();
        reqVO.cardId = cardId;
        reqVO.remindMobilePhoneNo = remindPhone;
        reqVO.debitType = debitType;
        reqVO.deductDay = String.valueOf(remindDay);
        reqVO.bizId = bizId;        
        reqVO.verifyId = verifyId;
        if (deductInfo!=null) {
            reqVO.chargeOpenFlag = deductInfo.chargeOpenFlag;
        }
        reqVO.accordWithChargeVersionFlag = true;
        RpcRunConfig config = RpcRunConfig.createPostConfig(); 
        // reqVO and bizType arrive in execute as params[0] and params[1].
        RpcRunner.run(config, 
                new RpcRunnable() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public Object execute(Object[] params) {
                        LoggerFactory.getTraceLogger().info(TAG, "自动还款页 提交修改的内容: " + params[0]);
                        CreditCardRpcHolder rpcHolder = deductRpcService;
                        SignupAutoDeductReqVO signupReq = (SignupAutoDeductReqVO) params[0];
                        String type = (String) params[1];
                        SignupAutoDeductRespVO signupResp;
                        // The type is matched case-insensitively, so "MODIFY" also calls the
                        // modify RPC.
                        if (type != null) {
                            if ("modify".equalsIgnoreCase(type)) {
                                CcrLogger.log(CreditCardRpcHolder.TAG, "[CCR_AUTO_DEDUCT]", "信用卡自动还款设置页面 修改自动还款RPC");
                                signupResp = rpcHolder.rpcProxy.modifyAutoDeduct(signupReq);
                            } else if ("open".equalsIgnoreCase(type)) {
                                CcrLogger.log(CreditCardRpcHolder.TAG, "[CCR_AUTO_DEDUCT]", "信用卡自动还款设置页面 开通自动还款RPC");
                                signupResp = rpcHolder.rpcProxy.signAutoDeduct(signupReq);
                            } else {
                                signupResp = null;
                            }
                        } else {
                            signupResp = null;
                        }
                        BankCardUtils.normalizeRespVO(signupResp);
                        return signupResp;
                    }
                }, 
                new RpcSubscriber(CcrDeductSettingActivity.this) {
                    
                    @SuppressWarnings("unchecked")
                    @Override
                    protected void onSuccess(Object data) {
                        // On success the new serial is kept. Modify shows a toast, marks the card
                        // as deducting and finishes via the posted path. Open shows a modal alert
                        // whose OK does the same and finishes directly.
                        SignupAutoDeductRespVO resp = (SignupAutoDeductRespVO)data;
                        CcrLogger.log(TAG, "[CCR_AUTO_DEDUCT]", "信用卡自动还款设置页面 开通/修改自动还款请求成功 " + JsonLogUtils.toJson(resp));
                        acauthUuid = resp.bizId; // 保存流水号                         
                        if (TextUtils.equals(bizType, "modify")){  
                            toast(resp.memo, Toast.LENGTH_SHORT);
                            updateDeductFlag(true);
                            finishActivity();                                                    
                        }  else {
                            alert("",
                                    resp.memo,
                                    getResources()
                                            .getString(ResourceIds.StringIds.ccr_sure),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                int which) {
                                            updateDeductFlag(true);
                                            finish();                                                
                                        }
                                    },
                                    null, null);
                        }
                    }
                    
                    @SuppressWarnings("unchecked")
                    @Override
                    protected void onFail(Object data) {
                        SignupAutoDeductRespVO respVO = (SignupAutoDeductRespVO) data;
                        CcrLogger.log(TAG, "[CCR_AUTO_DEDUCT]", "信用卡自动还款设置页面 开通/修改自动还款请求失败 " + JsonLogUtils.toJson(respVO));
                        MonitorReporter.report(MonitorContants.getSeekId(MonitorContants.SEEKID.SIGN_OR_MODIFY_AUTO_DEDUCT), String.valueOf(JsonLogUtils.toJson(respVO)));
                        if (respVO!=null){
                            // Status 1254 is routed to the real-name alert with the memo; other
                            // failures show the memo if it is non-empty, and the screen stays
                            // open.
                            if (respVO.resultStatus == 1254) {
                                BankCardUtils.showRealNameAlert(CcrDeductSettingActivity.this, respVO.memo);
                            } else if (!TextUtils.isEmpty(respVO.memo)) {
                                alert("", respVO.memo,getResources().getString(ResourceIds.StringIds.ccr_sure),
                                        null, null, null);
                            }
                        }
                    }
                }, 
                reqVO,
                bizType);
        
            
    }    
    
}

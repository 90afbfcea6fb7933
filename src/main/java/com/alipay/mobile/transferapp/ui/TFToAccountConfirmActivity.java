package com.alipay.mobile.transferapp.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.antui.amount.AUAmountEditText;
import com.alipay.mobile.antui.basic.AUButton;
import com.alipay.mobile.antui.basic.AULinearLayout;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.commonui.widget.APCircleImageView;
import com.alipay.mobile.commonui.widget.APInputBox;
import com.alipay.mobile.commonui.widget.APRoundAngleImageView;
import com.alipay.mobile.commonui.widget.APScrollView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierCallback;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierOrder;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierPaymentResult;
import com.alipay.mobile.transferapp.R;
import com.alipay.mobile.transferapp.controller.TransferToAccountController;
import com.alipay.mobile.transferapp.extframework.AppLaunchUtil;
import com.alipay.mobile.transferapp.extframework.IPayCallback;
import com.alipay.mobile.transferapp.extframework.PhoneCashierImpl;
import com.alipay.mobile.transferapp.model.Account;
import com.alipay.mobile.transferapp.model.TransferReq;
import com.alipay.mobile.transferapp.plugin.TFIdentityCheckPlugin;
import com.alipay.mobile.transferapp.util.CurrencyUtil;
import com.alipay.mobile.transferapp.util.MainLinkRecorderHelper;
import com.alipay.mobile.transferapp.util.Utilz;
import com.alipay.mobileprod.biz.transfer.TransferService;
import com.alipay.mobileprod.biz.transfer.dto.CreateToAccountReq;
import com.alipay.mobileprod.biz.transfer.dto.CreateToAccountResp;
import com.alipay.mobileprod.biz.transfer.dto.QueryReceiverInfoResp;
import com.alipay.mobileprod.biz.transfer.model.MessageCardInfo;
import com.alipay.transfer.utils.TransferLog;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;

import java.util.UUID;

/**
 * The confirm page of a transfer to an account: shows the receiver (head, name, account), takes
 * the amount and a remark, creates the transfer (createToAccount) and pays it in the cashier.
 * Opened with the TransferReq ("transferReq", its receiver an Account) and, when known, the
 * receiver query's answer ("queryReceiverInfoResp"). TFToAccountConfirmActivity_ binds the views
 * and runs the marked methods on their threads.
 */
@EActivity(resName = "tf_to_account_confirm")
public class TFToAccountConfirmActivity extends BaseActivity implements PhoneCashierCallback, IPayCallback {
    private static final String TAG = "TFToAccountConfirmActivity";

    protected AUTextView adView;
    protected AUAmountEditText moneyInput;
    protected APRoundAngleImageView headImage;
    protected APCircleImageView friendTagIcon;
    protected APTitleBar titleBar;
    protected AULinearLayout memosHolder;
    protected APScrollView contentScrollView;
    protected APInputBox remarkInput;
    protected APTextView receiveAccountView;
    protected AUButton nextButton;
    protected APTextView receiveNameView;

    /** The verify id an identity check page hands back (TFIdentityCheckPlugin). */
    public String verifyId;

    private TransferReq transferReq;
    private Account receiver;
    private QueryReceiverInfoResp receiverInfo;
    private PhoneCashierImpl phoneCashier;
    /** Set once the user chose to go on after a risk warning. */
    private boolean hasRiskChecked;
    /** Set once the receiver's name was checked. */
    private boolean hasRealNameChecked;
    /** One token per page, so a resubmit is known as the same transfer. */
    private final String requestToken = UUID.randomUUID().toString();
    private boolean payInProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainLinkRecorderHelper.startAccountForm();
        Bundle extras = getIntent() == null ? null : getIntent().getExtras();
        if (extras != null) {
            try {
                transferReq = (TransferReq) extras.getSerializable("transferReq");
                receiverInfo = (QueryReceiverInfoResp) extras.getSerializable("queryReceiverInfoResp");
            } catch (Exception e) {
                TransferLog.logError(TAG, "exception", e);
            }
        }
        if (transferReq == null || !(transferReq.receiver instanceof Account)) {
            finish();
            return;
        }
        receiver = (Account) transferReq.receiver;
        phoneCashier = new PhoneCashierImpl(this);
        TFIdentityCheckPlugin.setActivity(this);
    }

    /** Fills the page from the request and the receiver's info; runs once the views are bound. */
    protected void initViews() {
        if (receiver == null) {
            return;
        }
        titleBar.setTitleText(getString(R.string.i18n_confirm_transfer));
        receiveNameView.setText(receiverInfo != null ? Utilz.buildUserNameText(this, receiverInfo)
                : (receiver.realName != null ? receiver.realName : receiver.userName));
        receiveAccountView.setText(receiver.userAccount != null ? receiver.userAccount
                : (receiver.account != null ? receiver.account : receiver.loginId));
        friendTagIcon.setVisibility(receiverInfo != null && "Y".equals(receiverInfo.friendFlag) ? View.VISIBLE : View.GONE);
        adView.setVisibility(View.GONE);
        memosHolder.setVisibility(View.GONE);
        String headUrl = receiver.headUrl;
        MultimediaImageService imageService = (MultimediaImageService) mApp.getServiceByInterface(MultimediaImageService.class.getName());
        if (imageService != null && !TextUtils.isEmpty(headUrl)) {
            imageService.loadImage(headUrl, headImage, getResources().getDrawable(R.drawable.transfer_account_icon), "transfer");
        }
        if (!TextUtils.isEmpty(transferReq.amount)) {
            moneyInput.getEditText().setText(transferReq.amount);
        }
        if (!TextUtils.isEmpty(transferReq.memo)) {
            remarkInput.setText(transferReq.memo);
        }
        nextButton.setEnabled(CurrencyUtil.isValidAmount(moneyInput.getEditText().getText().toString()));
        moneyInput.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                nextButton.setEnabled(CurrencyUtil.isValidAmount(s.toString()));
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payInProgress) {
                    return;
                }
                payInProgress = true;
                transferReq.transferAmount = CurrencyUtil.formatAmount(moneyInput.getEditText().getText().toString());
                transferReq.amount = transferReq.transferAmount;
                transferReq.memo = remarkInput.getUbbStr();
                showProgressDialog("");
                submitTransfer();
            }
        });
        MainLinkRecorderHelper.endAccountForm();
    }

    private void resubmit() {
        payInProgress = true;
        showProgressDialog("");
        submitTransfer();
    }

    /** Builds the create request from the page (runs in the background). */
    protected void submitTransfer() {
        MainLinkRecorderHelper.startAccountCreateTrade();
        CreateToAccountReq req = TransferToAccountController.buildCreateToAccountReq(transferReq, null, false,
                transferReq.sourceId, transferReq.publicId, requestToken, hasRiskChecked, hasRealNameChecked);
        sendCreateRequest(req);
    }

    /** Creates the transfer on the server and goes on by its answer (runs in the background). */
    @Background
    protected void sendCreateRequest(CreateToAccountReq req) {
        CreateToAccountResp resp;
        try {
            RpcService rpcService = (RpcService) mApp.getServiceByInterface(RpcService.class.getName());
            resp = rpcService.getRpcProxy(TransferService.class).createToAccount(req);
        } catch (RpcException e) {
            payInProgress = false;
            dismissProgressDialog();
            throw e;
        }
        MainLinkRecorderHelper.endAccountCreateTrade();
        dismissProgressDialog();
        if (resp == null) {
            payInProgress = false;
            return;
        }
        if (resp.resultStatus == 100) {
            startCashier(resp);
        } else {
            showRiskWarning(resp);
        }
    }

    /**
     * A transfer the server did not take: its memo, with the choice to go on (a warning the user
     * may accept) or to stop.
     */
    @UiThread
    protected void showRiskWarning(final CreateToAccountResp resp) {
        payInProgress = false;
        if (resp.resultStatus == 814 || resp.resultStatus == 815) {
            alert("", resp.memo, getString(R.string.i18n_go_on_pay), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    hasRiskChecked = true;
                    resubmit();
                }
            }, getString(R.string.i18n_search_cancel), null);
        } else {
            alert("", resp.memo, getString(R.string.i18n_confirm), null, null, null);
        }
    }

    /** The chat card of the transfer to the given user: nothing on this page reads it back. */
    @Background
    protected void saveMessageCard(MessageCardInfo card, String userId) {
    }

    /**
     * The receiver's name check came back: a passed check (status 100) lets the transfer go on,
     * a cancelled one (-1) leaves the page as it is.
     */
    @UiThread
    protected void onVerifyNameResult(String userId, int resultStatus, String receiverName, boolean canCheckName) {
        if (resultStatus == 100) {
            hasRealNameChecked = true;
            if (!TextUtils.isEmpty(receiverName)) {
                receiver.realName = receiverName;
            }
            resubmit();
        } else {
            payInProgress = false;
        }
    }

    private void startCashier(CreateToAccountResp resp) {
        MainLinkRecorderHelper.startAccountPay();
        PhoneCashierOrder order = new PhoneCashierOrder();
        order.setBizType(resp.bizType);
        order.setBizSubType(resp.bizSubType);
        order.setOrderNo(resp.tradeNo);
        order.setShowBizResultPage(true);
        order.setPartnerID("");
        try {
            phoneCashier.cashierService.boot(order, phoneCashier.callback);
        } catch (Exception e) {
            TransferLog.logError(TAG, e);
            onPayFailed();
        }
    }

    @Override
    public void onPaySuccess(PhoneCashierPaymentResult result) {
        payInProgress = false;
        MainLinkRecorderHelper.endAccountPay();
        MainLinkRecorderHelper.commitAccountLink();
        // the success page names the receiver by name and logon id
        receiver.name = receiver.realName != null ? receiver.realName : receiver.userName;
        receiver.logonId = receiveAccountView.getText().toString();
        Intent intent = new Intent(this, TransferToAccountSuccessActivity_.class);
        Bundle bundle = new Bundle(TransferReq.class.getClassLoader());
        bundle.putSerializable("transferReq", transferReq);
        intent.putExtras(bundle);
        mApp.getMicroApplicationContext().startActivity(mApp, intent);
        finish();
    }

    @Override
    public void onPayFailed(PhoneCashierPaymentResult result) {
        payInProgress = false;
        // A payment left unfinished shows in the bill list.
        if (result != null && (result.getResultCode() == 6004 || result.getResultCode() == 8000)) {
            AppLaunchUtil.launchBill();
        }
    }

    @Override
    public void onInstallFailed() {
        payInProgress = false;
    }

    @Override
    public void onPayFailed() {
        payInProgress = false;
        Utilz.showAlertDialog(this, getString(R.string.i18n_network_error_check_network));
    }

    @Override
    public void onConfirmDialogClicked() {
        payInProgress = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TFIdentityCheckPlugin.setActivity(null);
    }
}

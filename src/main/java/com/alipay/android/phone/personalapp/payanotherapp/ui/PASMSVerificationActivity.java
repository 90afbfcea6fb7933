/*
 * Screen where the user enters an SMS code to confirm a pay-for-another request. onCreate reads
 * the PeerPayerReq and riskId from the launching intent, then gets the PeerPayCoreService RPC
 * proxy and the user info. setupViews wires the code box, the tip text and the next button.
 * applyPeerPay sends an ApplyPeerPayReq off the UI thread and passes any response to
 * handleApplyResult, which branches on resultStatus.
 */
package com.alipay.android.phone.personalapp.payanotherapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.alipay.android.phone.personalapp.R;
import com.alipay.android.phone.personalapp.payanotherapp.model.PeerPayerReq;
import com.alipay.android.phone.personalapp.payanotherapp.util.PayAnotherUtils;
import com.alipay.mobile.common.helper.UserInfoHelper;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobile.commonui.widget.APCheckCodeHorizontalView;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APInputBox;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.OnSendCallback;
import com.alipay.mobile.commonui.widget.SendResultCallback;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobileprod.biz.peerpaycore.PeerPayCoreService;
import com.alipay.mobileprod.biz.peerpaycore.dto.ApplyPeerPayReq;
import com.alipay.mobileprod.biz.peerpaycore.dto.ApplyPeerPayResp;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

@EActivity(resName="pa_sms_verification")
public class PASMSVerificationActivity extends BaseFragmentActivity
	implements OnSendCallback
{

    @ViewById(resName="pa_verifySmsNextButton")
    protected APButton nextButton;
    @ViewById(resName="pa_inputSmsCodeTip")
    protected APTextView tipView;
    @ViewById(resName="pa_SmsCodeSendBox")
    protected APCheckCodeHorizontalView codeSendBox;
    /**
     * Taken from codeSendBox in setupViews; applyPeerPay reads the entered code from it, so
     * setupViews must run before any request.
     */
    private APInputBox inputBox;
    /**
     * Deserialized from the intent extras in onCreate; its tradeNo, bizType, account and userId
     * fill each ApplyPeerPayReq.
     */
    private PeerPayerReq payerReq;
    private PeerPayCoreService payCoreService;
    private UserInfo userInfo;
    /**
     * Starts empty, but onCreate replaces it with the bundle's riskId, which Bundle.getString
     * returns as null when the key is absent.
     */
    private String riskId = "";

    @AfterViews
    protected final void setupViews()
    {
    	// 实例化的获得inputBox对象
        inputBox = codeSendBox.getInputBox();
        if(inputBox != null)
        {
        	// 设定输入类型为数字
            inputBox.setInputType(2);
            inputBox.getSafeEtContent().setHintTextColor(getResources().getColor(com.alipay.mobile.ui.R.color.colorccc));
            inputBox.addTextChangedListener(new InputTextWatcher(this));
        }
        // The mobile number comes from userInfo and is formatted with the "hideaccount" option
        // before it goes into the pa_sms_tip string.
        tipView.setText(String.format(getResources().getString(R.string.pa_sms_tip), PayAnotherUtils.formatAccount(userInfo.getMobileNumber(), "hideaccount")));

        nextButton.setOnClickListener(new ReturnTipClickListener(this));
        // Registering this activity as OnSendCallback routes the box's send action to onSend.
        codeSendBox.setOnSendCallback(this);
        codeSendBox.scheduleTimer();
    }

    @UiThread
    protected void handleApplyResult(ApplyPeerPayResp applypeerpayresp, boolean flag, SendResultCallback sendresultcallback)
    {
        // Example: status 100 with flag true and a non-null callback calls only onSuccess. The
        // same status with flag false, or with a null callback, sends the local
        // "com.alipay.android.client.agent_pay" broadcast and shows the memo as a toast.
        if(applypeerpayresp.resultStatus == 100)
        {
            if(flag && sendresultcallback != null)
            {
                sendresultcallback.onSuccess();
            } else
            {
                LocalBroadcastManager localbroadcastmanager = LocalBroadcastManager.getInstance(AlipayApplication.getInstance().getMicroApplicationContext().getApplicationContext());
                Intent intent = new Intent("com.alipay.android.client.agent_pay");
                localbroadcastmanager.sendBroadcast(intent);
                showToast(applypeerpayresp.getMemo());
            }
        } else
        if(applypeerpayresp.resultStatus == 600)
        {
            // Status 600 shows the attestation alert, and the callback receives neither onSuccess
            // nor onFail.
            showAttestationAlert(applypeerpayresp.getMemo());
        } else
        {
            // Any other status calls onFail first when a callback is present, then shows the memo
            // in the confirm alert.
            if(flag && sendresultcallback != null)
            {
                sendresultcallback.onFail();
            }
            showPayerConfirmAlert(applypeerpayresp.getMemo());
        }
    }

    @UiThread
    protected void showToast(String s)
    {
        Toast toast = new Toast(this);
        View view = LayoutInflater.from(this).inflate(R.layout.simple_toast, null);
        APImageView apimageview = (APImageView)view.findViewById(R.id.index_drawable);
        APTextView aptextview = (APTextView)view.findViewById(R.id.tip_content);
        apimageview.setBackgroundResource(R.drawable.simple_toast_ok);
        aptextview.setText(s);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
        (new Handler()).postDelayed(new AgreementSpanListener(this), 2500L);
    }

    @Background
    protected void applyPeerPay(boolean flag, SendResultCallback sendresultcallback)
    {
        ApplyPeerPayReq applypeerpayreq = new ApplyPeerPayReq();
        applypeerpayreq.bizNo = payerReq.tradeNo;
        applypeerpayreq.bizType = payerReq.bizType;
        applypeerpayreq.peerPayAccount = payerReq.account;
        applypeerpayreq.peerPayUserID = payerReq.userId;
        applypeerpayreq.riskId = riskId;
        // flag both sets needResendRandomCode and decides whether sendresultcallback is told the
        // outcome.
        applypeerpayreq.needResendRandomCode = flag;
        applypeerpayreq.randomCode = inputBox.getInputedText();
        ApplyPeerPayResp applypeerpayresp;
        try
        {
            // The dialog is dismissed right after a response, and both catch blocks dismiss it
            // too.
            applypeerpayresp = payCoreService.appleyPeerpay(applypeerpayreq);
            dismissProgressDialog();
        }
        catch(RpcException rpcexception)
        {
            if(flag && sendresultcallback != null)
            {
                // On an RPC failure, AgreementClickListener runs on the UI thread when a callback
                // exists, and then the exception is rethrown. In the subclass, SendCodeTask
                // catches it and passes it to the default uncaught-exception handler.
                runOnUiThread(new AgreementClickListener(this, sendresultcallback));
            }
            dismissProgressDialog();
            throw rpcexception;
        }
        catch(Exception exception)
        {
            if(flag && sendresultcallback != null)
            {
                // Other failures use ReturnTipSpanListener and leave the response null, so
                // handleApplyResult is skipped.
                runOnUiThread(new ReturnTipSpanListener(this, sendresultcallback));
            }
            dismissProgressDialog();
            applypeerpayresp = null;
        }
        if(applypeerpayresp != null)
        {
            handleApplyResult(applypeerpayresp, flag, sendresultcallback);
        }
    }

    @UiThread
    protected void showAttestationAlert(String s)
    {
        alert(null, getString(R.string.attestation_text), getString(R.string.true_name_attestation), new RefreshTimer(this), getString(R.string.peer_pay_cancel), new RefreshTask(this));
    }

    @UiThread
    protected void showPayerConfirmAlert(String s)
    {
        // Skipped while the activity is finishing, so no dialog opens on a closing window.
        if(!isFinishing())
        {
            alert("", s, getString(R.string.pick_payer_confirm), new DatePickedCallback(this), null, null);
        }
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        Intent intent = getIntent();
        if(intent == null)
        {
            finish();
        } else
        {
            try
            {
                // A missing bundle or a failed cast throws here; the exception is logged and the
                // activity finishes.
                Bundle bundle1 = intent.getBundleExtra("peerPayerReqBundle");
                payerReq = (PeerPayerReq)bundle1.getSerializable("peerPayerReq");
                riskId = bundle1.getString("riskId");
            }
            catch(Exception exception)
            {
                LoggerFactory.getTraceLogger().error("PARequestForPayActivity", exception);
                finish();
            }
            // 获取PeerPayCoreService服务对应的远程代理
            payCoreService = ((RpcService)mApp.getServiceByInterface(com.alipay.mobile.framework.service.common.RpcService.class.getName())).getRpcProxy(com.alipay.mobileprod.biz.peerpaycore.PeerPayCoreService.class);
            // userInfo must be set before setupViews reads the mobile number; the subclass ensures
            // this by calling setContentView only after this onCreate returns.
            userInfo = UserInfoHelper.getInstance().getUserInfo(mApp);
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    
    // 发送验证码
	@Override
	public void onSend(SendResultCallback sendresultcallback) {
		// flag true sets needResendRandomCode and routes the outcome to sendresultcallback; in the
		// subclass the call runs through SendCodeTask on a background thread.
		applyPeerPay(true, sendresultcallback);
	}

}

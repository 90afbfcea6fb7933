/*
 * Third add-card step: checks the phone with an SMS code, then signs the express card. onCreate
 * reads the mobile number, cache key and return info from the intent, masks the number in the
 * header, and starts the resend countdown and an automatic SMS reader. It also wires the input,
 * help and next-button listeners. Signing sends a SignReq through ExpressSignTask after
 * startProgress locks the screen. The methods marked @Background or @UiThread run on the matching
 * thread through the subclass that overrides them.
 */
package com.alipay.android.phone.wealth.bankcardmanager.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.phone.wealth.bankcardmanager.R;
import com.alipay.android.phone.wealth.bankcardmanager.util.BankCardLog;
import com.alipay.android.phone.wealth.bankcardmanager.util.BankCardUtil;
import com.alipay.mobile.common.rpc.ext.RpcExcutor;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APBasePwdInputBox;
import com.alipay.mobile.commonui.widget.APCheckCodeHorizontalView;
import com.alipay.mobile.commonui.widget.APInputBox;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.security.securitycommon.AutoReadSmsCheckCode;
import com.alipay.mobilewealth.biz.service.gw.api.bank.BankCardExpressManager;
import com.alipay.mobilewealth.biz.service.gw.request.bank.SignReq;
import com.alipay.mobilewealth.biz.service.gw.result.bank.ExpressSignResult;
import com.alipay.mobilewealth.common.service.facade.result.CommonResult;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

@EActivity
public class AddBankCardStepThreeActivity extends AddBankBaseActivity implements APBasePwdInputBox.PWDInputListener2 {

    /**
     * Captures a run of 4 to 6 digits, so a message containing 123456 yields that code; these
     * constants are passed unchanged to both readsms calls.
     */
    private static final String SMS_REGEX = "(\\d{4,6})";
    private static final int SMS_READ_LENGTH = 1;
    private static final int SMS_READ_TIMEOUT = 60;
    private static final String SMS_READ_DESCRIPTION = "";
    private static final String SMS_READ_PATTERN = "95188";

    @ViewById(resName = "topDescription")
    TextView topDescription;

    @ViewById(resName = "smsCheckCodeBox")
    APCheckCodeHorizontalView smsCheckCodeBox;
    @ViewById
    RelativeLayout nextContainer;
    @ViewById
    TextView nextButton;

    @ViewById
    ProgressBar progressBar;

    @ViewById(resName = "action_bar")
    APTitleBar actionBar;

    @ViewById
    View fakeView;

    @ViewById
    TextView smsHelpText;

    BankCardExpressManager expressManager;
    String cardNo;
    String instId;
    String cardType;
    String source;

    /**
     * Starts at 99 and becomes 0 once setSmsIntoInputBox has filled in an automatically read code.
     */
    Integer smsState = 99;

    private String mobileNo;
    private String expressCacheKey;
    AutoReadSmsCheckCode smsReader;

    /**
     * 标记快捷支付充值返回App传入的Url
     */
    private String returnUrl;

    /**
     * 标记快捷支付充值返回App传入的AppID
     */
    private String openAppId;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1000 returning RESULT_OK is passed up as this screen's own OK result before
        // it closes; any other result is ignored.
        if(requestCode == 1000 &&  resultCode == Activity.RESULT_OK){
            setResult(Activity.RESULT_OK);
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        BankCardLog.logDebug("Entering AddBankCardStepThreeActivity...");
        super.onCreate(savedInstanceState);
        // The @ViewById fields are assigned by the subclass's setContentView override, so
        // actionBar and the other views are non-null only after this call, and only in that
        // subclass.
        setContentView(R.layout.bank_card_alipay_express_stepthree);
        actionBar.setTitleText(getString(R.string.phone_no_verify));
        nextContainer.setEnabled(false);
        this.nextButton.setEnabled(false);

        expressManager = ((RpcService) mMicroApplicationContext.findServiceByInterface(RpcService.class.getName()))
                .getRpcProxy(BankCardExpressManager.class);

        // Retrieve context from activity intent
        Intent intent = getIntent();
        mobileNo = intent.getStringExtra("mobileNo");
        expressCacheKey = intent.getStringExtra("expressCacheKey");
        fromSign = intent.getBooleanExtra("isFromSign",false);
        instId= intent.getStringExtra("instId");

        cardType = intent.getStringExtra("cardType");
        source = intent.getStringExtra("source");
        returnUrl = intent.getStringExtra("returnUrl");
        openAppId = intent.getStringExtra("openAppId");
        String tip1 = " ";
        try {
            // An 11-character number keeps its first three and last four characters around ****. A
            // number shorter than 7 characters throws, the exception is caught, and the tip stays
            // a single space.
            if (!TextUtils.isEmpty(mobileNo)) {
                tip1 = mobileNo.substring(0, 3) + "****" + mobileNo.substring(7);
            }
        } catch (Exception e) {
            BankCardLog.logStackTrace(e);
        }
        String oriTip = String.format(getString(R.string.sms_verify_tip), tip1);
        String keyword = tip1; // 手机验证码发送部分特殊显示
        int keyColor = getResources().getColor(R.color.dark_3);
        // The masked number is both inserted into the formatted tip and used as the keyword, so
        // that part is drawn in dark_3.
        BankCardUtil.setHighlightText(topDescription, oriTip, keyword, keyColor);

        smsHelpText.setText(getString(R.string.sms_not_receive_help_title) + "?");

        smsHelpText.setOnClickListener(new NoticeClickListener(this, R.string.sms_not_receive_help_title, R.string.sms_not_receive_help));

        APInputBox smsInputBox = smsCheckCodeBox.getInputBox();
        smsInputBox.setInputType(InputType.TYPE_CLASS_NUMBER);
        smsInputBox.getEtContent().addTextChangedListener(
                new SmsCodeTextWatcher(
                        this));

        setInputBuryPoint(smsInputBox, "openQuickPayVerify", "inputBox");

        smsCheckCodeBox.setOnSendCallback(new ResendSmsCallback(this));

        smsReader = new AutoReadSmsCheckCode(mApp, new AutoReadSmsCallback(this));
        // Reading starts from the current time and the code box's timer starts right after, so
        // both begin when the screen opens.
        smsReader.readsms(SMS_REGEX, SMS_READ_LENGTH, System.currentTimeMillis(), SMS_READ_TIMEOUT, SMS_READ_DESCRIPTION, SMS_READ_PATTERN);

        smsCheckCodeBox.scheduleTimer();
        nextContainer.setEnabled(false);
        this.nextButton.setEnabled(false);
        nextContainer.setOnClickListener(new NextClickListener(this));
    }

    @Override
    protected void onDestroy() {
        BankCardLog.logDebug("Destroy AddBankCardStepThreeActivity...");
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        BankCardLog.logDebug("Stop AddBankCardStepThreeActivity...");
        super.onStop();
    }

    @Override
    public void pwdInputed(int arg0, Editable input) {
        // 按钮是否能点控制显示色
        if (input.length() >= 6 && StringUtils.isNotBlank(smsCheckCodeBox.getInputBox().getInputedText())) {
            nextContainer.setEnabled(true);
            this.nextButton.setEnabled(true);
        } else {
            nextContainer.setEnabled(false);
            this.nextButton.setEnabled(false);
        }
    }

    /**
     * 验证码未收到
     */
    @Background
    protected void retrySendSms() {
        // Runs off the UI thread through the subclass. A successful resend restarts SMS reading
        // from now and posts the countdown to the UI thread; a failure briefly shows the server's
        // resultView text.
        CommonResult result = expressManager.resendCheckCode(expressCacheKey);
        if (result.success) {
            smsReader.readsms(SMS_REGEX, SMS_READ_LENGTH, System.currentTimeMillis(), SMS_READ_TIMEOUT, SMS_READ_DESCRIPTION, SMS_READ_PATTERN);
            scheduleTimer();
        } else {
            toast(result.resultView, Toast.LENGTH_SHORT);
        }
    }

    /**
     * 请求计数器
     */
    @UiThread
    protected void scheduleTimer() {
        smsCheckCodeBox.scheduleTimer();
    }

    @UiThread
    protected void setSmsIntoInputBox(String check_code) {
        smsState = 0;
        toast(getResources().getString(R.string.security_auto_input_checkcode), Toast.LENGTH_LONG);
        smsCheckCodeBox.getInputBox().setText(check_code);
        // The cursor goes after the last character, for example position 6 for 123456, and to 0
        // for an empty or null code.
        int index = StringUtils.isEmpty(check_code) ? 0 : check_code.length();
        smsCheckCodeBox.getInputBox().getEtContent().setSelection(index);
    }

    //签约快捷卡
    public void signExpressCard(String checkCode) {
        final SignReq request = new SignReq();
        request.checkCode = checkCode;
        request.expressCacheKey = expressCacheKey;
        request.returnUrl = returnUrl;
        request.openAppId = openAppId;

        RpcExcutor<ExpressSignResult> excutor = new ExpressSignTask(
                AddBankCardStepThreeActivity.this, request);
        // The RPC's own progress dialog is switched off because startProgress already shows the
        // inline progress bar and disables input.
        startProgress();
        excutor.setShowProgressDialog(false);
        excutor.start();
    }

    @Override
    @UiThread
    public void signExpressCardSuccess(String appExtInfo){
        // Marked @UiThread so the subclass posts it to the UI thread before the base class builds
        // the dialog.
        super.signExpressCardSuccess(appExtInfo);
    }

    @UiThread
    void startProgress() {
        // fakeView gets a touch-blocking listener and the back button is disabled; next, the clear
        // button and the cursor are hidden, and the progress bar is shown via post.
        fakeView.setOnTouchListener(new TouchBlockListener(this));
        actionBar.getImageBackButton().setEnabled(false);
        nextButton.setVisibility(View.GONE);
        smsCheckCodeBox.getInputBox().getClearButton().setVisibility(View.GONE);
        smsCheckCodeBox.getInputBox().getEtContent().setCursorVisible(false);
        progressBar.post(new ShowProgressRunnable(progressBar));
    }

    @UiThread
    void stopProgress() {
        fakeView.setOnTouchListener(new TouchEnableListener(this));
        // Touch handling is restored at once, but the rest of the restore is left to
        // StopProgressRunnable after 1000 ms.
        nextButton.postDelayed(new StopProgressRunnable(this), 1000L);

    }
}

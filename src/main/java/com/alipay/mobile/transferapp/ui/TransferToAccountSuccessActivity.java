/*
 * Confirms a completed transfer to an account. After the views are bound, showSuccessInfo reads
 * "transferReq" from the intent and finishes when it is missing, fails to load, or has an empty
 * amount. It then shows the receiver's name, the amount and an ad banner. The title button opens
 * the transfer-to-user flow for the same receiver and destroys the app 200 ms later. A tip line
 * appears only when the request's source is not "transferRemind" and the "TRANSFER_REMINDER"
 * config equals "YES" in any letter case. Page start and end are logged in onResume and onPause,
 * and the back key is consumed.
 */
package com.alipay.mobile.transferapp.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;

import com.alipay.android.phone.businesscommon.advertisement.ui.APAdvertisementView;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.transferapp.R;
import com.alipay.mobile.transferapp.extframework.AppLaunchUtil;
import com.alipay.mobile.transferapp.model.Account;
import com.alipay.mobile.transferapp.model.TransferReq;
import com.alipay.mobile.transferapp.util.SpmHelper;
import com.alipay.transfer.utils.TransferLog;
import com.alipay.transfer.utils.TransferUtil;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

@EActivity(resName = "tf_to_account_success")
public class TransferToAccountSuccessActivity extends BaseActivity {

    @ViewById(resName = "titleName")
    protected APTitleBar titleBar;                     // 标题栏

    @ViewById(resName = "result_name")
    protected APTextView nameText;                     //收款人名称

    @ViewById(resName = "result_moneyTextView")
    protected APTextView amountText;                   //金额

    @ViewById(resName = "transfer_tip")
    protected AUTextView tipText;                      //提示

    @ViewById(resName = "adbannerview")
    protected APAdvertisementView adBanner;

    /**
     * Set once in showSuccessInfo; the click handlers read the receiver from it later, after the
     * screen is shown.
     */
    TransferReq    transferReq;

    @AfterViews
    protected final void showSuccessInfo() {
        Intent extIntent = this.getIntent();
        if (extIntent == null) {
            finish();
            return;
        }

        // An exception while reading the extra is only logged, so transferReq stays null and the
        // check below finishes the screen.
        try {
            transferReq = (TransferReq) extIntent.getSerializableExtra("transferReq");
        } catch (Exception e) {
            TransferLog.logError("TransferToAccountSuccessActivity"
                , "exception", e);
        }
        if (null == transferReq) {
            finish();
            return;
        }

        String transferAmount = transferReq.amount;
        if (TextUtils.isEmpty(transferAmount)) {
            finish();
            return;
        }

        // The receiver's name fills the headline; the click handlers below cast the same receiver
        // again.
        String name = ((Account) transferReq.receiver).name;

        titleBar.hideBackButton();
        titleBar.setGenericButtonText(getString(R.string.i18n_to_acount_complete));
        nameText.setText(String.format(getResources().getString(R.string.i18n_to_account_success_info), name));
        // The amount is shown as the raw request string inside the template, without currency
        // formatting.
        amountText.setText(String.format(getResources().getString(R.string.i18n_yuan_with_param), transferAmount));

        titleBar.getGenericButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	SpmHelper.logCompleteClick();
                // The next flow is launched first, and the app instance is destroyed afterwards on
                // a delay.
                AppLaunchUtil.launchTransferToUser(((Account)transferReq.receiver).userId, ((Account)transferReq.receiver).name, ((Account)transferReq.receiver).logonId, transferReq.extraInfo);
                try{
                    // A main-looper Handler makes the delayed destroy run on the UI thread; if
                    // creating or posting it throws, the app is destroyed at once.
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.postDelayed(new Runnable(){
                        @Override
                        public void run() {
                            mApp.destroy(null);
                        }
                    }, 200);
                }catch(Exception e){
                    mApp.destroy(null);
                }
            }
        });

        adBanner.updateSpaceCode("TRANSFER_RESULT_BANNER");
        // 来自转账提醒时不显示提示
        String remindSwitch = null;
        if(!"transferRemind".equals(transferReq.source)){
            ConfigService configServcie = (ConfigService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
            remindSwitch = configServcie.getConfig("TRANSFER_REMINDER");
        }
        // equalsIgnoreCase returns false for null, so both a skipped lookup and an unset config
        // keep the tip hidden.
        if("YES".equalsIgnoreCase(remindSwitch)){
            //tip处理
            String tip = getString(R.string.transfer_tip_full);
            String tipKey = getString(R.string.transfer_tip);
            // The three spans split the tip around the key: for a tip of "Set a reminder now" and
            // a key of "reminder", tipIndex is 6 and the ranges are 0–6, 6–14 and 14–18.
            int tipIndex = tip.indexOf(tipKey);

            SpannableString style=new SpannableString(tip);
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, tipIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//第一段字符颜色
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#108ee9")), tipIndex , tipIndex+tipKey.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//第二段字符颜色
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), tipIndex + tipKey.length(), tip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//第三段字符颜色
            tipText.setText(style);

            tipText.setVisibility(View.VISIBLE);
            tipText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	SpmHelper.logTipClick();
                    // The receiver's user id is appended to the end of the scheme URL.
                    TransferUtil.openScheme("alipays://platformapi/startapp?appId=66666743&url=%2Fwww%2Fhtml%2Fadd.htm%3Fuid%3D" + ((Account) transferReq.receiver).userId);
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Uses the same page id as the start log in onResume, so every visit is logged as a start
        // and end pair.
        SpmHelper.logPageEndSimple("a110.b3162", this);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SpmHelper.logPageStart("a110.b3162", this);
        // The tip's visibility is decided in showSuccessInfo, which runs before the first resume,
        // so its exposure is logged on every resume while it is shown.
        if (tipText.getVisibility() == View.VISIBLE) {
            SpmHelper.logTipExposure();
        }
        // Hidden on each resume so that leaving the screen goes through the title button; the back
        // key is consumed in onKeyDown.
        titleBar.getImageBackButton().setVisibility(View.GONE);
    }
}

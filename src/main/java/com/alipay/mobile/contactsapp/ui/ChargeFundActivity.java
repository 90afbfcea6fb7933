/*
 * Lets the user enter an amount to add to a group fund and sends the request. onCreate reads
 * group_id and wires the back button, the confirm button and the amount box; the confirm button
 * starts disabled until AmountTextWatcher enables it. The watcher writes amount, and
 * SubmitClickListener checks it and calls requestCollectFund. That method runs the RPC
 * asynchronously with a RechargeCallback, whose onPostExecute acts on resultStatus: 101 updates
 * the caches and returns a result, and other codes show a redirect dialog or a status message. The
 * fields are package-private so the listener classes in this package can share them.
 */
package com.alipay.mobile.contactsapp.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.alipay.mobile.commonui.inputfomatter.APMoneyFormatter;
import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobile.commonui.widget.APInputBox;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.contactsapp.R;
import com.alipay.mobile.contactsapp.common.UpdataTotalAmountEnum;
import com.alipay.mobile.contactsapp.common.rpc.bizcenter.FundManagerRpcTaskCenter;
import com.alipay.mobile.contactsapp.common.rpc.common.IUiCallback;
import com.alipay.mobile.contactsapp.common.rpc.common.NetworkService;
import com.alipay.mobile.contactsapp.membership.model.BaseRespVO;
import com.alipay.mobile.contactsapp.utils.DataCenterHelper;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.alipay.mobile.personalbase.ui.SocialBaseFragmentActivity;

import java.net.URLEncoder;

public class ChargeFundActivity extends SocialBaseFragmentActivity {
	String groupId;
	/**
	 * Written by AmountTextWatcher and read by SubmitClickListener; 0 means empty or unparseable
	 * input.
	 */
	double amount;
    APInputBox amountInput;
    APButton confirmButton;
    RechargeCallback callback;
    /**
     * Points to this activity; assigned at the end of onCreate and used by the listeners to hide
     * the keyboard.
     */
    Context context;
    private TextWatcher amountWatcher;

    // 发起群资金充值请求
    static void requestCollectFund(ChargeFundActivity activity, String amountText) {
        // Each request gets a new callback, replacing the reference to any earlier one.
        activity.callback = activity.new RechargeCallback();
        NetworkService.doAsyncJob(true, FundManagerRpcTaskCenter.getInstance().collectGroupFund(activity.groupId, amountText),
                activity.callback);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fund_group_recharge_layout);
        Intent intent = getIntent();
        // If the intent has no extras, finish is requested, but finish does not stop the rest of
        // onCreate from running. If the intent is null, groupId stays null.
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                groupId = bundle.getString("group_id");
            } else {
                onBackPressed();
            }
        }
        ((APTitleBar) findViewById(R.id.main_titleBar)).setBackButtonListener(new BackButtonClickListener(this));   //title键
        confirmButton = (APButton) findViewById(R.id.buttom_button);
        confirmButton.setOnClickListener(new SubmitClickListener(this));    //确定按钮
        confirmButton.setEnabled(false);
        amountInput = (APInputBox) findViewById(R.id.entry_group_mount);
        amountInput.setTextFormatter(new APMoneyFormatter());
        amountInput.getInputName().setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
        amountInput.getInputName().setText(getString(R.string.fund_group_entry_mount));
        amountWatcher = new AmountTextWatcher(this, amountInput.getEtContent());
        amountInput.getEtContent().addTextChangedListener(amountWatcher);
        //弹出键盘
        amountInput.getEtContent().requestFocus();

        // The listeners only read context on click, which happens after onCreate has returned, so
        // they see this value.
        context = this;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page-tracking span that onResume starts under the same id.
        TrackIntegrator.getInstance().logPageEndWithSpmId("a21.b7386",this,"SocialChat",null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TrackIntegrator.getInstance().logPageStartWithSpmId("a21.b7386",this);
    }

    private final class RechargeCallback implements IUiCallback {

        @Override
        public final void onCancelled() {
        }

        @Override
        public final void onPostExecute(Object cacheResult) {
            // Drops results that arrive while the activity is finishing, so no dialog or toast is
            // shown on a closing screen.
            if (ChargeFundActivity.this == null || ChargeFundActivity.this.isFinishing()) {
                return;
            }
            ChargeFundActivity.this.dismissProgressDialog();
            BaseRespVO respVO = (BaseRespVO) cacheResult;
            // The first test is implied by the second, so only resultStatus 101 takes the success
            // path.
            if (respVO.resultStatus != 600111 && respVO.resultStatus == 101) {
                ChargeFundActivity.this.toast(ChargeFundActivity.this.getString(R.string.one_charge_success), 1);
                new DataCenterHelper().putCache("cache_current_fund_recharge_fund", "recharge_fund");
                // Adds the text currently in the box to the cached total amount, then stores that
                // same text as the last entered amount.
                new DataCenterHelper().updateTotalAmount(UpdataTotalAmountEnum.ADD, ChargeFundActivity.this.amountInput.getInputedText());
                new DataCenterHelper().putCache("cache_current_fund_entry_amount", ChargeFundActivity.this.amountInput.getInputedText());
                Intent jumpIntent = new Intent();
                jumpIntent.putExtra("isSuccess", true);
                // -1 is Activity.RESULT_OK; the caller reads "isSuccess" from the returned intent.
                ChargeFundActivity.this.setResult(-1, jumpIntent);
                ChargeFundActivity.this.finish();
            } else {
                // Any failure that carries a redirect URL shows this dialog and skips the status
                // switch below.
                final String redirectUrl = respVO.redirectUrl;
                if (!TextUtils.isEmpty(redirectUrl)) {
                    ChargeFundActivity.this.alert("", respVO.redirectText, ChargeFundActivity.this.getResources().getString(R.string
                            .go_completing), new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            String pageUrl;
                            // URLs that already start with "alipays" are opened as-is. Any other
                            // URL is URL-encoded with the platform default charset and passed as
                            // the url parameter of app 20000067. For example, "a/b?c=d" becomes
                            // "a%2Fb%3Fc%3Dd".
                            if (redirectUrl.startsWith("alipays")) {
                                pageUrl = redirectUrl;
                            } else {
                                pageUrl = "alipays://platformapi/startapp?appId=20000067&url=" + URLEncoder.encode(redirectUrl);
                            }
                            SchemeService schemeService = (SchemeService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SchemeService.class.getName());
                            schemeService.process(Uri.parse(pageUrl));
                        }
                    }, ChargeFundActivity.this.getResources().getString(R.string.cancel), null);
                    return;
                }
                switch (respVO.resultStatus) {
                    // Offers to start app 20000038, with a "not now" option that does nothing.
                    case 329:
                        ChargeFundActivity.this.alert("", respVO.memo, ChargeFundActivity.this.getString(R.string.go_to_verify), new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                ChargeFundActivity.this.mApp.getMicroApplicationContext()
                                        .startApp(ChargeFundActivity.this.mApp.getAppId(), "20000038", null);
                            }
                        }, ChargeFundActivity.this.getString(R.string.not_now), null);
                        return;
                    case 600111:
                        ChargeFundActivity.this.toast(ChargeFundActivity.this.getString(R.string.charge_fail), 1);
                        return;
                    // Shows the memo with a pay button that has no click listener, so it only
                    // closes the dialog.
                    case 615:
                        ChargeFundActivity.this.alert(ChargeFundActivity.this.getString(R.string.charge_fail), respVO.memo, ChargeFundActivity.this.getString(R
                                .string.pay), null, null, null);
                        return;
                    default:
                        ChargeFundActivity.this.toast(respVO.memo, 1);
                        return;
                }
            }
        }

        @Override
        public final void onPreExecute() {
        }

        @Override
        public final void onProgressUpdate(int progress) {
        }
    }
}

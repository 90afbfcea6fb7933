/*
 * Payment choice screen: onCreate reads the shop id from the "shopId" intent extra, inflates the
 * layout, sets the title and wires the scan, transfer, feedback and manual views to listener
 * objects that each hold this activity. Those listeners call getTrackPageName for their click
 * logs. The page's own tracking also uses getExtParam, which returns the same map, so every click
 * and the page view carry the same shopid entry.
 */
package com.alipay.android.phone.discovery.o2o.choosepay;

import android.os.Bundle;
import android.view.View;

import com.alipay.android.phone.discovery.o2o.R;
import com.alipay.android.phone.o2o.o2ocommon.ui.O2oBaseActivity;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTitleBar;

import java.util.HashMap;

/**
 * @Description 提供扫码支付 ；转账到我的银行卡
 */

public class ChoosePaymentActivity extends O2oBaseActivity {

    private APTitleBar titleBar;
    private APImageView scanButton;
    private APImageView transferButton;
    private View feedbackView;
    private View manualView;
    private String shopId;

    /**
     * Package-private so the listeners in this package can reuse it; builds a new map on each
     * call, and the shopid value is null if the intent had no such extra.
     */
    final HashMap<String, String> getTrackPageName() {
        HashMap<String, String> spmParams = new HashMap<String, String>();
        spmParams.put("shopid", shopId);
        return spmParams;
    }

    @Override
    public HashMap<String, String> getExtParam() {
        return getTrackPageName();
    }

    @Override
    public String getPageSpmId() {
        // Shares the a13.b1489 prefix with the click ids that the listeners log.
        return "a13.b1489";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_choose_pay);
        // When there is no intent, shopId is left null.
        if (getIntent() != null) {
            shopId = getIntent().getStringExtra("shopId");
        }
        titleBar = (APTitleBar) findViewById(R.id.title_bar);
        scanButton = (APImageView) findViewById(R.id.scan_button);
        transferButton = (APImageView) findViewById(R.id.transfer_button);
        feedbackView = findViewById(R.id.feedback);
        manualView = findViewById(R.id.manual);

        // start initialize view
        titleBar.setTitleText("我要付款");
        scanButton.setImageDrawable(getResources().getDrawable(R.drawable.scan_button));
        SpmMonitorWrap.setViewSpmTag("", scanButton);
        scanButton.setOnClickListener(new ScanClickListener(this));

        transferButton.setImageDrawable(getResources().getDrawable(R.drawable.transfer_button));
        SpmMonitorWrap.setViewSpmTag("", transferButton);
        transferButton.setOnClickListener(new TransferClickListener(this));
        SpmMonitorWrap.setViewSpmTag("", feedbackView);
        feedbackView.setOnClickListener(new FeedbackClickListener(this));
        SpmMonitorWrap.setViewSpmTag("", manualView);
        manualView.setOnClickListener(new ManualClickListener(this));
    }
}

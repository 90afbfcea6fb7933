/*
 * Template-driven form of the payment choice screen, run as a page script. initScript stores the
 * shop id from the intent. inflateView builds a TemplateView from the provider's template model
 * and looks up the title, scan, transfer, feedback and manual views by tag. Each view gets a
 * listener holding this script; the listeners read mProvider for the activity and buildExtParam
 * for the shopid entry.
 */
package com.alipay.android.phone.discovery.o2o.choosepay;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.lorrezo.android.block.TemplateView;
import com.lorrezo.android.mist.page.AbstractMistPageScript;
import com.lorrezo.android.mist.page.IMistPageProvider;
import com.lorrezo.android.mist.util.KbdLog;

import java.util.HashMap;

public class PageChoosePayment extends AbstractMistPageScript {

    private TemplateView templateView;
    private APTitleBar titleBar;
    private APImageView scanButton;
    private APImageView transferButton;
    private View feedbackView;
    private View manualView;
    private String shopId;

    /**
     * Called at click time, so the listeners see the current shopId even though they are created
     * during inflation.
     */
    final HashMap<String, String> buildExtParam() {
        HashMap<String, String> spmParams = new HashMap<String, String>();
        spmParams.put("shopid", shopId);
        return spmParams;
    }

    @Override
    public HashMap<String, String> getMonitorExtParam() {
        return buildExtParam();
    }

    @Override
    public String getMonitorId() {
        return "a13.b1489";
    }

    @Override
    public View inflateView(Context context) {
        templateView = new TemplateView(context);
        templateView.init(mProvider.getScriptTemplateModel());
        // The template is bound to a plain empty object before its views are looked up by their
        // tag names.
        templateView.bind(new Object());

        titleBar = (APTitleBar) templateView.findViewWithTag("title_bar");
        scanButton = (APImageView) templateView.findViewWithTag("scan_button");
        transferButton = (APImageView) templateView.findViewWithTag("transfer_button");
        feedbackView = templateView.findViewWithTag("feedback");
        manualView = templateView.findViewWithTag("manual");


        // start initialize view
        titleBar.setTitleText("我要付款");
        SpmMonitorWrap.setViewSpmTag("", scanButton);
        scanButton.setOnClickListener(new PageScanClickListener(this));

        SpmMonitorWrap.setViewSpmTag("", transferButton);
        transferButton.setOnClickListener(new PageTransferClickListener(this));
        SpmMonitorWrap.setViewSpmTag("", feedbackView);
        feedbackView.setOnClickListener(new PageFeedbackClickListener(this));
        SpmMonitorWrap.setViewSpmTag("", manualView);
        manualView.setOnClickListener(new PageManualClickListener(this));
        return templateView;
    }

    @Override
    public void initScript(Intent intent, IMistPageProvider provider) {
        super.initScript(intent, provider);
        // A null intent leaves shopId null, and buildExtParam then puts that null into the map as
        // it is.
        if (intent != null) {
            shopId = intent.getStringExtra("shopId");
        }

        KbdLog.d("page choose payment resolve!");
    }

}

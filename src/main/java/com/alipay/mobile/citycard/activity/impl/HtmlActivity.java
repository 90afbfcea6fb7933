/*
 * Shows a web page inside a titled screen: loadView reads a title and a URL from the launching
 * intent, looks up the H5 service, and adds the content view of the page that service creates to
 * the layout. If the title or URL is blank or the service is missing, the activity finishes
 * without showing anything.
 */
package com.alipay.mobile.citycard.activity.impl;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.CityCardIds;
import com.alipay.mobile.citycard.CityCardLayouts;
import com.alipay.mobile.citycard.activity.base.BaseCityCardActivity;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.service.H5Service;

public class HtmlActivity extends BaseCityCardActivity {
    public HtmlActivity() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected final void loadView() {
        this.setContentView(CityCardLayouts.activity_html);
        APTitleBar titleBar = (APTitleBar) findViewById(CityCardIds.title_bar);
        APRelativeLayout htmlLayout = (APRelativeLayout) findViewById(CityCardIds.html_layout);

        String protocolUrl = null;
        String htmlTitle = null;
        Intent intent = this.getIntent();
        // A failure here is logged and leaves both values null, which the check below turns into
        // finish().
        try {
        	htmlTitle = intent.getStringExtra("TITLE");
            protocolUrl = intent.getStringExtra("PROTOCOL_URL");
        } catch (Exception e) {
            LogCatLog.e("CityCard/HtmlActivity", e.getMessage(), e);
        }
        H5Service h5Service = (H5Service) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(H5Service.class.getName());

        // Blank covers null, so a missing extra ends the activity; the return is needed because
        // finish() does not stop this method.
        if (StringUtils.isBlank(htmlTitle) || StringUtils.isBlank(protocolUrl) || (h5Service == null)) {
            finish();
            return;
        }
        titleBar.setTitleText(htmlTitle);
        // The page is configured by a Bundle holding the title and URL plus three boolean flags
        // under short keys, handed to the service inside an H5Bundle.
        Bundle params = new Bundle();
        params.putString("dt", htmlTitle);
        params.putBoolean("sb", true);
        params.putBoolean("sl", false);
        params.putBoolean("st", true);
        params.putString("u", protocolUrl);

        H5Bundle h5Bundle = new H5Bundle();
        h5Bundle.setParams(params);
        htmlLayout.addView(h5Service.createPage(this, h5Bundle).getContentView());
    }
}

package com.alipay.mobile.verifyidentity.prodmanger.biopen.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.alipay.android.phone.mobilecommon.verifyidentity.R;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.verifyidentity.prodmanager.TitleBarAdapter;

/**
 * A bio product's agreement, or a page the bio list links to, in a web view. Its extras:
 * "bicListUrl" (a linked page, whose own title then heads the page), "protoUrl" (the agreement)
 * and "productId".
 */
public class BioProtoActivity extends BaseActivity {

    String pageUrl;
    String productId;
    private TitleBarAdapter titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bio_proto_webview);
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            extras = new Bundle();
        }
        this.pageUrl = extras.getString("bicListUrl");
        this.productId = extras.getString("productId");
        this.titleBar = new TitleBarAdapter(this);
        this.titleBar.setTitleText(getString("FACELOGIN".equalsIgnoreCase(this.productId) ? R.string.face_proto : R.string.finger_proto));
        this.titleBar.setOnLeftButtonClickListener(new BioProtoBackClickListener(this));
        WebView webView = (WebView) findViewById(R.id.bio_agree_web);
        webView.setWebViewClient(new BioProtoWebViewClient(this));
        String url = TextUtils.isEmpty(this.pageUrl) ? extras.getString("protoUrl") : this.pageUrl;
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    void setTitleText(String title) {
        this.titleBar.setTitleText(title);
    }
}

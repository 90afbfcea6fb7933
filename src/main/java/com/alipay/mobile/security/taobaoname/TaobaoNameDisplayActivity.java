package com.alipay.mobile.security.taobaoname;

import android.os.Bundle;
import android.widget.TextView;

import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.securitybiz.R;
import com.alipay.mobile.securitybiz.app.TaobaoNameApp;

/** Shows the user's Taobao member name (the "EXTRA_CONTENT" extra) with what it is for. */
public class TaobaoNameDisplayActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taobao_name_display);
        APTitleBar titleBar = (APTitleBar) findViewById(R.id.titleBar);
        titleBar.setTitleText(getString(R.string.taobao_user_name));
        String taobaoName = getIntent() == null ? null : getIntent().getStringExtra(TaobaoNameApp.EXTRA_CONTENT);
        ((TextView) findViewById(R.id.taobao_name)).setText(taobaoName);
    }
}

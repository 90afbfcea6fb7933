package com.alipay.android.shareassist.ui;

import android.os.Bundle;
import android.widget.Toast;

import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.share.R;

/**
 * The weibo edit page (type 4), started with the "share_content" to post; the weibo posting
 * classes are not in the tree, so it says the share failed and closes.
 */
public class WeiboEditActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toast.makeText(this, R.string.share_fail, Toast.LENGTH_SHORT).show();
        finish();
    }
}

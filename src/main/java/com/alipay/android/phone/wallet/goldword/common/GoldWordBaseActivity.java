package com.alipay.android.phone.wallet.goldword.common;

import android.os.Bundle;

import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;

import java.util.Map;

/**
 * The base of the gold word pages: each page names its tracking id and extras, and the page's
 * life is reported with them.
 */
public abstract class GoldWordBaseActivity extends BaseActivity {

    protected abstract String getPageId();

    protected abstract Map<String, String> getSpmExtParams();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SpmTracker.onPageCreate(this, getPageId());
    }

    @Override
    protected void onResume() {
        super.onResume();
        SpmTracker.onPageResume(this, getPageId());
    }

    @Override
    protected void onPause() {
        super.onPause();
        SpmTracker.onPagePause(this, getPageId(), "LuckyMoney", getSpmExtParams());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SpmTracker.onPageDestroy(this);
    }
}

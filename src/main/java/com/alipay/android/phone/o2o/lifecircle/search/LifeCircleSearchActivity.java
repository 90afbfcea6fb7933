/*
 * Hosts the search page: onCreate sets the layout, reads the "target" extra and builds the
 * matching delegate. The delegate finds its views in that layout, so setContentView must come
 * first. The target also picks the page spm id and the back-press tag. Finishing hides the
 * keyboard through the delegate, and onDestroy releases it.
 */
package com.alipay.android.phone.o2o.lifecircle.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.alipay.android.phone.o2o.lifecircle.ui.R;
import com.alipay.android.phone.o2o.o2ocommon.ui.O2oBaseActivity;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;

/**
 * 搜索页面
 */
public class LifeCircleSearchActivity extends O2oBaseActivity {
    /** 搜索自实现的代理方法 */
    private BaseLcSearchDelegate mDelegate;
    /** 目标 */
    private String mTarget;
    @Override
    public void finish() {
        hiddenInputMethod();
        super.finish();
    }

    @Override
    public String getPageSpmId() {
        // Every target except searchQuestion reports the first page id.
        String pageSpm = "a13.b2278";
        if (TextUtils.equals(mTarget, "searchQuestion")) {
            pageSpm = "a13.b2173";
        }
        return pageSpm;
    }
    /** 取消输入框键盘输入 */
    public void hiddenInputMethod() {
        mDelegate.hiddenInputMethod();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        SpmMonitorWrap.behaviorClick(this, TextUtils.equals(mTarget, "searchQuestion") ? "a13.b2173.c4811.d7548" : "");
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeps the keyboard hidden when the page opens; it is set before super.onCreate.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lc_search_page);
        // 拿到目标
        mTarget = getIntent().getStringExtra("target");
        // searchMerchant, searchQuestion and searchMerchantForNearby each map to their own
        // delegate.
        mDelegate = BaseLcSearchDelegate.genSearchDelegate(this, mTarget);
        mDelegate.init();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The delegate is released after the activity's own teardown and then dropped.
        if (null != mDelegate) {
            mDelegate.onDestroy();
            mDelegate = null;
        }
    }

}

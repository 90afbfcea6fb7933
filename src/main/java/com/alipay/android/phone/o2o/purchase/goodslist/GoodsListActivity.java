/*
 * Runs the goods list screen by pairing a GoodsListPresenter with the GoodsListDelegate view that
 * the base class supplies. On create it checks the launch parameters and either shows an error
 * toast and closes, or starts the data load. On destroy it lets the presenter release its
 * references. It also reports a page id, an extra parameter map keyed by shop id, and a white
 * status bar colour.
 */
package com.alipay.android.phone.o2o.purchase.goodslist;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.android.phone.o2o.purchase.ui.R;
import com.alipay.mobile.android.mvp.scene.app.presenter.FragmentActivityPresenter;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.framework.app.ui.ActivityStatusBarSupport;

import java.util.HashMap;

public class GoodsListActivity extends FragmentActivityPresenter<GoodsListDelegate> implements ActivityStatusBarSupport {
    private GoodsListPresenter presenter;

    @Override
    protected Class<GoodsListDelegate> getDelegateClass() {
        return GoodsListDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter reads shopId, selectedType and extInfo from the intent in its constructor,
        // so checkParams below sees the launch parameters.
        presenter = new GoodsListPresenter(this, viewDelegate);
        if (!presenter.checkParams()) {
            // With a missing or blank shop id the screen closes at once, and loadData never runs,
            // so no request is sent.
            AUToast.makeToast(this, 0, this.getResources().getString(R.string.error_params), 0);
            finish();
        } else {
            presenter.loadData();
        }
    }

    @Override
    public String getPageSpmId() {
        return "a13.b212";
    }

    @Override
    public HashMap<String, String> getExtParam() {
        HashMap<String, String> extInfo = new HashMap<>();
        Intent intent = this.getIntent();
        // The intent extra is read as "shopId" but stored under "shopid". The value is null when
        // the intent exists without that extra.
        extInfo.put("shopid", intent != null ? intent.getStringExtra("shopId") : "");
        return extInfo;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The guard covers a destroy that comes before onCreate has assigned the presenter.
        if(presenter != null)
            presenter.onDestroy();
    }

    @Override
    public int getStatusBarColor() {
        return getResources().getColor(R.color.white_fff);
    }

    @Override
    public int getSupportType() {
        return 1;
    }
}

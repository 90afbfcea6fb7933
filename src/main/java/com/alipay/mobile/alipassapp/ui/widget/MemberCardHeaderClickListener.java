/*
 * Click listener for a member card header's add button. It captures the header, the list's
 * load-state listener and the obtainable card's info at construction, the way
 * MemberCardHeaderLayout's bindData for obtainable cards sets it up.
 */
package com.alipay.mobile.alipassapp.ui.widget;

import android.view.View;

import com.alipay.mobile.alipassapp.biz.model.MemberCardObtainableInfo;
import com.alipay.mobile.alipassapp.ui.ShopListAdapter;

public final class MemberCardHeaderClickListener implements View.OnClickListener {
    final MemberCardHeaderLayout header;
    final ShopListAdapter.LoadStateListener2 loadStateListener;
    final MemberCardObtainableInfo cardInfo;

    public MemberCardHeaderClickListener(MemberCardHeaderLayout header, ShopListAdapter.LoadStateListener2 loadStateListener2, MemberCardObtainableInfo cardInfo) {
        this.header = header;
        this.loadStateListener = loadStateListener2;
        this.cardInfo = cardInfo;
    }

    @Override
    public final void onClick(View arg0) {
    }
}

/*
 * Pull-over header view built on APOverView that fills itself with the
 * stocktrade_person_header_item layout when init is called. The open, over, load and finish
 * callbacks are left empty, and it reports an over-view height of 0.
 */
package com.belrovia.wealth.stock.stocktrade.misc;

import com.belrovia.wealth.stock.R.layout;
import com.belrovia.wealth.stock.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.commonui.widget.APOverView;

public class PullOverView extends APOverView {

    public PullOverView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    public PullOverView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullOverView(Context context) {
        super(context);
    }

    @Override
    public void init() {
        // The layout is inflated with a null parent, so its root layout parameters are dropped.
        // The MATCH_PARENT FrameLayout params passed to addView decide its size instead.
        View mHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.stocktrade_person_header_item, null);
        addView(mHeaderView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onOpen() {
    }

    @Override
    public void onOver() {
    }

    @Override
    public void onLoad() {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public int getOverViewHeight() {
        return 0;
    }
}

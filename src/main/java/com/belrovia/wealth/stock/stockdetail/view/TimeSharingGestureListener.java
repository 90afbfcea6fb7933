/*
 * Handles touch on the time-sharing chart for its owning cell. A press or long press locks the
 * surrounding list's scrolling and a release unlocks it, so dragging on the chart does not scroll
 * the list. A tap records a click event, refreshes the stock detail and opens the horizontal
 * detail page with the stock's data. The launch goes through an aspect center, using a join point
 * built from a static part that is prepared once when the class loads.
 */
package com.belrovia.wealth.stock.stockdetail.view;

import android.content.Context;
import android.content.Intent;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.aspect.AliAspectCenter;
import com.belrovia.wealth.stock.log.Logger;
import com.belrovia.wealth.stock.stockdetail.StockDetailActivityHorizontal;
import com.belrovia.wealth.stock.stockdetail.listener.BaseKLineGestureListener;
import com.belrovia.wealth.stock.stockdetail.util.SDInternalJumpHelper;
import com.belrovia.wealth.stockcommon.constant.Constants;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 分时图手势监听，点击时跳转横屏详情
 */
class TimeSharingGestureListener extends BaseKLineGestureListener {

    /**
     * The cell whose list, stock data, context and longPressing flag this listener reads and
     * writes.
     */
    final AFWStockDetailTimeSharingView owner;

    TimeSharingGestureListener(final AFWStockDetailTimeSharingView view) {
        super();
        this.owner = view;
    }

    /**
     * An isDown of true locks the parent list's scrolling and false unlocks it; nothing happens
     * when the list is null.
     */
    @Override
    public void disableParentScroll(final boolean isDown) {
        if (isDown) {
            if (owner.listView != null) {
                owner.listView.setDisableScroll(true);
            }
        } else {
            if (owner.listView != null) {
                owner.listView.setDisableScroll(false);
            }
        }
    }

    @Override
    public void onTouch(final float x, final float y, final boolean isDown) {

    }


    /**
     * Builds an Intent for the horizontal page, with the stock detail stored under
     * stock_detail_data, and launches it through startActivity below.
     */
    @Override
    public void onClick() {
        super.onClick();
        Map<String, String> params2 = SpmTrackerUtils.buildSpmParams(owner.stockDetail, owner.mTemplateTag);
        params2.put("tab_name", "sharing");
        SpmTracker.click(this, "SJS64.P2467.c3778.d5712", Constants.MONITOR_BIZ_CODE, params2);
        SDInternalJumpHelper.refreshStockDetail(owner.mContext);
        Intent intent = new Intent(owner.mContext, StockDetailActivityHorizontal.class);
        intent.putExtra("stock_detail_data", owner.stockDetail);
        startActivity(owner.mContext, intent);
    }

    private static final JoinPoint.StaticPart startActivityPoint;

    static {
        // Describes the startActivity(Context, Intent) call once, for every join point this class
        // creates.
        Factory factory = new Factory("AFWStockDetailTimeSharingView.java", TimeSharingGestureListener.class);
        startActivityPoint = factory.makeSJP("method-call",
                factory.makeMethodSig("401", "startActivity", "android.content.Context", "android.content.Intent", "arg0", "", "void"),
                342
        );
    }

    /**
     * Direct launch, called by StartActivityClosure.run.
     */
    static final void startHorizontalActivity(Context context, Intent intent) {
        context.startActivity(intent);
    }

    // 通过切面中心启动横屏页面
    private void startActivity(Context context, Intent intent) {
        // Packs this, the context, the intent and the join point into the closure's state array,
        // in the order StartActivityClosure reads them.
        JoinPoint joinPoint = Factory.makeJP(startActivityPoint, this, context, intent);
        AliAspectCenter aliAspectCenter = AliAspectCenter.aspectOf();
        Object[] object = new Object[]{
                this, context, intent, joinPoint
        };
        aliAspectCenter.doAspect(new StartActivityClosure(object).linkClosureAndJoinPoint(4112));
    }

    /**
     * longPressing records that a long press disabled scrolling. On release, scrolling is
     * re-enabled only if that flag was set, and the flag is then cleared.
     */
    @Override
    public void onLongPress(float x, float y, boolean isDown) {
        Logger.debug("AFWStockDetailTimeSharingView", "[stock_detail_trend_minute]", "isDown = " + isDown);
        if (isDown) {
            if (owner.listView != null) {
                if (!owner.longPressing) {
                    owner.longPressing = true;
                }
                owner.listView.setDisableScroll(true);
            }
        } else {
            if (owner.listView != null && owner.longPressing) {
                owner.longPressing = false;
                owner.listView.setDisableScroll(false);
            }
        }
    }
}

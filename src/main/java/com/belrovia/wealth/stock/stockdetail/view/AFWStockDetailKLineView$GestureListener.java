/*
 * Handles gestures on the K-line chart of its enclosing view. A click logs a tap event tagged with
 * the day, week or month tab, then opens the landscape stock detail screen with the stock data,
 * the show index and the shared rehab choice. The launch goes through an AspectJ join point and a
 * closure, whose run method calls back into launchActivity. A long press turns list scrolling off
 * while pressed and back on at release. The other gesture callbacks do nothing, and onScroll
 * returns false.
 */
package com.belrovia.wealth.stock.stockdetail.view;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.aspect.AliAspectCenter;
import com.belrovia.wealth.financechart.listener.IKLineGestureListener;
import com.belrovia.wealth.stock.stockdetail.StockDetailActivityHorizontal;
import com.belrovia.wealth.stock.stockdetail.util.SDInternalJumpHelper;
import com.belrovia.wealth.stockcommon.constant.Constants;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AFWStockDetailKLineView$GestureListener implements IKLineGestureListener {
    /**
     * Static description of the startActivity call site, built once in the static block and reused
     * for each join point that onClick creates.
     */
    private static final JoinPoint.StaticPart startActivityPoint;
    final AFWStockDetailKLineView outer;

    static {
        Factory factory = new Factory("AFWStockDetailKLineView.java", AFWStockDetailKLineView$GestureListener.class);
        startActivityPoint = factory.makeSJP("method-call",
                factory.makeMethodSig("401", "startActivity", "android.content.Context", "android.content.Intent",
                "arg0", "", "void"), 318);
    }

    AFWStockDetailKLineView$GestureListener(AFWStockDetailKLineView view) {
        this.outer = view;
    }

    /**
     * The actual startActivity call, reached from the closure's run method once the aspect center
     * lets the call proceed.
     */
    static final void launchActivity(Context context, Intent intent) {
        context.startActivity(intent);
    }

    @Override
    public void disableParentScroll(boolean disable) {}

    @Override
    public void onClick() {
        Map spmParams = SpmTrackerUtils.buildSpmParams(this.outer.stockData, this.outer.mTemplateTag);
        // The click event is logged only when klineType is set; any other type still logs, just
        // without a tab_name entry.
        if (this.outer.klineType != null) {
            if ("DAY".equals(this.outer.klineType)) {
                spmParams.put("tab_name", "DK");
            } else if ("WEEK".equals(this.outer.klineType)) {
                spmParams.put("tab_name", "WK");
            } else if ("MONTH".equals(this.outer.klineType)) {
                spmParams.put("tab_name", "MK");
            }
            SpmTracker.click(this, "SJS64.P2467.c3778.d5712", Constants.MONITOR_BIZ_CODE, spmParams);
        }

        SDInternalJumpHelper.refreshStockDetail(this.outer.mContext);
        Intent intent = new Intent(this.outer.mContext, StockDetailActivityHorizontal.class);
        intent.putExtra("stock_detail_data", this.outer.stockData);
        intent.putExtra("show_index", this.outer.showIndex);
        // The landscape screen receives the static rehabSelected, so it opens with the adjustment
        // chosen in this cell.
        intent.putExtra("rehab_state", AFWStockDetailKLineView.rehabSelected);
        Context context = this.outer.mContext;
        // Starts the activity through the aspect center so the woven advice runs around the call.
        JoinPoint joinPoint = Factory.makeJP(startActivityPoint, this, context, intent);
        // The closure reads its state array by position, index 1 as the Context and index 2 as the
        // Intent, so the order of this array must stay as it is.
        AliAspectCenter.aspectOf().doAspect(new AFWStockDetailKLineView$StartActivityClosure(new Object[]{this, context, intent, joinPoint}).linkClosureAndJoinPoint(4112));
    }

    @Override
    public void onFling(MotionEvent downEvent, MotionEvent moveEvent, float velocityX, float velocityY) {}

    @Override
    public void onLongPress(float x, float y, boolean pressed) {
        // While pressed, list scrolling is switched off so the crosshair drag stays on the chart,
        // and scrollDisabled records that this listener did it.
        if (pressed) {
            if (this.outer.listView != null) {
                if (!this.outer.scrollDisabled)
                    this.outer.scrollDisabled = true;
                this.outer.listView.setDisableScroll(true);
            }
        } else if ((this.outer.listView != null) && (this.outer.scrollDisabled)) {
            // On release, scrolling is restored only when the flag shows this listener turned it
            // off.
            this.outer.scrollDisabled = false;
            this.outer.listView.setDisableScroll(false);
        }
    }

    @Override
    public void onScale(float scaleX, float scaleY) {}

    @Override
    public boolean onScroll(float distance, boolean scrolling) {
        return false;
    }

    @Override
    public void onTouch(float x, float y, boolean touching) {}
}

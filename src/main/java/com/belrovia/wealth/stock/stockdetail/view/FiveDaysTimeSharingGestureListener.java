/*
 * Handles gestures on the five-day chart for the owning cell. A click logs a click event and opens
 * the landscape stock-detail screen. It routes startActivity through the aspect center with a
 * prebuilt join point and FiveDaysStartActivityClosure. A long press locks the parent list's
 * scrolling until it ends, and fling, touch, scroll and scale are ignored, with scroll reporting
 * false.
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

class FiveDaysTimeSharingGestureListener implements IKLineGestureListener {
    @Override
    public void disableParentScroll(boolean b) {

    }

    FiveDaysTimeSharingGestureListener(AFWStockDetailFiveDaysTimeSharingView ttsv) {
        owner = ttsv;
    }

    private final AFWStockDetailFiveDaysTimeSharingView owner;

    @Override
    public final void onClick() {
        //跳转横屏

        Map<String, String> args = SpmTrackerUtils.buildSpmParams(owner.stockDetailData, owner.mTemplateTag);
        args.put("tab_name", "FiveShare");
        SpmTracker.click(this,
                "SJS64.P2467.c3778.d5712",
                Constants.MONITOR_BIZ_CODE,
                args);
        SDInternalJumpHelper.refreshStockDetail(owner.mContext);
        Intent intent = new Intent(owner.mContext, StockDetailActivityHorizontal.class);
        intent.putExtra("stock_detail_data", owner.stockDetailData);
        intent.putExtra("show_index", 1);
        // startActivity 经切面中心处理
        Context context = owner.mContext;
        // closureState order matters: the closure reads the context at index 1 and the intent at
        // index 2.
        JoinPoint joinPoint = Factory.makeJP(startActivityJoinPoint, this, context, intent);
        AliAspectCenter center = AliAspectCenter.aspectOf();
        Object[] closureState = {this, context, intent, joinPoint};
        center.doAspect(new FiveDaysStartActivityClosure(closureState).linkClosureAndJoinPoint(4112));
    }

    @Override
    public final void onLongPress(float x, float y, boolean b) {
        //长按十字线
        if (b) {
            // Scrolling stays locked on every long-press update, and longPressActive records that
            // this listener locked it.
            if (owner.listView != null) {
                //not allow scroll when longpress
                if (!owner.longPressActive) {
                    owner.longPressActive = true;
                }
                owner.listView.setDisableScroll(true);
            }
        } else {
            // The list is unlocked only if this listener locked it, so a release without a prior
            // press leaves scrolling alone.
            if (owner.listView != null && owner.longPressActive) {
                //reset scroll when out of longpress
                owner.longPressActive = false;
                owner.listView.setDisableScroll(false);
            }
        }
    }

    @Override
    public final void onFling(MotionEvent motionEvent1, MotionEvent motionEvent2, float a, float b) {
        //手势抬起，恢复
    }

    @Override
    public final void onTouch(float x, float y, boolean b) {
        //按压k线
    }

    @Override
    public final boolean onScroll(float a, boolean b) {
        //左滑k线
        return false;
    }

    @Override
    public void onScale(float a, float distance) {
        //缩放k线，距离
    }

    /**
     * Describes the startActivity(Context, Intent) call; built once in the static block and reused
     * for each click's join point.
     */
    private static final JoinPoint.StaticPart startActivityJoinPoint;

    static {
        Factory localFactory = new Factory("AFWStockDetailFiveDaysTimeSharingView.java", FiveDaysTimeSharingGestureListener.class);
        startActivityJoinPoint = localFactory.makeSJP("method-call", localFactory.makeMethodSig("401", "startActivity", "android.content.Context", "android.content.Intent", "arg0", "", "void"), 286);
    }

    /**
     * Called by the closure to actually launch the activity with the given context.
     */
    static final void startStockActivity(Context activity, Intent intent) {
        activity.startActivity(intent);
    }
}

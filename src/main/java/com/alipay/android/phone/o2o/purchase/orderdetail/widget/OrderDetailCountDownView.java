/*
 * Shows a payment countdown on the order detail screen, only while the order awaits payment.
 * onBind reads orderStatus, endTime and statusMemo from the bound map and hides the view unless
 * the status is WAIT_PAY and both other values are non-blank. Otherwise it shows the view and
 * gives it, with the end time and memo, to the activity's CountDownUtil before starting the timer.
 * The host context must be an OrderDetailActivity.
 */
package com.alipay.android.phone.o2o.purchase.orderdetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alipay.android.phone.o2o.o2ocommon.util.puti.IPutiBind;
import com.alipay.android.phone.o2o.purchase.orderdetail.OrderDetailActivity;
import com.alipay.android.phone.o2o.purchase.util.CountDownUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.Map;

public class OrderDetailCountDownView extends TextView implements IPutiBind{

    /**
     * Holds the host activity, cast in both constructors. The cast throws if the host is any other
     * context.
     */
    private OrderDetailActivity activity;

    public OrderDetailCountDownView(Context context) {
        super(context);
        activity = ((OrderDetailActivity) context);
    }

    public OrderDetailCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = ((OrderDetailActivity) context);
    }

    @Override
    public void onBind(Map<String, Object> map) {

        O2OLog.getInstance().debug("CountDownUtil", "onBind");
        // A null or empty map leaves the current visibility unchanged.
        if (map != null && !map.isEmpty()) {
            String statusMemo = "";
            String endTime = "";
            String orderStatus = "";
            // Missing keys keep the empty default, which counts as blank and hides the view. A
            // non-String value throws ClassCastException.
            if (map.containsKey("statusMemo")) {
                statusMemo = (String) map.get("statusMemo");
            }
            if (map.containsKey("endTime")) {
                endTime = (String) map.get("endTime");
            }
            if (map.containsKey("orderStatus")) {
                orderStatus = (String) map.get("orderStatus");
            }
            // Example: orderStatus "wait_pay" passes the case-insensitive match, but a blank
            // statusMemo still sets the view to GONE.
            if (!StringUtils.equalsIgnoreCase(orderStatus, "WAIT_PAY") || StringUtils.isBlank(statusMemo) || StringUtils.isBlank(endTime)) {
                this.setVisibility(View.GONE);
                return;
            }
            this.setVisibility(View.VISIBLE);
            if (activity != null) {
                // The view, end time and memo are all set before startTimer.
                CountDownUtil mCountDownUtil = activity.getCountDownUtil();
                if (mCountDownUtil != null) {
                    mCountDownUtil.setView(this, "order_detail");
                    mCountDownUtil.setEndTime(endTime);
                    mCountDownUtil.setStatusMemo(statusMemo);
                    mCountDownUtil.startTimer();
                }
            }
        }
    }
}

package com.alipay.android.phone.o2o.purchase.orderdetail;

import android.text.TextUtils;

import com.lorrezo.android.o2oadapter.api.log.O2OLog;

/**
 * Handles a purchase result that the sync pushes (OrderResultMessage, its bizOrderId) while the
 * order detail page is started: a result for the page's own order reloads the page at once, a
 * result for another order only marks the page for a reload on its next resume.
 */
public class OrderResultPresenter {

    /** Told whether the page reloads now (true) or on its next resume (false). */
    public interface IOrderResultCallback {
        void onOrderRefresh(boolean needRefresh);
    }

    private OrderDetailActivity activity;
    private IOrderResultCallback callback;

    public OrderResultPresenter(OrderDetailActivity activity, IOrderResultCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void startRpc(String orderNo, String resultOrderNo) {
        O2OLog.getInstance().debug("OrderResultPresenter", "order result " + resultOrderNo + " for " + orderNo);
        if (callback == null || activity == null || activity.isFinishing()) {
            return;
        }
        callback.onOrderRefresh(TextUtils.equals(orderNo, resultOrderNo));
    }
}

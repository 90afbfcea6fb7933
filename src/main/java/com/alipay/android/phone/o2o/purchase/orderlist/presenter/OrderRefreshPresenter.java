/*
 * Re-fetches a single order by number, type and query type through one RpcExecutor and passes the
 * result to the registered CallBack. Both the data callback and the success callback convert the
 * response's needRemove string with Boolean.valueOf and pass that as the second argument, together
 * with the returned OrderInfo. A null response or a missing CallBack means nothing is forwarded,
 * and failures and gateway exceptions are only logged, so the caller gets no failure signal.
 * onDestroy detaches the executor's listener and drops the activity.
 */
package com.alipay.android.phone.o2o.purchase.orderlist.presenter;

import android.app.Activity;

import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.ui.CityHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.LBSLocationWrap;
import com.alipay.android.phone.o2o.purchase.orderlist.rpc.OrderRefreshModel;
import com.alipay.kbconsume.common.dto.order.list.OrderInfo;
import com.alipay.kbconsume.common.dto.order.list.OrderRefreshRequestEx;
import com.alipay.kbconsume.common.dto.order.list.OrderRefreshResponseEx;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

public class OrderRefreshPresenter implements RpcExecutor.OnRpcRunnerListenerForData {

    /**
     * The boolean passed to both methods is the needRemove flag of the response.
     */
    public interface CallBack {
        void onDataSuccessAtBg(OrderInfo orderInfo, boolean isRefresh);

        void onSuccess(OrderInfo orderInfo, boolean isDel);
    }

    private CallBack callBack;
    private RpcExecutor rpcExecutor = null;
    private OrderRefreshModel refreshModel;
    private Activity activity;
    /**
     * Kept from the last requestData call, even when the tourist check stops the request.
     */
    private String orderNo;

    public OrderRefreshPresenter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataSuccessAtBg(RpcExecutor rpcExecutor, Object o) {
        O2OLog.getInstance().debug("OrderListFragment", "refreshOrder rpc onDataSuccessAtBg:");
        if (o != null) {
            OrderRefreshResponseEx orderRefreshResponseEx = (OrderRefreshResponseEx) o;
            if (callBack != null) {
                // Only the string "true" (any case) gives true; null or any other value gives
                // false.
                boolean isDel = Boolean.valueOf(orderRefreshResponseEx.needRemove);
                callBack.onDataSuccessAtBg(orderRefreshResponseEx.orderInfo, isDel);
            }
        }
    }

    /**
     * Clearing the listener stops a result still in flight from reaching a callback owned by a
     * destroyed list.
     */
    public void onDestroy() {
        if (rpcExecutor != null) {
            rpcExecutor.clearListener();
            rpcExecutor = null;
        }
        if (refreshModel != null) {
            refreshModel = null;
        }

        activity = null;
    }

    @Override
    public void onFailed(RpcExecutor rpcExecutor, String s, String s1, boolean b) {
        O2OLog.getInstance().debug("OrderListFragment", "refreshOrder rpc is onFailed :" + s1);
    }

    @Override
    public void onGwException(RpcExecutor rpcExecutor, int i, String s) {
        O2OLog.getInstance().debug("OrderListFragment", "refreshOrder rpc is onGwException :" + s);
    }

    @Override
    public void onSuccess(RpcExecutor rpcExecutor, Object o, boolean b) {
        O2OLog.getInstance().debug("OrderListFragment", "refreshOrder rpc onSuccess");
        if (o != null) {
            OrderRefreshResponseEx orderRefreshResponseEx = (OrderRefreshResponseEx) o;
            if (callBack != null) {
                boolean isDel = Boolean.valueOf(orderRefreshResponseEx.needRemove);
                callBack.onSuccess(orderRefreshResponseEx.orderInfo, isDel);
            }
        }
    }

    /**
     * Returns without a request when the tourist check is true; otherwise it sends the location or
     * -360 coordinates, as the list request does, through a new executor with this object as
     * listener.
     */
    public void requestData(String orderNo, String orderType, String queryType) {
        this.orderNo = orderNo;

        if (AlipayUtils.isLorrezoTourist()) {
            return;
        }

        OrderRefreshRequestEx refreshRequest = new OrderRefreshRequestEx();
        refreshRequest.orderNo = this.orderNo;
        refreshRequest.orderType = orderType;
        refreshRequest.queryType = queryType;
        refreshRequest.platform = "android";

        LBSLocation lastLocation = LBSLocationWrap.getInstance().getLastLocation("o2oPurchase", false);
        if (lastLocation != null) {
            refreshRequest.locationX = lastLocation.getLongitude();
            refreshRequest.locationY = lastLocation.getLatitude();
            refreshRequest.cityId = CityHelper.getHomeDistrictCode();
        } else {
            refreshRequest.locationX = -360;
            refreshRequest.locationY = -360;
        }

        refreshModel = new OrderRefreshModel(refreshRequest);
        rpcExecutor = new RpcExecutor<OrderRefreshResponseEx>(refreshModel, activity);
        rpcExecutor.setListener(this);
        rpcExecutor.run();
    }

    /**
     * Replacing the callback affects any response still to arrive, including one already
     * requested.
     */
    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
}

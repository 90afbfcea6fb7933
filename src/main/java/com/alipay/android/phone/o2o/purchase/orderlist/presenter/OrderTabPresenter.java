/*
 * Drives the order-list tab screen. It builds a paged order-list request and runs it through an
 * RpcExecutor with itself as the listener. Results go to an OrderTabDelegate, which owns the views
 * and error pages. The background callback first stores a response and its tab index, then
 * onSuccess on the UI side draws from those stored values. A requesting flag, cleared by each
 * result callback, blocks overlapping requests, and tourist users get the error page instead of a
 * request. The presenter also owns an OrderWaitCommentPresenter, triggered on every resume, and a
 * login receiver that lives from onCreateView to onDestroy.
 */
package com.alipay.android.phone.o2o.purchase.orderlist.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.o2o.o2ocommon.model.O2OBizErrorCodeEnum;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.ui.CityHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.LBSLocationWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.MonitorBizLogHelper;
import com.alipay.android.phone.o2o.purchase.orderlist.delegate.OrderTabDelegate;
import com.alipay.android.phone.o2o.purchase.orderlist.fragment.OrderTabFragment;
import com.alipay.android.phone.o2o.purchase.orderlist.rpc.OrderListRpcModel;
import com.alipay.android.phone.o2o.purchase.ui.R;
import com.alipay.kbconsume.common.dto.order.list.OrderListRequestEx;
import com.alipay.kbconsume.common.dto.order.list.OrderListResponseEx;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.HashMap;
import java.util.Map;

public class OrderTabPresenter implements RpcExecutor.OnRpcRunnerListenerForData{
    private View view;
    private OrderTabDelegate delegate;
    private OrderWaitCommentPresenter waitCommentPresenter;

    private RpcExecutor rpcExecutor;
    private OrderListRpcModel rpcModel;
    /**
     * Kept after a successful background callback; onResume only requests again while this is
     * null.
     */
    private OrderListResponseEx orderListResponse;
    private OrderTabFragment fragment;

    /**
     * Written in onDataSuccessAtBg and read in onSuccess, so both callbacks of one request see the
     * same index.
     */
    private int tabIndex;
    /**
     * Set in startRpc and cleared in onFailed, onGwException and onSuccess; while it is true,
     * startRpc does nothing, so an empty-page click or login broadcast during a load is dropped.
     */
    private boolean requesting = false;//是否正在请求
    /**
     * Sent as queryType on every request, including retries and later pages, not only the first
     * one.
     */
    private String currentTab = "";//当前的tab，从外部跳转进来，需要设置具体选中的tab

    public OrderTabPresenter(OrderTabFragment fragment, boolean isOrderList) {
        this.fragment = fragment;
        if (fragment != null && fragment.getActivity() != null && fragment.getActivity().getIntent() != null) {
            // 注意：这里如果跳转的时候currentTab不为空，要显示对应的tab
            currentTab = fragment.getActivity().getIntent().getStringExtra("curTab");
        }
        // The first request goes out on resume, once the delegate and its views are made: an
        // answer that came before them would be dropped. If the intent has no curTab extra,
        // currentTab is sent as queryType unchanged.
        if (delegate == null) {
            delegate = new OrderTabDelegate(fragment, new OrderTabDelegate.DelegateCallBack(){
                @Override
                public void onEmptyClick() {
                    // A click on the empty page reloads from page 1.
                    startRpc(1);
                }
            });
        }
        if (waitCommentPresenter == null) {
            waitCommentPresenter = new OrderWaitCommentPresenter();
            // 设置是否从OrderListActivty进来的
            waitCommentPresenter.setFrom(isOrderList);
        }
    }

    /**
     * 展示错误页
     *
     */
    private void showSystemErrorView(){
        if(fragment != null && delegate != null){
            // Type 17 is also the one onFailed uses, so business failures and tourist or
            // empty-data cases share one error page.
            delegate.showErrorView(17, fragment.getString(R.string.system_error_order));
        }
    }

    /**
     * 上报订单列表加载失败的监控
     */
    private static void reportListFailure(String errorCode, String errorMsg){
        Map<String,String> extMap = new HashMap<String, String>();
        extMap.put("PAGE", "ORDER_LIST");
        extMap.put("REASON_CODE", errorCode);
        extMap.put("REASON_MSG", errorMsg);
        // Reported as the first page for every failure, whatever pageNo was requested.
        extMap.put("isFirstPage", "true");
        MonitorBizLogHelper.bizLogMonitor("BIZ_O2O_PURCHASE_ORDERLIST_FAILED",
                O2OBizErrorCodeEnum.ErrorCode.BIZ_O2O_PURCHASE_ORDERLIST_FAILED.value, extMap);
    }
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container) {
        view = inflater.inflate(R.layout.order_list_tab_fragment, container, false);
        if (delegate != null){
            delegate.initDelegateView(view);
        }

        // 注册登陆后的广播
        LocalBroadcastManager.getInstance(fragment.getActivity()).registerReceiver(loginReceiver, new IntentFilter("com.alipay.security.login"));

        return view;
    }

    @Override
    public void onDataSuccessAtBg(RpcExecutor executor, Object data) {
        O2OLog.getInstance().debug("OrderTabFragment", "onDataSuccessAtBg");

        // The delegate is null after onDestroy, so a reply that arrives later is not processed.
        if (data != null && data instanceof OrderListResponseEx && delegate != null) {
            orderListResponse = (OrderListResponseEx) data;
            // activeType must be a decimal string; the index is one less, so "3" gives tab index
            // 2.
            tabIndex = Integer.valueOf(orderListResponse.activeType) - 1;
            // 预处理数据
            delegate.processTemplates(tabIndex, orderListResponse);
        }
    }

    public void onDestroy() {
        // 取消登陆后的广播
        LocalBroadcastManager.getInstance(fragment.getActivity()).unregisterReceiver(loginReceiver);
        if (delegate != null) {
            delegate.onDestroy();
            delegate = null;
        }
        if (rpcExecutor != null) {
            // Detaching the listener keeps a reply still in flight from calling back into this
            // presenter.
            rpcExecutor.clearListener();
            rpcExecutor = null;
        }
        if (waitCommentPresenter != null) {
            waitCommentPresenter.onDestroy();
            waitCommentPresenter = null;
        }
        rpcModel = null;
        orderListResponse = null;
        view = null;
        fragment = null;
    }

    /**
     * Rpc请求失败的回调
     *
     * @param executor
     * @param code
     * @param message
     * @param isRetry
     */
    @Override
    public void onFailed(RpcExecutor executor, String code, String message, boolean isRetry){
        // Cleared first so a later startRpc can go out even when the views are already gone.
        requesting = false;

        O2OLog.getInstance().debug("OrderTabFragment", "onFailed");
        if(delegate != null && fragment != null){
            // A non-empty server message is shown as is; otherwise the system error text is used.
            delegate.showErrorView(17, TextUtils.isEmpty(message) ? fragment.getString(R.string.system_error_order) : message);
        }
        if (fragment != null) {
            fragment.onUeoCancel();
        }
        reportListFailure(code,message);
    }

    @Override
    public void onGwException(RpcExecutor executor, int gwErrorCode, String gwErrorMsg){
        requesting = false;

        O2OLog.getInstance().debug("OrderTabFragment", "onGwException");
        if(delegate != null && fragment != null){
            int errorType;
            // A network code picks type 16, an overflow code picks 19 and any other gateway code
            // picks 18; a blank message falls back to the network error text.
            if (RpcExecutor.isNetworkException(gwErrorCode)){
                errorType = 16;
            }else if (RpcExecutor.isOverflowException(gwErrorCode)){
                errorType = 19;
            }else{
                errorType = 18;
            }
            delegate.showErrorView(errorType, TextUtils.isEmpty(gwErrorMsg) ? fragment.getString(R.string.net_error) : gwErrorMsg);
        }
        if (fragment != null) {
            fragment.onUeoCancel();
        }
        reportListFailure(String.valueOf(gwErrorCode),gwErrorMsg);
    }

    /**
     * 刷新
     */
    public void onRefresh(){
        O2OLog.getInstance().debug("OrderTabFragment", "onRefresh");
        // Only tourists are affected: the right button is reset and the system error page is
        // shown; signed-in users get no reload here.
        if(delegate != null && AlipayUtils.isLorrezoTourist()){
            delegate.setRightButton();
            showSystemErrorView();
        }
    }

    public void onResume(){
        // The stored response stays null until a background callback succeeds, so every resume
        // before then requests page 1 again.
        if (orderListResponse == null){
            startRpc(1);
        }
        else{
            if (delegate != null){
                delegate.onResume();
            }
        }
        if (delegate != null){
            delegate.showTouristPageSpm();
        }
        // 调用评论的rpc
        if (fragment != null && waitCommentPresenter != null) {
            // Runs on every resume; the comment presenter's own checks decide whether a request
            // really goes out.
            waitCommentPresenter.startRpc(fragment);
        }
    }

    /** 游客点击操作
     *
     */
    public void onReturn(){
        O2OLog.getInstance().debug("OrderTabFragment", "onReturn");
        if(AlipayUtils.isLorrezoTourist() && delegate != null){
            delegate.setRightButton();
            showSystemErrorView();
        }
    }

    public void startRpc(int pageNo){
        // The tourist check comes before the requesting flag, so tourists always get the error
        // page and never a request.
        if (AlipayUtils.isLorrezoTourist()){
            showSystemErrorView();
        } else if (!requesting) {
            if (delegate != null) {
                delegate.hideErrowView();
                delegate.showLoading();
                delegate.setRightButton();
            }
            requesting = true;
            O2OLog.getInstance().debug("OrderTabFragment", "startRpc");
            OrderListRequestEx requestEx = new OrderListRequestEx();
            requestEx.pageNo = pageNo;
            requestEx.queryType = currentTab;
            requestEx.needTab = "true";
            requestEx.platform = "android";
            LBSLocation lbsLocation = LBSLocationWrap.getInstance().getLastLocation("o2oPurchase", false);
            if (lbsLocation != null) {
                requestEx.locationX = lbsLocation.getLongitude();
                requestEx.locationY = lbsLocation.getLatitude();
                requestEx.cityId = CityHelper.getHomeDistrictCode();
            } else {
                // -360 lies outside every real longitude and latitude, marking a request with no
                // location; cityId is left unset in that case.
                requestEx.locationX = -360;
                requestEx.locationY = -360;
            }
            rpcModel = new OrderListRpcModel(requestEx,true);

            // The executor is built once, hosted by the widget group when there is one and by the
            // activity otherwise, and later calls reuse it.
            if (rpcExecutor == null && fragment != null) {
                if (fragment.getWidgetGroup() != null) {
                    rpcExecutor = new RpcExecutor(rpcModel, fragment.getWidgetGroup());
                } else {
                    rpcExecutor = new RpcExecutor(rpcModel, fragment.getFromActivity());
                }
                rpcExecutor.setListener(this);
            }
            if (rpcExecutor != null) {
                rpcExecutor.run();
            }
        }
    }

    /** 收到登录成功的广播，开始刷新一遍
     *
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the login action restarts the list from page 1.
            if ("com.alipay.security.login".equals(action)){
                startRpc(1);
                O2OLog.getInstance().debug("OrderTabFragment", "login is success");
            }
        }
    };

    @Override
    public void onSuccess(RpcExecutor executor, Object response, boolean isCache) {
        requesting = false;
        O2OLog.getInstance().debug("OrderTabFragment", "onSuccess");

        if (response != null && response instanceof OrderListResponseEx && delegate != null) {
            // Draws from the stored response and tabIndex set in onDataSuccessAtBg, not from the
            // response argument.
            delegate.updateUI(tabIndex, orderListResponse);
            if (fragment != null) {
                fragment.onUeoCommitLog();
            }
        } else {
            // 处理data为空的情况
            showSystemErrorView();
            if (fragment != null) {
                fragment.onUeoCancel();
            }
        }
    }
}

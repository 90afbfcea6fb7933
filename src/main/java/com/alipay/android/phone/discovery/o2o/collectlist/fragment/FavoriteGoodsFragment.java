/*
 * Shows the user's collected goods as a list and lets them cancel a collected item. Loading starts
 * with a location lookup in startLocation, whose callback fills longitude, latitude and cityId and
 * then calls refreshListRpc; listNextPageRpc loads further pages using the adapter's last object
 * id as the cursor. Both list requests and the cancel dialog create new RpcExecutors and store
 * them in fields. Each callback compares the reporting executor by identity with listExecutor or
 * cancelExecutor to route the result. isRefreshList, set before each list request, decides whether
 * a result replaces the page or only extends it, and cancelGoodsId carries the confirmed goods id
 * into the cancel callbacks.
 */
package com.alipay.android.phone.discovery.o2o.collectlist.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2o.R;
import com.alipay.android.phone.discovery.o2o.collectlist.adapter.BaseCollectListAdapter;
import com.alipay.android.phone.discovery.o2o.collectlist.adapter.FavoriteGoodsAdapter;
import com.alipay.android.phone.discovery.o2o.collectlist.model.CancelCollectGoodsModel;
import com.alipay.android.phone.discovery.o2o.collectlist.model.CollectGoodsListModel;
import com.alipay.android.phone.discovery.o2o.search.utils.CommonUtil;
import com.alipay.android.phone.o2o.o2ocommon.model.O2OBizErrorCodeEnum;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.ui.CityHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.LBSLocationWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.LBSWrapListener;
import com.alipay.android.phone.o2o.o2ocommon.util.MonitorBizLogHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.kbcontentprod.common.service.facade.model.collect.CollectSubject;
import com.alipay.kbcontentprod.common.service.rpc.request.CollectAdminRpcReq;
import com.alipay.mobile.antui.dialog.AUListDialog;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobilecsa.common.service.rpc.response.item.CollectedItemQueryResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 商品收藏
 *
 */
public class FavoriteGoodsFragment extends BaseFavoriteListFragment {
    /** 定位任务 */
    private LBSLocationWrap.LocationTask locationTask;
    /** 商品收藏列表接口Model */
    private CollectGoodsListModel listModel;
    /** 商品收藏接口的执行器 */
    private RpcExecutor listExecutor;
    /** 取消收藏接口的执行器 */
    private RpcExecutor cancelExecutor;
    /** 取消收藏接口的商品ID */
    private String cancelGoodsId;
    /** 取消关注商品的广播 */
    public static final String ACTION_UNFOLLOW_GOODS = "com.alipay.android.phone.discovery.o2o.collectlist.fragment.FavoriteGoodsFragment.ACTION_UNFOLLOW_GOODS";

    @Override
    protected String getEmptyTips(String message){
        // A blank message falls back to the goods-specific empty text; a non-empty error message
        // is shown as given.
        if(TextUtils.isEmpty(message)){
            message = getString(R.string.kb_collectlist_empty_goods);
        }
        return message;
    }

    @Override
    protected int getEmptyImageRes() {
        return 0;
    }

    @Override
    protected BaseCollectListAdapter createListAdapter() {
        return new FavoriteGoodsAdapter(getActivity());
    }

    @Override
    protected String[] getExtraActions() {
        // Adds two actions to the ones the base fragment listens for: the unfollow broadcast,
        // which carries a goodsId extra, and a second action that reloads the list.
        return new String[]{ACTION_UNFOLLOW_GOODS,"com.alipay.android.phone.lorrezo.collectlist.goods"};
    }

    @Override
    protected boolean handleBroadcast(Context context, Intent intent) {
        // The base handler gets the first chance, and only actions it does not consume are checked
        // here. Only an unfollow with a non-empty goodsId returns true; the reload action and an
        // unfollow without an id both end at false, even though the reload is issued.
        if(!super.handleBroadcast(context, intent)){
            String action = intent.getAction();
            if(ACTION_UNFOLLOW_GOODS.equals(action)){
                String goodsId = intent.getStringExtra("goodsId");
                if(!TextUtils.isEmpty(goodsId)){
                    // Opens the confirmation dialog rather than cancelling at once, so the
                    // broadcast alone never removes an item.
                    showCancelCollectGoods(goodsId);
                    return true;
                }
            }else if("com.alipay.android.phone.lorrezo.collectlist.goods".equals(action)){//刷新商品收藏列表
                refreshListRpc();
            }
        }
        return  false;
    }

    /** 停止正在执行的接口 */
    protected void cleanRPC() {
        // Each executor stays null until its first request is made, hence the checks.
        if(listExecutor != null){
            listExecutor.cancelRpc();
            listExecutor.clearListener();
        }
        if(cancelExecutor != null){
            cancelExecutor.cancelRpc();
            cancelExecutor.clearListener();
        }
    }

    @Override
    protected void refreshListRpc() {
        // Base refresh logic runs first. Both pending requests are then dropped, so a refresh also
        // abandons a cancel-collect request that is still running.
        super.refreshListRpc();
        cleanRPC();
        // Marks this result as replacing the whole list, so an empty or failed response shows the
        // empty or error page instead of a load-more failure.
        isRefreshList = true;
        listModel = new CollectGoodsListModel();
        // A null cursor requests the first page; listNextPageRpc passes the adapter's last object
        // id instead.
        listModel.setRequestParams(longitude, latitude, cityId, null);
        // In the personal tab the request loads silently (UNAWARE); elsewhere the title bar shows
        // a loading state.
        if(mInPersonalTab){
            listModel.setLoadingMode(LoadingMode.UNAWARE);
        }else{
            listModel.setLoadingMode(LoadingMode.TITLEBAR_LOADING);
        }
        listExecutor = new RpcExecutor(listModel, this);
        listExecutor.setListener(this);
        listExecutor.run();
        // In the personal tab any earlier error page is hidden right away, without waiting for the
        // response.
        if(mInPersonalTab){
            mErrorViewWrapper.setVisibility(View.GONE);
        }
    }

    @Override
    protected void listNextPageRpc() {
        // Only the list request is aborted; a pending cancel-collect request keeps running.
        if(listExecutor != null){
            listExecutor.cancelRpc();
            listExecutor.clearListener();
        }
        // Updates the adapter's load-more row before the request starts.
        if(mAdapter != null) {
            mAdapter.changeLoadMoreItem();
        }
        isRefreshList = false;
        listModel = new CollectGoodsListModel();
        // Without an adapter the cursor is an empty string, not null as in refreshListRpc.
        String lastObjectId = mAdapter != null ? mAdapter.getLastObjectId() : "";
        listModel.setRequestParams(longitude,latitude,cityId,lastObjectId);
        if(mInPersonalTab){
            listModel.setLoadingMode(LoadingMode.UNAWARE);
        }else{
            listModel.setLoadingMode(LoadingMode.TITLEBAR_LOADING);
        }
        listExecutor = new RpcExecutor(listModel, this);
        listExecutor.setListener(this);
        listExecutor.run();
    }

    @Override
    public void onSuccess(RpcExecutor rpcExecutor, Object rpcResponse, boolean isLastCall) {
        super.onSuccess(rpcExecutor, rpcResponse, isLastCall);
        // Executors are matched by identity, so a result from an executor that has since been
        // replaced matches neither field and is ignored here.
        if(rpcExecutor == listExecutor){
            if(isRefreshList){
                boolean isEmpty = true;
                // The adapter is refreshed only when the response holds a non-empty list and a
                // template id; otherwise isEmpty stays true, even if the adapter still holds old
                // rows.
                if(validResponse((CollectedItemQueryResponse) rpcResponse)) {
                    mAdapter.setAdapterData();
                    if(mAdapter.getItemCount()>0){
                        isEmpty = false;
                    }
                }
                
                // For an empty first page, the personal tab uses the base empty state. Other hosts
                // show the error view with code 17 and the default goods text, because
                // getEmptyTips("") falls back to it.
                if(isEmpty){
                    if(mInPersonalTab){
                        showEmpty();
                    }else{
                        showErrorView(17, getEmptyTips(""));
                    }
                }else if(mInPersonalTab){
                    mErrorViewWrapper.setVisibility(View.GONE);
                }
            }else{
                // Next pages skip validResponse and call setAdapterData directly.
                mAdapter.setAdapterData();
            }
        }else if(rpcExecutor == cancelExecutor){
            toast(getString(R.string.kb_collectlist_del_success),Toast.LENGTH_SHORT);
            // Uses the field, not the id in the response. The field holds the id of the last
            // confirmed cancel, which is the request this executor ran.
            mAdapter.onCollectCancelSuccess(cancelGoodsId);
            // Removing the last item switches to the same empty display as an empty first page.
            if(mAdapter.getItemCount() == 0){
                if(mInPersonalTab){
                    showEmpty();
                }else{
                    showErrorView(17, getEmptyTips(""));
                }
            }
        }
    }

    /**
     * True only when the response, its block and block.data are all present, and data, cast to a
     * fastjson JSONObject, has a non-null "list" array with at least one element, and
     * block.templateId is non-empty. For example, data {"list": []} fails the size check, so a
     * refresh shows the empty state.
     */
    protected boolean validResponse(CollectedItemQueryResponse rpcResponse) {
        return rpcResponse != null && rpcResponse.block != null && rpcResponse.block.data != null
                && ((JSONObject)rpcResponse.block.data).containsKey("list") && ((JSONObject)rpcResponse.block.data).getJSONArray("list") != null
                && ((JSONObject)rpcResponse.block.data).getJSONArray("list").size() > 0
                && !TextUtils.isEmpty(rpcResponse.block.templateId);
    }

    @Override
    public void onFailed(RpcExecutor rpcExecutor, String errorCode, String errorMsg, boolean fromCache) {
        super.onFailed(rpcExecutor, errorCode, errorMsg, fromCache);
        // A refresh failure replaces the page with a retry or error view. A next-page failure only
        // notifies the adapter, which keeps the rows already shown.
        if(rpcExecutor == listExecutor){
            if(isRefreshList){
                if(mInPersonalTab){
                    showRetry(CommonUtil.getAUNetErrorType(errorCode), errorMsg);
                }else{
                    showErrorView(17, getEmptyTips(errorMsg));
                }
            }else{
                mAdapter.onNextPageFailed();
            }
            // Both list paths log the same monitor event; String.valueOf turns a null errorCode
            // into the text "null" rather than throwing.
            Map<String, String> args = new HashMap<>();
            args.put("REASON_CODE", String.valueOf(errorCode));
            args.put("REASON_MSG", errorMsg);
            MonitorBizLogHelper.bizLogMonitor("BIZ_O2O_GOODS_COLLECTLIST_LIST_FAILED", O2OBizErrorCodeEnum.ErrorCode.BIZ_O2O_COLLECTLIST_LIST_FAILED.value,args);
        }else if(rpcExecutor == cancelExecutor){
            // A failed cancel leaves the item in the list; only a toast and a monitor log carrying
            // the goods id follow.
            toast(getString(R.string.kb_collectlist_del_fail),Toast.LENGTH_SHORT);
            Map<String, String> args = new HashMap<>();
            args.put("REASON_CODE", String.valueOf(errorCode));
            args.put("REASON_MSG", errorMsg);
            args.put("goodsId",cancelGoodsId);
            MonitorBizLogHelper.bizLogMonitor("BIZ_O2O_GOODS_COLLECTLIST_CANCEL_FAILED",O2OBizErrorCodeEnum.ErrorCode.BIZ_O2O_COLLECTLIST_CANCEL_FAILED.value,args);
        }
    }

    @Override
    public void onGwException(RpcExecutor rpcExecutor, int code, String msg) {
        super.onGwException(rpcExecutor, code, msg);
        if(rpcExecutor == listExecutor){
            if(isRefreshList){
                if(mInPersonalTab){
                    showRetry(CommonUtil.getAUNetErrorType(code), msg);
                }else{
                    // Outside the personal tab, the gateway code picks the error type: network
                    // exceptions use 16, overflow exceptions use 19, and anything else uses 17.
                    if(RpcExecutor.isNetworkException(code)) {
                        showErrorView(16, msg);
                    }else if(RpcExecutor.isOverflowException(code)) {
                        showErrorView(19, msg);
                    } else {
                        showErrorView(17, msg);
                    }
                }
            }else{
                mAdapter.onNextPageFailed();
            }
            Map<String, String> args = new HashMap<>();
            args.put("REASON_CODE", String.valueOf(code));
            args.put("REASON_MSG", msg);
            MonitorBizLogHelper.bizLogMonitor("BIZ_O2O_GOODS_COLLECTLIST_LIST_FAILED", O2OBizErrorCodeEnum.ErrorCode.BIZ_O2O_COLLECTLIST_LIST_FAILED.value,args);
        }else if(rpcExecutor == cancelExecutor){
            // Unlike onFailed, a gateway exception on cancel shows a toast only in the personal
            // tab; the monitor log is written in both cases.
            if(mInPersonalTab){
                toast(getString(R.string.kb_collectlist_del_fail),Toast.LENGTH_SHORT);
            }
            Map<String, String> args = new HashMap<>();
            args.put("REASON_CODE", String.valueOf(code));
            args.put("REASON_MSG", msg);
            args.put("goodsId",cancelGoodsId);
            MonitorBizLogHelper.bizLogMonitor("BIZ_O2O_GOODS_COLLECTLIST_CANCEL_FAILED",O2OBizErrorCodeEnum.ErrorCode.BIZ_O2O_COLLECTLIST_CANCEL_FAILED.value,args);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Location lookup, and with it the first list request, starts only when the recycler view
        // or its layout manager is missing or the view has no child views.
        if(mMainRecyclerView == null || mMainRecyclerView.getLayoutManager() == null
                || mMainRecyclerView.getChildCount() <= 0){
            startLocation();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The location task is destroyed only when the activity is gone or finishing, while both
        // requests are cancelled every time the view is destroyed.
        if(getActivity() == null || getActivity().isFinishing()){
            LBSLocationWrap.getInstance().destroyLocationTask(locationTask);
        }
        cleanRPC();
    }

    /** 启动定位 */
    private void startLocation() {
        mErrorViewWrapper.setVisibility(View.GONE);
        // The home district code is tried first. When it is empty, reverse geocoding is requested
        // and the city is taken from the location's adCode instead.
        cityId = CityHelper.getHomeDistrictCode();
        locationTask = new LBSLocationWrap.LocationTask();
        locationTask.logSource = "o2oCollectList";
        locationTask.useAlipayReverse = TextUtils.isEmpty(cityId);
        locationTask.callback = new LBSWrapListener() {
            @Override
            public void onLocationResult(boolean fromCache, LBSLocation lbsLocation) {
                // A null location keeps the previous coordinates and city. The list is refreshed
                // either way, so a failed lookup still sends a request.
                if (lbsLocation != null) {
                    longitude = lbsLocation.getLongitude();
                    latitude = lbsLocation.getLatitude();
                    if (TextUtils.isEmpty(cityId)) {
                        cityId = lbsLocation.getAdCode();
                    }
                }
                refreshListRpc();
            }
        };
        LBSLocationWrap.getInstance().startLocationTaskLazy(locationTask);
    }

    /** 下拉刷新回调 */
    @Override
    public void onRefresh() {
        // Pull-to-refresh goes through the location step again, so each refresh re-reads the home
        // district and the coordinates before requesting.
        startLocation();
    }


    /** 显示错误页，点击后重新加载 */
    private void showErrorView(int reasonCode,String reasonMessage) {
        // Sets the error type, the tip text and a retry action that calls onRefresh, then makes
        // both the wrapper and the view visible.
        mErrorView.resetNetErrorType(reasonCode);
        mErrorView.setTips(reasonMessage);
        mErrorView.setAction(mErrorView.getContext().getResources().getString(R.string.try_once_again), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
        mErrorViewWrapper.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.VISIBLE);
    }

    /** 取消收藏弹层 */
    public void showCancelCollectGoods(final String goodsId){
        // Stored when the user confirms. The success and failure callbacks read this field.
        ArrayList<String> names = new ArrayList<>();
        names.add("取消收藏");
        // The position is read once, when the dialog opens, and is used only in the tracking tags.
        final int position = mAdapter.getItemPosition(goodsId);
        final AUListDialog dialog = new AUListDialog(getActivity(),names);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                Map<String,String> args = new HashMap<>();
                args.put("goodsId",goodsId);
                SpmMonitorWrap.behaviorClick(getActivity(), "a13.b530.c1301_2.d2084_" + position, args);

                // Set before the request so that both callbacks can remove or report this goods
                // id.
                cancelGoodsId = goodsId;
                CollectSubject collectSubject = new CollectSubject();
                collectSubject.sceneCode = "O2O";
                collectSubject.objectId = cancelGoodsId;
                collectSubject.objectType = "GOODS";
                CollectAdminRpcReq rpcReq = new CollectAdminRpcReq();
                rpcReq.collectSubject = collectSubject;
                rpcReq.action = "CANCEL";
                rpcReq.countByObject = true;
                CancelCollectGoodsModel cancelModel = new CancelCollectGoodsModel(rpcReq);
                // Once this field is replaced, callbacks from an earlier cancel request no longer
                // match it and are ignored.
                cancelExecutor = new RpcExecutor(cancelModel, FavoriteGoodsFragment.this);
                cancelExecutor.setListener(FavoriteGoodsFragment.this);
                cancelExecutor.run();
                dialog.dismiss();
            }
        });
        dialog.show();
        // Tags the dialog with the same view identifier as the click event sent from it.
        SpmMonitorWrap.setViewSpmTagForDialog(dialog, 0, "a13.b530.c1301_2.d2084_" + position);
    }

    @Override
    public void onDataSuccessAtBg(RpcExecutor rpcExecutor, Object rpcResponse) {
        // Handles list results only: a CollectedItemQueryResponse goes to the adapter's worker
        // processing, and anything else, including null, triggers showEmpty.
        if(rpcExecutor == listExecutor){
            if(rpcResponse instanceof CollectedItemQueryResponse) {
                mAdapter.doProcessInWorker(rpcResponse);
            }else{
                showEmpty();
            }
        }
    }
}

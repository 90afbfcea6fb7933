/*
 * Loads goods detail data for the presenter along two concurrent paths started by startReadData.
 * One path requests a location; its callback fills city and coordinates into the shared request
 * and runs the RPC. The other reads a disk cache entry keyed by item, client version and order,
 * and on a hit delivers onDataSuccessAtBg(response, true) and then onSuccess(true) on the UI
 * thread. A successful RPC response is passed on off the UI thread, stripped of cache-hidden
 * blocks and written back to the cache, after which the executor's callbacks report success,
 * failure or gateway errors. The loading flag keeps retryRequest from rerunning the RPC while a
 * request is in progress.
 */
package com.alipay.android.phone.o2o.purchase.goodsdetail;

import android.text.TextUtils;

import com.alipay.android.phone.o2o.o2ocommon.model.O2OBizErrorCodeEnum;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.ui.CityHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.DiskCacheHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.LBSLocationWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.LBSWrapListener;
import com.alipay.android.phone.o2o.o2ocommon.util.MonitorBizLogHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.performance.mainlink.LinkRecorder;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobilecsa.common.service.facade.model.Block;
import com.alipay.mobilecsa.common.service.rpc.request.UniversalItemDetailRequest;
import com.alipay.mobilecsa.common.service.rpc.response.merchant.UniversalItemDetailResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * @Package com.alipay.android.phone.o2o.purchase.goodsdetail
 * @Description: 详情页面的业务逻辑分离出来的类
 */
public class GoodsDetailPresenterDeal implements RpcExecutor.OnRpcRunnerListener, GoodsDetailRpcModel.RpcModeListener {


    /**
     * 数据处理回调interface
     * 类似数据仓库
     */
    public static interface OnResponseDealListener {

        //非UI线程调用
        void onDataSuccessAtBg(UniversalItemDetailResponse responsem, boolean bg);

        //UI线程调用
        void onSuccess(boolean bg);

        void onFail(String errorCode, String errorMessage);

        void onGwException(String errorCode, String errorMessage);

    }


    private String itemId;

    private String shopId;

    private String orderNo;

    /**
     * 详情页面的接口类
     */
    GoodsDetailActivity activity;
    /**
     * 页面到业务逻辑处理类
     */
    OnResponseDealListener listener;


    /**
     * Set when loading starts and on each retry; cleared by onSuccess, onFailed or onGwException.
     */
    private boolean loading = false;

    RpcExecutor executor;

    GoodsDetailRpcModel rpcModel;

    /**
     * 为{@link #executor}配置参数
     */
    UniversalItemDetailRequest request;

    private LBSLocationWrap.LocationTask locationTask;

    /**
     * 默认构造函数
     *
     * @param activity  商户详情页面的元素和视图
     * @param request   传入参数
     * @param listener  从商户详情页面回调返回来的接口
     */
    public GoodsDetailPresenterDeal(GoodsDetailActivity activity, UniversalItemDetailRequest request, OnResponseDealListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.request = request;
        rpcModel = new GoodsDetailRpcModel(request, this);
    }


    /**
     * 加载数据逻辑：
     * 先启动定位，定位回调后发起RPC请求；
     * 同时异步读取本地缓存数据。
     *
     * @param shopId
     * @param itemId
     * @param orderNo
     */
    public void startReadData(String shopId, String itemId, String orderNo) {
        this.shopId = shopId;
        this.itemId = itemId;
        this.orderNo = orderNo;
        loading = true;

        // When no home district code exists, reverse geocoding is requested so the location result
        // can supply an adcode.
        final String homeDistrictCode = CityHelper.getHomeDistrictCode();
        locationTask = new LBSLocationWrap.LocationTask();
        locationTask.logSource = "o2oPurchase";
        locationTask.useAlipayReverse = TextUtils.isEmpty(homeDistrictCode);
        locationTask.callback = new LBSWrapListener() {
            @Override
            public void onLocationResult(boolean isOk, LBSLocation location) {
                // The home district code wins; the located adcode is used only when it is empty,
                // and the coordinates remain -360.0 when no location is delivered.
                String adcode = homeDistrictCode;
                double lng = -360.0;
                double lat = -360.0;
                //定位成功则使用定位结果
                if (null != location) {
                    adcode = TextUtils.isEmpty(adcode) ? location.getAdCode() : adcode;
                    lng = location.getLongitude();
                    lat = location.getLatitude();

                }

                // Link phases run LOAD, then RPC (ended in onDataSuccessAtBg), then RENDER (ended
                // in onSuccess, or cancelled).
                LinkRecorder.getInstance().endLinkPhase(activity, "BUY_ONLINE", "COMMODITY_DETAIL_LOAD");
                LinkRecorder.getInstance().startLinkPhase(activity, "BUY_ONLINE", "COMMODITY_DETAIL_RPC");
                // listener is null after onDestroy, so a location result arriving late does not
                // start an RPC.
                if (listener != null) {
                    //rpc请求参数
                    request.cityId = adcode;
                    request.x = lng;
                    request.y = lat;

                    // retryRequest reruns this executor, so a retry has nothing to run until the
                    // first location callback has arrived.
                    executor = new RpcExecutor<>(rpcModel, activity);
                    executor.setListener(GoodsDetailPresenterDeal.this);
                    executor.run();
                }
            }
        };
        LBSLocationWrap.getInstance().startLocationTaskLazy(locationTask);

        // The cache read runs on the URGENT executor concurrently with the location request, so
        // cached content can appear before the RPC returns.
        TaskScheduleService taskScheduleService = (TaskScheduleService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
        ExecutorService executorService = taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT);
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // Must match the key written in onDataSuccessAtBg; with itemId 123 and no orderNo
                // the key ends in "_null".
                String key = String.format("o2o_goods_detail_key_%s_%s_%s", GoodsDetailPresenterDeal.this.itemId, AlipayUtils.getClientVersion(), GoodsDetailPresenterDeal.this.orderNo);
                UniversalItemDetailResponse response = DiskCacheHelper.readFromCache(UniversalItemDetailResponse.class, key);
                // Fields are copied into locals because onDestroy may clear them on another
                // thread; the null checks then apply to the copies that are used.
                final OnResponseDealListener dealListener = listener;
                final GoodsDetailRpcModel model = rpcModel;
                final GoodsDetailActivity page = activity;
                if (response != null && dealListener != null && model != null) {
                    // Tells the RPC model cached data exists, which turns off its empty-data flow
                    // tip.
                    model.setLoadCacheSuccess(true);
                    dealListener.onDataSuccessAtBg(response, true);
                    if (null != page) {
                        page.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The field is read again on the UI thread because onDestroy may
                                // have run after the post.
                                if (listener != null) {
                                    listener.onSuccess(true);
                                }
                            }
                        });
                    }
                }
            }
        });

    }

    @Override
    public void onDataSuccessAtBg(UniversalItemDetailResponse result) {
        /*请求结束, 回调成功*/
        LinkRecorder.getInstance().endLinkPhase(activity, "BUY_ONLINE", "COMMODITY_DETAIL_RPC");
        LinkRecorder.getInstance().startLinkPhase(activity, "BUY_ONLINE", "COMMODITY_DETAIL_RENDER");
        if (null != listener) {
            listener.onDataSuccessAtBg(result, false);
            if (result != null) {
                final List<Block> list = new ArrayList<>();
                // Null blocks and those DetailBlockConfig.cacheHide marks are dropped before
                // caching; an empty or missing block list is left as is.
                if (null != result.blockList && result.blockList.size() > 0) {
                    for (int i = 0; i < result.blockList.size(); i++) {
                        Block item = result.blockList.get(i);
                        if (null != item && !DetailBlockConfig.cacheHide(item.blockId)) {
                            list.add(item);
                        }
                    }
                    result.blockList = list;
                }
                String key = String.format("o2o_goods_detail_key_%s_%s_%s", itemId, AlipayUtils.getClientVersion(), orderNo);
                DiskCacheHelper.writeToDisk(result, key);
            }
        } else {
            // With no listener there is nothing to render, so the render phase is cancelled.
            LinkRecorder.getInstance().cancelLinkPhase(activity, "BUY_ONLINE", "COMMODITY_DETAIL_RENDER");
        }
    }

    /**
     * The executor's listener is cleared before cancelling so no further result callbacks reach
     * this object.
     */
    public void onDestroy() {
        activity = null;
        listener = null;
        if (executor != null) {
            executor.clearListener();
            executor.cancelRpc();
            executor = null;
        }
        //注销定位任务
        LBSLocationWrap.getInstance().destroyLocationTask(locationTask);
        if (null != locationTask) {
            locationTask.clearListener();
            locationTask = null;
        }
        if (null != request) {
            request = null;
        }
        if (rpcModel != null) {
            rpcModel = null;
        }
    }

    private void reportFailure(String code, String errorMessage) {
        Map<String, String> map = new HashMap<>();
        map.put("shopId", shopId);
        map.put("itemId", itemId);
        map.put("PAGE", "PRODUCT_DETAIL");
        map.put("REASON_CODE", code);
        map.put("REASON_MSG", errorMessage);

        // Each failure is reported with shop, item, page and reason so failed detail loads can be
        // monitored.
        MonitorBizLogHelper.bizLogMonitor("BIZ_O2O_PURCHASE_PRODUCTDETAIL_FAILED", O2OBizErrorCodeEnum.ErrorCode.BIZ_O2O_MERCHANT_DETAIL_FAILED.value, map);
    }


    @Override
    public void onFailed(RpcExecutor executor, String errorCode, String errorMessage, boolean hasCache) {
        /*请求结束, 回调失败*/
        LinkRecorder.getInstance().cancelLinkPhase(activity, "BUY_ONLINE", "COMMODITY_DETAIL_RPC");
        // Clearing loading lets retryRequest run the RPC again after a failure.
        if (loading) {
            loading = false;
        }
        if (listener != null) {
            listener.onFail(errorCode, errorMessage);
        }
        reportFailure(errorCode, errorMessage);
    }

    @Override
    public void onGwException(RpcExecutor executor, int errorCode, String errorMessage) {
        /*请求结束, 回调异常*/
        LinkRecorder.getInstance().cancelLinkPhase(activity, "BUY_ONLINE", "COMMODITY_DETAIL_RPC");
        if (loading) {
            loading = false;
        }
        if (listener != null) {
            // The integer gateway code is turned into a string for the listener and for failure
            // reporting.
            listener.onGwException(errorCode + "", errorMessage);
        }
        reportFailure(errorCode + "", errorMessage);
    }

    @Override
    public void onSuccess(RpcExecutor executor, Object result, boolean hasCache) {
        if (loading) {
            loading = false;
        }
        if (listener != null) {
            listener.onSuccess(false);
        }
        LinkRecorder.getInstance().endLinkPhase(activity, "BUY_ONLINE", "COMMODITY_DETAIL_RENDER");
    }

    /**
     * 请求失败后重新请求
     */
    public void retryRequest() {
        // A retry is ignored while a request is still loading.
        if (!loading) {
            loading = true;
            if (executor != null) {
                executor.run();
            }
        }
    }
}

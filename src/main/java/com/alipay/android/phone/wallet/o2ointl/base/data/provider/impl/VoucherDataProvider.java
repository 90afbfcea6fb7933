/*
 * Queries the user's vouchers and publishes a voucher through PromotionService, and reads a cached
 * voucher list from disk. Request parameters are kept in two fields that the chainable invoke
 * methods fill and that every later call reuses. So invokeQueryParam must run before
 * getUserVoucher, and invokeGetVoucherParam before publishVoucher; otherwise the RPC is passed a
 * null request. The RPCs go through DataProviderRpcExecutor with a convertResult that returns its
 * input unchanged, and the cache read runs in an IO-scheduled DataProviderTask.
 */
package com.alipay.android.phone.wallet.o2ointl.base.data.provider.impl;

import com.alipay.android.phone.o2o.o2ocommon.util.DiskCacheHelper;
import com.alipay.android.phone.wallet.o2ointl.base.behavor.O2oPerformanceTrackHelper;
import com.alipay.android.phone.wallet.o2ointl.base.data.provider.DataProvider;
import com.alipay.android.phone.wallet.o2ointl.base.data.provider.DataProviderCallback;
import com.alipay.ap.apshopcenter.common.service.rpc.request.VoucherOfUserQueryRequestPB;
import com.alipay.ap.apshopcenter.common.service.rpc.request.VoucherPublishRequestPB;
import com.alipay.ap.apshopcenter.common.service.rpc.response.VoucherOfUserQueryResponsePB;
import com.alipay.ap.apshopcenter.common.service.rpc.response.VoucherPublishResponsePB;
import com.alipay.ap.apshopcenter.common.service.rpc.service.PromotionService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;

public class VoucherDataProvider extends DataProvider {

    /**
     * Used as the whole cache key, not as a prefix. This class only reads that entry and never
     * writes it.
     */
    public static final String CACHE_KEY_PREFIX = "o2ointl_cached_key_prefix_voucher";
    /**
     * Reused across publish calls; each invokeGetVoucherParam overwrites it in place.
     */
    private VoucherPublishRequestPB publishRequest;
    /**
     * 用户代金券查询条件
     */
    private VoucherOfUserQueryRequestPB queryRequest;

    public VoucherDataProvider(Object pageContext) {
        this.page = pageContext;
    }

    /**
     * 获取缓存的用户已领券数据
     *
     * @param callback 加载结果回调
     */
    public void getUserVoucherFromCache(DataProviderCallback<VoucherOfUserQueryResponsePB> callback) {
        new DataProviderTask<VoucherOfUserQueryResponsePB>(callback, TaskScheduleService.ScheduleType.IO) {
            @Override
            protected void doInBackground() {
                // Uses DiskCacheHelper, not the O2oIntlDiskCacheHelper used by
                // BaseImplDataProvider.
                VoucherOfUserQueryResponsePB data =
                        DiskCacheHelper.readFromCache(VoucherOfUserQueryResponsePB.class, CACHE_KEY_PREFIX);
                if (data != null) {
                    dispatchSuccess(data);
                } else {
                    // A miss dispatches a null error, so onFailure handlers must accept null.
                    dispatchFailure(null);
                }
            }
        }.execute();
    }

    /**
     * 获取当前用户的代金券信息
     *
     * @param callback 请求结果回调
     */
    public void getUserVoucher(DataProviderCallback<VoucherOfUserQueryResponsePB> callback) {
        DataProviderRpcExecutor<VoucherOfUserQueryResponsePB, VoucherOfUserQueryResponsePB> executor = new DataProviderRpcExecutor<VoucherOfUserQueryResponsePB, VoucherOfUserQueryResponsePB>(callback) {

            @Override
            protected VoucherOfUserQueryResponsePB invokeRpc() {
                // Sends whatever queryRequest holds when the RPC runs, including null if
                // invokeQueryParam was never called.
                return getService(PromotionService.class, page).getVouchersOfUser(queryRequest);
            }

            @Override
            protected VoucherOfUserQueryResponsePB convertResult(VoucherOfUserQueryResponsePB result) {
                return result;
            }
        };
        executor.execute();
    }

    /**
     * 获取代金券网络请求参数
     *
     * @param voucherId 代金券id
     * @param areaCode  areaCode
     * @param areaType  areaType
     * @param chInfo    chInfo
     * @param spmInfo   spmInfo
     * @return VoucherDataProvider 用于链式调用
     */
    public VoucherDataProvider invokeGetVoucherParam(String voucherId, String areaCode, String areaType,
                                                     String chInfo, String spmInfo) {
        // Creates the request lazily, then overwrites every field it sets, so each call fully
        // replaces the previous voucher's parameters.
        if (publishRequest == null) {
            publishRequest = new VoucherPublishRequestPB();
        }
        // shopId is cleared because the request object is reused and this path never sends a shop.
        publishRequest.shopId = null;
        publishRequest.voucherId = voucherId;
        publishRequest.areaCode = areaCode;
        publishRequest.areaType = areaType;
        publishRequest.chInfo = chInfo;
        publishRequest.spmInfo = spmInfo;
        return this;
    }

    /**
     * 设置查询用户代金券参数
     *
     * @param pageNum  页码
     * @param pageSize 每页条数
     * @return VoucherDataProvider 用于链式调用
     */
    public VoucherDataProvider invokeQueryParam(int pageNum, int pageSize) {
        // Only pageNum and pageSize are set. The same object is reused, so later calls just
        // replace these two values.
        if (queryRequest == null) {
            queryRequest = new VoucherOfUserQueryRequestPB();
        }
        queryRequest.pageNum = pageNum;

        queryRequest.pageSize = pageSize;
        return this;
    }

    public void publishVoucher(DataProviderCallback<VoucherPublishResponsePB> callback) {
        DataProviderRpcExecutor<VoucherPublishResponsePB, VoucherPublishResponsePB> executor = new DataProviderRpcExecutor<VoucherPublishResponsePB, VoucherPublishResponsePB>(callback) {

            @Override
            protected VoucherPublishResponsePB invokeRpc() {
                // 领券前记录埋点
                O2oPerformanceTrackHelper.newInstance("UC_Global_083", "get_voucher")
                        .setParam1AsSiteId()
                        .openPage();
                // Runs after the tracking call above, inside invokeRpc, so the event is logged on
                // every attempt whatever the RPC outcome. publishRequest is null unless
                // invokeGetVoucherParam ran first.
                return getService(PromotionService.class, page).publishVoucher(publishRequest);
            }

            @Override
            protected VoucherPublishResponsePB convertResult(VoucherPublishResponsePB result) {
                return result;
            }
        };
        executor.execute();
    }
}

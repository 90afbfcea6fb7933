/*
 * Loads one block's tab content on demand by RPC and refreshes just that block in the adapter when
 * it arrives. doUpdateVoucherBlock settles the tab index, records it as the latest one requested
 * for the block, and tries the tab data the block already holds through useCache. Only when that
 * fails does it build a query and run an RpcExecutor, kept in executorMap under a "blockId/tabId"
 * key so the same block and tab never have two requests in flight. The runner's data callback
 * merges the returned JSON into the block, and the executor listener refreshes the adapter only if
 * the tab is still the latest one requested. onDestroy detaches the listeners and empties both
 * maps.
 */
package com.alipay.android.phone.discovery.o2o.detail.presenter.subbusiness;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2o.R;
import com.alipay.android.phone.discovery.o2o.detail.adapter.MerchantDetailAdapter;
import com.alipay.android.phone.discovery.o2o.detail.blocksystem.block.MerchantNormalTabBlock;
import com.alipay.android.phone.discovery.o2o.detail.model.MerchantIntentParams;
import com.alipay.android.phone.discovery.o2o.detail.model.MerchantMainResponse;
import com.alipay.android.phone.discovery.o2o.detail.route.UpdateFastVoucherBlockMessage;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobilecsa.common.service.facade.model.Block;
import com.alipay.mobilecsa.model.ShopBlockQueryRunner;
import com.lorrezo.android.block.AbstractBlock;
import com.lorrezo.kbretailprod.biz.service.impl.supermarket.rpc.object.RequestShopBlockQuery;
import com.lorrezo.kbretailprod.biz.service.impl.supermarket.rpc.object.ResponseShopBlockQuery;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/* 快开tab */
public class FastSuperTabPresenter {

    private WeakReference<BaseFragmentActivity> activityRef; //上下文activity
    private MerchantDetailAdapter detailAdapter; //adapter
    private MerchantMainResponse merchantResponse; //主请求结果

    /**
     * Executors in flight, keyed by buildRequestKey. An entry is added after run() and removed by
     * each listener outcome, so while a key is present, repeated calls for that block and tab
     * start no new request.
     */
    private Map<String, RpcExecutor> executorMap = new HashMap<>();
    /**
     * Latest tab index requested per blockId. onSuccess compares against it to drop stale replies:
     * if tab 1 is requested and then tab 2, and tab 1's reply lands last, the map holds 2 and no
     * refresh happens.
     */
    private Map<String, Integer> tabIndexMap = new HashMap<>();

    public FastSuperTabPresenter(BaseFragmentActivity activity, MerchantMainResponse response, MerchantDetailAdapter detailAdapter) {
        // The activity is held weakly, so callbacks must handle get() returning null once it is
        // gone.
        this.activityRef = new WeakReference<>(activity);
        this.merchantResponse = response;
        this.detailAdapter = detailAdapter;
    }

    /**
     * 统一构造requestKey
     */
    private static String buildRequestKey(UpdateFastVoucherBlockMessage message) {
        // tabIndex is not part of the key, so blockId "A" with tabId "t1" gives "A/t1" whatever
        // index is asked for.
        return String.format("%s/%s", message.blockId, message.tabId);
    }

    /* 更新隧道 */
    public synchronized void doUpdateVoucherBlock(final UpdateFastVoucherBlockMessage message, MerchantIntentParams intentParams) {

        // A tabIndex of -1 means unspecified and is replaced by the block's selected tab. If the
        // block is not a MerchantNormalTabBlock, it stays -1 and -1 is what gets recorded.
        if(message.tabIndex == -1) {  //如果未指定，则取当前block的index
            AbstractBlock block = detailAdapter.getBlockFactory().getBlockByBlockId(message.blockId);
            if (block instanceof MerchantNormalTabBlock) {
                message.tabIndex = ((MerchantNormalTabBlock) block).getCurrentTabIndex();
            }
        }

        // This is recorded before the cache check, so switching to a cached tab also makes any
        // reply still pending for an earlier tab stale.
        tabIndexMap.put(message.blockId, message.tabIndex);

        boolean useCache = useCache(message);
        // On a cache hit, useCache has already selected the tab and refreshed the block, so no RPC
        // is sent.
        if (useCache) return;

        final String key = buildRequestKey(message);

        // If the same key is already in flight, nothing else happens, but tabIndexMap above has
        // still been updated.
        if (!executorMap.containsKey(key)) {
            RequestShopBlockQuery query = new RequestShopBlockQuery();
            query.shopId = merchantResponse.merchantShopInfo.shopId;
            query.cityId = intentParams.cityId;
            query.x = intentParams.localLongitude;
            query.y = intentParams.localLatitude;
            query.bizScene = intentParams.bizScene;
            query.moduleList = new ArrayList<>();
            // Only this one module is queried, and the response map is read back by the same
            // blockId.
            query.moduleList.add(message.blockId);
            query.extInfo = message.extInfo;

            ShopBlockQueryRunner runner = new ShopBlockQueryRunner(query, new ShopBlockQueryRunner.DataCallback() {
                @Override
                public void onDataSuccessAtBg(ResponseShopBlockQuery response) {
                    // A reply with no entry, or a null entry, for the block leaves the block
                    // unchanged, and the listener's onSuccess then takes the failure branch.
                    if (response.responseMap == null || !response.responseMap.containsKey(message.blockId))
                        return;
                    JSONObject dataObj = (JSONObject) response.responseMap.get(message.blockId);
                    if (dataObj == null) return;

                    AbstractBlock abstractBlock = detailAdapter.getBlockFactory().getBlockByBlockId(message.blockId);
                    if (abstractBlock instanceof MerchantNormalTabBlock){
                        MerchantNormalTabBlock tabBlock = (MerchantNormalTabBlock) abstractBlock;
                        // isReplace chooses between replacing the tab's items and appending to
                        // them at message.tabIndex.
                        if (message.isReplace) {
                            tabBlock.replaceTabItems(dataObj, message.tabIndex);
                        } else {
                            tabBlock.appendItems(dataObj, message.tabIndex);
                        }
                    } else {
                        // Blocks other than tab blocks get the raw JSON wrapped in a Block, which
                        // the factory reprocesses against the main response.
                        Block block = new Block();
                        block.blockId = message.blockId;
                        block.data = dataObj;
                        detailAdapter.getBlockFactory().processModuleDataInThread(merchantResponse, block, null);
                    }
                }
            }) {
                @Override
                public RpcRunConfig getRpcRunConfig() {
                    RpcRunConfig config = super.getRpcRunConfig();
                    // showErrorMsg true selects SILENT, otherwise UNAWARE.
                    config.loadingMode = message.showErrorMsg ? LoadingMode.SILENT : LoadingMode.UNAWARE;
                    return config;
                }
            };

            RpcExecutor rpcExecutor = new RpcExecutor(runner, activityRef.get());
            rpcExecutor.setListener(new RpcExecutor.OnRpcRunnerListener(){

                @Override
                public void onFailed(RpcExecutor executor, String errorCode, String errorMsg, boolean retry) {
                    // An error toast appears only when the caller asked for error messages and the
                    // message text is not empty.
                    if (activityRef != null && message.showErrorMsg && !TextUtils.isEmpty(errorMsg)) {
                        BaseFragmentActivity activity = activityRef.get();
                        if (activity != null) {
                            activity.toast(errorMsg, 0);
                        }
                    }
                    // Dropping the key lets a later call retry the same block and tab.
                    executorMap.remove(buildRequestKey(message));
                }

                @Override
                public void onGwException(RpcExecutor executor, int gwErrCode, String gwErrDesc) {
                    executorMap.remove(buildRequestKey(message));
                }

                @Override
                public void onSuccess(RpcExecutor executor, Object result, boolean isCache) {
                    // Success needs a non-null entry for the block. Anything else counts as a load
                    // failure and shows the generic network-failure string.
                    if (((ResponseShopBlockQuery)result).responseMap != null
                            && ((ResponseShopBlockQuery)result).responseMap.containsKey(message.blockId)
                            && ((ResponseShopBlockQuery)result).responseMap.get(message.blockId) != null) { //独立rendar
                        if (detailAdapter != null 
                                // 只有请求的拉回来时，tabIndex是当前选中的tab才更新
                                && tabIndexMap.get(message.blockId).equals(message.tabIndex)) {
                            List<String> list = new ArrayList<>();
                            list.add(message.blockId);
                            detailAdapter.notifyFreshData(list);
                        }
                        executorMap.remove(buildRequestKey(message));
                    } else {    // 加载失败
                        if (activityRef != null && message.showErrorMsg) {
                            BaseFragmentActivity activity = activityRef.get();
                            if (activity != null) {
                                activity.toast(activity.getString(R.string.detail_fast_network_fail), 0);
                            }
                        }
                        executorMap.remove(buildRequestKey(message));
                    }
                }
            });
            // Throwing on flow limit is tied to showErrorMsg. The executor is stored only after
            // run() has been called.
            rpcExecutor.setNeedThrowFlowLimit(message.showErrorMsg)
                     .run();
            executorMap.put(key, rpcExecutor);
        }
    }

    /**
     * Clearing each listener keeps replies that arrive after destruction from toasting or
     * notifying the adapter. The map entries are removed through the iterator as it goes.
     */
    public void onDestroy() {
        Iterator<Map.Entry<String, RpcExecutor>> it = executorMap.entrySet().iterator();
        while(it.hasNext()) {
            it.next().getValue().clearListener();
            it.remove();
        }
        tabIndexMap.clear();
    }

    /**
     * Returns true only when caching is allowed, the block is a MerchantNormalTabBlock and it
     * already has data for tabIndex. In that case the tab is selected and only this block is
     * refreshed.
     */
    public boolean useCache(UpdateFastVoucherBlockMessage message) {
        if (message.isUseCache) {
            AbstractBlock abstractBlock = detailAdapter.getBlockFactory().getBlockByBlockId(message.blockId);
            if (abstractBlock instanceof MerchantNormalTabBlock) {
                MerchantNormalTabBlock tabBlock = (MerchantNormalTabBlock) abstractBlock;
                if (tabBlock.hasData(message.tabIndex)) {
                    tabBlock.doSelected(message.tabIndex);
                    List<String> list = new ArrayList<>();
                    list.add(message.blockId);
                    detailAdapter.notifyFreshData(list);
                    return true;
                }
            }
        }
        return false;
    }
}

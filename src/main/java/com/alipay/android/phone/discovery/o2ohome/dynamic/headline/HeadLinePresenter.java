/*
 * Loads and holds the shop list for one headline label and feeds it to the fragment. A request
 * goes through startRpcRequest and an RpcExecutor that calls back into this class.
 * onDataSuccessAtBg builds Mist display nodes for each page. onSuccess then checks the page and
 * merges it into shopAreaData, while onFailed and onGwException report errors. The requesting and
 * refreshing flags are shared across these callbacks: requesting blocks overlapping requests, and
 * refreshing makes the next result replace the held list. Route messages, subscribed between
 * onResume and onStop, start reloads or remove single entries by their 1-based position.
 */
package com.alipay.android.phone.discovery.o2ohome.dynamic.headline;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2ohome.R;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.HomeBlockDealer;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegateData.ShopAreaData;
import com.alipay.android.phone.discovery.o2ohome.lorrezo.model.RouteMsgMerchantRequest;
import com.alipay.android.phone.discovery.o2ohome.lorrezo.node.LabelTitleBar;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.util.route.IRouteCallback;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

public class HeadLinePresenter implements RpcExecutor.OnRpcRunnerListenerForData, IRouteCallback {

    private final String tag = getClass().getSimpleName();
    private HeadlineModel       headlineModel;
    private RpcExecutor              rpcExecutor;
    private HeadLineFragment    fragment;
    PARAM              mParam;
    private ShopAreaData shopAreaData;
    /**
     * True from startRpcRequest until success, failure or cancelRequest; while true, further
     * startRpcRequest calls return without doing anything.
     */
    private boolean                             requesting = false;
    /**
     * Set by a "refresh" route message or refreshLabel. It makes the next request send
     * hasShowNumber 0, start worker indices at 0 and have onSuccess drop the held list. Success or
     * failure clears it.
     */
    private boolean                             refreshing = false;
    private String                             labelId;

    public HeadLinePresenter(HeadLineFragment fragment,PARAM param,String labelId) {
        this.fragment = fragment;
        this.mParam = param;
        this.labelId = labelId;
        initRpc();
    }

    /**
     * Drops the executor after cancelling it and clearing its listener, so initRpc must build a
     * new one. It resets requesting but not refreshing.
     */
    private void cancelRequest() {
        if (rpcExecutor != null) {
            rpcExecutor.cancelRpc();
            rpcExecutor.clearListener();
            rpcExecutor = null;
        }

        requesting = false;
    }

    /**
     * Lazy: headlineModel is created once and kept, while the executor is rebuilt whenever
     * cancelRequest has nulled it.
     */
    private void initRpc(){
        if (headlineModel == null) {
            headlineModel = new HeadlineModel();
            headlineModel.setHasData(true);
        }

        if (rpcExecutor == null) {
            rpcExecutor = new RpcExecutor(headlineModel, fragment);

            rpcExecutor.setListener(this);
        }
    }

    /**
     * Merges one page into the held data. Each incoming entry is tagged with a 1-based position
     * that continues from the held count: with 10 held and 5 arriving, _index runs 11 to 15. The
     * incoming JSON objects are changed in place before they are merged.
     */
    public void appendLabelData(ShopAreaData data) {
        if (data == null || data.labelShops == null) {
            return;
        }

        boolean hasData = data.labelShops.shopDetails != null && !data.labelShops.shopDetails.isEmpty();
        if (hasData) {
            int count = getMemoryCount();
            LabelTitleBar.LabelItem labelItem = mParam.getLabelById(data.labelShops.labelId);
            for (JSONObject jsonObject : data.labelShops.shopDetails) {
                jsonObject.put("fakeUrl", data.labelShops.dtLogMonitor);
                jsonObject.put("_label", data.labelShops.labelId);
                jsonObject.put("_index", ++count);
                jsonObject.put("_traceId", data.traceId);

                if (labelItem != null) {
                    jsonObject.put("_labelName", labelItem.name);
                    jsonObject.put("_labelIndex", labelItem._index);
                }
            }
        }

        // hasMore and hasShowNumber always take the latest page's values, even when that page
        // brought no entries.
        if (shopAreaData != null) {
            shopAreaData.labelShops.hasMore = data.labelShops.hasMore;
            shopAreaData.labelShops.hasShowNumber = data.labelShops.hasShowNumber;

            if (hasData) {
                shopAreaData.labelShops.shopDetails.addAll(data.labelShops.shopDetails);
            }
            shopAreaData._processedTemplates.putAll(data._processedTemplates);
        } else {
            // The first page, or the first after a refresh nulls shopAreaData, becomes the held
            // data through ShopAreaData.copy and sets the param's templateType.
            shopAreaData = ShopAreaData.copy(data);
            mParam.templateType = shopAreaData.templateType;
        }
    }

    /**
     * Number of held entries, or 0 before any page has been kept.
     */
    public int getMemoryCount() {
        return shopAreaData != null ? shopAreaData.labelShops.shopDetails.size() : 0;
    }

    @Override
    public void onDataSuccessAtBg(RpcExecutor rpcExecutor, Object result) {
        processDataInWorker((ShopAreaData) result);
    }

    public void onDestroy() {
        cancelRequest();
    }

    @Override
    public void onFailed(RpcExecutor rpcExecutor, String bizCode, String describe, boolean isForBackHome) {
        O2OLog.getInstance().debug(tag, "onFailed, bizCode: " + bizCode + " describe: " + describe);
       fragment.onMerchantFailed(this.labelId,1001,describe);
        this.requesting = false;
        this.refreshing = false;
    }

    @Override
    public void onGwException(RpcExecutor rpcExecutor, int gwErrorCode, String describe) {
        O2OLog.getInstance().debug(tag, "onFailed, gwCode: " + gwErrorCode + " describe: " + describe);
        fragment.onMerchantFailed(this.labelId,gwErrorCode,describe);
        this.requesting = false;
        this.refreshing = false;

    }

    public void onResume() {
        // Paired with onStop; messages only reach this presenter while it is subscribed.
        RouteManager.getInstance().subscribe(RouteMsgMerchantRequest.class, this);
        RouteManager.getInstance().subscribe(RouteMsgHeadlineRemoveItem.class, this);
    }

    @Override
    public void onRouteMessage(Object message) {
        // Read before any change, so it reflects the list as it was when the message arrived.
        int currentCount = getMemoryCount();
        if (message instanceof RouteMsgMerchantRequest) {
            RouteMsgMerchantRequest routeMsg = (RouteMsgMerchantRequest) message;
            if (TextUtils.equals(routeMsg.getLabelId(), this.labelId)) {

                O2OLog.getInstance().debug(tag, "onRouteMessage " + routeMsg.getLabelId());
                // A "refresh" identifier scrolls to the top and marks refreshing, so the answer
                // replaces the list instead of being appended.
                if ("refresh".equals(routeMsg.getIdentifier())) {
                    fragment.scrollToTop();
                    refreshing = true;
                    fragment.startRefresh();
                }

                // The flow-limit tip is only asked for when entries are already shown: with 0 held
                // this is false.
                boolean needThrowFlowLimitTip = (currentCount > 0);

                // If a request is already in flight this returns at once, but refreshing stays
                // set, so the in-flight answer will replace the list.
                startRpcRequest(needThrowFlowLimitTip);
            }
        } else if (message instanceof RouteMsgHeadlineRemoveItem) {
            int index = 0;
            RouteMsgHeadlineRemoveItem routeMsg = (RouteMsgHeadlineRemoveItem) message;
            // _index is 1-based, as set by appendLabelData: _index 3 maps to list position 2. A
            // zero or negative index, or another label, is ignored.
            if (TextUtils.equals(routeMsg.labelId, this.labelId) && routeMsg._index > 0) {
               index = routeMsg._index-1;
            } else {
                return;
            }
            // The bounds check keeps the adapter and the held list in step; both drop the same
            // position.
            if (shopAreaData != null && shopAreaData.labelShops.shopDetails.size() > index) {
                fragment.getAdapter().removeItem(index);
                shopAreaData.labelShops.shopDetails.remove(index);

                // Renumbers the remaining entries 1..n so that later removal messages still match
                // positions.
                int count = 0;
                for (JSONObject jsonObject : shopAreaData.labelShops.shopDetails) {
                    jsonObject.put("_index", ++count);
                }
            }
        }
    }

    public void onStop() {
        RouteManager.getInstance().unSubscribe(RouteMsgMerchantRequest.class, this);
        RouteManager.getInstance().unSubscribe(RouteMsgHeadlineRemoveItem.class, this);
    }

    @Override
    public void onSuccess(RpcExecutor rpcExecutor, Object result, boolean isForBackGroundData) {
        // This local shadows the field; the field is only touched through this.shopAreaData and
        // appendLabelData.
        ShopAreaData shopAreaData = (ShopAreaData) result;
        boolean success = false;
        if (shopAreaData != null && shopAreaData.labelShops != null) {
            if (TextUtils.isEmpty(shopAreaData.labelShops.labelId)) {
                O2OLog.getInstance().debug(tag, "onSuccess_1, recommendRsp.shopRecomend.initSelectLabelId is null");
                onFailed(null, "-109001", "", false);
            } else {
                if (shopAreaData.labelShops.shopDetails == null || (getMemoryCount() == 0 && shopAreaData.labelShops.shopDetails.size() == 0)){
                    onFailed(null, "-1000", fragment.getResources().getString(R.string.kb_merchant_empty), false);
                } else if (!shopAreaData._processResult) {
                    O2OLog.getInstance().error("MIST-Home", "download MRP template fail.");
                    onFailed(null, "-1000", fragment.getResources().getString(R.string.kb_template_download_fail), false);
                } else {
                    success = true;
                }
            }
        } else {
            O2OLog.getInstance().debug(tag, "onSuccess_3, recommendRsp.shopRecomend == null");
            onFailed(null, "-109001", "", false);
        }

        if (!success) {
            refreshing = false;
        } else {

            // Computed before the refresh branch nulls the field, so a refresh with 20 entries
            // held still yields insert true.
            boolean insert = getMemoryCount() == 0 || refreshing;
            if (refreshing) {

                this.shopAreaData = null;
                refreshing = false;
            }
           this.appendLabelData(shopAreaData);
            requesting = false;

            fragment.onMerchantSuccess(shopAreaData, insert);

            fragment.notifyMerchantDataChanged();
        }
    }

    /**
     * Returns without work when blockTemplates, labelShops or the details list is null. Its _index
     * is 0-based here, unlike the 1-based value appendLabelData writes later.
     */
    public void processDataInWorker(ShopAreaData shopAreaData){
        if (shopAreaData == null || shopAreaData.blockTemplates == null || shopAreaData.labelShops == null || shopAreaData.labelShops.shopDetails == null) {
            return;
        }

        Env mBlockConfig = HomeBlockDealer.getBlockConfig();
        // bizCode is set on the Env returned by getBlockConfig before the sub-templates are
        // processed with it.
        mBlockConfig.bizCode = "O2O_HeadlinePage";
        HomeBlockDealer.dealSubTemplateInWorker(shopAreaData, mBlockConfig);
        // Starts at 0 on refresh, otherwise after the held entries: with 10 held, this page's
        // entries get 10, 11 and so on.
        int index = this.refreshing ? 0 : getMemoryCount();

        LabelTitleBar.LabelItem labelItem = mParam.getLabelById(shopAreaData.labelShops.labelId);
        int count = shopAreaData.labelShops.shopDetails.size();
        for (int i = 0; i < count; i++) {
            JSONObject jsonObject = shopAreaData.labelShops.shopDetails.get(i);
            String templateId = jsonObject.getString("templateId");
            TemplateModel model = shopAreaData._processedTemplates.get(templateId);
            // Only entries whose templateId resolves to a cross-platform template get a MistItem.
            // Others are left without a nodeInfo entry.
            if (model != null && model.isCrossplatform()){
                jsonObject.put("_index", index);
                jsonObject.put("_isTravel_",false);
                if (labelItem != null) {
                    jsonObject.put("_labelIndex_",labelItem._index);
                    jsonObject.put("_labelName_",labelItem.name);
                }
                jsonObject.put("_isHeadline_",fragment.getContext() instanceof HeadlineActivity);
                jsonObject.put("_isLorrezoClient_",TextUtils.equals(LoggerFactory.getLogContext().getProductId(), "LORREZO_APP_ANDROID"));
                jsonObject.put("_traceId_", shopAreaData.traceId);
                jsonObject.put("_dtLogMonitor",shopAreaData.labelShops.dtLogMonitor);
                MistItem item = new MistItem(fragment.getContext(),mBlockConfig,model.getImplement(),jsonObject);
                item.buildDisplayNode();
                // nodeInfo is keyed by the position within this page (i), not by the overall
                // index.
                shopAreaData.labelShops.nodeInfo.put(i,item);
            }
            // Advances for skipped entries too, so index always matches the entry's overall list
            // position.
            index++;
        }
    }

    /**
     * Cancels first so the requesting guard cannot swallow the refresh, then asks with the
     * flow-limit tip enabled.
     */
    public void refreshLabel() {
        cancelRequest();
        refreshing = true;
        startRpcRequest(true);
    }

    public void startRpcRequest(boolean needThrowFlowLimitTip) {
        if (requesting) {
            return;
        }

        // Each request runs on a freshly built executor: cancelRequest discards the old one and
        // initRpc creates the new one.
        cancelRequest();

        initRpc();

        requesting = true;

        // Sends 0 for a first load or a refresh, otherwise the count the last page reported.
        // transParam comes from the held data whenever there is some, refresh or not.
        int hasShowNumber = refreshing || shopAreaData == null ? 0 : shopAreaData.labelShops.hasShowNumber;
        headlineModel.setParam(mParam).setHasShowNumber(hasShowNumber).setLabelId(labelId);
        if (shopAreaData != null) {
            headlineModel.setTransParam(shopAreaData.transParam);
        }
        rpcExecutor.setNeedThrowFlowLimit(needThrowFlowLimitTip);
        rpcExecutor.run();

    }

    /**
     * Shows the adapter's loading state before the request starts, and requests without the
     * flow-limit tip.
     */
    public void switchLabel() {

        cancelRequest();

        fragment.getAdapter().showMerchantLoading();

        startRpcRequest(false);
        fragment.notifyMerchantDataChanged();
    }
}

package com.alipay.android.phone.discovery.o2ohome.koubei.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.HomeBlockDealer;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.block.PageBlock;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegateData.ShopAreaData;
import com.alipay.android.phone.discovery.o2ohome.dynamic.rpc.MerchantLabelModel;
import com.alipay.android.phone.discovery.o2ohome.koubei.fragment.KBMainView;
import com.alipay.android.phone.discovery.o2ohome.utils.LbsHelper;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.util.mist.O2OEnv;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.List;

/**
 * Pages the home page's single shop list (the page block, "you may like"): the first page comes
 * with the home page (initData), each further page is asked for when the list is scrolled to its
 * end and appended through the page block.
 */
public class PagePresenter implements RpcExecutor.OnRpcRunnerListenerForData {
    private static final String TAG = "MIST-Home";

    private final KBMainView mainView;
    private MerchantLabelModel model;
    private RpcExecutor rpcExecutor;
    private ShopAreaData pageData;
    private String cityId;
    private String pageVersion;
    private boolean showCache;
    private boolean requesting;

    public PagePresenter(KBMainView mainView) {
        this.mainView = mainView;
    }

    public void initPresenter(String cityId) {
        this.cityId = cityId;
    }

    public void setPageVersion(String pageVersion) {
        this.pageVersion = pageVersion;
    }

    /** The first page, as the home page brought it; later pages continue from it. */
    public void initData(ShopAreaData pageData) {
        this.pageData = pageData;
    }

    public void setShowCache(boolean showCache) {
        this.showCache = showCache;
    }

    public boolean isShowCache() {
        return showCache;
    }

    /** The number of shops the server has shown so far (0 before the first page). */
    public int getHasShowNumber() {
        return pageData == null || pageData.labelShops == null ? 0 : pageData.labelShops.hasShowNumber;
    }

    /** Asks for the next page; ignored while one is asked for or when there is no first page. */
    public void startRpcRequest() {
        if (requesting || pageData == null || pageData.labelShops == null) {
            return;
        }
        cleanLastRpcExecutor();
        requesting = true;
        LocationCityMgr.Location location = LbsHelper.convertToLocation(LbsHelper.getCacheLbs(false));
        String adCode = !TextUtils.isEmpty(cityId) ? cityId : (location != null ? location.adCode : null);
        double longitude = location != null ? location.longitude : -360;
        double latitude = location != null ? location.latitude : -360;
        model = new MerchantLabelModel();
        model.setRequest(adCode, longitude, latitude, pageData.labelShops.labelId, pageData.labelShops.hasShowNumber,
                pageData.pageType, pageData.templateType);
        if (!TextUtils.isEmpty(pageData.transParam)) {
            model.setTransParam(pageData.transParam);
        }
        rpcExecutor = new RpcExecutor(model, (Activity) mainView.getContext());
        rpcExecutor.setListener(this);
        rpcExecutor.setNeedThrowFlowLimit(false);
        rpcExecutor.run();
    }

    /** Drops the row at the shop's 1-based index after the page title. */
    public void removeItem(int index) {
        int titlePosition = mainView.getAdapter().getPageTitlePositionForLorrezo();
        if (titlePosition >= 0 && index > 0) {
            mainView.getAdapter().removeItem(titlePosition + index);
        }
    }

    /** Cancels the page asked for last, so its answer is not delivered. */
    public void cleanLastRpcExecutor() {
        if (rpcExecutor != null) {
            rpcExecutor.cancelRpc();
            rpcExecutor.clearListener();
            rpcExecutor = null;
        }
        requesting = false;
    }

    /** Builds each new shop's node off the main thread; its _index continues the shown shops. */
    @Override
    public void onDataSuccessAtBg(RpcExecutor runner, Object result) {
        ShopAreaData data = (ShopAreaData) result;
        if (data == null || data.labelShops == null || data.labelShops.shopDetails == null) {
            return;
        }
        O2OEnv env = HomeBlockDealer.getBlockConfig();
        HomeBlockDealer.dealSubTemplateInWorker(data, env);
        int index = getHasShowNumber();
        for (int i = 0; i < data.labelShops.shopDetails.size(); i++) {
            JSONObject shop = data.labelShops.shopDetails.get(i);
            TemplateModel templateModel = data._processedTemplates.get(shop.getString("templateId"));
            index++;
            if (templateModel != null && templateModel.isCrossplatform()) {
                shop.put("rpcId", data.clientRpcId);
                shop.put("_index", index);
                shop.put("_dtLogMonitor", data.labelShops.dtLogMonitor);
                if (!data.labelShops.hasMore && i == data.labelShops.shopDetails.size() - 1) {
                    shop.put("_last_item_", true);
                }
                MistItem mistItem = new MistItem(mainView.getContext(), env, templateModel.getImplement(), shop);
                mistItem.buildDisplayNode();
                data.labelShops.nodeInfo.put(i, mistItem);
            }
        }
    }

    @Override
    public void onSuccess(RpcExecutor runner, Object result, boolean fromCache) {
        requesting = false;
        ShopAreaData data = (ShopAreaData) result;
        if (data == null || data.labelShops == null || data.labelShops.shopDetails == null) {
            onFailed(runner, "-109001", "", false);
            return;
        }
        pageData.labelShops.hasMore = data.labelShops.hasMore;
        pageData.labelShops.hasShowNumber = data.labelShops.hasShowNumber;
        pageData.transParam = data.transParam;
        PageBlock block = mainView.getAdapter().getBlockByBlockName(PageBlock.class);
        if (block == null) {
            O2OLog.getInstance().warn(TAG, "PagePresenter: no page block for the next page");
            return;
        }
        List<IDelegateData> rows = block.addNewPageDelegate(data);
        mainView.onPageSuccess(data, rows);
        mainView.notifyDataChanged();
    }

    @Override
    public void onFailed(RpcExecutor runner, String reasonCode, String reasonMsg, boolean needShowErrorMsg) {
        requesting = false;
        O2OLog.getInstance().error(TAG, "PagePresenter.onFailed " + reasonCode);
        mainView.onPageTabsSwitchFailed(pageData != null && pageData.labelShops != null ? pageData.labelShops.labelId : null,
                1001, reasonMsg);
    }

    @Override
    public void onGwException(RpcExecutor runner, int gateWayErrorCode, String gateWayErrorDesc) {
        requesting = false;
        O2OLog.getInstance().error(TAG, "PagePresenter.onGwException " + gateWayErrorCode);
        mainView.onPageTabsSwitchFailed(pageData != null && pageData.labelShops != null ? pageData.labelShops.labelId : null,
                gateWayErrorCode, gateWayErrorDesc);
    }
}

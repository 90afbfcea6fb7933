package com.alipay.android.phone.discovery.o2ohome.koubei.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.HomeBlockDealer;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegateData.ShopAreaData;
import com.alipay.android.phone.discovery.o2ohome.dynamic.rpc.MerchantLabelModel;
import com.alipay.android.phone.discovery.o2ohome.koubei.fragment.KBMainView;
import com.alipay.android.phone.discovery.o2ohome.utils.LbsHelper;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.util.mist.O2OEnv;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Pages the home page's shop area with label tabs: for each label it keeps the shops loaded so far
 * (the first label's first page comes with the home page, initCache), asks for a label's first
 * page when its tab is chosen or refreshed and for its next page when the list reaches its end, and
 * hands each page to the main view.
 */
public class PageWithTabsPresenter implements RpcExecutor.OnRpcRunnerListenerForData {
    private static final String TAG = "MIST-Home";

    private final KBMainView mainView;
    /** The shops loaded so far, by label id. */
    private final Map<String, ShopAreaData> labelCache = new HashMap<String, ShopAreaData>();
    private RpcExecutor rpcExecutor;
    private String cityId;
    private String requestLabelId;
    private boolean refreshing;
    private boolean requesting;

    public PageWithTabsPresenter(KBMainView mainView) {
        this.mainView = mainView;
    }

    /** A new city drops the labels loaded for the old one. */
    public void initPresenter(String cityId) {
        if (!TextUtils.equals(this.cityId, cityId)) {
            labelCache.clear();
        }
        this.cityId = cityId;
    }

    /** Keeps the page the home page brought for its selected label. */
    public void initCache(ShopAreaData data) {
        if (data != null && data.labelShops != null && !TextUtils.isEmpty(data.labelShops.labelId)) {
            labelCache.put(data.labelShops.labelId, ShopAreaData.copy(data));
        }
    }

    /** The number of shops loaded for the label while it has more to load; 0 when it has none. */
    public int getMemoryCount(String labelId) {
        ShopAreaData data = labelCache.get(labelId);
        if (data == null || data.labelShops == null || !data.labelShops.hasMore || data.labelShops.shopDetails == null) {
            return 0;
        }
        return data.labelShops.shopDetails.size();
    }

    /** The label's shops loaded so far, or null. */
    public ShopAreaData getLabelData(String labelId) {
        return labelCache.get(labelId);
    }

    /** Shows the label's tab: its loaded shops at once, or a loading row and its first page. */
    public void switchLabel(String labelId) {
        ShopAreaData data = labelCache.get(labelId);
        cleanLastRpcExecutor();
        if (data != null && data.labelShops != null && data.labelShops.shopDetails != null
                && !data.labelShops.shopDetails.isEmpty()) {
            mainView.onPageTabsSuccess(data, true);
            mainView.notifyDataChanged();
        } else {
            mainView.onSwitchTabLoading();
            mainView.notifyDataChanged();
            refreshLabel(labelId, true);
        }
    }

    /** Asks for the label's first page again; with clear, the shown rows are replaced. */
    public void refreshLabel(String labelId, boolean clear) {
        cleanLastRpcExecutor();
        refreshing = clear;
        labelCache.remove(labelId);
        startRpcRequest(labelId);
    }

    /** Asks for the label's next page (its first when none is loaded). */
    public void startRpcRequest(String labelId) {
        if (requesting) {
            return;
        }
        cleanLastRpcExecutor();
        requesting = true;
        requestLabelId = labelId;
        ShopAreaData loaded = labelCache.get(labelId);
        LocationCityMgr.Location location = LbsHelper.convertToLocation(LbsHelper.getCacheLbs(false));
        String adCode = !TextUtils.isEmpty(cityId) ? cityId : (location != null ? location.adCode : null);
        double longitude = location != null ? location.longitude : -360;
        double latitude = location != null ? location.latitude : -360;
        MerchantLabelModel model = new MerchantLabelModel();
        int hasShowNumber = loaded == null || loaded.labelShops == null ? 0 : loaded.labelShops.hasShowNumber;
        model.setRequest(adCode, longitude, latitude, labelId, hasShowNumber,
                loaded != null ? loaded.pageType : null, loaded != null ? loaded.templateType : null);
        if (loaded != null && !TextUtils.isEmpty(loaded.transParam)) {
            model.setTransParam(loaded.transParam);
        }
        rpcExecutor = new RpcExecutor(model, (Activity) mainView.getContext());
        rpcExecutor.setListener(this);
        rpcExecutor.setNeedThrowFlowLimit(false);
        rpcExecutor.run();
    }

    /** Drops the row at the shop's 1-based index after the tab title, and the shop it shows. */
    public void removeItem(String labelId, int index) {
        ShopAreaData data = labelCache.get(labelId);
        if (data != null && data.labelShops != null && data.labelShops.shopDetails != null
                && index > 0 && index <= data.labelShops.shopDetails.size()) {
            data.labelShops.shopDetails.remove(index - 1);
        }
        int titlePosition = mainView.getAdapter().getPageTitlePosition();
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
            refreshing = false;
        }
        requesting = false;
    }

    public void onDestroy() {
        cleanLastRpcExecutor();
        labelCache.clear();
    }

    /** Builds each new shop's node off the main thread; its _index continues the loaded shops. */
    @Override
    public void onDataSuccessAtBg(RpcExecutor runner, Object result) {
        ShopAreaData data = (ShopAreaData) result;
        if (data == null || data.labelShops == null || data.labelShops.shopDetails == null) {
            return;
        }
        O2OEnv env = HomeBlockDealer.getBlockConfig();
        HomeBlockDealer.dealSubTemplateInWorker(data, env);
        ShopAreaData loaded = refreshing ? null : labelCache.get(data.labelShops.labelId);
        int index = loaded == null || loaded.labelShops.shopDetails == null ? 0 : loaded.labelShops.shopDetails.size();
        for (int i = 0; i < data.labelShops.shopDetails.size(); i++) {
            JSONObject shop = data.labelShops.shopDetails.get(i);
            TemplateModel templateModel = data._processedTemplates.get(shop.getString("templateId"));
            index++;
            if (templateModel != null && templateModel.isCrossplatform()) {
                shop.put("rpcId", data.clientRpcId);
                shop.put("_index", index);
                shop.put("_dtLogMonitor", data.labelShops.dtLogMonitor);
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
        if (data == null || data.labelShops == null || TextUtils.isEmpty(data.labelShops.labelId)
                || data.labelShops.shopDetails == null) {
            onFailed(runner, "-109001", "", false);
            return;
        }
        boolean clear = refreshing;
        refreshing = false;
        ShopAreaData loaded = labelCache.get(data.labelShops.labelId);
        if (loaded == null || clear) {
            labelCache.put(data.labelShops.labelId, ShopAreaData.copy(data));
        } else {
            loaded.labelShops.hasMore = data.labelShops.hasMore;
            loaded.labelShops.hasShowNumber = data.labelShops.hasShowNumber;
            loaded.labelShops.shopDetails.addAll(data.labelShops.shopDetails);
            loaded.transParam = data.transParam;
            loaded._processedTemplates.putAll(data._processedTemplates);
        }
        mainView.onPageTabsSuccess(data, clear);
        mainView.notifyDataChanged();
    }

    @Override
    public void onFailed(RpcExecutor runner, String reasonCode, String reasonMsg, boolean needShowErrorMsg) {
        requesting = false;
        refreshing = false;
        O2OLog.getInstance().error(TAG, "PageWithTabsPresenter.onFailed " + reasonCode);
        mainView.onPageTabsSwitchFailed(requestLabelId, 1001, reasonMsg);
    }

    @Override
    public void onGwException(RpcExecutor runner, int gateWayErrorCode, String gateWayErrorDesc) {
        requesting = false;
        refreshing = false;
        O2OLog.getInstance().error(TAG, "PageWithTabsPresenter.onGwException " + gateWayErrorCode);
        mainView.onPageTabsSwitchFailed(requestLabelId, gateWayErrorCode, gateWayErrorDesc);
    }
}

/*
 * Loads a shop's goods list through one RPC and turns the result into tabbed pages for
 * GoodsListDelegate. The constructor reads the shop id, the preselected tab type and a JSON
 * extInfo map from the intent, and sets up the template environment. loadData builds the request
 * and runs it through RpcExecutor with this class as listener. onDataSuccessAtBg keeps the
 * response in a field and starts downloading the template named by its first block. onSuccess then
 * reads that stored response to build the tabs and adapter and hands them to the delegate.
 * Failures show a retryable error view and send a monitor log, and onDestroy detaches the listener
 * and drops the activity, adapter and template.
 */
package com.alipay.android.phone.o2o.purchase.goodslist;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.o2o.o2ocommon.block.BlockSystemUtils;
import com.alipay.android.phone.o2o.o2ocommon.model.O2OBizErrorCodeEnum;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.MonitorBizLogHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.mist.O2OEnv;
import com.alipay.android.phone.o2o.purchase.goodslist.adapter.GoodsListAdapter;
import com.alipay.android.phone.o2o.purchase.goodslist.model.GoodsListTab;
import com.alipay.android.phone.o2o.purchase.ui.R;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobilecsa.common.service.rpc.model.item.UniversalItemInfo;
import com.alipay.mobilecsa.common.service.rpc.request.UniversalItemRequest;
import com.alipay.mobilecsa.common.service.rpc.response.merchant.UniversalItemResponse;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsListPresenter implements RpcExecutor.OnRpcRunnerListenerForData {
    private BaseFragmentActivity activity;
    private GoodsListRpcModel rpcModel;
    private RpcExecutor rpcExecutor;
    private GoodsListDelegate delegate;
    private UniversalItemResponse response;
    private GoodsListAdapter adapter;
    /**
     * Starts as an empty map and is replaced by the parsed intent extra. If parsing throws, or the
     * JSON is not an object and the cast fails, the empty map is kept.
     */
    private Map<String, String> extInfo = new HashMap<>();
    private String shopId;
    private String selectedType;
    boolean isLoaded = false;
    private TemplateModel template;
    private Env env;

    public GoodsListPresenter(BaseFragmentActivity activity, GoodsListDelegate delegate) {
        this.activity = activity;
        this.delegate = delegate;
        Intent intent = activity.getIntent();
        if (intent != null) {
            String paramShopId = intent.getStringExtra("shopId");
            if (!TextUtils.isEmpty(paramShopId)) {
                // The id is trimmed, so an id of only spaces becomes "" and checkParams later
                // rejects it.
                shopId = paramShopId.trim();
            }
            selectedType = intent.getStringExtra("selectedType");
            String extInfo = intent.getStringExtra("extInfo");
            try {
                this.extInfo = (Map<String, String>) JSON.parse(extInfo);
            } catch (Exception e) {
                O2OLog.getInstance().printStackTraceAndMore(e);
            }
        }
        // This environment names the bundle, package and biz code under which MistCore downloads
        // the page template.
        env = new O2OEnv();
        env.bundleName = "android-phone-wallet-o2opurchase";
        env.packageName = "com.alipay.android.phone.o2o.purchase";
        env.bizCode = "O2O_GOODSDetailPage";
    }

    /**
     * This does nothing until loadData has created the executor. The retry button also calls it,
     * which re-runs the same request object.
     */
    private void runRequest() {
        if (rpcExecutor != null) {
            rpcExecutor.run();
        }
    }

    /**
     * Sends the monitor event with the shop id, a fixed page tag, and the failure code and
     * message.
     */
    private void logFailure(String code, String msg) {
        Map<String, String> params = new HashMap<>();
        params.put("shopId", shopId);
        params.put("PAGE", "PRODUCT_LIST");
        params.put("REASON_CODE", code);
        params.put("REASON_MSG", msg);
        MonitorBizLogHelper.bizLogMonitor("BIZ_O2O_PURCHASE_PRODUCTLIST_FAILED", O2OBizErrorCodeEnum.ErrorCode.BIZ_O2O_PURCHASE_PRODUCTLIST_FAILED.value, params);
    }

    /**
     * The screen may load only with a non-empty trimmed shop id and both the delegate and the
     * activity present.
     */
    public boolean checkParams() {
        return !TextUtils.isEmpty(shopId) && delegate != null && activity != null;
    }

    /**
     * The request carries the tab type to preselect, the shop id, client and template versions,
     * template parameters, platform and extInfo. A new executor is created on each call.
     */
    public void loadData() {
        UniversalItemRequest request = new UniversalItemRequest();
        request.type = selectedType;
        request.shopId = shopId;
        request.clientVersion = AlipayUtils.clientVersion;
        request.tplVersion = BlockSystemUtils.TEMPLATE_VERSION;
        request.templateParams = BlockSystemUtils.TEMPLATE_PARAMS;
        request.systemType = "android";
        request.extInfo = extInfo;
        rpcModel = new GoodsListRpcModel(request);
        rpcExecutor = new RpcExecutor(rpcModel, activity);
        rpcExecutor.setListener(this);
        runRequest();
    }

    @Override
    public void onDataSuccessAtBg(RpcExecutor executor, Object resp) {
        // The response is kept in a field because onSuccess reads it from there rather than from
        // its own resp argument.
        response = (UniversalItemResponse) resp;
        if (null != response && response.itemInfos != null && response.itemInfos.size() > 0) {
            UniversalItemInfo itemInfo = response.itemInfos.get(0);
            if (null == itemInfo || null == itemInfo.blockList || null == itemInfo.blockList.get(0)) {
                return;
            }
            // the first block of the first item carries the template shared by all pages
            String templateId = itemInfo.blockList.get(0).templateId;
            String templateJson = itemInfo.blockList.get(0).templateJson;
            if (templateId != null && templateJson != null) {
                template = new TemplateModel(templateId, templateJson, null);
                ArrayList<TemplateModel> list = new ArrayList<>();
                list.add(template);
                // Only the one template is requested, and it is tied to the environment built in
                // the constructor.
                MistCore.getInstance().downloadTemplate(env, list);
            } else {
                // A block without a template id or JSON shows a non-retryable error here.
                delegate.showErrorView(activity.getResources().getString(R.string.system_error_msg), false, null);
            }
        }
    }

    /**
     * Clearing the executor listener stops late RPC callbacks from reaching this presenter after
     * the activity is gone.
     */
    public void onDestroy() {
        if (adapter != null) {
            adapter.onDestroy();
        }
        if (rpcExecutor != null) {
            rpcExecutor.clearListener();
        }
        if (rpcModel != null) {
            rpcModel = null;
        }
        isLoaded = false;
        activity = null;
        template = null;
    }

    @Override
    public void onFailed(RpcExecutor executor, final String code, String msg, boolean canceled) {
        if (delegate != null) {
            // The retry button re-sends the request, and CommonUtils.isFastClick ignores rapid
            // repeated taps.
            delegate.showErrorView(msg, true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!CommonUtils.isFastClick()) {
                        runRequest();
                    }
                }
            });
        }
        // Every failure is logged, including one where the delegate is absent.
        logFailure(code, msg);
    }

    @Override
    public void onGwException(RpcExecutor executor, int bizErrCode, String errMsg) {
        // Gateway exceptions are only logged here, and no error view is shown from this callback.
        logFailure(String.valueOf(bizErrCode), errMsg);
    }

    @Override
    public void onSuccess(RpcExecutor executor, Object resp, boolean isCache) {
        // Makes one tab per item info, copying its name and type in response order. The tab list
        // and the item list therefore share indexes for the adapter and the segment.
        isLoaded = true;
        if (null != response && null != response.itemInfos && !response.itemInfos.isEmpty()
                && null != response && response.itemInfos != null && response.itemInfos.size() > 0) {
            List<GoodsListTab> tabs = new ArrayList<>();
            GoodsListTab tab;
            for (UniversalItemInfo itemInfo : response.itemInfos) {
                tab = new GoodsListTab();
                tab.name = itemInfo.name;
                tab.type = itemInfo.type;
                tabs.add(tab);
            }
            // The adapter gets the template stored in onDataSuccessAtBg, which is null if no
            // template was found.
            adapter = new GoodsListAdapter(activity.getSupportFragmentManager(), tabs, response.itemInfos,template);
            adapter.notifyDataSetChanged();
            // Passing selectedType lets the delegate open the tab whose type matches the one
            // requested at launch.
            delegate.bindData(adapter, tabs, selectedType);
        }else if (delegate != null) {
            // An empty or missing item list shows the system error without a retry action.
            delegate.showErrorView(activity.getResources().getString(R.string.system_error_msg), false, null);
        }
    }
}

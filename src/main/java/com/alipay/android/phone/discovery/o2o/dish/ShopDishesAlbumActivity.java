/*
 * Shows a shop's recommended dishes in a list. onCreate reads shopId from the launching intent and
 * either shows a warning or calls loadDishes, which installs a new adapter, creates the request
 * model and RPC executor on first use, and runs the request. The executor's background callback
 * hands templates and blocks to the adapter. The UI callback then refreshes the list or shows an
 * empty message, and a failure shows a warning whose retry calls loadDishes again. shopId is
 * shared by getExtParam, the back-press click log and the request.
 */
package com.alipay.android.phone.discovery.o2o.dish;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.discovery.o2o.R;
import com.alipay.android.phone.discovery.o2o.detail.delegate.SimpleListDelegate;
import com.alipay.android.phone.discovery.o2o.dish.adapter.ShopDishAdapter;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.util.MonitorLogWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.mobile.android.mvp.scene.app.presenter.FragmentActivityPresenter;
import com.alipay.mobile.beehive.rpc.RpcUiProcessor;
import com.alipay.mobilecsa.common.service.rpc.request.ShopRecommendGoodsRequest;
import com.alipay.mobilecsa.common.service.rpc.response.ShopRecommendGoodsResponse;
import com.alipay.mobilecsa.model.ShopRecommendGoodsModel;

import java.util.HashMap;

public class ShopDishesAlbumActivity extends FragmentActivityPresenter<SimpleListDelegate> {

    private ShopDishAdapter dishAdapter;
    private RpcExecutor rpcExecutor;
    private ShopRecommendGoodsModel recommendModel;
    private String shopId;

    @Override
    protected Class getDelegateClass() {
        return SimpleListDelegate.class;
    }

    @Override
    public HashMap<String, String> getExtParam() {
        // Reads shopId itself so the returned params do not depend on onCreate having run first;
        // with no intent, the current field value, possibly null, goes under "shopid".
        Intent initIntent = getIntent();
        if (initIntent != null) {
            shopId = initIntent.getStringExtra("shopId");
        }
        HashMap hashMap = new HashMap();
        hashMap.put("shopid", shopId);
        return hashMap;

    }

    @Override
    public String getPageSpmId() {
        return "a13.b57";
    }

    @Override
    public void onBackPressed() {
        // The page is closed through the superclass first, and then the back click is logged with
        // the same shop id.
        super.onBackPressed();

        HashMap hashMap = new HashMap();
        hashMap.put("shopid", shopId);
        SpmMonitorWrap.behaviorClick(this, "a13.b57.c169.d232", hashMap);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent initIntent = getIntent();
        if (initIntent != null) {
            shopId = initIntent.getStringExtra("shopId");
        }
        viewDelegate.setTitle(getString(R.string.shop_detail_recommend_title));
        viewDelegate.setBackSpmTag("a13.b57.c169.d232");
        // A null or empty shopId sends no request and logs no page open; the warning gets a null
        // action, so it offers no retry.
        if (TextUtils.isEmpty(shopId)) {
            new RpcUiProcessor(ShopDishesAlbumActivity.this).showWarn(getString(R.string.system_error_msg),
                    "", null);
        } else {
            loadDishes();
            // behavor log
            MonitorLogWrap.behavorOpenPage("UC-KB-151222-48", "dishesdetail", shopId);
        }
    }

    private void loadDishes() {
        // Every call, including retries from onFailed, builds and installs a fresh adapter, so
        // rows from an earlier attempt are not kept; the model and executor are built only once
        // and reused.
        dishAdapter = new ShopDishAdapter(shopId);
        viewDelegate.setAdapter(dishAdapter);
        if (recommendModel == null) {
            ShopRecommendGoodsRequest request = new ShopRecommendGoodsRequest();
            request.shopId = shopId;
            recommendModel = new ShopRecommendGoodsModel(request);
        }
        if (rpcExecutor == null) {
            rpcExecutor = new RpcExecutor<ShopRecommendGoodsResponse>(recommendModel, this);
            rpcExecutor.setListener(new RpcExecutor.OnRpcRunnerListenerForData() {
                @Override
                public void onSuccess(RpcExecutor rpcRunner, Object respObj, boolean fromCache) {
                    // An adapter with no items means nothing was parsed, so an empty-state message
                    // is shown instead of refreshing an empty list.
                    if (dishAdapter == null || dishAdapter.getItemCount() == 0) {
                        rpcRunner.getRpcUiProcessor().showEmptyView(getString(R.string.dish_empty),
                                "", null);
                    } else {
                        dishAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onDataSuccessAtBg(RpcExecutor rpcRunner, Object respObj) {
                    ShopRecommendGoodsResponse response = (ShopRecommendGoodsResponse) respObj;
                    // Parsing happens only when both templateList and blockList are non-empty;
                    // otherwise the adapter is left as it is and the success callback finds it
                    // empty.
                    if (response != null && response.templateList != null && !response.templateList.isEmpty() && response.blockList != null && !response.blockList.isEmpty()) {
                        dishAdapter.setTemplateList(response.templateList, response.templateType);
                        dishAdapter.parseDataListInWork(response.blockList);
                    }
                }

                @Override
                public void onFailed(RpcExecutor rpcRunner, String errorCode, String errorMsg, boolean fromCache) {
                    // The retry action re-enters loadDishes, which reuses the existing executor
                    // and runs the same request again.
                    rpcRunner.getRpcUiProcessor().showWarn(getString(R.string.system_error_msg), "", new Runnable() {
                        @Override
                        public void run() {
                            loadDishes();
                        }
                    });
                }

                @Override
                public void onGwException(RpcExecutor rpcRunner, int code, String errorMsg) {
                }
            });
        }

        // Runs on every loadDishes call, so each retry issues a new request for the same shopId.
        rpcExecutor.run();
    }

    @Override
    protected void onDestroy() {
        if (recommendModel != null) {
            recommendModel = null;
        }
        // The executor's listener is cleared and the adapter is told to destroy itself before the
        // superclass teardown runs.
        if (rpcExecutor != null) {
            rpcExecutor.clearListener();
        }
        if (dishAdapter != null) {
            dishAdapter.onDestroy();
        }
        super.onDestroy();
    }

}

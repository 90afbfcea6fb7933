/*
 * Lists the shops where a purchased item can be used or shown, loading pages from an RPC and
 * pushing them into a ShopListView. onCreate reads the item and order details from the Intent,
 * then starts a location task whose callback builds the request model and RpcExecutor once and
 * runs it. Later pages are requested when the list is scrolled to its last row, gated by
 * dataLoaded so that only one request is in flight at a time. The RPC callbacks set dataLoaded,
 * update the list or show an error or empty page, and use loadSucceeded to decide whether a
 * failure keeps the list visible. A SelectShopFinishMsg route message closes the activity, and
 * onDestroy undoes the subscription, location task and executor listener.
 */
package com.alipay.android.phone.o2o.purchase.selectshop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.o2o.o2ocommon.model.O2OBizErrorCodeEnum;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.ui.CityHelper;
import com.alipay.android.phone.o2o.o2ocommon.ui.O2oBaseActivity;
import com.alipay.android.phone.o2o.o2ocommon.util.LBSLocationWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.LBSWrapListener;
import com.alipay.android.phone.o2o.o2ocommon.util.route.IRouteCallback;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.alipay.android.phone.o2o.purchase.selectshop.view.ShopListView;
import com.alipay.android.phone.o2o.purchase.ui.R;
import com.alipay.android.phone.o2o.purchase.util.PurchaseUtil;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.beehive.rpc.IRpcUiResponsible;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APFlowTipView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.HashMap;
import java.util.Map;

public class SelectShopActivity extends O2oBaseActivity implements RpcExecutor.OnRpcRunnerListener,
        IRouteCallback<SelectShopFinishMsg>, IRpcUiResponsible {

    String itemId;
    /**
     * Refreshed from the model on each successful response of the current executor.
     */
    long totalShopNum = 0l;
    String shopId;
    /**
     * Starts false, so no paging happens before the first response. Each RPC callback sets it
     * true, and the scroll handler sets it back to false before requesting the next page.
     */
    boolean dataLoaded;
    private APTitleBar titleBar;
    private ShopListView shopListView;
    protected APFlowTipView noDataView;
    private LBSLocationWrap.LocationTask locationTask;
    String cityId;
    double longitude;
    double latitude;
    RpcExecutor rpcExecutor;
    String orderNo;
    /**
     * Starts as an empty map and keeps that value if parsing the Intent's extInfo fails.
     */
    Map<String, String> extInfo = new HashMap<String, String>();
    String voucherNo;
    String sourceFrom;

    /**
     * Becomes true after the first successful page and is reset in onDestroy; onFailed uses it to
     * choose between a toast and a full error page.
     */
    private boolean loadSucceeded = false;  // 列表是否请求成功

    @Override
    public String getPageSpmId() {
        return "a13.b219";
    }

    // "use" or "show", decides the title
    private String bizSource;

    @Override
    public APTitleBar getTitleBar() {
        return titleBar;
    }

    /**
     * Created together with rpcExecutor on the first location result; paging and onSuccess read
     * its hasMore flag, totals and results.
     */
    ShopAvailableRpcModel shopRpcModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Class<?>[] msgs = {
                SelectShopFinishMsg.class
        };

        // Subscribes this activity to every message class in msgs, which here is only
        // SelectShopFinishMsg; onDestroy unsubscribes the same list.
        for (int i = 0; i <= 0; i++) {
            RouteManager.getInstance().subscribe(msgs[i], this);
        }

        setContentView(R.layout.available_shops_activity);

        titleBar = (APTitleBar) this.findViewById(R.id.title_bar);
        shopListView = (ShopListView) this.findViewById(R.id.shop_list);

        shopListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Paging runs only when scrolling stops with the last row visible, the model
                // reports more data, and the previous response has arrived.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (shopRpcModel != null && !shopRpcModel.isHasMore()) {
                        return;
                    }
                    if (shopListView.getLastVisiblePosition() == shopListView.getCount() - 1) {
                        if (dataLoaded) {
                            // The list's loading flag is turned off and dataLoaded cleared before
                            // the request, so further idle scrolls cannot start a second request.
                            shopListView.setLoading(false);
                            dataLoaded = false;
                            // load the next page
                            if (rpcExecutor != null) {
                                rpcExecutor.run();
                            }
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        noDataView = (APFlowTipView) findViewById(R.id.empty_view);
        noDataView.setVisibility(View.GONE);
        shopListView.setVisibility(View.VISIBLE);

        Intent it = getIntent();
        if (it != null) {
            itemId = it.getStringExtra("itemId");
            shopId = it.getStringExtra("shopId");
            bizSource = it.getStringExtra("bizSource");
            orderNo = it.getStringExtra("orderNo");
            sourceFrom = it.getStringExtra("sourceFrom");
            voucherNo = it.getStringExtra("voucherNo");
            String info = it.getStringExtra("extInfo");

            try {
                // The cast sits inside the try, so both a parse error and a non-map result are
                // caught, and extInfo keeps its previous value.
                extInfo = (Map<String, String>) JSON.parse(info);
            } catch (Exception e) {
                O2OLog.getInstance().printStackTraceAndMore(e);
            }
        }

        // Without an itemId no location or RPC is started; only the parameter error page is shown.
        if (TextUtils.isEmpty(itemId)) {
            shopListView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
            noDataView.resetFlowTipType(18);
            noDataView.setNoAction();
            noDataView.setTips(getString(R.string.error_params));
        } else {

            // Compared case-insensitively; any other bizSource leaves the title bar's text
            // unchanged.
            if (StringUtils.equalsIgnoreCase(bizSource, "use")){
                titleBar.setTitleText(getString(R.string.select_shop_title));
            }else if(StringUtils.equalsIgnoreCase(bizSource,"show")){
                titleBar.setTitleText(getString(R.string.suited_shop_title));
            }
            locationTask = new LBSLocationWrap.LocationTask();
            locationTask.logSource = "o2oPurchase";
            locationTask.useAlipayReverse = false;
            locationTask.callback = new LBSWrapListener() {
                @Override
                public void onLocationResult(boolean isSuccess, LBSLocation location) {

                    // With a location, the request carries coordinates and an empty cityId.
                    // Without one, it falls back to the home district code with both coordinates
                    // set to -360, which lies outside any real latitude or longitude. With
                    // neither, the error page is shown and no request is made.
                    if (location != null) {
                        cityId = ""; // req put location directly
                        longitude = location.getLongitude();
                        latitude = location.getLatitude();

                    } else {
                        cityId = CityHelper.getHomeDistrictCode();
                        if (StringUtils.isEmpty(cityId)) {
                            showErrorPage(getString(R.string.error_tips));
                            return;
                        } else {
                            longitude = -360;
                            latitude = -360;
                        }
                    }

                    // The model and executor are built only on the first callback, so a later
                    // location result reruns the request with the parameters captured the first
                    // time.
                    if (rpcExecutor == null) {
                        shopRpcModel = new ShopAvailableRpcModel(itemId, cityId, shopId, longitude, latitude,
                                orderNo, voucherNo, sourceFrom, extInfo);
                        rpcExecutor = new RpcExecutor(shopRpcModel, SelectShopActivity.this);
                        rpcExecutor.setListener(SelectShopActivity.this);
                    }
                    rpcExecutor.run();
                }
            };

            LBSLocationWrap.getInstance().startLocationTaskLazy(locationTask);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Mirrors the subscription loop in onCreate.
        Class<?>[] msgs = {
                SelectShopFinishMsg.class
        };

        for (int i = 0; i <= 0; i++) {
            RouteManager.getInstance().unSubscribe(msgs[i], this);
        }

        LBSLocationWrap.getInstance().destroyLocationTask(locationTask);

        // Clearing the listener and the field means a response arriving after destruction reaches
        // neither this listener nor the current-executor check in onSuccess.
        if (rpcExecutor != null) {
            rpcExecutor.clearListener();
            rpcExecutor = null;
        }

        shopListView.removeContext();
        shopRpcModel = null;

        loadSucceeded = false;
    }


    @Override
    public void onFailed(RpcExecutor rpcExecutor, String code, String message, boolean needRefresh) {

        PurchaseUtil.logBizError("SELECT_SHOP",
                "BIZ_O2O_PURCHASE_SELECTSHOP_FAILED",
                O2OBizErrorCodeEnum.ErrorCode.BIZ_O2O_PURCHASE_SELECTSHOP_FAILED.value,
                code, message,
                "itemId", itemId,
                "cityId", cityId,
                "shopId", shopId,
                "longitude", String.valueOf(longitude),
                "latitude", String.valueOf(latitude),
                "source", bizSource);

        // Set before the UI update so that a later scroll to the bottom can retry the page.
        dataLoaded = true;

        // If an earlier page loaded, the existing list stays and the message appears as a toast.
        // Otherwise the whole list is replaced by the error page, using the system error text when
        // the message is empty.
        if (loadSucceeded) {
            AUToast.makeToast(SelectShopActivity.this, 0, message, 0);

            shopListView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        } else {
            shopListView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
            noDataView.resetFlowTipType(17);
            noDataView.setTips(TextUtils.isEmpty(message) ? getString(R.string.system_error_msg) : message);
            noDataView.setNoAction();
        }

        shopListView.setLoading(false);
    }

    @Override
    public void onGwException(RpcExecutor rpcExecutor, int statusCode, String statusMsg) {

        dataLoaded = true;
        PurchaseUtil.logBizError("SELECT_SHOP",
                "BIZ_O2O_PURCHASE_SELECTSHOP_FAILED",
                O2OBizErrorCodeEnum.ErrorCode.BIZ_O2O_PURCHASE_SELECTSHOP_FAILED.value,
                String.valueOf(statusCode), statusMsg,
                "itemId", itemId,
                "cityId", cityId,
                "shopId", shopId,
                "longitude", String.valueOf(longitude),
                "latitude", String.valueOf(latitude),
                "source", bizSource);

    }

    @Override
    public void onRouteMessage(SelectShopFinishMsg message) {
        // Removes this activity from the application's activity list, then finishes it unless it
        // is already finishing.
        if (message != null) {
            getActivityApplication().removeActivity(this);

            if (!isFinishing()) {
                finish();
            }
        }
    }

    @Override
    public void onSuccess(RpcExecutor rpcExecutor, Object result, boolean needRefresh) {

        loadSucceeded = true;

        dataLoaded = true;
        // Only the executor held in the field updates the list, and the totals and rows are read
        // from shopRpcModel rather than from the result argument. A total of 0 replaces the list
        // with the empty-shop page.
        if (rpcExecutor == this.rpcExecutor) {
            totalShopNum = shopRpcModel.getTotalShopNum();
            if (shopRpcModel.getTotalShopNum() == 0) {
                showNoShopPage();
            } else {
                shopListView.updateSuitableList(shopRpcModel.getResult(), shopRpcModel.isHasMore(),
                        shopRpcModel.getTotalShopNum(), bizSource, itemId);
            }

        }

        // Runs for every success, including results from another executor, and flips the loading
        // flag that paging set to false.
        shopListView.setLoading(true);
    }

    /**
     * Used when no location and no home district code are available; it hides the list and shows
     * the given text with no action.
     */
    public void showErrorPage(String errorTips) {

        shopListView.setVisibility(View.GONE);
        noDataView.setVisibility(View.VISIBLE);
        noDataView.resetFlowTipType(17);
        noDataView.setNoAction();
        noDataView.setTips(errorTips);
    }


    /**
     * Shown when the first successful response reports zero shops, with its own icon and
     * empty-list text.
     */
    public void showNoShopPage() {
        shopListView.setVisibility(View.GONE);
        noDataView.setVisibility(View.VISIBLE);
        noDataView.resetFlowTipType(17);
        noDataView.getIcon().setImageResource(R.drawable.select_no_shop);
        noDataView.setNoAction();
        noDataView.setTips(getString(R.string.select_shop_suitable_shop_empty));
    }


}

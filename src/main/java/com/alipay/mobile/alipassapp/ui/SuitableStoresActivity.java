/*
 * Shows the stores where a pass or coupon can be used, page by page. init adds a header, attaches
 * the adapter and reads the launch intent in prepare, then asks for the location. Either way, it
 * calls requestData. requestData picks one of two RPCs by whether templateId was empty, and both
 * RPCs hand their response to refreshData. refreshData unwraps either result type into
 * refreshList. refreshList converts the shops to ShopItem through getShowList and appends them to
 * the list the adapter shares. Pages hold 20 rows; a full page means another may follow, and
 * onListMore asks for currentPage + 1. Address and map clicks build alipays scheme URIs and pass
 * them to the scheme service.
 */
package com.alipay.mobile.alipassapp.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.ui.O2oBaseActivity;
import com.alipay.android.phone.o2o.o2ocommon.util.UrlCoderHelper;
import com.alipay.kabaoprod.biz.mwallet.manager.shop.model.AvailableShopInfo;
import com.alipay.kabaoprod.biz.mwallet.manager.shop.model.AvailableShopRequest;
import com.alipay.kabaoprod.biz.mwallet.manager.shop.model.AvailableShopResult;
import com.alipay.kabaoprod.biz.mwallet.manager.shop.request.AvailableShopListRequest;
import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.util.ListUtils;
import com.alipay.mobile.alipassapp.biz.helper.AlipassServiceProvider;
import com.alipay.mobile.alipassapp.biz.rpc.AvailableShopListModel;
import com.alipay.mobile.alipassapp.biz.rpc.AvailableShopRpcModel;
import com.alipay.mobile.alipassapp.ui.store.model.ShopItem;
import com.alipay.mobile.alipassapp.ui.common.LocationCallback2;
import com.alipay.mobile.alipassapp.ui.common.LocationHelper;
import com.alipay.mobile.alipassapp.ui.common.MoreListAdapter;
import com.alipay.mobile.alipassapp.ui.common.RpcResultHandler;
import com.alipay.mobile.alipassapp.ui.common.StoreListAdapter;
import com.alipay.mobile.antui.basic.AULinearLayout;
import com.alipay.mobile.antui.basic.AUListView;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

/**
 * 可用门店列表
 *
 */
@EActivity(resName = "suitable_stores")
public class SuitableStoresActivity extends O2oBaseActivity  implements MoreListAdapter.LoadMoreListener , StoreListAdapter.OnListMoreListener{

    /**
     * Used both as the log tag and as the page spm id.
     */
    private static final String TAG = SuitableStoresActivity.class.getSimpleName();
    @ViewById
    protected APTitleBar titleBar;
    @ViewById
    protected AUListView listView;
    @ViewById(resName = "empty_view")
    protected AUTextView emptyView;

    /**
     * 门店列表view头
     */
    protected AULinearLayout headerView;
    /**
     * 门店数据
     */
    private ArrayList<ShopItem> list = new ArrayList<ShopItem>();
    /**
     * Built over the same list instance, so appending to list and calling notifyDataSetChanged is
     * enough to show new rows.
     */
    private StoreListAdapter suitableStoresAdapter;

    private String passId;
    private String taxiUrl;
    /**
     * An empty templateId switches the screen to the life-coupon request in prepare.
     */
    private String templateId = null;
    /**
     * Reset to 0 in prepare, then replaced by intent extras and by a received location.
     */
    private Double longitude = null;
    private Double latitude = null;
    private String curCityName = null;
    /**
     * Updated when a request starts, not when it returns; onListMore adds one to it.
     */
    private int currentPage;
    /**
     * Filled only by the default RPC's success; when it is non-empty, onClickMap uses it in place
     * of taxiUrl.
     */
    private String taxiTemplateUrl = null;//快车模板url
    //是否是爱生活的券
    private boolean fromLifeCoupon = false;
    /**
     * 请求数据
     *
     * @param currentPage_
     */
    private void defaultAction(int currentPage_) {
        // Page size 20 must match the full-page check in refreshList that decides hasNextPage.
        AvailableShopRequest requestBody = new AvailableShopRequest();
        requestBody.currentPage = currentPage_;
        requestBody.templateId = templateId;
        requestBody.pageSize = 20;
        requestBody.longitude = longitude;
        requestBody.latitude = latitude;

        // 如果已有数据，则不使用加载框，背景进行加载
        AvailableShopRpcModel rpcModel = new AvailableShopRpcModel(requestBody, this.list.isEmpty() ? LoadingMode.TITLEBAR_LOADING : LoadingMode.SILENT);
        // Runs on the background thread, because requestData is the only caller and it runs in the
        // background.
        RpcExecutor rpcExecutor = new RpcExecutor(rpcModel, this);
        rpcExecutor.setListener(new RpcResultHandler() {
            @Override
            public void onFailedDetail(RpcExecutor rpcExecutor, String exceptionMsg, String preErrorDetailInfo) {
                // The executor's response may be a partial result or null; refreshData ignores
                // null, so a null response changes nothing on screen.
                AvailableShopResult result = (AvailableShopResult) rpcExecutor.getResponse();
                refreshData(result);
            }

            @Override
            public void onSuccessResult(Object object) {
                AvailableShopResult result = (AvailableShopResult) object;
                // Kept for later map clicks, which fill its placeholders per shop.
                taxiTemplateUrl = result.taxiTemplateUrl;
                // The shop-count prompt in the header is shown only when the server sends a
                // non-empty count, which is formatted into the prompt string.
                if (StringUtils.isNotEmpty(result.shopcnt)) {
                    AUTextView auTextView = (AUTextView) headerView.findViewById(R.id.tv_shop_prompt);
                    auTextView.setText(String.format(getString(R.string.kb_suitable_shop_prompt), result.shopcnt));
                    auTextView.setVisibility(View.VISIBLE);
                    headerView.setVisibility(View.VISIBLE);
                }
                refreshData(result);
            }

            @Override
            public void onGwException(RpcExecutor rpcExecutor, int errorCode, String errorMsg) {
            }
        });
        rpcExecutor.run();
    }

    @Override
    public String getPageSpmId() {
        return TAG;
    }

    @AfterViews
    protected void init() {
        // The header is inflated without a parent and added as a non-selectable header before
        // setAdapter, which older Android versions require.
        headerView = (AULinearLayout) LayoutInflater.from(this).inflate(R.layout.suitable_stores_list_header, null);
        listView.addHeaderView(headerView, null, false);
        suitableStoresAdapter = new StoreListAdapter(this, listView, list,this);
        suitableStoresAdapter.listener = this;
        listView.setAdapter(suitableStoresAdapter);
        // Must run before the location request, so that page, coordinates and templateId from the
        // intent are in place when requestData fires.
        prepare();//数据准备
        //请求地址
        LocationHelper.getInstance().requestLocation(this, new LocationCallback2() {
            @Override
            public void onLocationReceived(LBSLocation lbsLocation_) {
                // A received location overrides any coordinates from the intent; the unavailable
                // path keeps the values set by prepare.
                latitude = lbsLocation_.getLatitude();
                longitude = lbsLocation_.getLongitude();
                curCityName = lbsLocation_.getCity();
                // The first request uses the page from the intent, or 1 by default.
                requestData(currentPage);
            }

            @Override
            public void onLocationUnavailable() {
                requestData(currentPage);
            }
        }, "alipass");
    }

    @UiThread
    protected void refreshData(Object data) {
        // Two result classes share the simple name AvailableShopResult; the life-coupon one is
        // tested first, and anything else is cast to the default one.
        if (data != null) {
            if (data instanceof com.alipay.kabaoprod.biz.mwallet.manager.shop.result.AvailableShopResult) {
                com.alipay.kabaoprod.biz.mwallet.manager.shop.result.AvailableShopResult result = (com.alipay.kabaoprod.biz.mwallet.manager.shop.result.AvailableShopResult) data;
                refreshList(result.success, result.resultView, result.availableShopList);
            } else {
                AvailableShopResult result = (AvailableShopResult) data;
                refreshList(result.success, result.resultView, result.availableShopList);
            }
        }
    }

    @Background
    protected void requestData(int currentPage_) {
        // Stored first so that onListMore computes the next page from the page just asked for.
        currentPage = currentPage_;
        if(fromLifeCoupon){
            loveLifeAction(currentPage_);
        }else{
            defaultAction(currentPage_);
        }
    }
    @Override
    public void onListMore() {
        // For example, after page 1 loads and the list scrolls to the end, page 2 is requested
        // through the same path.
        requestData(currentPage + 1);
    }

    @Override
    public void onClickAddress(int position) {
        ShopItem item = list.get(position);
        // Life-coupon rows never get a shopId in loveLifeStore, so clicking their address does
        // nothing.
        if (item == null || StringUtils.isEmpty(item.shopId)) {
            return;
        }
        // The shopId is inserted into a merchant-detail scheme URI with a fixed app id;
        // appClearTop=false is appended after formatting.
        String uriBuilder = String.format("alipays://platformapi/startapp?appId=20000238&target=merchant&shopId=%s", new Object[]{
                item.shopId
        }) + "&appClearTop=false";
        LoggerFactory.getTraceLogger().debug(TAG, "go to merchant detail, uri:" + uriBuilder);
        AlipassServiceProvider.getSchemeService().process(Uri.parse(uriBuilder));
        return;
    }
    @Override
    public void onClickMap(int position) {
        ShopItem item = list.get(position);
        // Name and address are encoded; a null coordinate becomes the text "null".
        String uriBuilder = "alipays://platformapi/startapp?appId=20000238&target=map" + "&lat=" + item.latitude + "&lon=" + item.longitude + "&shopTitle=" + UrlCoderHelper.encoderUtf8(getParam(item.name)) + "&shopAddress=" + UrlCoderHelper.encoderUtf8(getParam(item.address));

        // Taxi link priority: the server template wins; otherwise the taxiUrl from the intent;
        // otherwise no taxi parameter. In the template, name and address are encoded once when
        // placed and again with the whole template, while coordinates go in raw, with null as an
        // empty string.
        if (StringUtils.isEmpty(taxiTemplateUrl)) {
            if (StringUtils.isNotEmpty(taxiUrl)) {
                uriBuilder += "&taxiUrl=" + UrlCoderHelper.encoderUtf8(taxiUrl);
            }
        } else {
            // 快车模板
            uriBuilder += "&taxiUrl=" + UrlCoderHelper.encoderUtf8(taxiTemplateUrl.replace("{$endName}", UrlCoderHelper.encoderUtf8(getParam(item.name))).replace("{$endAddr}", UrlCoderHelper.encoderUtf8(getParam(item.address))).replace("{$longitude}", getParam(item.longitude)).replace("{$latitude}", getParam(item.latitude)));
        }
        uriBuilder += "&appClearTop=false";
        LoggerFactory.getTraceLogger().debug(TAG, "go to map, uri:" + uriBuilder);
        AlipassServiceProvider.getSchemeService().process(Uri.parse(uriBuilder));
        return;
    }

    private List<ShopItem> getShowList(List result) {
        // A null or empty input returns null, which refreshList treats as success with no rows.
        if (result == null || result.size() == 0) {
            return null;
        }
        ArrayList<ShopItem> showItems = new ArrayList<ShopItem>();
        // Only the first element's type is checked and decides the conversion for the whole list;
        // if it is neither type, an empty list is returned.
        if (result.get(0) instanceof com.alipay.kabaoprod.core.model.model.AvailableShopInfo) {
            loveLifeStore(result, showItems);
        }else if(result.get(0) instanceof AvailableShopInfo){
            defaultStore(result, showItems);
        }
        return showItems;
    }

    /**
     * Joins the non-empty numbers with "|", for example ["123", "", "456"] becomes "123|456"; a
     * null or empty list gives "".
     */
    private String getPhoneString(List<String> phone) {
        if (ListUtils.isEmpty(phone)) {
            return "";
        }
        StringBuffer phoneBuffer = new StringBuffer();
        int size = phone.size();
        for (int i = 0; i < size; ++i) {
            String s = phone.get(i);
            if (!StringUtils.isNotEmpty(s)) {
                continue;
            }
            // The separator is added only between kept entries, so no leading or trailing bar
            // appears.
            if (phoneBuffer.length() > 0) {
                phoneBuffer.append("|");
            }
            phoneBuffer.append(phone.get(i));
        }
        return phoneBuffer.toString();
    }
    /**
     * RPC请求完毕刷新列表
     *
     * @param success
     * @param failMessage
     * @param result_
     */
    private void refreshList(boolean success, String failMessage, List result_) {
        // Three outcomes: rows to append, success with nothing to append, or failure.
        List<ShopItem> result = getShowList(result_);
        //加载数据成功
        if (success && result != null) {
            //结果不为空
            if (result.size() > 0) {
                listView.setVisibility(View.VISIBLE);
                this.list.addAll(result);

                // Exactly 20 rows means another page may exist: 20 gives true, 13 gives false.
                suitableStoresAdapter.hasNextPage = (result.size() == 20);
                suitableStoresAdapter.notifyDataSetChanged();
                // The data change is announced before the paging state is closed, so the footer
                // logic sees the new rows.
                suitableStoresAdapter.getMoreFinish(success);
            } else {//结果为空
                // Reached only when the first element had neither shop type, because getShowList
                // returns null for an empty input.
                suitableStoresAdapter.hasNextPage = false;
                suitableStoresAdapter.getMoreFinish(success);
            }
        } else if (success) {// 加载成功，但没有数据
            // The empty view is shown only if nothing is listed yet; an empty later page keeps the
            // rows already shown.
            if (list.isEmpty()) {
                Drawable drawable = null;
                if(fromLifeCoupon){
                    emptyView.setText(getString(R.string.alipass_suitable_all));
                    drawable = getResources().getDrawable(R.drawable.all_suitable);
                }else{
                    emptyView.setText(getString(R.string.alipass_no_suitable_shop));
                    drawable = getResources().getDrawable(com.alipay.mobile.ui.R.drawable.flow_empty);
                }
                // setCompoundDrawables draws with the drawable's own bounds, so the bounds must be
                // set first or the image would have no size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                emptyView.setCompoundDrawables(null, drawable, null, null);
                emptyView.setVisibility(View.VISIBLE);
            }
            suitableStoresAdapter.hasNextPage = false;
            suitableStoresAdapter.getMoreFinish(success);
            suitableStoresAdapter.notifyDataSetChanged();
        } else {//请求失败
            // Shows the server's resultView text, then stops paging.
            toast(failMessage, Toast.LENGTH_LONG);
            suitableStoresAdapter.hasNextPage = false;
            suitableStoresAdapter.getMoreFinish(success);
            suitableStoresAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 默认门店
     *
     * @param result
     * @param showItems
     */
    private void defaultStore(List result, List<ShopItem> showItems) {
        for (Object object_ : result) {
            // Every element is cast, although getShowList checked only the first one.
            AvailableShopInfo shopInfo = (AvailableShopInfo) object_;
            ShopItem item = new ShopItem();
            item.name = shopInfo.shopName;
            item.shopId = shopInfo.shopId;
            item.phone = getPhoneString(shopInfo.phone);
            item.address = shopInfo.address;
            // Coordinates become strings, and a null stays null.
            item.longitude = shopInfo.longitude != null ? String.valueOf(shopInfo.longitude) : null;
            item.latitude = shopInfo.latitude != null ? String.valueOf(shopInfo.latitude) : null;
            item.distance = shopInfo.distance;
            showItems.add(item);
        }
    }
    /**
     * 爱生活门店
     * @param result
     * @param showItems
     */
    private void loveLifeStore(List result, List<ShopItem> showItems) {
        for (Object object_ : result) {
            // Life-coupon shops carry no shopId, and their phone value is copied as-is without
            // joining.
            com.alipay.kabaoprod.core.model.model.AvailableShopInfo orderInfo = (com.alipay.kabaoprod.core.model.model.AvailableShopInfo) object_;
            ShopItem item = new ShopItem();
            item.name = orderInfo.shopName;
            item.phone = orderInfo.phone;
            item.address = orderInfo.address;
            item.longitude = orderInfo.longitude != null ? String.valueOf(orderInfo.longitude) : null;
            item.latitude = orderInfo.latitude != null ? String.valueOf(orderInfo.latitude) : null;
            item.distance = orderInfo.distance;
            showItems.add(item);
        }
    }
    /**
     * 请求
     */
    private void loveLifeAction(int currentPage_) {
        // The life-coupon request adds passId, a 100.0 radius and the city name to the same paging
        // and coordinates.
        AvailableShopListRequest requestBody = new AvailableShopListRequest();
        requestBody.currentPage = currentPage_;
        requestBody.passId = passId;
        requestBody.radius = 100.0;
        requestBody.pageSize = 20;
        requestBody.longitude = longitude;
        requestBody.latitude = latitude;
        requestBody.curCityName = curCityName;
        // 如果已有数据，则不使用加载框，背景进行加载
        AvailableShopListModel rpcModel = new AvailableShopListModel(requestBody, this.list.isEmpty() ? LoadingMode.TITLEBAR_LOADING : LoadingMode.SILENT);
        // Like defaultAction, it shows a loading indicator only while the list is empty and loads
        // silently after that.
        RpcExecutor rpcExecutor = new RpcExecutor(rpcModel, this);
        rpcExecutor.setListener(new RpcResultHandler() {
            @Override
            public void onFailedDetail(RpcExecutor rpcExecutor, String exceptionMsg, String preErrorDetailInfo) {
                com.alipay.kabaoprod.biz.mwallet.manager.shop.result.AvailableShopResult result = (com.alipay.kabaoprod.biz.mwallet.manager.shop.result.AvailableShopResult) rpcExecutor.getResponse();
                refreshData(result);
            }
            @Override
            public void onSuccessResult(Object object) {
                com.alipay.kabaoprod.biz.mwallet.manager.shop.result.AvailableShopResult result = (com.alipay.kabaoprod.biz.mwallet.manager.shop.result.AvailableShopResult) object;
                // The header's top padding appears only when the response has shops.
                if (!ListUtils.isEmpty(result.availableShopList)) {
                    headerView.findViewById(R.id.v_top_padding).setVisibility(View.VISIBLE);
                    headerView.setVisibility(View.VISIBLE);
                }
                refreshData(result);
            }

            @Override
            public void onGwException(RpcExecutor rpcExecutor, int errorCode, String errorMsg) {
            }
        });
        rpcExecutor.run();
    }

    private void prepare(){
        Intent intent = getIntent();
        if (null != intent) {
            this.passId = intent.getStringExtra("passId");
            this.taxiUrl = intent.getStringExtra("taxiUrl");
            this.templateId = intent.getStringExtra("templateId");
            // Defaults are page 1 and coordinates 0, used whenever an extra is missing or
            // unparseable.
            currentPage = 1;
            longitude = 0d;
            latitude = 0d;
            // An empty or missing templateId makes this a life-coupon screen.
            fromLifeCoupon = StringUtils.isEmpty(templateId);
            String currentPage_ = intent.getStringExtra("currentPage");
            String longitude_ = intent.getStringExtra("longitude");
            String latitude_ = intent.getStringExtra("latitude");

            // A malformed extra is logged and the default is kept; for example, "abc" leaves
            // currentPage at 1.
            if (StringUtils.isNotEmpty(currentPage_)) {
                try {
                    currentPage = Integer.valueOf(currentPage_);
                } catch (NumberFormatException e) {
                    LoggerFactory.getTraceLogger().warn(TAG, e);
                }
            }

            if (StringUtils.isNotEmpty(longitude_)) {
                try {
                    longitude = Double.valueOf(longitude_);
                } catch (NumberFormatException e) {
                    LoggerFactory.getTraceLogger().warn(TAG, e);
                }
            }

            if (StringUtils.isNotEmpty(latitude_)) {
                try {
                    latitude = Double.valueOf(latitude_);
                } catch (NumberFormatException e) {
                    LoggerFactory.getTraceLogger().warn(TAG, e);
                }
            }
        }
    }

    private String getParam(String value) {
        // Null becomes an empty string, so encoding and replace never receive null.
        return value == null ? "" : value;
    }
}

/*
 * Runs the goods detail page logic. The constructor reads item, shop, order, extra-info, tips and
 * source parameters from the launching intent, builds the detail RPC request and passes it to
 * GoodsDetailPresenterDeal, which starts loading at once. Results come back through the
 * OnResponseDealListener callbacks: onDataSuccessAtBg runs off the UI thread so the adapter can
 * process the response, then onSuccess runs on the UI thread to bind it through the delegate and
 * request ad space data. bindEventListener must run before data arrives, because it creates the
 * adapter; without an adapter the render phase is cancelled. Route messages trigger a refresh or
 * the attention guide, and onDestroy unsubscribes and releases the adapter, ad helper, dealer and
 * delegate.
 */
package com.alipay.android.phone.o2o.purchase.goodsdetail;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.o2o.common.model.DelegateErrorModel;
import com.alipay.android.phone.o2o.o2ocommon.model.BaseRouteMessage;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.mist.O2OEnv;
import com.alipay.android.phone.o2o.o2ocommon.util.performance.mainlink.LinkRecorder;
import com.alipay.android.phone.o2o.o2ocommon.util.route.IRouteCallback;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.alipay.android.phone.o2o.purchase.goodsdetail.adapter.GoodsDetailAdapter;
import com.alipay.android.phone.o2o.purchase.goodsdetail.block.CdpSdkBlock;
import com.alipay.android.phone.o2o.purchase.goodsdetail.collect.AttentionGuideHelper;
import com.alipay.android.phone.o2o.purchase.goodsdetail.collect.CollectMessage;
import com.alipay.android.phone.o2o.purchase.goodsdetail.helper.AdWidgetHelper;
import com.alipay.android.phone.o2o.purchase.goodsdetail.message.RefreshGoodsDetailMessage;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.mobilecsa.common.service.rpc.request.UniversalItemDetailRequest;
import com.alipay.mobilecsa.common.service.rpc.response.merchant.UniversalItemDetailResponse;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.HashMap;
import java.util.Map;

/**
 * @Package com.alipay.android.phone.o2o.purchase.goodsdetail
 * @Description: 详情页面的逻辑处理类
 */
public class GoodsDetailPresenter implements IRouteCallback<BaseRouteMessage>,
        GoodsDetailPresenterDeal.OnResponseDealListener, AdWidgetHelper.INotifyAdData {

    /**
     * 详情页面的接口类
     */
    private GoodsDetailActivity activity;

    /**
     * 商户详情页面的元素和视图
     */
    private GoodsDetailDelegate delegate;

    /**
     * 页面到业务逻辑处理类
     */
    private GoodsDetailPresenterDeal dealer;

    /**
     * 商户详情传入参数
     */
    private String itemId;

    /**
     * 商户详情传入参数
     */
    private String shopId;

    /**
     * 订单id
     */
    private String orderNo;

    /**
     * 多款合单所使用的订单id
     */
    private String groupOrderId;
    /**
     * RPC请求参数
     */
    private UniversalItemDetailRequest request;

    private String tips;

    private String srcSem;

    /**
     * RPC获取的
     */
    private UniversalItemDetailResponse response;

    /**
     * Starts as an empty map, so the request still carries a map when the intent has no parseable
     * extInfo.
     */
    private Map<String, String> extInfo = new HashMap<String, String>();


    private GoodsDetailAdapter adapter;

    /**
     * Passed to the adapter and to activity.onUeoCommitLog when a load succeeds.
     */
    private O2OEnv env = new O2OEnv("com.alipay.android.phone.o2o.purchase", "android-phone-wallet-o2opurchase", "O2O_GoodsDetail");
    /**
     * Created lazily, on the first live (non-fallback) success whose adapter reports space codes.
     */
    private AdWidgetHelper adWidgetHelper;

    public GoodsDetailPresenter(GoodsDetailActivity UI) {
        this.activity = UI;
        Intent intent = activity.getIntent();
        if (intent != null) {
            String item = intent.getStringExtra("itemId");
            // Null or empty extras leave itemId null, which checkParams rejects; other values are
            // trimmed, e.g. " 123 " becomes "123".
            if (!TextUtils.isEmpty(item)) {
                itemId = item.trim();
            }
            String shop = intent.getStringExtra("shopId");
            if (!TextUtils.isEmpty(shop)) {
                shopId = shop.trim();
            }
            orderNo = intent.getStringExtra("orderNo");
            groupOrderId = intent.getStringExtra("groupOrderId");
            String extStr = intent.getStringExtra("extInfo");
            try {
                // A parse failure, or a JSON value that fails the cast, is logged and leaves the
                // empty map from the declaration in place.
                extInfo = (Map<String, String>) JSON.parse(extStr);
            } catch (Exception e) {
                O2OLog.getInstance().printStackTraceAndMore(e);
            }
            tips = intent.getStringExtra("tips");
            srcSem = intent.getStringExtra("srcSem");
        }

        // Only the parameters known up front are set here; the dealer fills cityId, x and y after
        // the location callback, before the RPC runs.
        request = new UniversalItemDetailRequest();
        request.shopId = shopId;
        request.orderNo = orderNo;
        request.goodsId = itemId;
        request.extInfo = extInfo;
        request.systemType = "android";
        request.groupOrderId = groupOrderId;
        request.clientVersion = AlipayUtils.getClientVersion();

        dealer = new GoodsDetailPresenterDeal(activity, request, this);
        // Loading starts inside the constructor, so results can arrive before bindEventListener
        // has created the adapter; onDataSuccessAtBg and onSuccess both check for that.
        dealer.startReadData(shopId, itemId, orderNo);

        //注册路由消息
        RouteManager.getInstance().subscribe(RefreshGoodsDetailMessage.class, this);
        RouteManager.getInstance().subscribe(CollectMessage.class, this);
    }


    /**
     * Creates the adapter and registers GoodsBlockCallBack for the CDP block id, which lets that
     * block read ad space data held by adWidgetHelper.
     */
    public void bindEventListener(GoodsDetailDelegate delegate) {
        this.delegate = delegate;
        adapter = new GoodsDetailAdapter(activity, env);
        adapter.addBlockCallback(DetailBlockConfig.getCdpSdkBId(), new GoodsBlockCallBack());
        if (null != this.delegate) {
            this.delegate.showOrderGuide(tips);
            this.delegate.setAdapter(adapter);
        }
    }

    /**
     * 检测相关参数是否合法
     * @return
     */
    public boolean checkParams() {
        // True only while an itemId was supplied and onDestroy has not yet cleared the activity.
        if (itemId != null && activity != null) {
            return true;
        }
        return false;
    }


    public UniversalItemDetailResponse getResponse() {
        return this.response;
    }


    /**
     * 请求广告位数据结束之后的回调函数
     */
    @Override
    public void onCallBackAfterAdRpcSuccessInThread() {
        // Called on the ad request thread; the adapter is checked inside the runnable because
        // onDestroy may clear it before the post runs.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) {
                        adapter.notifyDataReady();
                    }
                }
            });
        }
    }

    @Override
    public void onDataSuccessAtBg(UniversalItemDetailResponse response, boolean r) {
        this.response = response;
        if (this.shopId == null && response != null) {
            this.shopId = response.shopId;
        }
        if (null == adapter) {
            // Without an adapter nothing can render, so the render phase started by the dealer is
            // cancelled instead of left open.
            LinkRecorder.getInstance().cancelLinkPhase(activity, "BUY_ONLINE", "COMMODITY_DETAIL_RENDER");
            return;
        }
        adapter.processDynamicInThread(this.response, r, itemId, shopId, srcSem);
    }

    /**
     * 销毁
     */
    public void onDestroy() {
        // Unsubscribing first stops route messages from reaching a presenter whose collaborators
        // are about to be cleared.
        RouteManager.getInstance().unSubscribe(RefreshGoodsDetailMessage.class, this);
        RouteManager.getInstance().unSubscribe(CollectMessage.class, this);
        if (null != adapter) {
            adapter.onDestroy();
            adapter = null;
        }
        if (null != adWidgetHelper){
            adWidgetHelper.onDestroy();
            adWidgetHelper = null;
        }
        if (dealer != null) {
            dealer.onDestroy();
            dealer = null;
        }
        if (delegate != null) {
            delegate.onDestroy();
            delegate = null;
        }
        activity = null;

        if (null != request) {
            request = null;
        }
        if (null != response) {
            response = null;
        }

        // The map is cleared rather than dropped, so the request built from it also holds an empty
        // map.
        if (null != extInfo) {
            extInfo.clear();
        }
    }


    @Override
    public void onFail(String errorCode, String errorMessage) {
        DelegateErrorModel errorModel = new DelegateErrorModel();
        errorModel.flowTipType = 18;
        errorModel.errorMsg = errorMessage;
        errorModel.showErrorPage = adapter == null || !adapter.hasData();
        errorModel.hasAction = true;
        errorModel.reTryListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick filters repeated taps so one tap starts at most one retry.
                if (!CommonUtils.isFastClick()) {
                    dealer.retryRequest();
                }
            }
        };
        if (delegate != null) {
            delegate.showErrorView(errorModel);
        }
        if (activity != null) {
            activity.onUeoCancel();
        }
        O2OLog.getInstance().error("GoodsDetailPresenter", "rpc is error:" + errorCode + errorMessage);
    }

    @Override
    public void onGwException(String errorCode, String errorMessage) {
        if (activity != null) {
            activity.onUeoCancel();
        }
        O2OLog.getInstance().error("GoodsDetailPresenter", "rpc is GwException:" + errorCode + errorMessage);
    }


    @Override
    public void onRouteMessage(BaseRouteMessage message) {
        if (message instanceof RefreshGoodsDetailMessage) {
            retryRequest();
            if (CommonUtils.isDebug) {
                O2OLog.getInstance().debug("RefreshGoodsDetailMessage", "detailPresenter执行了刷新");
            }
        } else if (message instanceof CollectMessage) {
            CollectMessage collectMessage = (CollectMessage) message;
            if (null != collectMessage && collectMessage.show) {
                AttentionGuideHelper.show(delegate.getAttentionGuideWrap());
            }

        }
    }

    @Override
    public void onSuccess(boolean fallback) {
        if (this.response != null && adapter!= null && delegate!= null && null!= activity &&!activity.isDestroyed()) {
            adapter.notifyDataReady();
            delegate.bindData(adapter, !fallback, this.response, itemId, shopId, srcSem);
            boolean hasData = !fallback;
            if (hasData) {
                UniversalItemDetailResponse detailResponse = this.response;
                // Ad data is requested only for live data and only when the adapter reports a
                // non-empty space code.
                if (null == adapter || !adapter.getSpaceCode().isEmpty()) {
                    Map<String, String> localParms = new HashMap<>();
                    localParms.put("shopId", this.shopId);
                    localParms.put("itemId", this.itemId);
                    localParms.put("pid", detailResponse.pid);
                    // The response's cityId is sent under the "adCode" key and its industry under
                    // "shopCategory".
                    localParms.put("adCode", detailResponse.cityId);
                    localParms.put("shopCategory", detailResponse.industry);
                    if (adWidgetHelper == null) {
                        adWidgetHelper = new AdWidgetHelper();
                    }
                    //请求ad数据
                    adWidgetHelper.startInitAdCode(adapter.getSpaceCode(), localParms, this);
                }
            }
            if (null != activity) {
                // Commits the UEO log for both cached and live data, passing fallback so the two
                // can be told apart.
                activity.onUeoCommitLog(env, fallback);
            }
        } else {
            if (null != activity) {
                LinkRecorder.getInstance().cancelLinkPhase(activity, "BUY_ONLINE", "COMMODITY_DETAIL_RENDER");
                activity.onUeoCancel();
            }
        }
    }


    /**
     * 重新刷新数据
     */
    public void retryRequest() {
        // Does nothing after onDestroy has cleared the dealer.
        if (dealer != null) {
            dealer.retryRequest();
        }
    }

    /**
     * Gives the CDP block access to ad data; both methods return null until the first ad request
     * has created adWidgetHelper.
     */
    class GoodsBlockCallBack implements CdpSdkBlock.CdpSdkBlockCallBack {

        @Override
        public SpaceInfo getSpaceInfoBySpaceCode(String spaceCode) {
            return adWidgetHelper == null ? null : adWidgetHelper.getSpaceInfo(spaceCode);
        }

        @Override
        public AdWidgetHelper getBatchAdWidgetHelper() {
            return adWidgetHelper;
        }
    }
}

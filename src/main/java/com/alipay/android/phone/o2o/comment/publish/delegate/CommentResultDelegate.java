/*
 * Drives the screen shown after a comment is published. It reads order and shop details from the
 * launching intent and starts the title bar fully transparent. It then starts a location lookup,
 * and LocationResultListener turns the result into presenter requests for comment-success data and
 * a page of orders. Each result that reaches onDataChanged fills the adapter with orders and a
 * more-link entry, then asks AdBufferHelper for ad content. The ad callback is posted back to the
 * main thread to refill the adapter. The advertisement model is shared: the location listener
 * writes coordinates into it, and refreshAdAndData reads them along with the ad space code.
 */
package com.alipay.android.phone.o2o.comment.publish.delegate;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.o2o.comment.CommentUtil;
import com.alipay.android.phone.discovery.o2o.personal.model.AdvertisementDataModel;
import com.alipay.android.phone.o2o.comment.personal.model.CdpDataModel;
import com.alipay.android.phone.o2o.comment.personal.model.MoreDataModel;
import com.alipay.android.phone.o2o.comment.personal.model.OrderDataModel;
import com.alipay.android.phone.discovery.o2o.personal.model.OrderDetailDataModel;
import com.alipay.android.phone.o2o.comment.publish.activity.CommentResultActivity;
import com.alipay.android.phone.o2o.comment.publish.adapter.CommentResultAdapter;
import com.alipay.android.phone.o2o.comment.publish.helper.AdBufferHelper;
import com.alipay.android.phone.o2o.comment.publish.helper.ShareHelper;
import com.alipay.android.phone.o2o.comment.publish.model.TextItem;
import com.alipay.android.phone.o2o.comment.publish.presenter.CommentResultPresenter;
import com.alipay.android.phone.o2o.comment.publish.view.ICommentResultView;
import com.alipay.android.phone.o2o.comment.ui.R;
import com.alipay.android.phone.o2o.common.view.O2OLoadMoreRecyclerView;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.GlobalConfigHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.LBSLocationWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.MonitorLogWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.mobile.android.mvp.scene.app.AppDelegate;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobilecsa.common.service.rpc.response.comment.CommentSuccessResponse;
import com.lorrezo.android.o2oadapter.api.utils.O2OUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentResultDelegate extends AppDelegate implements AdBufferHelper.INotifyAdData,
        ICommentResultView {
    /**
     * Ad space code added to every ad request, after the response's place code when one is
     * present.
     */
    public static final String PINGJIA_AD_CODE = "kb_pingjia_success";
    AUTitleBar titleBar;
    CommentResultPresenter presenter;
    AdvertisementDataModel advertisementDataModel;
    /**
     * Read from intent extras in initWidget and passed on to the presenter and the ad request
     * parameters; each stays null when its extra is missing or empty.
     */
    String tradeNo, orderBizType, commentId;
    /**
     * Captured once in initWidget and sent with the order query.
     */
    String currentTimeText;
    /**
     * from defaults to FROM_COMMENT_RESULT and is narrowed in initWidget to that or
     * FROM_COMMENT_RESULT_SECOND before it is handed to the adapter.
     */
    private String from = "FROM_COMMENT_RESULT", bizSource, orderId, shopId, shopName, shopLogo, activityId;
    /**
     * Page number requested by LocationResultListener; this class only ever sets it to 1.
     */
    int pageIndex = 1;
    private O2OLoadMoreRecyclerView loadMoreRecyclerView;
    private CommentResultAdapter adapter;
    /**
     * Adopted from the first non-empty order result, then refilled in place, so later results
     * replace its contents without changing the reference.
     */
    private List<OrderDetailDataModel> orderDetailList;
    private MoreDataModel moreDataModel;
    private AdBufferHelper adBufferHelper;
    /**
     * True once onDataChanged receives null, false after any non-null data; exposed through
     * isNotShare.
     */
    private boolean notShare;
    /**
     * Main-thread handler that ad callbacks are posted to; cleared on back and on destroy so no
     * pending refresh runs after the screen closes.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * CDP 上相关的ad code
     */
    private String adSpaceCode;
    private LBSLocationWrap.LocationTask locationTask;

    /**
     * Total from the latest order result, copied into moreDataModel when ad data arrives.
     */
    private long totalSize;

    /**
     * Scroll distance in pixels (48dp) over which ScrollAlphaListener fades the title bar in.
     */
    int scrollThresholdPx = CommonUtils.dp2Px(48);

    //分享
    private ShareHelper shareHelper;
    private LinearLayoutManager layoutManager;

    @Override
    public int getRootLayoutId() {
        return R.layout.comment_result;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Each extra overwrites its field only when non-empty, so missing extras leave defaults or
        // nulls in place.
        Intent intent = getContext().getIntent();
        if (intent != null) {
            try {
                Bundle bundles = intent.getExtras();
                if (bundles != null) {
                    if (!TextUtils.isEmpty(bundles.getString("bizSource"))) {
                        bizSource = bundles.getString("bizSource");
                    }
                    if (!TextUtils.isEmpty(bundles.getString("from"))) {
                        from = bundles.getString("from");
                        // Any value other than FROM_COMMENT_RESULT_SECOND is reset to
                        // FROM_COMMENT_RESULT, so the adapter only ever sees those two values.
                        if (!"FROM_COMMENT_RESULT_SECOND".equals(from)) {
                            from = "FROM_COMMENT_RESULT";
                        }
                    }
                    if (!TextUtils.isEmpty(bundles.getString("orderId"))) {
                        orderId = bundles.getString("orderId");
                    }
                    if (!TextUtils.isEmpty(bundles.getString("tradeNo"))) {
                        tradeNo = bundles.getString("tradeNo");
                    }
                    if (!TextUtils.isEmpty(bundles.getString("orderBizType"))) {
                        orderBizType = bundles.getString("orderBizType");
                    }
                    if (!TextUtils.isEmpty(bundles.getString("commentId"))) {
                        commentId = bundles.getString("commentId");

                    }
                    if (!TextUtils.isEmpty(bundles.getString("shopId"))) {
                        shopId = bundles.getString("shopId");
                    }
                    if (!TextUtils.isEmpty(bundles.getString("shopName"))) {
                        shopName = bundles.getString("shopName");
                    }
                    if (!TextUtils.isEmpty(bundles.getString("shopLogo"))) {
                        shopLogo = bundles.getString("shopLogo");
                    }
                    if (!TextUtils.isEmpty(bundles.getString("activityId"))) {
                        activityId = bundles.getString("activityId");
                    }
                }
            } catch (Exception e) {
                // A failure while reading extras finishes the activity, but the setup below still
                // runs with whatever fields were already read.
                getContext().finish();
            }
        }
        titleBar = (AUTitleBar) get(R.id.title_bar);
        titleBar.setBackButtonGone();
        titleBar.setTitleText(getContext().getString(R.string.comment_success));
        // Background and title start fully transparent; ScrollAlphaListener raises their alpha as
        // the list scrolls.
        titleBar.getTitleBarRelative().getBackground().setAlpha(0);
        titleBar.getTitleText().setAlpha(0);
        titleBar.setRightButtonText(getContext().getString(R.string.comment_result_finish));
        titleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Notifies through the presenter with bizSource, logs the click and closes the
                // screen; presenter is assigned further down in this method.
                presenter.sendBroadcast(bizSource);
                MonitorLogWrap.behavorClick("UC-KB-151222-141", "commover");
                Map<String, String> args = new HashMap<>();
                args.put("title", getContext().getString(R.string.comment_result_finish));
                SpmMonitorWrap.behaviorClick(getContext(), "a13.b46.c112.d185", args);
                getContext().finish();
            }
        });
        SpmMonitorWrap.setViewSpmTag("a13.b46.c112.d185", titleBar.getRightButton());

        adBufferHelper = new AdBufferHelper();
        loadMoreRecyclerView = (O2OLoadMoreRecyclerView) get(R.id.rcv_comment_result);
        layoutManager = new LinearLayoutManager(getContext());
        loadMoreRecyclerView.setAutoLoadMoreEnable(false);
        loadMoreRecyclerView.setFooterEnable(false);
        loadMoreRecyclerView.setLayoutManager(layoutManager);
        loadMoreRecyclerView.setHasFixedSize(true);
        loadMoreRecyclerView.setItemAnimator(null);
        loadMoreRecyclerView.addOnScrollListener(new ScrollAlphaListener(this));
        // The adapter takes from, activityId, shopLogo and shopName as parsed above, so extras
        // must be read before this line.
        adapter = new CommentResultAdapter((CommentResultActivity) getContext(), from, activityId, shopLogo, shopName);
        loadMoreRecyclerView.setAdapter(adapter);
        // Local broadcast asking listeners to refresh the order with this orderId, which is null
        // when the extra was absent.
        Intent intent1 = new Intent();
        intent1.setAction("com.alipay.android.phone.lorrezo.myorder.refresh");
        intent1.putExtra("orderId", orderId);
        LocalBroadcastManager.getInstance(O2OUtils.getInstance().getApplicationContext()).sendBroadcast(intent1);
        // presenter and advertisementDataModel must exist before the location task starts, because
        // LocationResultListener uses both.
        presenter = new CommentResultPresenter((CommentResultActivity) getContext(), this);
        pageIndex = 1;
        currentTimeText = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis());
        advertisementDataModel = new AdvertisementDataModel();

        // The task is created once; its listener issues the data requests when a location result
        // comes back.
        if (locationTask == null) {
            locationTask = new LBSLocationWrap.LocationTask();
            locationTask.logSource = "o2oComment";
            locationTask.useAlipayReverse = false;
            locationTask.callbackNew = new LocationResultListener(this);
        }
        LBSLocationWrap.getInstance().startLocationTaskLazy(locationTask);
    }

    @Override
    public void beforeLoading() {
        titleBar.startProgressBar();
    }

    @Override
    public void afterLoading() {
        titleBar.stopProgressBar();
    }

    @Override
    public void onDataChanged(Object data) {
        // Order results update the list and total, and comment-success responses prepare sharing
        // and the ad space code. Null only marks sharing as unavailable. Any other non-null type
        // just clears notShare.
        if (data != null) {
            notShare = false;
            if (data instanceof OrderDataModel) {
                OrderDataModel resultModel = (OrderDataModel) data;
                // A null or empty order list keeps the previous one. The first list is adopted by
                // reference, and later ones are copied into it.
                if (resultModel.myOrderDetail != null && !resultModel.myOrderDetail.isEmpty()) {
                    if (orderDetailList == null) {
                        orderDetailList = resultModel.myOrderDetail;
                    } else {
                        orderDetailList.clear();
                        orderDetailList.addAll(resultModel.myOrderDetail);
                    }
                }
                this.totalSize = resultModel.totalSize;
                refreshAdAndData();
            } else if (data instanceof CommentSuccessResponse) {
                CommentSuccessResponse response = (CommentSuccessResponse) data;
                // With smile rating on, the shop's star value is cleared before the response
                // reaches ShareHelper.
                if (CommentUtil.isSmileRating() && response.merchantShopInfo != null) {
                    response.merchantShopInfo.star = null;
                }
                shareHelper = new ShareHelper(response, getContext());
                if (advertisementDataModel != null) {
                    // The response's place code becomes the candidate ad space code read by
                    // refreshAdAndData.
                    advertisementDataModel.mAdSpaceCode = response.placeCode;
                }
                refreshAdAndData();
            }
        } else {
            notShare = true;
        }
    }

    /**
     * Shows the orders at once without ad content, then starts the ad request;
     * onCallBackAfterAdRpcSuccessInThread refills the adapter later. Coordinates are whatever
     * LocationResultListener stored.
     */
    private void refreshAdAndData() {
        HashMap<String, String> hashMap = new HashMap<>();
        List<String> adCodeList = new ArrayList<>();
        hashMap.put("tradeNo", tradeNo);
        hashMap.put("commentId", commentId);
        hashMap.put("shopId", shopId);
        hashMap.put("longitude", advertisementDataModel.mLon);
        hashMap.put("latitude", advertisementDataModel.mLat);
        // 返回为空沿用上一次的value
        if (!TextUtils.isEmpty(advertisementDataModel.mAdSpaceCode)) {
            adCodeList.add(advertisementDataModel.mAdSpaceCode);
            adSpaceCode = advertisementDataModel.mAdSpaceCode;
        }
        // Example: with place code P the list is [P, kb_pingjia_success]. With an empty place code
        // it is only [kb_pingjia_success], while adSpaceCode keeps any earlier P.
        adCodeList.add(PINGJIA_AD_CODE);
        // A fresh more-entry on each refresh; its totalSize is filled only in the ad callback.
        moreDataModel = new MoreDataModel();
        moreDataModel.moreUrl = "alipays://platformapi/startapp?appId=20000238&target=myOrderList&type=toBeCommented&appClearTop=false";
        moreDataModel.shopId = shopId;
        adapter.setData(orderDetailList, null, moreDataModel, null);
        adBufferHelper.startInitAdCode(adCodeList, hashMap, this);
        loadMoreRecyclerView.notifyMoreFinish(false);
    }

    @Override
    public void onCallBackAfterAdRpcSuccessInThread(final boolean isSpaceinfoSet, TextItem textItem) {
        // Called off the main thread, so the adapter update is posted to the main-thread handler.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (adBufferHelper != null) {
                    CdpDataModel cdpDataModel = null;
                    // A CDP entry needs a known ad space code, and it is shown only when the
                    // helper reports that space info was set.
                    if (!TextUtils.isEmpty(adSpaceCode)) {
                        cdpDataModel = new CdpDataModel(adBufferHelper.getSpaceInfo(adSpaceCode), adSpaceCode);
                    }
                    moreDataModel.totalSize = totalSize;
                    if (isSpaceinfoSet) {
                        adapter.setData(orderDetailList, cdpDataModel, moreDataModel, textItem);
                    } else {
                        adapter.setData(orderDetailList, null, moreDataModel, textItem);
                    }
                    if (textItem != null) {
                        // When a text item is supplied, position 2 is reported as removed after
                        // the adapter data is replaced.
                        loadMoreRecyclerView.notifyItemRemoved(2);
                    }
                    loadMoreRecyclerView.notifyMoreFinish(false);
                }
            }
        });
    }

    public ShareHelper getShareHelper() {
        return shareHelper;
    }

    public boolean isNotShare() {
        return notShare;
    }

    /**
     * Returns true only when the o2o_share_public_comment_success config value parses as "true"; a
     * missing or any other value gives false.
     */
    public boolean isShareSwitchOff() {
        boolean shareSwitch = false;
        String configValue = GlobalConfigHelper.getConfigValue("o2o_share_public_comment_success");
        if (!TextUtils.isEmpty(configValue)) {
            try {
                shareSwitch = Boolean.parseBoolean(configValue);
            } catch (Exception e) {
                //no process
            }
        }
        return shareSwitch;
    }

    /**
     * Sends the same notification as the finish button, drops pending ad refreshes, then closes
     * the screen.
     */
    public void handleBackEvent() {
        if (presenter != null) {
            presenter.sendBroadcast(bizSource);
        }
        handler.removeCallbacksAndMessages(null);
        getContext().finish();
    }

    @Override
    public void onDestroy() {
        // presenter is assigned in initWidget, so this relies on initWidget having run.
        presenter.onDestroy();
        handler.removeCallbacksAndMessages(null);
        // Releases the location task created in initWidget.
        LBSLocationWrap.getInstance().destroyLocationTask(locationTask);
        if (shareHelper != null) {
            shareHelper.onDestroy();
        }
        if (adBufferHelper != null) {
            adBufferHelper.onDestroy();
        }
        layoutManager = null;
    }
}

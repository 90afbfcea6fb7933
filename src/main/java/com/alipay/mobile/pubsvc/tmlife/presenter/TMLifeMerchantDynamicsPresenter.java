package com.alipay.mobile.pubsvc.tmlife.presenter;

import com.alipay.android.phone.publicplatform.common.api.DaoHelper;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.life.model.bean.TMLifeAppInfo;
import com.alipay.mobile.publicsvc.ppchat.proguard.converter.HomeInfoConverter;
import com.alipay.mobile.publicsvc.ppchat.proguard.util.ValueUtil;
import com.alipay.mobile.publicsvc.ppchat.proguard.util.ValueUtil2;
import com.alipay.mobile.publicsvc.ppchat.proguard.view.TMLifeBaseView;
import com.alipay.mobile.publicsvc.ppchat.proguard.view.TMLifeMerchantDynamicsView;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.publiccore.biz.service.impl.rpc.tmlife.TmLifeFacade;
import com.alipay.publiccore.client.tmlife.pb.TmLifeCommonRpcResult;
import com.alipay.publiccore.client.tmlife.pb.TmLifeDoFollowRequest;
import com.alipay.publiccore.client.tmlife.pb.TmLifeDoFollowResponse;
import com.alipay.publiccore.client.tmlife.pb.TmLifeDynamicsDeleteRequest;
import com.alipay.publiccore.client.tmlife.pb.TmLifeDynamicsDetailInfo;
import com.alipay.publiccore.client.tmlife.pb.TmLifeDynamicsQueryResponse;
import com.alipay.publiccore.client.tmlife.pb.TmLifeMerchantDynamicsQueryRequest;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the followed merchants' dynamics page by page, follows an account and deletes a dynamic,
 * off the main thread. The last served first page is kept for the process, so a page opened again
 * shows it at once (the "cache"); follow and delete results are handed to the page on the main
 * thread, the other results the page posts there itself.
 */
public class TMLifeMerchantDynamicsPresenter extends TMLifeBasePresenter {

    private static final String TAG = "TMLifeMerchantDynamicsPresenter";

    private static volatile List<BaseCard> cachedDynamics = new ArrayList<BaseCard>();

    private final TMLifeMerchantDynamicsView view;
    private final List<BaseCard> dynamics = new ArrayList<BaseCard>();
    /** Set after a follow: the page reloads once the followed account's long button is set. */
    public volatile boolean reloadPending;

    public TMLifeMerchantDynamicsPresenter(TMLifeBaseView view) {
        super(view);
        this.view = (TMLifeMerchantDynamicsView) view;
    }

    /** Shows the user's followed accounts; with loadCache the page then shows the cached dynamics. */
    public void loadHomeInfo(final boolean loadCache) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                List<TMLifeAppInfo> followed = null;
                try {
                    followed = DaoHelper.getTMLifeAppInfoDao().queryList(ValueUtil.getUserId(), Long.MAX_VALUE);
                } catch (Exception e) {
                    LogCatUtil.error(TAG, "loadHomeInfo", e);
                }
                view.showFollowedAccounts(followed, loadCache);
            }
        });
    }

    /** Shows the cached first page, then asks the server for the first page. */
    public void loadAndShowDynamicsCache(String source) {
        view.refreshHomeInfo(true, new ArrayList<BaseCard>(cachedDynamics), true, false, false);
        requestDynamics(null, true, false, source);
    }

    /**
     * Asks for the dynamics after the card lastIndex (null: the first page, which replaces the
     * shown ones); showResult hands the result to the page.
     */
    public void requestDynamics(final String lastIndex, final boolean showResult, final boolean fromLongConn, final String source) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                TmLifeDynamicsQueryResponse response = null;
                try {
                    TmLifeMerchantDynamicsQueryRequest request = new TmLifeMerchantDynamicsQueryRequest();
                    request.lastIndex = lastIndex;
                    request.source = source;
                    response = facade().queryMerchantDynamics(request);
                } catch (Exception e) {
                    LogCatUtil.error(TAG, "requestDynamics", e);
                }
                boolean success = response != null && response.result != null && ValueUtil2.isTrue(response.result.success);
                boolean hasMore = success && response.feedDetail != null && ValueUtil2.isTrue(response.feedDetail.hasMore);
                List<BaseCard> shown;
                synchronized (dynamics) {
                    if (success) {
                        if (lastIndex == null) {
                            dynamics.clear();
                        }
                        if (response.feedDetail != null && response.feedDetail.dynamicsList != null) {
                            for (TmLifeDynamicsDetailInfo info : response.feedDetail.dynamicsList) {
                                dynamics.add(HomeInfoConverter.toCard(info, BaseCard.FEED_SUCCESS));
                            }
                        }
                        if (lastIndex == null) {
                            cachedDynamics = new ArrayList<BaseCard>(dynamics);
                        }
                    } else {
                        LogCatUtil.warn(TAG, "requestDynamics failed: " + response);
                    }
                    shown = new ArrayList<BaseCard>(dynamics);
                }
                if (showResult) {
                    view.refreshHomeInfo(success, shown, false, hasMore, fromLongConn);
                }
            }
        });
    }

    /** Follows appId for the page's entry source. */
    public void requestAndRefreshFollowInfo(final String appId, final String source) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                TmLifeDoFollowResponse response = null;
                try {
                    TmLifeDoFollowRequest request = new TmLifeDoFollowRequest();
                    request.appId = appId;
                    request.source = source;
                    response = facade().doFollow(request);
                } catch (Exception e) {
                    LogCatUtil.error(TAG, "requestAndRefreshFollowInfo", e);
                }
                if (response != null && ValueUtil2.isTrue(response.success)) {
                    reloadPending = true;
                }
                final TmLifeDoFollowResponse result = response;
                UiThreadExecutor.runTask("", new Runnable() {
                    @Override
                    public void run() {
                        view.onFollowResult(appId, result);
                    }
                }, 0L);
            }
        });
    }

    /** Deletes the dynamic msgId; on success it leaves the kept pages too. */
    public void requestDeleteDynamic(final String msgId) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                TmLifeCommonRpcResult response = null;
                try {
                    TmLifeDynamicsDeleteRequest request = new TmLifeDynamicsDeleteRequest();
                    request.msgId = msgId;
                    response = facade().deleteDynamics(request);
                } catch (Exception e) {
                    LogCatUtil.error(TAG, "requestDeleteDynamic", e);
                }
                if (response != null && ValueUtil2.isTrue(response.success)) {
                    synchronized (dynamics) {
                        removeCard(dynamics, msgId);
                        List<BaseCard> cached = new ArrayList<BaseCard>(cachedDynamics);
                        removeCard(cached, msgId);
                        cachedDynamics = cached;
                    }
                }
                final TmLifeCommonRpcResult result = response;
                UiThreadExecutor.runTask("", new Runnable() {
                    @Override
                    public void run() {
                        view.onDeleteDynamicResult(msgId, result);
                    }
                }, 0L);
            }
        });
    }

    /** Removes the cards whose card id is msgId. */
    private static void removeCard(List<BaseCard> cards, String msgId) {
        for (int i = cards.size() - 1; i >= 0; i--) {
            if (msgId != null && msgId.equals(cards.get(i).cardId)) {
                cards.remove(i);
            }
        }
    }

    private static TmLifeFacade facade() {
        RpcService rpcService = (RpcService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(RpcService.class.getName());
        return rpcService.getRpcProxy(TmLifeFacade.class);
    }
}

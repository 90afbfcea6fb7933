package com.alipay.mobile.publicsvc.ppchat.proguard.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.phone.publicplatform.common.api.DaoHelper;
import com.alipay.android.phone.publicplatform.common.api.PublicPlatformService;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.mobile.android.main.publichome.dao.impl.FollowAccountBaseInfo;
import com.alipay.mobile.android.main.publichome.dao.impl.FollowAccountShowModel;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.chatsdk.api.ChatApiFacade;
import com.alipay.mobile.chatsdk.api.ChatMessage;
import com.alipay.mobile.chatsdk.api.ChatSdkService;
import com.alipay.mobile.chatsdk.api.FrequentlyItemModel;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.pubsvc.app.util.PubSvcUtil;
import com.alipay.mobile.pubsvc.app.util.UserIdUtil;
import com.alipay.mobile.pubsvc.life.model.bean.FollowItemShowModel;
import com.alipay.mobile.pubsvc.life.model.bean.FrequentlyItemShowModel;
import com.alipay.mobile.publicsvc.ppchat.proguard.follow.AdSpaceInfoCallback;
import com.alipay.mobile.publicsvc.ppchat.proguard.follow.LifeFollowListModel;
import com.alipay.mobile.publicsvc.ppchat.proguard.rpc.RpcCalls;
import com.alipay.mobile.publicsvc.ppchat.proguard.view.FollowListView2;
import com.alipay.publiccore.biz.service.impl.rpc.pb.FollowRemoveRequest;
import com.alipay.publiccore.biz.service.impl.rpc.pb.FollowRemoveResult;
import com.alipay.publiccore.client.pb.LifeRealTimeDataResultPB;
import com.alipay.publiccore.client.pb.RealTimeDataItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Drives the followed-accounts pages (LifeServiceActivity, LifeFollowFeedsActivity) from the local
 * store of followed accounts, the chat SDK's account changes, the list's ad space and the server's
 * real-time data and unfollow calls. Store reads run on the presenter's executor; a result that
 * arrives after the page went away is dropped.
 */
public class FollowListPresenter extends BasePresenter2<FollowListView2> {
    static final String TAG = "PP_FollowListPresenter";
    /** The ad space of the followed accounts' list (as its ad card names it). */
    static final String SPACE_CODE = "LIFEHOME_LIST_ITEM";
    private final Context context;
    private ChatApiFacade chatApi;
    /** Whether the page is in front; account changes reach the view only then. */
    boolean pageShown;

    public FollowListPresenter(FollowListView2 view) {
        this.view = view;
        this.context = (Context) view;
    }

    /**
     * The followed accounts (the "_rec" recommendations left out, by pinyin) and the frequently
     * used ones among them; refreshFrequently asks the service for the frequently list again.
     */
    public final void loadFollowList(final int filterType, final boolean refreshFrequently) {
        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                List<FollowAccountBaseInfo> infos = LifeFollowListModel.getFollowAccountBaseInfoList(filterType);
                List<FollowAccountBaseInfo> follows = new ArrayList<FollowAccountBaseInfo>();
                if (infos != null) {
                    for (FollowAccountBaseInfo info : infos) {
                        if (info != null && !TextUtils.isEmpty(info.followObjectId) && !info.followObjectId.contains("_rec")) {
                            follows.add(info);
                        }
                    }
                }
                PubSvcUtil.sortByPinyin(follows);
                List<FollowItemShowModel> items = new ArrayList<FollowItemShowModel>();
                for (FollowAccountBaseInfo info : follows) {
                    items.add(new FollowItemShowModel(FollowItemShowModel.ITEM_VIEW_TYPE_DATA, info));
                }
                List<FrequentlyItemShowModel> frequently = new ArrayList<FrequentlyItemShowModel>();
                PublicPlatformService ppService = MicroServiceUtil.getExtServiceByInterface(PublicPlatformService.class);
                List<FrequentlyItemModel> frequentlyItems = ppService == null ? null : ppService.readFrequentlyShowOnBox(refreshFrequently);
                if (frequentlyItems != null) {
                    for (FrequentlyItemModel item : frequentlyItems) {
                        for (FollowAccountBaseInfo info : follows) {
                            if (TextUtils.equals(item.publicId, info.followObjectId)) {
                                frequently.add(new FrequentlyItemShowModel(info, 0L, true));
                                break;
                            }
                        }
                    }
                }
                markNewMsg(frequently);
                if (isViewAttached()) {
                    view.showFollowItems(items);
                    view.showFrequentlyUsed(frequently, refreshFrequently, false, follows.isEmpty());
                }
            }
        });
    }

    /** The feeds: the stored accounts' latest messages with the card templates, then their real-time data. */
    public final void getFollowFeedsFlow(final int filterType) {
        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                List<FollowAccountShowModel> models = LifeFollowListModel.getFollowAccountShowModels2(filterType);
                Map<String, String> templates = LifeFollowListModel.getDynamicTemplateInfo(context);
                if (isViewAttached()) {
                    view.showFollowAccounts(models, new HashMap<String, Integer>(), templates);
                    getRealTimeData(models);
                }
            }
        });
    }

    /** The list's ad card: the cached space first, then the fetched one when it differs. */
    public final void loadSpaceInfo() {
        final LifeFollowListModel model = LifeFollowListModel.getInstance();
        AdvertisementService adService = model.advertisementService;
        if (adService == null) {
            LogCatUtil.warn(TAG, "loadSpaceInfo: no advertisement service");
            return;
        }
        SpaceInfo cached = adService.getCacheSpaceInfoBySpaceCode(SPACE_CODE);
        LifeFollowListModel.AdViewCallback callback = new LifeFollowListModel.AdViewCallback() {
            @Override
            public void onViewCreated(LifeFollowListModel.AdViewHolder holder) {
                if (isViewAttached()) {
                    view.updateFeeds(holder);
                }
            }
        };
        if (cached != null) {
            callback.onViewCreated(model.createListAdView(context, cached));
        }
        adService.getSpaceInfoByCodeWithCache(SPACE_CODE, null, new AdSpaceInfoCallback(model, callback, cached, context));
    }

    /** The recommendations ("id_rec") followed during the visit leave the local store. */
    public final void clearUnreadMarks(final List<String> recommendIds) {
        final List<String> ids = new ArrayList<String>(recommendIds);
        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                LifeFollowListModel.deleteRecommendFollows(ids);
            }
        });
    }

    /** The page is shown (or no longer): its account changes come from the chat SDK while shown. */
    public final void refreshChatList(boolean shown) {
        pageShown = shown;
        ChatSdkService chatSdkService = MicroServiceUtil.getExtServiceByInterface(ChatSdkService.class);
        if (shown && chatApi == null && chatSdkService != null) {
            chatApi = chatSdkService.registerChatApi("20000042", UserIdUtil.getUserId(), new ChatListener());
        }
    }

    public final void unregisterChatApi() {
        ChatSdkService chatSdkService = MicroServiceUtil.getExtServiceByInterface(ChatSdkService.class);
        if (chatApi != null && chatSdkService != null) {
            chatSdkService.unRegisterChatApi("20000042", UserIdUtil.getUserId(), chatApi);
        }
        chatApi = null;
    }

    /** The service page's refresh. */
    public final void refreshView() {
        if (isViewAttached()) {
            view.showRefreshing();
            view.hideRefreshing();
        }
    }

    /** Unfollows one account (the list's menu). */
    public final void deleteFollowAccountShow(String publicId) {
        List<String> ids = new ArrayList<String>();
        ids.add(publicId);
        removeFollows(ids);
    }

    /** Accepts or refuses the account's messages (its do-not-disturb mark in the store), then shows it again. */
    public final void refuseOrAcceptMessage(final String publicId, final boolean accept) {
        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                DaoHelper.getFollowAccountInfoDaoInstance().updateDisturb(UserIdUtil.getUserId(), publicId, !accept);
                showAccount(publicId);
            }
        });
    }

    /** The server's real-time data of the accounts' latest messages, matched by account id. */
    public final void getRealTimeData(final List<FollowAccountShowModel> models) {
        if (models == null || models.isEmpty()) {
            return;
        }
        LifeFollowListModel.fetchRealTimeData(models, false, new RpcSubscriber<LifeRealTimeDataResultPB>() {
            @Override
            protected void onSuccess(LifeRealTimeDataResultPB result) {
                if (result == null || result.datas == null) {
                    return;
                }
                Map<String, RealTimeDataItem> items = new HashMap<String, RealTimeDataItem>();
                for (RealTimeDataItem item : result.datas) {
                    items.put(item.publicId, item);
                }
                LifeFollowListModel.cacheRealTimeData(items);
                for (FollowAccountShowModel model : models) {
                    RealTimeDataItem item = items.get(model.followObjectId);
                    if (item != null) {
                        model.realTimeData = item.extJson;
                    }
                }
                if (isViewAttached()) {
                    view.showFollowAccounts(models);
                }
            }
        });
    }

    /** Marks which frequently used accounts have new messages and shows them. */
    public final void updateFrequentlyMsgBg(final List<FrequentlyItemShowModel> models) {
        if (models == null) {
            return;
        }
        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                markNewMsg(models);
                if (isViewAttached()) {
                    view.showFrequentItems(models);
                }
            }
        });
    }

    /** An account's template messages were refused or accepted: its shown row is read again. */
    public final void refreshATemplateMessagesMenu(List<FollowAccountShowModel> shown, final String publicId, boolean isRefuse) {
        LogCatUtil.debug(TAG, "refreshATemplateMessagesMenu " + publicId + " refuse=" + isRefuse);
        if (shown == null || TextUtils.isEmpty(publicId)) {
            return;
        }
        for (FollowAccountShowModel model : shown) {
            if (model != null && publicId.equals(model.followObjectId)) {
                getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        showAccount(publicId);
                    }
                });
                return;
            }
        }
    }

    /** Unfollows the accounts the clean-follow panel selected. */
    public final void cleanFollow(List<String> publicIds) {
        removeFollows(publicIds);
    }

    private void removeFollows(final List<String> ids) {
        FollowRemoveRequest request = new FollowRemoveRequest();
        request.removeList = ids;
        RpcRunConfig config = new RpcRunConfig();
        config.loadingMode = LoadingMode.UNAWARE;
        RpcRunner.run(config, new RpcCalls.BatchRemoveFollowRunnable(), new RpcSubscriber<FollowRemoveResult>() {
            {
                setShowTypeProcessor(LifeFollowListModel.getInstance().followRemoveProcessor);
            }

            @Override
            protected void onSuccess(FollowRemoveResult result) {
                List<String> removed = result.sucList == null ? new ArrayList<String>() : result.sucList;
                PublicPlatformService ppService = MicroServiceUtil.getExtServiceByInterface(PublicPlatformService.class);
                if (ppService != null) {
                    ppService.batchRemoveLocalFollows(UserIdUtil.getUserId(), removed);
                }
                if (isViewAttached()) {
                    view.dismissProgressDialog();
                    view.showMessage("toast_ok");
                    for (String id : removed) {
                        view.setItemLoading(id, true);
                    }
                }
            }

            @Override
            protected void onFail(FollowRemoveResult result) {
                if (isViewAttached()) {
                    view.dismissProgressDialog();
                    view.showMessage("toast_false");
                }
            }

            @Override
            protected void onException(Exception e, com.alipay.mobile.beehive.rpc.RpcTask task) {
                LogCatUtil.error(TAG, e);
                onFail(null);
            }
        }, request);
    }

    private void showAccount(String publicId) {
        FollowAccountShowModel model = LifeFollowListModel.getFollowAccountShowModel2(UserIdUtil.getUserId(), publicId);
        if (model != null && isViewAttached()) {
            view.showFollowAccount(model);
        }
    }

    private static void markNewMsg(List<FrequentlyItemShowModel> models) {
        List<String> ids = new ArrayList<String>();
        for (FrequentlyItemShowModel model : models) {
            ids.add(model.accountInfo.followObjectId);
        }
        List<String> withNew = ids.isEmpty() ? null : LifeFollowListModel.getFollowIdsWithNewMsg(ids);
        for (FrequentlyItemShowModel model : models) {
            model.hasNewMsg = withNew != null && withNew.contains(model.accountInfo.followObjectId);
        }
    }

    /** The chat SDK's changes of followed accounts while the page is shown. */
    final class ChatListener implements ChatApiFacade.ChatEventListener {
        @Override
        public void onAddorUpdate(String changedId, FollowAccountShowModel model) {
            if (pageShown && isViewAttached()) {
                view.showFollowAccount(model);
            }
        }

        @Override
        public void onDelete(String changedId, String from) {
            if (pageShown && isViewAttached()) {
                view.setItemLoading(changedId, false);
            }
        }

        @Override
        public void onClearMsg(String changedId, String from) {
        }

        @Override
        public void onDeleteShowItem(String changedId, String from) {
            onDelete(changedId, from);
        }

        @Override
        public void onReload(String msgBizType, List<FollowAccountShowModel> permanentMessages) {
        }

        @Override
        public void onUpdateSendStatus(int id, String result) {
        }

        @Override
        public void onReceiveMessage(ChatMessage msg) {
        }

        @Override
        public void onFeedsReaded(String accountId) {
        }
    }
}

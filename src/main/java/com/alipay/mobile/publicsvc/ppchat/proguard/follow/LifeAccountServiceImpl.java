/*
 * Manages a life account's message-receiving settings, unfollowing and template subscription.
 * Settings are read from and written to a local settings DAO and converted through LifeAppUtils.
 * fetchLifeAccountSet gets them from the server, and the caller can keep a fetched result with
 * saveLifeAccountSet. Remote calls go through RpcRunner, which hands the request to a nested
 * RpcRunnable and reports to a subscriber; the ResultCallback-based methods use a
 * CallbackSubscriber. Broadcast messages for an account are deleted through the broadcast message
 * DAO.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.follow;

import com.alipay.android.phone.publicplatform.common.api.DaoHelper;
import com.alipay.android.phone.publicplatform.common.api.PublicPlatformService;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.chatsdk.util.LifeAppUtils;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;
import com.alipay.mobile.life.model.dao.IBroadcastMsgDao;
import com.alipay.mobile.life.model.dao.ISettingDao;
import com.alipay.mobile.publicsvc.ppchat.proguard.api.CallbackSubscriber;
import com.alipay.mobile.publicsvc.ppchat.proguard.api.LifeAccountService;
import com.alipay.mobile.publicsvc.ppchat.proguard.api.ResultCallback;
import com.alipay.mobile.publicsvc.ppchat.proguard.common.ChatUtils;
import com.alipay.mobile.publicsvc.ppchat.proguard.rpc.RpcCalls.UnsubscribeTemplateRunnable;
import com.alipay.mobile.pubsvc.app.util.UserIdUtil;
import com.alipay.publiccore.biz.service.impl.rpc.life.LifeAppFacade;
import com.alipay.publiccore.client.life.req.LifeAccountSetRequest;
import com.alipay.publiccore.client.life.result.LifeAccountSetResult;
import com.alipay.publiccore.client.pb.LifeTemplateUnsubscribeRequest;
import com.alipay.publiccore.client.pb.LifeTemplateUnsubscribeResult;
import com.alipay.publiccore.client.req.FollowReq;

/**
 * 生活号 设置 服务 实现类。
 */
public class LifeAccountServiceImpl implements LifeAccountService {

    /**
     * Both DAOs are fetched once, when the singleton is built, and every call reuses them.
     */
    private ISettingDao settingDao = DaoHelper.getLifeSettingDaoInstance();

    private IBroadcastMsgDao broadcastMsgDao = DaoHelper.getBroadcastMsgDaoInstance();

    private static LifeAccountService instance;

    private LifeAccountServiceImpl() {
    }

    //线程安全的单例获取
    public synchronized static LifeAccountService getInstance() {
        if (instance == null) {
            synchronized (LifeAccountServiceImpl.class) {
                if (instance == null) {
                    instance = new LifeAccountServiceImpl();
                }
            }
        }
        return instance;
    }

    protected static final class LifeAccountSetRunnable implements RpcRunnable {

        @Override
        public final Object execute(Object[] args) {
            // RpcRunner passes the request given to run as args[0].
            LifeAccountSetRequest request = (LifeAccountSetRequest) args[0];
            return MicroServiceUtil.getRpcProxy(
                LifeAppFacade.class).queryLifeAccountSetMsg(request);
        }

    }
    
    protected static final class RemoveFollowRunnable implements RpcRunnable {
    
        @Override
        public final Object execute(Object[] args) {
            FollowReq request = (FollowReq) args[0];
            // Calls removeFollow with the current user id and the request; followPublic uses this
            // runnable, so that method removes a follow.
            return MicroServiceUtil.getExtServiceByInterface(PublicPlatformService.class)
                    .removeFollow(ChatUtils.getCurrentUserId(), request);
        }
        
   }


    @Override
    public final LifeAccountSetResult queryLifeAccountSet(String publicId) {

        // The DAO result goes straight to covertSetting2Result with no null check in this method.
        return LifeAppUtils.covertSetting2Result(settingDao.query(publicId));

    }

    @Override
    public final void fetchLifeAccountSet(LifeAccountSetRequest request, ActivityResponsable responsable,
                                    ResultCallback callback, boolean isLocalCache) {
        RpcRunConfig rpcRunConfig = new RpcRunConfig();
        // With isLocalCache true, only the title-bar loading style is set and showNetError and
        // showWarn keep their defaults. With false, a cancelable loading indicator, network errors
        // and warnings are all shown.
        if(isLocalCache) {
            rpcRunConfig.loadingMode=LoadingMode.TITLEBAR_LOADING;
        } else {
            rpcRunConfig.loadingMode = LoadingMode.CANCELABLE_EXIT_LOADING;
            rpcRunConfig.showNetError = true;
            rpcRunConfig.showWarn = true;
        }

        RpcSubscriber<LifeAccountSetResult> subscriber = new CallbackSubscriber<LifeAccountSetResult>(
            responsable, callback);
        RpcRunner.run(rpcRunConfig, new LifeAccountSetRunnable(), subscriber, request);
    }


    @Override
    public final void saveLifeAccountSet(LifeAccountSetResult lifeAccountSetResult) {
        // The result is tagged with the current user id before createOrUpdate, so the stored
        // setting carries that user.
        settingDao.createOrUpdate(LifeAppUtils.convertResult2Setting(lifeAccountSetResult, UserIdUtil.getUserId()));
    }

    
    @Override
    public final void followPublic(String followObjectId, ActivityResponsable responsable, ResultCallback callback) {
        FollowReq request = new FollowReq();
        // followObjectId is the only field set on the request, and the call runs with UNAWARE
        // loading.
        request.followObjectId = followObjectId;
        RpcRunConfig rpcRunConfig = new RpcRunConfig();
        rpcRunConfig.loadingMode = LoadingMode.UNAWARE;
        RpcSubscriber<Object> subscriber = new CallbackSubscriber<Object>(responsable, callback);
        RpcRunner.run(rpcRunConfig, new RemoveFollowRunnable(), subscriber, request);
    }


    @Override
    public final void unsubscribeTemplate(String publicId,
            boolean isSubscribe, RpcSubscriber<LifeTemplateUnsubscribeResult> subscriber) {
        LifeTemplateUnsubscribeRequest unsubscribeRequest = new LifeTemplateUnsubscribeRequest();
        unsubscribeRequest.publicId = publicId;
        // isSubscribe true sends subscribe; false sends unsubscribe.
        unsubscribeRequest.action = isSubscribe ? "subscribe" : "unsubscribe"; // 默认unsubscribe
        unsubscribeRequest.targetType = "TYPE_A";
        RpcRunConfig rpcRunConfig = new RpcRunConfig();
        // Runs silently with network errors hidden but warnings still shown; results reach only
        // the subscriber the caller passed in.
        rpcRunConfig.loadingMode = LoadingMode.SILENT;
        rpcRunConfig.showNetError = false;
        rpcRunConfig.showWarn = true;
        RpcRunner.run(rpcRunConfig, new UnsubscribeTemplateRunnable(), subscriber, unsubscribeRequest);
    }

    @Override
    public final void deleteMsgByPublicId(final String publicId) {
        // Deletes on the calling thread, unlike LifeHomeServiceImpl.deleteMessagesByPublicId,
        // which defers the same DAO call to BackgroundExecutor.
        broadcastMsgDao.deleteMsgByPublicId(publicId);
    }

}

/*
 * Backs the life home page. It fetches home content and dynamic template messages, and changes
 * follows and VIP state, over RPC, and it keeps home data and broadcast messages in local DAOs.
 * RPCs started through RpcRunner reach a nested RpcRunnable that gets the request as args[0].
 * Callback-based methods wrap the callback in a CallbackSubscriber, while openVip takes a
 * subscriber directly. Chat queries and the refuse setting use the per-user facade from
 * getChatApi2. saveLifeHome and deleteMessagesByPublicId defer their DAO work to
 * BackgroundExecutor; the other DAO calls and closeVipTips2 run on the caller's thread.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.follow;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.android.app.template.service.DynamicTemplateService;
import com.alipay.android.phone.publicplatform.common.api.DaoHelper;
import com.alipay.android.phone.publicplatform.common.api.PublicPlatformService;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.chatsdk.api.ChatApiFacade;
import com.alipay.mobile.chatsdk.api.ChatMessage;
import com.alipay.mobile.chatsdk.api.ChatSdkService;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.life.model.bean.LifeBroadcastMsg;
import com.alipay.mobile.life.model.bean.LifeHome;
import com.alipay.mobile.life.model.dao.IBroadcastMsgDao;
import com.alipay.mobile.life.model.dao.IHomeDao;
import com.alipay.mobile.publicsvc.ppchat.proguard.api.CallbackSubscriber;
import com.alipay.mobile.publicsvc.ppchat.proguard.api.LifeHomeService;
import com.alipay.mobile.publicsvc.ppchat.proguard.api.ResultCallback;
import com.alipay.mobile.publicsvc.ppchat.proguard.common.ChatUtils;
import com.alipay.mobile.publicsvc.ppchat.proguard.message.PublicAccountService;
import com.alipay.mobile.publicsvc.ppchat.proguard.rpc.RpcCalls.ModifyVipSwitchRunnable;
import com.alipay.mobile.publicsvc.ppchat.proguard.util.BeanConverter;
import com.alipay.publiccore.biz.service.impl.rpc.LifeServiceFacade;
import com.alipay.publiccore.biz.service.impl.rpc.OfficialAccountFacade;
import com.alipay.publiccore.client.pb.DynamicMsgRequest;
import com.alipay.publiccore.client.pb.LifeHomeRequest;
import com.alipay.publiccore.client.pb.LifeHomeResult;
import com.alipay.publiccore.client.pb.MessagePayload;
import com.alipay.publiccore.client.pb.VipRequest;
import com.alipay.publiccore.client.pb.VipResult;
import com.alipay.publiccore.client.pb.VipTipsRequest;
import com.alipay.publiccore.client.pb.VipTipsResult;
import com.alipay.publiccore.client.req.FollowReq;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 生活主页服务实现类
 */
public class LifeHomeServiceImpl implements LifeHomeService {

    /**
     * Both DAOs are fetched once, when the singleton is created, and every call shares them.
     */
    private IHomeDao lifeHomeDao = DaoHelper.getLifeHomeDaoInstance();

    private IBroadcastMsgDao broadcastMsgDao = DaoHelper.getBroadcastMsgDaoInstance();

    /**
     * Created lazily by getChatApi2 and kept while the current user id stays the same.
     */
    private ChatApiFacade chatApiFacade;

    /**
     * The user id that chatApiFacade was built for; getChatApi2 compares it with the current id on
     * each call.
     */
    private String chatApiUserId;

    private static LifeHomeServiceImpl instance;

    private LifeHomeServiceImpl() {
    }

    //线程安全的单例获取
    public synchronized static LifeHomeServiceImpl getInstance() {
        // Created on the first call and shared afterwards, so the cached facade and the DAOs are
        // shared by every caller too.
        if (instance == null) {
            synchronized (LifeHomeServiceImpl.class) {
                if (instance == null) {
                    instance = new LifeHomeServiceImpl();
                }
            }
        }
        return instance;
    }

    protected static final class LifeHomeRunnable implements RpcRunnable {

        @Override
        public final Object execute(Object[] args) {
            // args[0] is the request object that the calling method passed to RpcRunner.run.
            LifeHomeRequest request = (LifeHomeRequest) args[0];
            return MicroServiceUtil.getRpcProxy(
                LifeServiceFacade.class).getLifeHome(request);
        }

    }

    protected static final class DynamicMsgRunnable implements RpcRunnable {

        @Override
        public final Object execute(Object[] args) {
            DynamicMsgRequest request = (DynamicMsgRequest) args[0];
            return MicroServiceUtil.getRpcProxy(
                LifeServiceFacade.class).queryDynamicMsg(request);
        }

    }
    
     protected static final class FollowRunnable implements RpcRunnable {
     
     @Override
     public final Object execute(Object[] args) {
     // Calls addFollow with only the request, whereas RemoveFollowRunnable also passes the current
     // user id.
     FollowReq request = (FollowReq) args[0];
     return MicroServiceUtil.getExtServiceByInterface(PublicPlatformService.class)
     .addFollow(request);
     }
     

     }

    @Override
    public final void addFollow2(FollowReq request, ActivityResponsable responsable,
                                 ResultCallback callback) {
        RpcRunConfig rpcRunConfig = new RpcRunConfig();
        // UNAWARE loading with no warning or network-error flags set, so results reach the caller
        // only through the callback.
        rpcRunConfig.loadingMode = LoadingMode.UNAWARE;
        RpcSubscriber<Object> subscriber = new CallbackSubscriber<Object>(responsable, callback);
        RpcRunner.run(rpcRunConfig, new FollowRunnable(), subscriber, request);

    }

    private ChatApiFacade getChatApi2() {
        // Not synchronized. The facade is bound to the current user id and is created again when
        // that id changes.
        String userId = ChatUtils.getCurrentUserId();
        // If the facade was built while user A was current and user B is now current, the ids
        // differ and a new facade is built for B. TextUtils.equals treats two null ids as equal.
        if (chatApiFacade == null || !TextUtils.equals(userId, chatApiUserId)) {
            ChatSdkService chatSdkService = MicroServiceUtil
                .getExtServiceByInterface(ChatSdkService.class);
            chatApiFacade = chatSdkService.getChatApi("20000042",
                userId);
            // Storing the id here is what lets the check above detect the next switch; without it
            // a non-null user id would rebuild the facade on every call.
            chatApiUserId = userId;
        }
        return chatApiFacade;
    }

    //------------------------------------------------------------------------------------------------------------

    @Override
    public final LifeHomeResult getLifeHome2(String publicId) {
        LifeHome lifeHome = lifeHomeDao.query(publicId);
        // A missing row gives null rather than an empty result; otherwise BeanConverter converts
        // the stored record.
        return lifeHome == null ? null : BeanConverter.convertLifeHome(lifeHome);
    }

    @Override
    public final VipTipsResult closeVipTips2(String publicId, String closeSource) {
        
        // The RPC proxy is called directly, so this method blocks the calling thread until
        // closeVipTips returns or throws.
        PublicAccountService.forPublicId(publicId);
        VipTipsRequest request = new VipTipsRequest();
        request.publicId = publicId;
        request.sourceId = closeSource;
        return ((RpcService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(RpcService.class.getName())).getRpcProxy(OfficialAccountFacade.class)
                .closeVipTips(request);

    }

    @Override
    public final List<LifeBroadcastMsg> queryBroadcastMsgs(String publicId, long lastTime) {
        return broadcastMsgDao.queryMessages(publicId, lastTime);
    }

    @Override
    public final Set<String> filterDynamicTemplates(Context context,
                                                    Set<String> originalTemplateIdSet) {
        LogCatUtil.debug("PP_LifeHomeManager", "getDynamicTemplateInfo");
        Set<String> faultTolerantTemplateIdSet = null;
        // Null or empty input, or a null context, skips all the work and returns null instead of
        // an empty set.
        if (originalTemplateIdSet != null && !originalTemplateIdSet.isEmpty() && context != null) {

            DynamicTemplateService dynamicTemplateService = (DynamicTemplateService) AlipayApplication
                .getInstance().getMicroApplicationContext()
                .findServiceByInterface(DynamicTemplateService.class.getName());

            Map<String, String> originalTemplateUrlMap = new HashMap<String, String>();
            for (String templateId : originalTemplateIdSet) {
                // Null or empty ids are dropped. Each remaining id is mapped to what birdParams
                // builds for it, and the whole map goes to handleBirdResponse in one call.
                if (!TextUtils.isEmpty(templateId)) {
                    originalTemplateUrlMap.put(templateId,
                        dynamicTemplateService.birdParams(templateId, context));
                }
            }
            Map<String, DynamicTemplateService.TemplateStatus> templateStatusMap;
            // If every id was empty, the service is not called and an empty status map is used, so
            // the method returns an empty set, not null.
            if (originalTemplateUrlMap.size() > 0) {
                templateStatusMap = dynamicTemplateService.handleBirdResponse(originalTemplateUrlMap,
                    context);
            } else {
                templateStatusMap = new HashMap<String, DynamicTemplateService.TemplateStatus>();
            }

            faultTolerantTemplateIdSet = new HashSet<String>();
            for (Map.Entry<String, DynamicTemplateService.TemplateStatus> entry : templateStatusMap
                .entrySet()) {
                // Only an explicit FAIL status drops an id; any other status keeps it. For ids {a,
                // "", b} with a=FAIL and b anything else, the result is {b}, and the empty id
                // never reaches the service.
                if (DynamicTemplateService.TemplateStatus.FAIL == entry.getValue()) {
                    LogCatUtil
                        .info(
                            "PP_LifeHomeManager",
                            "handleBirdResponse, getTemplateId fail, TemplateId = [ " + entry.getKey() + " ]");
                } else {
                    faultTolerantTemplateIdSet.add(entry.getKey());
                }
            }
            LogCatUtil.debug("PP_LifeHomeManager",
                "getDynamicTemplateInfo complete, responseTemplateList = "
                        + JSON.toJSONString(faultTolerantTemplateIdSet));
        } else {
            LogCatUtil.warn("PP_LifeHomeManager",
                "templateIdList is empty, or context is null, no need to handle response");
        }
        // 如果originalTemplateIdSet为null、没有元素或context为null，则faultTolerantTemplateIdSet为null；
        // 否则，faultTolerantTemplateIdSet是一个容错后的originalTemplateIdSet；
        return faultTolerantTemplateIdSet;
    }

    @Override
    public final void queryDynamicMsg2(DynamicMsgRequest request, ActivityResponsable responsable,
                                       ResultCallback callback) {
        RpcRunConfig cfg = new RpcRunConfig();
        // Unlike fetchLifeHome, this requests no loading or error UI; results reach only the
        // callback.
        cfg.loadingMode = LoadingMode.UNAWARE;
        RpcRunner.run(cfg, new DynamicMsgRunnable(),
            new CallbackSubscriber<>(responsable, callback), request);
    }

    // get & set methods
    @Override
    public final synchronized void fetchLifeHome(LifeHomeRequest request, ActivityResponsable responsable,
                                           ResultCallback callback, boolean isLocalCache) {
        // The method is synchronized on the singleton, so concurrent callers build and submit
        // their requests one at a time.
        RpcRunConfig rpcRunConfig = new RpcRunConfig();
        // isLocalCache true sends a silent request with default error flags; false shows a
        // cancelable loading indicator, network errors and warnings.
        if (isLocalCache) {
            rpcRunConfig.loadingMode = LoadingMode.SILENT;
        } else {
            rpcRunConfig.loadingMode = LoadingMode.CANCELABLE_EXIT_LOADING;
            rpcRunConfig.showNetError = true;
            rpcRunConfig.showWarn = true;
        }

        RpcSubscriber<LifeHomeResult> subscriber = new CallbackSubscriber<LifeHomeResult>(
            responsable, callback);
        RpcRunner.run(rpcRunConfig, new LifeHomeRunnable(), subscriber, request);
    }

    @Override
    public final void saveLifeHome(final LifeHomeResult result) {
        // The DAO write runs on BackgroundExecutor, so this method returns before the data is
        // stored, and a getLifeHome2 call right after may still read the old row.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                LifeHome lifeHome;
                // A null result is not skipped; createOrUpdate receives null.
                if (result == null) {
                    lifeHome = null;
                } else {
                    lifeHome = new LifeHome();
                    // The whole result is stored as JSON in publicData, together with its publicId
                    // and the current user id.
                    lifeHome.publicData = JSON.toJSONString(result);
                    lifeHome.publicId = result.publicId;
                    lifeHome.userId = ChatUtils.getCurrentUserId();
                }
                lifeHomeDao.createOrUpdate(lifeHome);
            }
        });
    }

    @Override
    public final void openVip(String publicId, RpcSubscriber<VipResult> subscriber) {
        VipRequest vipRequest = new VipRequest();
        vipRequest.publicId = publicId;
        // vip is set only to true here; with SILENT mode, all feedback goes to the given
        // subscriber.
        vipRequest.vip = true;

        RpcRunConfig rpcRunConfig = new RpcRunConfig();
        rpcRunConfig.loadingMode = LoadingMode.SILENT;
        RpcRunner.run(rpcRunConfig, new ModifyVipSwitchRunnable(), subscriber, vipRequest);
    }


    /**@see com.alipay.mobile.publicsvc.ppchat.proguard.api.LifeHomeService#setMessageRefused(String, boolean)
     *
     */
    @Override
    public final void setMessageRefused(String publicId, boolean refuse) {
        // Goes through the per-user facade, so if the user changed since the last call, a new
        // facade is built first.
        getChatApi2().refuseOrAcceptMessage(publicId, refuse);
    }

    /**@see LifeHomeService#deleteMessages(List)
     */
    @Override
    public final void deleteMessages(List<String> brodIds) {
        // Runs on the calling thread with the id list passed through unchanged.
        broadcastMsgDao.deleteByMessages(brodIds);
    }

    /** @see com.alipay.mobile.publicsvc.ppchat.proguard.api.LifeHomeService#queryChatMessagesByTime(String, long) */
    @Override
    public final List<ChatMessage> queryChatMessagesByTime(String federalId, long time) {
        // Passes null as the second argument and 15 as the last, the same value
        // queryChatMessagesExceptTemplate passes.
        return getChatApi2().queryLifeMsgByLastTime(federalId, null, time,
            15);
    }

    /** @see com.alipay.mobile.publicsvc.ppchat.proguard.api.LifeHomeService#deleteMessagesByPublicId(String) */
    @Override
    public final void deleteMessagesByPublicId(final String publicId) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs later on BackgroundExecutor; publicId is final so the anonymous Runnable
                // can capture it.
                broadcastMsgDao.deleteMsgByPublicId(publicId);
            }
        });
    }

    /** @see com.alipay.mobile.publicsvc.ppchat.proguard.api.LifeHomeService#saveMessages(List) */
    @Override
    public final void saveMessages(List<MessagePayload> msgList) {
        // A null list does nothing, but an empty list still calls createOrUpdateMessages with an
        // empty list.
        if (msgList != null) {
            List<LifeBroadcastMsg> broadcastMsgList = new ArrayList<LifeBroadcastMsg>();
            for (MessagePayload msgInfo : msgList) {
                LifeBroadcastMsg broadcastMsg;
                // A null payload becomes a null entry, so the DAO gets one element per input,
                // nulls included.
                if (msgInfo == null) {
                    broadcastMsg = null;
                } else {
                    broadcastMsg = new LifeBroadcastMsg();
                    broadcastMsg.msgId = msgInfo.bMsgId;
                    broadcastMsg.contentId = msgInfo.contentId;
                    broadcastMsg.publicId = msgInfo.mFrom;
                    // The full payload is kept as JSON in msgInfo, next to the extracted id,
                    // content id, sender, time and current user id.
                    broadcastMsg.msgInfo = JSON.toJSONString(msgInfo);
                    broadcastMsg.msgTime = msgInfo.bTime;
                    broadcastMsg.userId = ChatUtils.getCurrentUserId();
                }
                broadcastMsgList.add(broadcastMsg);
            }
            broadcastMsgDao.createOrUpdateMessages(broadcastMsgList);
        }
    }

    /**@see com.alipay.mobile.publicsvc.ppchat.proguard.api.LifeHomeService#queryChatMessagesExceptTemplate(String, long) */
    @Override
    public final List<ChatMessage> queryChatMessagesExceptTemplate(String fromId, long time) {
        // Uses the same per-user facade and value 15 as queryChatMessagesByTime, without the null
        // argument that method passes.
        return getChatApi2().queryMsgExceptTemplateByTime(fromId, time,
            15);
    }

    /** @see LifeHomeService#queryUndeletedMsgIds(List) */
    @Override
    public final List<String> queryUndeletedMsgIds(List<String> brodIds) {
        // Delegates to the broadcast DAO on the calling thread.
        return broadcastMsgDao.queryUnDeleteMsgIds(brodIds);
    }

}

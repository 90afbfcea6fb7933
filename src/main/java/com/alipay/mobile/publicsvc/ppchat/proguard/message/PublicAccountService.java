/*
 * Keeps one shared object that wraps the public-account RPC facades, the platform service and the
 * local DAOs for a single account's settings, follow state and switches. Callers get it through
 * forPublicId, which creates it on the first call and later rebinds publicId and the current
 * userId on that same object. Any later call, from any caller, therefore uses the most recently
 * bound account. The switch and settings-cache methods go by those bound fields, while the follow,
 * top and third-account methods take their ids as arguments. Settings round-trip through
 * PubSvcSetBean: saveSetResult stores them and loadSetResult rebuilds them.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.message;

import com.alipay.android.phone.publicplatform.common.api.DaoHelper;
import com.alipay.android.phone.publicplatform.common.api.PublicPlatformService;
import com.alipay.mobile.chatsdk.api.ChatApiFacade;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.pubsvc.app.util.UserIdUtil;
import com.alipay.mobile.pubsvc.db.data.PubSvcSetBean;
import com.alipay.mobile.publicsvc.ppchat.proguard.common.ChatUtils;
import com.alipay.publiccore.biz.service.impl.rpc.OfficialAccountFacade;
import com.alipay.publiccore.biz.service.impl.rpc.UserAccountLayoutFacade;
import com.alipay.publiccore.client.pb.VipRequest;
import com.alipay.publiccore.client.pb.VipResult;
import com.alipay.publiccore.client.req.FollowReq;
import com.alipay.publiccore.client.req.UploadGisSwitchReq;
import com.alipay.publiccore.client.result.AddFollowResult;
import com.alipay.publiccore.client.result.ApplyThirdAccountRes;
import com.alipay.publiccore.client.result.OfficialAccountSetResult;
import com.alipay.publiccore.common.service.facade.model.result.PublicResult;

import java.sql.SQLException;

/**
 * Shared instance wrapping the RPC facades and local storage of the current public account.
 */
public final class PublicAccountService {
    /**
     * The single shared instance, which stays null until the first forPublicId call.
     */
    public static PublicAccountService instance;
    public final OfficialAccountFacade officialAccountFacade;
    final UserAccountLayoutFacade userAccountLayoutFacade;
    /**
     * Rebound on each forPublicId call and read by the switch and settings methods.
     */
    public String userId;
    public String publicId;
    private PublicPlatformService publicPlatformService;

    private PublicAccountService() {
        RpcService rpcService = (RpcService) AlipayApplication.getInstance().getMicroApplicationContext()
                        .findServiceByInterface(RpcService.class.getName());
        this.officialAccountFacade = rpcService.getRpcProxy(OfficialAccountFacade.class);
        this.userAccountLayoutFacade = rpcService.getRpcProxy(UserAccountLayoutFacade.class);
        this.publicPlatformService = (PublicPlatformService) AlipayApplication.getInstance().getMicroApplicationContext().
                getExtServiceByInterface(PublicPlatformService.class.getName());
        // Taken at construction and refreshed by each forPublicId call.
        this.userId = ChatUtils.getCurrentUserId();
    }

    public static PublicAccountService forPublicId(String publicId) {
        // The instance is created only on the first call, and later calls return the same object
        // with its ids overwritten, so a reference kept from an earlier call also sees the new
        // publicId.
        if (instance == null) instance = new PublicAccountService();
        instance.publicId = publicId;
        // Refreshed on each call, so a change of logged-in user is picked up without a new
        // instance.
        instance.userId = ChatUtils.getCurrentUserId();
        return instance;
    }

    public final void updateGisSwitch(boolean switchOn) {
        // Changes only the local record for the bound account and user, while
        // modifyUploadGisSwitch is what tells the server.
        DaoHelper.getPpchatDaoInstance().updatePubSvcUpGisSwitch(switchOn ? "ON" : "OFF", publicId, userId);
    }

    public final PublicResult removeFollow(String mFollowType, FollowReq followReq) {
        return this.publicPlatformService.removeFollow(mFollowType, followReq);
    }

    public final PubSvcSetBean saveSetResult(OfficialAccountSetResult officialAccountSetResult) {
        PubSvcSetBean pubSvcSetBean = null;
        // Only a result with resultCode 200 is copied and stored, and the bean is returned. A null
        // result or any other code writes null, which clears the stored settings, and the method
        // returns null.
        if (officialAccountSetResult != null && officialAccountSetResult.resultCode == 200) {
            pubSvcSetBean = new PubSvcSetBean();
            pubSvcSetBean.resultCode = officialAccountSetResult.resultCode;
            pubSvcSetBean.resultMsg = officialAccountSetResult.resultMsg;
            pubSvcSetBean.buttonName = officialAccountSetResult.buttonName;
            pubSvcSetBean.buttonUrl = officialAccountSetResult.buttonUrl;
            pubSvcSetBean.officialAccountSetInfo = officialAccountSetResult.officialAccountSetInfo;
            pubSvcSetBean.officialAccountShareInfo = officialAccountSetResult.officialAccountShareInfo;
            pubSvcSetBean.thirdPartyAccountInfos = officialAccountSetResult.thirdPartyAccountInfos;
            DaoHelper.getPpchatDaoInstance().updatePubSvcSetBean(pubSvcSetBean, publicId, userId);
        } else {
            DaoHelper.getPpchatDaoInstance().updatePubSvcSetBean(null, publicId, userId);
        }
        return pubSvcSetBean;
    }

    public final PublicResult modifyUploadGisSwitch(boolean switchOn) {
        UploadGisSwitchReq uploadGisSwitchReq = new UploadGisSwitchReq();
        uploadGisSwitchReq.publicId = publicId;
        uploadGisSwitchReq.userId = userId;
        uploadGisSwitchReq.uploadGisSwitch = switchOn ? "ON" : "OFF";
        // Sends the bound publicId and userId with "ON" or "OFF", and leaves the local copy
        // unchanged.
        return officialAccountFacade.modifyUploadGisSwitch(uploadGisSwitchReq);
    }

    public final AddFollowResult addFollow(FollowReq followReq) {
        // Returns null without calling when the platform service was not found.
        return  this.publicPlatformService != null ? this.publicPlatformService.addFollow(followReq) : null;
    }

    /**
     * Follows one account for the user from its chat page (an empty follow type, as the other
     * follow buttons send); null when the platform service could not be found.
     */
    public final PublicResult addFollow(String userId, String publicId) {
        // The userId argument is not used, and the follow target comes from the publicId argument.
        FollowReq followReq = new FollowReq();
        followReq.followObjectId = publicId;
        followReq.followType = "";
        return addFollow(followReq);
    }

    /** Asks the server to open the user's third-party account of the public account. */
    public final ApplyThirdAccountRes applyThirdAccount(String userId, String publicId) {
        // Only publicId is passed on, and userId is not used.
        return UserIdUtil.applyThirdAccount(publicId);
    }

    public final PublicResult modifyPushSwitch(boolean switchOn, String followType) {
        FollowReq followReq = new FollowReq();
        // This uses the bound publicId, not an argument.
        followReq.followObjectId = publicId;
        followReq.followType = followType;
        followReq.pushSwitch = switchOn ? "ON" : "OFF";
        return officialAccountFacade.modifyPushSwitch(followReq);
    }

    public final void removeLocalFollow(String publicId, String followType) {
        // Removes the follow from local storage through the platform service, using the argument
        // ids rather than the bound ones.
        this.publicPlatformService.removeLocalFollow(publicId, followType);
    }

    /** Pins the account on top of the user's chat list (the chat side keeps it; no RPC). */
    public final void top(String publicId) {
        ChatApiFacade chatApi = ChatUtils.getChatFacade();
        // When there is no chat facade, the call does nothing.
        if (chatApi != null) chatApi.top(publicId);
    }

    public final void unTop(String publicId) {
        ChatApiFacade chatApi = ChatUtils.getChatFacade();
        if (chatApi != null) chatApi.unTop(publicId);
    }

    public final VipResult modifyVipSwitch(boolean enabled) {
        VipRequest vipRequest = new VipRequest();
        // Only the bound publicId is sent, and the user is not part of this request.
        vipRequest.publicId = publicId;
        vipRequest.vip = enabled;
        return officialAccountFacade.modifyVipSwitch(vipRequest);
    }

    public final OfficialAccountSetResult loadSetResult() {
        PubSvcSetBean pubSvcSetBean =
                DaoHelper.getPpchatDaoInstance().queryPubSvcSetBean(publicId, userId);
        OfficialAccountSetResult officialAccountSetResult = null;
        // With no stored bean for the bound account and user the method returns null; otherwise it
        // copies back the fields that saveSetResult wrote.
        if (pubSvcSetBean != null) {
            officialAccountSetResult = new OfficialAccountSetResult();
            officialAccountSetResult.buttonName = pubSvcSetBean.buttonName;
            officialAccountSetResult.buttonUrl = pubSvcSetBean.buttonUrl;
            officialAccountSetResult.officialAccountSetInfo = pubSvcSetBean.officialAccountSetInfo;
            officialAccountSetResult.officialAccountShareInfo = pubSvcSetBean.officialAccountShareInfo;
            officialAccountSetResult.resultCode = pubSvcSetBean.resultCode;
            officialAccountSetResult.resultMsg = pubSvcSetBean.resultMsg;
            officialAccountSetResult.thirdPartyAccountInfos = pubSvcSetBean.thirdPartyAccountInfos;
        }
        return officialAccountSetResult;
    }

    /**
     * Uses the userId and publicId arguments, not the bound fields (the platform service's order).
     */
    public final void updateFollowStatus(final String userId, final String publicId, final boolean followStatus) {
        publicPlatformService.updateFollowStatus(userId, publicId, followStatus);
    }

    public final void updateFollowStatusByIds(final boolean followStatus, final String agreeId, final String appId) {
        // appId goes in the userId position of the platform call, and agreeId goes in the publicId
        // position.
        publicPlatformService.updateFollowStatus(appId, agreeId, followStatus);
    }

    public final void updateVipStatus(boolean status) {
        try {
            // keeps the SQLException handler reachable for the compiler
            if (false) {
                throw (SQLException) null;
            }
            // Writes the VIP flag for the bound userId and publicId, and a SQLException is logged,
            // not rethrown.
            DaoHelper.getFollowAccountInfoDaoInstance().setVipStatus(userId, publicId, status);
        } catch (SQLException ex) {
            LoggerFactory.getTraceLogger().error("updatePubVipSwitch", ex);
        }
    }

    public interface SetResultCallback {
        public void onFinished();
        public void onSetResult(OfficialAccountSetResult result);
    }
}

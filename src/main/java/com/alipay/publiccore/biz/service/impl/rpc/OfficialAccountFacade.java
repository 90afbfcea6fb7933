package com.alipay.publiccore.biz.service.impl.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.publiccore.biz.service.impl.rpc.pb.FollowRemoveRequest;
import com.alipay.publiccore.biz.service.impl.rpc.pb.FollowRemoveResult;
import com.alipay.publiccore.client.pb.VipRequest;
import com.alipay.publiccore.client.pb.VipResult;
import com.alipay.publiccore.client.pb.VipTipsRequest;
import com.alipay.publiccore.client.pb.VipTipsResult;
import com.alipay.publiccore.client.req.FollowReq;
import com.alipay.publiccore.client.req.OfficialAccountReq;
import com.alipay.publiccore.client.req.OfficialAccountSetReq;
import com.alipay.publiccore.client.req.UploadGisReq;
import com.alipay.publiccore.client.req.UploadGisSwitchReq;
import com.alipay.publiccore.client.result.OfficialAccountResult;
import com.alipay.publiccore.client.result.OfficialAccountSetResult;
import com.alipay.publiccore.common.service.facade.model.result.PublicResult;

/**
 * The public accounts' server: an account's details, the user's settings of it, their switches (messages,
 * location upload, vip), the user's location (for an account that asks for it), closing the vip tips and removing several follows at once. The operations' names are taken
 * from the methods (the callers do not show them).
 */
public interface OfficialAccountFacade {

    @OperationType("alipay.publiccore.officialAccount.queryOfficialDetail")
    OfficialAccountResult queryOfficialDetail(OfficialAccountReq request);

    @OperationType("alipay.publiccore.officialAccount.queryOfficialAccountSetMsg")
    OfficialAccountSetResult queryOfficialAccountSetMsg(OfficialAccountSetReq request);

    @OperationType("alipay.publiccore.officialAccount.modifyPushSwitch")
    PublicResult modifyPushSwitch(FollowReq request);

    @OperationType("alipay.publiccore.officialAccount.modifyUploadGisSwitch")
    PublicResult modifyUploadGisSwitch(UploadGisSwitchReq request);

    @OperationType("alipay.publiccore.officialAccount.uploadGis")
    PublicResult uploadGis(UploadGisReq request);

    @OperationType("alipay.publiccore.officialAccount.modifyVipSwitch.pb")
    VipResult modifyVipSwitch(VipRequest request);

    @OperationType("alipay.publiccore.officialAccount.closeVipTips.pb")
    VipTipsResult closeVipTips(VipTipsRequest request);

    @OperationType("alipay.publiccore.officialAccount.batchRemoveFollow.pb")
    FollowRemoveResult batchRemoveFollow(FollowRemoveRequest request);
}

package com.alipay.mobilechat.biz.group.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobilechat.biz.group.rpc.request.AddAdminReq;
import com.alipay.mobilechat.biz.group.rpc.request.DeleteMemberReq;
import com.alipay.mobilechat.biz.group.rpc.request.GroupConfigModifyReq;
import com.alipay.mobilechat.biz.group.rpc.request.GroupQrcodeCreateReq;
import com.alipay.mobilechat.biz.group.rpc.request.GroupStopQrcodeReq;
import com.alipay.mobilechat.biz.group.rpc.request.GroupUpdateReq;
import com.alipay.mobilechat.biz.group.rpc.request.QueryGroupInfoReq;
import com.alipay.mobilechat.biz.group.rpc.request.pb.AssignReq;
import com.alipay.mobilechat.biz.group.rpc.request.pb.CreateShareCodeReq;
import com.alipay.mobilechat.biz.group.rpc.request.pb.StopShareCodeReq;
import com.alipay.mobilechat.biz.group.rpc.response.CreateGroupAndQrCodeResult;
import com.alipay.mobilechat.biz.group.rpc.response.GroupQrcodeResult;
import com.alipay.mobilechat.biz.group.rpc.response.GroupResult;
import com.alipay.mobilechat.biz.group.rpc.response.pb.CreateShareCodeResult;
import com.alipay.mobilechat.common.service.facade.result.CommonResult;

public interface GroupRpcService {
    @OperationType("alipay.mobilechat.group.addAdmin")
    CommonResult addAdmin(AddAdminReq addAdminReq);
    @OperationType("alipay.mobilechat.group.assign")
    com.alipay.mobilechat.biz.group.rpc.response.pb.CommonResult assign(AssignReq assignReq);
    @OperationType("alipay.mobilechat.group.createGroupAndShareQrCode")
    CreateGroupAndQrCodeResult createGroupAndShareQrCode();
    @OperationType("alipay.mobilechat.group.createGroupQrcode")
    GroupQrcodeResult createGroupQrcode(GroupQrcodeCreateReq groupQrcodeCreateReq);
    @OperationType("alipay.mobilechat.group.createShareCode")
    CreateShareCodeResult createShareCode(CreateShareCodeReq createShareCodeReq);
    @OperationType("alipay.mobilechat.group.deleteMember")
    CommonResult deleteMember(DeleteMemberReq deleteMemberReq);
    @OperationType("alipay.mobilechat.group.modifyGroupConfig")
    CommonResult modifyGroupConfig(GroupConfigModifyReq groupConfigModifyReq);
    @OperationType("alipay.mobilechat.group.modifyGroupName")
    CommonResult modifyGroupName(GroupUpdateReq groupUpdateReq);
    /** One page of the groups the user is in, after the sync key (0 for the first page). */
    @OperationType("alipay.mobilechat.group.queryAllJoinedGroup")
    GroupResult queryAllJoinedGroup(long syncKey);
    /** The group's profile, members and the user's settings. */
    @OperationType("alipay.mobilechat.group.queryGroupInfo")
    GroupResult queryGroupInfo(QueryGroupInfoReq queryGroupInfoReq);
    @OperationType("alipay.mobilechat.group.stopGroupQrcode")
    CommonResult stopGroupQrcode(GroupStopQrcodeReq groupStopQrcodeReq);
    @OperationType("alipay.mobilechat.group.stopGroupSharecode")
    com.alipay.mobilechat.biz.group.rpc.response.pb.CommonResult stopGroupSharecode(StopShareCodeReq stopShareCodeReq);
}

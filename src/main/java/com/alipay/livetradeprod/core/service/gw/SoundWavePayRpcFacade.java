package com.alipay.livetradeprod.core.service.gw;

import com.alipay.livetradeprod.core.model.VerifyDeviceReq;
import com.alipay.livetradeprod.core.model.base.VerifyDeviceRes;
import com.alipay.livetradeprod.core.model.rpc.CheckPhoneModelReq;
import com.alipay.livetradeprod.core.model.rpc.CheckPhoneModelRes;
import com.alipay.livetradeprod.core.model.rpc.GetDynamicIdReq;
import com.alipay.livetradeprod.core.model.rpc.GetDynamicIdRes;
import com.alipay.livetradeprod.core.model.rpc.ModifyFacePaySwitchReq;
import com.alipay.livetradeprod.core.model.rpc.ModifyFacePaySwitchRes;
import com.alipay.livetradeprod.core.model.rpc.QueryBuyerReq;
import com.alipay.livetradeprod.core.model.rpc.QueryBuyerRes;
import com.alipay.livetradeprod.core.model.rpc.SendTodoReq;
import com.alipay.livetradeprod.core.model.rpc.SendTodoRes;
import com.alipay.livetradeprod.core.model.rpc.SoundWavePayReq;
import com.alipay.livetradeprod.core.model.rpc.SoundWavePayRes;
import com.alipay.livetradeprod.core.model.rpc.pb.ChangePayChannelPriorityReq;
import com.alipay.livetradeprod.core.model.rpc.pb.ChangePayChannelPriorityRes;
import com.alipay.livetradeprod.core.model.rpc.pb.DecodeReq;
import com.alipay.livetradeprod.core.model.rpc.pb.DecodeRes;
import com.alipay.livetradeprod.core.model.rpc.pb.GetInitArgsReq;
import com.alipay.livetradeprod.core.model.rpc.pb.GetInitArgsRes;
import com.alipay.livetradeprod.core.model.rpc.pb.GetPayChannelReq;
import com.alipay.livetradeprod.core.model.rpc.pb.GetPayChannelRes;
import com.alipay.livetradeprod.core.model.rpc.pb.SendCtuReq;
import com.alipay.livetradeprod.core.model.rpc.pb.SendCtuRes;
import com.alipay.mobile.framework.service.annotation.OperationType;

/** The on-site pay server's calls: pay codes, pay channels, the pay switch, code results. */
public interface SoundWavePayRpcFacade {

    @OperationType("alipay.livetradeprod.facePay.decode.pb")
    DecodeRes decodePB(DecodeReq req);

    @OperationType("alipay.livetradeprod.soundWave.getPayChannel.pb")
    GetPayChannelRes getPayChannelPB(GetPayChannelReq req);

    @OperationType("alipay.livetradeprod.soundwave.changePayChannelPriority")
    ChangePayChannelPriorityRes changePayChannelPriority(ChangePayChannelPriorityReq req);

    @OperationType("alipay.livetradeprod.soundwave.createFastPayTradeAndAutoPay")
    SoundWavePayRes createFastPayTradeAndAutoPay(SoundWavePayReq req);

    @OperationType("alipay.livetradeprod.soundwave.sendCtu")
    SendCtuRes sendCtu(SendCtuReq req);

    @OperationType("alipay.livetradeprod.soundwave.getDynamicIdPB")
    com.alipay.livetradeprod.core.model.rpc.pb.GetDynamicIdRes getDynamicIdPB(
            com.alipay.livetradeprod.core.model.rpc.pb.GetDynamicIdReq req);

    @OperationType("alipay.livetradeprod.soundwave.getInitArgsPB")
    GetInitArgsRes getInitArgsPB(GetInitArgsReq req);

    @OperationType("alipay.livetradeprod.soundwave.checkPhoneModel")
    CheckPhoneModelRes checkPhoneModel(CheckPhoneModelReq req);

    @OperationType("alipay.livetradeprod.soundwave.modifyFacePaySwitch")
    ModifyFacePaySwitchRes modifyFacePaySwitch(ModifyFacePaySwitchReq req);

    @OperationType("alipay.livetradeprod.soundwave.payResultAck")
    void payResultAck(String dynamicId);

    @OperationType("alipay.livetradeprod.soundwave.queryBuyer")
    QueryBuyerRes queryBuySoundWavePayRes(QueryBuyerReq req);

    @OperationType("alipay.livetradeprod.soundWave.getDynamicId")
    GetDynamicIdRes getDynamicId(GetDynamicIdReq req);

    @OperationType("alipay.livetradeprod.soundwave.sendTodo")
    SendTodoRes sendTodo(SendTodoReq req);

    @OperationType("alipay.livetradeprod.soundwave.verifyDevice")
    VerifyDeviceRes verifyDevice(VerifyDeviceReq req);
}

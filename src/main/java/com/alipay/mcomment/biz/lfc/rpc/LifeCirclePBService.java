package com.alipay.mcomment.biz.lfc.rpc;

import com.alipay.mcomment.biz.lfc.rpc.vo.pb.GetConsultBizChannelReqPB;
import com.alipay.mcomment.biz.lfc.rpc.vo.pb.GetConsultBizChannelRespPB;
import com.alipay.mobile.framework.service.annotation.OperationType;

public interface LifeCirclePBService {
    @OperationType("alipay.mcomment.lfc.getConsultBizChannel.pb")
    GetConsultBizChannelRespPB getConsultBizChannel(GetConsultBizChannelReqPB req);
}

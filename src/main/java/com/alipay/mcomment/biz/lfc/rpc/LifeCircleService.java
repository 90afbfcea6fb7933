package com.alipay.mcomment.biz.lfc.rpc;

import com.alipay.mcomment.biz.lfc.rpc.vo.FinishRewardReqVO;
import com.alipay.mcomment.biz.lfc.rpc.vo.NewsfeedAddReqVO;
import com.alipay.mcomment.biz.lfc.rpc.vo.NewsfeedDelReqVO;
import com.alipay.mcomment.biz.lfc.rpc.vo.NewsfeedRespVO;
import com.alipay.mcomment.biz.lfc.rpc.vo.PrepareRewardReqVO;
import com.alipay.mcomment.biz.lfc.rpc.vo.PrepareRewardRespVO;
import com.alipay.mobile.framework.service.annotation.OperationType;

/** Life-circle feed publishing and rewards. */
public interface LifeCircleService {
    @OperationType("alipay.mcomment.lfc.publishNewsfeed")
    NewsfeedRespVO publishNewsfeed(NewsfeedAddReqVO req);

    @OperationType("alipay.mcomment.lfc.deleteNewsfeed")
    NewsfeedRespVO deleteNewsfeed(NewsfeedDelReqVO req);

    @OperationType("alipay.mcomment.lfc.prepareReward")
    PrepareRewardRespVO prepareReward(PrepareRewardReqVO req);

    @OperationType("alipay.mcomment.lfc.finishReward")
    void finishReward(FinishRewardReqVO req);
}

package com.alipay.mcomment.biz.lfc.rpc;

import com.alipay.mcomment.biz.lfc.rpc.vo.pb.EnterNewLifeCirclePBReq;
import com.alipay.mcomment.biz.lfc.rpc.vo.pb.EnterNewLifeCirclePBResp;
import com.alipay.mcomment.biz.lfc.rpc.vo.pb.FetchNewLifeCirclePBReq;
import com.alipay.mcomment.biz.lfc.rpc.vo.pb.FetchNewLifeCirclePBResp;
import com.alipay.mcomment.biz.lfc.rpc.vo.pb.GetFeedDetailPBReq;
import com.alipay.mcomment.biz.lfc.rpc.vo.pb.GetFeedDetailPBResp;
import com.alipay.mcomment.biz.lfc.rpc.vo.pb.GetPraiseListPBReq;
import com.alipay.mcomment.biz.lfc.rpc.vo.pb.GetPraiseListPBResp;
import com.alipay.mcomment.biz.lfc.rpc.vo.pb.GetRewardListPBReq;
import com.alipay.mcomment.biz.lfc.rpc.vo.pb.GetRewardListPBResp;
import com.alipay.mcomment.biz.lfc.rpc.vo.pb.GetUserHomeFeedListPBReq;
import com.alipay.mcomment.biz.lfc.rpc.vo.pb.GetUserHomeFeedListPBResp;
import com.alipay.mobile.framework.service.annotation.OperationType;

/** Life-circle feed lists, feed detail and a feed's praise and reward lists. */
public interface LifeCircleContentPBService {
    @OperationType("alipay.mcomment.lfc.enterNewLifeCircle.pb")
    EnterNewLifeCirclePBResp enterNewLifeCirecle(EnterNewLifeCirclePBReq req);

    @OperationType("alipay.mcomment.lfc.fetchNewLifeCircle.pb")
    FetchNewLifeCirclePBResp fetchNewLifeCirecle(FetchNewLifeCirclePBReq req);

    @OperationType("alipay.mcomment.lfc.getUserHomeFeedList.pb")
    GetUserHomeFeedListPBResp getUserHomeFeedList(GetUserHomeFeedListPBReq req);

    @OperationType("alipay.mcomment.lfc.getFeedDetail.pb")
    GetFeedDetailPBResp getFeedDetail(GetFeedDetailPBReq req);

    @OperationType("alipay.mcomment.lfc.getPraiseList.pb")
    GetPraiseListPBResp getPraiseList(GetPraiseListPBReq req);

    @OperationType("alipay.mcomment.lfc.getRewardList.pb")
    GetRewardListPBResp getRewardList(GetRewardListPBReq req);
}

package com.alipay.mcomment.biz.lfc.rpc.vo.pb;

import java.util.List;

public class LFCPBFeed {
    public String feedId;
    public String clientId;
    public String userId;
    public Long createTime;
    public String sceneCode;
    public String bizType;
    public String bizNo;
    public String templateId;
    public String templateData;
    public String ext;
    public Integer praiseCount;
    public Integer replyCount;
    public Integer rewardCount;
    public Integer officalRewardCount;
    public List<LFCPBPraiseInfo> praiseList;
    public List<LFCPBReplyInfo> replyList;
    public List<LFCPBRewardInfo> rewardList;
    public List<LFCPBRewardInfo> officalRewardList;
}

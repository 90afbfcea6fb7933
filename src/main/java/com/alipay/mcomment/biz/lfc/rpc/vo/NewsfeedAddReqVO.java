package com.alipay.mcomment.biz.lfc.rpc.vo;

import com.alipay.mcomment.common.service.facade.model.NewsfeedBriefInfo;

public class NewsfeedAddReqVO {
    public NewsfeedBriefInfo newsfeed;
}

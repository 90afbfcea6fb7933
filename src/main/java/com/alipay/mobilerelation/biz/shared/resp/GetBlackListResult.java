package com.alipay.mobilerelation.biz.shared.resp;

import com.alipay.mobilerelation.common.service.facade.result.BaseResult;
import com.alipay.mobilerelation.core.model.friend.BlackedFriend;

import java.util.List;

/** The blacklist query's answer: the result code (100 is success) and the blacked users. */
public class GetBlackListResult extends BaseResult {
    public List<BlackedFriend> blackedFriends;
}

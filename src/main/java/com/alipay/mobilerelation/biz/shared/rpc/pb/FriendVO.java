package com.alipay.mobilerelation.biz.shared.rpc.pb;

/** A friend in the friend list pulled by getAllFriendsPBV2: the same fields as the relation facade's user. */
public class FriendVO extends com.alipay.mobilerelation.common.service.facade.result.FriendVO {
}

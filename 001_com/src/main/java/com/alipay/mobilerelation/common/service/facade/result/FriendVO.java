package com.alipay.mobilerelation.common.service.facade.result;

public class FriendVO {
}

package com.alipay.kbcontentprod.common.service.facade.model.follow;

public class FollowSubject {
    public String targetId;
    public String targetType;
}

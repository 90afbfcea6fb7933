package com.alipay.mobileprod.biz.group.rpc;

import com.alipay.mobileprod.core.model.BaseRespVO;

import java.util.List;

/** The group product's facade: the check before a group of a business is created, inviting friends. */
public interface MobileGroupService {

    BaseRespVO createGroupPreCheck(String bizType);

    BaseRespVO inviteFriends(List<String> userIds, String bizType, String groupId);
}

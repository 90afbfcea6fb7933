package com.alipay.mobile.socialcommonsdk.bizdata.group.model;

import com.alipay.mobilechat.biz.group.rpc.response.GroupVO;
import com.alipay.mobilechat.biz.group.rpc.response.MemberInfoVO;
import com.alipay.mobilechat.biz.group.rpc.response.PersonalGroupConfig;

import java.util.List;

/**
 * One entry of a group sync message (its "pl"): what changed in the group ("all": load the group
 * again, "PUB_NOTICE": a new announcement, "ONLY_M": the members only, else an update of the
 * brief), the group's brief, the changed members and the user's settings and permissions.
 */
public class SyncGroupModel {
    public String operation;
    public GroupVO groupBreif;
    public List<MemberInfoVO> members;
    public PersonalGroupConfig config;
    public List<String> permissions;
}

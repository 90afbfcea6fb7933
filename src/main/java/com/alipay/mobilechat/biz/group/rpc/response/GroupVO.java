package com.alipay.mobilechat.biz.group.rpc.response;

import java.util.Date;
import java.util.List;

public class GroupVO {
    public String bizType;
    public PersonalGroupConfig config;
    public Date gmtCreate;
    public Integer groupCount;
    public String groupId;
    public String groupImg;
    public String groupName;
    public String masterUserId;
    public int maxAdminNum;
    public List<MemberInfoVO> memberInfos;
    public String notice;
    public List<String> permissions;
    public Integer threshold;
    /** A discussion's tip, as JSON. */
    public String tip;
    public Long version;
}

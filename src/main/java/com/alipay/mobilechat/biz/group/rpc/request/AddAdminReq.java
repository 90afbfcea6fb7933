package com.alipay.mobilechat.biz.group.rpc.request;

import java.util.List;

public class AddAdminReq {
    public String groupId;
    public List<AdminRequestUserInfo> userInfos;
}

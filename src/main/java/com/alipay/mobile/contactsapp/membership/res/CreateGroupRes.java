package com.alipay.mobile.contactsapp.membership.res;

import com.alipay.mobilechat.biz.group.rpc.response.pb.GroupVO;

public class CreateGroupRes {
    public GroupVO groupVO;
    public String memo;
    public String redirectText;
    public String redirectUrl;
    public int resultStatus;
}

package com.alipay.mobilecommunity.common.service.rpc.model;

import com.squareup.wire.Message;
import java.util.List;

public class Community extends Message {
    public String backGroudUrl;
    public String bizType;
    public String communityId;
    public String createUserId;
    public String joinDescription;
    public String joinedTitle;
    public String logoUrl;
    public String memberLimitText;
    public List<COMMenu> menus;
    public String nicknameNoticeText;
    public String posterSchema;
    public String posterTitle;
    public String summary;
    public String title;
    public Integer type;
    public String unJoinTitle;
    public Integer version;
}

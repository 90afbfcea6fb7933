package com.alipay.mobilecommunity.common.service.rpc.resp;

import com.squareup.wire.Message;

public class QuerySimpleProfileResp extends Message {
    public String communityLogoId;
    public String communityName;
    public MapStringString content;
    public String location;
    public String memo;
    public String resultStatus;
    public MapStringString settings;
    public String tag;
    public String userSceneName;
}

package com.alipay.mobilecommunity.common.service.rpc.req;

import com.alipay.mobilecommunity.common.service.rpc.model.AppInfo;
import com.alipay.mobilecommunity.common.service.rpc.model.COMLocationInfo;
import com.alipay.mobilecommunity.common.service.rpc.model.Phrase;
import com.squareup.wire.Message;
import java.util.List;

public class PublishFeedReq extends Message {
    public AppInfo appInfo;
    public String clientFeedId;
    public String communityId;
    public String content;
    public String extend;
    public COMLocationInfo locationInfo;
    public String locationName;
    public String locationScheme;
    public String mediaList;
    public Phrase phrase;
    public COMLocationInfo realLocation;
    public String topicId;
    public List<String> topicIds;
    public String type;
}

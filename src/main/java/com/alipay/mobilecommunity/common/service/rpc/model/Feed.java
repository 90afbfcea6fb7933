package com.alipay.mobilecommunity.common.service.rpc.model;

import com.squareup.wire.Message;

public class Feed extends Message {
    public String cardBizType;
    public String cardSceneCode;
    public String clientId;
    public String communityId;
    public String communityName;
    public String ext;
    public String feedId;
    public Long lastModifiedTime;
    public Integer recommendType;
    public boolean stickFeed;
    public String tempData;
    public String tempId;
    public String userId;
    /** The size is worked out on each call (getSerializedSize), so there is no cached one to drop. */
    public void invalidCachedSerializedSize() {
    }
}

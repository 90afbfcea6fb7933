package com.alipay.mobile.chatsdk.api;

import java.util.Date;

public class ChatMessage {
    /** Where the message came from when not a tunnel push ("news": the news sync's fetched message). */
    public String _source;
    public String appId;
    public String bMsgId;
    public long bTime;
    public String contentId;
    public String ext;
    public boolean hasMore;
    public String isExt;
    public String isHisMsg;
    public boolean isLifeData;
    public boolean isMsgProxySend;
    public String isP;
    public String isRead;
    public String isSc;
    public String lifeTemplateId;
    public Date localTime;
    public String mBox;
    public String mData;
    public String mDataType;
    public String mExt;
    public String mFrom;
    public int mId;
    public String mNewSum;
    public String mSendType;
    public String mSum;
    public String mType;
    public Date mct;
    public String mk;
    public String msgBizType;
    public String msgDirection;
    public String msgPointStyle;
    public String msgStatus;
    public String publicBizType;
    public String publicInfo;
    public String reserv1;
    public String reserv2;
    public String shopId;
    public String st;
    public String toId;
    public String userId;
}

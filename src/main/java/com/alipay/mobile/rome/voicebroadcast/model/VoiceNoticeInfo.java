/*
 * Carries one voice push notice: its content, its message id, its raw message data and the
 * VoiceNoticeExtInfo parsed from its extension field.
 */
package com.alipay.mobile.rome.voicebroadcast.model;

import com.alipay.mobile.rome.voicebroadcast.util.Keep;

public class VoiceNoticeInfo implements Keep{
    /**
     * Content and id start empty and the ext info starts as a default object, so the getters of a
     * bare instance return non-null values. from() overwrites all three with its arguments, nulls
     * included.
     */
    private String noticeContent = ""; //推送的内容
    private String noticeMsgId = ""; //推送过来的MsgId
    /**
     * Public and without accessors; from() is the only shown code that sets it.
     */
    public String mNoticeMsgData;
    private VoiceNoticeExtInfo noticeExtInfo = new VoiceNoticeExtInfo(); //Json格式的扩展字段noticeExt的解析对象

    public static VoiceNoticeInfo from(String noticeContent, String noticeMsgId,final String mNoticeMsgData, VoiceNoticeExtInfo noticeExtInfo){
        VoiceNoticeInfo pushNoticeInfo = new VoiceNoticeInfo();
        pushNoticeInfo.setContent(noticeContent);
        pushNoticeInfo.setMsgId(noticeMsgId);
        pushNoticeInfo.mNoticeMsgData = mNoticeMsgData;
        pushNoticeInfo.setExtInfo(noticeExtInfo);

        return pushNoticeInfo;
    }

    public String getContent() {
        return this.noticeContent;
    }

    public VoiceNoticeExtInfo getExtInfo() {
        return this.noticeExtInfo;
    }

    public String getMsgId() {
        return this.noticeMsgId;
    }

    public void setContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }

    public void setExtInfo(VoiceNoticeExtInfo noticeExtInfo) {
        this.noticeExtInfo = noticeExtInfo;
    }

    public void setMsgId(String noticeMsgId) {
        this.noticeMsgId = noticeMsgId;
    }
}

package com.alipay.pushsdk.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A push message to show: its notice (title, text, sound, style, badge, extension), the data it
 * passes on (uri), its business type and user, its ids, and when it may be shown (not before the
 * delay time, not after the display timeout). It is kept as JSON while it waits.
 */
public class NotifierInfo {

    private String title;
    private String content;
    private String sound;
    private String style;
    private String badge;
    private String tMsgId;
    private String noticeExt;
    private String uri;
    private String bizType;
    private String userId;
    private long delayToTime;
    private long displayTimeout;
    private MsgInfo msgInfo;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getSound() {
        return sound;
    }

    public String getStyle() {
        return style;
    }

    public String getBadge() {
        return badge;
    }

    public String getTMsgId() {
        return tMsgId;
    }

    public String getNoticeExt() {
        return noticeExt;
    }

    public String getUri() {
        return uri;
    }

    public String getBizType() {
        return bizType;
    }

    public String getUserId() {
        return userId;
    }

    public long getDelayToTime() {
        return delayToTime;
    }

    public long getDisplayTimeout() {
        return displayTimeout;
    }

    public MsgInfo getMsgInfo() {
        return msgInfo;
    }

    public String toJsonString() {
        try {
            JSONObject json = new JSONObject();
            json.put("title", title);
            json.put("content", content);
            json.put("sound", sound);
            json.put("style", style);
            json.put("badge", badge);
            json.put("tMsgId", tMsgId);
            json.put("noticeExt", noticeExt);
            json.put("uri", uri);
            json.put("bizType", bizType);
            json.put("userId", userId);
            json.put("delayToTime", delayToTime);
            json.put("displayTimeout", displayTimeout);
            if (msgInfo != null) {
                json.put("msgKey", msgInfo.getMsgKey());
                json.put("perMsgId", msgInfo.getPerMsgId());
            }
            return json.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /** The message that toJsonString wrote; null when the text is no such JSON. */
    public static NotifierInfo fromJsonString(String text) {
        try {
            JSONObject json = new JSONObject(text);
            NotifierInfo info = new NotifierInfo();
            info.title = json.optString("title", null);
            info.content = json.optString("content", null);
            info.sound = json.optString("sound", null);
            info.style = json.optString("style", null);
            info.badge = json.optString("badge", null);
            info.tMsgId = json.optString("tMsgId", null);
            info.noticeExt = json.optString("noticeExt", null);
            info.uri = json.optString("uri", null);
            info.bizType = json.optString("bizType", null);
            info.userId = json.optString("userId", null);
            info.delayToTime = json.optLong("delayToTime");
            info.displayTimeout = json.optLong("displayTimeout");
            if (json.has("msgKey") || json.has("perMsgId")) {
                info.msgInfo = new MsgInfo(json.optString("msgKey", null), json.optString("perMsgId", null));
            }
            return info;
        } catch (Throwable t) {
            return null;
        }
    }
}

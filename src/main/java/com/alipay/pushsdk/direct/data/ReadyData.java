/*
 * Holds data ready for business handling as a type code plus a Bundle. Push notifications are
 * flattened from a NotifierInfo into fixed string keys, while sync messages pass their Bundle
 * through as given.
 */
package com.alipay.pushsdk.direct.data;

import android.os.Bundle;

import com.alipay.pushsdk.data.NotifierInfo;

/**
 * 待业务处理的数据
 * 
 */
public final class ReadyData implements IPushProcessData {
    public static final int TYPE_PUSH_MESSAGE = 0;
    public static final int TYPE_SYNC_MESSAGE = 1;

    public int    type;
    public Bundle data;

    public ReadyData(int type, Bundle bundle) {
        this.type = type;
        this.data = bundle;
    }

    /**
     * Each value is stored as a string, so a null getter result becomes a null entry. getMsgInfo()
     * must be non-null, or this throws NullPointerException before any ReadyData exists.
     */
    public static ReadyData fromPushMessage(NotifierInfo notifierInfo) {
        Bundle bundle = new Bundle();
        bundle.putString("push_show_title", notifierInfo.getTitle()); // 标题
        bundle.putString("push_show_text", notifierInfo.getContent()); // 内容
        bundle.putString("push_show_sound", notifierInfo.getSound()); // 提示音
        bundle.putString("push_show_style", notifierInfo.getStyle()); // 样式
        bundle.putString("push_show_badge", notifierInfo.getBadge()); // 标签
        bundle.putString("push_t_msg_id", notifierInfo.getTMsgId()); // tMsgId
        bundle.putString("push_show_ext", notifierInfo.getNoticeExt()); // 扩展字段
        bundle.putString("push_msg_key", notifierInfo.getMsgInfo().getMsgKey()); // 线上消息唯一标识
        bundle.putString("push_msg_data", notifierInfo.getUri()); // 消息透传数据
        return new ReadyData(TYPE_PUSH_MESSAGE, bundle);
    }

    public static ReadyData fromSyncMessage(Bundle bundle) {
        // The given Bundle reference is stored as-is, so later changes by the caller show through
        // data.
        return new ReadyData(TYPE_SYNC_MESSAGE, bundle);
    }

}

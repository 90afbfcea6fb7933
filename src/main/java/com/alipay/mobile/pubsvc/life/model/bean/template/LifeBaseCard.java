/*
 * A life-app message card that adds group, payload, data type and content fields to BaseCard and
 * sorts newest first.
 */
package com.alipay.mobile.pubsvc.life.model.bean.template;

import com.alipay.mobile.socialcardwidget.db.model.BaseCard;

/**
 * life应用内消息数据model
 */
public class LifeBaseCard extends BaseCard implements Comparable {
    public final static String TYPE_BROADCAST = "broadCast"; //群发消息
    public final static String TYPE_SYNC = "sync"; //同步消息

    public String msgGroup; //消息分组名
    public Object msgObject;

    public String mDataType; //值为TYPE_BROADCAST/TYPE_SYNC

    public String contentId;
    public String mSum;

    @Override
    public int compareTo(Object another) {
        int result = -1;
        if (another instanceof LifeBaseCard) {
            LifeBaseCard card = (LifeBaseCard) another;
            if (this.createTime > card.createTime) {
                result = -1;
            } else if (this.createTime < card.createTime) {
                result = 1;
            } else {
                result = 0;
            }
        }
        return result;
    }
}

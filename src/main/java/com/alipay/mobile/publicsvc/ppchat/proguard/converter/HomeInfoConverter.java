package com.alipay.mobile.publicsvc.ppchat.proguard.converter;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.life.model.bean.TMLifeHomeInfo;
import com.alipay.mobile.pubsvc.app.util.AppUtil;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.publiccore.client.tmlife.pb.TmLifeDynamicsDetailInfo;
import com.alipay.publiccore.client.tmlife.pb.TmLifeHomeResponse;

/**
 * Turns the TM-life server's models into what the pages show and keep: a dynamic into a card, a
 * served home into the signed-in user's stored copy of it.
 */
public final class HomeInfoConverter {

    private HomeInfoConverter() {
    }

    /**
     * The card of a dynamic: its message id is the card id, its template and data the card's; state
     * is the card's publish state (BaseCard.FEED_SUCCESS, FEED_UPLOADING, FEED_UPLOAD_FAILED) and
     * bizNo holds the dynamic's account.
     */
    public static BaseCard toCard(TmLifeDynamicsDetailInfo info, int state) {
        if (info == null) {
            return null;
        }
        BaseCard card = new BaseCard();
        card.cardId = info.msgId;
        card.clientCardId = info.clientId;
        card.templateId = info.templateId;
        card.templateData = info.tempData;
        card.sceneCode = info.sceneCode;
        card.bizType = info.bizType;
        card.bizNo = info.publicId;
        card.createTime = info.createTime == null ? 0 : info.createTime;
        card.state = state;
        return card;
    }

    /** The user's stored copy of a served home: the account's id and the home as JSON. */
    public static TMLifeHomeInfo toHomeInfo(TmLifeHomeResponse response) {
        TMLifeHomeInfo info = new TMLifeHomeInfo();
        info.publicId = response.appInfo.appId;
        info.userId = AppUtil.getUserId();
        info.homeInfo = JSON.toJSONString(response);
        return info;
    }

    public static TMLifeHomeInfo convert(TmLifeHomeResponse response) {
        return toHomeInfo(response);
    }
}

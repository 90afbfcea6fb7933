package com.alipay.android.render.engine.model;

import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo;
import com.alipay.mobile.badgesdk.api.model.BadgeInfo;
import java.io.Serializable;

/**
 * A mark (red point, bubble, badge) on an asset, a card or the wealth tab, from an ad space object
 * or a badge; with the times it shows and how it is reported.
 */
public class BaseMarkModel implements Serializable {
    public String assetType;
    public String markType;
    public String markValue;
    public String markTag;
    public String groupTag;
    public String objectId;
    public String bizId;
    public String spaceCode;
    public String tabValue;
    public String tabInterval;
    public String fh_promotionType;
    public String fh_cardTypeId;
    public int level;
    public int priority;
    public int reportType;
    public long startTime;
    public long endDateTime;
    public long timestamp;
    public BadgeInfo badgeInfo;
    public SpaceObjectInfo objectInfo;

    @Override
    public String toString() {
        return "BaseMarkModel{assetType='" + assetType + "', markType='" + markType + "', markValue='" + markValue
            + "', markTag='" + markTag + "', objectId='" + objectId + "', spaceCode='" + spaceCode + "'}";
    }
}

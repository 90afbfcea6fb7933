package com.alipay.android.fortune.service.mark;

import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo;

import java.io.Serializable;

/**
 * A mark (badge or tag) the wealth home shows on an asset, as the mark cache service keeps it for
 * the other pages: what it marks, its value and tab text, when it shows and until when.
 */
public class ServiceMarkModel implements Serializable {
    public String assetType;
    public int reportType;
    public String markTag;
    public String markType;
    public String markValue;
    public String tabValue;
    public int priority;
    public String objectId;
    public String spaceCode;
    public SpaceObjectInfo spaceObjectInfo;
    public long validTime;
    public long timestamp;
    public int level;
    public long startTime;
    public String tabInterval;
    public String groupTag;
}

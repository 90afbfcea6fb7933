/*
 * Serializable holder of public fields for ids, links, dates, flags and template data, with no
 * behavior of its own beyond what it inherits from ToString.
 */
package com.alipay.giftprod.common.service.facade.model;

import com.alipay.giftprod.common.service.facade.util.ToString;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

public class GiftCrowdMessageInfo extends ToString
    implements Serializable
{

    public GiftCrowdMessageInfo()
    {
    }

    public String bizType;
    public String couponId;
    /**
     * Reference fields such as this map start null, while the boolean and int fields start false
     * and 0.
     */
    public Map<String, String> extInfo;
    public boolean flashShow;
    public String formateGmtModify;
    public Date gmtClientShow;
    public Date gmtModified;
    public String iconUrl;
    public String id;
    public String linkUrl;
    public boolean redDot;
    public String resourceType;
    public int sortLevel;
    public String state;
    public String templateCode;
    public String templateJson;
    public String userId;
    public boolean visible;
}

/*
 * Data holder for a popup: id, type, title, background color, image, jump URL, action text and a
 * list of promotion items.
 */
package com.alipay.ap.apshopcenter.common.service.dynamic.facade.model;

import java.util.List;

public class Popup {
    public String actionDesc;
    public String bgColor;
    public String imageUrl;
    public String jumpUrl;
    public String popupId;
    public List<PromotionBriefBlockItemInfo> promotions;
    public String title;
    public String type;
}

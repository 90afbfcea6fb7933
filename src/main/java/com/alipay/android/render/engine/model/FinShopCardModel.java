package com.alipay.android.render.engine.model;

import java.io.Serializable;
import java.util.List;

/**
 * The shops card: fund shops with their reasons and equities.
 */
public class FinShopCardModel extends BaseCardModel implements Serializable {
    public String d21018;
    public String d21019;
    public String backgroundImage;
    public List<FinShopContent> contentList;

    /** One shop */
    public static class FinShopContent implements Serializable {
        public String obId;
        public String obType;
        public String shopName;
        public String djangoLogoId;
        public String reason;
        public String equityText;
        public String[] shopTags;
        public String followAction;
    }
}

package com.alipay.android.render.engine.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * The products card (second style): products and the profit links under them.
 */
public class FinProductV2CardModel extends BaseCardModel implements Serializable {
    public String d15289;
    public String d15290;
    public String d15291;
    public String d25391;
    public String d25392;
    public String scardImage;
    public Map<String, String> scmItems;
    public List<FinProductContent> contentList;
    public List<FinProductProfit> footerList;

    /** The bonus of a product (a voucher, a profit multiple ...) */
    public static class Bonus implements Serializable {
        public String type;
        public String desc;
        public String id;
    }

    /** The risk tip of a product */
    public static class Risk implements Serializable {
        public String text;
        public String color;
    }

    /** One product */
    public static class FinProductContent implements Serializable {
        public String obId;
        public String obType;
        public String followAction;
        public String contentTitle;
        public String contentDesc;
        public String contentFeature;
        public String contentRate;
        public String contentUnit;
        public String featureColor;
        public String featureImage;
        public String yield;
        public String yieldShowName;
        public int colorStatus;
        public String bsdMark;
        public String bsdOpposite;
        public String scardIcon;
        public String scardTitle;
        public String scardUrl;
        public List<String> tags;
        public Bonus bonus;
        public Risk risk;
    }

    /** A profit link */
    public static class FinProductProfit implements Serializable {
        public String title;
        public String subTitle;
        public String icon;
        public String followAction;
    }
}

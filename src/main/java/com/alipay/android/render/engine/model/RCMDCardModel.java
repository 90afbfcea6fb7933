package com.alipay.android.render.engine.model;

import java.io.Serializable;
import java.util.List;

/**
 * The recommendations card: items with their actions, and a tip.
 */
public class RCMDCardModel extends BaseCardModel implements Serializable {
    public String d15284;
    public String d15285;
    public String d15978;
    public String subIcon;
    public Tips tips;
    public List<RCMDCardModelItem> contentList;

    /** One recommendation */
    public static class RCMDCardModelItem implements Serializable {
        public String obId;
        public String obType;
        public String fagId;
        public String title;
        public String subTitle;
        public String icon;
        public String goalPrizeInfo;
        public String action;
    }

    /** The tip shown over the card */
    public static class Tips implements Serializable {
        public String content;
    }
}

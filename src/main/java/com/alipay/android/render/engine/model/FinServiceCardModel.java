package com.alipay.android.render.engine.model;

import java.io.Serializable;
import java.util.List;

/**
 * The services card: the user's services and one recommended service.
 */
public class FinServiceCardModel extends BaseCardModel implements Serializable {
    public String d15286;
    public String d22431;
    public String sceneCode;
    public List<FinServiceItem> contentList;
    public List<FinServiceItem> extraServiceIds;
    public List<String> obIdList;
    public FinServiceRecCardModel recService;

    /** One service */
    public static class FinServiceItem implements Serializable {
        public String obId;
        public String obType;
        public String title;
        public String subTitle;
        public String icon;
        public String followAction;
    }

    /** The recommended service */
    public static class FinServiceRecCardModel implements Serializable {
        public String obId;
        public String obType;
        public String fagId;
        public String sceneCode;
        public String title;
        public String subTitle;
        public String icon;
        public String backgroundImage;
        public String tagText;
        public String tagColor;
        public String action;
        public String followAction;
    }
}

package com.alipay.android.render.engine.model;

import java.io.Serializable;
import java.util.List;

/**
 * The news card: news items and topics.
 */
public class NewsCardModel extends BaseCardModel implements Serializable {
    public String d21015;
    public String d21016;
    public String d21017;
    public boolean isGetImageWithSizeDisabled;
    public List<NewsContent> contentList;
    public List<NewsTopic> topics;

    /** One news item */
    public static class NewsContent implements Serializable {
        public String obId;
        public String obType;
        public String title;
        public String icon;
        public String category;
        public String reason;
        public String readCount;
        public String commentCount;
        public String followAction;
    }

    /** One topic */
    public static class NewsTopic implements Serializable {
        public String obId;
        public String obType;
        public String topicId;
        public String newsId;
        public String title;
        public String subTitle;
        public String icon;
        public String headPic;
        public String displayRedPoint;
        public String followAction;
    }
}

package com.alipay.mobile.pubsvc.life.model.bean.template;

import java.util.List;

/**
 * One article of a multi-article card.
 */
public class Article {
    public String action;
    public String img;
    public String title;
    public String desc;
    public List<LinkTag> linkTags;
    public String contentId;
    public String schemaParam;
    public String viewInfo;
}

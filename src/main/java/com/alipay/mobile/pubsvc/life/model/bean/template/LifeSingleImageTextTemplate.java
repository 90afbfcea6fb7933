package com.alipay.mobile.pubsvc.life.model.bean.template;

import java.util.List;

/**
 * The "lifeSingleImageText" card: one article with a title, description and image.
 */
public class LifeSingleImageTextTemplate extends AbstractHomeTemplate {
    public String title;
    public String desc;
    public String img;
    public String schemaParam;
    public String action;
    public List<LinkTag> linkTags;
}

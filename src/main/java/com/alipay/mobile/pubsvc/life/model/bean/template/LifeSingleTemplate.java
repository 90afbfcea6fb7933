package com.alipay.mobile.pubsvc.life.model.bean.template;

import java.util.List;

/**
 * The "lifeSingle" and "lifeDetailSingle" cards: one article with its text, images and links.
 */
public class LifeSingleTemplate extends AbstractHomeTemplate {
    public String title;
    public String content;
    public String img;
    public String tinyImage;
    public String schemaParam;
    public String action;
    public List<LinkTag> linkTags;
}

package com.alipay.mobile.pubsvc.life.model.bean.template;

import java.util.List;

/**
 * The "lifeMultiImageText" card: several articles.
 */
public class LifeMultiImageTextTemplate extends AbstractHomeTemplate {
    public List<Article> articles;
}

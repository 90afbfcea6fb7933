/*
 * Plain data holder for one article entry: content id, title, jump URL, cover picture and author
 * details, all public fields with no accessors.
 */
package com.alipay.kbcontentprod.common.service.facade.model.collect;

import com.alipay.kbcontentprod.common.service.facade.model.common.Block;
import com.alipay.kbcontentprod.common.service.facade.model.content.ContentAuthorInfo;

import java.io.Serializable;

/**
 * Extending Block adds templateId and templateType to every instance.
 */
public class ArticleCollectInfo extends Block implements Serializable {

    /**
     * 内容id
     */
    public String contentId;

    /**
     * 标题
     */
    public String title;

    /**
     * 跳转地址
     */
    public String jumpUrl;

    /**
     * 封面图片
     */
    public String coverPic;

    /**
     * 作者信息
     */
    public ContentAuthorInfo authorInfo;

}

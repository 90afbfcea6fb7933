/*
 * Base data holder whose two public template fields are inherited by subclasses such as
 * ArticleCollectInfo.
 */
package com.alipay.kbcontentprod.common.service.facade.model.common;

import com.alipay.kbcontentprod.common.service.facade.util.ToString;

import java.io.Serializable;

/**
 * Also extends ToString.
 */
public class Block extends ToString implements Serializable {

    /**
     * 模板id
     */
    public String templateId;

    /**
     * 模板类型
     */
    public String templateType;
}

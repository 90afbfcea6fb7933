package com.alipay.mobile.redenvelope.proguard.model2;

import java.io.Serializable;

/**
 * What a share dialog shares for an envelope: the crowd and its node, the product and biz type, the
 * texts, links and image, and the share channel types; passed between pages as JSON
 * ("datasource_json").
 */
public class ShareDataSource implements Serializable {

    public String crowdNo;

    public String nodeId;

    public String prodCode;

    public String bizType;

    public String scene;

    public String title;

    public String shareTitle;

    public String shareContent;

    public String text;

    public String shareUrl;

    public String shortShareUrl;

    public String imageUrl;

    public int[] shareTypes;
}

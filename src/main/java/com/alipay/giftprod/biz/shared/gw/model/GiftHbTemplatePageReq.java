package com.alipay.giftprod.biz.shared.gw.model;

import com.alipay.giftprod.common.service.facade.util.ToString;

import java.io.Serializable;

/**
 * Request for one page of the templates of a label: the label's tagId and the cursor (offset) the
 * page starts at.
 */
public class GiftHbTemplatePageReq extends ToString implements Serializable {

    public String tagId;

    public String offset;
}

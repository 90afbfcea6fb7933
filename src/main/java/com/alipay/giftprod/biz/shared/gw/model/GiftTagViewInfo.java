package com.alipay.giftprod.biz.shared.gw.model;

import com.alipay.giftprod.common.service.facade.util.ToString;

import java.io.Serializable;

/**
 * A label of the template market: its id (the key a template page is loaded by) and its name.
 */
public class GiftTagViewInfo extends ToString implements Serializable {

    public String tagId;

    public String tagName;
}

package com.alipay.giftprod.biz.front.models;

import java.io.Serializable;
import java.util.List;

/**
 * A query of red envelope templates: the template codes, the range key and the templates the
 * user used lately.
 */
public class GiftHbTemplateRequest implements Serializable {
    public List<String> codes;
    public String hbTemplateId;
    public List<String> recentlyUsedIds;
}

package com.alipay.mobilewealth.core.model.models.common;

import java.io.Serializable;

/**
 * One named entry of a wealth gateway reply (a rule's detail line, an agreement): its name, the
 * value shown beside it and, for an agreement, the page it opens.
 */
public class BizItem implements Serializable {
    public String bizItemName;
    public String bizItemValue;
    public String bizItemUrl;
}

package com.alipay.publiccore.core.model;

import com.alipay.publiccore.common.service.facade.model.ToString;

import java.io.Serializable;
import java.util.List;

/**
 * A store's discount notice that an account's chat page shows: its texts (the first shown, all of
 * them in turn) and the page it opens.
 */
public class DiscountData extends ToString implements Serializable {
    public List<String> discountMessage;
    public String redirectUrl;
}

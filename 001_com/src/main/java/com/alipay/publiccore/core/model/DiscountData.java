package com.alipay.publiccore.core.model;

import com.alipay.publiccore.common.service.facade.model.ToString;

import java.io.Serializable;

/** A store's discount notice that an account's chat page shows: its text and the page it opens. */
public class DiscountData extends ToString implements Serializable {
    public String discountMessage;
    public String redirectUrl;
}

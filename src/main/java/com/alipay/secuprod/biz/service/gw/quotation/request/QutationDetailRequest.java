package com.alipay.secuprod.biz.service.gw.quotation.request;

import java.io.Serializable;

/**
 * Asks for the quotation detail of a stock by its id.
 */
public class QutationDetailRequest implements Serializable {
    public String stockId;
}

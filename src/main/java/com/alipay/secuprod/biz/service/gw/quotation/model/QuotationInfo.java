package com.alipay.secuprod.biz.service.gw.quotation.model;

import java.io.Serializable;

/**
 * The identity of a quoted stock: its code (symbol) and the short code of its market (for example
 * "SH").
 */
public class QuotationInfo implements Serializable {
    public String stockCode;
    public String marketShortCode;
}

package com.alipay.ccrapp.enums;

/** The bill queries a bank offers: by the bank itself, by e-mail, or either. */
public enum QueryType {
    QUERY_TYPE_ALL,
    QUERY_TYPE_BANK,
    QUERY_TYPE_EMAIL
}

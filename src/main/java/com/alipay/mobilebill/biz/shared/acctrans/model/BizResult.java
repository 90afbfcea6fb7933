package com.alipay.mobilebill.biz.shared.acctrans.model;

import java.io.Serializable;

/**
 * The outcome of a balance movement query: whether it succeeded, its result code (2112: the
 * movements are kept in the bill list instead) and the message to show.
 */
public class BizResult implements Serializable {
    public boolean success;
    public int resultCode;
    public String message;
}

package com.alipay.mobilecodec.service.facepay.model.pb;

import java.io.Serializable;

/** A code of a batch channel and its place in the order the codes are handed out. */
public class BatchDynamicCode implements Serializable {
    public String code;
    public int sort;
}

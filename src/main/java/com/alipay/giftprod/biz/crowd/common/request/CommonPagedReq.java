package com.alipay.giftprod.biz.crowd.common.request;

import java.io.Serializable;

/**
 * Base of the crowd gift requests that can be paged.
 */
public class CommonPagedReq implements Serializable {

    /** The page asked for, from 1. */
    public int pageNo;
}

package com.alipay.giftprod.biz.crowd.common.request;

import java.io.Serializable;

/**
 * Base of the crowd gift requests that can be paged; the client sets no paging field yet.
 */
public class CommonPagedReq implements Serializable {
}

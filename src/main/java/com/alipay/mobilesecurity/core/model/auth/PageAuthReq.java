/*
 * Carries a single int pageNum, which is 0 when never assigned.
 */
package com.alipay.mobilesecurity.core.model.auth;

import com.alipay.mobilesecurity.common.service.model.ToString;

import java.io.Serializable;

public class PageAuthReq extends ToString implements Serializable {
    public int pageNum;
}

package com.alipay.mobilebill.common.service.model.resp;

import java.io.Serializable;

/**
 * Where a bill list page starts (the last bill of the page before).
 */
public class PagingCondition implements Serializable {
    public String pagingKey;
    public Long lastTime;
    public Integer pageSize;
}

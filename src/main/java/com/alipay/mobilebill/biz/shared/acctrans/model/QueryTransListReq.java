package com.alipay.mobilebill.biz.shared.acctrans.model;

import java.io.Serializable;

/**
 * A page of the balance's movements: the page asked for, its size, the kind of movement ("" for
 * all, "OUT", "IN") and the time range the server gave with the previous page.
 */
public class QueryTransListReq implements Serializable {
    public String timeRange;
    public int nextPage;
    public int pageCount;
    public String queryTransType;
}

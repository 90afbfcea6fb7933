package com.alipay.mobilebill.biz.shared.acctrans.model;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the balance's movements: the outcome of the query, the page it is, the number of
 * movements in all, the movements and the time range to ask the next page with.
 */
public class QueryTransListRes implements Serializable {
    public BizResult bizResult;
    public int page;
    public int totalCount;
    public List<TransListVO> transList;
    public String timeRange;
}

/*
 * Serializable request holding list-query inputs as plain public fields. Its PagingCondition comes
 * from the resp package, not from the pb message with the same name.
 */
package com.alipay.mobilebill.common.service.model.req;

import com.alipay.mobilebill.common.service.model.resp.PagingCondition;

import java.io.Serializable;
import java.util.Map;

public class QueryListReq extends BaseRequest implements Serializable {
    public String category;
    public Map<String, String> extInfos;
    public boolean needMonthSeparator;
    public String pageType;
    public PagingCondition paging;
    public String searchKeyWords;
}

package com.alipay.kbcontentprod.common.service.rpc.result;

/**
 * The search results, shaped as the life circle's other lists: data holds the row templates
 * ("blockTemplates", id to template) and "details" (its "list" of rows, each a "templateId" and a
 * "block", with "hasMore" and "hasShowNumber").
 */
public class HeadlineSearchResp {
    public java.util.Map<String, Object> data;
}

package com.alipay.kbsearch.common.service.facade.domain;

/** The address row of a result group: its template and the data the template shows. */
public class AddressInfo {
    public String templateId;
    public String templateJson;
    public java.util.Map<String, Object> data;
}

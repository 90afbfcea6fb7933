package com.alipay.secuprod.biz.service.gw.market.request;

import java.io.Serializable;
import java.util.Map;

/**
 * Asks for the template(s) of a request type; lastModified is the time of the copy the client
 * holds, so an unchanged template need not be sent again.
 */
public class LegoTemplateRequest implements Serializable {
    public String requestType;
    public long lastModified;
    public Map<String, String> ext;
}

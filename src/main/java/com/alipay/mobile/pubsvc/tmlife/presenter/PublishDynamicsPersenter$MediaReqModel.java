package com.alipay.mobile.pubsvc.tmlife.presenter;

import java.util.Map;

/**
 * One media item sent as JSON in the publish request; ext holds "h" and "w".
 */
public class PublishDynamicsPersenter$MediaReqModel {
    public Map<String, String> ext;
    public String src;
    public String type;
}

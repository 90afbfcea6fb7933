package com.alipay.mobile.framework.service.ext.openplatform.modle;

import java.util.HashMap;
import java.util.Map;

/**
 * An app's names and descriptions by language (locale description to text), kept as JSON in
 * the language cache.
 */
public class LanguageAppModle {
    public String appId;
    public Map<String, String> nameMap = new HashMap<String, String>();
    public Map<String, String> descMap = new HashMap<String, String>();
}

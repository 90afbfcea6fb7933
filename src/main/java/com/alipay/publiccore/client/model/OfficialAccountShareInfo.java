package com.alipay.publiccore.client.model;

import com.alipay.publiccore.common.service.facade.model.ToString;

import java.io.Serializable;
import java.util.Map;

/** How a public account is shared: texts and links per share channel, and its icon. */
public class OfficialAccountShareInfo extends ToString implements Serializable {
    public Map<String, String> summaryMap;
    public Map<String, String> shortLinkMap;
    public Map<String, String> longLinkMap;
    public String mediumIconPath;
}

package com.alipay.giftprod.biz.shared.gw.model;

import com.alipay.giftprod.common.service.facade.util.ToString;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * What a gift is shared with: the share url (and its short form), the channels to offer as
 * share type numbers, and extra texts ("text" is the share text).
 */
public class SnsShareInfo extends ToString implements Serializable {

    public String shareUrl;

    public String shareUrlShort;

    public List<String> shareTypeList;

    public Map<String, String> extInfo;
}

package com.alipay.mobilewealth.biz.service.gw.request.mfund;

import java.io.Serializable;
import java.util.List;

/**
 * A string map as the gateway's PB messages carry it: a list of entries.
 */
public class MapStringString implements Serializable {
    public List<EntryStringString> entries;
}

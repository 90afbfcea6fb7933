package com.alipay.mobilewealth.biz.service.gw.request.mfund;

import java.io.Serializable;
import java.util.List;

/**
 * The switch items by page key, as a list of entries.
 */
public class MapStringTrafficSwitchItemPB implements Serializable {
    public List<EntryStringTrafficSwitchItemPB> entries;
}

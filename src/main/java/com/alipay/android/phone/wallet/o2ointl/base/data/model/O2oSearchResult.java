package com.alipay.android.phone.wallet.o2ointl.base.data.model;

import com.alipay.mobilesearch.common.service.facade.domain.MenuGroup;

import java.io.Serializable;
import java.util.List;

/** One page of shop search results, with the filter menus and the search's context. */
public class O2oSearchResult implements Serializable {
    public boolean hasMore;
    public List<O2oShopInfo> shopInfoList;
    public List<MenuGroup> menuGroups;
    public String tab;
    public String sort;
    public String context;
    public String sessionId;
    public String bucketId;
}

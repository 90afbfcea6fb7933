package com.alipay.mobilesearch.common.service.facade.result;

import com.alipay.mobilesearch.common.service.facade.domain.GroupRecord;
import com.alipay.mobilesearch.common.service.facade.domain.MenuGroup;
import java.io.Serializable;
import java.util.List;

/**
 * A search answer: groups of hits, filter menus, sort and tab, and the session.
 */
public class SearchResult implements Serializable {
    public int resultCode;
    public String resultMsg;
    public String sessionId;
    public String bucketId;
    public String context;
    public String sort;
    public String tab;
    public List<GroupRecord> groupRecords;
    public List<MenuGroup> menuGroups;
}

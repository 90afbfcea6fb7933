package com.alipay.mobilesearch.common.service.facade.domain;

import java.io.Serializable;
import java.util.List;

/**
 * A group of search hits.
 */
public class GroupRecord implements Serializable {
    public String groupId;
    public String groupName;
    public String templateId;
    public int count;
    public int total;
    public boolean hasMore;
    public List<Hit> hits;
}

/*
 * Mutable per-group paging state shared with the footer builders. GroupSearchProvider sets cursor
 * to the group's index name and copies nextCursor and nextKey from the "more" item.
 */
package com.alipay.android.phone.globalsearch.group;

import com.alipay.android.phone.globalsearch.config.category.SearchCategory;

import java.util.HashMap;
import java.util.Map;

public final class SearchParams {
    public String keyword;
    public boolean loaded;
    final String[] paramKeys = new String[]{"search_params", "flip"};
    /**
     * Paired by index with groupTypes, so both arrays must keep the same length and order.
     */
    final String[] groupIds = new String[]{SearchCategory.PublicPlatForm.getGroupId(), SearchCategory.PublicLife.getGroupId(), SearchCategory.LifeSubscription.getGroupId(), "global_service"};
    final int[] groupTypes = new int[]{2, 2, 2, 5};
    public Map<String, String> extras = new HashMap<String, String>();
    public int pageIndex = 0;
    public String cursor = null;
    public boolean hasMore = false;
    public String nextCursor = null;
    public String nextKey = null;
    public Map<String, String> options = null;
}

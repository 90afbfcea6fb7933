package com.alipay.bill.rpc.category;

import com.alipay.bill.rpc.category.OldCategoryItem;
import java.io.Serializable;
import java.util.List;

/**
 * A group of the old bill filter's categories, with the query limits: the longest time span (months, -1: none) and the earliest time.
 */
public class OldCategoryModel implements Serializable {
    public List<OldCategoryItem> buttons;
    public int maxQueryTimeSpan;
    public long earliestQueryTime;
    public String links;
}

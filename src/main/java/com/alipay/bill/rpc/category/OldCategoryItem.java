package com.alipay.bill.rpc.category;

import java.io.Serializable;

/**
 * A category button of the old bill filter: its code and name.
 */
public class OldCategoryItem implements Serializable {
    public String categoryCode;
    public String categoryName;
}

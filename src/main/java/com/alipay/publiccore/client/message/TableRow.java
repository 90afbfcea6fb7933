package com.alipay.publiccore.client.message;

import java.io.Serializable;
import java.util.List;

/** One row of an image table message. */
public class TableRow implements Serializable {
    public List<RowItem> rowItems;
}

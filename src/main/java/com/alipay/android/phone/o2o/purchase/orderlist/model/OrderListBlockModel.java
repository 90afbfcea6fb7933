package com.alipay.android.phone.o2o.purchase.orderlist.model;

import com.lorrezo.android.block.AbstractBlock;
import com.lorrezo.android.block.DynamicModel;

/** One order of the order list as a template block, found by its order number. */
public class OrderListBlockModel extends DynamicModel {
    public String blockId;

    @Override
    public String getBlockName(AbstractBlock block) {
        return blockId != null ? blockId : super.getBlockName(block);
    }
}

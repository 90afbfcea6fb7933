package com.alipay.android.phone.o2o.purchase.orderdetail.block;

import java.util.HashMap;

/**
 * The order detail page's blocks that have native code instead of a template: the blank divider
 * block "order_detail_blank" (OrderDetailBlankBlock).
 */
public class OrderDetailBlockConfig {
    private static final HashMap<String, String> blockClassNames = new HashMap<>();

    static {
        blockClassNames.put("order_detail_blank", OrderDetailBlankBlock.class.getName());
    }

    public static boolean isBlankBlock(String blockId) {
        return "order_detail_blank".equals(blockId);
    }

    /** The native block class name of the block id, null for a template block. */
    public static String parseBlockId(String blockId) {
        return blockClassNames.get(blockId);
    }
}

package com.alipay.android.phone.o2o.purchase;

import com.alipay.android.phone.o2o.purchase.goodsdetail.GoodsDetailActivity;
import com.alipay.android.phone.o2o.purchase.orderdetail.OrderDetailActivity;
import com.alipay.android.phone.o2o.purchase.orderlist.OrderListActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps the "target" launch value to the activity that O2oPurchaseApp starts. A target that is not
 * here (or null) starts nothing.
 */
public class RouteMap {
    public static final String ORDER_LIST = "orderList";
    /** An order's page (its "orderNo" extra), named like the app's other page targets (goodsDetail). */
    public static final String ORDER_DETAIL = "orderDetail";
    /** A goods item's page (its "itemId" extra), the target the app's start checks for clearSame. */
    public static final String GOODS_DETAIL = "goodsDetail";

    private static final Map<String, Class> targetClasses = new HashMap<String, Class>();

    static {
        targetClasses.put(ORDER_LIST, OrderListActivity.class);
        targetClasses.put(ORDER_DETAIL, OrderDetailActivity.class);
        targetClasses.put(GOODS_DETAIL, GoodsDetailActivity.class);
    }

    public static Class getTargetClass(String target) {
        return target == null ? null : targetClasses.get(target);
    }
}

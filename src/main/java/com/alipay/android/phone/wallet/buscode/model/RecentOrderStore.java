/*
 * Keeps the order numbers seen in the last hour and saves them as a JSON array in private
 * SharedPreferences. The constructor loads the saved list, removes duplicates, then drops records
 * older than one hour. addOrder stamps a new record and rewrites the whole set, and containsOrder
 * scans the set in memory.
 */
package com.alipay.android.phone.wallet.buscode.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.wallet.buscode.util.BuscodeLogger;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class RecentOrderStore {
    private static BuscodeLogger logger = BuscodeLogger.create(RecentOrderStore.class
            .getSimpleName());

    private final Set<OrderInfo> orderInfoSet;
    private Context context;

    public RecentOrderStore(Context context) {
        this.context = context;
        this.orderInfoSet = new HashSet<OrderInfo>();

        SharedPreferences sharedPreferences = this.context.getSharedPreferences("BusCode",
                Context.MODE_PRIVATE);
        String jsonData = sharedPreferences.getString("order_info", "");

        if (!TextUtils.isEmpty(jsonData)) {

            try {
                List<OrderInfo> orderInfoJsonArray = JSON.parseArray(jsonData,
                        OrderInfo.class);
                // Duplicates collapse here because OrderInfo compares by order number alone.
                orderInfoSet.addAll(orderInfoJsonArray);
            } catch (Exception e) {
                logger.logError("deserialize order info error:" + e);
            }

            // Pruning happens only here, so orders added later never expire while this object
            // lives, and pruned records stay on disk until the next addOrder rewrite.
            removeExpiredOrders();
        }
    }

    private void removeExpiredOrders() {
        final long expireDuration = 60 * 60 * 1000;
        long longNow = System.currentTimeMillis();

        for (Iterator<OrderInfo> iter = orderInfoSet.iterator(); iter.hasNext(); ) {
            OrderInfo orderInfo = iter.next();
            // The limit is 3,600,000 ms: an order stamped exactly one hour ago is kept, and one a
            // millisecond older is removed.
            if (longNow - orderInfo.timestamp > expireDuration) {
                iter.remove();
            }
        }
    }

    public final boolean containsOrder(String orderNo) {
        boolean result = false;

        for (OrderInfo orderInfo : this.orderInfoSet) {
            if (orderInfo.orderNo.equals(orderNo)) {
                result = true;
                break;
            }
        }

        return result;
    }

    public final void addOrder(String orderNo) {
        if (TextUtils.isEmpty(orderNo)) {
            return;
        }

        OrderInfo orderInfo = new OrderInfo();
        orderInfo.orderNo = orderNo;
        orderInfo.timestamp = System.currentTimeMillis();

        // HashSet.add ignores an equal element, so adding a known number again keeps its original
        // timestamp.
        this.orderInfoSet.add(orderInfo);

        String jsonData = JSON.toJSONString(orderInfoSet);

        SharedPreferences sharedPreferences = context
                .getSharedPreferences("BusCode", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // apply writes asynchronously; the in-memory set has already changed by this point.
        editor.putString("order_info", jsonData).apply();
    }
}

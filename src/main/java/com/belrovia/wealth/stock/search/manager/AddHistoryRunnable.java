/*
 * Adds one stock to the signed-in user's search history. It fetches the user's list through the
 * manager, creating an empty one if none exists, and stops if that stock is already present.
 * Otherwise it puts the new item first under the manager's lock, trims the list to 20, and asks
 * the manager to persist it. The list loadHistory returns is the same instance stored in the
 * manager's map, so the in-place edit here is exactly what saveHistory writes.
 */
package com.belrovia.wealth.stock.search.manager;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.common.utils.StringUtils;
import com.belrovia.wealth.stock.search.UserInfoReallyHelper;
import com.belrovia.wealth.stock.search.model.StockSearchItem;

import java.util.ArrayList;
import java.util.Iterator;

public final class AddHistoryRunnable implements Runnable {
    final StockSearchItem newItem;
    final StockSearchHistoryManager manager;

    public AddHistoryRunnable(StockSearchHistoryManager manager, StockSearchItem stockSearchItem) {
        this.manager = manager;
        this.newItem = stockSearchItem;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public final void run() {
        String userId = UserInfoReallyHelper.getUserId();
        // Without a user id there is no per-user list or file, so nothing happens.
        if (!StringUtils.isEmpty(userId)) {
            ArrayList<StockSearchItem> searchHistoryList = this.manager.loadHistory(userId, true);
            Iterator it = searchHistoryList.iterator();
            while (it.hasNext()) {
                StockSearchItem item = (StockSearchItem) it.next();
                // A null entry ends the whole run, so the new item is not added in that case.
                if (item == null) {
                    return;
                }
                // Duplicates are detected by stockId; an existing entry keeps its position rather
                // than moving to the front. newItem.stockCodeInfo must be non-null, while loaded
                // entries have one because loadHistory drops those that don't.
                if (StringUtils.equals(item.stockCodeInfo.stockId, this.newItem.stockCodeInfo.stockId)) {
                    return;
                }
            }
            synchronized (this.manager.lock) {
                // Example: a list of 20 grows to 21 here, and the last, oldest entry is then
                // removed, leaving 20.
                searchHistoryList.add(0, this.newItem);
                // keep at most 20 entries, dropping the oldest
                if (searchHistoryList.size() > 20) {
                    searchHistoryList.remove(searchHistoryList.size() - 1);
                }
            }
            // saveHistory takes the lock again and writes the map's list for this user.
            this.manager.saveHistory(userId);
        }
    }
}

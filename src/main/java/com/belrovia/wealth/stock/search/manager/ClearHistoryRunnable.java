/*
 * Clears the signed-in user's search history under the manager's shared lock. It calls
 * FileUtil.touch on the user's history file path, then drops the user's cached list from the
 * manager's map, so the next loadHistory goes back to the file.
 */
package com.belrovia.wealth.stock.search.manager;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.belrovia.wealth.stock.search.FileUtil;
import com.belrovia.wealth.stock.search.UserInfoReallyHelper;

import java.io.IOException;

public final class ClearHistoryRunnable implements Runnable {
    final StockSearchHistoryManager manager;

    public ClearHistoryRunnable(StockSearchHistoryManager manager) {
        this.manager = manager;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public final void run() {
        String userId = UserInfoReallyHelper.getUserId();
        // With no user id nothing is touched.
        if (!StringUtils.isEmpty(userId)) {
            synchronized (this.manager.lock) {
                try {
                    if (false) {
                        throw (IOException) null;
                    }
                    FileUtil.touch(this.manager.storage.getFilePath(userId));
                    // This runs only after touch succeeds; if touch throws IOException the cached
                    // list stays in the map and the error is only logged.
                    this.manager.searchHistoryMap.remove(userId);
                } catch (IOException e) {
                    LoggerFactory.getTraceLogger().warn("SearchHistoryManager", e);
                }
            }
        }
    }
}

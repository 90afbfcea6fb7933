package com.alipay.android.phone.globalsearch.api;

import java.util.List;

/**
 * A business that recommends from what was used recently: it is asked with the recent records,
 * a keyword, a count and the time of the request in seconds.
 */
public interface RecentUseQueryListener {
    void queryRecent(List<RecentModel> recentModels, String keyword, int count, long currentTimeSecond);
}

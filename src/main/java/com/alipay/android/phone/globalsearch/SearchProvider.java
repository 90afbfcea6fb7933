/*
 * Disposable source of search results for a category, queried either with a search word or with a
 * list of recent entries plus a user id.
 */
package com.alipay.android.phone.globalsearch;

import com.alipay.android.phone.IDisposable;
import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.globalsearch.api.RecentModel;
import com.alipay.android.phone.globalsearch.config.category.SearchCategory;

import java.util.List;

public abstract interface SearchProvider extends IDisposable {
  public abstract List<GlobalSearchModel> search(SearchCategory searchCategory, String searchWord);
  public abstract List<GlobalSearchModel> searchWithRecent(SearchCategory searchCategory, List<RecentModel> recents, long uid);
}

/*
 * Loads all favorites from the local DB, sorted, into the public results list, which callers read
 * after execute finishes.
 */
package com.alipay.android.phone.personalapp.favorite.model;

import com.alipay.android.phone.personalapp.favorite.dao.FavoriteDbWrapHelper;
import com.alipay.android.phone.personalapp.favorite.dao.MyCollectionVO;

import java.util.List;

public class FavoriteDbQueryAll implements BaseBackExecutorModel {
    private FavoriteDbWrapHelper dbHelper;
    private boolean includeAll;
    public List<MyCollectionVO> results;

    public FavoriteDbQueryAll(boolean includeAll) {
        this.includeAll = includeAll;
        this.dbHelper = new FavoriteDbWrapHelper();
    }

    @Override
    public final void execute() {
        // If the underlying DB is unavailable, results stays null, so readers must handle null as
        // well as an empty list.
        if (this.dbHelper.dbHelper != null) {
            this.results = this.dbHelper.queryAllSorted(this.includeAll, true);
        }
    }
}

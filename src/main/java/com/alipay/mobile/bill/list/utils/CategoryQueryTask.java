package com.alipay.mobile.bill.list.utils;

/**
 * Asks the server for the old categories (kept in the cache when they parse) and hands the
 * listener the categories that stand then, from the cache or else the built-in ones.
 */
final class CategoryQueryTask implements Runnable {
    final BillListOldCategoryManager manager;
    final BillListOldCategoryManager.QueryCategoryListener listener;

    CategoryQueryTask(BillListOldCategoryManager manager, BillListOldCategoryManager.QueryCategoryListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public final void run() {
        CategoryRefreshTask.fetch(manager);
        if (listener != null) {
            listener.onCategoriesLoaded(manager.getCategories(true));
        }
    }
}

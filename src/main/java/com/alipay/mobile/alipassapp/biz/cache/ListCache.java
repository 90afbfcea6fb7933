package com.alipay.mobile.alipassapp.biz.cache;

/**
 * The cached pass list (L) of items (I): load, save, and the changes to one pass in it.
 */
public interface ListCache<L, I> {
    L loadList();

    /** Loads the list and marks its passes as read. */
    L loadListAndMarkRead();

    boolean saveList(L list);

    boolean deleteListPass(String passId);

    boolean updateListPassStatus(String passId, String status);
}

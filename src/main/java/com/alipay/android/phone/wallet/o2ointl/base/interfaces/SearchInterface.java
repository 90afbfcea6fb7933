package com.alipay.android.phone.wallet.o2ointl.base.interfaces;

/** A dynamic page that shows the results of a query tells its blocks the query. */
public interface SearchInterface {

    String getQuery();
}

/*
 * Interface that maps string keys to filter creators and to search-result creators, with a getter
 * and a setter for each kind. Getters look up by the same key that the setters register.
 */
package com.alipay.android.phone.mobilesearch;

import com.alipay.android.phone.mobilesearch.biz.IFilterCreator;
import com.alipay.android.phone.mobilesearch.biz.ISearchResultCreator;

public interface UIBridge {
    IFilterCreator getFilterCreator(String str);

    ISearchResultCreator getSearchCreator(String str);

    void setFilterCreator(String str, IFilterCreator iFilterCreator);

    void setSearchResultCreator(String str, ISearchResultCreator iSearchResultCreator);
}

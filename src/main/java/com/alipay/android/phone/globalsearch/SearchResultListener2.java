/*
 * Callback that receives a search request together with a string result, with or without an extra
 * boolean flag.
 */
package com.alipay.android.phone.globalsearch;

import com.alipay.android.phone.globalsearch.model2.SearchRequest2;

public abstract interface SearchResultListener2 {  
  public void notifySearch(SearchRequest2 searchRequest, String result);
  public void notifySearchWithFlag(SearchRequest2 searchRequest, String result, boolean flag);
}

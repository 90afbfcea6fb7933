/*
 * Callback for receiving a finished result list with its request, a commit flag and a selected
 * model, and for reporting a position for a request.
 */
package com.alipay.android.phone.globalsearch;

import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.globalsearch.model2.SearchRequest2;

import java.util.List;

public abstract interface ResultObserver {
  public abstract void onResultsReady(List<GlobalSearchModel> results, SearchRequest2 request, boolean commit, GlobalSearchModel selection);
  
  public abstract void onResultPosition(SearchRequest2 request, int position);
}

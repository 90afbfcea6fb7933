/*
 * Pairs one search result with the SortModel weights used to rank it.
 */
package com.alipay.android.phone.businesscommon.sort;

import com.alipay.android.phone.globalsearch.api.IndexResult;
import com.alipay.android.phone.mobilesearch.model.SortModel;

public final class ResultSortItem extends SortModel {

    public IndexResult result;
}

/*
 * Template for reordering search results in place. sortResults wraps each IndexResult in a
 * ResultSortItem and lets the subclass assign weights. It then sorts with the subclass's
 * comparator and writes the results back into the caller's own list. Subclasses also decide
 * whether sorting runs at all.
 */
package com.alipay.android.phone.businesscommon.sort;

import com.alipay.android.phone.globalsearch.api.IndexResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class AbstractResultSorter {

    public final void sortResults(List<IndexResult> searchResults) {
        // Disabled sorting and null or empty input both return before the list is touched.
        if (!isSortingEnabled()) {
            return;
        }
        if (searchResults == null || searchResults.size() == 0) {
            return;
        }
        List<ResultSortItem> sortArray = new ArrayList<ResultSortItem>();
        for (IndexResult indexResult : searchResults) {
            ResultSortItem item = new ResultSortItem();
            item.result = indexResult;
            sortArray.add(item);
        }
        // Cleared before weighting and sorting, so an exception in either step leaves the caller's
        // list empty.
        searchResults.clear();
        applyWeights(sortArray);
        // Collections.sort is stable, so items the comparator treats as equal keep their original
        // search order.
        Collections.sort(sortArray, getComparator());

        //set result
        for (ResultSortItem item : sortArray) {
            searchResults.add(item.result);
        }
    }

    protected abstract boolean isSortingEnabled();

    protected abstract void applyWeights(List<ResultSortItem> sortArray);

    protected abstract Comparator<ResultSortItem> getComparator();

}

/*
 * Result sorter that turns sorting off: isSortingEnabled returns false, so sortResults returns at
 * once and the list keeps its order, and neither the empty weighting nor the all-equal comparator
 * is reached through it.
 */
package com.alipay.android.phone.businesscommon.sort;

import java.util.Comparator;
import java.util.List;

public final class NoOpResultSorter extends AbstractResultSorter {

    private Comparator<ResultSortItem> comparator = new Comparator<ResultSortItem>() {
        public int compare(ResultSortItem object1, ResultSortItem object2) {
            return 0;
        }
    };

    @Override
    protected final boolean isSortingEnabled() {
        return false;
    }

    @Override
    protected final void applyWeights(List<ResultSortItem> sortArray) {
    }

    @Override
    protected final Comparator<ResultSortItem> getComparator() {
        return comparator;
    }
}

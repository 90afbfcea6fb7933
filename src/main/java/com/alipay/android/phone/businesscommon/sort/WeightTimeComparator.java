/*
 * Orders SortModel items by last-used time, most recent first. It does so only once the search
 * config has loaded and both raw weights fall in the same bucket of size baseWeight; otherwise it
 * reports a tie, leaving the decision to the caller's weight comparison. An item with a positive
 * lastTime ranks ahead of one whose lastTime is 0.
 */
package com.alipay.android.phone.businesscommon.sort;

import com.alipay.android.phone.globalsearch.model.SearchConfig2;
import com.alipay.android.phone.mobilesearch.model.SortModel;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class WeightTimeComparator implements Comparator {

    private float bucketSize;

    public WeightTimeComparator(float baseWeight) {
        this.bucketSize = baseWeight;
    }

    public final int compareByTime(SortModel a, SortModel b) {
        int result = 0;

        if (SearchConfig2.isLoaded()
                        && (int) (a.weight / bucketSize) == (int) (b.weight / bucketSize)) {
            result = buildCompareResult(a, b);
        }
        return result;
    }

    private int buildCompareResult(SortModel a, SortModel b) {

        List<Integer> comparators = new ArrayList<Integer>();
        // A negative lastTime matches none of these branches and gives 0.
        if (a.lastTime > 0 && b.lastTime > 0) {
            if (a.lastTime < b.lastTime) {
                comparators.add(1);
            } else if (a.lastTime > b.lastTime) {
                comparators.add(-1);
            }
        } else if (a.lastTime > 0 && b.lastTime == 0) {
            comparators.add(-1);
        } else if (a.lastTime == 0 && b.lastTime > 0) {
            comparators.add(1);
        }

        int result = 0;
        if (comparators.size() > 0) {
            result = comparators.get(0);

        }
        return result;
    }

    @Override
    public final int compare(Object object1, Object object2) {
        // Raw Comparator: arguments that are not SortModel instances throw ClassCastException.
        return compareByTime((SortModel) object1, (SortModel) object2);
    }
}

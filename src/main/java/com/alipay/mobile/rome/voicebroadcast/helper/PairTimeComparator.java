/*
 * Sorts Pair objects in ascending order of their Long second element, so that timed events can be
 * put in time order through one shared instance.
 */
package com.alipay.mobile.rome.voicebroadcast.helper;

import android.support.v4.util.Pair;

import java.util.Comparator;

final class PairTimeComparator implements Comparator {
    static final Comparator ASCENDING_BY_TIME = new PairTimeComparator();

    @Override
    public final int compare(Object obj, Object otherObj) {
        Pair pair = (Pair) obj;
        Pair otherPair = (Pair) otherObj;
        // Any argument that is not a Pair with a Long second causes a ClassCastException.
        return ((Long) pair.second).compareTo((Long) otherPair.second);
    }

    private PairTimeComparator() {
    }
}

package com.alipay.mobile.citycard.widget;

import java.util.Comparator;

/**
 * Orders the amounts' distances to the preferred amount, nearest first.
 */
final class AmountDistanceComparator implements Comparator<Integer> {
    final RechargeOptionsDialog dialog;

    AmountDistanceComparator(RechargeOptionsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final int compare(Integer left, Integer right) {
        return left.compareTo(right);
    }
}

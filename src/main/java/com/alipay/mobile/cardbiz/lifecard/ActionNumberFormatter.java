/*
 * Turns a count into display text, shortening large counts to at most one decimal place followed
 * by a unit string from resources.
 */
package com.alipay.mobile.cardbiz.lifecard;

import com.alipay.mobile.cardbiz.R;
import android.content.Context;


public final class ActionNumberFormatter {

	public static String formatCount(int count, Context context) {
		final int tenThousand = 10000;
		final int thousand = 1000;
		String result;
		// Counts up to and including 1000 are shown as plain numbers.
		if (count > thousand) {
			// the unit resource decides whether counts are shortened in units of 10000 or 1000

			int etalon = context.getResources().getInteger(R.integer.action_num_unit_int);
			if (etalon == thousand) {
				int thousandUnit = 1000;
				result = formatWithUnit(tenThousand, thousandUnit, count, context);
			} else {
				int hundredUnit = 100;
				result = formatWithUnit(thousand, hundredUnit, count, context);
			}

		} else {
			result = String.valueOf(count);
		}

		return result;
	}

	/**
	 * Truncates count to whole multiples of ref, then divides by 10: with revision 1000 and ref
	 * 100, 1234 gives 12 and shows 1.2 plus the unit, while 2000 gives 20 and shows 2; counts
	 * below revision stay plain.
	 */
	private static String formatWithUnit(int revision, int ref, int count, Context context) {
		String result;
		if (count >= revision) {

			int remainingByRef = count / ref;
			result = remainingByRef % 10 == 0 ? String.valueOf(remainingByRef / 10) + context.getResources().getString(R.string.action_num_unit)
					: String.valueOf(remainingByRef / 10f) + context.getResources().getString(R.string.action_num_unit);
		} else {
			result = String.valueOf(count);
		}
		return result;
	}

}

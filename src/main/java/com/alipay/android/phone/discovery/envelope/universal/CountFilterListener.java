/*
 * Input-limit listener that bindTextBoxValidator gives to the count box's NumberInputFilter; it
 * keeps the GuessRangeFragment that created it.
 */
package com.alipay.android.phone.discovery.envelope.universal;

import com.alipay.android.phone.discovery.envelope.common.view.NumberInputFilter;

public final class CountFilterListener implements NumberInputFilter.InputLimitListener {
	final GuessRangeFragment fragment;

	CountFilterListener(GuessRangeFragment fragment) {
		this.fragment = fragment;
	}
}

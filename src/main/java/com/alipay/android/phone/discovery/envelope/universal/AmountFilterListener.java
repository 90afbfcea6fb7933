/*
 * Input-limit listener that bindTextBoxValidator gives to the amount box's NumberInputFilter; it
 * keeps the GuessRangeFragment that created it.
 */
package com.alipay.android.phone.discovery.envelope.universal;

import com.alipay.android.phone.discovery.envelope.common.view.NumberInputFilter;

public final class AmountFilterListener implements NumberInputFilter.InputLimitListener {
	final GuessRangeFragment fragment;
	
	AmountFilterListener(GuessRangeFragment fragment) {
		this.fragment = fragment;
	}
}

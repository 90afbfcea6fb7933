/*
 * Wraps the StrategyType enum with its two values, Default and AR; the outer class has no state.
 */
package com.alipay.mobile.scan.arplatform.app.strategy;

import com.alipay.android.hackbyte.ClassVerifier;

public class EventStrategy {

	public EventStrategy() {
		if (Boolean.FALSE) {
			ClassVerifier.class.toString();
		}
	}

	public enum StrategyType {
			Default, AR;

			StrategyType() {
				if (Boolean.FALSE) {
					ClassVerifier.class.toString();
				}
			}
		}
}

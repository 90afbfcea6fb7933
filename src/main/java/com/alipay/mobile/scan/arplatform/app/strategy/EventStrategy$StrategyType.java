package com.alipay.mobile.scan.arplatform.app.strategy;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * Default and AR are the only two strategy types.
 */
public enum EventStrategy$StrategyType {
		Default, AR;

		EventStrategy$StrategyType() {
			if (Boolean.FALSE) {
				ClassVerifier.class.toString();
			}
		}
	}

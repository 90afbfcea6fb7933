/*
 * Kinds of prepared strategy; the model file flow reports AR_WITH_SOURCE.
 */
package com.alipay.mobile.scan.arplatform.app.strategy;

public enum StrategyType {
    AR,
    AR_WITH_SOURCE,
}

package com.alipay.mobile.dqm.report;

/**
 * The data-quality reporter under the name the account security pages import; it reports as
 * {@link com.alipay.mobile.monitor.dqm.DqmReporter} does.
 */
public class DqmReporter extends com.alipay.mobile.monitor.dqm.DqmReporter {
}

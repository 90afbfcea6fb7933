package com.alipay.mobile.common.transport.monitor;

import com.alipay.mobile.common.logging.api.monitor.Performance;

/**
 * A performance record of the network transport, logged under the network monitor point
 * (PerformanceID.MONITORPOINT_NETWORK) with its sub type and ext params.
 */
public class TransportPerformance extends Performance {
}

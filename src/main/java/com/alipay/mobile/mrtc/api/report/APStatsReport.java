package com.alipay.mobile.mrtc.api.report;

/** One statistics report of a running call. */
public class APStatsReport {
}

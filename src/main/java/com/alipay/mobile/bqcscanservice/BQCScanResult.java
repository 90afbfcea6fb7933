package com.alipay.mobile.bqcscanservice;

/**
 * What a scan engine makes of one camera frame; each engine's results extend it.
 */
public class BQCScanResult {
}

package com.alipay.mobile.mascanengine;

import com.alipay.mobile.bqcscanservice.BQCScanResult;

/**
 * The codes read from one frame or picture that holds several.
 */
public class MultiMaScanResult extends BQCScanResult {
    public MaScanResult[] maScanResults;
}

package com.alipay.phone.scancode.handler;

import com.alipay.mobile.bqcscanservice.BQCScanEngine;
import com.alipay.mobile.scan.ui.ScanType;

/**
 * The Scan Engine Callback Producer.
 *
 */
public interface ScanResultCallbackProducer {

    /**
     * Make scan engine callback to process the result.
     *
     * @param scanType the scan type the callback is made for.
     * @return the engine callback.
     */
    BQCScanEngine.EngineCallback makeScanResultCallback(ScanType scanType);
}

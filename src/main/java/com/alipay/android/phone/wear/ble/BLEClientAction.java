/*
 * Callback contract that receives either a parsed BLEMsg or a Throwable.
 */
package com.alipay.android.phone.wear.ble;

/**
 * BLE数据处理接口
 */
public interface BLEClientAction {

    public void handleResponse(BLEMsg bleMsg);

    public void handleError(Throwable throwable);

}

package com.alipay.mobile.framework.service.ext.phonecashier;

/**
 * Told the answer of a hardware pay request (fingerprint, wearable ...): the sub command it
 * answers and the reply, a JSON text.
 */
public interface HardwarePayCallback {

    void callBack(int subCmd, String respStr);
}

/*
 * Plain result holder: a success flag that defaults to false, plus an error code and message.
 */
package com.alipay.paygrowth.common.service.model.result;

public class BaseResult {
    public boolean success = false;
    public String errorCode;
    public String errorMsg;
}

/*
 * Holds a single public string value and has no logic.
 */
package com.alipay.mobile.alipassapp.biz.wrapper.request;

public final class AlipassRequestParam {
    public String value;
}

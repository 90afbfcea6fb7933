/*
 * Result envelope for RPC calls: a success flag plus a code, a detailed message and a display
 * message, all public fields.
 */
package com.alipay.kbcomment.common.service.facade.api.common;

public class BaseResult {
    /**
     * Starts false, so a result nobody sets reads as a failure.
     */
    public boolean success = false;                                                          // 是否成功
    public String  resultCode;                                                               // 返回码定义
    public String  resultDesc;                                                               // 详细错误信息
    public String  resultView;                                                               // 错误描述
}

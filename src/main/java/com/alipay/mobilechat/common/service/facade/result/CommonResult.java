/*
 * Serializable result holder with public fields; success starts false, so a result reports failure
 * unless a caller sets it, while resultCode starts at zero and the strings start null.
 */
package com.alipay.mobilechat.common.service.facade.result;

import com.alipay.mobilechat.common.service.facade.model.ToStringObj;

import java.io.Serializable;

/**
 * 通用结果
 * 
 */
public class CommonResult extends ToStringObj implements Serializable {
    public boolean success   = false;

    public int     resultCode;
    public String  resultDesc;
    public String  msgType;
    public String  resultView;
    public String  followAction; //下一处理步骤
    public String  fullPage;

}

/*
 * Reports a pass's claim status, whether it can be applied for, and its relation id.
 */
package com.alipay.kabaoprod.biz.mwallet.pass.result;

import com.alipay.kabaoprod.biz.shared.result.KabaoCommonResult;

import java.io.Serializable;

/**
 * @ClassName: PassStatusResult
 * @Description : 卡的申领状态信息
 */
public class PassStatusResult extends KabaoCommonResult implements Serializable {

    public String status;
    /**
     * Primitive boolean, so it reads false when not set.
     */
    public boolean canApply;

    public String relationId;

}

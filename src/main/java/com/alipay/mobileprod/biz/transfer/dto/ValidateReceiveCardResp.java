/*
 * Serializable result of validating a receiving card, with an optional error dialog and leading
 * button info.
 */
package com.alipay.mobileprod.biz.transfer.dto;

import com.alipay.mobileprod.biz.transfer.model.ErrorDialog;
import com.alipay.mobileprod.biz.transfer.model.SessionButtonVO;
import com.alipay.mobileprod.core.model.BaseRespVO;

import java.io.Serializable;

public class ValidateReceiveCardResp extends BaseRespVO implements Serializable {
    /**
     * Starts permissive: canContinue and success default to true, and showMessage to null, until a
     * response sets them.
     */
    public boolean canContinue = true;
    public ErrorDialog errorDialog;
    public SessionButtonVO leadingInfo;
    public String showMessage = null;
    public boolean success = true;

    /**
     * leadingInfo is not printed; the base class text is appended.
     */
    public String toString() {
        return "ValidateReceiveCardResp{canContinue=" + this.canContinue + ", success=" + this.success + ", showMessage='" + this.showMessage + '\'' + ", errorDialog=" + this.errorDialog + "} " + super.toString();
    }
}

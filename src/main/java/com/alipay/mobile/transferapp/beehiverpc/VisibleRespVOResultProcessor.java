/*
 * Adds display text to the inherited success check: the response memo, or an empty string when the
 * response or its memo is null.
 */
package com.alipay.mobile.transferapp.beehiverpc;

import com.alipay.mobileprod.core.model.BaseRespVO;

public class VisibleRespVOResultProcessor extends BaseRespVOResultProcessor {
    @Override
    public String convertResultText(Object result) {
        BaseRespVO baseRespVO = (BaseRespVO) result;
        if (baseRespVO != null && baseRespVO.memo != null) {
            return baseRespVO.memo;
        } else {
            return "";
        }
    }
}

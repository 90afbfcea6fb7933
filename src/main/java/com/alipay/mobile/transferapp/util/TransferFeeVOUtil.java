package com.alipay.mobile.transferapp.util;

import android.text.TextUtils;

import com.alipay.mobile.beehive.util.Money;
import com.alipay.mobile.transferapp.model.TransferFee;
import com.alipay.mobileprod.biz.transfer.model.FeeVO;

/** Builds the card form's fee model from the fee rules the server sends (FeeVO). */
public class TransferFeeVOUtil {

    /** Missing or unreadable amounts count as zero, missing rates and points as none. */
    public static TransferFee fromFeeVO(FeeVO feeVO) {
        TransferFee fee = new TransferFee();
        fee.feeRate = toDouble(feeVO.feeRate);
        fee.minFee = toMoney(feeVO.minFee);
        fee.availableAmount = toMoney(feeVO.availableAmount);
        fee.pointBalance = (long) toDouble(feeVO.pointBalance);
        fee.pointRate = toDouble(feeVO.pointRate);
        return fee;
    }

    private static Money toMoney(String yuan) {
        try {
            return TextUtils.isEmpty(yuan) ? new Money(0L) : new Money(yuan);
        } catch (Exception e) {
            return new Money(0L);
        }
    }

    private static double toDouble(String value) {
        try {
            return TextUtils.isEmpty(value) ? 0 : Double.parseDouble(value);
        } catch (Exception e) {
            return 0;
        }
    }
}

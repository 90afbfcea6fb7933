package com.alipay.mobile.withdraw.fee;

import com.alipay.mobile.beehive.util.Money;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.withdraw.rpc.result.FeeVO;

/**
 * Works out the fee of a typed amount from the fee rules: no fee when fees are off, left to the
 * server or waived; else the rate on the part above the free amount, at least the minimum charge.
 * The fee rules give no rate of points to money, so no points are exchanged against the fee.
 */
public final class WithdrawFeeVOConvertor {
    private WithdrawFeeVOConvertor() {
    }

    public static WithdrawFee convert(String inputAmount, FeeVO feeVO) {
        WithdrawFee fee = new WithdrawFee();
        fee.withdrawAmount = new Money(inputAmount);
        fee.pointsWithdrawAmount = fee.withdrawAmount;
        Money charged = fee.withdrawAmount.subtract(new Money(feeVO.availableAmount));
        if (feeVO.enableFee && !feeVO.skipClient && !feeVO.immunity && charged.getCent() > 0) {
            double rate = StringUtils.isBlank(feeVO.feeRate) ? 0.0 : Double.parseDouble(feeVO.feeRate);
            fee.feeAmount = WithdrawFeeUtil.calcFee(charged, rate, new Money(feeVO.minChargeAmount));
        }
        fee.pointsFeeAmount = fee.feeAmount;
        return fee;
    }
}

package com.alipay.mobile.withdraw.fee;

import com.alipay.mobile.beehive.util.Money;

/** Fee arithmetic of the withdraw page. */
public final class WithdrawFeeUtil {
    private WithdrawFeeUtil() {
    }

    /** amount times rate, but never below minCharge. */
    public static Money calcFee(Money amount, double feeRate, Money minCharge) {
        Money fee = amount.multiply(feeRate);
        return minCharge != null && fee.compareTo(minCharge) < 0 ? minCharge : fee;
    }
}

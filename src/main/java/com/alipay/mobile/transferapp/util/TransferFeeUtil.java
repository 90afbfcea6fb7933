/*
 * Works out a transfer's fee and writes the result into a TransferFee. applyFeeRules checks free
 * available amount first, then points when both the point balance and rate are positive, and
 * otherwise falls back to a rate fee. calculateFee supplies that rate fee with a minimum. Only the
 * fields for the chosen mode are written.
 */
package com.alipay.mobile.transferapp.util;

import com.alipay.mobile.beehive.util.Money;
import com.alipay.mobile.transferapp.model.TransferFee;

import java.math.BigDecimal;

public class TransferFeeUtil {

    /**
     * Returns amount times percentage, floored at minFee. For example, 100.00 at 0.001 gives 0.10,
     * and with a minFee of 2.00 the result is 2.00.
     */
    public static Money calculateFee(Money amount, double percentage, Money minFee) {
        Money res =  amount.multiply(percentage);
        if (res.compareTo(minFee) >= 0) {
            return res;
        }
        return minFee;
    }

    public static void applyFeeRules(String balance, TransferFee fee) {
        Money amount = new Money(balance);

        // If amount exceeds a positive free allowance, only the excess is charged. For example,
        // allowance 1000 and amount 1500 at rate 0.001 give 0.50, raised to a minFee of 2.00.
        if (fee.availableAmount.getCent() > 0) {
            if (fee.availableAmount.compareTo(amount) < 0) {
                Money res = amount.subtract(fee.availableAmount).multiply(fee.feeRate);
                Money the_fee = res;
                if (the_fee.compareTo(fee.minFee) < 0) {
                    the_fee = fee.minFee;
                }
                fee.feeMode = "FEE_AND_AVAILABLE_AMOUNT";
                fee.feeAmount = the_fee;
                return;
            }

            fee.feeMode = "AVAILABLE_AMOUNT_ONLY";
            return;
        }

        long needPoints = 0;
        if (fee.pointBalance > 0 && fee.pointRate > 0) {

            // A "true" config value builds the BigDecimal from the double itself, whose exact
            // binary value, such as for 0.1, can differ from its string form and change the
            // rounded-down point count.
            boolean fixPointsBug = "true".equals(ConfigManager.getConfigValue("Transfer_Point_Bugfix_Rollback"));

            String pointsRate = String.valueOf(fee.pointRate);
            Money bigMoneyPointsRate = amount.multiply(new BigDecimal(pointsRate), BigDecimal.ROUND_DOWN);
            if (fixPointsBug) {
                bigMoneyPointsRate = amount.multiply(new BigDecimal(fee.pointRate), BigDecimal.ROUND_DOWN);
            }

            BigDecimal bg = bigMoneyPointsRate.getAmount().setScale(0, BigDecimal.ROUND_DOWN);
            needPoints = bg.longValue();

            Money ret = calculateFee(amount, fee.feeRate, fee.minFee);
            if (needPoints >= 1) {
                if (fee.pointBalance >= needPoints) {
                    fee.feeMode = "POINT_ONLY";
                    fee.usedPoints = needPoints;
                    fee.pointDeductAmount = amount;
                    fee.originalFee = ret;
                    return;
                }

                // When points fall short, the balance covers pointBalance / pointRate of the
                // amount, and the rest is charged at feeRate. If that fee is not below the full
                // fee ret, points are not used.
                Money pointsAmount = new Money(fee.pointBalance).divideBy(fee.pointRate);
                Money rest_amount = amount.subtract(pointsAmount);
                Money the_fee = rest_amount.multiplyBy(fee.feeRate);

                if (the_fee.compareTo(fee.minFee) < 0) {
                    the_fee = fee.minFee;
                }

                if (the_fee.compareTo(ret) >= 0) {
                    fee.feeMode = "FEE_ONLY";
                    fee.feeAmount = ret;
                    return;
                }

                fee.feeMode = "POINT_AND_FEE";
                fee.feeAmount = the_fee;
                fee.usedPoints = fee.pointBalance;
                fee.pointDeductAmount = pointsAmount;
                fee.originalFee = ret;
                return;
            }
        }

        fee.feeMode = "FEE_ONLY";
        fee.feeAmount = calculateFee(amount, fee.feeRate, fee.minFee);
    }
}

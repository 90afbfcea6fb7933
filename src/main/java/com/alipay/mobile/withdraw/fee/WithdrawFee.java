package com.alipay.mobile.withdraw.fee;

import com.alipay.mobile.beehive.util.Money;

/**
 * The fee of one withdraw amount, without and with points exchanged against the fee: the fee and
 * the amount that leaves the balance for each, and the points used. All zero for no amount.
 */
public class WithdrawFee {
    public Money feeAmount = new Money();
    public Money withdrawAmount = new Money();
    public Money pointsFeeAmount = new Money();
    public Money pointsWithdrawAmount = new Money();
    public int exchangePoints;
}

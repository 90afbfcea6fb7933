package com.alipay.mobile.transferapp.model;

import com.alipay.mobile.beehive.util.Money;

import java.io.Serializable;

/**
 * The fee of a transfer to a card and how it is paid: the free amount still available, the
 * points the user may spend instead, and what TransferFeeUtil decides (feeMode, the fee, the
 * points used and the amount they cover).
 */
public class TransferFee implements Serializable {
    /** The amount that may still be transferred free of fee. */
    public Money availableAmount;
    public double feeRate;
    public Money minFee;
    /** The user's points, and how many points one yuan of the amount takes. */
    public long pointBalance;
    public double pointRate;
    /** FEE_ONLY, AVAILABLE_AMOUNT_ONLY, FEE_AND_AVAILABLE_AMOUNT, POINT_ONLY or POINT_AND_FEE. */
    public String feeMode;
    public Money feeAmount;
    public Money originalFee;
    public long usedPoints;
    public Money pointDeductAmount;

    /** Clears what TransferFeeUtil decided, so that the rules apply afresh to a new amount. */
    public void reset() {
        feeMode = null;
        feeAmount = null;
        originalFee = null;
        usedPoints = 0;
        pointDeductAmount = null;
    }
}

package com.alipay.android.phone.wealth.tally.interfaces;

/**
 * Switches the month bill between its show types (list, pie) and tally classes.
 */
public interface ISwtichMonthBillType {

    /** Shows the month bill in the show type, for the tally class. */
    void onSwitchBillType(String showType, String tallyClass);

    /** The month bill's tally class changed. */
    void onTallyClassChanged(String tallyClass);
}

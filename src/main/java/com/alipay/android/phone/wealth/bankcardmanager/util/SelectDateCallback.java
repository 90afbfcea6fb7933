package com.alipay.android.phone.wealth.bankcardmanager.util;

/**
 * Told the year and month picked in the card's expiry picker (BankCardUtil.showYearMonthPicker,
 * bindDatePicker): the year as its last two digits, the month as two digits, as the card shows them.
 */
public interface SelectDateCallback {

    void onSelectDate(String year, String month);
}

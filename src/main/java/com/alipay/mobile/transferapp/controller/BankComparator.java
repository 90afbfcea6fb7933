package com.alipay.mobile.transferapp.controller;

import com.alipay.mobile.common.utils.ChineseToPy;
import com.alipay.transfer.model.BankSelectItem;

import java.util.Comparator;

/**
 * Orders the bank picker's list by the letter each bank's name is filed under, so that every
 * letter forms one run; banks of one letter keep the server's order.
 */
public class BankComparator implements Comparator<BankSelectItem> {
    @Override
    public int compare(BankSelectItem a, BankSelectItem b) {
        int byLetter = letter(a).compareTo(letter(b));
        return byLetter != 0 ? byLetter : Integer.compare(a.index, b.index);
    }

    private static String letter(BankSelectItem item) {
        return item.bankName == null ? "" : ChineseToPy.getSinglePy(item.bankName);
    }
}

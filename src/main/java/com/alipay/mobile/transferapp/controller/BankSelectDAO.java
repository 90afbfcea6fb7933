package com.alipay.mobile.transferapp.controller;

import com.alipay.mobile.common.utils.ChineseToPy;
import com.alipay.transfer.model.BankSelectItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The bank picker's search. */
public class BankSelectDAO {

    /**
     * The banks whose name or short name contains the text (case ignored), or, for a single
     * letter, whose name is filed under that letter; in the order of the given list.
     */
    public static List<BankSelectItem> search(String text, List<BankSelectItem> banks) {
        List<BankSelectItem> result = new ArrayList<BankSelectItem>();
        if (text == null || banks == null) {
            return result;
        }
        String key = text.toUpperCase(Locale.ENGLISH);
        for (BankSelectItem bank : banks) {
            String name = bank.bankName == null ? "" : bank.bankName.toUpperCase(Locale.ENGLISH);
            String shortName = bank.shortName == null ? "" : bank.shortName.toUpperCase(Locale.ENGLISH);
            if (name.contains(key) || shortName.contains(key)
                    || (key.length() == 1 && key.equals(ChineseToPy.getSinglePy(bank.bankName)))) {
                result.add(bank);
            }
        }
        return result;
    }
}

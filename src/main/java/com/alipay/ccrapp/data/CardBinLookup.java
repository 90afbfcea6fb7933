package com.alipay.ccrapp.data;

import android.content.Context;

import com.alipay.mobileprod.biz.shared.ccr.domain.CCRBankAndCardBin;

/** Finds the bank of a card number by its prefix (bin). */
public interface CardBinLookup {
    /** Reads the known bins; done off the main thread. */
    void load(Context context);

    /** The bin entry the card number starts with, or null. */
    CCRBankAndCardBin findCardBin(String cardNumber);
}

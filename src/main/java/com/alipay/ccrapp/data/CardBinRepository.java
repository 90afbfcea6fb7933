package com.alipay.ccrapp.data;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.ccrapp.util.BankCardUtils;
import com.alipay.ccrapp.util.ErrorLogger;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobileprod.biz.shared.ccr.domain.CCRBankAndCardBin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The bins of the app's assets (BankCardUtils.loadCardBins), read once. A lookup before load
 * reads them with the application context. The longest bin the number starts with wins.
 */
public final class CardBinRepository implements CardBinLookup {
    private static CardBinRepository instance;
    private List<CCRBankAndCardBin> bins;

    private CardBinRepository() {
    }

    public static synchronized CardBinRepository getInstance() {
        if (instance == null) {
            instance = new CardBinRepository();
        }
        return instance;
    }

    @Override
    public synchronized void load(Context context) {
        if (bins != null) {
            return;
        }
        try {
            bins = BankCardUtils.loadCardBins(context);
        } catch (IOException e) {
            ErrorLogger.logException(e);
            bins = new ArrayList<CCRBankAndCardBin>();
        }
    }

    @Override
    public CCRBankAndCardBin findCardBin(String cardNumber) {
        if (TextUtils.isEmpty(cardNumber)) {
            return null;
        }
        load(LauncherApplicationAgent.getInstance().getApplicationContext());
        CCRBankAndCardBin found = null;
        for (CCRBankAndCardBin bin : bins) {
            if (!TextUtils.isEmpty(bin.bin) && cardNumber.startsWith(bin.bin)
                    && (found == null || bin.bin.length() > found.bin.length())) {
                found = bin;
            }
        }
        return found;
    }
}

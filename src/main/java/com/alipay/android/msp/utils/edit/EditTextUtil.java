package com.alipay.android.msp.utils.edit;

import java.util.HashMap;
import java.util.Map;

/**
 * What the user typed into the cashier's secure inputs, kept by business (biz id) until the page
 * takes it or clears it.
 */
public class EditTextUtil {

    private final Map<Integer, String> mTexts = new HashMap<Integer, String>();

    public synchronized void setText(int bizId, String text) {
        mTexts.put(bizId, text);
    }

    public synchronized String getText(int bizId) {
        return mTexts.get(bizId);
    }

    /** Clears what was typed for the business. */
    public synchronized void clear(int bizId) {
        mTexts.remove(bizId);
    }
}

package com.alipay.android.msp.utils.edit;

/** Holds the one {@link EditTextUtil} of the process. */
public class EditTextManager {

    private static final EditTextUtil EDIT_TEXT_UTIL = new EditTextUtil();

    public static EditTextUtil getEditTextUtils() {
        return EDIT_TEXT_UTIL;
    }
}

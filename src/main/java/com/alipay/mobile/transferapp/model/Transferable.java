package com.alipay.mobile.transferapp.model;

import java.io.Serializable;

/**
 * What a transfer goes to: an account, a card, a mobile number or an overseas account. A history
 * row shows its display text under the payee's name; a target of no known kind shows none.
 */
public class Transferable implements Serializable {

    /** The target as the lists name it; none for a target of no known kind. */
    public String getDisplayName() {
        return null;
    }

    /** The text shown under the payee's name in the history list. */
    public String getDisplayText() {
        return getDisplayName();
    }
}

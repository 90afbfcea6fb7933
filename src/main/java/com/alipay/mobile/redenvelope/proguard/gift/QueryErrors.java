/*
 * Holds the error description left by the latest failed receive or send page query; both fields
 * start null.
 */
package com.alipay.mobile.redenvelope.proguard.gift;

import com.alipay.instantrun.ChangeQuickRedirect;

public final class QueryErrors {
    public static ChangeQuickRedirect redirectTarget;
    public String receiveError;
    public String sendError;

    public QueryErrors() {
        super();
        this.receiveError = null;
        this.sendError = null;
    }
}

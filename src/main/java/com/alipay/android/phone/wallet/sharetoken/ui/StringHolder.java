/*
 * Mutable holder of a single public string field, content, which starts as null.
 */
package com.alipay.android.phone.wallet.sharetoken.ui;

public final class StringHolder {
    public String content;
}

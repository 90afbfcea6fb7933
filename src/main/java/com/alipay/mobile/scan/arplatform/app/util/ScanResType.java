/*
 * Holds the two-letter string codes for four kinds of scan result.
 */
package com.alipay.mobile.scan.arplatform.app.util;

public interface ScanResType {
    String BLESS_CARD = "BC";
    String HINT_DIALOG = "HD";
    String JUMP_URL = "JU";
    String LUCKY_CARD = "LC";
}

package com.alipay.mobile.mascanengine;

import com.alipay.mobile.bqcscanservice.BQCScanResult;

/**
 * One code read by the code engine.
 */
public class MaScanResult extends BQCScanResult {
    public MaScanType type;
    public String text;
    /** The character set the text was read in, or null if not known. */
    public String charset;
    /** The QR error correction level (0 L, 1 M, 2 Q, 3 H), -1 for other codes. */
    public int ecLevel = -1;
    public int bitErrors;
    /** The QR version, 0 where not known. */
    public int version;

    @Override
    public String toString() {
        return "MaScanResult{type=" + type + ", text=" + text + "}";
    }
}

package com.alipay.mobile.mascanengine;

/**
 * The kinds of code the code engine tells apart.
 */
public enum MaScanType {
    /** A QR code. */
    QR,
    /** A product bar code (EAN/UPC). */
    PRODUCT,
    /** Another one-dimensional bar code (waybills ...). */
    EXPRESS,
    /** A medicine supervision bar code. */
    MEDICINE,
    /** A Data Matrix code. */
    DM,
    /** A PDF417 code. */
    PDF417,
    /** An anti-fake QR code. */
    TB_ANTI_FAKE,
    /** An AR code. */
    ARCODE
}

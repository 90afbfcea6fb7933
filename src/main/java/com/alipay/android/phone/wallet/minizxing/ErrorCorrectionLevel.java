package com.alipay.android.phone.wallet.minizxing;

/** A QR code's error correction level, with its two-bit code of the QR format information. */
public enum ErrorCorrectionLevel {
    /** ~7% of codewords can be restored */
    L(0x01),
    /** ~15% */
    M(0x00),
    /** ~25% */
    Q(0x03),
    /** ~30% */
    H(0x02);

    private static final ErrorCorrectionLevel[] FOR_BITS = {M, L, H, Q};

    private final int bits;

    ErrorCorrectionLevel(int bits) {
        this.bits = bits;
    }

    public int getBits() {
        return bits;
    }

    /** The level of the given two bits. */
    public static ErrorCorrectionLevel forBits(int bits) {
        if (bits < 0 || bits >= FOR_BITS.length) {
            throw new IllegalArgumentException();
        }
        return FOR_BITS[bits];
    }
}

package com.alipay.android.hackbyte;

/**
 * An empty class in a separate dex that classes refer to, so that the runtime does not mark them
 * pre-verified and a hot patch may still replace them. It holds nothing.
 */
public class ClassVerifier {
}

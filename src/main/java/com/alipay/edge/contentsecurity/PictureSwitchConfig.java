/*
 * Holds the OCR, sample and upload ratios, each starting at 0.
 */
package com.alipay.edge.contentsecurity;

final class PictureSwitchConfig {
    int ocrRatio = 0;
    int sampleRatio = 0;
    int uploadRatio = 0;

    PictureSwitchConfig() {
    }
}

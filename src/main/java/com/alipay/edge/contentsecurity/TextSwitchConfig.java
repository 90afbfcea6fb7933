/*
 * Holds the four text ratios, each starting at 0, and the JSON keys under which
 * EdgeTextDetectorImpl reads them.
 */
package com.alipay.edge.contentsecurity;

final class TextSwitchConfig {
    static String keywordKey = "kw";
    static String watermarkKey = "wm";
    static String sampleKey = "sample";
    static String uploadKey = "upload";

    int keywordRatio = 0;
    int watermarkRatio = 0;
    int sampleRatio = 0;
    int uploadRatio = 0;

    TextSwitchConfig() {
    }
}

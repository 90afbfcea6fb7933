package com.ant.phone.xmedia.params;

import java.util.Arrays;

/**
 * One text box of the EAST OCR: its text, the confidence, and the box's four corners (x, y in
 * turn) as fractions of the region of interest.
 */
public class XMediaOcrEastResult extends XMediaResult {
    public String ocrResult;
    public float ocrConf;
    public float[] boxCoord;

    @Override
    public String toString() {
        return "XMediaOcrEastResult{ocrResult=" + ocrResult + ", ocrConf=" + ocrConf
                + ", boxCoord=" + Arrays.toString(boxCoord) + '}';
    }
}

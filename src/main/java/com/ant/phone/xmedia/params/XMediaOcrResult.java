package com.ant.phone.xmedia.params;

/**
 * A text the OCR mode read, with the text area (thumbnail) and the region of interest as ARGB
 * pixels, and the cropped region.
 */
public class XMediaOcrResult extends XMediaResult {
    public String ocrResult;
    public int[] argb;
    public int thumbnailWidth;
    public int thumbnailHeight;
    public int[] roiArgb;
    public int roiWidth;
    public int roiHeight;
    public int[] cropRoiArgb;
    public int cropRoiWidth;
    public int cropRoiHeight;

    @Override
    public String toString() {
        return "XMediaOcrResult{ocrResult=" + ocrResult + ", thumbnail=" + thumbnailWidth + "x" + thumbnailHeight
                + ", roi=" + roiWidth + "x" + roiHeight + "}";
    }
}

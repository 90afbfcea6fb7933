package com.ant.phone.xmedia.ocr;

/**
 * What the native OCR engine gives back for one frame (OcrWrapper's ocrRecognize fills it): a
 * return code (0 for success), the recognized text, and the images it cut, as ARGB pixels with
 * their sizes: the thumbnail of the label, the region of interest and the cropped region.
 */
public class OcrResult {
    public int retCode;
    public String recognizeResult;
    public int[] argb;
    public int thumbnailWidth;
    public int thumbnailHeight;
    public int[] roiargb;
    public int roiWidth;
    public int roiHeight;
    public int[] cropRoiArgb;
    public int cropRoiWidth;
    public int cropRoiHeight;
}

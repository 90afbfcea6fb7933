package com.ant.phone.xmedia.ocr;

/**
 * One text box the native EAST OCR engine found in a frame (OcrWrapper's ocrRecognizeEast gives an
 * array of them): the recognized text, its confidence, and the box's four corners as eight values,
 * x and y in turn, in pixels of the region of interest.
 */
public class OcrEastResult {
    public String recognizeResult;
    public float recognizeConf;
    public float[] boxCoord;
}

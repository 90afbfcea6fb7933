/*
 * Static factory that builds a new detector on every call, with nothing cached, so each caller
 * owns its own instance and state. OCR and white-model detectors share the EdgeXnnDetector type.
 */
package com.alipay.edge.contentsecurity;

public class EdgeDetectorFactory {
    public static EdgeTextDetector createTextDetector() {
        return new EdgeTextDetectorImpl();
    }

    public static EdgePictureDetector createPictureDetector() {
        return new EdgePictureDetectorImpl();
    }

    public static EdgeKeywordDetector createKeywordDetector() {
        return new EdgeKeywordDetectorImpl();
    }

    public static EdgeXnnDetector createOcrDetector() {
        return new EdgeXnnOcrDetector();
    }

    public static EdgeXnnDetector createWhiteModelDetector() {
        return new EdgeXnnWhiteModelDetector();
    }
}

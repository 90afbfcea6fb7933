/*
 * Scan modes; ArYearFaceTrackController branches on FACE_YEAR and FACE_YEAR_WITH_GESTURE.
 */
package com.alipay.mobile.scan.arplatform.app.face;

public enum FaceMode {

    FACE_NORMAL,                // 普通人脸
    FACE_YEAR,                  // 年味模式，不需要检测手势
    FACE_YEAR_WITH_GESTURE,     // 年味带手势模式，需要检测手势

    ;
}

package com.drabelio.android.phone.zdoc.ui;

/**
 * The steps of the capture screen: scanning or taking a photo, the user checking the photo, the
 * upload and its end, and an alert over any of them.
 */
public enum UIState {
    CAPTURE,
    USER_CONFIRM,
    UPLOADING,
    UPLOAD_END_SUCCESS,
    UPLOAD_END_FAIL,
    ALERT
}

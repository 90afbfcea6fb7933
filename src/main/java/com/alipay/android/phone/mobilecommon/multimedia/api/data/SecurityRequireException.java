package com.alipay.android.phone.mobilecommon.multimedia.api.data;

/** Thrown when a media task needs a permission (the microphone, the camera) that the app lacks. */
public class SecurityRequireException extends RuntimeException {
    public SecurityRequireException(String message) {
        super(message);
    }

    public SecurityRequireException(String message, Throwable cause) {
        super(message, cause);
    }
}

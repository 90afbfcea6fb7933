package com.alipay.android.phone.track;

/**
 * Told of what a recognizer found (the smile recognizer: "smileFound", with no data).
 */
public interface DetectEventListener {
    void onDetectEvent(String eventName, String data);
}

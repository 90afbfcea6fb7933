package com.alipay.android.app.birdnest;

import com.alipay.birdnest.api.BirdNestEngine;

import java.util.Map;

/** Told the state of each template that a preload asked for. */
public interface PreloadResultCallback {
    void callback(Map<String, BirdNestEngine.TemplateStatus> status);
}

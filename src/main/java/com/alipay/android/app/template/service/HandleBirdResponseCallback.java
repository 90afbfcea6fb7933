package com.alipay.android.app.template.service;

import com.alipay.birdnest.api.BirdNestEngine;

import java.util.Map;

/** Gets the state of each template (by id) once templates are loaded. */
public interface HandleBirdResponseCallback {
    void callback(Map<String, BirdNestEngine.TemplateStatus> status);
}

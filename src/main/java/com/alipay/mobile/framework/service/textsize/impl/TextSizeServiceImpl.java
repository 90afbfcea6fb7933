package com.alipay.mobile.framework.service.textsize.impl;

import android.content.Context;
import android.os.Bundle;

import com.alipay.mobile.framework.service.textsize.TextSizeService;

/** Keeps the gear in the preferences file "TextSize" (standard until the user chooses). */
public class TextSizeServiceImpl extends TextSizeService {

    private static final String PREFS = "TextSize";
    private static final String KEY_GEAR = "sizeGear";
    private static final float[] SCALES = {0.875f, 1.0f, 1.125f, 1.25f, 1.375f};

    @Override
    protected void onCreate(Bundle params) {
    }

    @Override
    protected void onDestroy(Bundle params) {
    }

    @Override
    public int getSizeGear() {
        return getMicroApplicationContext().getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getInt(KEY_GEAR, GEAR_STANDARD);
    }

    @Override
    public void setSizeGear(int gear) {
        int clamped = Math.max(0, Math.min(SCALES.length - 1, gear));
        getMicroApplicationContext().getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .edit().putInt(KEY_GEAR, clamped).apply();
    }

    @Override
    public float getScaleByGear(int gear) {
        return gear >= 0 && gear < SCALES.length ? SCALES[gear] : 1.0f;
    }
}

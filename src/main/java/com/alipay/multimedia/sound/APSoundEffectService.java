package com.alipay.multimedia.sound;

import android.content.Context;
import android.os.Bundle;

import com.alipay.mobile.framework.service.ext.ExternalService;

/** Makes the short sound effects (clicks, send, play end ...) of raw resources. */
public class APSoundEffectService extends ExternalService {

    @Override
    protected void onCreate(Bundle bundle) {
    }

    @Override
    protected void onDestroy(Bundle bundle) {
    }

    public SoundEffect create(Context context, int rawResId) {
        return context == null || rawResId == 0 ? null : new SoundEffect(context, rawResId);
    }
}

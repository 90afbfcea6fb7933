package com.alibaba.coin.module;

import android.content.Context;
import android.media.AudioManager;

/**
 * Reads and sets the volume of an audio stream, as a step or as a share of its maximum.
 */
final class VolumeController {
    private static VolumeController instance;
    private final AudioManager audioManager;

    private VolumeController(Context context) {
        this.audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    static synchronized VolumeController getInstance(Context context) {
        if (instance == null) {
            instance = new VolumeController(context);
        }
        return instance;
    }

    int getStreamVolume(int stream) {
        return audioManager.getStreamVolume(stream);
    }

    void setStreamVolumeInt(int stream, int volume) {
        audioManager.setStreamVolume(stream, volume, 0);
    }

    void setStreamVolumeFloat(int stream, float share) {
        setStreamVolumeInt(stream, Math.round(audioManager.getStreamMaxVolume(stream) * share));
    }
}

package com.alipay.multimedia.sound;

import android.content.Context;
import android.media.MediaPlayer;

/** A short sound of the app's raw resources, played on demand. */
public class SoundEffect {
    private final Context context;
    private final int rawResId;

    SoundEffect(Context context, int rawResId) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.rawResId = rawResId;
    }

    /** Plays the sound once; a sound that can't be played is skipped. */
    public void play() {
        try {
            MediaPlayer player = MediaPlayer.create(context, rawResId);
            if (player == null) {
                return;
            }
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            player.start();
        } catch (Exception e) {
            // no sound
        }
    }
}

package com.alipay.mobile.security.faceauth.model.media;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.alipay.mobile.security.bio.utils.BioLog;

/** The media service over a MediaPlayer on the app's assets; a muted service plays nothing. */
public class MediaOperator implements MediaService {

    private final Context context;
    private MediaPlayer player;
    private boolean mute;

    public MediaOperator(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public synchronized int play(String asset) {
        stop();
        if (mute) {
            return 0;
        }
        try (AssetFileDescriptor fd = context.getAssets().openFd(asset)) {
            player = new MediaPlayer();
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            player.prepare();
            player.start();
            return player.getDuration();
        } catch (Exception e) {
            BioLog.e(e.toString());
            stop();
            return 0;
        }
    }

    @Override
    public void playInSync(String asset) {
        int duration = play(asset);
        try {
            Thread.sleep(Math.max(0, duration));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public synchronized void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public boolean isMute() {
        return mute;
    }

    @Override
    public void setMute(boolean mute) {
        this.mute = mute;
    }

    @Override
    public void destroy() {
        stop();
    }
}

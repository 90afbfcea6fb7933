package com.youku.uplayer;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Map;

/**
 * The player's gate to a media player: the native player (uplayer) where the device has it, else
 * the system's {@link MediaPlayer}. The native player library is not part of this build, so the
 * proxy always drives the system player; no device is taken to decode the super (HD2) or 1080
 * (HD3) streams, and the player then picks a lower quality. What only the native player knows
 * (ads, subtitles, preloads, clipping, the network and CPU figures, its tuning properties) is not
 * done: those settings are taken and have no effect, and their listeners are never called.
 */
public class MediaPlayerProxy {

    private final MediaPlayer player = new MediaPlayer();
    private boolean released;
    /** Where the picture goes and whether it loops: a reset player forgets them. */
    private SurfaceHolder holder;
    private Surface surface;
    private boolean loop;

    /**
     * @param useUplayer whether the caller asks for the native player; without its library the
     *                   system player is used either way
     */
    public MediaPlayerProxy(boolean useUplayer) {
    }

    /** Whether the device plays 1080 streams with the native player. */
    public static boolean isHD3Supported() {
        return false;
    }

    /** Whether the device plays super-definition streams with the native player. */
    public static boolean isHD2Supported() {
        return false;
    }

    /** Whether the native player can run on this device: not without its library. */
    public static boolean isUplayerSupported() {
        return false;
    }

    /** Whether this proxy drives the native player rather than the system one. */
    public boolean isUsingUMediaplayer() {
        return false;
    }

    public boolean isReleased() {
        return released;
    }

    public void setDataSource(String path) throws IOException {
        player.setDataSource(path);
    }

    /** Plays another source in place of the current one. */
    public void switchDataSource(String path) throws IOException {
        player.reset();
        if (surface != null) {
            player.setSurface(surface);
        } else if (holder != null) {
            player.setDisplay(holder);
        }
        player.setLooping(loop);
        player.setDataSource(path);
        player.prepareAsync();
    }

    public void prepareAsync() {
        player.prepareAsync();
    }

    public void start() {
        player.start();
    }

    public void pause() {
        player.pause();
    }

    public void stop() {
        player.stop();
    }

    public void seekTo(int msec) {
        player.seekTo(msec);
    }

    public void release() {
        released = true;
        player.release();
    }

    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public int getDuration() {
        return player.getDuration();
    }

    public void setDisplay(SurfaceHolder holder) {
        this.holder = holder;
        player.setDisplay(holder);
    }

    public void setTextureViewSurface(Surface surface) {
        this.surface = surface;
        player.setSurface(surface);
    }

    public void setAudioStreamType(int streamType) {
        player.setAudioStreamType(streamType);
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        player.setScreenOnWhilePlaying(screenOn);
    }

    public void setIsLoopPlay(boolean loop) {
        this.loop = loop;
        player.setLooping(loop);
    }

    /** 0 mutes the sound, any other mode plays it. */
    public void enableVoice(int mode) {
        float volume = mode == 0 ? 0f : 1f;
        player.setVolume(volume, volume);
    }

    /** The system player takes a speed from Android 6.0 on; before that it plays at 1x. */
    public void setPlaySpeed(double speed) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        PlaybackParams params = player.getPlaybackParams();
        player.setPlaybackParams(params.setSpeed((float) speed));
    }

    /** The proxy's prepared callback hands the proxy itself to the listener. */
    public void setOnPreparedListener(final OnPreparedListener listener) {
        player.setOnPreparedListener(listener == null ? null : new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                listener.onPrepared(MediaPlayerProxy.this);
            }
        });
    }

    public void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener listener) {
        player.setOnVideoSizeChangedListener(listener);
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        player.setOnCompletionListener(listener);
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        player.setOnErrorListener(listener);
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
        player.setOnBufferingUpdateListener(listener);
    }

    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener listener) {
        player.setOnSeekCompleteListener(listener);
    }

    /** The system player's info events, with no percent, data or speed. */
    public void setOnInfoListener(final OnInfoListener listener) {
        player.setOnInfoListener(listener == null ? null : new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                listener.onInfo(what, extra, 0, null, 0L);
                return true;
            }
        });
    }

    /* Settings and listeners of the native player: the system player has none of them. */

    public void setOnRealVideoCompletionListener(OnRealVideoCompletionListener listener) {
    }

    public void setOnScreenShotFinishListener(OnScreenShotFinishListener listener) {
    }

    public void setOnCombineVideoListener(OnCombineVideoListener listener) {
    }

    public void setOnADPlayListener(OnADPlayListener listener) {
    }

    public void setOnPostADPlayListener(OnPostADPlayListener listener) {
    }

    public void setOnMidADPlayListener(OnMidADPlayListener listener) {
    }

    public void setOnNetworkErrorListener(OnNetworkErrorListener listener) {
    }

    public void setOnADCountListener(OnADCountListener listener) {
    }

    public void setOnNetworkSpeedListener(OnNetworkSpeedListener listener) {
    }

    public void setOnNetworkSpeedPerMinute(OnNetworkSpeedPerMinute listener) {
    }

    public void setOnBufferPercentUpdateListener(OnBufferPercentUpdateListener listener) {
    }

    public void setOnIsInitialListener(OnIsInitialListener listener) {
    }

    public void setOnRealVideoStartListener(OnRealVideoStartListener listener) {
    }

    public void setOnLodingStatusListener(OnLoadingStatusListener listener) {
    }

    public void setmOnLodingStatusListenerNoTrack(OnLoadingStatusListenerNoTrack listener) {
    }

    public void setOnCurrentPositionUpdateListener(OnCurrentPositionUpdateListener listener) {
    }

    public void setOnVideoIndexUpdateListener(OnVideoIndexUpdateListener listener) {
    }

    public void setOnVideoCurrentIndexUpdateListener(OnVideoCurrentIndexUpdateListener listener) {
    }

    public void setOnCdnSwitchListener(OnCdnSwitchListener listener) {
    }

    public void setOnVideoRealIpUpdateListener(OnVideoRealIpUpdateListener listener) {
    }

    public void setOnTimeoutListener(OnTimeoutListener listener) {
    }

    public void setOnPreLoadPlayListener(OnPreLoadPlayListener listener) {
    }

    public void setOnHwDecodeErrorListener(OnHwDecodeErrorListener listener) {
    }

    public void setOnConnectDelayListener(OnConnectDelayListener listener) {
    }

    public void setOnHttp302DelayListener(OnHttp302DelayListener listener) {
    }

    public void setOnQualityChangeListener(OnQualityChangeListener listener) {
    }

    public void setOnDropVideoFramesListener(OnDropVideoFramesListener listener) {
    }

    public void setmOnNativeShotDownListener(OnNativeShotDownListener listener) {
    }

    public void setOnCpuUsageListener(OnCpuUsageListener listener) {
    }

    public void setOnSliceUpdateListener(OnSliceUpdateListener listener) {
    }

    public void setOnSubtitleListener(OnSubtitleListener listener) {
    }

    public void setPositionFrequency(String frequency) {
    }

    public void setPlayerTimeoutProperty(Map<Integer, String> properties) {
    }

    public void setPropertyMap(Map<Integer, String> properties) {
    }

    public void setUseAliPlayer(boolean use) {
    }

    public void setPursueVideoFrameType(int type) {
    }

    public void setLiveBufferProperty(String beforePlay, String playing) {
    }

    public void setStremType(int streamType) {
    }

    public void setCopyright_key_client(String key) {
    }

    public void setFirstSubtitleUrl(String url) {
    }

    public void setSecondSubtitleUrl(String url) {
    }

    public void setHLS(boolean hls) {
    }

    public void setDRM(boolean drm) {
    }

    public void setHardwareDecode(boolean hardwareDecode) {
    }

    public void setMidADDataSource(String path) {
    }

    public void prepareMidAD() {
    }

    public void addPostADUrl(String url, double duration, int retry) {
    }

    public void closePreloadDataSource(int id) {
    }

    public void setVideoRendCutMode(int mode, float ratioY, float ratioX) {
    }

    public void setLaifengTSMode(boolean enabled) {
    }

    public void switchPlayerMode(int mode, int param) {
    }
}

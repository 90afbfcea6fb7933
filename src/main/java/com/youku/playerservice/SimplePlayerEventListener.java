/*
 * Implements every PlayEventListener callback with an empty body, so a subclass only overrides the
 * events it cares about. Methods that return a boolean return false and do nothing else, and no
 * state is kept.
 */
package com.youku.playerservice;

import android.media.MediaPlayer;

import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.error.VideoRequestError;
import com.youku.uplayer.AssSubtitle;

public class SimplePlayerEventListener implements PlayEventListener {

    /**
     * The extended error callback, with a code and an info object, is ignored here. The
     * three-argument MediaPlayer form is separate.
     */
    @Override
    public void onError(MediaPlayer mediaPlayer, int what, int extra, int code, Object info) {

    }

    @Override
    public void onRealVideoCompletion() {

    }

    @Override
    public void onSubtitleUpdate(AssSubtitle assSubtitle) {

    }

    @Override
    public void onStartLoading() {

    }

    /**
     * The two loading overloads differ only in the position argument, and both are empty here.
     */
    @Override
    public void onEndLoading(Object position) {

    }

    @Override
    public void onStartLoading(Object position) {

    }

    @Override
    public void onPreviewChange(Object info) {

    }

    @Override
    public void onTimeOut() {

    }

    @Override
    public void onScreenShotError(int errorCode) {

    }

    @Override
    public void onPreviewEnd() {

    }

    @Override
    public void onPreparing() {

    }

    @Override
    public void onVideoInfoReady(SdkVideoInfo sdkVideoInfo) {

    }

    @Override
    public void onVideoRequestError(VideoRequestError error) {

    }

    /**
     * Returns false, as does every ad start and end hook in this class.
     */
    @Override
    public boolean onStartPlayAD(int index) {

        return false;
    }

    @Override
    public void onPlaybackStart() {

    }

    @Override
    public boolean onEndPlayAD(int index) {

        return false;
    }

    @Override
    public void onNotifyChangeVideoQuality() {

    }

    @Override
    public boolean onStartPlayMidAD(int index) {

        return false;
    }

    @Override
    public void onQualityChangeSuccess() {

    }

    @Override
    public void onLoadingMidADStart() {

    }

    @Override
    public boolean onEndPlayMidAD(int index) {

        return false;
    }

    @Override
    public boolean onStartPlayPostAD(int index) {

        return false;
    }

    @Override
    public boolean onEndPlayPostAD(int index) {

        return false;
    }

    @Override
    public void onPlaybackReset() {

    }

    @Override
    public void onCountUpdate(int count) {

    }

    /**
     * Position and buffered amount arrive together and are dropped here.
     */
    @Override
    public void onCurrentPositionUpdate(int position, int buffered) {

    }

    @Override
    public void onRealVideoStart() {

    }

    @Override
    public void onCombineVideoFinish() {

    }

    @Override
    public void onQualitySmoothChangeFail() {

    }

    /**
     * Declared final, like onBufferEnd, onSeekStart and onSeekEnd, so subclasses cannot override
     * these four.
     */
    @Override
    public final void onBufferStart() {

    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
    }

    @Override
    public final void onBufferEnd() {

    }

    @Override
    public void onScreenShotProgress(int progress) {

    }

    @Override
    public void onSpeedUpdate(int speed) {

    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {

    }

    @Override
    public void onPlaybackPause() {

    }

    /**
     * Returning false tells MediaPlayer the error was not handled, so under Android's contract it
     * goes on to call the completion listener.
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {

        return false;
    }

    @Override
    public final void onSeekEnd() {

    }

    @Override
    public final void onSeekStart() {

    }

    @Override
    public void onPlaybackStop() {

    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {

    }

    @Override
    public void onPlaybackResume() {

    }

    @Override
    public void onPlaybackRelease() {

    }

    @Override
    public void onVideoSliceStart(int slice, int position) {

    }

    @Override
    public void onVideoSliceEnd(int slice, int position) {

    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {

    }

    @Override
    public void onCombineError(int errorCode) {

    }

    @Override
    public void onCombineProgress(int progress) {

    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {

    }

    @Override
    public void onScreenShotFinished() {

    }

    /**
     * Both heartbeat callbacks are empty here.
     */
    @Override
    public void onHeartbeat() {
    }

    @Override
    public void onFastHeartbeat() {
    }
}

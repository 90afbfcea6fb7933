package com.alipay.mobile.beehive.video.listeners;

import android.os.Bundle;

/** Hears a video player's states and events. */
public interface IStateInfoListener {
    default void onInited() {
    }

    default void onPrepared(Bundle bundle) {
    }

    default void onPlaying() {
    }

    default void onRealVideoStart() {
    }

    default void onPaused() {
    }

    default void onStopped() {
    }

    default void onReleased() {
    }

    default void onCompletion(Bundle bundle) {
    }

    default void onError(int code, String msg, Bundle bundle) {
    }

    default void onInfo(int what, String info, Bundle bundle) {
    }

    default void onBufferingStart() {
    }

    default void onBufferingComplete(Bundle bundle) {
    }

    default void onSeekStart() {
    }

    default void onSeekComplete(Bundle bundle) {
    }

    default void onProgressUpdate(long current, long total) {
    }

    default void onVideoSizeChanged(int width, int height, Bundle bundle) {
    }

    default void onVideoFileSizeChanged(long size) {
    }
}

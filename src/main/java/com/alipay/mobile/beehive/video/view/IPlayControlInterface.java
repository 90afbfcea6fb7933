package com.alipay.mobile.beehive.video.view;

import android.graphics.Point;
import android.os.Bundle;

/**
 * A video player's controls (play state, sound, progress, showing and hiding) and the listeners
 * they tell: seeking, the buttons, gestures on the video, and the controls' visibility. The
 * control views implement what they show; the rest does nothing.
 */
public interface IPlayControlInterface {

    /** Hears the user seek with the controls. */
    interface ISeekOperListener {
        default void onSeekStart() {
        }

        default void onSeeking(long position) {
        }

        default void onSeekEnd(long position) {
        }
    }

    /** Hears the controls' buttons. */
    interface IOperListener {
        void onBackClicked();

        default void onPlayClicked(boolean toPlay) {
        }

        default void onMuteClicked(boolean toMute) {
        }

        default void onFullScreenClicked(boolean toFullScreen) {
        }
    }

    /** Hears gestures on the video: a tap, and a scroll (direction 1 sideways, -1 up or down). */
    interface IGestureListener {
        void onClick(Point point);

        void onScrollStart(int direction);

        void onScroll(int direction, int offset, Point downPoint, int hDiff, int vDiff);

        void onScrollEnd();
    }

    /** Hears the controls shown or hidden. */
    interface IVisibleListener {
        void onVisibilityChanged(boolean visible);
    }

    /** The layout the control view inflates. */
    int getLayoutId();

    default boolean isPlaying() {
        return false;
    }

    default void setPlaying(boolean isPlaying) {
    }

    default void stopPlaying() {
    }

    default void setMute(boolean mute) {
    }

    default boolean isMute() {
        return false;
    }

    default void setInitParams(Bundle bundle) {
    }

    default void setSeekListener(ISeekOperListener listener) {
    }

    default void setOperListener(IOperListener listener) {
    }

    default void setGestureListener(IGestureListener listener) {
    }

    default void updateProgress(long curPosition, long duration) {
    }

    default void updateProgress(long duration, long currentPosition, int percent) {
    }

    default void updateProgress(long duration, long currentPosition, long secondaryPosition, int percent) {
    }

    default void setIsSeeking(boolean isSeeking) {
    }

    default void showControl(boolean autoHide, boolean noAnim) {
    }

    default void showControl(boolean autoHide, long showDuration, boolean noAnim) {
    }

    default void hideControl(boolean noAnim) {
    }

    default void showOrHideControl(boolean shown, boolean noAnim) {
    }

    default void showOrHideControl(boolean shown, long showDuration, boolean noAnim) {
    }

    default void releaseControl() {
    }
}

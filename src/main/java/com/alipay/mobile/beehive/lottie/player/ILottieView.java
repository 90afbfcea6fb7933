/*
 * Playback contract for a Lottie player, covering start and stop control, seeking, speed, limiting
 * playback to a progress or frame range, falling back to a placeholder, and reporting duration.
 */
package com.alipay.mobile.beehive.lottie.player;

/**
 * lottie播放器的抽象接口
 */
public interface ILottieView {


    void pause();

    void stop();

    void play();

    void goToAndPlay(float progress);

    void goToAndStop(float startProgress);

    void setSpeed(float speed);

    void playFromMinToMaxProgress(float minProgress, float maxProgress);

    void playFromMinToMaxFrame(int minStartFrame, int minStopFrame);

    void downgradeToPlaceholder();

    long getDuration();
}

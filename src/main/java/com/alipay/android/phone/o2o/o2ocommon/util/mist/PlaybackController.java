package com.alipay.android.phone.o2o.o2ocommon.util.mist;

/** A view that plays something (an animation) and can be started, paused and stopped. */
public interface PlaybackController {

    void pause();

    void start();

    void stop();
}

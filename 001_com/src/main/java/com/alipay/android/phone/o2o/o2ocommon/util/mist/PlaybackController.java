package com.alipay.android.phone.o2o.o2ocommon.util.mist;

public interface PlaybackController {

    Object pause();

    Object start();

    Object stop();
}

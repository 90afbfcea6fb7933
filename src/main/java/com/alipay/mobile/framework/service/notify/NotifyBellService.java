package com.alipay.mobile.framework.service.notify;

import com.alipay.mobile.framework.service.ext.ExternalService;

/**
 * The user's notification settings (sound, vibration, which messages notify) and the alert that
 * follows them.
 */
public abstract class NotifyBellService extends ExternalService {

    public abstract boolean isOpenSound();

    public abstract void setSoundOpen(boolean open);

    public abstract boolean isOpenVibration();

    public abstract void setVibrationOpen(boolean open);

    /** Whether messages of businesses notify. */
    public abstract boolean isBusinessNotifyOpen();

    /** Whether messages of friends notify. */
    public abstract boolean isSocialNotifyOpen();

    /** Plays the system notification sound, if sound is on. */
    public abstract void playSystemAlert();

    /** Vibrates, if vibration is on. */
    public abstract void playSystemVibrate();
}

package com.alipay.android.phone.wallet.profileapp.ui;

import com.googlecode.androidannotations.api.BackgroundExecutor;

/** MomentsMgmActivity.setIgnoreSceneCode on the background executor. */
final class SetIgnoreSceneTask extends BackgroundExecutor.Task {
    private final MomentsMgmActivity_ activity;
    private final String sceCode;
    private final String bizType;
    private final int position;

    SetIgnoreSceneTask(MomentsMgmActivity_ activity, String id, String serial, String sceCode, String bizType,
                       int position) {
        super(id, 0, serial);
        this.activity = activity;
        this.sceCode = sceCode;
        this.bizType = bizType;
        this.position = position;
    }

    @Override
    public void execute() {
        try {
            activity.superSetIgnoreSceneCode(sceCode, bizType, position);
        } catch (Throwable throwable) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }
}

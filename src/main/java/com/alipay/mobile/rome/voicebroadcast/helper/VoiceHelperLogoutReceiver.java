/*
 * On a logout broadcast, runs on the NORMAL executor: it tells LoginSwitchSync that the user
 * logged out, with no user id, stops the voice helper service, and unregisters the payee mode
 * receivers. These steps run every time, whatever the current settings are.
 */
package com.alipay.mobile.rome.voicebroadcast.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.rome.voicebroadcast.VoiceBroadcastService;
import com.alipay.mobile.rome.voicebroadcast.util.Keep;
import com.alipay.mobile.rome.voicebroadcast.util.LoginSwitchSync;
import com.alipay.mobile.rome.voicebroadcast.util.AppEnv;

public class VoiceHelperLogoutReceiver extends BroadcastReceiver implements Keep {

    @Override
    public void onReceive(Context context, Intent intent) {
        ((TaskScheduleService) AppEnv.getService(TaskScheduleService.class.getName()))
                .acquireExecutor(TaskScheduleService.ScheduleType.NORMAL).execute(() -> {
            final boolean isLogin = false;
            final String userId = null;
            (new LoginSwitchSync()).onLoginStateChanged(isLogin, userId);

            VoiceBroadcastService.voiceHelperServiceControl(false, null, null);
            PayeeModeController.updateReceivers(false);
        });
    }
}

/*
 * Reacts to a login broadcast in two stages. First, on the NORMAL executor, it passes the login
 * state and the intent's userId to LoginSwitchSync, restarts the voice helper service if that is
 * enabled, and re-registers the payee receivers if payee mode is on. Second, only for password
 * logins, it schedules a check 10 seconds later. That check reads the VOICEPLAY and ADVOICEPLAY
 * switches over RPC and aligns the stored voice helper setting with them. mLastPushCoreQuery lets
 * a newer password login on this receiver instance replace a pending check.
 */
package com.alipay.mobile.rome.voicebroadcast.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.rome.voicebroadcast.VoiceBroadcastService;
import com.alipay.mobile.rome.voicebroadcast.util.Keep;
import com.alipay.mobile.rome.voicebroadcast.util.LoginSwitchSync;
import com.alipay.mobile.rome.voicebroadcast.util.AppEnv;
import com.alipay.pushcore.biz.service.impl.rpc.UserSwitchService;
import com.alipay.pushcore.biz.service.impl.rpc.model.EntryStringInt32;
import com.alipay.pushcore.biz.service.impl.rpc.model.UserSwitchGetReq;
import com.alipay.pushcore.biz.service.impl.rpc.model.UserSwitchGetRes;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class VoiceHelperLoginReceiver extends BroadcastReceiver implements Keep {
    final static String TAG = "AlipayPush_VoiceHelperLoginReceiver";


    /**
     * Handle to the pending delayed switch check; it is replaced each time a password login
     * schedules a new one.
     */
    ScheduledFuture<?> mLastPushCoreQuery;


    @Override
    public void onReceive(Context context, Intent intent) {
        final TaskScheduleService taskScheduleService
                = (TaskScheduleService) AppEnv.getService(TaskScheduleService.class.getName());
        taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL).execute(() -> {
            final boolean isLogin = true;
            // A null intent gives a null userId, which is passed on as it is.
            final String userId = intent != null ? intent.getStringExtra("userId") : null;
            (new LoginSwitchSync()).onLoginStateChanged(isLogin, userId);

            if (VoiceBroadcastService.isVoiceBroadcastHelperEnabled()) {
                VoiceBroadcastService.voiceHelperServiceControl(true, null, null);
            }
            if (PayeeModeController.isPayeeModeEnabled()) {
                PayeeModeController.updateReceivers(true);
            }
        });

        // only when the login was done with a password
        if (intent != null
                && intent.getBooleanExtra("com.alipay.security.withPwd", false)) {
            // Cancelling with interrupt true also stops a check that is already running, so only
            // the latest check scheduled by this instance remains.
            if (mLastPushCoreQuery != null) {
                mLastPushCoreQuery.cancel(true);
            }
            mLastPushCoreQuery = taskScheduleService.schedule(() -> {
                try {
                    // On unsupported devices the service is simply switched off and no RPC is
                    // made.
                    if (!AppEnv.isVoiceHelperSupported()) {
                        VoiceBroadcastService.voiceHelperServiceControl(false, null, null);
                    } else {
                        final RpcService rpcService = (RpcService) AppEnv.getService(RpcService.class.getName());
                        UserSwitchService userSwitchSync = rpcService.getRpcProxy(UserSwitchService.class);

                        UserSwitchGetReq userSwitchGetReq = new UserSwitchGetReq();
                        UserSwitchGetRes userSwitchGetRes = userSwitchSync.queryUserSwitch(userSwitchGetReq);
                        if (userSwitchGetRes != null && userSwitchGetRes.success != null && userSwitchGetRes.success) {
                            if (userSwitchGetRes.switchConfig != null && userSwitchGetRes.switchConfig.entries != null) {
                                Integer valueVOICEPLAY = null, valueADVOICEPLAY = null;
                                // There is no break, so if a key appears more than once, its last
                                // entry wins.
                                for (EntryStringInt32 entry : userSwitchGetRes.switchConfig.entries) {
                                    if ("VOICEPLAY".equals(entry.key)) {
                                        valueVOICEPLAY = entry.value;
                                    } else if ("ADVOICEPLAY".equals(entry.key)) {
                                        valueADVOICEPLAY = entry.value;
                                    }
                                }
                                boolean enableVoiceHelper;
                                // VOICEPLAY counts as on unless set to 0, ADVOICEPLAY only when set to non-zero
                                boolean isVoicePlayEnabled = valueVOICEPLAY == null || valueVOICEPLAY != 0;
                                boolean isAdVoicePlayEnabled = valueADVOICEPLAY != null && valueADVOICEPLAY != 0;
                                // Example: VOICEPLAY absent and ADVOICEPLAY=1 gives true;
                                // VOICEPLAY=0 gives false whatever ADVOICEPLAY holds.
                                enableVoiceHelper = isVoicePlayEnabled && isAdVoicePlayEnabled;
                                // An explicit VOICEPLAY of 0 also calls
                                // setNougatFgSrvEnabled(false), separately from the helper
                                // decision.
                                if (!isVoicePlayEnabled) {
                                    VoiceBroadcastService.setNougatFgSrvEnabled(false);
                                }
                                // Support is checked again after the RPC. When it is missing, the
                                // service is switched off instead of the stored setting being
                                // changed.
                                if (!AppEnv.isVoiceHelperSupported()) {
                                    VoiceBroadcastService.voiceHelperServiceControl(false, null, null);
                                } else if (enableVoiceHelper != VoiceBroadcastService.isVoiceBroadcastHelperEnabled()) {
                                    VoiceBroadcastService.setVoiceBroadcastHelperEnabled(enableVoiceHelper);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger()
                            .error(TAG, "Error while retrieving pushCore settings: ", e);
                }
            }, "pushCoreQuery", 10, TimeUnit.SECONDS);
        }
    }
}

package com.alipay.mobile.rome.voicebroadcast;

import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.rome.voicebroadcast.helper.PayeeModeValve;
import com.alipay.mobile.rome.voicebroadcast.helper.VoiceHelperLoginReceiver;
import com.alipay.mobile.rome.voicebroadcast.helper.VoiceHelperLogoutReceiver;

/**
 * Joins the voice broadcast at start (a metainfo row of the framework's table): its receivers of
 * the login and logout broadcasts, which keep the voice helper and the payee mode in step with the
 * user.
 */
public class VoiceBroadcastMetaInfo {

    static final String ACTION_LOGIN = "com.alipay.security.login";
    static final String ACTION_LOGOUT = "com.alipay.security.logout";

    public VoiceBroadcastMetaInfo() {
        LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
        MicroApplicationContext context = agent == null ? null : agent.getMicroApplicationContext();
        Context appContext = context == null ? null : context.getApplicationContext();
        if (appContext == null) {
            return;
        }
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(appContext);
        broadcasts.registerReceiver(new VoiceHelperLoginReceiver(), new IntentFilter(ACTION_LOGIN));
        broadcasts.registerReceiver(new VoiceHelperLogoutReceiver(), new IntentFilter(ACTION_LOGOUT));
        // the payee mode's H5 plugin is registered once the tab launcher is up
        context.getPipelineByName("com.alipay.mobile.PORTAL_TABLAUNCHER_ACTIVATED")
                .addTask(new PayeeModeValve(), "PayeeModeValve");
    }
}

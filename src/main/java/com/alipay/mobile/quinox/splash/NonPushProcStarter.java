/*
 * Forwards a non-push process start to VoiceBroadcastService, ignoring LinkageError, such as a
 * missing class, so the caller carries on.
 */
package com.alipay.mobile.quinox.splash;

import android.content.Context;

import com.alipay.mobile.rome.voicebroadcast.VoiceBroadcastService;

public class NonPushProcStarter {

    public static void run(Context context){
        try{
            VoiceBroadcastService.onNonPushProcStartNoThrow(context);
        }catch(LinkageError e) {

        }
    }

}

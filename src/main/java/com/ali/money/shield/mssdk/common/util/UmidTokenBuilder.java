/*
 * Gets a device token from the device security SDK and keeps it in a singleton, returning the
 * cached token while it refreshes the token asynchronously. build starts an async SDK init whose
 * callback stores the returned token. If init has not finished yet, build also starts a
 * low-priority thread that reads the SDK's current token as an interim value. Both share
 * initFinished, which stops that thread from writing once the callback has run.
 */
package com.ali.money.shield.mssdk.common.util;

import android.content.Context;

import com.taobao.dp.DeviceSecuritySDK;
import com.taobao.dp.client.IInitResultListener;
import com.taobao.dp.http.DefaultUrlRequestService;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class UmidTokenBuilder {
    private static volatile UmidTokenBuilder instance = null;

    /**
     * A token of 32 characters is treated as final, and build returns it at once without touching
     * the SDK.
     */
    volatile String umidToken = "000000000000000000000000";
    AtomicBoolean initFinished = new AtomicBoolean(false);

    private UmidTokenBuilder() {

    }

    public static UmidTokenBuilder instance() {
        if (instance == null) {
            synchronized (UmidTokenBuilder.class) {
                if (instance == null) {
                    instance = new UmidTokenBuilder();
                }
            }
        }
        return instance;
    }

    public String build(Context context) {
        if (context == null || umidToken == null || umidToken.length() == 32) {
            return umidToken;
        }

        DeviceSecuritySDK umidSdk = DeviceSecuritySDK.getInstance(context);
        umidSdk.initAsync(SecurityGuard.getAppkey(context), KGB.envMode.getEnvMode(), new DefaultUrlRequestService(), new IInitResultListener() {
            @Override
            public void onInitFinished(String umidToken, int code) {
                // Set before any write, so the fallback thread cannot overwrite the callback's
                // token: it checks this flag again under the same lock.
                initFinished.compareAndSet(false, true);
                if (code == 200) {
                    if (umidToken != null && !umidToken.isEmpty()) {
                        synchronized (UmidTokenBuilder.this) {
                            UmidTokenBuilder.this.umidToken = umidToken;
                        }
                    }
                } else {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("errorCode", String.format("%d", code));

                    // After a failed init, the SDK's security token is used only while no
                    // 32-character token is held.
                    if (UmidTokenBuilder.this.umidToken.length() != 32) {
                        umidToken = umidSdk.getSecurityToken();
                        if (umidToken != null && !umidToken.isEmpty()) {
                            UmidTokenBuilder.this.umidToken = umidToken;
                        }
                    }
                }
            }
        });

        if (!initFinished.get()) {
            try {
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (!UmidTokenBuilder.this.initFinished.get()) {
                            String umidToken = umidSdk.getSecurityToken();
                            if (umidToken != null && !umidToken.isEmpty()) {
                                synchronized (UmidTokenBuilder.this) {
                                    if (!UmidTokenBuilder.this.initFinished.get()) {
                                        UmidTokenBuilder.this.umidToken = umidToken;
                                    }
                                }
                            }
                        }
                    }
                });
                t.setName("mssdk.getUmidTokenTask");
                t.setPriority(Thread.MIN_PRIORITY);
                t.start();
            } catch (Throwable e){

            }
        }

        // Usually returns the value from before this call, because the callback and the thread
        // both finish later; the refreshed token appears on a later call.
        return umidToken;
    }
}

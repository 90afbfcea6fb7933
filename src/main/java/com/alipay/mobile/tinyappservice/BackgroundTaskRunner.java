package com.alipay.mobile.tinyappservice;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.nebula.provider.H5LoginProvider;
import com.alipay.mobile.nebula.util.H5Utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The tiny app services' background thread, and the logged-in user they work for. */
public class BackgroundTaskRunner {

    private static ExecutorService executor;

    public static synchronized void execute(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        executor.execute(runnable);
    }

    /** The id of the logged-in user: from the log context, else from the login provider. */
    public static String getUserId() {
        String userId = LoggerFactory.getLogContext().getUserId();
        if (TextUtils.isEmpty(userId)) {
            H5LoginProvider provider = H5Utils.getProvider(H5LoginProvider.class.getName());
            if (provider != null) {
                userId = provider.getUserId();
            }
        }
        return userId;
    }
}

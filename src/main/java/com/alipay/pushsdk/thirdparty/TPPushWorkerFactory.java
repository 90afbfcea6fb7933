/*
 * Keeps one push worker per vendor channel, but only for vendors whose SDK class can be loaded,
 * and lets callers look one up or walk all registered workers. The static block runs once when the
 * class loads and is the only code that writes the map; getWorker and forEachAvailableWorker only
 * read it. Walking the workers also switches each one on or off according to whether it is
 * available.
 */
package com.alipay.pushsdk.thirdparty;

import android.content.Context;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.pushsdk.thirdparty.hw.HuaWeiPushWorker;
import com.alipay.pushsdk.thirdparty.meizu.MeizuPushWorker;
import com.alipay.pushsdk.thirdparty.oppo.OPPOPushWorker;
import com.alipay.pushsdk.thirdparty.xiaomi.XiaoMIPushWorker;

import java.util.HashMap;
import java.util.Map;

public class TPPushWorkerFactory {

    /**
     * Filled only by the static block, so a channel whose SDK is absent has no entry and getWorker
     * returns null for it.
     */
    private static final Map<TPPushChannel, ITPPushWorker> workers = new HashMap<>(4);

    static {
        // Class.forName throws when the HMS class is missing from the app, which skips
        // registration for this channel. Each vendor below has its own try, so one absent SDK does
        // not stop the others from registering.
        try {
            Class.forName("com.huawei.hms.api.HuaweiApiClient");
            registerWorker(new HuaWeiPushWorker());
        } catch (Throwable error) {
            LoggerFactory.getTraceLogger().error("TPPushWorkerFactory", "fail to init worker because of absent third sdk", error);
        }

        try {
            Class.forName("com.xiaomi.mipush.sdk.MiPushClient");
            registerWorker(new XiaoMIPushWorker());
        } catch (Throwable error) {
            LoggerFactory.getTraceLogger().error("TPPushWorkerFactory", "fail to init worker because of absent third sdk", error);
        }

        try {
            Class.forName("com.meizu.cloud.pushsdk.PushManager");
            registerWorker(new MeizuPushWorker());
        } catch (Throwable error) {
            LoggerFactory.getTraceLogger().error("TPPushWorkerFactory", "fail to init worker because of absent third sdk", error);
        }

        try {
            Class.forName("com.coloros.mcssdk.PushManager");
            registerWorker(new OPPOPushWorker());
        } catch (Throwable error) {
            LoggerFactory.getTraceLogger().error("TPPushWorkerFactory", "fail to init worker because of absent third sdk", error);
        }
    }

    public static ITPPushWorker getWorker(TPPushChannel channel) {
        return workers.get(channel);
    }

    /**
     * For each registered worker that is not marked disabled: if it is available, it is enabled
     * and passed to func; otherwise it is disabled. A null context returns before any worker is
     * touched, and the visiting order follows the HashMap, so it is not fixed.
     */
    public static void forEachAvailableWorker(Context context, Func<TPPushChannel, ITPPushWorker> func) {
        if (context == null) {
            LoggerFactory.getTraceLogger().warn("TPPushWorkerFactory", "availableThirdPushChannel, params is empty.");
            return;
        }

        for (Map.Entry<TPPushChannel, ITPPushWorker> entry : workers.entrySet()) {
            try {
                if (entry.getValue().isDisabled()) {
                    continue;
                }

                if (entry.getValue().isAvailable(context)) {
                    entry.getValue().enable(context);
                    func.accept(entry.getKey(), entry.getValue());
                    continue;
                }

                entry.getValue().disable(context);
            } catch (Throwable error) {
                // A failure in one worker's check, switch or callback is logged, and the loop goes
                // on to the next channel.
                LoggerFactory.getTraceLogger().error("TPPushWorkerFactory", "availableThirdPushChannel, apply error, channel: " + entry.getKey(), error);
            }
        }
    }

    private static void registerWorker(AbsTPPushWorker worker) {
        // The map is keyed by the worker's own channel, so registering two workers for the same
        // channel keeps only the later one.
        workers.put(worker.channel, worker);
    }

    /**
     * Two-argument callback that receives a channel and its worker.
     */
    public interface Func<F, S> {
        void accept(F first, S second);
    }

}

/*
 * Shared logic for third-party vendor push channels. A subclass says whether the device supports
 * the channel, which components to toggle, and which config key gates it. syncToken and
 * syncPrincipalId store the vendor token and principal id in TPPushReference. registerAsync later
 * reads them, together with the app id and client id, and registers them with the server over RPC
 * on PushWorkQueue. It retries with growing delays and reports each outcome as a status code to
 * onRegisterResult. enable and disable switch the listed manifest components and record the last
 * choice in componentState.
 */
package com.alipay.pushsdk.thirdparty;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.transport.utils.TransportEnvUtil;
import com.alipay.pushcore.biz.service.impl.rpc.UserDeviceService;
import com.alipay.pushcore.biz.service.impl.rpc.model.PushRegIdReq;
import com.alipay.pushcore.biz.service.impl.rpc.model.PushRpcResp;
import com.alipay.pushsdk.config.PushConfigManager;
import com.alipay.pushsdk.util.PushRpcFactory;
import com.alipay.pushsdk.util.PushUtil;
import com.alipay.pushsdk.util.PushWorkQueue;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.List;

public abstract class AbsTPPushWorker implements ITPPushWorker {
    
    /**
     * Server result status meaning success. It is compared with equals, so the response status
     * must be an equal Integer.
     */
    public final static Integer SUCCESS_STATUS = 100;
    
    /**
     * Attempts run with retryTime 0 to 3. A task scheduled with 4 stops at once with code 901, so
     * one registerAsync makes at most four RPC calls.
     */
    private static final int MAX_RETRY_TIME = 3;
    
    /**
     * Retry n waits n times this many milliseconds: 3000, 6000, 9000, then 12000 before the
     * attempt that gives up.
     */
    private static final int DELAY_UNIT = 3000;
    
    TPPushChannel channel;

    /**
     * Filled lazily from PushUtil.getClientType by the first register task that finds it empty,
     * then reused.
     */
    private String appId;

    public AbsTPPushWorker(TPPushChannel channel) {
        this.channel = channel;
    }

    // 0:常规, 1:使能, 2:禁能
    private volatile int componentState = 0;
    // 记录上一次调注册接口的特征
    private String lastRegisterSignature;

    public abstract boolean isSupported(Context context);

    public abstract List<String> getComponentClassNames();

    public abstract String getConfigKey();
    
    /**
     * Reads an Android system property by reflection. invoke is given the class as receiver, which
     * a static method ignores. Any failure is logged and yields null.
     */
    protected static String getSystemProperty(String key) {
        String value = null;
        try {
            Class clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getDeclaredMethod("get", new Class[] { String.class });
            value = (String) method.invoke(clazz, new Object[] { key });
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("AbsTPPushWorker", "can't get value from system props", t);
        }
        return value;
    }

    // 只取前面的5个
    private static String buildKey(String... params) {
        // Values are concatenated as they are. A null appends as the text "null", and fewer than
        // five arguments throw ArrayIndexOutOfBoundsException.
        StringBuilder stringBuilder = new StringBuilder();
        
        for (int i = 0; i < 5; i++) {
            stringBuilder.append(params[i]);
        }
        
        return stringBuilder.toString();
    }

    /**
     * No-op hook that subclasses can override to receive each outcome. The codes are: 900 channel
     * disabled, 901 retries exhausted, 902 context gone, 903 token, app id or principal id empty,
     * 904 unchanged since the last success, 905 null response, 906 exception, or the server status
     * on success. A failing server status triggers a retry without a call here.
     */
    public void onRegisterResult(String resultStatus) {

    }

    @Override
    public final void registerAsync(Context context, String from) {
        if (context == null) {
            LoggerFactory.getTraceLogger().warn("AbsTPPushWorker", "registerAsync, context is null.");
            return;
        }

        try {
            // Queues the first attempt with retryTime 0 and no delay.
            PushWorkQueue.postDelayed(createRegisterTask(context, from, 0), 0);
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("AbsTPPushWorker", "registerAsync", t);
        }
    }

    private Runnable createRegisterTask(Context context, String from, int retryTime) {

        // Only a weak reference to the application context is captured, so a pending retry does
        // not keep it alive. A collected context ends the chain with 902.
        final WeakReference<Context> reference = new WeakReference<>(context.getApplicationContext());

        return new SafeRunnable() {
            @Override
            protected final void safeRun() {
                Context context = reference.get();

                final String channelName = channel.channelName();

                String from2 = from;

                try {
                    boolean canContinue = true;

                    // The checks run in this order, so a vanished context is reported before a
                    // disabled channel, and both before the retry limit.
                    if (context == null) {
                        LoggerFactory.getTraceLogger().warn("AbsTPPushWorker", "register third push, but context is null, channel: " + channelName);
                        canContinue = false;
                        onRegisterResult("902");
                    } else if (!isChannelEnabled(context)) {
                        // A disabled channel notifies the subclass through onChannelDisabled on
                        // every attempt that reaches here, then reports 900.
                        onChannelDisabled(context);
                        LoggerFactory.getTraceLogger().warn("AbsTPPushWorker", "register third push, but channel is disable, channel: " + channelName);
                        canContinue = false;
                        onRegisterResult("900");
                    } else if (retryTime > MAX_RETRY_TIME) {
                        LoggerFactory.getTraceLogger().warn("AbsTPPushWorker", "register third push, but retry time exceed max time, channel: " + channelName + ", retryTime: "
                                + retryTime + ", maxRetryTime: " + MAX_RETRY_TIME);
                        canContinue = false;
                        onRegisterResult("901");
                    }

                    if (canContinue) {

                        // A null origin is logged as "Unknown". The origin only appears in log
                        // lines and is passed to the next retry.
                        if (from2 == null) {
                            from2 = "Unknown";
                        }
                        TPPushReference reference = TPPushReference.create(context);
                        if (TextUtils.isEmpty(appId)) {
                            appId = PushUtil.getClientType(context);
                        }
                        String appId2 = appId;
                        String id = reference.getString("key_token");
                        String uid = reference.getString("key_principalid");

                        boolean goOn = true;

                        // The token is checked first, then the app id, then the principal id. Only
                        // the first empty one is logged, and any of them ends the attempt with 903
                        // and no retry.
                        if (TextUtils.isEmpty(id)) {
                            goOn = false;
                            LoggerFactory.getTraceLogger().warn("AbsTPPushWorker", "check param found token is empty.");
                        } else if (TextUtils.isEmpty(appId2)) {
                            goOn = false;
                            LoggerFactory.getTraceLogger().warn("AbsTPPushWorker", "check param found appId is empty.");
                        } else if (TextUtils.isEmpty(uid)) {
                            goOn = false;
                            LoggerFactory.getTraceLogger().warn("AbsTPPushWorker", "check param found principalId is empty.");
                        }

                        if (goOn) {
                            String clientId = DeviceInfo.getInstance().getClientId();

                            // For example, the same token, app id, channel, principal id and
                            // client id as the last success give an equal signature, so no RPC is
                            // made. Changing any one of them re-registers.
                            String signature = buildKey(id, appId2, channelName, uid, clientId);
                            boolean isSameToPrevious = signature.equals(lastRegisterSignature);

                            if (isSameToPrevious) {
                                onRegisterResult("904");
                                LoggerFactory.getTraceLogger().info("AbsTPPushWorker", "register third push, this channel has been registered and skipped, channel: " + channelName);
                            } else {
                                // Gives the transport layer a context before the RPC if none is
                                // set yet, and leaves an existing one untouched.
                                if (TransportEnvUtil.getContext() == null) {
                                    TransportEnvUtil.setContext(context);
                                }

                                PushRegIdReq req = new PushRegIdReq();
                                req.appId = appId2;
                                req.principalId = uid;
                                req.clientId = clientId;
                                req.manuType = channelName;
                                req.regId = id;

                                // RPC through the background proxy of UserDeviceService. The
                                // channel name goes out as manuType and the vendor token as regId.
                                PushRpcResp resp = PushRpcFactory.getRpcService(context).getBgRpcProxy(UserDeviceService.class).registMiPushRegId(req);

                                // A null response reports 905 and is not retried.
                                if (resp == null) {
                                    onRegisterResult("905");

                                    LoggerFactory.getTraceLogger().error("AbsTPPushWorker", "register but resp is null.");
                                } else if (SUCCESS_STATUS.equals(resp.resultStatus)) {
                                    // The signature is kept only after a success, so failed
                                    // attempts never block a retry. It is stored before the hook
                                    // runs, so later calls with the same values skip with 904.
                                    lastRegisterSignature = buildKey(id, appId2, channelName, uid, clientId);

                                    LoggerFactory.getTraceLogger().info("AbsTPPushWorker",
                                            "register third push, this channel has been registered successfully, channel: " + channelName + ", token: " + id + ", appId: " + appId2
                                                    + ", clientId: " + clientId + ", uid: " + uid
                                                    + ", from: " + from2 + ", retryTime: " + retryTime);
                                    onRegisterResult(String.valueOf(resp.resultStatus));
                                } else {
                                    LoggerFactory.getTraceLogger().info("AbsTPPushWorker",
                                            "register third push, this channel has been registered failed, channel: " + channelName + ", statusCode: " + resp.resultStatus + ", token: " + id + ", uid: "
                                                    + uid + ", appId: " + appId2 + ", from: " + from2 + ", retryTime: " + retryTime);

                                    // For example, a failure at retryTime 0 posts retryTime 1
                                    // after 3000 ms. Failures at 1, 2 and 3 follow after 6000,
                                    // 9000 and 12000 ms, and the task at 4 reports 901.
                                    int retryTime2 = retryTime + 1;

                                    LoggerFactory.getTraceLogger().info("AbsTPPushWorker",
                                            "register third push, this channel has been retried to register, channel: " + channelName + ", from: " + from2 + ", retryTime: "
                                                    + retryTime2);

                                    PushWorkQueue.postDelayed(createRegisterTask(context, from2, retryTime2), DELAY_UNIT * retryTime2);
                                }
                            }
                        } else {
                            onRegisterResult("903");
                        }
                    }
                } catch (Throwable t) {
                    // Any throwable, including one from the RPC or the hook, ends this attempt
                    // with 906 and schedules no retry.
                    LoggerFactory.getTraceLogger().error("AbsTPPushWorker", "register third push, this channel has been registered failed, channel: " + channelName + ", from: " + from2, t);

                    onRegisterResult("906");
                }
            }
        };
    }

    @Override
    public final boolean isAvailable(Context context) {
        // Depends only on config and device support, not on componentState. A null context counts
        // as unavailable.
        return context != null && isChannelEnabled(context);
    }
    
    /**
     * Reads a value from the application's manifest meta-data. A missing key becomes the text
     * "null" through String.valueOf. A null context, an empty key, or any exception, such as an
     * absent meta-data bundle, returns null.
     */
    public static String getMetaData(Context context, String key) {
        String retVal = null;

        try {
            if (context != null && !TextUtils.isEmpty(key)) {
                Object obj = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.get(key);
                retVal = String.valueOf(obj);
            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("AbsTPPushWorker", "can't get meta data, channel: " + key, t);
        }

        return retVal;
    }

    // 未配置时默认使能，仅配置为 off 时禁能
    private static boolean isConfigEnabled(String key) {
        boolean result = true;

        try {
            String configValue =  PushConfigManager.getInstance().getStringValue(key);

            // The comparison ignores case, so "OFF" or "Off" also disable the channel. A config
            // read that throws leaves the channel enabled.
            if (!TextUtils.isEmpty(configValue) && "off".equalsIgnoreCase(configValue)) {
                result = false;
            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("AbsTPPushWorker", "isConfigEnabled", t);
        }

        return result;
    }

    /**
     * The config switch is checked first, so isSupported is not called when the channel is
     * switched off.
     */
    private boolean isChannelEnabled(Context context) {
        return isConfigEnabled(getConfigKey()) && isSupported(context);
    }
    
    @Override
    public final boolean isDisabled() {
        // Reflects only the last enable or disable call, not the config or device support.
        return 2 == componentState;
    }
    
    @Override
    public final void disable(Context context) {
        // Repeat calls return at once. The state flips before the components change, so a failed
        // component update still leaves it marked disabled.
        if (2 == componentState) {
            return;
        }

        componentState = 2;

        try {
            List<String> componentClassNameList = getComponentClassNames();

            if (componentClassNameList != null && !componentClassNameList.isEmpty()) {
                for (String componentClassName : componentClassNameList) {
                    try {
                        // Each component is handled in its own try, so one bad class name does not
                        // stop the rest. DONT_KILL_APP keeps the process running.
                        ComponentName nav = new ComponentName(context, componentClassName);
                        context.getPackageManager().setComponentEnabledSetting(nav, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                        LoggerFactory.getTraceLogger().info("AbsTPPushWorker", "disable component, class: " + componentClassName);
                    } catch (Throwable t) {
                        LoggerFactory.getTraceLogger().error("AbsTPPushWorker", t);
                    }
                }
            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("AbsTPPushWorker", t);
        }
    }
    
    @Override
    public final void enable(Context context) {
        // Mirrors disable, but restores each component to COMPONENT_ENABLED_STATE_DEFAULT, which
        // is whatever the manifest declares, rather than forcing it on.
        if (1 == componentState) {
            return;
        }

        componentState = 1;

        try {
            List<String> componentClassNameList = getComponentClassNames();

            if (componentClassNameList != null && !componentClassNameList.isEmpty()) {
                for (String componentClassName : componentClassNameList) {
                    try {
                        ComponentName nav = new ComponentName(context, componentClassName);
                        context.getPackageManager().setComponentEnabledSetting(nav, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);
                        LoggerFactory.getTraceLogger().info("AbsTPPushWorker", "use default for component, class: " + componentClassName);
                    } catch (Throwable t) {
                        LoggerFactory.getTraceLogger().error("AbsTPPushWorker", t);
                    }
                }
            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("AbsTPPushWorker", t);
        }
    }
    
    @Override
    public final void syncToken(Context context, String token) {
        // Stored under key_token, which registerAsync reads. A null token or context stores
        // nothing. An empty token is stored but later fails registration with 903.
        if (context == null) {
            LoggerFactory.getTraceLogger().warn("AbsTPPushWorker", "sync token but context is null");
            return;
        }

        if (token == null) {
            LoggerFactory.getTraceLogger().warn("AbsTPPushWorker", "sync token but token is null");
            return;
        }

        try {
            // The boolean result of putString only decides which log line is written; nothing is
            // retried.
            if (TPPushReference.create(context).putString("key_token", token)) {
                LoggerFactory.getTraceLogger().info("AbsTPPushWorker", "sync token successfully, id=" + token);
            } else {
                LoggerFactory.getTraceLogger().error("AbsTPPushWorker", "fail to sync token, id=" + token);
            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("AbsTPPushWorker", "syncToken", t);
        }
    }

    @Override
    public final void syncPrincipalId(Context context, String principalId) {

        // Stored under key_principalid for registerAsync. The same null rules as syncToken apply.
        if (context == null) {
            LoggerFactory.getTraceLogger().warn("AbsTPPushWorker", "sync principal id but context is null");
            return;
        }

        if (principalId == null) {
            LoggerFactory.getTraceLogger().warn("AbsTPPushWorker", "sync principal id but principalId is null");
            return;
        }

        try {
            if (TPPushReference.create(context).putString("key_principalid", principalId)) {
                LoggerFactory.getTraceLogger().info("AbsTPPushWorker", "sync principal id successfully, id=" + principalId);
            } else {
                LoggerFactory.getTraceLogger().error("AbsTPPushWorker", "fail to sync principal id, id=" + principalId);
            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("AbsTPPushWorker", "syncPrincipalId", t);
        }
    }
}

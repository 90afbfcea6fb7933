/*
 * Holds the SDK's single manager, which keeps the application context, the init parameters, the
 * client info built during start-up and the config listener, and hands start-up to InitTask on a
 * default executor. Static methods turn each named protection feature on or off, or read its
 * state, by combining the stored state in ProtectStateUtil with the remote switches in
 * MSSdkConfigTool. A feature that the config disables reads as off, and only the off direction can
 * be written for it, or, for the uninstall listener, nothing at all. InitTask and
 * ConfigSyncListener read and write the package-private fields directly.
 */
package com.ali.money.shield.mssdk.init;

import android.content.Context;

import com.ali.money.shield.mssdk.antivirus.impl.ApkCheckImpl;
import com.ali.money.shield.mssdk.common.util.LogUtil;
import com.ali.money.shield.mssdk.common.util.TaskExecutor;
import com.ali.money.shield.mssdk.util.MSSdkConfigTool;
import com.ali.money.shield.mssdk.util.ProtectStateUtil;
import com.alibaba.wlc.service.bean.ClientInfo;
import com.alibaba.wlc.service.report.bean.DeviceData;
import com.alipay.mobile.base.config.ConfigService;
import com.taobao.wireless.security.sdk.SecurityGuardManager;

import java.util.Map;

public class MSSdkManager {

    /**
     * getInstance passes the application context here, so the singleton holds no shorter-lived
     * context.
     */
    Context context = null;
    Map<String, Object> params = null;
    /**
     * init reads this to decide whether to schedule the task; InitTask sets it when it starts.
     */
    static boolean mInit = false;
    ConfigService.SyncReceiverListener syncListener;
    /**
     * Created along with the instance, so every init call submits this same task object.
     */
    private Runnable initTask = new InitTask(this);
    ClientInfo clientInfo;

    private static volatile MSSdkManager instance;

    /**
     * Double-checked locking: the volatile field lets other threads see the fully built instance.
     * Once the instance exists, the context passed on later calls is ignored.
     */
    public static MSSdkManager getInstance(Context context) {
        if (instance == null) {
            synchronized (MSSdkManager.class) {
                if (instance == null)
                    instance = new MSSdkManager(context.getApplicationContext());
            }
        }
        return instance;
    }

    private MSSdkManager(Context context) {
        this.context = context;
    }

    /**
     * 卸载app
     */
    public static void uninstallApp(Context context, String pkg) {
        ApkCheckImpl.unInstallApp(context, pkg);
    }

    /**
     * 设置组件保护开启/关闭 true 开启  false 关闭
     */
    public static boolean setProtectState(Context mContext, String type, boolean state) {
        // Uses 1 as the mailtype.
        return setProtectState(mContext, type, state, 1);
    }

    /**
     * Returns true only when ProtectStateUtil reports a successful write; unknown type names,
     * refusals by config and exceptions give false. For example, protectVirusPush with state true
     * while the virus message switch is off only logs and returns false.
     */
    public static boolean setProtectState(Context mContext, String type, boolean state, int mailtype) {

        try {
            if ("protectVirusPush".equals(type)) {
                if (state) {
                    if (MSSdkConfigTool.mAPK.appVirusMessageOn()) {
                        return ProtectStateUtil.setProtectState(mContext, type, state);
                    } else {
                        LogUtil.info("MSSDK", "setProtectState failed for " + type);
                    }
                } else {
                    // Turning virus push off is allowed whatever the config says.
                    return ProtectStateUtil.setProtectState(mContext, type, state);
                }
            } else if ("protectAppInstallList".equals(type)) {
                if (MSSdkConfigTool.mAPK.on()) {
                    return ProtectStateUtil.setProtectState(mContext, type, state);
                } else {
                    LogUtil.info("MSSDK", "setProtectState failed for " + type);
                }
            } else if ("protectAppInstallListener".equals(type)) {
                if (!state) {
                    // Turning the install listener off skips the config check, and the receiver is
                    // unregistered whatever the write returned.
                    boolean ret = ProtectStateUtil.setProtectState(mContext, type, state);
                    ApkCheckImpl.unRegisterAppInstall(mContext.getApplicationContext());
                    return ret;
                } else if (MSSdkConfigTool.mAPK.appInstallOn()) {
                    boolean ret = ProtectStateUtil.setProtectState(mContext, type, state);
                    // state is true on this path, so the receiver is registered only when the
                    // write succeeded.
                    if (ret && state) {
                        ApkCheckImpl.regAppInstallReceiver(mContext.getApplicationContext());
                    } else if (ret && !state) {
                        ApkCheckImpl.unRegisterAppInstall(mContext.getApplicationContext());
                    }
                    return ret;
                } else {
                    LogUtil.info("MSSDK", "setProtectState failed for " + type);
                }
            } else if ("protectAppUninstallListener".equals(type)) {
                // Unlike the install listener, both on and off need the config switch; when it is
                // off, false is returned without writing anything.
                if (MSSdkConfigTool.mAPK.appUnInstallOn()) {
                    boolean ret = ProtectStateUtil.setProtectState(mContext, type, state);
                    if (ret && state) {
                        ApkCheckImpl.regAppUninstallReceiver(mContext.getApplicationContext());
                    } else if (ret && !state) {
                        LogUtil.info("MSSDK", "setProtectState failed for " + type);
                        ApkCheckImpl.unRegisterAppUnInstall(mContext.getApplicationContext());
                    }
                    return ret;
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            LogUtil.error("MSSDK", "SecurityCheckImpl setProtectState : " + type + " : " + e.getMessage());
        }
        return false;

    }

    /**
     * 获取组件保护状态
     */
    public static boolean getProtectState(Context mContext, String type, boolean state) {

        LogUtil.info("MSSDK", "getProtectState type : " + type);
        // The state argument is the default handed to ProtectStateUtil, and an unknown type
        // returns it unchanged. When the config switch is off the result is false; any false
        // result is also written back through setProtectState, which can unregister the install
        // receiver, so reading can change stored state.
        try {
            if ("protectVirusPush".equals(type)) {
                if (MSSdkConfigTool.mAPK.appVirusMessageOn()) {
                    state = ProtectStateUtil.getProtectState(mContext, type, state)
                            && true;
                } else {
                    state = false;
                }
                if (!state) {
                    setProtectState(mContext, type, false);
                }
            } else if ("protectAppInstallList".equals(type)) {
                if (MSSdkConfigTool.mAPK.on()) {
                    state = ProtectStateUtil.getProtectState(mContext, type, state)
                            && true;
                } else {
                    state = false;
                }
                if (!state) {
                    setProtectState(mContext, type, false);
                }
            } else if ("protectAppInstallListener".equals(type)) {
                if (MSSdkConfigTool.mAPK.appInstallOn()) {
                    state = ProtectStateUtil.getProtectState(mContext, type, state) && true;
                } else {
                    state = false;
                }
                if (!state) {
                    setProtectState(mContext, type, false);
                }
            } else if ("protectAppUninstallListener".equals(type)) {
                if (MSSdkConfigTool.mAPK.appUnInstallOn()) {
                    state = ProtectStateUtil.getProtectState(mContext, type, state)
                            && true;
                } else {
                    state = false;
                }
                if (!state) {
                    setProtectState(mContext, type, false);
                }
            }

        } catch (Exception e) {
            LogUtil.error("MSSDK", "getProtectState " + type + " : " + e.getMessage());
        }
        LogUtil.info("MSSDK", "getProtectState type : " + type + " " + state);
        return state;
    }

    /**
     * 获取组件状态config
     */
    public static boolean getConfigProtectState(String type, boolean state) {

        // Reads only the remote config, never the stored state; protectMain is accepted here but
        // by neither setProtectState nor getProtectState, and an unknown type returns the passed
        // state.
        try {
            if ("protectMain".equals(type)) {
                state = MSSdkConfigTool.mMssdkMain.mssdk();
            } else if ("protectVirusPush".equals(type)) {
                state = MSSdkConfigTool.mAPK.appVirusMessageOn();
            } else if ("protectAppInstallList".equals(type)) {
                state = MSSdkConfigTool.mAPK.on();
            } else if ("protectAppInstallListener".equals(type)) {
                state = MSSdkConfigTool.mAPK.appInstallOn();
            } else if ("protectAppUninstallListener".equals(type)) {
                state = MSSdkConfigTool.mAPK.appUnInstallOn();
            }
        } catch (Exception e) {
            LogUtil.error("MSSDK", "getProtectState " + type + " : " + e.getMessage());
        }

        return state;
    }

    public DeviceData getDeviceData() {
        // A new object is built on each call; umid and utdid are filled only after InitTask has
        // set clientInfo. If the root or simulator check throws, the trace is printed and the
        // partly filled object is still returned.
        DeviceData deviceData = new DeviceData();
        try {
            if (clientInfo != null) {
                deviceData.umidToken = clientInfo.umid;
                deviceData.utdid = clientInfo.utdid;
            }
            deviceData.root = SecurityGuardManager.getInstance(context).getRootDetectComp().isRoot();
            deviceData.simulator = SecurityGuardManager.getInstance(context).getSimulatorDetectComp().isSimulator();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceData;
    }

    public void init(Map<String, Object> params) {
        // params is replaced on every call, even after start-up has run; InitTask reads it only
        // when it executes, so a call made before the task runs changes what the task sees.
        this.params = params;
        if (!mInit) {
            TaskExecutor.getDefaultExecutor().execute(initTask);
        }
    }
}

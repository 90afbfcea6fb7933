/*
 * Runs the SDK's one-time start-up on a background thread. It reads the parameter map given to
 * MSSdkManager.init, checks that the required entries are present, sets the environment, network
 * and identity settings, and then turns on the protection features that both the protectLevel bits
 * and the remote config allow. Work happens only while the main config switch is on; a missing
 * parameter, a missing mtop getter or a protectLevel of 0 ends the run early with a log line. Once
 * set up, it registers a ConfigSyncListener so that later config pushes can switch features off.
 */
package com.ali.money.shield.mssdk.init;

import android.os.Build;

import com.ali.money.shield.mssdk.BuildInfo;
import com.ali.money.shield.mssdk.antivirus.impl.ApkCheckImpl;
import com.ali.money.shield.mssdk.antivirus.util.ApkUtil;
import com.ali.money.shield.mssdk.api.IMtopGetter;
import com.ali.money.shield.mssdk.api.MSSDKH5PluginForAlipay;
import com.ali.money.shield.mssdk.api.MSSDKSecurityBridge;
import com.ali.money.shield.mssdk.common.mtop.MtopManager;
import com.ali.money.shield.mssdk.common.util.CommonUtil;
import com.ali.money.shield.mssdk.common.util.Constants;
import com.ali.money.shield.mssdk.common.util.KGB;
import com.ali.money.shield.mssdk.common.util.LogUtil;
import com.ali.money.shield.mssdk.common.util.SecurityGuard;
import com.ali.money.shield.mssdk.util.MSSdkConfigTool;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.util.H5Utils;

import java.lang.reflect.Method;

import mtopsdk.mtop.domain.EnvModeEnum;

class InitTask implements Runnable {
    @Override
    public void run() {

        try {
            // This is set before any check, so later calls to MSSdkManager.init never schedule
            // this task again, even when this run stops early below.
            MSSdkManager.mInit = true;
            if (manager.params != null && manager.params.get("debugLog") != null) {
                // The entry must be a Boolean; any other type throws ClassCastException, which the
                // outer catch logs, and the run ends there.
                LogUtil.DEBUG = (Boolean) manager.params.get("debugLog");
            }
            if (LogUtil.DEBUG) {
                LogUtil.info("MSSDK", "Init MS-SDK with param: " + manager.params);
            }
            LogUtil.info("MSSDK", "MS-SDK version is: " + BuildInfo.VERSION_NAME);
            LogUtil.info("SecurityCheckImpl", "MSSDK check MSSdkConfigTool config start...");
            if (MSSdkConfigTool.mMssdkMain.mssdk()) {
                // At least two entries are required; the named checks that follow then require
                // dailyIndex and onlineIndex.
                if (manager.params == null || manager.params.size() < 2) {
                    LogUtil.error("MSSDK", "Please set the MUST parameters!!!");
                } else if (manager.params.get("dailyIndex") == null) {
                    LogUtil.error("MSSDK", "Please set your mtop daily index!!!");
                } else if (manager.params.get("onlineIndex") == null) {
                    LogUtil.error("MSSDK", "Please set your mtop online index!!!");
                } else {
                    if (manager.params.get("envMode") == null) {
                        // Without envMode the host app's environment is used; 0, 1 and 2 select
                        // online, prepare and test, and any other integer leaves the env mode as
                        // it was.
                        KGB.setEnvMode(CommonUtil.getHostAppEnvMode(manager.context));
                    } else {
                        switch ((Integer) manager.params.get("envMode")) {
                            case 0:
                                KGB.setEnvMode(EnvModeEnum.ONLINE);
                                break;
                            case 1:
                                KGB.setEnvMode(EnvModeEnum.PREPARE);
                                break;
                            case 2:
                                KGB.setEnvMode(EnvModeEnum.TEST);
                                break;
                        }
                    }
                    if (manager.params.get("mtopGetter") != null) {
                        MtopManager.setIMtopGetter((IMtopGetter) manager.params.get("mtopGetter"));
                        LogUtil.info("MSSDK", "Get mtop from param.");
                    } else {
                        LogUtil.error("MSSDK", "Please set your mtop instance!!!");
                        return;
                    }
                    // 默认启动全部的功能; an unreadable protectLevel disables everything
                    int protectLevel = 0;
                    // A missing key gives 0xFFFF, with all 16 low bits set; a null value under the
                    // key fails the unboxing, the catch keeps 0, and the check below returns.
                    try {
                        protectLevel = manager.params.containsKey("protectLevel")
                                ? (Integer) manager.params.get("protectLevel") : 0xFFFF;
                    } catch (Exception ignored) {
                    }
                    if (protectLevel == 0) {
                        LogUtil.info("MSSDK", " disable mssdk all function!");
                        return;
                    }

                    try {
                        // The web view bridge plugin is registered by reflection, so if either
                        // class is absent the exception is caught and start-up continues.
                        Class cls = Class.forName("com.ali.money.shield.mssdk.api.SecurityManagerWVBridgeForWindvane");
                        Class cls2 = Class.forName("android.taobao.windvane.jsbridge.WVPluginManager");
                        Method method = cls2.getMethod("registerPlugin", String.class, Class.class);
                        method.invoke(null, "SecurityManagerWVBridge", cls);
                    } catch (Throwable t) {
                        LogUtil.debug("MSSDK", "Windvane registerPlugin failed.");
                    }
                    try {
                        MSSDKSecurityBridge.init(manager.context);
                    } catch (Throwable t) {
                        LogUtil.debug("MSSDK", "Bridge init failed.");
                    }
                    KGB.setTtid((String) manager.params.get("ttid"));
                    // The app key is used both to store the encrypted user id and to fetch the
                    // umid.
                    String appKey = SecurityGuard.getAppkey(manager.context);
                    String userId = (String) manager.params.get("userId");
                    KGB.setKGBConfigStringEnc(manager.context, "userid", userId, appKey);
                    // These casts need Integer values; the earlier null checks guarantee the
                    // entries are present but not their type.
                    KGB.setKGBConfigInt(manager.context, "dailyIndex", (Integer) manager.params.get("dailyIndex"));
                    KGB.setKGBConfigInt(manager.context, "onlineIndex", (Integer) manager.params.get("onlineIndex"));
                    SecurityGuard.getUmid(manager.context, appKey);
                    // clientInfo is stored on the manager, where getDeviceData later copies its
                    // umid and utdid; it is also serialized to JSON for MtopManager.
                    manager.clientInfo = CommonUtil.getClientInfo(manager.context, userId, "", "", KGB.envMode);
                    MtopManager.setClientInfo(JSONObject.toJSONString(manager.clientInfo));

                    // Bit 0 of protectLevel and the remote APK switch must both be set; for
                    // example, protectLevel 6 (binary 110) skips this whole block.
                    if ((protectLevel & 1) == 1 && MSSdkConfigTool.mAPK.on()) {
                        LogUtil.info("SecurityCheckImpl", "MSSDK MSSdkConfigTool APK ENABLE");
                        try {
                            if (MSSdkConfigTool.mAPK.appInstallOn()) {
                                ApkCheckImpl.regAppInstallReceiver(manager.context);
                            }
                            if (MSSdkConfigTool.mAPK.appUnInstallOn()) {
                                ApkCheckImpl.regAppUninstallReceiver(manager.context);
                            }
                            // isUsingCmd is set when board, model and OS release all match an
                            // entry, ignoring case; the loop keeps scanning after a match.
                            for (int i = 0; i < Constants.MACHINE_WHITELIST.length; i++) {
                                String[] dict = Constants.MACHINE_WHITELIST[i];
                                if (dict[0].equalsIgnoreCase(Build.BOARD) && dict[1].equalsIgnoreCase(Build.MODEL) && dict[2].equalsIgnoreCase(Build.VERSION.RELEASE)) {
                                    Constants.isUsingCmd = true;
                                }
                            }
                            ApkUtil.getInstalledAppList(manager.context);
                            // Any Throwable from this block is swallowed, so the later steps still
                            // run after a failed APK check.
                            ApkCheckImpl.getInstance(manager.context).checkDeviceRiskImpl(manager.context, 30 * 1000);
                            ApkCheckImpl.getInstance(manager.context).reportHistoryUrl();
                        } catch (Throwable ignored) {
                        }
                    }
                    // h5 拦截
                    if (MSSdkConfigTool.mH5.on()) {
                        // This step depends only on the H5 config switch, not on protectLevel; if
                        // the service lookup gives null, the resulting exception is caught and
                        // logged.
                        try {
                            H5Service h5Service = (H5Service) H5Utils.findServiceByInterface(H5Service.class.getName());
                            h5Service.getPluginManager().register(new MSSDKH5PluginForAlipay());
                            LogUtil.debug("MSSDK", "Alipay registerPlugin done.");
                        } catch (Exception e) {
                            LogUtil.debug("MSSDK", "Alipay registerPlugin failed.");
                        }
                    }
                    // The listener keeps this task to reach the manager's context; it is stored on
                    // the manager before being registered.
                    manager.syncListener = new ConfigSyncListener(InitTask.this);
                    MSSdkConfigTool.mConfigService.registerSyncReceiverListener(manager.syncListener);
                    // Unlike the APK block, this check runs whatever bit 0 of protectLevel holds.
                    ApkCheckImpl.getInstance(manager.context).checkVirusRisk();

                    // The returned DeviceData is discarded here.
                    MSSdkManager.getInstance(manager.context).getDeviceData();

                    LogUtil.info("MSSDK", "MSSDK init done");
                }
            } else {
                LogUtil.info("SecurityCheckImpl", "MSSDK MSSdkConfigTool MSSDK DISABLE");
            }
        } catch (Throwable e) {
            // Only the exception message is logged, at debug level.
            LogUtil.debug("MSSDK", "" + e.getMessage());
        }
    }

    final MSSdkManager manager;

    InitTask(MSSdkManager m) {
        manager = m;
    }
}

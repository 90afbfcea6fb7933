/*
 * Reads device facts for the credential service: a derived device UUID, the Wi-Fi MAC address
 * cached through PrefsStore, NFC presence as a string, and the SIM serial number. The constructor
 * fetches the TelephonyManager once and keeps the Context for later system service and package
 * manager lookups.
 */
package com.renlelio.SecureCredential.service;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * 实现系统信息获取，包括串号、无线网卡Mac地址、NFC存在、SIM卡序列号
 *
 */

public class SystemInfoUtil {

    // 设备手机管理器
    private TelephonyManager telephonyManager = null;

    // 日志标签
    private String logTag = "SystemInfoUtil";

    // 应用上下文环境
    private Context context;


    /**
     * 构造函数 初始化设备信息管理器
     */
    public SystemInfoUtil(Context context) {
        Logger2.log(logTag, "TAG init", "d");
        // 获取设备手机管理器
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        this.context = context;
    }


    /**
     * 获得UUID串号
     *
     * @return 返回UUID串号
     */
    public String getDeviceUuid() {

        // 获取设备串号
        String deviceId = null;

        // 拼接设备运行硬特征串号
        deviceId = "35" +
            // 获得主板名称
            Build.BOARD.length() % 10
            // 获得系统定制商
            + Build.BRAND.length() % 10
            // 获得CPU指令集
            + Build.CPU_ABI.length() % 10
            // 获得设备参数
            + Build.DEVICE.length() % 10
            // 获得设备显示参数
            + Build.DISPLAY.length() % 10
            // 获得系统主机信息
            + Build.HOST.length() % 10
            // 获得运行系统版本参数
            + Build.ID.length() % 10
            // 获得系统制造商
            + Build.MANUFACTURER.length() % 10
            // 获得终端型号
            + Build.MODEL.length() % 10
            // 获得产品信息
            + Build.PRODUCT.length() % 10
            // 获得系统标签
            + Build.TAGS.length() % 10
            // 获得系统终端类型
            + Build.TYPE.length() % 10
            // 获得登录系统账号信息
            + Build.USER.length() % 10;

        // 获得设备唯一性标识
        String serial;

        // The id built above is "35" followed by thirteen digits, each the length of a Build field
        // modulo 10. Because % binds tighter than + and the left operand is a String, each digit
        // is appended rather than summed; a BOARD of 12 characters adds the digit 2. Build.SERIAL
        // is read by reflection, and the UUID takes the id's hash as its high bits and the
        // serial's hash as its low bits, each int sign-extended to long.
        try {
            // 尝试获取设备唯一性标识
            serial = Build.class.getField("SERIAL").get(null).toString();
            // 使用设备运行硬特征串号、设备唯一性标识生成新的串号
            deviceId = new UUID(deviceId.hashCode(), serial.hashCode()).toString();
        } catch (Exception exception) {
            // 如果不能生成新的串号，则是用一个伪串号取代
            serial = "serial";
            // Any failure reading the serial, including a null value whose toString throws, falls
            // back to a fixed serial string, so the method always returns a UUID.
            deviceId = new UUID(deviceId.hashCode(), serial.hashCode()).toString();
        }

        // 返回设备UUId
        return deviceId;
    }

    /**
     * 获得无线网卡Mac地址
     *
     * @return 返回无线网卡Mac地址
     */
    public String getWifiMacAddress() {
        // 从缓存中获取无线网卡Mac地址
        String macAddress = PrefsStore.getMacAddress(context);
        // 如果没有，则手动获取
        if (PrefsStore.defaultMacAddress.equals(macAddress)) {
            // 获取系统服务Wifi
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // 如果Wifi没打开，则打开Wifi
            if (!wm.isWifiEnabled()) {
                // 打开Wifi
                wm.setWifiEnabled(true);
                // 仅在Wifi已完全打开时读取，否则保持缓存中的默认值，下次再取
                if (wm.isWifiEnabled()) {
                    // 通过Wifi连接信息获取Wifi的MAC地址
                    WifiInfo wifiinfo = wm.getConnectionInfo();
                    // Wi-Fi is switched on only to read the address, and the enabled check runs
                    // right after the request. When that check reports false, nothing is read or
                    // saved and the sentinel is returned; Wi-Fi is switched off again either way.
                    macAddress = wifiinfo.getMacAddress();
                    // 保存Mac地址
                    PrefsStore.saveMacAddress(context, macAddress);
                }
                // 关闭Wifi
                wm.setWifiEnabled(false);

            } else {
                // 通过Wifi连接信息获取Wifi的MAC地址
                WifiInfo wifiinfo = wm.getConnectionInfo();
                // With Wi-Fi already on, the address is read and cached without changing the radio
                // state.
                macAddress = wifiinfo.getMacAddress();
                // 保存Mac地址
                PrefsStore.saveMacAddress(context, macAddress);
            }

        }
        // 返回无线网卡Mac地址
        return macAddress;

    }

    /**
     * NFC是否存在
     *
     * @return "true" 表示存在 返回"false" 表示不存在
     */
    public String hasNfc() {
        // Returns the strings "true" or "false", not a boolean.
        String nfcIsAvailable = "";
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC)) {
            nfcIsAvailable = "true";
        } else {
            nfcIsAvailable = "false";
        }
        return nfcIsAvailable;
    }

    /**
     * ICCID
     *
     * @return 返回ICCID
     */
    public String getSimSerialNumber() {
        // Null is returned both when no TelephonyManager was available and when the SIM serial is
        // unavailable; only the latter case is logged.
        String simSerialNumber = null;
        // 如果设备手机管理器正常
        if (telephonyManager != null) {
            // 获取SIM卡序列号
            simSerialNumber = telephonyManager.getSimSerialNumber();
            if (simSerialNumber == null) {
                // SIM卡序列号获取失败，则输出日志
                Logger2.log(logTag, "获取ICCID失败", "d");
            }
        }

        return simSerialNumber;
    }

}

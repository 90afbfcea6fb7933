/*
 * Gathers device and environment values for the security zone into public string fields, each
 * starting empty except the device model. init runs on the calling thread and fills the device id,
 * token, GPS state and installed-app flag, then logs a behaviour event with the
 * location-permission result. initSecDataAndBioInfo fills the payment auth data and biometric info
 * on a background task. Callers therefore cannot rely on those two fields being set when it
 * returns; the Sync variant sets them before returning.
 */
package com.alipay.mobile.verifyidentity.module.safezone.entity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.alipay.android.phone.seauthenticator.iotauth.authmanager.AuthenticatorManager;
import com.alipay.mobile.verifyidentity.info.AppInfo;
import com.alipay.mobile.verifyidentity.log.BehaviourIdEnum;
import com.alipay.mobile.verifyidentity.log.VerifyLogCat;
import com.alipay.mobile.verifyidentity.module.MicroModule;
import com.alipay.mobile.verifyidentity.module.safezone.utils.SafeZoneUtil;
import com.alipay.mobile.verifyidentity.uitl.PlatformUtils;
import com.alipay.mobile.verifyidentity.utils.VIUtils;
import com.alipay.mobile.verifyidentity.utils.task.AsyncTaskExecutor;
import com.alipay.security.mobile.api.AuthenticatorApi;

import java.util.HashMap;
import java.util.Map;

/**
 * 安全中心设备信息对象
 */
public class DeviceInfoEntity {
    public String apdid = "";// 设备唯一标识
    public String umid = "";
    public String mac = "";  // mac地址
    public String tid = "";
    public String utdid = "";// 设备标识
    public String imei = ""; // 设备imei号
    public String imsi = ""; // 设备imsi号
    public String root = "";
    public String is_recovery = "";
    public String appList = "";
    public String lbsOpen = "";
    public String aq_time = "";
    public String device = Build.MODEL;// 手机型号
    public String is_amap = "";// 手机是否安装高德
    public String apdidToken = "";
    public String secAuthData = "";
    public String bioBaseInfo = "";
    
    /**
     * 判断是否安装gaode应用
     */
    public static boolean isGaoDeInstalled(MicroModule microModule) {
        try {
            // getPackageInfo throws when the package is absent, so reaching the return means it is
            // installed. Any throwable yields false.
            PackageInfo packageInfo = microModule.getMicroModuleContext().getContext().getPackageManager().getPackageInfo("com.autonavi.minimap",
                    PackageManager.GET_ACTIVITIES);
            // The null check only logs and does not change the result.
            if (packageInfo != null) {
                VerifyLogCat.i("DeviceInfoEntity", "do this only for PMD...");
            }
            return true;
        } catch (Throwable e1) {
            return false;
        }
    }
    
    /**
     * 初始化所有字段信息
     */
    public void init(MicroModule microModule) {
        // With a null module, every field keeps its default.
        if (microModule != null) {
            apdid = PlatformUtils.getApdid(microModule.getMicroModuleContext().getContext());
            apdidToken = AppInfo.getInstance().getApdidToken();
            boolean hasAuthed = false;
            try{
            	// A failed permission check is treated the same as permission not granted.
            	hasAuthed = ContextCompat.checkSelfPermission(microModule.getMicroModuleContext().getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            } catch(Throwable e){
            	VerifyLogCat.e("DeviceInfoEntity", "判断位置权限异常：", e);
            	hasAuthed = false;
            }
            VerifyLogCat.i("DeviceInfoEntity", "[safezone]user"+ (hasAuthed ? "has" : "has not") + "grant permission：android.permission.ACCESS_FINE_LOCATION");
            
            // lbsOpen is read only with permission granted; otherwise it stays empty, and that
            // empty value is what gets logged.
            if(hasAuthed){
            	try{
            		LocationManager lm = (LocationManager) microModule.getMicroModuleContext().getContext().getSystemService(Context.LOCATION_SERVICE);
            		lbsOpen = String.valueOf(lm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER));
                } catch(SecurityException e){
                	VerifyLogCat.e("DeviceInfoEntity", e);
                	// Clearing the flag makes the logged permission value report the refused
                	// location access.
                	hasAuthed = false;
                }
            }
            
            Map<String, String> permission = new HashMap<String, String>();
            permission.put("permission", String.valueOf(hasAuthed));
            // For example, permission granted and GPS on logs "true" with permission "true";
            // permission denied logs an empty value with "false".
            SafeZoneUtil.logBehavor(microModule, BehaviourIdEnum.EVENT, "UC-MobileIC-150527-07", "aqqjclbs", lbsOpen, permission);
            
            // Stored as the text "true" or "false".
            is_amap = String.valueOf(isGaoDeInstalled(microModule));
            
            
        }
    }
    
    /**
     * 获取安全数据和生物认证信息（异步）
     */
    public void initSecDataAndBioInfo(final Context context) {
         // Returns at once; secAuthData and bioBaseInfo are set later on the executor thread,
         // under the given task name.
         AsyncTaskExecutor.getInstance().execute(new Runnable() {

            @Override
            public void run() {
            	initSecDataAndBioInfoSync(context);
            }
        } , "getSecDataAndBioInfo");
    }
    
    /**
     * 获取安全数据和生物认证信息--同步操作
     */
    public void initSecDataAndBioInfoSync(Context context) {
        try {
            String userId = VIUtils.getUserId();
            // An empty user id is only logged; the auth-data call still runs with it.
            if (TextUtils.isEmpty(userId)) {
                VerifyLogCat.i("DeviceInfoEntity", "userId 为空！");
            }
            secAuthData = AuthenticatorApi.getPayAuthData(context, userId);
            bioBaseInfo = AuthenticatorManager.getInstance(context).getBiometricBaseInfo();
            VerifyLogCat.i("DeviceInfoEntity", "获取到【secAuthData】：" + secAuthData);
            VerifyLogCat.i("DeviceInfoEntity", "获取到【bioBaseInfo】：" + bioBaseInfo);
        } catch (Throwable e) {
            VerifyLogCat.w("DeviceInfoEntity", "getFpDataIfEmpty出现异常", e);
        }
    }

}

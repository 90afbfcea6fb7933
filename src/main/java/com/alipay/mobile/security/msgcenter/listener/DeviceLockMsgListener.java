/*
 * Handles a device-lock sync message for the signed-in user. The message is accepted only when the
 * device has a login mark or an upgrade mark, its content differs from the last stored content,
 * and its time is later than the stored password-login time. An accepted message for the current
 * user that came from another device id first refreshes the one-key login token, then sends a
 * local broadcast with the message fields, then turns off auto login. Every outcome records a
 * one-letter behaviour event through writeLog. The "deviceLock" preferences hold the shared state:
 * the last content, the login mark and the password-login time.
 */
package com.alipay.mobile.security.msgcenter.listener;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.utils.LogUtils;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.security.msgcenter.utils.SecurityMsgListener;
import com.alipay.mobile.security.onkeylogin.OneKeyToken;
import com.alipay.mobile.security.onkeylogin.OnekeyLoginManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceLockMsgListener implements SecurityMsgListener {

    private static final String TAG = "DeviceLockMsgListener";

    public static String BizKey = "devicelock";

    /**
     * One pattern parses both the stored login time and the sync time, and formats syncDate for
     * the broadcast. All of these strings must therefore use this layout.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    /**
     * Overwritten by every hasLoginOrNotUpgrade call from the "isHasLogin" preference.
     */
    private boolean isHasLogin = false;

    private Context context;

    public DeviceLockMsgListener(){
        // The application context is taken once here and reused for preferences and the local
        // broadcast.
        context = LauncherApplicationAgent.getInstance().getMicroApplicationContext().getApplicationContext();
    }

    @Override
    public void onParamsParsed(String clientKey, Bundle params) {
        AuthService mAuthService = (AuthService) LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext().getExtServiceByInterface(AuthService.class.getName());
        // Without an auth service or user info, the message is dropped as "N".
        if(mAuthService != null && mAuthService.getUserInfo() != null){
            SharedPreferences sharedPreferences = this.context.getSharedPreferences("deviceLock", Context.MODE_PRIVATE);
            if (hasLoginOrNotUpgrade(sharedPreferences)) {
                // getParam turns a missing content into "", and the stored default is also "", so
                // a first message with empty content matches and is discarded as "D".
                if (getParam(params, "content").equals(sharedPreferences.getString("syncmessage", ""))) {
                    writeLog("D");
                    LoggerFactory.getTraceLogger().warn(TAG, "接到重复设备锁消息，抛弃");
                } else {
                    // The content is stored before the time check, so a repeat of a stale message
                    // is still dropped as a duplicate. commit writes synchronously.
                    sharedPreferences.edit().putString("syncmessage", getParam(params, "content")).commit();
                    // This can be null when no time is found. compareTime then fails inside its
                    // try block and returns false, giving "O".
                    Date syncDate = getSyncDate(params);
                    if (compareTime(sharedPreferences, syncDate)) {
                        // Only a message for this user that came from a different device id
                        // triggers the lock. The same user on this device gives "O", and any other
                        // user gives "N".
                        if (getParam(params, "userId").equals(mAuthService.getUserInfo().getUserId()) && !getParam(params, "utdId").equals(DeviceInfo.getInstance().getmDid())) {
                            LoggerFactory.getTraceLogger().debug(TAG, "broadcast  com.alipay.android.widget.syncMessage");
                            // The token is refreshed before the broadcast and before auto login is
                            // turned off.
                            parseOnekeyLoginToken(params);
                            Intent mIntent = new Intent("com.alipay.android.widget.syncMessage");//设备锁的广播
                            mIntent.putExtra("message", getParam(params, "content"));
                            // The date is written back in the same layout, with the year filled in
                            // if it came from the content.
                            mIntent.putExtra("syncDate", format.format(syncDate));
                            mIntent.putExtra("tbLoginId", getParam(params, "tbLoginId"));
                            mIntent.putExtra("title", getParam(params, "title"));
                            mIntent.putExtra("loginMethod", getParam(params, "loginMethod"));

                            LocalBroadcastManager.getInstance(this.context).sendBroadcast(mIntent);
                            setAutoLoginFalse(mAuthService.getUserInfo());//设置自动登录为false

                            writeLog("Y");
                        } else if (getParam(params, "userId").equals(mAuthService.getUserInfo().getUserId())) {
                            writeLog("O");
                        } else {
                            writeLog("N");
                        }
                        LoggerFactory.getTraceLogger().debug(TAG , "userid=" + getParam(params,"userId") + " native userid=" + mAuthService.getUserInfo().getUserId());
                        LoggerFactory.getTraceLogger().debug(TAG, "utdid=" + getParam(params, "utdId") + " native utdid=" + DeviceInfo.getInstance().getmDid());
                        LoggerFactory.getTraceLogger().debug(TAG, "isLogin=" + mAuthService.isLogin());
                    } else {
                        // Messages no later than the last password login are treated as delayed
                        // and ignored.
                        writeLog("O");
                    }
                }
            } else {
                LoggerFactory.getTraceLogger().warn(TAG, "hasLoginOrNotUpgrade() is false");
                // With neither a login mark nor an upgrade mark, nothing is stored or broadcast.
                writeLog("C");
            }

        } else {
            writeLog("N");
        }
    }

    private void parseOnekeyLoginToken(Bundle params) {
        try {
            String token = getParam(params, "oneKeyLoginToken");
            String expireTime = getParam(params, "oneKeyLoginTokenExpireTime");
            LoggerFactory.getTraceLogger().debug(TAG, String.format("devicelock sync收到的onekey信息, hasToken:%s, expire:%s", !TextUtils.isEmpty(token), expireTime));
            // The old token is cleared first. A message with no token then asks for a sync
            // registration instead of keeping the old one.
            OnekeyLoginManager.getInstance().clearOnekeyToken();
            if (TextUtils.isEmpty(token)) {
                OnekeyLoginManager.getInstance().registerOnekeyTokenSync();
            } else {
                // A token with an empty or non-numeric expire time makes parseLong throw. The
                // catch below logs it, and the token stays cleared.
                OnekeyLoginManager.getInstance()
                        .updateOnekeyToken(
                                new OneKeyToken(token, Long.parseLong(expireTime)));
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn(TAG, e);
        }
    }

    /**
     * 同步消息的参数
     */
    private String getParam(Bundle params, String key) {
        // Null and empty both become "", so callers can call equals on the result without a null
        // check.
        String str = params.getString(key);
        return StringUtils.isEmpty(str) ? "" : str;
    }

    private void setAutoLoginFalse(UserInfo userInfo){
        // The caller's UserInfo object is changed in place and then saved back through the account
        // service.
        userInfo.setAutoLogin(false);
        AccountService accountExtService = (AccountService) LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext().getExtServiceByInterface(AccountService.class.getName());
        boolean result = accountExtService.addUserInfo(userInfo);
        writeLoginLog("DeviceLock-setAutoLoginFalse");
        if(result){
            LoggerFactory.getTraceLogger().debug(TAG, "更新本地数据成功");
        }else{
            LoggerFactory.getTraceLogger().debug(TAG, "更新本地数据失败");
        }
        // The login state is set to "false" whether or not the save succeeded.
        accountExtService.setCurrentLoginState("false");
    }

    /**
     * Returns true only when a login time is stored, it parses, and syncDate is strictly later.
     * Equal times, a missing stored time or any parse error all give false.
     */
    private boolean compareTime(SharedPreferences sharedPreferences, Date syncDate){
        boolean result = false;
        try {
            String loginInfo =  "";
            loginInfo = sharedPreferences.getString("loginServerTimeWithpwd", "");
            if (!loginInfo.equals("")) {
                Date loginDate = format.parse(loginInfo);
                LoggerFactory.getTraceLogger().debug(TAG, "loginDate="+loginDate.toString()+"  syncTime="+syncDate.toString());
                if (syncDate.compareTo(loginDate) > 0) {
                    result = true;
                }
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn(TAG, "判断设备锁消息是否是延时消息时，出现错误");
            LoggerFactory.getTraceLogger().warn(TAG, e);
        }
        return result;
    }

    private Date getSyncDate(Bundle params){
        Date syncDate = null;
        try {
            String time = getParam(params, "syncTime");
            // Without a syncTime field, the first month-day hour:minute:second fragment in the
            // content is used, with the current year put in front. One- or two-digit parts are
            // accepted by the pattern.
            if(TextUtils.isEmpty(time)){
                String pattern = "\\d{1,2}-\\d{1,2} \\d{1,2}:\\d{1,2}:\\d{1,2}";
                // 创建 Pattern 对象
                Pattern r = Pattern.compile(pattern);
                // 通过sync的内容获取时间
                Matcher m = r.matcher(getParam(params, "content"));
                // If the content holds no such fragment, group() throws. The catch then returns
                // null.
                m.find();
                String dateStr = m.group();
                StringBuffer dateSync = new StringBuffer();
                dateSync.append(Calendar.getInstance().get(Calendar.YEAR)).append("-").append(dateStr);
                syncDate = format.parse(dateSync.toString());
            } else {
                syncDate = format.parse(time);
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn(TAG, "获取sync消息时间出错");
            LoggerFactory.getTraceLogger().warn(TAG, e);
        }
        return syncDate;
    }

    private boolean hasLoginOrNotUpgrade(SharedPreferences sharedPreferences){
        boolean hasLogin = false;
        // 是否升级标记
        SharedPreferences spUpgrade = this.context
                .getSharedPreferences("main_showGuide", Context.MODE_PRIVATE);
        int isUpgradeMark = spUpgrade.getInt("isUpgrade", 0);
        LoggerFactory.getTraceLogger().debug(TAG, "isUpgrade="+isUpgradeMark);

        isHasLogin = sharedPreferences.getBoolean("isHasLogin", false);
        // isUpgrade defaults to 0. Any stored value other than 0 or 1 counts as an upgrade and
        // lets the message through without a login mark.
        if(isHasLogin || (isUpgradeMark != 0 && isUpgradeMark !=1)){
            hasLogin = true;
        }
        return hasLogin;
    }

    /**
     * The type letters used above are D (duplicate), Y (lock sent), O (same device or delayed), N
     * (other user or no user) and C (no marker).
     */
    private void writeLog(String type) {
        Behavor behavor = new Behavor();
        behavor.setAppID("20000257");
        LogUtils.event(behavor, "SSJ-1113-4", "TKDZ", type, null, null, null);
    }

    private void writeLoginLog(String msg){
        LogUtils.event("UC-ZHAQ-56", "loginTrace", msg, null, null, null);
    }

}

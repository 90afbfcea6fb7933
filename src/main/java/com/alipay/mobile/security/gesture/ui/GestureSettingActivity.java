/*
 * Lets a logged-in user draw and save a new gesture pattern, or skip it, inside a
 * micro-application. onCreate looks up the account, gesture and config services, reads launch
 * options from a Bundle in the shared memory cache, loads the stored UserInfo and checks a
 * pre-check value against its session id before wiring the pattern view. If the account service or
 * user is missing, it starts another app by reflection instead. The static onGestureSet and
 * onSkipGesture entry points take the activity, save the result, clear the data center's need-auth
 * flag, send a local broadcast and close both the activity and its app.
 */
package com.alipay.mobile.security.gesture.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.storage.encryption.TaobaoSecurityEncryptor;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logagent.AlipayLogAgent;
import com.alipay.mobile.common.logagent.BehaviourIdEnum;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.security.Des;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.common.GenericMemCacheService;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.GestureService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.gesturebiz.R;
import com.alipay.mobile.security.gesture.component.AlipaySetPattern;
import com.alipay.mobile.security.gesture.service.GestureServiceImpl;
import com.alipay.mobile.security.gesture.util.GestureDataCenter;
import com.alipay.mobile.security.gesture.util.SHA1;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 设置手势密码界面
 */
public class GestureSettingActivity extends BaseActivity {
    private final String logTag = "GestureSettingActivity";
    private GenericMemCacheService memCacheService;
    private ConfigService configService;
    private GestureDataCenter dataCenter;
    protected AccountService accountService = null;
    /**
     * Read from the cached launch bundle. When false, back moves the app to the background instead
     * of leaving the screen.
     */
    private boolean canBack;
    GestureService gestureService = null;
    AlipaySetPattern patternView = null;
    /**
     * Defaults to false, but when a launch bundle exists a missing key reads as true, so the skip
     * button is then allowed.
     */
    private boolean showSkipButton = false;
    /**
     * Encrypted value from the launch bundle. verifyFeatureValue decrypts it and requires it to
     * equal the user's session id before the pattern view gets its listener.
     */
    private String preCheckValue = null;
    /**
     * Only gates the success broadcast in onGestureSet; onSkipGesture broadcasts regardless.
     */
    boolean sendBroadcast = true;

    /**
     * In modify mode the user's existing appear mode is kept. Otherwise normalMode picks "normal"
     * when true and "convenient" when false.
     */
    boolean modifyMode = false;
    boolean normalMode = false;
    UserInfo userInfo;

    public GestureSettingActivity() {
        // GestureDataCenter is a process-wide singleton, so flags set here are seen by the other
        // gesture screens.
        dataCenter = GestureDataCenter.getInstance();
    }

    final void writeBehaviourLog(BehaviourIdEnum behaviourId, String appId, String param) {
        // Only the behaviour id, app id and param vary; the remaining slots are fixed to "-" or
        // "security".
        AlipayLogAgent.writeLog(this, behaviourId, "-", "-", "security", "-", "-", appId, param);
    }

    /**
     * 把手势密码相关的信息写入UserInfo
     *
     * @param userInfo        UserInfo对象
     * @param pattern         手势密码
     * @param skipStr         跳过手势密码标记
     * @param maxErrNum       手势密码出错次数
     * @param skip            跳过手势密码
     * @param gestureAppearTy 手势密码出现方式
     */
    protected static void setGestureInfo(UserInfo userInfo, String pattern, String skipStr, String maxErrNum, boolean skip, String gestureAppearTy) {
        // Only mutates the passed object. The caller must persist it, as onGestureSet does through
        // updateUserGesture.
        userInfo.setGesturePwd(pattern);
        userInfo.setGestureSkip(skip);
        userInfo.setGestureSkipStr(skipStr);
        userInfo.setGestureErrorNum(maxErrNum);
        userInfo.setGestureAppearMode(gestureAppearTy);
    }

    /**
     * 用户跳过设置手势
     */
    static void onSkipGesture(GestureSettingActivity activity) {
        LoggerFactory.getTraceLogger().debug("GestureSettingActivity", "用户跳过了手势，更新数据库，手势密码设置为空，设置已跳过");
        // The flag is cleared right away, while the database update runs on a new thread in
        // SkipGestureTask and may finish after the activity has already exited.
        GestureDataCenter.getInstance().setNeedAuthGesture(false);
        new Thread(new SkipGestureTask(activity)).start();
        activity.sendGestureBroadcast("com.alipay.mobile.GESTURE_SETTING_SUCESS", "state=skipGestureAction");
        activity.exitApp();
    }

    /**
     * 用户设置了手势，保存手势密码
     */
    static void onGestureSet(GestureSettingActivity activity, String pattern) {
        try {
            // The stored hash is SHA1 of the drawn pattern joined with the user id passed through
            // Des.encrypt under the key "userInfo", so the same pattern gives different values for
            // different users.
            String hashed = SHA1.sha1(pattern + Des.encrypt(activity.userInfo.getUserId(), "userInfo"));
            ConfigService service = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(ConfigService.class.getName());
            // Dynamic encryption is used only when the config service exists and the key is
            // exactly "NO". A missing service, a null config or any other value stores the hash
            // with the fixed "002&" prefix.
            String storedPwd = service != null && "NO".equals(service.getConfig("CFG_COLORINFO_REMOVE_ENCRYPT_ENABLE"))
                    ? TaobaoSecurityEncryptor.dynamicEncrypt(AlipayApplication.getInstance().getApplicationContext(), hashed)
                    : "002&" + hashed;
            // When the user or view is null nothing is persisted, yet the toast, callback,
            // broadcast and exit below still run.
            if (activity.userInfo != null && activity.patternView != null) {
                LoggerFactory.getTraceLogger().debug("GestureSettingActivity", "用户设置了手势，更新数据库 ：没有跳过、手势密码");
                String appearMode = activity.modifyMode ? activity.userInfo.getGestureAppearMode() : activity.normalMode ? "normal" : "convenient";
                // A freshly set gesture resets the error count to "0" and marks the gesture as not
                // skipped, both as a string and as a boolean.
                setGestureInfo(activity.userInfo, storedPwd, "false", "0", false, appearMode);
                activity.accountService.updateUserGesture(activity.userInfo);
            }
            activity.toast(activity.getResources().getString(R.string.gesture_patterSetSuccess), 1);
            GestureDataCenter.getInstance().setNeedAuthGesture(false);
            // Tells the gesture service the setting succeeded before the activity closes.
            activity.gestureService.settingCallBack(true);
            activity.writeBehaviourLog(BehaviourIdEnum.CLICKED, "setGestureView", "setGesture");
            if (activity.sendBroadcast) {
                LoggerFactory.getTraceLogger().debug("GestureSettingActivity", "send settingGestureSucessAction");
                activity.sendGestureBroadcast("com.alipay.mobile.GESTURE_SETTING_SUCESS", "state=settingGestureSucessAction");
            }
            activity.exitApp();
        } catch (Throwable e) {
            // Any failure in hashing, encryption or persistence is only logged. The toast,
            // callback, broadcast and exit are skipped, and the screen stays open.
            LoggerFactory.getTraceLogger().error("GestureSettingActivity", e.getMessage());
        }
    }

    final void sendGestureBroadcast(final String action, final String info) {
        Intent i = new Intent();
        i.setAction(action);
        i.putExtra("data", info);
        // LocalBroadcastManager delivers only to receivers inside this process. Receivers read the
        // "data" extra, which carries a "state=..." string.
        LocalBroadcastManager.getInstance(this.getApplicationContext()).sendBroadcast(i);
    }

    /**
     * 手势密码校验保护
     */
    private boolean verifyFeatureValue() {
        // Result stays false unless the decrypted pre-check equals the session id. An empty
        // pre-check, a null user, an empty session id, a mismatch or any decryption exception all
        // return false.
        boolean result = false;
        try {
            if (TextUtils.isEmpty(this.preCheckValue) || null == userInfo || TextUtils.isEmpty(userInfo.getSessionId())) {
                LoggerFactory.getTraceLogger().info("GestureSettingActivity", "特征值校验失败");
            } else {
                String check = TaobaoSecurityEncryptor.decrypt(AlipayApplication.getInstance().getApplicationContext(), this.preCheckValue);
                if (userInfo.getSessionId().equals(check)) {
                    LoggerFactory.getTraceLogger().info("GestureSettingActivity", "特征值校验合法");
                    result = true;
                } else {
                    LoggerFactory.getTraceLogger().info("GestureSettingActivity", "特征值校验失败");
                }
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("StackTrace", e);
            LoggerFactory.getTraceLogger().info("GestureSettingActivity", "特征值校验异常");
        }
        return result;
    }

    /**
     * 启动登录小应用
     */
    private void startLoginApp() {
        Bundle bundle = new Bundle();
        bundle.putString("LoginSource", "gesture");
        bundle.putString("isNeedSendLogout", "Y");
        final String callAppId = mApp.getAppId();
        final String targetAppId = "20000008";

        try {
            LoggerFactory.getTraceLogger().info(logTag, "reflect startApp sourceId: " + callAppId + " targetId: " + targetAppId);
            // doStartApp is looked up by name on the framework context implementation and invoked
            // with the caller id, the target id and the bundle. Each reflective failure is only
            // logged, so the cleanup below always runs.
            Method doStartAppMtd = Class.forName("com.alipay.mobile.core.impl.MicroApplicationContextImpl").getDeclaredMethod(
                    "doStartApp", new Class[]{String.class, String.class, Bundle.class});
            doStartAppMtd.invoke(mApp.getMicroApplicationContext(), callAppId, targetAppId, bundle);
        } catch (NoSuchMethodException e) {
            LoggerFactory.getTraceLogger().error(logTag, e.getMessage());
        } catch (ClassNotFoundException e) {
            LoggerFactory.getTraceLogger().error(logTag, e.getMessage());
        } catch (IllegalArgumentException e) {
            LoggerFactory.getTraceLogger().error(logTag, e.getMessage());
        } catch (IllegalAccessException e) {
            LoggerFactory.getTraceLogger().error(logTag, e.getMessage());
        } catch (InvocationTargetException e) {
            LoggerFactory.getTraceLogger().error(logTag, e.getMessage());
        }

        // 如果走到这一步，则需要将needAuthGesture设置为false;
        GestureDataCenter.getInstance().setNeedAuthGesture(false);
        // Closes this screen whether or not the reflective launch succeeded.
        this.exitApp();
    }

    /**
     * 退出设置手势密码界面
     */
    final void exitApp() {
        this.finish();
        // Besides finishing the activity, asks the micro-application context to finish this app,
        // passing its own id as both source and target.
        mApp.getMicroApplicationContext().finishApp(mApp.getAppId(), mApp.getAppId(), null);
    }

    @Override
    public void onBackPressed() {
        // When canBack is true the default back handling runs first. The behaviour log below is
        // written in both cases.
        if (canBack) {
            super.onBackPressed();
        }

        // 手势返回行为埋点
        String drawn = patternView.getDrawStatus();
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("AccountSecurity");
        behavor.setLoggerLevel(2);
        behavor.setUserCaseID("UC-GESTURE-170607-08");
        behavor.setSeedID("gfdrawback");
        behavor.setParam1(drawn);
        LoggerFactory.getBehavorLogger().click(behavor);

        // 如果是canBack=false情况下，按返回键进入后台
        if (!canBack) {
            mApp.getMicroApplicationContext().background(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoggerFactory.getTraceLogger().debug(logTag, "new setting onCreate");
        setContentView(R.layout.alipay_setpattern_component);
        this.patternView = (AlipaySetPattern) findViewById(R.id.AlipaySetPattern);
        this.accountService = (AccountService) mApp.getMicroApplicationContext().getExtServiceByInterface(AccountService.class.getName());
        this.gestureService = (GestureServiceImpl) mApp.getMicroApplicationContext().getExtServiceByInterface(GestureService.class.getName());
        this.configService = (ConfigService) mApp.getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
        // This lookup goes through mMicroApplicationContext rather than mApp; a null result only
        // means launch options fall back to field defaults.
        this.memCacheService = (GenericMemCacheService) mMicroApplicationContext.findServiceByInterface(GenericMemCacheService.class.getName());

        // 初始化变量
        LoggerFactory.getTraceLogger().debug(logTag, "initIntentData()");
        // Resets the change-time flag in the shared data center each time this screen is created.
        dataCenter.setChangeTime(false);

        Bundle extData = null;
        if (null != memCacheService) {
            // Launch options arrive through the memory cache under group "GestureCacheGroup" and
            // key "GestureActivityParams", not through the Intent. Without that bundle the fields
            // keep their declared defaults.
            extData = (Bundle) memCacheService.get("GestureCacheGroup", "GestureActivityParams");
        }
        if (null != extData) {
            canBack = extData.getBoolean("canBack", false);
            showSkipButton = extData.getBoolean("GestureShowSkipBtn", true);
            preCheckValue = extData.getString("preCheck");
            sendBroadcast = extData.getBoolean("GestureSendBroadcast", true);
            modifyMode = extData.getBoolean("GestureModify");
            normalMode = extData.getBoolean("isNormalMode", false);
        }

        LoggerFactory.getTraceLogger().debug(logTag, "initPattern(checkOrSetPattern)");
        // Without an account service no user can be loaded, so the login app is started and this
        // screen exits.
        if (null == this.accountService) {
            this.startLoginApp();
            return;
        }

        this.userInfo = this.accountService.getUserInfoBySql(null, null);

        LoggerFactory.getTraceLogger().debug(logTag, "cachedUserInfo:" + this.userInfo + ";gesturepwd:" + (this.userInfo != null && !TextUtils.isEmpty(this.userInfo.getGesturePwd()) ? "***" : ""));
        if (null == this.userInfo || null == this.patternView) {
            this.startLoginApp();
            return;
        }

        // Marks the data center as being in setting rather than checking before the pre-check
        // runs.
        dataCenter.setIsCheckGesture(false);
        // On failure this returns before a listener is attached, so drawn patterns reach neither
        // onGestureSet nor the skip handling from here.
        if (!verifyFeatureValue()) {
            LoggerFactory.getTraceLogger().info("GestureSettingActivity", "设置手势前,特征值校验失败");
            return;
        } else {
            LoggerFactory.getTraceLogger().info("GestureSettingActivity", "设置手势前,特征值校验成功");
        }
        patternView.setOnPatternChangeListener(new PatternChangeListener(this));
        // canBack is forwarded so the pattern component can apply the same back rule.
        patternView.TryToSetPattern(canBack, false, this);
        // Visibility changes only when the bundle allows a skip button and the config service
        // exists. Config "GestureShipJumpBtn" equal to "YES" hides the button; a null or any other
        // value shows it.
        if (showSkipButton && null != configService) {
            if (null != configService.getConfig("GestureShipJumpBtn")
                    && "YES".equals(configService.getConfig("GestureShipJumpBtn"))) {
                patternView.setIsShowSkipButton(false);
            } else {
                patternView.setIsShowSkipButton(true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoggerFactory.getTraceLogger().error(logTag, "设置手势界面finish");
    }

    // 通过广播通知设置手势界面状态变化
    @Override
    protected void onPause() {
        super.onPause();
        // onPause and onResume send the same action with "state=onPause" or "state=onResume", so
        // local receivers can follow whether the setting screen is in front.
        sendGestureBroadcast("com.alipay.mobile.GESTURE_STATUS_CHANGED", "state=onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        sendGestureBroadcast("com.alipay.mobile.GESTURE_STATUS_CHANGED", "state=onResume");
    }
}

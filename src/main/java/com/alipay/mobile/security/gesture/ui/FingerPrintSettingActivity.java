/*
 * Registers a fingerprint for the current user. onCreate reads its options from the memory cache
 * and checks that preCheck decrypts to the current session id; only then does it start
 * registration, otherwise it closes the screen and the app at once. onFingerprintRegisterResult
 * stores the appear mode and skip flags. On success it also shows a toast, clears the need-auth
 * flag and may broadcast the setting success. It then reports the outcome to the gesture service
 * and closes. The fingerprint helper is cancelled in onStop and released in onDestroy.
 */
package com.alipay.mobile.security.gesture.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.android.phone.mobilesdk.storage.encryption.TaobaoSecurityEncryptor;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.GenericMemCacheService;
import com.alipay.mobile.gesturebiz.R;
import com.alipay.mobile.security.gesture.behavior.BehaviorTracker;
import com.alipay.mobile.security.gesture.fingerprint.FingerPrintVerifier;
import com.alipay.mobile.security.gesture.util.GestureDataCenter;

public class FingerPrintSettingActivity extends BaseGestureActivity{
    private final String logTag = "FingerPrintSettingActivity";
    private GenericMemCacheService memCacheService;

    private String preCheck = null;
    boolean sendBroadcast = true;
    boolean modifyMode = false;
    boolean normalMode = false;

    private FingerPrintVerifier fingerprintHelper;

    /**
     * 指纹设置完成后更新用户信息并退出
     * @param success : 是否设置成功
     */
    void onFingerprintRegisterResult(final boolean success)
    {
        if (gestureService != null && userInfo != null) {
            // modifyMode keeps the stored mode; otherwise normalMode gives "normal", else
            // "convenient". Example: modifyMode false and normalMode false store "convenient".
            // This update happens whether or not registration succeeded.
            String appearMode = modifyMode ? userInfo.getGestureAppearMode() : normalMode ? "normal" : "convenient";
            userInfo.setGestureAppearMode(appearMode);
            userInfo.setGestureSkip(false);
            userInfo.setGestureSkipStr("false");
            accountService.updateUserGesture(userInfo);
        }
        if (success) {
            toast(getString(R.string.gesture_patterSetSuccess), Toast.LENGTH_LONG);
            GestureDataCenter.getInstance().setNeedAuthGesture(false);
            // The success broadcast is skipped only when the cached params set
            // GestureSendBroadcast to false.
            if (sendBroadcast) {
                LoggerFactory.getTraceLogger().debug(logTag, "send settingGestureSucessAction");
                Intent intent = new Intent();
                intent.setAction("com.alipay.mobile.GESTURE_SETTING_SUCESS");
                intent.putExtra("data", "state=settingGestureSucessAction");
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
            }
        }
        // settingCallBack gets the outcome on both paths, and then the screen and app close.
        gestureService.settingCallBack(success);
        sendSecurityLogoutBroadcast();
    }

    /**
     * 校验特征值
     * @return : 合法，返回true
     */
    private boolean clearCookies()
    {
        // Returns true only when preCheck and the session id are both non-empty and preCheck
        // decrypts with TaobaoSecurityEncryptor to exactly that session id; any exception counts
        // as a failure. Because it is private, it does not replace the base class's private static
        // clearCookies, which logout still uses.
        try {
            if(!TextUtils.isEmpty(preCheck) && userInfo != null && !TextUtils.isEmpty(userInfo.getSessionId()))
            {
                String check = TaobaoSecurityEncryptor.decrypt(AlipayApplication.getInstance().getApplicationContext(), preCheck);
                if(userInfo.getSessionId().equals(check))
                {
                    LoggerFactory.getTraceLogger().info(logTag, "特征值校验合法");
                    return true;
                }
            }

            LoggerFactory.getTraceLogger().info(logTag, "特征值校验失败");
        }
        catch (Exception e)
        {
            LoggerFactory.getTraceLogger().error("StackTrace", e);
            LoggerFactory.getTraceLogger().info(logTag, "特征值校验异常");
        }

        return false;
    }

    /***
     * 关闭当前页面并退出应用
     */
    final void sendSecurityLogoutBroadcast() {

        // Finishes this activity and then the app by its own id. It does not replace the base
        // class's private static method of the same name, which logout still uses.
        finish();
        mApp.getMicroApplicationContext().finishApp(mApp.getAppId(), mApp.getAppId(), null);
    }

    @Override
    public void finish() {
        super.finish();

        //禁止页面跳走动画
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        memCacheService = (GenericMemCacheService) mMicroApplicationContext.findServiceByInterface(GenericMemCacheService.class.getName());
        fingerprintHelper = FingerPrintVerifier.getInstance(this, null);

        // 初始化固有数据
        LoggerFactory.getTraceLogger().debug(logTag, "initIntentData()");
        GestureDataCenter.getInstance().setChangeTime(false);

        Bundle bundle = null;
        if (memCacheService != null){
            // With no cache service or no cached bundle, the fields keep their defaults and
            // preCheck stays null, so the check below fails and the screen closes.
            bundle = (Bundle) memCacheService.get("GestureCacheGroup", "GestureActivityParams");
        }
        if (bundle != null) {
            preCheck = bundle.getString("preCheck");
            sendBroadcast = bundle.getBoolean("GestureSendBroadcast", true);
            modifyMode = bundle.getBoolean("GestureModify");
            normalMode = bundle.getBoolean("isNormalMode", false);
        }

        // 校验通过
        if(clearCookies())
        {
            // The event is logged before registration starts, and the callback is bound to this
            // activity.
            BehaviorTracker.logEvent("UC-ZW-180206-01", "register", null, null, null);
            fingerprintHelper.register(new FingerprintCallback(FingerPrintSettingActivity.this));
        }
        // 校验不通过
        else
        {
            sendSecurityLogoutBroadcast();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        fingerprintHelper.release(FingerPrintSettingActivity.this);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Registration is cancelled whenever the screen stops, and the helper is released along
        // with this activity in onDestroy.
        fingerprintHelper.cancel();
    }

}

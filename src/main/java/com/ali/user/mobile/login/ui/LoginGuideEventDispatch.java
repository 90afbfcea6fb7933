/*
 * Static entry points for the login guide screen: back press, quick registration, password login
 * and TaobaoAuthService authorization. The back-press and quick-register paths build an intent for
 * TransparentAliuserGuideActivity tagged with a guideAction extra. Each packs the activity, the
 * intent and a join point into a closure and hands it to the AliAspectCenter aspect. The activity
 * starts only when that closure's run reaches the matching performStartActivity method. openLogin
 * and a successful authorization both start app 20000008 through the launcher's micro application
 * context. The only shared state is the two join point descriptions built once in the static
 * initializer.
 */
package com.ali.user.mobile.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.ali.user.mobile.log.AliUserLog;
import com.ali.user.mobile.log.LogAgent;
import com.ali.user.mobile.login.TaobaoAuthService;
import com.ali.user.mobile.util.LoginPerfMonitorUtil;
import com.ali.user.mobile.utils.ResUtils;
import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.taobao.android.sso.v2.launch.ILoginListener;
import com.taobao.android.sso.v2.launch.exception.SSOException;

import java.util.HashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class LoginGuideEventDispatch {

    /**
     * Log tag used by AliUserLog and the trace logger inside the authorization listener.
     */
    public static final String TAG = "loginGuide";

    /**
     * Key for the action value: an intent extra in onBackPress and openQuickRegister, and a bundle
     * string in the authorization success bundle.
     */
    public static final String ACTION = "guideAction";
    public static final String QUICK_REGISTER = "quickReg";
    public static final String BACKPRESS_ACTION = "backPress";
    public static final String TAOBAO_ACTION = "taobaoAction";

    // Static join point descriptions for the woven startActivity calls
    private static final JoinPoint.StaticPart backPressStartActivityPart;
    /**
     * Built once at class load so each call only needs Factory.makeJP to make a fresh join point
     * from it.
     */
    private static final JoinPoint.StaticPart quickRegisterStartActivityPart;

    static {
        Factory factory = new Factory("LoginGuideEventDispatch.java", LoginGuideEventDispatch.class);
        // Both parts describe a call to Activity.startActivity(Intent) returning void; only the
        // last argument differs between them.
        backPressStartActivityPart = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "startActivity", "android.app.Activity", "android.content.Intent", "intent",
                "", "void"), 91);
        quickRegisterStartActivityPart = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "startActivity", "android.app.Activity", "android.content.Intent", "intent",
                "", "void"), 121);
    }

    /**
     * A null activity does nothing. Otherwise no activity starts here; that happens only if the
     * aspect center runs the BackPressClosure.
     */
    public static void onBackPress(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent();
            intent.setClass(activity, TransparentAliuserGuideActivity.class);
            intent.putExtra(ACTION, BACKPRESS_ACTION);
            // This is null because the method is static; the target is the activity and the single
            // argument is the intent.
            JoinPoint joinPoint = Factory.makeJP(backPressStartActivityPart, (Object) null, (Object) activity, intent);
            // The actual startActivity call runs through the aspect center
            AliAspectCenter.aspectOf().doAspect(
                    new BackPressClosure(new Object[]{activity, intent, joinPoint}).linkClosureAndJoinPoint(16));
        }
    }

    /**
     * Reached from BackPressClosure.run with the activity and intent captured in onBackPress.
     */
    static final void performStartActivityFromBackPress(Activity activity, Intent intent, JoinPoint joinPoint) {
        activity.startActivity(intent);
    }

    /**
     * The activity argument is not read. unifyLoginSource is added only when TextUtils.isEmpty is
     * false, so both null and "" leave that key out of the bundle.
     */
    public static void openLogin(Activity activity, String unifyLoginSource) {
        Bundle bundle = new Bundle();
        bundle.putString("LoginSource", "tablauncher");
        bundle.putInt("loginOpenType", 3);
        bundle.putString("flag", "firstpage");
        bundle.putString("recommendLoginSource", "guidePage");
        if (!TextUtils.isEmpty(unifyLoginSource)) {
            bundle.putString("unifyLoginSource", unifyLoginSource);
        }
        bundle.putString("recommendLoginScene", "newInstallFromGuidePage");
        // Uses loginOpenType 3 and LoginSource tablauncher, unlike the authorization success path,
        // which uses 4 and loginGuide.
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp(null, "20000008", bundle);
    }

    /**
     * Same flow as onBackPress, but the caller's bundle is merged into the extras.
     */
    public static void openQuickRegister(Activity activity, Bundle bundle) {
        if (activity != null) {
            Intent intent = new Intent();
            intent.setClass(activity, TransparentAliuserGuideActivity.class);
            intent.putExtra(ACTION, QUICK_REGISTER);
            // putExtras runs after the action is set, so a guideAction key in the bundle replaces
            // QUICK_REGISTER.
            intent.putExtras(bundle);
            JoinPoint joinPoint = Factory.makeJP(quickRegisterStartActivityPart, (Object) null, (Object) activity, intent);
            // The actual startActivity call runs through the aspect center
            AliAspectCenter.aspectOf().doAspect(
                    new QuickRegisterClosure(new Object[]{activity, intent, joinPoint}).linkClosureAndJoinPoint(16));
        }
    }

    /**
     * Reached from QuickRegisterClosure.run with the values captured in openQuickRegister.
     */
    static final void performStartActivityFromQuickRegister(Activity activity, Intent intent, JoinPoint joinPoint) {
        activity.startActivity(intent);
    }

    /**
     * A null activity does nothing. The activity's simple class name is passed as the dispatch's
     * last argument.
     */
    public static void openTaobaoAuth(final Activity activity) {
        if (activity != null) {
            LoginPerfMonitorUtil.getInstance().logEnvInfo("loginType", "taobao", true);
            TaobaoAuthService.getInstance().taobaoAuthLoginDispatch(activity, new ILoginListener() {
                @Override
                public final void onFail(SSOException e) {
                    // Each callback body is wrapped in catch Throwable, so a logging or toast
                    // failure is only traced and never thrown back into the authorization service.
                    try {
                        AliUserLog.w(LoginGuideEventDispatch.TAG, "onFail: " + e.getCode() + e.getMsg());
                        // Code 504 is logged as a cancel with no toast. Any other code shows the
                        // failure tip and logs an exception event with the code and message.
                        if (504 == e.getCode()) {
                            LogAgent.logBehaviorEvent("UC-RLSB-160619-04", "taobaologinback", "cancel", String.valueOf(e.getCode()), null, null);
                        } else {
                            // The string resource id is looked up by name at runtime through
                            // ResUtils.
                            Toast.makeText(activity, ResUtils.getResId(activity, "string", "taobao_auth_fail_tip"), Toast.LENGTH_LONG).show();
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("extype", "tbauth");
                            hashMap.put("exinfo", String.valueOf(e.getCode()));
                            hashMap.put("exmessage", e.getMsg());
                            LogAgent.logBehaviorEvent("AS-EXCEPTION-161206-01", "alilogin", null, null, null, hashMap);
                        }
                    } catch (Throwable th) {
                        LoggerFactory.getTraceLogger().error(LoginGuideEventDispatch.TAG, "openTaobaoAuth onfail e", th);
                    }
                }

                @Override
                public final void onSuccess(Bundle bundle) {
                    try {
                        // A null bundle is logged as "" here and as "null" in the behaviour event,
                        // and no app is started.
                        AliUserLog.i(LoginGuideEventDispatch.TAG, "onSuccess: " + (bundle != null ? bundle.toString() : ""));
                        LogAgent.logBehaviorEvent("UC-RLSB-160619-04", "taobaologinback", "success", bundle != null ? bundle.toString() : "null", null, null);
                        if (bundle != null) {
                            Bundle parmBundle = new Bundle();
                            parmBundle.putString(LoginGuideEventDispatch.ACTION, LoginGuideEventDispatch.TAOBAO_ACTION);
                            parmBundle.putString("tbType", "success");
                            // The whole authorization result is nested under tbData, with the
                            // guideAction key set to taobaoAction.
                            parmBundle.putBundle("tbData", bundle);
                            parmBundle.putInt("loginOpenType", 4);
                            parmBundle.putString("LoginSource", "loginGuide");
                            LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp(null, "20000008", parmBundle);
                        }
                    } catch (Throwable th) {
                        LoggerFactory.getTraceLogger().error(LoginGuideEventDispatch.TAG, "onSuccess e", th);
                    }
                }
            }, activity.getClass().getSimpleName());
        }
    }
}

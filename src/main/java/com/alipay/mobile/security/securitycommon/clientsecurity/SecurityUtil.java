/*
 * Static helpers for the security screens. They mask phone numbers, e-mail addresses and names for
 * display, check login state and the current user, and manage the soft keyboard and view sizes.
 * They also schedule tasks, open web pages and apps, and read the stored password-login time. Most
 * methods look up framework services through the launcher's micro-application context on each call
 * and keep no state between calls. The shared state is set once in the static initializer: the
 * join point used for dialing and the URI prefix list read by isNoNeedAutoLogin.
 */
package com.alipay.mobile.security.securitycommon.clientsecurity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APCheckboxWithLinkText;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.app.AppLoadException;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.service.H5Service;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import lombok.SneakyThrows;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONArray;
import org.json.JSONObject;

public class SecurityUtil {
    private static final String TAG = "SecurityUtil";
    private static final String WAP_TOKEN_REGISTER_FROM_PC_URI_PREFIX = "alipays://platformapi/startapp?appid=20000009";//webTokenRegister
    private static final String FORGOT_MOBILE_PWD_FROM_MSP= "alipays://platformapi/startapp?appid=20000060";//forgetMobilePwd
    private static final String FORGOT_LOGIN_PWD_FROM_MSP = "alipays://platformapi/startapp?appid=20000015";//pwdRetrieve
    private static final String MODIFY_PAY_PWD_FROM_MSP = "alipays://platformapi/startapp?appid=20000013";

    /**
     * Filled only by the static initializer with the four URI constants above; isNoNeedAutoLogin
     * compares against it case-insensitively.
     */
    private static final List<String> mNoNeedAutoLoginLists = new ArrayList<String>();//后台三者免登的白名单接口
    public final static String HIDEACCOUNT = "hideaccount";
    public final static String HIDENAME = "hidename";

    /**
     * 隐藏手机号或邮箱的中间部分，手机号显示前三位后两位，邮箱显示前三位
     * @param mode 取值为hideaccount或hidename
     */
    public static String hide(String source, String mode) {
        String destination = "";
        if (source != null) {
            destination = source;
            // HIDEACCOUNT sends any string containing '@' to hideMail, which needs an '@' present,
            // and everything else to hideMobileNumber; an unknown mode returns the source
            // unchanged.
            if (HIDEACCOUNT.equals(mode)) {// 隐藏账号 - 手机号
                if (destination.contains("@")) {// 邮箱
                    destination = hideMail(source);
                } else {
                    // 手机
                    destination = hideMobileNumber(source);
                }
            } else if (HIDENAME.equals(mode)) {// 隐藏姓名
                // Names of length 0 or 1 fall through every branch and come back unchanged.
                // Examples: "AB" gives "*B", "ABCDE" gives "****DE", and "ABCDEFGH" gives
                // "A****GH".
                int length = source.length();
                if (length > 1 && length <= 3) {
                    destination = "*" + source.substring(1);
                } else if (length > 3 && length <= 6) {
                    destination = "****" + source.substring(length - 2);
                } else if (length > 6) {
                    destination = source.substring(0, 1) + "****" + source.substring(length - 2);
                }
            }
        }
        return destination;
    }

    public static String hideTaiwan(String sourceString) {

        // Keeps three characters after the dash and the last three. "886-912345678" has its dash
        // at 3, so characters 6 to 10 are replaced, giving "886-91****678". Without a dash it
        // keeps the first two and the last three.
        StringBuilder sb = new StringBuilder(sourceString);
        int index = sourceString.indexOf('-');

        if (index > 0) {
            sb.replace(index + 3, sourceString.length() - 3, "****");
        } else {
            sb.replace(2, sourceString.length() - 3, "****");
        }
        return sb.toString();
    }

    public static String hideHongkongOrMacou(String sourceString) {

        // Same scheme as hideTaiwan but keeps only the last two characters. "852-91234567"
        // replaces characters 6 to 10 and gives "852-91****67".
        StringBuilder sb = new StringBuilder(sourceString);
        int index = sourceString.indexOf('-');
        if (index > 0) {
            sb.replace(index + 3, sourceString.length() - 2, "****");
        } else {
            sb.replace(2, sourceString.length() - 2, "****");
        }
        return sb.toString();
    }

    /**
     * Description 判断字符串是否全为字母、全为数字或全为特殊字符
     */
    public static Boolean isFitPwd(String string) {

        // True when the whole string is letters only, digits only or symbols only. "abc" and "123"
        // give true, "ab1" gives false, and an empty string matches none of the patterns and gives
        // false.
        int cnt = 0;
        if (string.matches("([a-zA-Z])+")) {
            cnt++;

        }
        if (string.matches("([0-9])+")) {
            cnt++;

        }
        if (string.matches("[^a-zA-Z0-9]+")) {
            cnt++;
        }
        if (cnt > 0) {
            return true;

        }
        return false;
    }

    public static String hideOversea(String mobileNum) {
        int index = mobileNum.indexOf('-');
        String mobileNumStr = mobileNum;
        // Only a dash inside the string with exactly two parts is masked; "1-2-3" or a trailing
        // dash comes back unchanged.
        if (index > 0 && index < mobileNum.length() - 1) {
            String[] split = mobileNum.split("-");
            if (2 == split.length) {
                // Roughly the middle third of the local part is starred, with the leading share
                // rounded up. For "1-2025550123" the local part has 10 digits, so startPos is
                // 3+1=4 and hideLength is 10-4-3=3, giving "1-2025***0123".
                int startPos = split[1].length() / 3;
                if (split[1].length() % 3 != 0)
                    startPos++;
                int hideLength = split[1].length() - startPos - (split[1].length() / 3);
                StringBuilder builder = new StringBuilder(mobileNum.length());
                builder.append(split[0]).append('-').append(split[1].substring(0, startPos));
                for (int i = 0; i < hideLength; i++) {
                    builder.append('*');
                }
                builder.append(split[1].substring(startPos + hideLength));
                mobileNumStr = builder.toString();
            }
        }
        return mobileNumStr;
    }

    public static String hideMobileNumber(String mobileNum) {
        // Checks run in this order: mainland numbers, then Hong Kong or Macau, then Taiwan, then
        // the generic dashed form. The first match wins, and an unmatched number is returned
        // unchanged. With the optional 86 prefix, hidePhone keeps "861" as the first three.
        if (mobileNum.matches("^(86){0,1}1\\d{10}$")) {
            mobileNum = hidePhone(mobileNum);
        } else if (mobileNum.matches("^(00){0,1}(852-){1}0{0,1}(?:\\d{8}|\\d{9}|\\d{13})$")
                || mobileNum.matches("^(00){0,1}(853-){1}6\\d{7}$")) {
            mobileNum = hideHongkongOrMacou(mobileNum);
        } else if (mobileNum.matches("^(00){0,1}(886-){1}0{0,1}[6,7,9](?:\\d{7}|\\d{8}|\\d{10})$")) {
            mobileNum = hideTaiwan(mobileNum);
        } else if (isOversea(mobileNum)) {
            mobileNum = hideOversea(mobileNum);
        }

        return mobileNum;
    }

    public static boolean isOversea(String binding) {
        // True only when the dash is neither the first nor the last character and the text before
        // it and the next dash-separated part are both all digits.
        int index = binding.indexOf('-');
        boolean isGlobal = false;
        if (index > 0 && index < binding.length() - 1) {
            String[] split = binding.split("-");
            if (split[0].matches("\\d{1,}") && split[1].matches("\\d{1,}")) {
                isGlobal = true;
            }
        }
        return isGlobal;
    }

    public static String hidePhone(String phone) {
        // Keeps the first three and last two characters, so "13812345678" becomes "138******78".
        return phone.substring(0, 3) + "******" + phone.substring(phone.length() - 2, phone.length());
    }

    public static String hideMail(String mail) {
        int index = mail.indexOf('@');
        String firstPart = mail.substring(0, index);
        String lastPart = mail.substring(index, mail.length());
        if (firstPart.length() >= 3) {
            firstPart = firstPart.substring(0, 3) + "***";
        } else {
            firstPart += "***";
        }
        return firstPart + lastPart;
    }

    /**
     * 隐藏输入框
     */
    public static void hideInputPanel(Context paramContext, View paramView) {
        try {
            // The keyboard is hidden first, then whatever focused view sits under paramView loses
            // focus. Any failure is only logged.
            hideInput(paramContext, paramView);
            View localView = paramView.findFocus();
            if (localView != null)
                localView.clearFocus();
            return;
        } catch (Exception localException) {
            LoggerFactory.getTraceLogger().error("StackTrace", localException);
        }
    }

    public static void hideInput(Context paramContext, View paramView) {
        try {
            // Uses the window token of paramView, so the view must be attached to a window for the
            // hide to take effect.
            InputMethodManager localInputMethodManager = (InputMethodManager) paramContext.getSystemService("input_method");
            localInputMethodManager.hideSoftInputFromWindow(paramView.getWindowToken(), 0);
        } catch (Exception localException) {
            LoggerFactory.getTraceLogger().error("StackTrace", localException);
        }
    }

    public static boolean isLogin() {
        // The account service is looked up on every call, so the result reflects the live login
        // state rather than a cached value.
        AccountService accountService = (AccountService) (LauncherApplicationAgent.getInstance().getMicroApplicationContext()).findServiceByInterface(AccountService.class.getName());
        boolean login = accountService.getCurrentLoginState();

        LoggerFactory.getTraceLogger().info(TAG, String.format("检查当前登录态, login:%s", login));
        return login;

    }

    public static boolean isSameUser(String uid) {
        AccountService accountService = (AccountService) (LauncherApplicationAgent.getInstance().getMicroApplicationContext()).findServiceByInterface(AccountService.class.getName());
        String currentLoginUserId = accountService.getCurrentLoginUserId();
        LoggerFactory.getTraceLogger().info(TAG, String.format("检查当前uid, suid:%s, cuid:%s", uid, currentLoginUserId));
        // TextUtils.equals is null-safe, so a null uid matches when no user id is available.
        return TextUtils.equals(uid, currentLoginUserId);

    }

    /**
     * 判断url是否以免自动登录白名单中的地址开头
     */
    public static boolean isNoNeedAutoLogin(String url) {
        try {
            // Returns false for an empty list or an empty url, and also when any exception is
            // thrown while matching.
            if (mNoNeedAutoLoginLists == null || mNoNeedAutoLoginLists.isEmpty() || StringUtils.isEmpty(url)) {
                return false;
            }
            // Both sides are lower-cased so the prefix match ignores case.
            url = url.toLowerCase();
            for (String name : mNoNeedAutoLoginLists) {
                if (url.startsWith(name.toLowerCase())) {
                    return true;
                }
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
        return false;
    }

    public static boolean isRegisterFromPC(String url) {
        // Unlike isNoNeedAutoLogin, this match trims the url but keeps case.
        if (!StringUtils.isBlank(url))
            return url.trim().startsWith(WAP_TOKEN_REGISTER_FROM_PC_URI_PREFIX);

        return false;
    }

    public static void setPucLink(final ActivityApplication mApp, APCheckboxWithLinkText pucLinkView, final String linkUri, final String titleName) {
        pucLinkView.getLinkTextView().setClickable(true);
        pucLinkView.getLinkTextView().setFocusable(true);
        pucLinkView.getLinkTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The H5 service is resolved at click time, not when the listener is set. The
                // bundle keys "st", "dt" and "u" carry the fixed flag, the page title and the
                // link.
                H5Service h5Service = (H5Service) mApp.getMicroApplicationContext().getExtServiceByInterface(H5Service.class.getName());
                Bundle bundle = new Bundle();
                bundle.putString("st", "YES");
                bundle.putString("dt", titleName);
                bundle.putString("u", linkUri);
                //启动H5服务
                H5Bundle h5Bundle = new H5Bundle();
                h5Bundle.setParams(bundle);
                h5Service.startWebActivity(mApp, h5Bundle);
            }
        });
    }

    public static void removeAccountManager() {
        // The removal is posted to the main looper, so it runs asynchronously and may not be
        // finished when this method returns.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    AccountManager accountManager = AccountManager.get(AlipayApplication.getInstance().getApplicationContext());
                    Account[] accounts = accountManager.getAccountsByType("com.eg.android.AlipayGphone");
                    if (accounts != null) {
                        for (Account account : accounts) {
                            // Removal uses no callback or handler, so failures after the call are
                            // not reported here; exceptions thrown by the call are only logged.
                            accountManager.removeAccount(account, null, null);
                            LoggerFactory.getTraceLogger().debug(TAG, "accountManager需要删除当前账户：" + account.toString());
                        }
                    }
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().error(TAG, e.getMessage());
                }
            }
        });
    }

    public static boolean isExitAccountManager() {
        boolean isExist = false;
        Account[] accounts = null;
        try {
            Context context = AlipayApplication.getInstance().getApplicationContext();
            AccountManager accountManager = AccountManager.get(context);
            accounts = accountManager.getAccountsByType("com.eg.android.AlipayGphone");
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, e.getMessage());
        }
        // False when no accounts of the type exist and also when the lookup throws.
        if (accounts != null && accounts.length > 0) {
            isExist = true;
        }
        return isExist;
    }

    public static void scheduleTask(Runnable r,int delay ,TimeUnit unit) {
        TaskScheduleService taskScheduleService = (TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
        // If the scheduler service is missing, the runnable is dropped with only a warning, unlike
        // executeTask.
        if (taskScheduleService != null) {
            taskScheduleService.acquireScheduledExecutor().schedule(r, delay, unit);
        } else {
            LoggerFactory.getTraceLogger().warn(TAG, "taskScheduleService = null");
        }

    }

    public static void executeTask(TaskScheduleService.ScheduleType taskType, Runnable r){
        TaskScheduleService taskScheduleService = (TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
        // If the service is missing, falls back to a new named thread so the runnable still runs.
        if (taskScheduleService != null) {
            taskScheduleService.acquireExecutor(taskType).execute(r);
        } else {
            LoggerFactory.getTraceLogger().warn(TAG, "taskScheduleService = null and new SecurityUtil_Thread");
            new Thread(r, "SecurityUtil_Thread").start();
        }


    }
    @SneakyThrows
    public static JSONObject getSyncPayload(String result){
        // Expects a JSON array whose last element holds a string field "pl" that is itself JSON.
        // An empty array or a missing field throws, and @SneakyThrows rethrows the JSONException
        // unchecked.
        JSONArray jsonRes = new JSONArray(result);
        String pl = jsonRes.getJSONObject(jsonRes.length() - 1).getString("pl");
        JSONObject jsonPL = new JSONObject(pl);
        return jsonPL;
    }

    public static int getViewWidth(View v) {
        // Measuring with UNSPECIFIED in both directions gives the view's preferred size, ignoring
        // any parent limits. It also overwrites the view's stored measured size.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        v.measure(w, h);
        int width = v.getMeasuredWidth();
        return width;
    }

    public static int getViewHeight(View view) {
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        int height = view.getMeasuredHeight();
        return height;
    }

    public static boolean isEmpty(String origin){
        // Unlike TextUtils.isEmpty, the String overload is written out here; null or "" gives
        // true, and whitespace gives false.
        return origin == null || "".equals(origin);
    }

    public static void callPhoneDial(Context activity, String tel) {
        // Only digit strings are dialed; the pattern also accepts an empty string, which dials
        // "tel:". NEW_TASK is added because the context may not be an activity.
        if (tel != null && tel.matches("^[0-9]*$")) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // 经切面中心启动拨号界面
            JoinPoint joinPoint = Factory.makeJP(startActivityJoinPoint, null, activity, intent);
            AliAspectCenter.aspectOf().doAspect(new SecurityUtil$AjcClosure1(new Object[]{activity, intent,
                    joinPoint}).linkClosureAndJoinPoint(16));
        } else {
            LoggerFactory.getTraceLogger().error(TAG, "手机号码格式不正确：" + tel);
        }
    }


    /**
     * The static initializer comes after this field, so initJoinPoints overwrites this null.
     * Moving the static block above this line would leave it null.
     */
    private static JoinPoint.StaticPart startActivityJoinPoint = null;

    static final void startActivity_aroundBody0(Context activity, Intent uri, JoinPoint joinPoint){
        // Performs the actual launch of the dial intent on behalf of the aspect closure.
        activity.startActivity(uri);
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("SecurityUtil.java", SecurityUtil.class);
        startActivityJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("401", "startActivity", "android.content.Context", "android.content.Intent", "arg0", "", "void"), 278);
    }
    static {
        // Join points must be set up before any call to callPhoneDial, and the list must be filled
        // before isNoNeedAutoLogin can return true.
        SecurityUtil.initJoinPoints();
        mNoNeedAutoLoginLists.add(SecurityUtil.WAP_TOKEN_REGISTER_FROM_PC_URI_PREFIX);
        mNoNeedAutoLoginLists.add(SecurityUtil.FORGOT_MOBILE_PWD_FROM_MSP);
        mNoNeedAutoLoginLists.add(SecurityUtil.FORGOT_LOGIN_PWD_FROM_MSP);
        mNoNeedAutoLoginLists.add(SecurityUtil.MODIFY_PAY_PWD_FROM_MSP);

    }

    public static void OpenWebApp(String url) {
        Bundle bundle = new Bundle();
        // The url is Base64-encoded with the platform default charset and passed under "entry". A
        // failed app start is only logged.
        bundle.putString("entry", Base64.encodeToString(url.getBytes(), Base64.DEFAULT));
        try {
            AlipayApplication.getInstance().getMicroApplicationContext().startApp("",
                    "20000007", bundle);
        } catch (AppLoadException e) {
            LoggerFactory.getTraceLogger().error("", e.getMessage());
        }
    }

    @SneakyThrows
    public static Date getPasswordLoginTime( SimpleDateFormat simpleFormate){
        Date result = null;
        Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
        // Reads the stored time from the private "deviceLock" preferences. When the key is absent,
        // a fixed default string is parsed instead, so the result is never null. A string the
        // given format cannot parse throws via @SneakyThrows.
        SharedPreferences sharedPreferences = context.getSharedPreferences("deviceLock", Context.MODE_PRIVATE);
        String loginServerTimeWithpwd = sharedPreferences.getString("loginServerTimeWithpwd", "2016-04-12 20:57:59");
        LoggerFactory.getTraceLogger().info(TAG,String.format("上次账密登录时间:%s", loginServerTimeWithpwd));
        result = simpleFormate.parse(loginServerTimeWithpwd);
        return result;
    }

    /**
     * 光标恢复到最后
     */
    public static void moveCursorToLast(Editable etp) {
        // Puts a collapsed cursor at the end of the text.
        Selection.setSelection(etp, etp.length());
    }

    public static void showInputPanel(Context context, View v) {
        // Does nothing when either argument is null. Focus is requested first so the keyboard
        // attaches to this view.
        if(context != null && v != null){
            v.requestFocus();
            InputMethodManager imm =
                    (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

            imm.showSoftInput(v, 0);
        }
    }

    public static void moveToFront() {
        try {
            Context appContext = LauncherApplicationAgent.getInstance().getApplicationContext();
            ActivityManager am = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
            // Looks at no more than 20 running tasks and brings forward the first one whose top
            // activity belongs to this app's package. Any error is logged as a warning.
            List<ActivityManager.RunningTaskInfo> tasksInfo = am.getRunningTasks(20);

            for (ActivityManager.RunningTaskInfo info : tasksInfo) {
                //将APP拉至前台
                if (appContext.getPackageName().equals(info.topActivity.getPackageName())) {
                    am.moveTaskToFront(info.id, ActivityManager.MOVE_TASK_WITH_HOME);
                    break;
                }
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().warn(TAG, e);
        }
    }

}

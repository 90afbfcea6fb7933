/*
 * Picks a device-specific permission-settings guide from remote config and leads the user to it.
 * findGuideCfgInfo loads a JSON array keyed by permission type and manufacturer, then picks the
 * entry whose rom pattern matches the brand#rom key built in onCreate, falling back to a "default"
 * entry. generateTargetIntent turns an entry's cmp/act into an Intent that must resolve to an
 * activity on the device. startPermissionGuide shows an alert whose button calls
 * launchGuideWithCallback, which starts that Intent and, two seconds later, reports success only
 * if a framework activity's onUserLeaveHint ran in between. onCreate must run before any lookup,
 * because manufacturer and brandRomKey are null until then.
 */
package com.alipay.mobile.framework.service.ext.impl.guide;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSONArray;
import com.alipay.mobile.aspect.Advice;
import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.aspect.ExecutionAdvice;
import com.alipay.mobile.aspect.FrameworkPointCutManager;
import com.alipay.mobile.base.commonbiz.R;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.PermissionGuideService;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class PermissionGuideServiceImpl extends PermissionGuideService {
    /**
     * Call descriptor for the startActivity issued on the top activity; the next one describes the
     * call issued on the Application context when no activity is available.
     */
    private static final JoinPoint.StaticPart START_ACTIVITY_ON_ACTIVITY;
    private static final JoinPoint.StaticPart START_ACTIVITY_ON_CONTEXT;

    /**
     * Lower-cased Build.MANUFACTURER, or "default" when empty; it forms the suffix of the first
     * config key tried, e.g. "permission_guide_autoboot_abc".
     */
    private String manufacturer ;

    /**
     * Lower-cased brand (or "default") joined to the ROM version with "#", e.g. "abc#V1"; each
     * entry's rom regex is searched in this string.
     */
    private String brandRomKey ;

    // Join point descriptors for the startActivity calls routed through AliAspectCenter
    static {
        // Builds the two static call descriptors once per class load; launchGuideWithCallback
        // attaches one of them to each start.
        Factory factory = new Factory("PermissionGuideServiceImpl.java", PermissionGuideServiceImpl.class);
        START_ACTIVITY_ON_ACTIVITY = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "startActivity", "android.app.Activity", "android.content.Intent", "intent",
                "", "void"), 179);
        START_ACTIVITY_ON_CONTEXT = factory.makeSJP("method-call",
                factory.makeMethodSig("401", "startActivity", "android.content.Context", "android.content.Intent",
                "arg0", "", "void"), 181);
    }

    /**
     * Lets launchGuideWithCallback invoke callback methods unconditionally: with a null callback
     * each event is logged together with its source instead of being delivered.
     */
    private static class LaunchCallbackWrapper implements LaunchCallback {
        private String source;
        private LaunchCallback mCallback;

        public LaunchCallbackWrapper(LaunchCallback callback, String source) {
            this.mCallback = callback;
            this.source = source;
        }

        @Override
        public void onLaunchFail(String type, Throwable e) {
            if (mCallback == null) {
                LoggerFactory.getTraceLogger().warn("LaunchCallbackWrapper", type + ", onLaunchFail: mCallback == null, source: " + source);
            } else {
                mCallback.onLaunchFail(type, e);
            }
        }

        @Override
        public void onLaunchFinish(String type) {
            if (mCallback == null) {
                LoggerFactory.getTraceLogger().warn("LaunchCallbackWrapper", type + ", onLaunchFinish: mCallback == null, source: " + source);
            } else {
                mCallback.onLaunchFinish(type);
            }
        }
    }

    /**
     * Reads a string from the commonbiz bundle's resources; any failure is logged and yields null,
     * which callers pass on to the alert as a null title or button text.
     */
    private static String getResourceString(int id) {
        String ret = null;
        try {
            ret = AlipayApplication.getInstance().getBundleContext().getResourcesByBundle("android-phone-businesscommon-commonbiz").getString(id);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("PermissionGuideService", e);
        }
        return ret;
    }
    /**
     * Returns the chosen entry or null. The type is lower-cased, so "AutoBoot" with manufacturer
     * "abc" tries "permission_guide_autoboot_abc" and then "permission_guide_autoboot".
     */
    @Override
    public GuideCfgInfo findGuideCfgInfo(String type) {
        GuideCfgInfo target = null;

        if (type != null) {
            type = type.toLowerCase();

            ConfigService configService = ((ConfigService) getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName()));
            if (configService == null) {
                LoggerFactory.getTraceLogger().error("PermissionGuideService", "configService not found");
            } else {
                // The manufacturer-specific key wins; the generic key is read only when the config
                // service returns null for it.
                String guideCfgConfig = configService.getConfig("permission_guide_" + type + "_" + manufacturer);
                if (guideCfgConfig == null) {
                    guideCfgConfig = configService.getConfig("permission_guide_" + type);
                }

                if (guideCfgConfig != null) {
                    LoggerFactory.getTraceLogger().info("PermissionGuideService", "guideCfg=" + guideCfgConfig);
                    List<GuideCfgInfo> guideCfgList = null;
                    try {
                        // A parse failure is logged and leaves the list null, so the method
                        // returns null.
                        guideCfgList = JSONArray.parseArray(guideCfgConfig, GuideCfgInfo.class);
                    } catch (Exception e) {
                        LoggerFactory.getTraceLogger().error("PermissionGuideService", e);
                    }

                    if (guideCfgList != null) {
                        // Entries are scanned in order: a "default" entry is remembered but
                        // scanning goes on, and the first entry whose pattern matches ends the
                        // loop. For [{rom:"default"},{rom:"^abc#"}], key "abc#V1" picks the second
                        // entry and key "xyz#2" picks the first. Entries with a null rom are
                        // ignored.
                        for (GuideCfgInfo guideCfgInfo : guideCfgList) {
                            if (guideCfgInfo != null && guideCfgInfo.rom != null) {
                                if ("default".equalsIgnoreCase(guideCfgInfo.rom)) {
                                    target = guideCfgInfo;
                                    continue;
                                }
                                try {
                                    // The pattern is matched case-insensitively against the key,
                                    // and find() accepts a substring match. A bad pattern is
                                    // logged and skipped.
                                    Pattern pattern = Pattern.compile(guideCfgInfo.rom, Pattern.CASE_INSENSITIVE);
                                    if (pattern.matcher(brandRomKey).find()) {
                                        target = guideCfgInfo;
                                        break;
                                    }
                                } catch (Throwable e) {
                                    LoggerFactory.getTraceLogger().error("PermissionGuideService", e);
                                }
                            }
                        }
                    }
                }
            }
        }

        return target;
    }

    /**
     * Returns an Intent only if the device can resolve it, else null. cmp has the form
     * "pkg/class", and a class starting with "." is taken relative to pkg:
     * "com.example.sec/.PermActivity" becomes com.example.sec.PermActivity. A cmp that does not
     * split into exactly two parts is ignored.
     */
    @Override
    public Intent generateTargetIntent(GuideCfgInfo cfgInfo) {
        LoggerFactory.getTraceLogger().info("PermissionGuideService", "generateTargetIntent:" + cfgInfo);
        if (cfgInfo == null) {
            return null;
        }

        Intent target = new Intent();
        if (cfgInfo.cmp != null) {
            String[] cmp = cfgInfo.cmp.split("/");
            if (cmp != null && cmp.length == 2) {
                String pkg = cmp[0];
                String clazz = cmp[1];
                if (clazz.startsWith(".")) {
                    clazz = pkg + clazz;
                }
                target.setClassName(pkg, clazz);
            }
        }
        if (cfgInfo.act != null) {
            target.setAction(cfgInfo.act);
        }
        // NEW_TASK is required by Android when an activity is started from a non-activity context,
        // which happens on the Application fallback path.
        target.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Flags 0 asks only whether some activity answers this Intent on this device; an absent
        // component or action yields null here.
        ResolveInfo resolveInfo = getMicroApplicationContext().getApplicationContext().getPackageManager().resolveActivity(target, 0);
        if (resolveInfo != null && resolveInfo.activityInfo != null) {
            LoggerFactory.getTraceLogger().info("PermissionGuideService", "generateTargetIntent: return " + target);

            return target;
        }

        LoggerFactory.getTraceLogger().info("PermissionGuideService", "generateTargetIntent: return null");

        return null;
    }

    /**
     * True when an entry exists and either has neither cmp nor act (a message-only guide) or its
     * Intent resolves; false otherwise.
     */
    @Override
    public boolean isPermissionGuideValid(String type) {
        GuideCfgInfo cfgInfo = findGuideCfgInfo(type);
        if (cfgInfo != null) {
            if (cfgInfo.cmp == null && cfgInfo.act == null) {
                LoggerFactory.getTraceLogger().info("PermissionGuideService", "isPermissionGuideValid return true");
                return true;
            }
            Intent targetIntent = generateTargetIntent(cfgInfo);
            if (targetIntent != null) {
                LoggerFactory.getTraceLogger().info("PermissionGuideService", "isPermissionGuideValid return true");
                return true;
            }

            LoggerFactory.getTraceLogger().info("PermissionGuideService", "isPermissionGuideValid return false");
        }

        return false;
    }

    /**
     * Shortcut with no callback; the wrapper then only logs launch results under source "default".
     */
    @Override
    public boolean startPermissionGuide(final String type) {
        return startPermissionGuide(type, null, "default");
    }

    /**
     * Returns false only when no config entry is found. Otherwise the alert is shown and true is
     * returned even if the Intent did not resolve, in which case the dialog has no settings
     * button, because both its text and its listener stay null.
     */
    @Override
    public boolean startPermissionGuide(final String type, final LaunchCallback callback, final String source) {
        final GuideCfgInfo cfgInfo = findGuideCfgInfo(type);
        if (cfgInfo == null) {
            return false;
        }

        android.content.DialogInterface.OnClickListener listener = null;
        String cfm_text = null;
        // This Intent only decides whether the settings button is offered; the click handler
        // builds it again, so a component that vanished meanwhile is reported through
        // onLaunchFail.
        Intent targetIntent = generateTargetIntent(cfgInfo);
        if (targetIntent != null) {
            cfm_text = getResourceString(R.string.permissionSetting);
            // A configured label overrides the default button text.
            if (cfgInfo.label != null) {
                cfm_text = cfgInfo.label;
            }
            listener = new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    launchGuideWithCallback(type, cfgInfo, callback, source);
                }
            };
        }

        // Without a configured title, three known types get a built-in title; any other type gets
        // a null title.
        String title = cfgInfo.title;
        if (title == null) {
            if ("healthpermit".equalsIgnoreCase(type)) {
                title = getResourceString(R.string.guiderTitleHealth);
            } else if ("autoboot".equalsIgnoreCase(type)) {
                title = getResourceString(R.string.guiderTitleAuto);
            } else if ("keepalive".equalsIgnoreCase(type)) {
                title = getResourceString(R.string.guiderTitleKeepAlive);
            }
        }

        // The first button carries the settings text and the launching listener; the second button
        // uses the confirm string and has no listener.
        getMicroApplicationContext().Alert(title, cfgInfo.msg, cfm_text, listener, getResourceString(R.string.permissionConfirm), null);

        LoggerFactory.getTraceLogger().info("PermissionGuideService", "startPermissionGuide return true");

        return true;
    }

    /**
     * Launches directly without the dialog, reporting under source "default".
     */
    @Override
    public void launchGuide(String type, GuideCfgInfo cfgInfo,
                            LaunchCallback callback) {
        launchGuideWithCallback(type, cfgInfo, callback, "default");
    }

    /**
     * Maps the boolean onto finish or fail. On the timer path e is null, so a timeout failure
     * carries no throwable.
     */
    private static void notifyLaunchResult(String type, boolean verifyLauncher, Throwable e, LaunchCallback callback) {
        if (callback != null) {
            LoggerFactory.getTraceLogger().info("PermissionGuideService", "guideType:" + type + ",verifyLauncher:" + verifyLauncher + ",exception:" + e);
            if (verifyLauncher) {
                callback.onLaunchFinish(type);
            } else {
                callback.onLaunchFail(type, e);
            }
        }
    }

    /**
     * Launch success is inferred, not observed: the settings screen opening over our activity
     * should make it leave at the user's request, and that event is what the advice records.
     */
    private void launchGuideWithCallback(final String guideType, final GuideCfgInfo cfgInfo,
                                         LaunchCallback callback, String source) {
        Intent targetIntent = generateTargetIntent(cfgInfo);
        final LaunchCallback callbackWrapper = new LaunchCallbackWrapper(callback, source);
        if (targetIntent == null) {
            callbackWrapper.onLaunchFail(guideType, new Throwable("intent is null"));
            return;
        }

        final Application app = getMicroApplicationContext().getApplicationContext();
        // Set by the onUserLeaveHint advice of this launch alone; read two seconds later to decide success.
        final AtomicBoolean launchWentToBackground = new AtomicBoolean(false);
        // Only onExecutionBefore does work here; it flags that a framework activity is about to
        // leave the foreground.
        final Advice advice = new ExecutionAdvice() {
            @Override
            public Pair<Boolean, Object> onExecutionAround(String signature, Object object, Object[] args) {
                return null;
            }

            @Override
            public void onExecutionBefore(String signature, Object object, Object[] args) {
                LoggerFactory.getTraceLogger().info("PermissionGuideService", guideType + ": GotoBackground");
                launchWentToBackground.set(true);
            }

            @Override
            public void onExecutionAfter(String signature, Object object, Object[] args) {
            }
        };
        // Registered before the start so that a leave hint caused by the start itself is not
        // missed. Every launch registers its own advice, and that same advice is unregistered by
        // its timer or by the catch block.
        FrameworkPointCutManager.getInstance().registerPointCutAdvice(new String[]{
                "void com.alipay.mobile.framework.app.ui.BaseActivity.onUserLeaveHint()",
                "void com.alipay.mobile.framework.app.ui.BaseFragmentActivity.onUserLeaveHint()"
        }, advice);

        try {
            LoggerFactory.getTraceLogger().info("PermissionGuideService", guideType + ", launch begin:" + targetIntent);
            // Prefers the top activity so the settings screen opens from an activity; otherwise it
            // starts from the Application, relying on the NEW_TASK flag.
            if (getMicroApplicationContext().getTopActivity() != null && getMicroApplicationContext().getTopActivity().get() != null ) {
                final Activity activity = getMicroApplicationContext().getTopActivity().get();
                // The state array's order (service, target, intent, call descriptor) must match
                // the indexes that the closure's run method reads.
                JoinPoint point = Factory.makeJP(START_ACTIVITY_ON_ACTIVITY, this, activity, targetIntent);
                AliAspectCenter center = AliAspectCenter.aspectOf();
                Object[] state = {this, activity, targetIntent, point};
                // The startActivity call itself lives in ActivityStartClosure.run, which is handed
                // to AliAspectCenter here.
                center.doAspect(new PermissionGuideServiceImpl.ActivityStartClosure(state).linkClosureAndJoinPoint(4112));
            } else {
                JoinPoint point = Factory.makeJP(START_ACTIVITY_ON_CONTEXT, this, app, targetIntent);
                AliAspectCenter center = AliAspectCenter.aspectOf();
                Object[] state = {this, app, targetIntent, point};
                center.doAspect(new PermissionGuideServiceImpl.ContextStartClosure(state).linkClosureAndJoinPoint(4112));
            }
            // 延迟两秒校验
            final Timer timer = new Timer("PermissionGuideService");
            // A dedicated timer thread fires after two seconds: it unregisters the advice first,
            // so later leave hints cannot count, then reads the flag and notifies. Callbacks
            // therefore run on this timer thread, and cancel in finally ends the thread even if
            // the callback throws.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    FrameworkPointCutManager.getInstance().unRegisterPointCutAdvice(advice);
                    boolean verifyLauncher = launchWentToBackground.get();
                    try {
                        notifyLaunchResult(guideType, verifyLauncher, null, callbackWrapper);
                    } finally {
                        timer.cancel();
                    }
                }
            }, TimeUnit.SECONDS.toMillis(2));
        } catch (Throwable e) {
            // A start that throws, such as an unresolvable or forbidden Intent, is reported at
            // once with its throwable; the timer is never scheduled, so the advice must be removed
            // here.
            FrameworkPointCutManager.getInstance().unRegisterPointCutAdvice(advice);
            notifyLaunchResult(guideType, false, e, callbackWrapper);
        }
    }

    /**
     * Computes both lookup keys once. Manufacturer "ABC", brand "Abc" and ROM version "V1" give
     * "abc" and "abc#V1". The ROM version is appended unchanged, and rom patterns match it
     * case-insensitively.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        manufacturer = android.os.Build.MANUFACTURER;
        if (TextUtils.isEmpty(manufacturer)) {
            manufacturer = "default";
        } else {
            manufacturer = manufacturer.toLowerCase();
        }

        brandRomKey = android.os.Build.BRAND;
        if (TextUtils.isEmpty(brandRomKey)) {
            brandRomKey = "default";
        } else {
            brandRomKey = brandRomKey.toLowerCase();
        }
        brandRomKey = brandRomKey + "#" + LoggerFactory.getDeviceProperty().getRomVersion();
    }

    /**
     * Performs the actual start on the top activity when ActivityStartClosure runs.
     */
    static final void startActivityOnActivity(PermissionGuideServiceImpl aspect, Activity activity, Intent intent, JoinPoint jp) {
        activity.startActivity(intent);
    }

    /**
     * Performs the actual start on the Application context when ContextStartClosure runs.
     */
    static final void startActivityOnContext(PermissionGuideServiceImpl aspect, Context context, Intent intent, JoinPoint jp) {
        context.startActivity(intent);
    }

    /**
     * Holds nothing to release; any advice still registered is removed by its own timer.
     */
    @Override
    protected void onDestroy(Bundle savedInstanceState) {
    }

    /**
     * Carries the state array built in launchGuideWithCallback; run ignores its own argument and
     * unpacks that stored state by index.
     */
    public static class ActivityStartClosure extends AroundClosure {
        public ActivityStartClosure(Object[] args) {
            super(args);
        }

        public Object run(Object[] args) {
            Object[] state = (Object[]) this.state;
            PermissionGuideServiceImpl.startActivityOnActivity((PermissionGuideServiceImpl) state[0], (Activity) state[1], (Intent) state[2], (JoinPoint) state[3]);
            return null;
        }

    }

    /**
     * Counterpart of ActivityStartClosure for the Application-context path, unpacking the same
     * four-slot state array.
     */
    public static class ContextStartClosure extends AroundClosure {
        public ContextStartClosure(Object[] args) {
            super(args);
        }

        public Object run(Object[] args) {
            Object[] state = (Object[]) this.state;
            PermissionGuideServiceImpl.startActivityOnContext((PermissionGuideServiceImpl) state[0], (Context) state[1], (Intent) state[2], (JoinPoint) state[3]);
            return null;
        }

    }
}

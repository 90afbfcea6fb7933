/*
 * Runs the READ_CONTACTS flow for a host page. On resume it checks the system permission and
 * either calls getReadContactsPermission at once or goes through showPermissionTipDialog. That
 * method is gated by a stored status per key prefix (0 not yet asked, 1 refused, 2 accepted) and
 * may show an in-app explanation prompt. The prompt is an AUNoticeDialog wrapped in
 * ContactPermissionBeehiveDialog and queued on BeehiveDialogService; its three listeners write the
 * status back and call into this fragment. When the permission is held,
 * SocialSdkContactService.beginUpload runs on an URGENT executor. Each path that ends the check
 * calls notifyPermissionChecked, which acts only for the "tab" page.
 */
package com.alipay.mobile.socialcontactsdk.contact.fragment;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.alipay.android.phone.androidannotations.annotations.AlipayNeedPermissions;
import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.beehive.service.beedialog.service.BeehiveDialogService;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.personalbase.config.SocialConfigManager;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.socialcommonsdk.api.config.SocialPreferenceManager;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcontactsdk.R;
import com.alipay.mobile.socialcontactsdk.contact.util.LogAgentUtil;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.api.BackgroundExecutor;

@EFragment(resName = "transparent_layout")
public class ContactPermissionFragment extends Fragment {
    public static ChangeQuickRedirect redirectTarget;
    /**
     * Static, so every instance shares it. onResume copies it into currentTab when that is unset,
     * and showPermissionTipDialog uses it as the preference-key suffix.
     */
    public static String defaultTab = "tab";
    /**
     * Static; getReadContactsPermission sets it to true when its own re-check finds the permission
     * held.
     */
    public static boolean permissionGranted = false;

    /**
     * Package-private so the wrapper dialog and the listener classes can set and clear it;
     * showNotificationDialog does nothing while it is true.
     */
    boolean permissionDialogShowing = false;

    /**
     * Null until the first onResume, which fills it from defaultTab.
     */
    private String currentTab;
    /**
     * Set when the system refuses or the re-check fails; on API 23 and above it stops onResume
     * from going back to the tip dialog.
     */
    private boolean permissionDenied = false;

    /**
     * Kept per instance, so a new fragment instance on the "tab" page runs its check again.
     */
    private boolean tabResumed = false;

    /**
     * Returns true unless ContextCompat reports the permission as not granted. If the check
     * throws, the result depends on API level: false on API 23 and above, where permissions are
     * granted at runtime, and true below, where they are granted at install.
     */
    private static boolean hasPermission(Context context, String permission) {
        boolean result = true;
        // A static method, so the proxy gets a null receiver and true as its static flag.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, permission}, null, redirectTarget, true, "hasPermission(android.content.Context,java.lang.String)", new Class[]{Context.class, String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            result = (Boolean) proxyResult.result;
        } else {
            try {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    result = false;
                }
            } catch (Exception e) {
                result = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? false : true;
            }
        }
        return result;
    }

    /**
     * The annotation names notifyPermissionDenied as its denied callback. The body still re-checks
     * the permission itself before uploading.
     */
    @AlipayNeedPermissions(denniedCall = "notifyPermissionDenied", permission = "android.permission.READ_CONTACTS")
    public void getReadContactsPermission() {
        if (!PatchProxy.proxy(new Object[0], this, redirectTarget, false, "getReadContactsPermission()", new Class[0], Void.TYPE).isSupported) {
            // Called first, so a waiting callback handler is released whether or not the
            // permission turns out to be held.
            notifyPermissionChecked();
            if (!hasPermission(AlipayApplication.getInstance().getApplicationContext(), "android.permission.READ_CONTACTS")) {
                LoggerFactory.getTraceLogger().debug("SocialSdk_Sdk", "\u62a5\u544a\u6709\u6388\u6743\u4f46\u68c0\u67e5\u6ca1\u6709");
                // The re-check failed, so no upload starts.
                permissionDenied = true;
            } else {
                permissionGranted = true;
                TaskScheduleService scheduleService = (TaskScheduleService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
                // beginUpload runs on the URGENT executor, not on the caller's thread; the contact
                // service is looked up when the task runs.
                scheduleService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT).execute(new Runnable() {
                    public ChangeQuickRedirect redirectTarget;

                    public final void run() {
                        if (!PatchProxy.proxy(new Object[0], this, this.redirectTarget, false, "run()", new Class[0], Void.TYPE).isSupported) {
                            ((SocialSdkContactService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialSdkContactService.class.getName())).beginUpload();
                        }
                    }
                });
            }
        }
    }

    /**
     * Acts only when currentTab is "tab", the contact service is found and it has a callback
     * handler. It then sends message 101 and clears the handler, so a second call in a row sends
     * nothing. On a page whose currentTab is "new", no message is ever sent.
     */
    public void notifyPermissionChecked() {
        SocialSdkContactService socialSdkContactService;
        Handler callbackHandler;
        if (!PatchProxy.proxy(new Object[0], this, redirectTarget, false, "notifyPermissionChecked()", new Class[0], Void.TYPE).isSupported && "tab".equals(currentTab) && (socialSdkContactService = (SocialSdkContactService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialSdkContactService.class.getName())) != null && (callbackHandler = socialSdkContactService.getCallbackHandler()) != null) {
            callbackHandler.sendEmptyMessage(101);
            socialSdkContactService.clearCallbackHandler();
        }
    }

    /**
     * Runs when the system refuses the permission. It sets permissionDenied and the per-user
     * "mm_done" and "upload_fail" flags, releases any waiting callback, and clears the
     * device-specific marker flag after a delay.
     */
    public void notifyPermissionDenied() {
        if (!PatchProxy.proxy(new Object[0], this, redirectTarget, false, "notifyPermissionDenied()", new Class[0], Void.TYPE).isSupported) {
            permissionDenied = true;
            LoggerFactory.getTraceLogger().debug("SocialSdk_Sdk", "\u901a\u8baf\u5f55\u6388\u6743\u7cfb\u7edf\u62d2\u7edd");
            String uid = BaseHelperUtil.obtainUserId();
            // The "mm_done" flag uses the overload without a store index; "upload_fail" goes to
            // store 1, the store that also holds the marker flag.
            SocialPreferenceManager.putBoolean("mm_done" + uid, true);
            SocialPreferenceManager.putBoolean(1, "upload_fail" + uid, true);
            notifyPermissionChecked();
            if (SocialPreferenceManager.getSocialSharedPreferences(1).getBoolean("miui_permission_crash", false)) {
                // The marker is removed 1000 ms later on a background thread. If the sleep is
                // interrupted, that is only logged and the removal still happens.
                BackgroundExecutor.execute(new Runnable() {
                    public ChangeQuickRedirect redirectTarget;

                    public final void run() {
                        if (!PatchProxy.proxy(new Object[0], this, this.redirectTarget, false, "run()", new Class[0], Void.TYPE).isSupported) {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                LoggerFactory.getTraceLogger().error("SocialSdk_Sdk", "\u5ef6\u8fdf\u6e05\u9664\u5c0f\u7c73\u672c\u5730\u7f13\u5b58\u6807\u8bb0\u4f4d\u5f02\u5e38");
                            }
                            SocialPreferenceManager.remove(1, "miui_permission_crash");
                            LoggerFactory.getTraceLogger().info("SocialSdk_Sdk", "\u6388\u6743\u62d2\u7edd\u5df2\u6e05\u9664\u672c\u5730\u901a\u8baf\u5f55\u6743\u9650\u8bf7\u6c42\u6807\u8bb0");
                        }
                    }
                });
            }
        }
    }

    public void onResume() {
        if (!PatchProxy.proxy(new Object[0], this, redirectTarget, false, "onResume()", new Class[0], Void.TYPE).isSupported) {
            super.onResume();
            // Falls back to the shared static defaultTab.
            if (this.currentTab == null) {
                this.currentTab = defaultTab;
            }
            // The "tab" page only runs the permission check on its first resume
            if ("tab".equals(currentTab)) {
                if (tabResumed) {
                    return;
                }
                tabResumed = true;
            }
            // If the permission is held, the request path runs at once. Otherwise, below API 23
            // the tip-dialog path always runs; on API 23 and above it runs only until a denial has
            // been recorded. For example, on API 28 with permissionDenied true, nothing happens.
            if (hasPermission(AlipayApplication.getInstance().getApplicationContext(), "android.permission.READ_CONTACTS")) {
                // The argument is "1" when the permission is held and "0" when it is not.
                LogAgentUtil.UC_HB_2016_45("1");
                getReadContactsPermission();
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !permissionDenied) {
                LogAgentUtil.UC_HB_2016_45("0");
                showPermissionTipDialog(getActivity());
            }
        }
    }

    /**
     * Chooses the next step from the stored status. Status 0 shows the prompt on API 23 and above;
     * below that it stores 2 and requests at once. Status 1 releases the callback, sets the done
     * flag and stops. Status 2 runs the manufacturer check and then requests. Any other value does
     * nothing.
     */
    public void showPermissionTipDialog(FragmentActivity activity) {
        if (!PatchProxy.proxy(new Object[]{activity}, this, redirectTarget, false, "showPermissionTipDialog(android.support.v4.app.FragmentActivity)", new Class[]{FragmentActivity.class}, Void.TYPE).isSupported) {
            String permissionPrefix = defaultTab;
            TraceLogger logger2 = LoggerFactory.getTraceLogger();
            // With defaultTab "tab" the key is "contact_per_ok_tab"; a missing key reads as 0.
            int permissionStatus = SocialPreferenceManager.getInt(1, "contact_per_ok_" + permissionPrefix, 0);
            switch (permissionStatus) {
                case 0:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        showNotificationDialog(activity, permissionPrefix);
                        return;
                    } else {
                        logger2.debug("SocialSdk_Sdk", "OS\u7248\u672c\u4f4e, \u4e0d\u5f39\u6743\u9650\u63d0\u793a");
                        // Below API 23 the status is recorded as accepted without a prompt; the
                        // break falls through to getReadContactsPermission.
                        SocialPreferenceManager.putInt(1, "contact_per_ok_" + permissionPrefix, 2);
                        break;
                    }
                case 1:
                    notifyPermissionChecked();
                    SocialPreferenceManager.putBoolean("mm_done" + BaseHelperUtil.obtainUserId(), true);
                    logger2.debug("SocialSdk_Sdk", "通讯录授权已经提示且拒绝");
                    return;
                case 2:
                    logger2.debug("SocialSdk_Sdk", "通讯录授权已经提示且同意");
                    // This check applies only on API 23 and above for one manufacturer. Unless the
                    // remote config value equals "1", a marker flag in store 1 allows only one
                    // request. If the marker is already set, the method returns without
                    // requesting. notifyPermissionDenied clears the marker after a denial.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
                        String permissionList = SocialConfigManager.getInstance().getString("Social_Miui_Permission", "");
                        SocialLogger.info("SocialSdk_Sdk_SCM", "Social_Miui_Permission = " + permissionList);
                        if (!TextUtils.equals(permissionList, "1")) {
                            APSharedPreferences sharedPreferences = SocialPreferenceManager.getSocialSharedPreferences(1);
                            if (sharedPreferences.getBoolean("miui_permission_crash", false)) {
                                logger2.debug("SocialSdk_Sdk", "检测到小米通讯录授权异常，不执行联系人上传");
                                return;
                            }
                            sharedPreferences.putBoolean("miui_permission_crash", true);
                            // Committed before getReadContactsPermission runs, so the marker is
                            // already stored when the request is made.
                            sharedPreferences.commit();
                            logger2.info("SocialSdk_Sdk", "保存小米通讯录权限请求标记");
                        }
                    }
                    break;
                default:
                    // Unknown status values end the method without requesting.
                    return;
            }
            // Reached only from case 0 below API 23 and from case 2 when the marker does not block
            // it.
            getReadContactsPermission();
        }
    }

    /**
     * Builds the prompt from string resources and wraps it for the service. All three listeners
     * share the same service and wrapper, so any of them can remove it. Does nothing while
     * permissionDialogShowing is true.
     */
    private void showNotificationDialog(FragmentActivity activity, String permissionPrefix) {
        if (!PatchProxy.proxy(new Object[]{activity, permissionPrefix}, this, redirectTarget, false, "showNotificationDialog(android.support.v4.app.FragmentActivity,java.lang.String)", new Class[]{FragmentActivity.class, String.class}, Void.TYPE).isSupported) {
            if (!this.permissionDialogShowing) {
                TraceLogger logger = LoggerFactory.getTraceLogger();
                AUNoticeDialog noticeDialog = new AUNoticeDialog(activity, getString(R.string.permission_title), getString(R.string.permission_content), getString(R.string.permission_ok), getString(R.string.permission_cancel));
                BeehiveDialogService beehiveDialogService = MicroServiceUtil.getMicroService(BeehiveDialogService.class);
                ContactPermissionBeehiveDialog beehiveDialog = new ContactPermissionBeehiveDialog(this, logger, noticeDialog, activity);

                noticeDialog.setPositiveListener(new ContactPermissionPositiveListener(this, beehiveDialogService, beehiveDialog, logger));
                // The negative and cancel listeners get the prefix to store status 1 under it; the
                // positive listener writes all four prefixes itself.
                noticeDialog.setNegativeListener(new ContactPermissionNegativeListener(this, beehiveDialogService, beehiveDialog, logger, permissionPrefix));
                noticeDialog.setOnCancelListener(new ContactPermissionCancelListener(this, beehiveDialogService, beehiveDialog, logger, permissionPrefix));

                // The notice is not shown here; the service shows it later by calling the
                // wrapper's onShow.
                beehiveDialogService.showDialog(beehiveDialog);
            }
        }
    }
}

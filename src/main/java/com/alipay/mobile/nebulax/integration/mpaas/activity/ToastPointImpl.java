/*
 * Shows and hides toasts for pages, choosing how to draw them from the notification permission.
 * When notifications are blocked, it shows an AUToast super toast for Activity contexts if config
 * allows it, and an APSuperToast otherwise. When they are allowed, it shows a regular Toast built
 * by AUToast at the given offset. Each branch stores its toast in a field so hideToast can dismiss
 * whatever was shown. The permission check uses reflection, and a failed check counts as allowed.
 */
package com.alipay.mobile.nebulax.integration.mpaas.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Binder;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.antui.basic.AUToastPopupWindow;
import com.alipay.mobile.commonui.widget.toast.APSuperToast;
import com.alipay.mobile.commonui.widget.toast.APSuperToast.Background;
import com.alipay.mobile.nebula.R;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulax.app.point.view.ToastPoint;
import com.alipay.mobile.nebulax.common.utils.NXLogger;

public class ToastPointImpl implements ToastPoint {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Each of these three fields keeps only the most recent toast of its kind; a new showToast
     * replaces the reference without hiding the old one.
     */
    private APSuperToast superToast = null;
    private AUToastPopupWindow popupWindow = null;
    private Toast toast;

    @Override
    public void onInitialized() {
    }

    @Override
    public void showToast(final Context context, final String message, final int duration, final String type, final int x, final int y) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, message, new Integer(duration), type, new Integer(x), new Integer(y)}, this, patchRedirect, false, "showToast(android.content.Context,java.lang.String,int,java.lang.String,int,int)", new Class[]{Context.class, String.class, Integer.TYPE, String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        if (proxyResult.isSupported) return;
        try {
            // Unknown or null types give 0, which means no icon is set.
            int drawableId = getImageId(type);
            if (!isNotifyAllowed(context)) {
                NXLogger.d("NebulaToastPoint", "toast not have permission use showSuperToast");
                // AUToast's super toast needs an Activity; other contexts, or the config value
                // "no", fall back to APSuperToast.
                if (showAUSuperToast() && context instanceof Activity) {
                    popupWindow = AUToast.showSuperToast((Activity) context, drawableId, message);
                } else {
                        superToast = new APSuperToast(context);
                        superToast.setText(message);
                        superToast.setDuration(duration);
                        superToast.setBackground(Background.GRAY);
                        superToast.setTextColor(Color.WHITE);
                        if (drawableId != 0) superToast.setImageView(context.getResources().getDrawable(drawableId));
                        superToast.setGravity(Gravity.CENTER, 0, 0);
                        superToast.show();
                }
            } else {
                // Only this branch uses the x and y offsets. The duration argument is not passed
                // here.
                toast = AUToast.makeToast(context, drawableId, message, 1);
                toast.setGravity(Gravity.CENTER, x, y);
                toast.show();
            }
        } catch (Exception ex) {
            // Any failure, including a null context, is logged, and no toast is shown.
            NXLogger.e("", ex);
        }
    }

    @Override
    public void hideToast() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "hideToast()", new Class[0], Void.TYPE);
        if (proxyResult.isSupported) return;

        if (null != superToast) {
            // The super toast is hidden by setting its view to GONE rather than being dismissed.
            superToast.getView().setVisibility(View.GONE);
        }
        if (null != toast) {
            try {
                toast.cancel();
            } catch (Throwable throwable) {
                H5Log.e("NebulaToastPoint", throwable);
            }
        }
        if(null != popupWindow) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onFinalized() {

    }

    /**
     * Below API 18 the check always passes. From API 26 it reads the notification manager's
     * importance by reflection; 0 (IMPORTANCE_NONE) means blocked, and a reflection failure counts
     * as allowed. Between those levels it asks app ops, where only result 1 (MODE_IGNORED) means
     * blocked, so 0 or the -1 error value both allow.
     */
    private boolean isNotifyAllowed(final Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, "isNotifyAllowed(android.content.Context)", new Class[]{Context.class}, Boolean.TYPE);
        if (proxyResult.isSupported) return (boolean) proxyResult.result;
        if (Build.VERSION.SDK_INT < 18) return true;
        if (Build.VERSION.SDK_INT >= 26) {
            Object notificationManager = context.getSystemService("notification");
            Class<?> managerClass = notificationManager.getClass();
            try {
                int importance = (Integer) managerClass.getDeclaredMethod("getImportance").invoke(notificationManager);
                // public static final int IMPORTANCE_NONE = 0;
                return importance != 0;
            } catch (Throwable throwable) {
                NXLogger.e("AUToast", "isNotifyChangedAllowed" + throwable.getMessage());
            }
            return true;
        }
        return 1 != this.checkOp(context);
    }

    /**
     * Calls AppOpsManager.checkOp(op, uid, packageName) by reflection with the caller's uid and
     * this package. It returns -1 if the method is missing or throws.
     */
    private int checkOp(final Context context) {
        // 11 is the app-op for posting notifications
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, new Integer(11)}, this, patchRedirect, false, "checkOp(android.content.Context,int)", new Class[]{Context.class, Integer.TYPE}, Integer.TYPE);
        if (proxyResult.isSupported) return (int) proxyResult.result;

        Object appOpsManager = context.getSystemService("appops");
        Class<?> managerClass = appOpsManager.getClass();

        try {
            return (Integer) managerClass.getDeclaredMethod("checkOp", Integer.TYPE, Integer.TYPE, String.class).invoke(appOpsManager, 11, Binder.getCallingUid(), context.getPackageName());
        } catch (Throwable throwable) {
            NXLogger.e("SimpleToast", throwable.getMessage());
            return -1;
        }
    }

    /**
     * @return true for use AUSuperToast, false for use old node APSuperToast
     */
    private boolean showAUSuperToast() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "showAUSuperToast()", new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) return (boolean) proxyResult.result;
        H5ConfigProvider provider = (H5ConfigProvider) H5Utils.getProvider(H5ConfigProvider.class.getName());
        String configValue = provider != null ? provider.getConfig("h5_showAUSuperToast") : null;
        return !"no".equalsIgnoreCase(configValue);
    }

    /**
     * @return imageID
     */
    private int getImageId(final String type) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{type}, this, patchRedirect, false, "getImageId(java.lang.String)", new Class[]{String.class}, Integer.TYPE);
        if (proxyResult.isSupported) return (int) proxyResult.result;
        int drawableId = 0;
        if (TextUtils.equals(type, "success")) {
            drawableId = R.drawable.h5_toast_ok;
        } else if (TextUtils.equals(type, "fail")) {
            drawableId = R.drawable.h5_toast_false;
        } else if (TextUtils.equals(type, "exception")) {
            drawableId = R.drawable.h5_toast_exception;
        }
        return drawableId;
    }
}

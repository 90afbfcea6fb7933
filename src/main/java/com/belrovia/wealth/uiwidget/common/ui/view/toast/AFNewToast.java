package com.belrovia.wealth.uiwidget.common.ui.view.toast;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Binder;
import android.os.Build;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.belrovia.wealth.stockcommon.R;

import java.lang.reflect.Method;

/**
 * Toast helpers that pick a display strategy by SDK level.
 */
@SuppressLint("ShowToast")
public class AFNewToast {

    private static final String TAG = "AFNewToast";
    /**
     * Style codes. Range checks elsewhere treat 0 as plain text and 1 to 6 as icon styles. A new
     * style must stay above TOAST_TEXT and not exceed TOAST_ALERT, or those bounds must move with
     * it.
     */
    public static final int TOAST_TEXT = 0;
    public static final int TOAST_SYSTEM_ERROR = 1;
    public static final int TOAST_NETWORK_UNAVAILABLE = 2;
    public static final int TOAST_NETWORK_WEAK = 3;
    public static final int TOAST_SUCCESS = 4;
    public static final int TOAST_FAIL = 5;
    public static final int TOAST_ALERT = 6;

    /**
     * Check if android op permitted.
     *
     * @param context   context.
     * @param op        operation.
     * @return  Call android api checkOp.
     */
    public static int checkOp(Context context, int op) {
        final int version = Build.VERSION.SDK_INT;
        // AppOpsManager exists from API 19. Older devices and any reflection failure both yield
        // -1.
        if (version >= 19) {
            Object object = context.getSystemService(Context.APP_OPS_SERVICE);
            Class c = object.getClass();
            try {
                Class[] cArg = new Class[3];
                cArg[0] = int.class;
                cArg[1] = int.class;
                cArg[2] = String.class;
                // The int-op overload is hidden from the public SDK, so it is looked up by
                // reflection with the (int op, int uid, String package) signature.
                Method lMethod = c.getDeclaredMethod("checkOp", cArg);
                // Outside an incoming binder call this is the app's own uid.
                return (Integer) lMethod.invoke(object, op, Binder.getCallingUid(), context.getPackageName());
            } catch (Throwable e) {
                e.getMessage();
            }
        }
        return -1;
    }

    /**
     * Check operation state, permitted return true, else return false.
     *
     * @param context   context.
     * @param op        operation state.
     * @return  Whether the app op is permitted.
     */
    public static boolean checkOpPermitted(Context context, int op) {

        // The -1 failure value never equals MODE_ALLOWED (0), so an unknown state counts as not
        // permitted.
        return checkOp(context, op) == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * Build a toast with the given style.
     *
     * @param context       Context object.
     * @param text          Display contents.
     * @param toastType     Toast style.
     * @param duration      Toast duration.
     * @return  Android Toast, or null for an unknown style.
     */
    public static Toast makeToast(Context context, String text, int toastType, int duration) {
        Toast toast = null;
        toast = new Toast(context);
        toast.setDuration(duration);
        View rootView;
        // Type 0 uses the line layout and 1 to 6 the dialog layout. Any other value returns null,
        // so callers must check before showing.
        if (toastType == TOAST_TEXT) {
            rootView = LayoutInflater.from(context).inflate(R.layout.af_loading_line, null);
        } else if (toastType > TOAST_TEXT && toastType <= TOAST_ALERT) {
            rootView = LayoutInflater.from(context).inflate(R.layout.af_loading_dialog, null);
        } else {
            return null;
        }
        TextView textView = (TextView) rootView.findViewById(R.id.af_loading_new_text);
        textView.setText(text);

        toast.setView(rootView);
        toast.setGravity(Gravity.CENTER, 0, 0);
        return toast;
    }

    /**
     * Show a text toast.
     * @param stringRes String res.
     * @param context   Context object.
     * @return show result.
     */
    public static boolean showToastWithSuper(Context context, @StringRes int stringRes) {
        // getString runs before the try in the delegate, so a missing resource id throws to the
        // caller instead of returning false. Duration 0 is Toast.LENGTH_SHORT.
        return showToastWithSuper(context, context.getString(stringRes), TOAST_TEXT, 0);
    }
    
    /**
     * Show a text toast.
     *
     * @param stringRes String res.
     * @param context   Context object.
     * @param duration  Toast duration.
     * @return  Show result.
     */
    public static boolean showToastWithSuper(Context context, @StringRes int stringRes, int duration) {
        return showToastWithSuper(context, context.getString(stringRes), duration);
    }

    /**
     * Show a text toast.
     *
     * @param context   Context object.
     * @param text      Display contents.
     * @return  Show result.
     */
    public static boolean showToastWithSuper(Context context, String text) {
        return showToastWithSuper(context, text, TOAST_TEXT, 0);
    }

    /**
     * Show a text toast.
     *
     * @param context   Context object.
     * @param text      Display contents.
     * @param duration  Toast duration.
     * @return  Show result.
     */
    public static boolean showToastWithSuper(Context context, String text, int duration) {
        return showToastWithSuper(context, text, TOAST_TEXT, duration);
    }

    /**
     * Show a toast; the style and duration are only used for the system toast.
     *
     * @param context   Context object.
     * @param text      Display contents.
     * @param duration  Toast duration.
     * @param toastType Toast style.
     * @return  Show result.
     */
    public static boolean showToastWithSuper(Context context, String text, int toastType, int duration) {
        try {
            // Above API 24 the popup is always used. Above API 20 it also stands in when op 24 is
            // not allowed. Only API 20 and below honour toastType and duration; the other paths
            // show plain text.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                new AFPPWToast(context, text, TOAST_TEXT).show(false);
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                if (checkOpPermitted(context, 24)) {
                    // Text over 15 characters gets 2000 instead of 1500; for example, 16
                    // characters gives 2000. A null text throws here and yields false.
                    new SuperToast(context).setText(text).setTextColor(Color.WHITE).setColor(Color.parseColor("#b3000000"))
                            .setWidth(ViewGroup.LayoutParams.WRAP_CONTENT).setGravity(Gravity.CENTER).setAnimations(1).setFrame(1).setTextSize(14).setDuration(text.length() > 15 ? 2000 : 1500).show();
                } else {
                    new AFPPWToast(context, text, TOAST_TEXT).show(false);
                }
            } else {
                new AFSysToast(context, text, toastType, duration).show();
            }
            // true only means the show call returned. The popup is posted to the main looper and
            // still skips itself when no activity is usable.
            return true;
        } catch (Throwable e) {
            e.getMessage();
            return false;
        }
    }

    /**
     * Before finish, show toast.
     *
     * @param context   Context object.
     * @param text  Display contents.
     * @return  Show result statue.
     */
    public static boolean showToastWithSuperBeforeFinish(Context context, String text) {
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                // The popup defers finish until it is dismissed, since it sits on the activity
                // window. The other branches finish at once and let the toast outlive the
                // activity.
                new AFPPWToast(context, text, TOAST_TEXT).show(true);
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                if (checkOpPermitted(context, 24)) {
                    new SuperToast(context).setText(text).setTextColor(Color.WHITE).setColor(Color.parseColor("#b3000000"))
                            .setWidth(ViewGroup.LayoutParams.WRAP_CONTENT).setGravity(Gravity.CENTER).setAnimations(1).setFrame(1).setTextSize(14).setDuration(text.length() > 15 ? 2000 : 1500).show();
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                } else {
                    new AFPPWToast(context, text, TOAST_TEXT).show(true);
                }
            } else {
                // This path always shows plain text for the short duration.
                new AFSysToast(context, text, TOAST_TEXT, 0).show();
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
            return true;
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().debug(TAG, e.getMessage());
            return false;
        }
    }
}

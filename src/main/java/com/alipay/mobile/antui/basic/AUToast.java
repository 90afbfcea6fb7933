package com.alipay.mobile.antui.basic;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.NotificationManagerCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The toast of the antui set: a dark rounded box with white text in the middle of the screen.
 * Where the system does not let the app show notifications (which also hides its toasts), the
 * "super" toast shows the same box inside the activity's own window.
 */
public class AUToast extends Toast {

    /** Icon types: none, success, fail, warning. The box shows no icon art of its own. */
    public static final int ICON_NONE = 0;
    public static final int ICON_SUCCESS = 1;
    public static final int ICON_FAIL = 2;
    public static final int ICON_WARNING = 3;

    private static final long SUPER_TOAST_SHORT = 2000;
    private static final long SUPER_TOAST_LONG = 3500;

    public AUToast(Context context) {
        super(context);
    }

    private static TextView makeBox(Context context, CharSequence text) {
        TextView box = new TextView(context);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        box.setPadding(pad, pad / 2 + pad / 4, pad, pad / 2 + pad / 4);
        box.setTextColor(Color.WHITE);
        box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        box.setGravity(Gravity.CENTER);
        box.setMaxWidth((int) (240 * density));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(6 * density);
        box.setBackgroundDrawable(bg);
        box.setText(text);
        return box;
    }

    public static AUToast makeToast(Context context, int iconType, CharSequence text, int duration) {
        AUToast toast = new AUToast(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        toast.setView(makeBox(context, text));
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(duration);
        return toast;
    }

    public static AUToast makeToast(Context context, int iconType, int textResId, int duration) {
        return makeToast(context, iconType, context.getString(textResId), duration);
    }

    public static AUToast makeToast(Context context, int textResId, int duration) {
        return makeToast(context, ICON_NONE, context.getString(textResId), duration);
    }

    /** Whether the system lets the app show notifications, and so its toasts. */
    public static boolean isNotifyAllowed(Context context) {
        try {
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        } catch (Throwable t) {
            return true;
        }
    }

    /** A toast, or the in-window toast where the system would hide it. */
    public static void showToastWithSuper(Context context, int iconType, CharSequence text, int duration) {
        if (context instanceof Activity && !isNotifyAllowed(context)) {
            showSuperToast((Activity) context, iconType, text, duration);
        } else {
            makeToast(context, iconType, text, duration).show();
        }
    }

    public static void showSuperToast(Context context, int iconType, CharSequence text) {
        if (context instanceof Activity) {
            showSuperToast((Activity) context, iconType, text, Toast.LENGTH_SHORT);
        } else {
            makeToast(context, iconType, text, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the box in a window over the activity for the short time and gives the window, which
     * can close it earlier. Before the activity's window is up the box goes over its content as
     * the other super toasts do, and null is given.
     */
    public static AUToastPopupWindow showSuperToast(Activity activity, int iconType, CharSequence text) {
        if (activity.isFinishing()) {
            return null;
        }
        if (activity.getWindow().getDecorView().getWindowToken() == null) {
            showSuperToast(activity, iconType, text, Toast.LENGTH_SHORT);
            return null;
        }
        AUToastPopupWindow window = new AUToastPopupWindow(makeBox(activity, text));
        window.show(activity, SUPER_TOAST_SHORT);
        return window;
    }

    /** Shows the box over the activity's content for the toast's time. */
    private static void showSuperToast(Activity activity, int iconType, CharSequence text, int duration) {
        if (activity.isFinishing()) {
            return;
        }
        final ViewGroup content = (ViewGroup) activity.getWindow().getDecorView();
        final View box = makeBox(activity, text);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        content.addView(box, lp);
        box.postDelayed(new Runnable() {
            @Override
            public void run() {
                content.removeView(box);
            }
        }, duration == Toast.LENGTH_LONG ? SUPER_TOAST_LONG : SUPER_TOAST_SHORT);
    }
}

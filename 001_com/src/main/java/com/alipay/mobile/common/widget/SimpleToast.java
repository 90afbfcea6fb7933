package com.alipay.mobile.common.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A toast of a line of text, with an icon above it when one is given.
 */
public class SimpleToast {

    private final Toast toast;

    private SimpleToast(Toast toast) {
        this.toast = toast;
    }

    public static SimpleToast makeToast(Context context, int textResId, int duration) {
        return makeToast(context, 0, context.getString(textResId), duration);
    }

    public static SimpleToast makeToast(Context context, int iconResId, int textResId, int duration) {
        return makeToast(context, iconResId, context.getString(textResId), duration);
    }

    /** A toast of the text; iconResId 0 (or any value that is no drawable) gives none. */
    public static SimpleToast makeToast(Context context, int iconResId, CharSequence text, int duration) {
        Toast toast = Toast.makeText(context, text, duration);
        if (iconResId != 0) {
            try {
                context.getResources().getDrawable(iconResId);
            } catch (Exception e) {
                return new SimpleToast(toast);
            }
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(context);
            icon.setImageResource(iconResId);
            layout.addView(icon);
            TextView textView = new TextView(context);
            textView.setText(text);
            textView.setGravity(Gravity.CENTER);
            layout.addView(textView);
            toast = new Toast(context);
            toast.setView(layout);
            toast.setDuration(duration);
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        return new SimpleToast(toast);
    }

    /** Shows the toast at once. */
    public static void showToastWithSuper(Context context, int iconResId, CharSequence text, int duration) {
        makeToast(context, iconResId, text, duration).show();
    }

    public void show() {
        toast.show();
    }

    public void cancel() {
        toast.cancel();
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
    }

    public Toast getToast() {
        return toast;
    }
}

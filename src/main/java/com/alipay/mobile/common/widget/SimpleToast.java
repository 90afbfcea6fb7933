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

    public static Toast makeToast(Context context, int textResId, int duration) {
        return makeToast(context, 0, context.getString(textResId), duration);
    }

    public static Toast makeToast(Context context, int iconResId, int textResId, int duration) {
        return makeToast(context, iconResId, context.getString(textResId), duration);
    }

    /** A toast of the text; iconResId 0 (or any value that is no drawable) gives none. */
    public static Toast makeToast(Context context, int iconResId, CharSequence text, int duration) {
        Toast toast = Toast.makeText(context, text, duration);
        if (iconResId != 0) {
            try {
                context.getResources().getDrawable(iconResId);
            } catch (Exception e) {
                return toast;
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
        return toast;
    }

    /** Shows the toast at once; true once it is shown. */
    public static boolean showToastWithSuper(Context context, int iconResId, CharSequence text, int duration) {
        makeToast(context, iconResId, text, duration).show();
        return true;
    }
}

/*
 * Shows a message through a platform Toast carrying a custom view, so display timing and queueing
 * are left to the system. The constructor stores all four arguments. show() inflates the icon or
 * text-only layout by toast type, with the same layout choice as AFPPWToast, and hands it to a new
 * Toast with the stored duration.
 */
package com.belrovia.wealth.uiwidget.common.ui.view.toast;

import static com.belrovia.wealth.uiwidget.common.ui.view.toast.AFNewToast.TOAST_ALERT;
import static com.belrovia.wealth.uiwidget.common.ui.view.toast.AFNewToast.TOAST_FAIL;
import static com.belrovia.wealth.uiwidget.common.ui.view.toast.AFNewToast.TOAST_NETWORK_UNAVAILABLE;
import static com.belrovia.wealth.uiwidget.common.ui.view.toast.AFNewToast.TOAST_NETWORK_WEAK;
import static com.belrovia.wealth.uiwidget.common.ui.view.toast.AFNewToast.TOAST_SUCCESS;
import static com.belrovia.wealth.uiwidget.common.ui.view.toast.AFNewToast.TOAST_SYSTEM_ERROR;
import static com.belrovia.wealth.uiwidget.common.ui.view.toast.AFNewToast.TOAST_TEXT;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belrovia.wealth.stockcommon.R;

/**
 * Toast shown through the system Toast.
 */
public class AFSysToast {

    //The activity context.
    private Context context;
    //Display contents.
    private String text;
    //Toast style.
    private int toastType;
    //Toast duration.
    private int duration;

    /**
     * System toast construct.
     *
     * @param context   The activity context.
     * @param text      Display contents.
     * @param toastType Toast style.
     * @param duration  Toast duration.
     */
    public AFSysToast(Context context, String text, int toastType, int duration) {
        // No work happens until show(); the context is used both to inflate the layout and to
        // create the Toast.
        this.context = context;
        this.text = text;
        this.toastType = toastType;
        this.duration = duration;
    }

    /**
     * Set Toast icon type.
     *
     * @param imageView The toast's icon view.
     * @param toastType Set toast icon type.
     */
    private void setIconType(ImageView imageView, int toastType) {
        // Same mapping as AFPPWToast: types 1 to 3 share the cry icon, and any unlisted value,
        // including TOAST_TEXT, uses the alert icon.
        switch (toastType) {
            case TOAST_SYSTEM_ERROR:
            case TOAST_NETWORK_UNAVAILABLE:
            case TOAST_NETWORK_WEAK:
                imageView.setImageResource(R.drawable.af_loading_cry);
                break;
            case TOAST_SUCCESS:
                imageView.setImageResource(R.drawable.af_loading_ok);
                break;
            case TOAST_FAIL:
                imageView.setImageResource(R.drawable.af_loading_error);
                break;
            case TOAST_ALERT:
                imageView.setImageResource(R.drawable.af_loading_alert);
                break;
            default:
                imageView.setImageResource(R.drawable.af_loading_alert);
                break;
        }
    }

    /**
     * Show system toast.
     */
    public void show() {
        View toastView;
        // Types 1 to 6 inflate the icon layout; 0 and any out-of-range value use the single-line
        // text layout.
        if (toastType > TOAST_TEXT && toastType <= TOAST_ALERT) {
            toastView = LayoutInflater.from(context).inflate(R.layout.icon_toast, null);
            TextView textView = (TextView) toastView.findViewById(R.id.af_loading_new_text);
            // Empty or null text hides the label so only the icon is shown.
            if (TextUtils.isEmpty(text)) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
                textView.setText(text);
            }
            ImageView imageView = (ImageView) toastView.findViewById(R.id.af_loading_new_img);
            setIconType(imageView,toastType);
        } else {
            toastView = LayoutInflater.from(context).inflate(R.layout.line_toast, null);
            TextView textView = (TextView) toastView.findViewById(R.id.af_loading_new_text);
            textView.setText(text);
        }

        // A fresh Toast is created on every call, so repeated show() calls produce separate toasts
        // that the system queues.
        Toast toast = new Toast(context);
        toast.setView(toastView);
        // The value goes straight to Toast.setDuration, which expects Toast.LENGTH_SHORT (0) or
        // LENGTH_LONG (1); AFNewToast's overloads without a duration pass 0.
        toast.setDuration(duration);
        toast.show();
    }
}

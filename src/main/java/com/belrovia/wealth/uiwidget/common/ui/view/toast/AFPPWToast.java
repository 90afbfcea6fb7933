/*
 * Shows a short message as a PopupWindow centred over an activity's decor view, then dismisses it
 * on a timer. The constructor only stores its arguments. show() picks the activity: the given
 * context if it is an Activity, else the launcher's top activity. It then inflates either an
 * icon-and-text or a text-only layout by toast type, and posts the display and a delayed dismissal
 * to a main-looper Handler. The context field is shared with the dismissal task, which clears it
 * afterwards and can finish the activity.
 */
package com.belrovia.wealth.uiwidget.common.ui.view.toast;

import static com.belrovia.wealth.uiwidget.common.ui.view.toast.AFNewToast.TOAST_ALERT;
import static com.belrovia.wealth.uiwidget.common.ui.view.toast.AFNewToast.TOAST_FAIL;
import static com.belrovia.wealth.uiwidget.common.ui.view.toast.AFNewToast.TOAST_NETWORK_UNAVAILABLE;
import static com.belrovia.wealth.uiwidget.common.ui.view.toast.AFNewToast.TOAST_NETWORK_WEAK;
import static com.belrovia.wealth.uiwidget.common.ui.view.toast.AFNewToast.TOAST_SUCCESS;
import static com.belrovia.wealth.uiwidget.common.ui.view.toast.AFNewToast.TOAST_SYSTEM_ERROR;
import static com.belrovia.wealth.uiwidget.common.ui.view.toast.AFNewToast.TOAST_TEXT;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.belrovia.wealth.stockcommon.R;

/**
 * Toast shown as a popup window over an activity.
 */
public class AFPPWToast {

    //Log tag.
    private static final String TAG = "AFPPWToast";
    //Handler post postDelay.
    private Handler mHandler = new Handler(Looper.getMainLooper());
    //The activity context.
    private Context context;
    //Toast style.
    private int toastType;
    //Display contents.
    private String text;

    /**
     * Popup toast needs context and text.
     *
     * @param context   The activity context.
     * @param text      Display contents.
     * @param toastType Toast style.
     */
    public AFPPWToast(Context context, String text, int toastType) {
        // Nothing is resolved or inflated here; a non-Activity context is replaced later in
        // show().
        this.context = context;
        this.text = text;
        this.toastType = toastType;
    }

    /**
     * Get current context.
     *
     * @return  Current activity, or null if none is usable.
     */
    private Activity getCurrentContext() {

        // Asks the launcher framework for its top activity; a missing or finishing one yields
        // null, which makes show() return without displaying anything.
        Activity activity = LauncherApplicationAgent.getInstance().getMicroApplicationContext().getTopActivity().get();
        if (activity != null && !(activity.isFinishing())) {
            LoggerFactory.getTraceLogger().info(TAG, "toast: getCurrentContext: current context: "
                    + activity);
            return activity;
        }
        LoggerFactory.getTraceLogger().info(TAG, "toast: getCurrentContext: no act available");
        return null;
    }

    /**
     * Set Toast icon type.
     *
     * @param imageView The toast's icon view.
     * @param toastType Set toast icon type.
     */
    private void setIconType(ImageView imageView, int toastType) {
        // Types 1 to 3 share the cry icon; TOAST_TEXT and any unknown value fall to the default
        // alert icon, though show() only calls this for types 1 to 6.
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
     * Show toast.
     *
     * @param needFinish Whether to finish the activity once the toast is dismissed.
     */
    public void show(final boolean needFinish) {

        // A null or non-Activity context, such as an application context, is swapped for the
        // current top activity, because the popup is anchored to an activity's decor view below.
        context = (context instanceof Activity) ? (Activity) context : getCurrentContext();
        if (context == null || ((Activity) context).isFinishing()) {

            LoggerFactory.getTraceLogger().debug(TAG, "context null or finishing, exit.");
            return;
        }
        LoggerFactory.getTraceLogger().info(TAG, "toast get act:" + context);

        View popView = null;
        // Types 1 to 6 get the icon layout; TOAST_TEXT (0) and out-of-range values get the
        // single-line layout. AFNewToast always passes TOAST_TEXT here.
        if (toastType > TOAST_TEXT && toastType <= TOAST_ALERT) {
            popView = LayoutInflater.from(context).inflate(R.layout.icon_toast, null);
            TextView textView = (TextView) popView.findViewById(R.id.af_loading_new_text);
            // With empty text the icon layout shows the icon alone.
            if (TextUtils.isEmpty(text)) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
                textView.setText(text);
            }
            ImageView imageView = (ImageView) popView.findViewById(R.id.af_loading_new_img);
            setIconType(imageView, toastType);

        } else {
            popView = LayoutInflater.from(context).inflate(R.layout.line_toast, null);
            TextView textView = (TextView) popView.findViewById(R.id.af_loading_new_text);
            textView.setText(text);
        }

        final PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Colour 0 is fully transparent, so only the inflated layout's own background is seen.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(android.R.style.Animation_Toast);
        if (context == null || ((Activity) context).isFinishing()) {
            return;
        }
        // Worked example: "Saved" (5 chars) shows for 1000 ms, while "Network unavailable" (19
        // chars) or empty text shows for 1500 ms.
        int duration = 1500;
        if (!TextUtils.isEmpty(text) && text.length() < 8) {
            duration = 1000;
        }

        final Activity activity = (Activity) context;
        // Both tasks run on the main looper whatever thread calls show(); the dismissal delay
        // counts from posting, not from when the popup actually appears.
        mHandler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        popupWindow.showAtLocation(activity.getWindow().getDecorView(),
                                Gravity.CENTER, 0, 0);
                    }
                }
        );
        mHandler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            popupWindow.dismiss();
                            // With needFinish the activity closes only after the popup has gone,
                            // which is how showToastWithSuperBeforeFinish defers finishing on
                            // these paths.
                            if (needFinish) {
                                activity.finish();
                            }
                            // Clearing the field drops the activity reference; a later show() on
                            // this instance would fall back to the top activity.
                            context = null;
                        } catch (Exception e) {
                            LoggerFactory.getTraceLogger().info(TAG, e.toString());
                        }

                    }
                }, duration);
    }
}

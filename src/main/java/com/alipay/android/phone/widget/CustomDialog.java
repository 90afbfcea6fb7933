/*
 * Shows one small square status dialog at a time, with an icon and a line of text and an optional
 * image animation, over an activity. Each public show method moves to the UI thread, dismisses
 * whatever dialog the static field holds, then calls showDialog with its own drawable, string and
 * animation flag. showDialog inflates the layout, creates the dialog and stores both in static
 * fields. dismissDialog also runs on the UI thread and clears both fields. Because the fields are
 * static, the dialog is shared across activities, so a show from one activity replaces a dialog
 * opened from another.
 */
package com.alipay.android.phone.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.phone.wear.R;
import com.alipay.mobile.common.logging.api.LoggerFactory;

public final class CustomDialog extends AlertDialog {
    private static final String Tag = "CustomDialog";
    /**
     * The dialog currently shown. Each show method replaces it and dismissDialog clears it. It is
     * only read or written inside runnables passed to runOnUiThread, or in showDialog when those
     * runnables call it.
     */
    static CustomDialog mCustomDialog = null;
    /**
     * Content view inflated for mCustomDialog; it is set and cleared along with it.
     */
    static View mView = null;

    private CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * The task is posted whether or not the fields are set yet, so a show posted earlier from
     * another thread is dismissed too; it checks the field when it runs. If dismiss throws, the
     * fields stay set.
     */
    public static void dismissDialog(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                LoggerFactory.getTraceLogger().info(CustomDialog.Tag, "CustomDialog:::dismissDialog > run()");
                try {
                    if (CustomDialog.mCustomDialog != null) {
                        CustomDialog.mCustomDialog.dismiss();
                    }
                    CustomDialog.mCustomDialog = null;
                    CustomDialog.mView = null;
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().error(CustomDialog.Tag, e.getMessage());
                }
            }
        });
    }

    static void showDialog(Activity activity, int imageResId, String text, boolean isAnim) {
        // Inflates without a parent, so the size attributes on the layout root are not applied;
        // the window size is set below instead.
        mView = activity.getLayoutInflater().inflate(R.layout.custom_dialog, null);
        ImageView imageView = (ImageView) mView.findViewById(R.id.custom_dialog_img);
        imageView.setImageResource(imageResId);
        ((TextView) mView.findViewById(R.id.custom_dialog_text)).setText(text);
        imageView.clearAnimation();
        // Only the loading and setting dialogs pass true; every other show method passes false.
        if (isAnim) {
            Animation mSpect = AnimationUtils.loadAnimation(activity, R.anim.tips);
            mSpect.setInterpolator(new LinearInterpolator());
            if (mSpect != null) {
                imageView.startAnimation(mSpect);
            }
        }
        mCustomDialog = new CustomDialog(activity, R.style.CustomDialog);
        // show() comes before setContentView because showing creates the AlertDialog's own layout,
        // and the content set afterwards replaces it with mView.
        mCustomDialog.show();
        mCustomDialog.getWindow().setContentView(mView);
        // Sizes the window to a 90 dip square: at density 2.0, toPixel returns 180, giving a 180
        // by 180 pixel window.
        int pix = toPixel(activity, 90.0f);
        mCustomDialog.getWindow().setLayout(pix, pix);
        // With cancelable false, the back key does not close it; it stays until dismissDialog or
        // another show method removes it.
        mCustomDialog.setCancelable(false);
    }

    /**
     * Every show method follows this pattern on the UI thread: dismiss the dialog held in
     * mCustomDialog, then let showDialog build and store the new one. Without the dismiss, the old
     * dialog would stay on screen with no field pointing to it, out of reach of dismissDialog. If
     * dismiss or showDialog throws, only the message is logged and the fields may still hold the
     * old dialog.
     */
    public static void showDialogBindingSuccess(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                try {
                    if (CustomDialog.mCustomDialog != null) {
                        CustomDialog.mCustomDialog.dismiss();
                    }
                    CustomDialog.showDialog(activity, R.drawable.checkright, activity.getResources().getString(R.string.custom_dialog_text_bindsuccess), false);
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().error(CustomDialog.Tag, e.getMessage());
                }
            }
        });
    }

    public static void showDialogCloseSuccess(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                try {
                    if (CustomDialog.mCustomDialog != null) {
                        CustomDialog.mCustomDialog.dismiss();
                    }
                    CustomDialog.showDialog(activity, R.drawable.checkright, activity.getResources().getString(R.string.custom_dialog_text_closesuccess), false);
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().error(CustomDialog.Tag, e.getMessage());
                }
            }
        });
    }

    /**
     * Uses the loading drawable with animation on; showDialogSetting differs only in its text.
     */
    public static void showDialogLoading(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                try {
                    if (CustomDialog.mCustomDialog != null) {
                        CustomDialog.mCustomDialog.dismiss();
                    }
                    CustomDialog.showDialog(activity, R.drawable.loading, activity.getResources().getString(R.string.custom_dialog_text_loading), true);
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().error(CustomDialog.Tag, e.getMessage());
                }
            }
        });
    }

    public static void showDialogOpenSuccess(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                try {
                    if (CustomDialog.mCustomDialog != null) {
                        CustomDialog.mCustomDialog.dismiss();
                    }
                    CustomDialog.showDialog(activity, R.drawable.checkright, activity.getResources().getString(R.string.custom_dialog_text_opensuccess), false);
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().error(CustomDialog.Tag, e.getMessage());
                }
            }
        });
    }

    public static void showDialogSetting(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                try {
                    if (CustomDialog.mCustomDialog != null) {
                        CustomDialog.mCustomDialog.dismiss();
                    }
                    CustomDialog.showDialog(activity, R.drawable.loading, activity.getResources().getString(R.string.custom_dialog_text_setting), true);
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().error(CustomDialog.Tag, e.getMessage());
                }
            }
        });
    }

    /**
     * The only variant using the checkwrong drawable; the other non-animated variants show
     * checkright.
     */
    public static void showDialogSetupFailed(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                try {
                    if (CustomDialog.mCustomDialog != null) {
                        CustomDialog.mCustomDialog.dismiss();
                    }
                    CustomDialog.showDialog(activity, R.drawable.checkwrong, activity.getResources().getString(R.string.custom_dialog_text_setupfailed), false);
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().error(CustomDialog.Tag, e.getMessage());
                }
            }
        });
    }

    public static void showDialogSetupSuccess(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                try {
                    if (CustomDialog.mCustomDialog != null) {
                        CustomDialog.mCustomDialog.dismiss();
                    }
                    CustomDialog.showDialog(activity, R.drawable.checkright, activity.getResources().getString(R.string.custom_dialog_text_setupsuccess), false);
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().error(CustomDialog.Tag, e.getMessage());
                }
            }
        });
    }

    public static void showDialogUnbindSuccess(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                try {
                    if (CustomDialog.mCustomDialog != null) {
                        CustomDialog.mCustomDialog.dismiss();
                    }
                    CustomDialog.showDialog(activity, R.drawable.checkright, activity.getResources().getString(R.string.custom_dialog_text_unbindsuccess), false);
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().error(CustomDialog.Tag, e.getMessage());
                }
            }
        });
    }

    /**
     * Converts dip to pixels by multiplying by display density and truncating, using system
     * resources when the context is null; at density 0.75, 90 dip gives 67.5 and returns 67.
     */
    private static int toPixel(Context context, float dipValue) {
        Resources resources;
        float scale;
        if (context == null) {
            resources = Resources.getSystem();
        } else {
            resources = context.getResources();
        }
        scale = resources.getDisplayMetrics().density;
        return (int) (scale * dipValue);
    }
}

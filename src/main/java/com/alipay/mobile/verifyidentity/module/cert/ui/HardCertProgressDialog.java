package com.alipay.mobile.verifyidentity.module.cert.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.alipay.mobile.verifyidentity.engine.MicroModuleContext;
import com.alipay.mobile.verifyidentity.engine.VerifyIdentityEngine;

import java.lang.ref.WeakReference;

/**
 * The progress of a hardware certificate's install, on the page in front: a bar that runs from one
 * percentage to another over a time, its text, and the end. Callable from any thread.
 */
public class HardCertProgressDialog {

    private static final long STEP_MS = 50;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ProgressDialog dialog;
    private String text = "";
    /** Counts the progress runs, so a newer run stops an older one. */
    private int run;

    public void showDialog() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (dialog == null) {
                    WeakReference<Activity> top = VerifyIdentityEngine.getInstance(
                            MicroModuleContext.getInstance().getContext()).getTopActivity();
                    Activity activity = top == null ? null : top.get();
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    dialog = new ProgressDialog(activity);
                    dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    dialog.setMax(100);
                    dialog.setCancelable(false);
                    dialog.setMessage(text);
                }
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        });
    }

    public void setDialogText(final String content) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                text = content;
                if (dialog != null) {
                    dialog.setMessage(content);
                }
            }
        });
    }

    /** Runs the bar from one percentage to another over the given milliseconds. */
    public void runDialogProgress(final int from, final int to, final long durationMs) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                final int thisRun = ++run;
                final long start = SystemClock.uptimeMillis();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (thisRun != run || dialog == null) {
                            return;
                        }
                        long passed = SystemClock.uptimeMillis() - start;
                        int progress = durationMs <= 0 || passed >= durationMs ? to
                                : from + (int) ((to - from) * passed / durationMs);
                        dialog.setProgress(progress);
                        if (progress != to) {
                            handler.postDelayed(this, STEP_MS);
                        }
                    }
                });
            }
        });
    }

    /** The install ended well: the bar full. */
    public void showSuccessResult() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                run++;
                if (dialog != null) {
                    dialog.setProgress(100);
                }
            }
        });
    }

    public void hideDialog() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                run++;
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }
}

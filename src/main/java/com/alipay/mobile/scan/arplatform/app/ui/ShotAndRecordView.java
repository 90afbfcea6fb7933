/*
 * Bottom control bar for an AR scan screen that switches between a screenshot mode and a video
 * recording mode and drives a timed recording. Label clicks, horizontal flings on the bottom
 * container, or setRecordMode call switchToMode. It swaps the shutter icon, shows the progress bar
 * (inflated on first need) and slides both labels so the chosen one is centered. In recording mode
 * a shutter tap runs handleRecordStart and notifies the listener; startRecordingAnimation then
 * runs the progress animator and two delayed runnables. handleRecordEnd, from the stop button or
 * the timer, reports cancel or end by elapsed time. isRecording, curMode and recordStartTime are
 * shared by all these paths, and reset clears the timers and progress.
 */
package com.alipay.mobile.scan.arplatform.app.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.GestureDetectorCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.scan.arplatform.Logger;
import com.alipay.mobile.scan.arplatform.R;
import com.alipay.mobile.scan.arplatform.util.AlipayUtils;

public class ShotAndRecordView extends FrameLayout {

    private static final int MIN_RECORD_TIME = 3;
    private static final int DEFAULT_MAX_RECORD_TIME = 10;

    private static final int MODE_SCREENSHOT = 0;
    private static final int MODE_RECORDING = 1;

    public static final String TAG = "ShotAndRecordView";
    private static final String KEY_SHOW_GUIDE = "showGuide";

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Current mode, 0 for screenshot or 1 for recording; switchToMode writes it only when the mode
     * actually changes.
     */
    private int curMode = MODE_SCREENSHOT;
    /**
     * True from handleRecordStart or startRecordingAnimation until handleRecordEnd or reset; while
     * set, mode switches and further shutter starts are refused.
     */
    private boolean isRecording;
    private ImageView shotBtn;
    private ImageView recordStopBtn;
    private TextView screenshotTxt;
    private TextView recordTxt;
    private ViewGroup bottomContainer;
    private GestureDetectorCompat gestureDetector;
    private ValueAnimator progressAnimation;
    /**
     * Set in init for API levels below 18; there the record label is hidden and flings never
     * change mode.
     */
    private boolean isJellyBeanBelow;
    private CircularProgressBar progressBar;
    /**
     * Wall-clock start set by startRecordingAnimation; handleRecordEnd compares against it to pick
     * cancel or end, and reset sets it back to 0.
     */
    private long recordStartTime;
    /**
     * Stays true for the XML constructors; only the (Context, boolean) constructor can turn the
     * one-time guide off.
     */
    private boolean showIntro = true;
    private ImageView shotAndRecordGuide;
    private ImageView closeBtn;
    private ArScanView.ShotAndRecordListener listener;

    /**
     * ARGB white at different alphas: the completed arc starts at the 0x99 alpha,
     * invalidateColorRunnable later makes it fully opaque, and the uncompleted arc uses the
     * faintest one.
     */
    private static final int PROGRESS_BAR_COLOR_COMPLETE_INVALID = 0x99ffffff;
    private static final int PROGRESS_BAR_COLOR_COMPLETE_VALID = 0xffffffff;
    private static final int PROGRESS_BAR_COLOR_NORMAL = 0x4cffffff;

    /**
     * Fling limits in pixels and pixels per second; the onFling listener repeats them as literals.
     */
    private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;
    private static final int SWIPE_MAX_OFF_PATH = 250;

    public ShotAndRecordView(Context context, boolean showIntro) {
        super(context);
        this.showIntro = showIntro;
        init(context);
    }

    public ShotAndRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShotAndRecordView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public static int getMaxRecordTime() {
        // When PatchProxy.proxy reports isSupported, its result replaces this method's own logic;
        // every method here opens with the same check.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "getMaxRecordTime()", new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // Reads the AR_RECORD_DURATION config in seconds; a null, empty or non-integer value falls
        // through to 10, so "15" gives 15 and "abc" gives 10. A parsed value is returned as is.
        String duration = AlipayUtils.getConfig("AR_RECORD_DURATION");
        Logger.d(TAG, "Max recording time config is " + duration);
        if (!TextUtils.isEmpty(duration)) {
            try {
                return Integer.parseInt(duration);
            } catch (Exception e) {
            }
        }
        return 10;
    }

    private void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "init(android.content.Context)", new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // attachToRoot is true, so the returned view is this layout itself and every lookup below
        // finds a child of this view.
        View view = LayoutInflater.from(context).inflate(R.layout.shot_and_record_view, this, true);
        this.shotBtn = (ImageView) view.findViewById(R.id.shot_btn);
        this.recordStopBtn = (ImageView) view.findViewById(R.id.record_stop_btn);
        this.screenshotTxt = (TextView) view.findViewById(R.id.screenshot);
        this.recordTxt = (TextView) view.findViewById(R.id.record);
        this.bottomContainer = (ViewGroup) view.findViewById(R.id.bottom_container);
        this.shotAndRecordGuide = (ImageView) view.findViewById(R.id.shot_and_record_guide);
        this.closeBtn = (ImageView) view.findViewById(R.id.close);
        this.isJellyBeanBelow = Build.VERSION.SDK_INT < 18;
        if (this.isJellyBeanBelow) {
            this.recordTxt.setVisibility(View.GONE);
        }
        // Tapping either label switches mode with animation; switchToMode ignores it while a
        // recording is running.
        this.screenshotTxt.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View v) {
                if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
                    ShotAndRecordView.this.switchToMode(0, true);
                }
            }
        });
        this.recordTxt.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View v) {
                if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
                    ShotAndRecordView.this.switchToMode(1, true);
                }
            }
        });
        // Does nothing without a listener. In screenshot mode it asks for a screenshot; in
        // recording mode it starts a recording only if none is running, so a tap during recording
        // is ignored and stopping goes through the stop button or the timer.
        this.shotBtn.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View v) {
                if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported && ShotAndRecordView.this.listener != null) {
                    if (ShotAndRecordView.this.curMode == 0) {
                        ShotAndRecordView.this.listener.onTakeScreenShot();
                    } else if (ShotAndRecordView.this.curMode == 1 && !ShotAndRecordView.this.isRecording) {
                        ShotAndRecordView.this.handleRecordStart();
                    }
                }
            }
        });
        // handleRecordEnd returns early unless isRecording, so if this tap and the max-time
        // runnable both fire, the listener is told only once.
        this.recordStopBtn.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View v) {
                if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
                    ShotAndRecordView.this.handleRecordEnd();
                }
            }
        });
        this.gestureDetector = new GestureDetectorCompat(context, new GestureDetector.SimpleOnGestureListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{e1, e2, new Float(velocityX), new Float(velocityY)}, this, changeQuickRedirect, false, "onFling(android.view.MotionEvent,android.view.MotionEvent,float,float)", new Class[]{MotionEvent.class, MotionEvent.class, Float.TYPE, Float.TYPE}, Boolean.TYPE);
                if (result.isSupported) {
                    return ((Boolean) result.result).booleanValue();
                }
                try {
                    // Only a mostly horizontal fling counts: vertical drift at most 250 px,
                    // horizontal travel over 120 px and speed over 200 px/s. Example: from x=600
                    // to x=400 at 800 px/s is a 200 px leftward swipe and selects recording mode;
                    // the mirror image selects screenshot.
                    if (!ShotAndRecordView.this.isRecording && !ShotAndRecordView.this.isJellyBeanBelow && Math.abs(e1.getY() - e2.getY()) <= 250.0f) {
                        if (e1.getX() - e2.getX() > 120.0f && Math.abs(velocityX) > 200.0f) {
                            ShotAndRecordView.this.switchToMode(1, true);
                        } else if (e2.getX() - e1.getX() > 120.0f && Math.abs(velocityX) > 200.0f) {
                            ShotAndRecordView.this.switchToMode(0, true);
                        }
                    }
                } catch (Exception e) {
                }
                return false;
            }
        });
        // Touches on the bottom container go to the gesture detector so flings there can switch
        // mode.
        this.bottomContainer.setOnTouchListener(new OnTouchListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public boolean onTouch(View v, MotionEvent event) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, "onTouch(android.view.View,android.view.MotionEvent)", new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                if (result.isSupported) {
                    return ((Boolean) result.result).booleanValue();
                }
                return ShotAndRecordView.this.gestureDetector.onTouchEvent(event);
            }
        });
        // Progress runs linearly from 0 to 100 over the max time minus 500 ms; 10 s gives 9500 ms,
        // so the bar is full half a second before stopRecordRunnable fires at 10000 ms.
        this.progressAnimation = ValueAnimator.ofFloat(new float[]{0.0f, 100.0f});
        this.progressAnimation.setDuration((long) ((getMaxRecordTime() * 1000) - 500));
        this.progressAnimation.setInterpolator(new LinearInterpolator());
        this.progressAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onAnimationUpdate(ValueAnimator animation) {
                // progressBar exists only after the first switch into recording mode inflates its
                // stub.
                if (!PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, "onAnimationUpdate(android.animation.ValueAnimator)", new Class[]{ValueAnimator.class}, Void.TYPE).isSupported && ShotAndRecordView.this.progressBar != null) {
                    ShotAndRecordView.this.progressBar.setProgress(((Float) animation.getAnimatedValue()).floatValue());
                }
            }
        });
        // shouldShowIntroductionTips stores the guide as shown when it returns true, so the guide
        // and close button appear only until that stored flag exists; the close button just hides
        // both.
        if (shouldShowIntroductionTips()) {
            this.shotAndRecordGuide.setImageResource(R.drawable.shot_and_record_guide);
            this.shotAndRecordGuide.setVisibility(View.VISIBLE);
            this.closeBtn.setVisibility(View.VISIBLE);
            this.closeBtn.setOnClickListener(new OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onClick(View v) {
                    if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
                        ShotAndRecordView.this.shotAndRecordGuide.setVisibility(View.GONE);
                        ShotAndRecordView.this.closeBtn.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    private void handleRecordStart() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "handleRecordStart()", new Class[0], Void.TYPE).isSupported) {
            // reset first clears leftover timers and progress. This method starts no animation or
            // timer itself (startRecordingAnimation does), and recordStartTime stays 0 until then.
            reset();
            this.isRecording = true;
            if (this.listener != null) {
                this.listener.onRecordStart();
            }
        }
    }

    private void handleRecordEnd() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "handleRecordEnd()", new Class[0], Void.TYPE).isSupported && this.isRecording) {
            this.isRecording = false;
            if (this.listener != null) {
                // Under 3000 ms elapsed the recording is cancelled, otherwise ended: stopping at
                // 2500 ms calls onRecordCancel, at 4000 ms onRecordEnd. The same 3000 ms is when
                // invalidateColorRunnable brightens the bar.
                if (System.currentTimeMillis() - this.recordStartTime < 3000) {
                    this.listener.onRecordCancel();
                } else {
                    this.listener.onRecordEnd();
                }
            }
            // reset runs after the listener is told, removing the pending runnables so the old
            // timer cannot end a later recording.
            reset();
        }
    }

    private boolean shouldShowIntroductionTips() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "shouldShowIntroductionTips()", new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else if (!this.showIntro || AlipayUtils.getStringFromSp(getContext(), KEY_SHOW_GUIDE, null) != null) {
            return false;
        } else {
            AlipayUtils.putStringToSp(getContext(), KEY_SHOW_GUIDE, "true");
            return true;
        }
    }

    private void switchToMode(int mode, boolean animate) {
        if (PatchProxy.proxy(new Object[]{new Integer(mode), new Byte(animate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "switchToMode(int,boolean)", new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // No mode change is allowed while a recording runs. Switching to the current mode is also
        // a no-op, so icons and offsets change only on a real switch.
        if (MODE_RECORDING == this.curMode && this.isRecording) {
            Logger.d(TAG, "Screenshot is not allowed while recording");
        } else if (this.curMode != mode) {
            this.curMode = mode;
            int sX;
            int eX;
            if (mode == 0) {
                this.shotBtn.setImageResource(R.drawable.icon_screen_shot);
                if (this.progressBar != null) {
                    this.progressBar.setVisibility(View.GONE);
                }
                this.recordStopBtn.setVisibility(View.GONE);
                this.screenshotTxt.setTextColor(-1);
                this.recordTxt.setTextColor(getResources().getColor(R.color.text_color_disabled));
                // Both labels shift by the same amount so the selected label is centered in the
                // container and their spacing is kept. getLeft ignores translation, so the offset
                // is absolute; left 300, label width 200 and container 1080 give eX 440 and
                // translationX 140.
                sX = this.screenshotTxt.getLeft();
                eX = (this.bottomContainer.getWidth() / 2) - (this.screenshotTxt.getWidth() / 2);
                // The animated path starts 500 ms translationX animators and returns, skipping the
                // direct setTranslationX below.
                if (animate) {
                    this.screenshotTxt.clearAnimation();
                    this.recordTxt.clearAnimation();
                    ObjectAnimator translationX = ObjectAnimator.ofFloat(this.screenshotTxt, "translationX", new float[]{(float) (eX - sX)});
                    translationX.setDuration(500);
                    translationX.start();
                    translationX = ObjectAnimator.ofFloat(this.recordTxt, "translationX", new float[]{(float) (eX - sX)});
                    translationX.setDuration(500);
                    translationX.start();
                    return;
                }
                this.screenshotTxt.setTranslationX((float) (eX - sX));
                this.recordTxt.setTranslationX((float) (eX - sX));
            } else {
                // The ViewStub is inflated once, on the first switch into recording mode, and the
                // bar is kept; later switches only toggle its visibility.
                if (this.progressBar == null) {
                    this.progressBar = (CircularProgressBar) ((ViewStub) findViewById(R.id.circular_progress_bar_view_stub)).inflate();
                }
                // Colors start in the not-yet-long-enough state that reset also restores.
                this.progressBar.setCompletedColor(PROGRESS_BAR_COLOR_COMPLETE_INVALID);
                this.progressBar.setUncompletedColor(PROGRESS_BAR_COLOR_NORMAL);
                this.progressBar.setVisibility(View.VISIBLE);
                this.shotBtn.setImageResource(R.drawable.icon_screen_record);
                this.recordTxt.setTextColor(-1);
                this.screenshotTxt.setTextColor(getResources().getColor(R.color.text_color_disabled));
                // Same centering as in screenshot mode, measured from the record label.
                sX = this.recordTxt.getLeft();
                eX = (this.bottomContainer.getWidth() / 2) - (this.recordTxt.getWidth() / 2);
                if (animate) {
                    this.screenshotTxt.clearAnimation();
                    this.recordTxt.clearAnimation();
                    ObjectAnimator translationX2 = ObjectAnimator.ofFloat(this.recordTxt, "translationX", new float[]{(float) (eX - sX)});
                    translationX2.setDuration(500);
                    translationX2.start();
                    translationX2 = ObjectAnimator.ofFloat(this.screenshotTxt, "translationX", new float[]{(float) (eX - sX)});
                    translationX2.setDuration(500);
                    translationX2.start();
                    return;
                }
                this.screenshotTxt.setTranslationX((float) (eX - sX));
                this.recordTxt.setTranslationX((float) (eX - sX));
            }
        }
    }

    /**
     * Returns the view to idle without changing mode: clears isRecording and the start time,
     * cancels the progress animator, zeroes the bar with its starting colors, hides the stop
     * button and removes both delayed runnables.
     */
    public void reset() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "reset()", new Class[0], Void.TYPE).isSupported) {
            this.isRecording = false;
            this.recordStartTime = 0;
            this.progressAnimation.cancel();
            if (this.progressBar != null) {
                this.progressBar.setProgress(0.0f);
                this.progressBar.setUncompletedColor(PROGRESS_BAR_COLOR_NORMAL);
                this.progressBar.setCompletedColor(PROGRESS_BAR_COLOR_COMPLETE_INVALID);
            }
            this.recordStopBtn.setVisibility(View.GONE);
            removeCallbacks(this.stopRecordRunnable);
            removeCallbacks(this.invalidateColorRunnable);
        }
    }

    /**
     * Accepts "PIC" or "VIDEO" in any letter case and switches without animation; any other value,
     * including null, is ignored. Posting runs the switch later on the view's message queue
     * instead of inside the caller.
     */
    public void setRecordMode(final String mode) {
        if (!PatchProxy.proxy(new Object[]{mode}, this, changeQuickRedirect, false, "setRecordMode(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        if ("PIC".equalsIgnoreCase(mode)) {
                            ShotAndRecordView.this.switchToMode(0, false);
                        } else if ("VIDEO".equalsIgnoreCase(mode)) {
                            ShotAndRecordView.this.switchToMode(1, false);
                        }
                    }
                }
            });
        }
    }

    public void setShotAndRecordListener(ArScanView.ShotAndRecordListener listener) {
        this.listener = listener;
    }

    /**
     * Starts the visible recording: sets isRecording, runs the progress animator, shows the stop
     * button, stamps recordStartTime and schedules the 3000 ms color change and the max-time stop.
     */
    public void startRecordingAnimation() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "startRecordingAnimation()", new Class[0], Void.TYPE).isSupported) {
            this.isRecording = true;
            this.progressAnimation.start();
            this.recordStopBtn.setVisibility(View.VISIBLE);
            this.recordStartTime = System.currentTimeMillis();
            postDelayed(this.invalidateColorRunnable, 3000);
            postDelayed(this.stopRecordRunnable, (long) (getMaxRecordTime() * 1000));
        }
    }

    /**
     * As field initializers, both runnables exist before any constructor body runs init or reset.
     * After 3 s of recording this makes the completed color opaque, the same value as
     * PROGRESS_BAR_COLOR_COMPLETE_VALID.
     */
    private Runnable invalidateColorRunnable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void run() {
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported && ShotAndRecordView.this.progressBar != null) {
                ShotAndRecordView.this.progressBar.setCompletedColor(-1);
                ShotAndRecordView.this.progressBar.invalidate();
            }
        }
    };
    /**
     * Fires at the max record time and ends the recording through the same path as the stop
     * button.
     */
    private Runnable stopRecordRunnable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void run() {
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                ShotAndRecordView.this.handleRecordEnd();
            }
        }
    };
}

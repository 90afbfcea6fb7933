/*
 * Bottom camera control that switches between screenshot and recording modes and runs a timed
 * recording with a circular progress bar. Modes change through label taps, horizontal flings on
 * the bottom container, or setRecordMode, and each change slides both labels so the chosen one is
 * centred. In recording mode, the shot button calls handleRecordStart, which resets the view and
 * notifies the listener. startRecordingAnimation then starts the progress fill and two timers: one
 * recolours the bar at the minimum length, and one ends the recording at the maximum.
 * handleRecordEnd reports a cancel or an end depending on the elapsed time.
 */
package com.alipay.mobile.pet.widget;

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

import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.pet.R;
import com.alipay.mobile.pet.util.Logger;
import com.alipay.mobile.scan.arplatform.util.AlipayUtils;

public class ShotAndRecordView extends FrameLayout {

    public static final String TAG                    = "ShotAndRecordView";

    /**
     * Used when the AR_RECORD_DURATION config is empty or not an integer.
     */
    private static final int DEFAULT_MAX_RECORD_TIME = 10;  // seconds
    /**
     * Recordings shorter than this are cancelled, and this is also the delay before the bar turns
     * to the valid completed colour.
     */
    private static final int MIN_RECORD_TIME = 3;           // seconds
    private static final int MODE_SCREENSHOT          = 0;
    private static final int MODE_RECORDING           = 1;

    /**
     * The completed arc uses the INVALID colour until the minimum time has passed, then this one;
     * NORMAL is for the uncompleted arc.
     */
    private static final int PROGRESS_BAR_COLOR_COMPLETE_VALID = 0xFFFFFFFF;
    private static final int PROGRESS_BAR_COLOR_COMPLETE_INVALID = 0x99FFFFFF;
    private static final int PROGRESS_BAR_COLOR_NORMAL = 0x4CFFFFFF;

    /**
     * Fling limits in pixels and pixels per second. Horizontal travel must exceed 120, vertical
     * drift must stay within 250, and horizontal speed must exceed 200.
     */
    private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_MAX_OFF_PATH = 250;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;

    private int               curMode          = MODE_SCREENSHOT;

    /**
     * Inflated from a ViewStub the first time recording mode is chosen, and null until then, hence
     * the null checks elsewhere.
     */
    private CircularProgressBar progressBar;
    private ImageView         shotBtn;
    private ImageView         recordStopBtn;

    private TextView          screenshotTxt;
    private TextView          recordTxt;
    private ViewGroup         bottomContainer;

    private ShotAndRecordListener listener;
    /**
     * Set by handleRecordStart or startRecordingAnimation and cleared by handleRecordEnd or reset.
     * While it is set, mode switches and flings are refused.
     */
    private boolean           isRecording;
    private long              recordStartTime;

    /**
     * On API levels below 18 the record label is hidden and flings are ignored, so recording mode
     * is reachable only through setRecordMode.
     */
    private boolean           isJellyBeanBelow;
    private GestureDetectorCompat gestureDetector;
    private ValueAnimator     progressAnimation;

    public interface ShotAndRecordListener {
        void onTakeScreenShot();

        void onRecordStart();

        void onRecordEnd();

        void onRecordCancel();
    }

    public ShotAndRecordView(Context context) {
        super(context);
        init(context);
    }

    public ShotAndRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShotAndRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context ctx) {
        View view = LayoutInflater.from(ctx).inflate(R.layout.shot_and_record_view, this, true);

        shotBtn = (ImageView) view.findViewById(R.id.shot_btn);
        recordStopBtn = (ImageView) view.findViewById(R.id.record_stop_btn);
        screenshotTxt = (TextView) view.findViewById(R.id.screenshot);
        recordTxt = (TextView) view.findViewById(R.id.record);
        bottomContainer = (ViewGroup) view.findViewById(R.id.bottom_container);

        isJellyBeanBelow = Build.VERSION.SDK_INT <  18;

        if (isJellyBeanBelow) {
            recordTxt.setVisibility(View.GONE);
        }

        screenshotTxt.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                switchToMode(MODE_SCREENSHOT, true);
            }
        });

        recordTxt.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                switchToMode(MODE_RECORDING, true);
            }
        });

        shotBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps do nothing without a listener. In recording mode, a tap during a recording
                // is ignored, because stopping goes through the stop button.
                if (listener != null) {
                    if (curMode == MODE_SCREENSHOT)
                        listener.onTakeScreenShot();
                    else if (curMode == MODE_RECORDING) {
                        if (!isRecording)
                            handleRecordStart();
                    }
                }
            }
        });

        recordStopBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                handleRecordEnd();
            }
        });

        gestureDetector = new GestureDetectorCompat(ctx, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                try {
                    if (isRecording || isJellyBeanBelow) return false;

                    // Example: down at x=500, up at x=300, vertical drift 40, speed 800. Then
                    // 500-300=200 exceeds 120 and 800 exceeds 200, so recording is selected. Any
                    // exception is swallowed, and the fling is never reported as consumed.
                    if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) {
                        return false;
                    }

                    // right to left swipe
                    if(e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                        switchToMode(MODE_RECORDING, true);
                    }
                    else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                        switchToMode(MODE_SCREENSHOT, true);
                    }
                } catch (Exception e) {
                }
                return false;
            }
        });

        bottomContainer.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });

        progressAnimation = ValueAnimator.ofFloat(0, 100);
        // The fill ends 500 ms before the stop timer fires. With the default 10 s, the bar fills
        // in 9500 ms and the recording stops at 10000 ms. The duration is fixed here, at
        // construction.
        progressAnimation.setDuration(getMaxRecordTime() * 1000 - 500);
        progressAnimation.setInterpolator(new LinearInterpolator());

        progressAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (progressBar != null) {
                    Logger.d(TAG, "setProgress: " + animation.getAnimatedValue());
                    progressBar.setProgress((Float) animation.getAnimatedValue());
                }
            }
        });
    }

    /**
     * Refused during a recording in recording mode, and when the requested mode is already
     * current. needAnim chooses between a 500 ms slide and an immediate jump.
     */
    private void switchToMode(int mode, boolean needAnim) {
        if (MODE_RECORDING == curMode && isRecording) {
            Logger.d(TAG, "Screenshot is not allowed while recording");
            return;
        }

        if (curMode != mode) {
            curMode = mode;
        } else {
            // 已经是选中状态，不响应点击事件
            return;
        }

        if (mode == MODE_SCREENSHOT) {
            shotBtn.setImageResource(R.drawable.shot_icon);

            if (progressBar != null) {
                progressBar.setVisibility(GONE);
            }

            recordStopBtn.setVisibility(GONE);
            screenshotTxt.setTextColor(0xFFFFFFFF);
            recordTxt.setTextColor(getResources().getColor(R.color.text_color_disabled));

            // Both labels shift by the same offset, which centres the selected one and keeps their
            // spacing. Example: container 1000 px wide, label 100 px wide at left 300 gives toX
            // 450 and offset 150. getLeft ignores translation, so the offset is absolute rather
            // than added to the previous one.
            int fromX = screenshotTxt.getLeft();
            int toX = bottomContainer.getWidth() / 2 - screenshotTxt.getWidth() / 2;

            if (needAnim) {
                screenshotTxt.clearAnimation();
                recordTxt.clearAnimation();

                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(screenshotTxt, "translationX", toX - fromX);
                objectAnimator.setDuration(500);
                objectAnimator.start();

                objectAnimator = ObjectAnimator.ofFloat(recordTxt, "translationX", toX - fromX);
                objectAnimator.setDuration(500);
                objectAnimator.start();
            } else {
                screenshotTxt.setTranslationX(toX - fromX);
                recordTxt.setTranslationX(toX - fromX);
            }

        } else {
            // The first entry into recording mode inflates the bar from its stub. Later entries
            // reuse the bar and restore its not-yet-valid colours.
            if (progressBar == null) {
                progressBar = (CircularProgressBar) ((ViewStub) findViewById(R.id.circular_progress_bar_view_stub)).inflate();
            }
            progressBar.setCompletedColor(PROGRESS_BAR_COLOR_COMPLETE_INVALID);
            progressBar.setUncompletedColor(PROGRESS_BAR_COLOR_NORMAL);
            progressBar.setVisibility(VISIBLE);
            shotBtn.setImageResource(R.drawable.record_icon);
            recordTxt.setTextColor(0xFFFFFFFF);
            screenshotTxt.setTextColor(getResources().getColor(R.color.text_color_disabled));

            int fromX = recordTxt.getLeft();
            int toX = bottomContainer.getWidth() / 2 - recordTxt.getWidth() / 2;

            if (needAnim) {
                screenshotTxt.clearAnimation();
                recordTxt.clearAnimation();

                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(recordTxt, "translationX", toX - fromX);
                objectAnimator.setDuration(500);
                objectAnimator.start();

                objectAnimator = ObjectAnimator.ofFloat(screenshotTxt, "translationX", toX - fromX);
                objectAnimator.setDuration(500);
                objectAnimator.start();
            } else {
                screenshotTxt.setTranslationX(toX - fromX);
                recordTxt.setTranslationX(toX - fromX);
            }
        }
    }

    /**
     * Clears leftover timers and progress before marking the recording and notifying the listener.
     * recordStartTime stays 0 here until startRecordingAnimation sets it.
     */
    private void handleRecordStart() {
        reset();
        isRecording = true;

        if (listener != null) {
            listener.onRecordStart();
        }
    }

    private void handleRecordEnd() {
        // Lets only one end take effect when the stop button and the max-time timer both fire. The
        // flag is cleared before the callbacks run.
        if (!isRecording) {
            return;
        }

        isRecording = false;

        if (listener != null) {
            // Example: stopping 2500 ms after start is under 3000 ms, so a too-short toast appears
            // and onRecordCancel is called. At 3000 ms or later, onRecordEnd is called instead.
            if (System.currentTimeMillis() - recordStartTime < MIN_RECORD_TIME * 1000) {
                AUToast.makeToast(getContext(), com.alipay.mobile.antui.R.drawable.toast_false, R.string.screencap_time_too_short, 0).show();
                listener.onRecordCancel();
            } else {
                listener.onRecordEnd();
            }
        }

        reset();
    }

    /**
     * Stops the fill and empties and recolours the bar if it exists. It also removes both pending
     * timers, so an old timer cannot end or recolour a later recording.
     */
    public void reset() {
        isRecording = false;
        recordStartTime = 0;

        progressAnimation.cancel();

        if (progressBar != null) {
            progressBar.setProgress(0);
            progressBar.setUncompletedColor(PROGRESS_BAR_COLOR_NORMAL);
            progressBar.setCompletedColor(PROGRESS_BAR_COLOR_COMPLETE_INVALID);
        }

        recordStopBtn.setVisibility(GONE);
        removeCallbacks(stopRecordRunnable);
        removeCallbacks(invalidateColorRunnable);
    }

    /**
     * Accepts PIC or VIDEO in any letter case and switches without animation. The switch is
     * posted, so it runs later on the UI thread.
     */
    public void setRecordMode(final String mode) {
        post(new Runnable() {

            @Override
            public void run() {
                if ("PIC".equalsIgnoreCase(mode)) {
                    switchToMode(MODE_SCREENSHOT, false);
                } else if ("VIDEO".equalsIgnoreCase(mode)) {
                    switchToMode(MODE_RECORDING, false);
                }
                // other modes are ignored
            }
        });
    }

    public void setShotAndRecordListener(ShotAndRecordListener listener) {
        this.listener = listener;
    }

    /**
     * Starts the fill, shows the stop button and records the start time. It then schedules the
     * valid colour at 3 s and the automatic stop at the max time, which is read again on each
     * call.
     */
    public void startRecordingAnimation() {
        isRecording = true;
        progressAnimation.start();
        recordStopBtn.setVisibility(VISIBLE);
        recordStartTime = System.currentTimeMillis();

        postDelayed(invalidateColorRunnable, (MIN_RECORD_TIME * 1000));
        postDelayed(stopRecordRunnable, (getMaxRecordTime() * 1000));
    }

    /**
     * Returns the length in seconds. Example: "15" gives 15, while null, empty or "abc" give 10.
     */
    public static int getMaxRecordTime() {
        String maxRecordTimeConfig = AlipayUtils.getConfig("AR_RECORD_DURATION");
        Logger.d(TAG, "Max recording time config is " + maxRecordTimeConfig);

        if (!TextUtils.isEmpty(maxRecordTimeConfig)) {
            try {
                return Integer.parseInt(maxRecordTimeConfig);
            } catch (Exception e) {
                return DEFAULT_MAX_RECORD_TIME;
            }
        }
        return DEFAULT_MAX_RECORD_TIME;
    }

    /**
     * Runs MIN_RECORD_TIME after start to show that the recording is now long enough to keep.
     */
    private Runnable invalidateColorRunnable = new Runnable() {
        @Override
        public void run() {
            if (progressBar != null) {
                progressBar.setCompletedColor(PROGRESS_BAR_COLOR_COMPLETE_VALID);
                progressBar.invalidate();
            }
        }
    };

    /**
     * Runs at the max record time and ends the recording as a stop-button tap would.
     */
    private Runnable stopRecordRunnable = new Runnable() {
        @Override
        public void run() {
            handleRecordEnd();
        }
    };
}

/*
 * Builds the screen for setting a gesture pattern. The constructors that take attributes inflate a
 * layout holding a title bar, a LockIndicator preview, a hint line, a LockView and a bottom line
 * used as a skip link; TryToSetPattern then sizes the lock view and wires the title bar buttons,
 * skip link and lock input listener. firstPattern holds the first drawing, so getDrawStatus
 * reports "first" while it is empty and "second" after saveFirstPattern stores it. The static
 * helpers update the hint for a too-short pattern, a saved first pattern or a mismatch. A mismatch
 * shakes the hint, shows the reset button and posts the shared clearRunnable after one second.
 */
package com.alipay.mobile.security.gesture.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.misc.ExtViewUtil;
import com.alipay.mobile.commonui.widget.APImageButton;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.gesturebiz.R;

public class AlipaySetPattern extends RelativeLayout {
    /** What the screen tells its OnSetViewEventListener. */
    public enum SetViewEvent {
        SKIPCLICK, BACKCLICK, SETSUCCESS
    }

    private final String TAG = "AlipaySetPattern";
    /**
     * Stays null or empty until saveFirstPattern stores the first drawing, and getDrawStatus tests
     * it with TextUtils.isEmpty.
     */
    String firstPattern = null;
    LockIndicator lockIndicator = null;
    LockView lockView = null;
    /**
     * One shared instance, so showPatternMismatch can cancel a clear that is still pending before
     * it posts a new one.
     */
    Runnable clearRunnable = new SetPatternClearTask(this);
    protected OnSetViewEventListener mPatternChangeListener;
    APTextView topDescription = null;
    APTitleBar titleBar = null;
    private APTextView bottomDescription = null;

    Animation shakeAnimation = null;

    /**
     * This constructor does not call initViews, so every view field stays null when it is used.
     */
    public AlipaySetPattern(Context context) {
        super(context);
    }

    public AlipaySetPattern(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public AlipaySetPattern(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initViews();
    }

    private void initViews() {
        LoggerFactory.getTraceLogger().debug(TAG, "inflate(R.layout.alipay_pattern_set)");
        // attachToRoot is true, so the layout's children become children of this view and the
        // findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.alipay_pattern_set, this, true);

        titleBar = (APTitleBar) findViewById(R.id.titleBar);

        lockIndicator = (LockIndicator) findViewById(R.id.lockIndicator);
        topDescription = (APTextView) findViewById(R.id.patternTopDescription);
        lockView = (LockView) findViewById(R.id.lockView);

        bottomDescription = (APTextView) findViewById(R.id.patternBottomDescription);

    }

    private void updateSkipButton(boolean isShown) {
        if (isShown) {
            // The bottom line doubles as the skip link, and each call attaches a new
            // SkipClickListener.
            bottomDescription.setOnClickListener(new SkipClickListener(this));

            bottomDescription.setText(getResources().getString(R.string.gesture_skip));
            if (bottomDescription.getVisibility() != VISIBLE) {
                bottomDescription.setVisibility(VISIBLE);
            }
        } else {
            // GONE rather than INVISIBLE, so the hidden link takes no layout space.
            bottomDescription.setVisibility(GONE);
        }
    }

    // shows the error that the drawn pattern is too short
    static void showPatternTooShort(AlipaySetPattern pattern) {
        if (pattern.topDescription != null) {
            // Switches the hint to error red; saveFirstPattern sets it back to the drawing colour.
            pattern.topDescription.setTextColor(pattern.getResources().getColor(R.color.text_error_red));
            pattern.topDescription.setText(R.string.gesture_passwordTooShort);
        }
    }

    // keeps the first pattern and asks for it to be drawn again
    static void saveFirstPattern(AlipaySetPattern pattern, LockIndicator indicator, String firstPattern) {
        // Stored before the indicator check, so getDrawStatus reports "second" even when indicator
        // is null.
        pattern.firstPattern = firstPattern;
        if (indicator != null) {
            indicator.setPath(firstPattern);
            if (pattern.topDescription != null) {
                pattern.topDescription.setTextColor(pattern.getResources().getColor(R.color.text_draw_gesture_color));
                pattern.topDescription.setText(R.string.gesture_drawPatternAgain);
            }
        }
    }

    // shakes the hint, shows the mismatch error and clears the lock view after a delay
    static void showPatternMismatch(AlipaySetPattern pattern) {
        if (pattern.topDescription != null) {
            View description = pattern.topDescription;
            try {
                if (description.getVisibility() == VISIBLE) {
                    // Moves 0 to 10 px on the X axis, and CycleInterpolator(3) turns that into
                    // three back-and-forth swings over 400 ms; the shake runs only while the hint
                    // is visible.
                    pattern.shakeAnimation = new TranslateAnimation(0.0F, 10.0F, 0.0F, 0.0F);
                    pattern.shakeAnimation.setInterpolator(new CycleInterpolator(3.0F));
                    pattern.shakeAnimation.setDuration(400L);
                    description.startAnimation(pattern.shakeAnimation);
                }
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error(pattern.TAG, e.getMessage());
            }
            pattern.topDescription.setTextColor(pattern.getResources().getColor(R.color.text_error_red));
            pattern.topDescription.setText(R.string.gesture_passwordDifferentAgain);
            // The reset button, hidden by TryToSetPattern, appears only after a mismatch.
            pattern.titleBar.setGenericButtonVisiable(true);
            View view = pattern.topDescription;
            try {
                pattern.lockView.setIsCheckError(true);
                // Removing the pending post first means repeated mismatches within a second queue
                // one clear, which runs 1000 ms after the latest mismatch.
                view.removeCallbacks(pattern.clearRunnable);
                view.postDelayed(pattern.clearRunnable, 1000L);
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error(pattern.TAG, e.getMessage());
            }
        } else {
            // Without a hint view the lock view is cleared at once, with no error text or delay.
            pattern.lockView.clear();
        }
    }

    public void TryToSetPattern(boolean isShowReturnButton, boolean isShowSkipButton, BaseActivity activity) {
        LoggerFactory.getTraceLogger().debug(TAG, "TryToSetPattern");
        try {
            // on screens at least 300dp wide, the lock view is given a width of 300dp
            Display display = activity.getWindowManager().getDefaultDisplay();

            LoggerFactory.getTraceLogger().debug(TAG,"display width: " + display.getWidth() + " height: "
                    + display.getHeight() + "density: " + getResources().getDisplayMetrics().density);
            // On a 360 dp wide display the lock view's width is set to 300 dp in pixels, 900 px at
            // density 3; narrower displays keep the layout's width. Exceptions here are logged, so
            // the rest of the setup still runs.
            if (ExtViewUtil.convertPixelsToDp(display.getWidth(),getContext()) >= 300) {
                RelativeLayout.LayoutParams viewParams = (RelativeLayout.LayoutParams) (lockView.getLayoutParams());

                viewParams.width = (int) ExtViewUtil.convertDpToPixel(300,getContext());
                LoggerFactory.getTraceLogger().debug(TAG,"lockview width: " + viewParams.width);
            }
        } catch (Exception e) {

            LoggerFactory.getTraceLogger().error("StackTrace",e);
        }

        if (titleBar != null) {
            titleBar.setGenericButtonText(getResources().getString(R.string.gesture_resetPattern));
            titleBar.setGenericButtonListener(new ResetButtonListener(this));
            // Hidden at the start; showPatternMismatch makes it visible.
            titleBar.setGenericButtonVisiable(false);
        }
        // return button
        if (isShowReturnButton) {
            APImageButton titleImageButton = titleBar.getImageBackButton();
            titleImageButton.setOnClickListener(new BackClickListener(this));
            if (titleImageButton.getVisibility() != VISIBLE) {
                titleBar.showBackButton();
            }
        } else {
            titleBar.hideBackButton();
        }

        updateSkipButton(isShowSkipButton);

        if (lockView != null) {
            // Puts the lock view into setting mode and clears any earlier drawing before input is
            // attached.
            lockView.setIsSetGesture(true);
            lockView.clear();
            lockView.setOnLockInputListener(new LockInputListener(this));
        }
    }

    public String getDrawStatus() {
        if (TextUtils.isEmpty(this.firstPattern)) {
            return "first";
        } else {
            return "second";
        }
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        // Always returns true, so this view consumes every touch that reaches it and none passes
        // to views behind it.
        super.onTouchEvent(event);
        return true;
    }

    public void setIsShowSkipButton(boolean isShow) {

        updateSkipButton(isShow);
    }

    public void setOnPatternChangeListener(OnSetViewEventListener l) {
        mPatternChangeListener = l;
    }
}

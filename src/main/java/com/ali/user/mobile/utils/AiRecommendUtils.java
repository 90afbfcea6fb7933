/*
 * Helpers for a login guide screen. convertColor and addAlphaToColor turn configured color strings
 * into color ints, which changeBgColor and changeBtnColor apply to view backgrounds, strokes and
 * text. Static slots hold an ActivityUIHelper, an RDSWraper, a transparent activity and a single
 * event listener; callers create and clear these, and touch and key events are relayed to the
 * listener. A bounce animation on a button is run by BtnBounceAnimationManager instances stored in
 * a map keyed by the activity's simple class name. Each activity class therefore has at most one
 * manager, and a new start cancels and replaces the previous one.
 */
package com.ali.user.mobile.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.ali.user.mobile.base.helper.ActivityUIHelper;
import com.ali.user.mobile.log.AliUserLog;
import com.ali.user.mobile.log.LogAgent;
import com.ali.user.mobile.login.rds.RDSWraper;
import com.ali.user.mobile.login.ui.TransparentAliuserGuideActivity;
import com.alipay.mobile.android.security.smarttest.model.BackgroundModel;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.HashMap;
import java.util.Map;

public class AiRecommendUtils {
    /**
     * Value that convertColor returns for empty or unparsable input. Fully transparent black (0)
     * therefore looks the same as an unset color, and callers skip zero colors.
     */
    public static final int INVALID_COLOR = 0;
    /**
     * Sentinel for roundRadius. changeBtnColor compares against the literal -1 and then leaves the
     * corners square.
     */
    public static final int INVALID_RADIUS = -1;
    /**
     * Sentinel for strokeWidth. Both color methods compare against the literal -1 and then draw no
     * stroke.
     */
    public static final int INVALID_STROKE = -1;
    public static final String TAG = "loginGuide";
    /**
     * Created by getActivityUIHelper for the first activity it receives, and reused for later ones
     * until destroyActivityUIHelper clears it.
     */
    private static ActivityUIHelper activityUIHelper;
    /**
     * The key is the activity's simple class name. Two instances of the same activity class share
     * one entry, and the later start replaces the earlier manager.
     */
    private static Map<String, BtnBounceAnimationManager> bounceManagers = new HashMap();
    private static OnEventUpListener onEventUpListener;
    private static RDSWraper rdsWraper;
    private static TransparentAliuserGuideActivity transparentActivity;
    /**
     * Set on the first bounce start and never cleared in this class. While it is false, a start
     * also writes the execBounce behavior log, so that log is sent only once unless the flag is
     * reset elsewhere.
     */
    public static boolean sHasExecBounce = false;

    /**
     * Receiver for the touch-up and key events that handleEventUp and onKeyDown relay. Only one is
     * registered at a time.
     */
    public interface OnEventUpListener {
        void onEventUp(MotionEvent motionEvent);

        void onKeyDown(int i, KeyEvent keyEvent);
    }

    /**
     * Prefixes a two-digit hex alpha to a #RRGGBB string, dropping the string's first character,
     * which is assumed to be '#'. Example: alpha "0.5" gives round(127.5)=128, hex "80", so
     * "#FF0000" becomes "#80FF0000"; "0.02" gives 5, padded to "05". Alpha is expected in 0..1,
     * since a larger value yields three hex digits that Color.parseColor later rejects. An empty
     * or non-numeric alpha returns the color unchanged.
     */
    private static String addAlphaToColor(String alpha, String inputColor) {
        String tpStr = null;
        try {
            if (!TextUtils.isEmpty(alpha)) {
                tpStr = Long.toHexString(Math.round(Double.parseDouble(alpha) * 255.0d));
                // Pads a single digit so the result keeps the AARRGGBB width.
                if (tpStr.length() == 1) {
                    tpStr = "0" + tpStr;
                }
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "addAlphaToColor e:", e);
        }
        try {
            if (!TextUtils.isEmpty(tpStr) && !TextUtils.isEmpty(inputColor)) {
                inputColor = "#" + tpStr + inputColor.substring(1);
            }
        } catch (Throwable e2) {
            LoggerFactory.getTraceLogger().error(TAG, "addAlphaToColor2 e:", e2);
        }
        return inputColor;
    }

    /**
     * Parses "#RRGGBB" or "#RRGGBB:alpha" into a packed color int, ignoring anything after a
     * second colon. Example: "#FF0000:0.5" becomes "#80FF0000" through addAlphaToColor, giving
     * 0x80FF0000. Empty input, bad hex, or a string of only colons (which split turns into an
     * empty array) all return 0.
     */
    public static int convertColor(String color) {
        int c = 0;
        try {
            if (!TextUtils.isEmpty(color)) {
                String[] colorHex = color.split(":");
                if (colorHex != null && colorHex.length > 0) {
                    String hex = colorHex[0];
                    if (colorHex.length >= 2) {
                        hex = addAlphaToColor(colorHex[1], colorHex[0]);
                    }
                    c = Color.parseColor(hex);
                }
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "convertColor e:", e);
        }
        return c;
    }

    /**
     * Recolors the view's existing background in place, but only when it is already a
     * GradientDrawable; other backgrounds are left alone. Text color is applied separately,
     * whatever the background type.
     */
    public static void changeBgColor(View bgLayout, int strokeWidth, BackgroundModel backgroundConfig) {
        if (backgroundConfig != null && bgLayout != null) {
            try {
                Drawable drawable = bgLayout.getBackground();
                if (drawable instanceof GradientDrawable) {
                    GradientDrawable gradientDrawable = (GradientDrawable) drawable;
                    int solidColor = convertColor(backgroundConfig.solid);
                    // A zero (missing) solid color keeps the drawable's current fill.
                    if (solidColor != 0) {
                        gradientDrawable.setColor(solidColor);
                    }
                    int strokeColor = convertColor(backgroundConfig.stroke);
                    // Unlike in changeBtnColor, a missing stroke color or a -1 width sets a
                    // zero-width stroke here, removing any border the drawable had.
                    if (strokeColor == 0 || strokeWidth == -1) {
                        gradientDrawable.setStroke(0, strokeColor);
                    } else {
                        gradientDrawable.setStroke(strokeWidth, strokeColor);
                    }
                    bgLayout.setBackgroundDrawable(gradientDrawable);
                }
                // Applies to any TextView, Buttons included, and is skipped when the color is
                // missing.
                int textColor = convertColor(backgroundConfig.textColor);
                if (textColor != 0 && (bgLayout instanceof TextView)) {
                    ((TextView) bgLayout).setTextColor(textColor);
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error(TAG, "changeBgColor e:", e);
            }
        }
    }

    /**
     * Builds a new StateListDrawable with a pressed layer from the select* fields and a default
     * layer from solid and stroke, plus a matching text ColorStateList. Unlike changeBgColor, it
     * replaces the background rather than editing it. The background is left untouched when
     * neither layer has any configured color.
     */
    public static void changeBtnColor(Button bgLayout, int strokeWidth, float roundRadius, BackgroundModel backgroundConfig) {
        if (backgroundConfig != null && bgLayout != null) {
            try {
                StateListDrawable drawable = new StateListDrawable();
                GradientDrawable selectedDrawable = null;
                // The pressed layer exists only if selectSolid or selectStroke is set. A value
                // that is set but unparsable still yields a layer, with no fill.
                if (!(TextUtils.isEmpty(backgroundConfig.selectSolid) && TextUtils.isEmpty(backgroundConfig.selectStroke))) {
                    selectedDrawable = new GradientDrawable();
                    int selectSolidColor = convertColor(backgroundConfig.selectSolid);
                    if (selectSolidColor != 0) {
                        selectedDrawable.setColor(selectSolidColor);
                    }
                    int selectStrokeColor = convertColor(backgroundConfig.selectStroke);
                    // A stroke is added only when both a color and a real width are given;
                    // otherwise the layer has no border.
                    if (!(selectStrokeColor == 0 || strokeWidth == -1)) {
                        selectedDrawable.setStroke(strokeWidth, selectStrokeColor);
                    }
                    // A radius of -1 keeps the corners square.
                    if (roundRadius != -1.0f) {
                        selectedDrawable.setCornerRadius(roundRadius);
                    }
                }
                GradientDrawable normalDrawable = null;
                if (!(TextUtils.isEmpty(backgroundConfig.solid) && TextUtils.isEmpty(backgroundConfig.stroke))) {
                    normalDrawable = new GradientDrawable();
                    int solidColor = convertColor(backgroundConfig.solid);
                    if (solidColor != 0) {
                        normalDrawable.setColor(solidColor);
                    }
                    int strokeColor = convertColor(backgroundConfig.stroke);
                    if (!(strokeColor == 0 || strokeWidth == -1)) {
                        normalDrawable.setStroke(strokeWidth, strokeColor);
                    }
                    if (roundRadius != -1.0f) {
                        normalDrawable.setCornerRadius(roundRadius);
                    }
                }
                int[] stateSet;
                // Order matters here. StateListDrawable uses the first entry whose state set
                // matches, and the empty set added below matches every state, so adding it first
                // would hide the pressed layer.
                if (selectedDrawable != null) {
                    // android.R.attr.state_pressed
                    stateSet = new int[]{16842919};
                    drawable.addState(stateSet, selectedDrawable);
                }
                if (normalDrawable != null) {
                    // An empty state set is the fallback for any state, including pressed when no
                    // pressed layer was built.
                    stateSet = new int[0];
                    drawable.addState(stateSet, normalDrawable);
                }
                // Skipped when nothing was configured, so the button keeps its current background.
                if (!(normalDrawable == null && selectedDrawable == null)) {
                    bgLayout.setBackgroundDrawable(drawable);
                }
                int[][] states;
                int[] colors;
                int textColor = convertColor(backgroundConfig.textColor);
                int selectColor = convertColor(backgroundConfig.selectTextColor);
                ColorStateList colorStateList = null;
                // With both text colors, the pressed entry comes first for the same first-match
                // reason. With only textColor, one fallback entry is used. A selectTextColor
                // without a textColor is not applied.
                if (textColor != 0 && selectColor != 0) {
                    states = new int[][]{new int[]{16842919}, new int[0]};
                    colors = new int[]{selectColor, textColor};
                    colorStateList = new ColorStateList(states, colors);
                } else if (textColor != 0) {
                    states = new int[][]{new int[0]};
                    colors = new int[]{textColor};
                    colorStateList = new ColorStateList(states, colors);
                }
                if ((bgLayout instanceof Button) && colorStateList != null) {
                    bgLayout.setTextColor(colorStateList);
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error(TAG, "changeBgColor e:", e);
            }
        }
    }

    /**
     * Synchronized lazy singleton. The activity is used only when no helper exists, so later calls
     * get the helper bound to an earlier activity until it is destroyed.
     */
    public static synchronized ActivityUIHelper getActivityUIHelper(Activity activity) {
        if (activityUIHelper == null) {
            activityUIHelper = new ActivityUIHelper(activity);
        }
        return activityUIHelper;
    }

    /**
     * The next getActivityUIHelper call builds a new helper for the activity it is given.
     */
    public static void destroyActivityUIHelper() {
        activityUIHelper = null;
    }

    /**
     * Each call replaces any previous wrapper. getRdsWraper returns null before the first call and
     * after destroyRdsWraper.
     */
    public static void initRdsWraper(Context context) {
        rdsWraper = new RDSWraper(context, "LoginPage");
    }

    public static void destroyRdsWraper() {
        rdsWraper = null;
    }

    public static RDSWraper getRdsWraper() {
        return rdsWraper;
    }

    public static TransparentAliuserGuideActivity getTransparentActivity() {
        return transparentActivity;
    }

    /**
     * Reads through getTransparentActivity return the last value set here, or null.
     */
    public static void setTransparentActivity(TransparentAliuserGuideActivity transparentActivity) {
        AiRecommendUtils.transparentActivity = transparentActivity;
    }

    /**
     * Replaces any earlier listener. Passing null stops relaying of both touch and key events.
     */
    public static void updateOnEventListener(OnEventUpListener onEventUpListener) {
        AiRecommendUtils.onEventUpListener = onEventUpListener;
    }

    /**
     * Dropped silently when either the event or the listener is null.
     */
    public static void handleEventUp(MotionEvent event) {
        if (event != null && onEventUpListener != null) {
            onEventUpListener.onEventUp(event);
        }
    }

    /**
     * Only the listener is checked; the key event is passed through even if it is null.
     */
    public static void onKeyDown(int keyCode, KeyEvent event) {
        if (onEventUpListener != null) {
            onEventUpListener.onKeyDown(keyCode, event);
        }
    }

    /**
     * Hides the keyboard attached to the view's window. A null context or view, or any other
     * exception, is only logged at debug level.
     */
    public static void closeInputMethod(Context context, View inputView) {
        try {
            ((InputMethodManager) context.getSystemService("input_method")).hideSoftInputFromWindow(inputView.getWindowToken(), 0);
        } catch (Exception e) {
            AliUserLog.d(TAG, "closeInputMethod exception" + e.getMessage());
        }
    }

    /**
     * Hit test in screen coordinates: the view's on-screen origin plus its size gives its bounds,
     * and the event's raw position must lie inside them, edges included. Example: a 50x40 view at
     * (100,200) covers x 100..150 and y 200..240, so a touch at (150,240) counts.
     */
    public static boolean isViewClick(View v, MotionEvent event) {
        boolean z = false;
        if (!(v == null || event == null)) {
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            int top = location[1];
            int bottom = top + v.getHeight();
            int left = location[0];
            int right = left + v.getWidth();
            if (event.getRawY() >= ((float) top) && event.getRawY() <= ((float) bottom) && event.getRawX() >= ((float) left) && event.getRawX() <= ((float) right)) {
                z = true;
            }
        }
        return z;
    }

    /**
     * Calls a static, no-argument isInited method by reflection through ReflectUtil. Any failure
     * or non-Boolean result, including null, gives false.
     */
    public static boolean isFrameworkInited() {
        try {
            Object result = ReflectUtil.invokeMethod("com.alipay.mobile.framework.LauncherApplicationAgent", "isInited", null, null, null);
            LoggerFactory.getTraceLogger().info(TAG, "isFrameworkInited:" + result);
            if (result != null && (result instanceof Boolean)) {
                return ((Boolean) result).booleanValue();
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "isFrameworkInited e:", e);
        }
        return false;
    }

    /**
     * Always starts from fully transparent, whatever the view's current alpha, and reaches opaque
     * after time milliseconds.
     */
    public static void startAlphaAnimation(View view, long time) {
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(view, "alpha", new float[]{0.0f, 1.0f});
        alphaAnim.setDuration(time);
        alphaAnim.start();
    }

    /**
     * Before a new manager is created, any earlier manager stored for this activity class is
     * cancelled and its view's scale reset to 1, so no half-shrunk button is left behind.
     * mObjectId is set before starting so that the start listener can log it.
     */
    public static void startJumpAnimation(String mObjectId, Activity activity, View view, boolean loop, long loopTime) {
        BtnBounceAnimationManager btnBounceAnimationManager = bounceManagers.get(activity.getClass().getSimpleName());
        if (!(btnBounceAnimationManager == null || btnBounceAnimationManager.targetView == null)) {
            btnBounceAnimationManager.cancelRegJumpAnimation();
            btnBounceAnimationManager.targetView.clearAnimation();
            btnBounceAnimationManager.targetView.setScaleX(1.0f);
            btnBounceAnimationManager.targetView.setScaleY(1.0f);
        }
        btnBounceAnimationManager = new BtnBounceAnimationManager();
        btnBounceAnimationManager.mObjectId = mObjectId;
        btnBounceAnimationManager.startJumpAnimation(view, loop, loopTime);
        bounceManagers.put(activity.getClass().getSimpleName(), btnBounceAnimationManager);
    }

    /**
     * Stops the current run but keeps its animation, so resumeRegBtnJumpAnimation can restart it.
     * Nothing happens if no manager exists for this activity class.
     */
    public static void stopRegJumpAnimation(Activity activity) {
        BtnBounceAnimationManager btnBounceAnimationManager = bounceManagers.get(activity.getClass().getSimpleName());
        if (btnBounceAnimationManager != null) {
            btnBounceAnimationManager.stopRegJumpAnimation();
        }
    }

    public static void resumeRegBtnJumpAnimation(Activity activity, long loopTime) {
        BtnBounceAnimationManager btnBounceAnimationManager = bounceManagers.get(activity.getClass().getSimpleName());
        if (btnBounceAnimationManager != null) {
            btnBounceAnimationManager.resumeRegBtnJumpAnimation(loopTime);
        }
    }

    /**
     * Unlike stopRegJumpAnimation, this discards the animation, and resume has no effect
     * afterwards.
     */
    public static void cancelRegJumpAnimation(Activity activity) {
        BtnBounceAnimationManager btnBounceAnimationManager = bounceManagers.get(activity.getClass().getSimpleName());
        if (btnBounceAnimationManager != null) {
            btnBounceAnimationManager.cancelRegJumpAnimation();
        }
    }

    /**
     * Drives one bounce sequence on one view. Handler message 0 starts a run, and each run that
     * ends without being cancelled posts the next one 2000 ms later. A run is a 50 ms shrink to
     * 85% followed by a 1000 ms bounce back to full size, so a loop repeats about every 3050 ms.
     */
    public static class BtnBounceAnimationManager {
        private AnimatorSet animatorSet;
        /**
         * Set by stop and cancel so that the end callback resets the scale instead of scheduling
         * the next run. It is cleared again whenever a run starts.
         */
        private boolean cancelled = false;
        private final int handlerTag = 0;
        /**
         * The no-argument Handler binds to the looper of the thread that creates the manager, so
         * managers must be built on a looper thread, normally the main one.
         */
        private MyHandler handler = new MyHandler();
        public String mObjectId;
        private View targetView;

        private class MyHandler extends Handler {
            private MyHandler() {
            }

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // A message that arrives after cancelRegJumpAnimation has cleared animatorSet does
                // nothing.
                if (msg.what == 0) {
                    LoggerFactory.getTraceLogger().info(AiRecommendUtils.TAG, "BTN_BOUNCE_ANIMATION");
                    if (BtnBounceAnimationManager.this.animatorSet != null) {
                        BtnBounceAnimationManager.this.animatorSet.start();
                    }
                }
            }
        }

        public void startJumpAnimation(final View view, boolean loop, long loopTime) {
            // Stage one shrinks both axes to 85% in 50 ms.
            ObjectAnimator scaleX1 = ObjectAnimator.ofFloat(view, "scaleX", new float[]{1.0f, 0.85f}).setDuration(50);
            ObjectAnimator scaleY1 = ObjectAnimator.ofFloat(view, "scaleY", new float[]{1.0f, 0.85f}).setDuration(50);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(new Animator[]{scaleX1, scaleY1});
            ObjectAnimator scaleX2 = ObjectAnimator.ofFloat(view, "scaleX", new float[]{0.85f, 1.0f}).setDuration(250);
            ObjectAnimator scaleY2 = ObjectAnimator.ofFloat(view, "scaleY", new float[]{0.85f, 1.0f}).setDuration(250);
            AnimatorSet animatorSet2 = new AnimatorSet();
            animatorSet2.playTogether(new Animator[]{scaleX2, scaleY2});
            // The final stage grows back to full size over 1000 ms with a bouncing ease.
            ObjectAnimator scaleX3 = ObjectAnimator.ofFloat(view, "scaleX", new float[]{0.85f, 1.0f}).setDuration(1000);
            ObjectAnimator scaleY3 = ObjectAnimator.ofFloat(view, "scaleY", new float[]{0.85f, 1.0f}).setDuration(1000);
            AnimatorSet animatorSet3 = new AnimatorSet();
            animatorSet3.setInterpolator(new BounceInterpolator());
            animatorSet3.playTogether(new Animator[]{scaleX3, scaleY3});
            // Drops any pending start so the old set cannot be restarted after it is replaced.
            this.handler.removeMessages(0);
            // Stops a set left by an earlier call on this manager and resets the scale, so the new
            // run starts from full size.
            if (this.animatorSet != null) {
                this.animatorSet.cancel();
                view.setScaleX(1.0f);
                view.setScaleY(1.0f);
            }
            this.targetView = view;
            this.animatorSet = new AnimatorSet();
            // Only the shrink set and the bounce set are chained, 1050 ms in total.
            this.animatorSet.playSequentially(new Animator[]{animatorSet, animatorSet3});
            this.animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    // Clearing the flag lets a run restarted by resume loop again after a stop.
                    BtnBounceAnimationManager.this.cancelled = false;
                    if (!AiRecommendUtils.sHasExecBounce) {
                        HashMap<String, String> args = new HashMap();
                        args.put("objectId", BtnBounceAnimationManager.this.mObjectId);
                        LogAgent.logBehavorAbTest("UC-QRQM-180929-01", "loginBtnBounce", "execBounce", null, null, "event", null, args);
                    }
                    AiRecommendUtils.sHasExecBounce = true;
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    LoggerFactory.getTraceLogger().info(AiRecommendUtils.TAG, "onAnimationEnd");
                    // Animator.cancel also ends the set, so this check tells a natural end, which
                    // queues the next run, from a cancel, which leaves the view at normal size.
                    if (!BtnBounceAnimationManager.this.cancelled) {
                        BtnBounceAnimationManager.this.handler.sendEmptyMessageDelayed(0, 2000);
                        return;
                    }
                    view.setScaleX(1.0f);
                    view.setScaleY(1.0f);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    LoggerFactory.getTraceLogger().info(AiRecommendUtils.TAG, "onAnimationCancel");
                    view.setScaleX(1.0f);
                    view.setScaleY(1.0f);
                }
            });
            // Without loop, no run is queued here, and resumeRegBtnJumpAnimation must start it.
            if (loop) {
                this.handler.sendEmptyMessageDelayed(0, loopTime);
            }
        }

        public void stopRegJumpAnimation() {
            LoggerFactory.getTraceLogger().info(AiRecommendUtils.TAG, "stopRegJumpAnimation");
            this.handler.removeMessages(0);
            if (this.animatorSet != null) {
                // The flag must be set before cancel, because cancel fires onAnimationEnd
                // synchronously and that callback would otherwise queue another run.
                this.cancelled = true;
                this.animatorSet.cancel();
            }
        }

        public void resumeRegBtnJumpAnimation(long loopTime) {
            // Has no effect after cancelRegJumpAnimation, which clears the set.
            if (this.animatorSet != null) {
                this.handler.sendEmptyMessageDelayed(0, loopTime);
            }
        }

        public void cancelRegJumpAnimation() {
            LoggerFactory.getTraceLogger().info(AiRecommendUtils.TAG, "cancelRegJumpAnimation");
            this.handler.removeMessages(0);
            if (this.animatorSet != null) {
                this.animatorSet.cancel();
                // With the set gone, a message queued by its end callback finds null and does
                // nothing.
                this.animatorSet = null;
                this.cancelled = true;
            }
        }
    }
}

/*
 * Animates a number counting from 0 up to a target, formatted with thousands grouping and two
 * decimals, and then shows a final display text. The overload with a target starts a 2.5 s
 * decelerating ValueAnimator only when the target is non-zero, the caller asks for it and no run
 * has finished on this view. Otherwise the text is set directly. The running, finished and
 * runningText fields are shared between the setters and the animator callbacks, and finishRunning
 * swaps in the final text and notifies DiskCacheUtil.
 */
package com.alipay.android.render.engine.viewcommon;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.android.render.engine.service.DiskCacheUtil;
import com.alipay.android.render.engine.utils.LoggerUtils;
import com.alipay.mobile.antui.basic.AUAutoResizeTextView;

import java.text.DecimalFormat;
import java.util.Map;

public class NumRunningTextView extends AUAutoResizeTextView implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener{
    private ValueAnimator animator;
    private boolean running = false;
    private boolean finished = false;
    private CharSequence runningText;
    /**
     * For example, 1234.5 formats as "1,234.50".
     */
    private DecimalFormat format = new DecimalFormat(",##0.00");

    public NumRunningTextView(Context context) {
        super(context);
    }

    public NumRunningTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumRunningTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Reached on animation end, on cancel or by a direct call. It sets finished, which stops any
     * later call from animating again on this instance.
     */
    private void finishRunning(){
        setText(runningText);
        running = false;
        finished = true;
        DiskCacheUtil.notifyRunningFinished();
    }
    @Override
    public void onAnimationStart(Animator animation) {
        LoggerUtils.info("NumRunningTextView", "昨日收益滚动动画开始");
        // running is set here in the callback, not in setRunningText.
        running = true;
    }
    @Override
    public void onAnimationEnd(Animator animation) {
        finishRunning();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        finishRunning();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // 12.3 becomes "+12.30". Zero and negative values get no plus sign, so -5 shows "-5.00".
        float value = (float) animation.getAnimatedValue();
        String text = format.format(value);
        text = value > 0 ? "+" + text:text;
        setText(text);
    }

    /**
     * Shows the text at once and marks the view finished, so later calls with a target will not
     * animate.
     */
    public void setRunningText(CharSequence displayText){
        runningText = displayText;
        finishRunning();
    }
    public void setRunningText(CharSequence displayText, float target, boolean runIfNeeded, Map<String, String> reportParams){
        // During a run, a text equal to runningText is ignored. A new text is stored first, and
        // then end() triggers onAnimationEnd, which displays it. No new animation starts.
        if (running){
            LoggerUtils.info("NumRunningTextView", "昨日收益正在滚动 : showText = " + runningText + ", text = " + displayText);
            if (!TextUtils.equals(displayText, runningText)){
                runningText = displayText;
                if (animator != null && animator.isRunning()) {
                    LoggerUtils.info("NumRunningTextView", "昨日收益停止滚动");
                    animator.end();
                } else {
                    finishRunning();
                }
            }
            return;
        }

        // A factor of 10 on the DecelerateInterpolator makes most of the counting happen early in
        // the 2500 ms. The exposure is reported each time an animation starts, using the caller's
        // params.
        if (0.0f != target && runIfNeeded && !finished){
            runningText = displayText;
            animator = ValueAnimator.ofFloat(0, target);
            animator.setDuration(2500);
            animator.setInterpolator(new DecelerateInterpolator(10.0f));
            animator.addUpdateListener(this);
            animator.addListener(this);
            animator.start();

            SpmTracker.expose(this, "a315.b3675.c8591.d31804", "FORTUNEAPP", reportParams);
        }else{
            // The text is shown without animating. finished stays unchanged, so a later call can
            // still animate.
            runningText = displayText;
            setText(displayText);
        }
    }
}

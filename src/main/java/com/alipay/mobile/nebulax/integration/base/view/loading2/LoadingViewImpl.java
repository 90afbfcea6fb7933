/*
 * Shows a full-screen loading view: a back button at the top-left, a centred icon and title under
 * the title-bar band, three pulsing dots below the title, and a tip near the bottom edge. onStart
 * starts a Timer that every 200 ms advances dotIndex and posts an invalidate to the main thread,
 * and dispatchDraw paints the dots only while the animating flag is set. onStop cancels the timer
 * and hides the dots. performAnimation moves work onto the main thread, where the stop-prepare
 * animation shrinks the icon and slides the title into the title bar. onHandleMessage restyles the
 * view from a key/value map.
 */
package com.alipay.mobile.nebulax.integration.base.view.loading2;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.mobile.framework.loading.LoadingView;
import com.alipay.mobile.nebulax.common.utils.ExecutorUtils;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.integration.base.view.IconFontTypefaces;
import com.alipay.mobile.nebulax.integration.common.R;

import java.io.File;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public final class LoadingViewImpl extends LoadingView {

    private static final String LOGTAG = "NebulaXInt:LoadingView";

    /**
     * context
     */
    private Context context;

    /**
     * icon view
     */
    protected ImageView iconView;

    /**
     * title view
     */
    protected TextView titleView;

    /**
     * back button
     */
    protected TextView backButtonView;

    protected TextView bottomTipView;

    /**
     * Index (0, 1 or 2) of the dot painted in the light colour; the timer thread advances it and
     * dispatchDraw reads it.
     */
    int dotIndex = 0;

    private Paint dotPaint;

    /**
     * Written in onLayout; only dotY is read when the dots are drawn, as the vertical centre of
     * every circle.
     */
    private int dotX;
    private int dotY;

    private int darkDotColor;
    private int lightDotColor;
    private int dotSize;
    private int dotMargin;

    /**
     * The timer and task exist only between startLoadingAnimation and stopLoadingAnimation;
     * animating gates dot drawing and blocks a second start.
     */
    private Timer animationTimer;
    private TimerTask animationTask;
    private boolean animating;

    public LoadingViewImpl(final Context context) {
        super(context, null, 0);
        this.context = context;
        initView();

        // Tapping back runs the inherited cancel() first, then finishes the host, but only when
        // the context is an Activity.
        backButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
                if (context instanceof Activity) {
                    ((Activity)context).finish();
                }
            }
        });
    }

    /**
     * Children are added as icon, title, back button, bottom tip, and that child order is also the
     * default drawing order.
     */
    private void initView() {
        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        iconView.setImageResource(R.drawable.default_loading_icon);

        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(context.getResources().getColor(R.color.h5_web_loading_text));
        titleView.setSingleLine();
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        ViewGroup.LayoutParams titleParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleView.setLayoutParams(titleParams);
        addView(iconView);
        addView(titleView);

        backButtonView = new TextView(context);
        backButtonView.setTypeface(IconFontTypefaces.getTypeface(context, "h5iconfont", "h5iconfont" + File.separator + "h5titlebar.ttf"));
        backButtonView.setText("\ue608");
        backButtonView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        backButtonView.setTextColor(0xff108ee9);
        backButtonView.setGravity(Gravity.CENTER);
        addView(backButtonView);

        bottomTipView = new TextView(context);
        bottomTipView.setTextColor(context.getResources().getColor(R.color.h5_web_loading_bottom_tip_text));
        // With no unit given this size is in scaled pixels (sp), while the title and back button
        // use dip.
        bottomTipView.setTextSize(12);
        bottomTipView.setGravity(Gravity.CENTER);
        ViewGroup.LayoutParams bottomTipParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomTipView.setLayoutParams(bottomTipParams);
        addView(bottomTipView);

        // Dot colours and sizes are read once here; dotSize is the diameter, since drawCircle gets
        // dotSize / 2 as the radius.
        darkDotColor = context.getResources().getColor(R.color.h5_web_loading_dot_dark_new);
        lightDotColor = context.getResources().getColor(R.color.h5_web_loading_dot_light_new);
        dotSize = getDimen(R.dimen.h5_loading_dot_size);
        dotPaint = new Paint();
        dotPaint.setStyle(Paint.Style.FILL);
        dotMargin = getDimen(R.dimen.h5_loading_dot_margin);
        setBackgroundColor(context.getResources().getColor(R.color.h5_web_loading_default_bg));
    }

    private int getDimen(int res) {
        return context.getResources().getDimensionPixelSize(res);
    }

    private int makeMeasureSpec(int size) {
        return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
    }

    /**
     * Each child is measured from fixed dimension resources: the icon as an exact square, the
     * title with a capped width and exact height, the tip with exact width and capped height, and
     * the back button exactly one title-bar high.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //icon
        int size = getDimen(R.dimen.h5_loading_icon_size);
        iconView.measure(makeMeasureSpec(size), makeMeasureSpec(size));

        //title
        int height = getDimen(R.dimen.h5_loading_title_height);
        int width = getDimen(R.dimen.h5_loading_title_width);
        titleView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST), makeMeasureSpec(height));

        width = getDimen(R.dimen.h5_loading_bottom_tip_width);
        height = getDimen(R.dimen.h5_loading_bottom_tip_height);
        bottomTipView.measure(makeMeasureSpec(width), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));

        //back button
        width = R.dimen.h5_loading_back_button_width;
        height = R.dimen.h5_loading_titlebar_height;
        backButtonView.measure(makeMeasureSpec(getDimen(width)), makeMeasureSpec(getDimen(height)));

        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    public float getTitleLeftMargin() {
        return 0;
    }

    /**
     * Positions are computed from this view's own origin; l, t, r and b are not used. Top to
     * bottom: back button, icon (title-bar height plus icon margin down), title, dot row, and the
     * tip pinned above the bottom margin.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        //content
        int startX = 0;
        int startY = 0;

        backButtonView.layout(startX, startY, startX + backButtonView.getMeasuredWidth(), startY + backButtonView.getMeasuredHeight());

        //icon
        startX = (getMeasuredWidth() - iconView.getMeasuredWidth()) / 2;
        startY = getDimen(R.dimen.h5_loading_titlebar_height) + getDimen(R.dimen.h5_loading_icon_margin_top);
        iconView.layout(startX, startY, startX + iconView.getMeasuredWidth(), startY + iconView.getMeasuredHeight());
        //title
        startX = (getMeasuredWidth() - titleView.getMeasuredWidth()) / 2;
        startY = startY + iconView.getMeasuredHeight() + getDimen(R.dimen.h5_loading_title_margin_top);
        titleView.layout(startX, startY, startX + titleView.getMeasuredWidth(), startY + titleView.getMeasuredHeight());

        // Example: width 1080, dotSize 20, dotMargin 10 gives 540 - 20 - 10 = 510; dispatchDraw
        // then centres dots at 510, 540 and 570, so the middle dot sits on the centre line.
        dotX = (getMeasuredWidth() / 2) - dotSize - dotMargin;
        dotY = startY + titleView.getMeasuredHeight() + getDimen(R.dimen.h5_loading_dot_margin_top);

        //bottom tip
        startX = (getMeasuredWidth() - bottomTipView.getMeasuredWidth()) / 2;
        startY = getMeasuredHeight() - getDimen(R.dimen.h5_loading_bottom_tip_margin_bottom) - bottomTipView.getMeasuredHeight();
        bottomTipView.layout(startX, startY, startX + bottomTipView.getMeasuredWidth(), startY + bottomTipView.getMeasuredHeight());
    }

    /**
     * Always returns true, so every touch is consumed here and none reaches views behind the
     * loading screen.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        return true;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Dots are painted after the children so they are drawn over them.
        super.dispatchDraw(canvas);

        if (animating) {
            int currentDotX;
            dotPaint.setColor(darkDotColor);
            currentDotX = (getMeasuredWidth() / 2) - dotSize - dotMargin;
            // Three circles, each dotSize + dotMargin right of the last; only the one matching
            // dotIndex gets the light colour.
            for (int i = 0; i < 3; i++) {
                dotPaint.setColor(dotIndex == i ? lightDotColor : darkDotColor);
                canvas.drawCircle(currentDotX, dotY, dotSize / 2, dotPaint);
                currentDotX += dotMargin + dotSize;
            }
        }

    }

    @Override
    public void performAnimation(final String name, final Animator.AnimatorListener listener) {
        // Views and animators are touched only on the main thread, so calls from other threads are
        // posted to this view's queue.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            doPerformAnimation(name, listener);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    doPerformAnimation(name, listener);
                }
            });
        }
    }

    private void doPerformAnimation(String name, Animator.AnimatorListener listener) {
        // A detached view logs and returns without starting anything, so the listener is not
        // called in this case.
        if (this.getParent() == null) {
            NXLogger.e(LOGTAG, "loading view has not added to parent container");
            return;
        }

        // Clearing animating hides the dots on the next draw; the timer itself keeps ticking until
        // onStop.
        if ("ANIMATION_STOP_LOADING_PREPARE".equals(name)) {
            animating = false;

            int height = getDimen(R.dimen.h5_loading_titlebar_height);
            // Example: a 48 px title bar gives iconToY = 12, a quarter of the way down the bar.
            int iconToY = height / 4;

            float iconToScaleX = 0;
            float iconToScaleY = 0;

            // The title's target left edge is the back button's right edge.
            float titleToX = backButtonView.getX() + backButtonView.getMeasuredWidth();
            // Centres the title in the title bar using integer division: a 48 px bar and a 20 px
            // title give (48 - 20) / 2 = 14.
            float titleToY = (getDimen(R.dimen.h5_loading_titlebar_height) - titleView.getMeasuredHeight()) / 2;

            AnimatorSet animatorSet = new AnimatorSet();
            // The set's duration is applied to each child animator, so all five run for 400 ms
            // together.
            animatorSet.setDuration(400);

            if (listener != null) {
                animatorSet.addListener(listener);
            }

            // shrink the icon into the title bar and move the title next to the back button
            animatorSet
                .play(ObjectAnimator.ofFloat(iconView, "y", iconView.getY(), iconToY))
                .with(ObjectAnimator.ofFloat(iconView, "scaleX", iconView.getScaleX(), iconToScaleX))
                .with(ObjectAnimator.ofFloat(iconView, "scaleY", iconView.getScaleY(), iconToScaleY))
                .with(ObjectAnimator.ofFloat(titleView, "x", titleView.getX(), titleToX))
                .with(ObjectAnimator.ofFloat(titleView, "y", titleView.getY(), titleToY));
            animatorSet.start();
        } else {
            // Any other animation name is left to the base class.
            super.performAnimation(name, listener);
        }
    }

    @Override
    public void onStart() {
        // The status bar is updated only when the host activity's class name matches this one name
        // exactly; hostActivity is inherited.
        if (hostActivity != null
            && hostActivity.getClass().getName().equals("com.alipay.mobile.core.loading.impl.LoadingPage")) {
            StatusBarHelper.updateStatusBar(hostActivity);
        }
        startLoadingAnimation();
    }

    @Override
    public void onStop() {
        stopLoadingAnimation();
    }

    /**
     * start animation for loading
     */
    private void startLoadingAnimation() {
        if (!animating) {
            animating = true;
            // A cancelled TimerTask cannot be scheduled again, so stopLoadingAnimation nulls both
            // objects and the next start builds new ones.
            if (animationTask == null) {
                animationTask = new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the timer thread and cycles the index 0, 1, 2, 0; the redraw is
                        // sent to the main thread because invalidate() must run there.
                        dotIndex++;
                        if (dotIndex > 2) {
                            dotIndex = 0;
                        }

                        ExecutorUtils.runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                LoadingViewImpl.this.invalidate();
                            }
                        });
                    }
                };
            }


            if (animationTimer == null) {
                // If creating or scheduling the timer throws, the error is only logged; animating
                // stays true, so the dots are drawn but never advance.
                try {
                    animationTimer = new Timer();
                    // First tick at once, then one every 200 ms, so each dot stays light for 200
                    // ms and a full cycle takes 600 ms.
                    animationTimer.schedule(animationTask, 0, 200);
                } catch (Throwable t) {
                    NXLogger.e(LOGTAG, "printMonitor error", t);
                }
            }


        }
    }

    /**
     * stop animation for loading
     */
    private void stopLoadingAnimation() {
        // The null checks let this run even when no timer was started, and they drop both objects
        // so a later start works.
        animating = false;
        if (animationTimer != null) {
            animationTimer.cancel();
            animationTimer = null;
        }

        if (animationTask != null) {
            animationTask.cancel();
            animationTask = null;
        }

        // Redraws once so the dots disappear now that animating is false.
        invalidate();
    }

    /**
     * Only the UPDATE_APPEARANCE tag is handled, and param is read without a null check when it
     * matches. Each key is optional. Colours go through Color.parseColor, which throws
     * IllegalArgumentException for text it cannot parse, such as "#12".
     */
    @Override
    public void onHandleMessage(String tag, Map<String, Object> param) {
        if ("UPDATE_APPEARANCE".equals(tag)) {

            //bg
            String bgColor = (String)param.get("UPDATE_APPEARANCE_BG_COLOR");
            if (!TextUtils.isEmpty(bgColor)) {
                setBackgroundColor(Color.parseColor(bgColor));
            }

            //icon
            Drawable iconDrawable = (Drawable)param.get("UPDATE_APPEARANCE_LOADING_ICON");
            if (iconDrawable != null) {
                iconView.setImageDrawable(iconDrawable);
            }

            //text and text color
            String text = (String)param.get("UPDATE_APPEARANCE_LOADING_TEXT");
            // Only null is skipped for the title and tip, so an empty string clears the text,
            // while empty colour strings are ignored.
            if (text != null) {
                titleView.setText(text);
            }

            String textColor = (String)param.get("UPDATE_APPEARANCE_LOADING_TEXT_COLOR");
            if (!TextUtils.isEmpty(textColor)) {
                titleView.setTextColor(Color.parseColor(textColor));
            }

            //bottom tip
            String bottomTip = (String)param.get("UPDATE_APPEARANCE_LOADING_BOTTOM_TIP");
            if (bottomTip != null) {
                bottomTipView.setText(bottomTip);
            }

        }
    }

}

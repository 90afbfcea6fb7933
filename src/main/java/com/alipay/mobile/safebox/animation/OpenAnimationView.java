/*
 * Builds a layered vault-opening screen inside a FrameLayout and runs its two animation phases. A
 * click on the centre image starts openAnimation, which fades that image out and reports
 * onFadeEnd. passVerfifyAnimation then plays three steps in order: a pointer and circle sweep, a
 * partial sweep back, and the upper and lower halves sliding off the screen, after which it
 * reports onSlideEnd. onLayout places every child from the view's vertical centre, and reset
 * rebuilds all children so the screen can be played again. stop cancels whichever sets were
 * started.
 */
package com.alipay.mobile.safebox.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.mobile.securitybiz.R;

/**
 * Child views, animator sets and the listener are held as fields, because the listeners, onLayout
 * and reset all reach the same instances that createViews builds.
 */
public class OpenAnimationView extends FrameLayout {
    /**
     * latest animation listener
     */
    private AnimationListener animationListener;
    /**
     * circle in center
     */
    private CircleView circleView;

    /**
     * dashboard
     */
    private DashboardView dashboard;
    /**
     * the center blue item
     */
    private ImageView centerBlue;
    /**
     * the inner glow
     */
    private ImageView innerGlow;
    /**
     * the led that blinks while idle
     */
    private LEDView ledPrimary;
    /**
     * the second led
     */
    private LEDView ledSecondary;
    /**
     * the pointer when pass verify
     */
    private FrameLayout pointerLayout;
    // animation participants
    private RelativeLayout upCircleLayout;
    /**
     * The lower half overlaps the upper half by innerCircleRadius, as computed in onLayout.
     */
    private RelativeLayout downCircleLayout;
    /**
     * These four lines are looked up inside the two inflated circle layouts, so they are replaced
     * whenever createViews runs again.
     */
    private ImageView downRightLine;
    private ImageView downLeftLine;
    private ImageView upRightLine;
    private ImageView upLeftLine;
    private ImageView topWhitePanel;
    private ImageView bottomWhitePanel;
    private TextView topText1;
    private TextView topText2;

    // dimensions
    private int dashWidth;
    /**
     * Read once in init as pixel sizes and not read again by reset, so they stay fixed for the
     * life of the view.
     */
    private int centerBlueHeight;
    private int centerRotateWidth;
    private int innerCircleRadius;
    /**
     * radius of circle view
     */
    private int blueRadius;
    /**
     * vertical center
     */
    private int centerY;
    /**
     * height of view
     */
    private int viewHeight;
    /**
     * the radius of led
     */
    private int ledRadius;
    /**
     * slide set
     */
    private AnimatorSet slideSet;
    /**
     * fadeout set
     */
    private AnimatorSet fadeSet;
    /**
     * click animation
     */
    private OnClickListener clickListener = new OnClickListener() {
        // Registered on centerBlue in createViews. openAnimation turns off clicks on it, so
        // further taps do nothing until reset restores them.
        @Override
        public void onClick(View v) {
            openAnimation();
        }
    };
    /**
     * listener after fadeout completed
     */
    private Animator.AnimatorListener fadeListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // The listener is optional, so a null check keeps the animation from failing when none
            // has been set.
            if (animationListener != null) {
                animationListener.onFadeEnd();
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }
    };
    /**
     * listener after slide completed
     */
    private Animator.AnimatorListener slideListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            // When the slide begins, the dashboard, circle and pointer are hidden so that only the
            // two halves and their white panels are seen moving.
            dashboard.setVisibility(View.GONE);
            circleView.setVisibility(View.GONE);
            pointerLayout.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Fires when the slide set ends. That set is the last step of slideSet, so this is the
            // end of the whole verification animation.
            if (animationListener != null) {
                animationListener.onSlideEnd();
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }
    };

    public OpenAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init must run after super so that getResources and getContext work. It reads the
        // dimensions before createViews, which uses dashWidth for the dashboard's layout params.
        init();
    }

    public OpenAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OpenAnimationView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // getDimensionPixelSize turns each dimension resource into whole pixels.
        centerBlueHeight = getResources().getDimensionPixelSize(R.dimen.safebox_open_animation_center_blue_height);
        dashWidth = getResources().getDimensionPixelSize(R.dimen.safebox_open_animation_dash_width);
        blueRadius = getResources().getDimensionPixelSize(R.dimen.safebox_open_animation_blue_raduis);
        ledRadius = getResources().getDimensionPixelSize(R.dimen.safebox_open_animation_led_raduis);
        innerCircleRadius = getResources()
            .getDimensionPixelSize(R.dimen.safebox_open_animation_inner_circle_radius);
        centerRotateWidth = getResources()
            .getDimensionPixelSize(R.dimen.safebox_open_animation_center_rotate_width);
        // The primary LED is started only after createViews has created it.
        createViews();
        ledPrimary.startLed();
    }

    private void createViews() {
        centerBlue = new ImageView(getContext());
        centerBlue.setBackgroundResource(R.drawable.safebox_open_center_blue);
        // Inflating with a null root means the XML root's layout params are not applied. onLayout
        // gives each inflated layout its size and position instead.
        upCircleLayout = (RelativeLayout) inflate(getContext(), R.layout.safebox_up_circle_layout, null);
        downCircleLayout = (RelativeLayout) inflate(getContext(), R.layout.safebox_down_circle_layout, null);
        innerGlow = new ImageView(getContext());
        downRightLine = (ImageView) downCircleLayout.findViewById(R.id.down_circle_center_right_line);
        downLeftLine = (ImageView) downCircleLayout.findViewById(R.id.down_circle_center_left_line);
        upLeftLine = (ImageView) upCircleLayout.findViewById(R.id.up_circle_center_left_line);
        upRightLine = (ImageView) upCircleLayout.findViewById(R.id.up_circle_center_right_line);
        circleView = new CircleView(getContext());
        dashboard = new DashboardView(getContext());
        // Only the dashboard gets params at addView time. onLayout reuses this object and adjusts
        // only its top margin.
        LayoutParams dashboardParams = new LayoutParams(dashWidth, dashWidth, Gravity.CENTER_HORIZONTAL);
        pointerLayout = (FrameLayout) inflate(getContext(), R.layout.safebox_blue_pointer_layout, null);
        ledPrimary = new LEDView(getContext());
        ledPrimary.setMode(1);
        ledSecondary = new LEDView(getContext());
        ledSecondary.setMode(0);
        // clicking the center item starts the open animation
        centerBlue.setOnClickListener(clickListener);
        topWhitePanel = new ImageView(getContext());
        bottomWhitePanel = new ImageView(getContext());
        // Both white panels are opaque white and sit beneath everything else. In
        // passVerfifyAnimation they slide together with the circle halves.
        topWhitePanel.setBackgroundColor(0xffffffff);
        bottomWhitePanel.setBackgroundColor(0xffffffff);
        topText1 = new TextView(getContext());
        topText1.setText(R.string.safebox_open_top_text1);
        topText1.setTextColor(getResources().getColor(R.color.safebox_open_top_text1_color));
        // Sizes are given in dp, so the text scales with screen density.
        topText1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17.33f);
        topText2 = new TextView(getContext());
        topText2.setText(R.string.safebox_open_top_text2);
        topText2.setTextColor(getResources().getColor(R.color.safebox_open_top_text2_color));
        topText2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.67f);

        // The dashboard, circle and pointer stay hidden until passVerfifyAnimation shows them.
        dashboard.setVisibility(GONE);
        circleView.setVisibility(GONE);
        upCircleLayout.setVisibility(VISIBLE);
        downCircleLayout.setVisibility(VISIBLE);
        downLeftLine.setVisibility(VISIBLE);
        downRightLine.setVisibility(VISIBLE);
        upLeftLine.setVisibility(VISIBLE);
        upRightLine.setVisibility(VISIBLE);
        innerGlow.setVisibility(VISIBLE);
        pointerLayout.setVisibility(GONE);
        // Children added later draw on top. The white panels come first and the texts last, and
        // centerBlue sits above the circle view so it receives the click.
        addView(topWhitePanel);
        addView(bottomWhitePanel);
        addView(dashboard, dashboardParams);
        addView(downCircleLayout);
        addView(upCircleLayout);
        addView(ledSecondary);
        addView(ledPrimary);
        addView(circleView);
        addView(centerBlue);
        addView(pointerLayout);
        addView(topText1);
        addView(topText2);

    }

    /**
     * destroy the view
     */
    public void destroy() {
        // stopLed is skipped when the LED does not exist, which keeps destroy harmless if it is
        // called at an unexpected time.
        if (ledPrimary != null) {
            ledPrimary.stopLed();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // centerY is half the view's height, for example 600 for a height of 1200. viewHeight
        // keeps the bottom coordinate, which the slide distance uses later.
        centerY = (bottom - top) / 2;
        viewHeight = bottom;
        // for the blue item
        LayoutParams bluleItemLP = new LayoutParams(centerBlueHeight, centerBlueHeight, Gravity.CENTER_HORIZONTAL);
        // Vertical centring is done with a top margin of centerY minus half the item's size,
        // because gravity only centres horizontally. For example, 600 − 200/2 = 500.
        bluleItemLP.topMargin = centerY - centerBlueHeight / 2;
        centerBlue.setLayoutParams(bluleItemLP);
        // for the up circle
        LayoutParams upcircleParams = new LayoutParams(LayoutParams.MATCH_PARENT, centerY);
        upcircleParams.topMargin = 0;
        upCircleLayout.setLayoutParams(upcircleParams);

        LayoutParams upWhiteParams = new LayoutParams(LayoutParams.MATCH_PARENT, centerY,
            Gravity.CENTER_HORIZONTAL);
        upWhiteParams.topMargin = 0;
        topWhitePanel.setLayoutParams(upWhiteParams);

        // The lower layout starts innerCircleRadius above the centre and reaches the bottom. With
        // bottom 1200, centerY 600 and radius 100, its height is 700 and its top margin is 500.
        LayoutParams downcircleParams = new LayoutParams(LayoutParams.MATCH_PARENT, bottom - centerY
                                                                                    + innerCircleRadius);
        downcircleParams.topMargin = centerY - innerCircleRadius;
        downCircleLayout.setLayoutParams(downcircleParams);

        LayoutParams downWhiteParams = new LayoutParams(LayoutParams.MATCH_PARENT, bottom - centerY
                                                                                   + innerCircleRadius,
            Gravity.CENTER_HORIZONTAL);
        downWhiteParams.topMargin = centerY - innerCircleRadius;
        bottomWhitePanel.setLayoutParams(downWhiteParams);

        // innerGlow gets params here even though createViews never adds it as a child.
        LayoutParams outterGlowParams = new LayoutParams(centerRotateWidth, centerRotateWidth,
            Gravity.CENTER_HORIZONTAL);
        outterGlowParams.topMargin = centerY - centerRotateWidth / 2;
        innerGlow.setLayoutParams(outterGlowParams);

        // The dashboard keeps the params it was given at addView. The fallback only matters if
        // none are attached.
        LayoutParams dashboardLP = (LayoutParams) dashboard.getLayoutParams();
        if (dashboardLP == null) {
            dashboardLP = new LayoutParams(dashWidth, dashWidth, Gravity.CENTER_HORIZONTAL);
        }
        dashboardLP.topMargin = centerY - dashWidth / 2;
        dashboard.setLayoutParams(dashboardLP);

        // The circle view is a square of twice blueRadius, centred on centerY.
        LayoutParams centerLineParams = new LayoutParams(blueRadius * 2, blueRadius * 2, Gravity.CENTER_HORIZONTAL);
        centerLineParams.topMargin = centerY - blueRadius;
        circleView.setLayoutParams(centerLineParams);

        LayoutParams pointerParams = new LayoutParams(innerCircleRadius * 2, innerCircleRadius * 2,
            Gravity.CENTER_HORIZONTAL);
        // This reads the same dimension as innerCircleRadius, so the pointer square is centred on
        // centerY like the other items.
        pointerParams.topMargin = centerY
                                  - getResources().getDimensionPixelSize(
                                      R.dimen.safebox_open_animation_inner_circle_radius);
        pointerLayout.setLayoutParams(pointerParams);
        // One params object is shared by both LEDs, so they occupy the same square at the centre.
        LayoutParams ledParams = new LayoutParams(ledRadius * 2, ledRadius * 2, Gravity.CENTER_HORIZONTAL);
        ledParams.topMargin = centerY - ledRadius;
        ledPrimary.setLayoutParams(ledParams);
        ledSecondary.setLayoutParams(ledParams);
        // top text

        LayoutParams text1LP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
            Gravity.CENTER_HORIZONTAL);
        // The text margins come from resources and do not depend on centerY, so the texts stay
        // near the top whatever the view's height.
        text1LP.topMargin = getResources().getDimensionPixelSize(R.dimen.safebox_open_top_text1_top);
        topText1.setLayoutParams(text1LP);
        LayoutParams text2LP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
            Gravity.CENTER_HORIZONTAL);
        text2LP.topMargin = getResources().getDimensionPixelSize(R.dimen.safebox_open_top_text2_top);

        // setLayoutParams asks for a new layout, so the positions set in this pass take effect on
        // the next pass.
        topText2.setLayoutParams(text2LP);
    }

    /**
     * start animation after blue clicked
     */
    public void openAnimation() {
        // The primary LED stops and the secondary LED is hidden before the fade, so only the
        // centre image visibly changes.
        ledPrimary.stopLed();
        ledSecondary.setVisibility(GONE);
        centerBlue.setClickable(false);
        pointerLayout.setVisibility(GONE);
        // Alpha is forced back to 1 so that every fade starts fully opaque.
        centerBlue.setAlpha(1);
        centerBlue.setVisibility(VISIBLE);
        innerGlow.setVisibility(GONE);
        circleView.setVisibility(GONE);
        upCircleLayout.setVisibility(VISIBLE);
        downCircleLayout.setVisibility(VISIBLE);
        downLeftLine.setVisibility(VISIBLE);
        downRightLine.setVisibility(VISIBLE);
        upLeftLine.setVisibility(VISIBLE);
        upRightLine.setVisibility(VISIBLE);
        // With a single target value, the animator runs from the current alpha down to 0.
        PropertyValuesHolder pvhA = PropertyValuesHolder.ofFloat(ALPHA, 0f);
        ObjectAnimator fadeOut = ObjectAnimator.ofPropertyValuesHolder(centerBlue, pvhA);
        fadeSet = new AnimatorSet();
        fadeSet.playTogether(fadeOut);
        fadeSet.addListener(fadeListener);
        // setDuration returns the set, so the 500 ms fade is started in the same statement. A new
        // set is built on every call, which replaces the one stop would cancel.
        fadeSet.setDuration(500).start();
    }

    /**
     * animation played after verification passed
     */
    public void passVerfifyAnimation() {
        // The intro views are hidden and the verification views are shown. Translations are reset
        // to 0 so the slide distances below are measured from the laid-out positions.
        topText1.setVisibility(View.GONE);
        topText2.setVisibility(View.GONE);
        centerBlue.setVisibility(GONE);
        ledPrimary.setVisibility(GONE);
        ledSecondary.setVisibility(GONE);
        circleView.setVisibility(VISIBLE);
        dashboard.setVisibility(VISIBLE);
        upCircleLayout.setTranslationY(0);
        downCircleLayout.setTranslationY(0);
        pointerLayout.setVisibility(VISIBLE);
        // append animation
        ValueAnimator circleAnimation = ValueAnimator.ofInt(0, 360);
        circleAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int curValue = (Integer) animation.getAnimatedValue();
                circleView.setValue(-90, curValue);
            }
        });

        // rotateSet's own duration of 1000 ms is applied to its children when the set runs, so
        // this step lasts one second either way.
        circleAnimation.setDuration(1000);
        // append animation
        ValueAnimator upRightAnimation = ValueAnimator.ofInt(0, 90);
        upRightAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int curValue = (Integer) animation.getAnimatedValue();
                circleView.setValue(180, -curValue);
            }
        });
        upRightAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // When the back sweep ends, the lines are shown and the pointer is hidden, just
                // before the slide step starts.
                downLeftLine.setVisibility(View.VISIBLE);
                downRightLine.setVisibility(View.VISIBLE);
                upLeftLine.setVisibility(View.VISIBLE);
                upRightLine.setVisibility(View.VISIBLE);
                pointerLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        upRightAnimation.setDuration(1000);

        // pointer animation
        pointerLayout.setPivotY(innerCircleRadius);
        pointerLayout.setPivotX(innerCircleRadius);
        // A single target value animates from the current rotation. The first step turns 0 to 360,
        // and the second turns from 360 back to 180, half a turn in the opposite direction.
        PropertyValuesHolder pvhRotation = PropertyValuesHolder.ofFloat(ROTATION, 360);
        ObjectAnimator rotationAnimator = ObjectAnimator.ofPropertyValuesHolder(pointerLayout, pvhRotation);
        AnimatorSet rotateSet = new AnimatorSet();
        rotateSet.setDuration(1000);
        rotateSet.playTogether(rotationAnimator, circleAnimation);

        PropertyValuesHolder pvhRotation2 = PropertyValuesHolder.ofFloat(ROTATION, 180);
        ObjectAnimator rotationAnimator2 = ObjectAnimator.ofPropertyValuesHolder(pointerLayout, pvhRotation2);
        AnimatorSet rotateSet2 = new AnimatorSet();
        rotateSet2.setDuration(800);
        rotateSet2.playTogether(rotationAnimator2, upRightAnimation);

        // add slide animation
        int upTransY = -upCircleLayout.getBottom();
        PropertyValuesHolder pvh1 = PropertyValuesHolder.ofFloat(TRANSLATION_Y, upTransY);
        ObjectAnimator upCircleTransAniamtor = ObjectAnimator.ofPropertyValuesHolder(upCircleLayout, pvh1);
        // One holder drives both the upper circle and the top white panel, so they move as one
        // piece.
        ObjectAnimator upCircleTransAniamtor2 = ObjectAnimator.ofPropertyValuesHolder(topWhitePanel, pvh1);

        // For example, 1200 − 500 = 700 moves the lower half from its top at 500 to just past the
        // bottom edge.
        int downTransY = viewHeight - downCircleLayout.getTop();
        PropertyValuesHolder pvh2 = PropertyValuesHolder.ofFloat(TRANSLATION_Y, downTransY);
        ObjectAnimator downCircleTransAniamtor = ObjectAnimator.ofPropertyValuesHolder(downCircleLayout, pvh2);
        ObjectAnimator downCircleTransAniamtor2 = ObjectAnimator.ofPropertyValuesHolder(bottomWhitePanel, pvh2);

        AnimatorSet innerSlideSet = new AnimatorSet();
        innerSlideSet.playTogether(upCircleTransAniamtor, upCircleTransAniamtor2, downCircleTransAniamtor,
            downCircleTransAniamtor2);
        innerSlideSet.addListener(slideListener);
        innerSlideSet.setDuration(800);
        // sequencially play
        slideSet = new AnimatorSet();
        // The steps run one after another: 1000 ms spin, 800 ms back sweep, then 800 ms slide,
        // about 2.6 s in total.
        slideSet.playSequentially(rotateSet, rotateSet2, innerSlideSet);
        // Each override here only calls the superclass, so this listener adds no behaviour.
        slideSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        slideSet.start();
    }

    /**
     * reset views to orignal
     */
    public void reset() {
        // The old LED is stopped before it is removed. All twelve added children are removed and
        // rebuilt by createViews, so no alpha, translation, rotation or visibility from the last
        // run carries over.
        ledPrimary.stopLed();
        removeView(dashboard);
        removeView(upCircleLayout);
        removeView(downCircleLayout);
        removeView(circleView);
        removeView(centerBlue);
        removeView(pointerLayout);
        removeView(topWhitePanel);
        removeView(bottomWhitePanel);
        removeView(ledPrimary);
        removeView(ledSecondary);
        removeView(topText1);
        removeView(topText2);
        createViews();
        // The new children have no position params until onLayout runs, so a layout is requested.
        requestLayout();
        // Clicks are turned back on for the new centre image, so the next tap can start
        // openAnimation.
        centerBlue.setClickable(true);
        ledPrimary.startLed();
    }

    /**
     * Callbacks for the two phases: onFadeEnd is sent after openAnimation's fade and onSlideEnd
     * after the slide step of passVerfifyAnimation.
     */
    public interface AnimationListener {
        /**
         * listener after fade completed
         */
        void onFadeEnd();

        /**
         * listener after slide completed
         */
        void onSlideEnd();
    }

    /**
     * Only one listener is kept, and a later call replaces the earlier one.
     */
    public void setAnimationListener(AnimationListener listener) {
        this.animationListener = listener;
    }

    /**
     * stop all animation
     */
    public void stop() {
        // Each set is null until its animation method has run once. Listeners are removed after
        // cancel so the set reports nothing further, and the next run builds a new set with fresh
        // listeners.
        if (fadeSet != null) {
            fadeSet.cancel();
            fadeSet.removeAllListeners();
        }
        if (slideSet != null) {
            slideSet.cancel();
            slideSet.removeAllListeners();
        }
    }
}

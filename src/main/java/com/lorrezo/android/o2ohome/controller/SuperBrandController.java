/*
 * Pulses a row of logo views once a home-page scroll settles and the item is fully on screen. The
 * controller registers an action that, when run for a node, clears the view's has_animated tag
 * and, the first time only, creates a ScrollStateReceiver stored in the view's controller_receiver
 * tag. The receiver listens for the local scroll-idle broadcast and is registered with the view's
 * attach state. On each idle broadcast it plays the pulse at most once, until the action runs
 * again and re-arms it.
 */
package com.lorrezo.android.o2ohome.controller;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.alipay.android.phone.discovery.o2ohome.R;
import com.alipay.android.phone.o2o.o2ocommon.util.mist.O2OItemController;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;

/**
 * Adds only the animation action; the logo views are looked up through the inherited mistItem.
 */
public class SuperBrandController extends O2OItemController {

    public SuperBrandController(MistItem item) {
        super(item);
        // Registered in the constructor so the action exists for every item this controller
        // serves.
        registerAction(new AnimationStartAction());
    }

    private class AnimationStartAction implements NodeAction {

        @Override
        public String name() {
            return "AnimationStartAction";
        }

        @Override
        public void invoke(NodeEvent event, String s, Object o) {
            View v = event.view;
            // Re-arms the pulse: the next idle broadcast that finds the view fully visible will
            // play it again.
            v.setTag(R.id.has_animated, null);
            // register the scroll receiver only once per view
            if (v.getTag(R.id.controller_receiver) == null) {
                Context context = v.getContext();
                ScrollStateReceiver mReceiver = new ScrollStateReceiver();
                mReceiver.parentView = v;
                v.setTag(R.id.controller_receiver, mReceiver);
                // Shared by the first registration below and each re-registration on attach.
                final IntentFilter filter = new IntentFilter("com.lorrezo.android.o2ohome.ACTION_HOME_PAGE_SCROLL_IDLE");
                LocalBroadcastManager.getInstance(context).registerReceiver(mReceiver, filter);
                // Registers again whenever the view is attached and unregisters on detach, so
                // broadcasts are handled only while the view is in a window.
                mReceiver.parentView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View view) {
                        LocalBroadcastManager.getInstance(view.getContext()).registerReceiver(mReceiver, filter);
                    }

                    @Override
                    public void onViewDetachedFromWindow(View view) {
                        LocalBroadcastManager.getInstance(view.getContext()).unregisterReceiver(mReceiver);
                    }
                });
            }
        }
    }

    /**
     * ScrollState receiver, start jump animation
     */
    class ScrollStateReceiver extends BroadcastReceiver {

        /** parent view of Mist to animate */
        View parentView;

        @Override
        public void onReceive(Context context, Intent intent) {
            // Other actions reaching this receiver are ignored.
            if ("com.lorrezo.android.o2ohome.ACTION_HOME_PAGE_SCROLL_IDLE".equals(intent.getAction())) {
                Rect rect = new Rect();
                // getLocalVisibleRect is false when the view is fully clipped; the size checks
                // demand the whole view. For example, a 300x120 view with 20px scrolled off yields
                // a visible height of 100, less than 120, so nothing plays.
                boolean visible = parentView != null && parentView.getLocalVisibleRect(rect) &&
                        rect.width() >= parentView.getMeasuredWidth() &&
                        rect.height() >= parentView.getMeasuredHeight();
                // animation only start when full visible
                if (visible && parentView.getTag(R.id.has_animated) == null) {
                    // Marked before animating so later idle broadcasts skip until the action
                    // clears the tag.
                    parentView.setTag(R.id.has_animated, new Object());
                    // Tries ids logo0 to logo4; any id with no view is skipped.
                    for (int i = 0; i < 5; i++) {
                        String id = "logo" + i;
                        View target = mistItem.getViewById(id);
                        if (target != null) {
                            AnimatorSet animatorSet = new AnimatorSet();
                            // Six keyframes spread evenly over progress, so 1.5 is reached at
                            // fraction 0.4 and the scale settles back to 1 at the end.
                            ValueAnimator scaleXAnimator = ValueAnimator.ofPropertyValuesHolder(
                                    PropertyValuesHolder.ofFloat("scaleX", 1f, 1.25f, 1.5f, 1.15f,
                                            0.8f, 1f));
                            scaleXAnimator.addUpdateListener(
                                    new ValueAnimator.AnimatorUpdateListener() {
                                        @Override
                                        public void onAnimationUpdate(ValueAnimator animation) {
                                            // Pivot is reset each frame so scaling stays centred
                                            // on the current size; integer division truncates odd
                                            // widths.
                                            target.setPivotX(target.getWidth() / 2);
                                            target.setPivotY(target.getHeight() / 2);
                                            target.setScaleX((Float) animation.getAnimatedValue("scaleX"));
                                        }
                                    });
                            scaleXAnimator.setDuration(500);
                            scaleXAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

                            ValueAnimator scaleYAnimator = ValueAnimator.ofPropertyValuesHolder(
                                    PropertyValuesHolder.ofFloat("scaleY", 1f, 1.25f, 1.5f, 1.15f,
                                            0.8f, 1f));
                            scaleYAnimator.addUpdateListener(
                                    new ValueAnimator.AnimatorUpdateListener() {
                                        @Override
                                        public void onAnimationUpdate(ValueAnimator animation) {
                                            target.setPivotX(target.getWidth() / 2);
                                            target.setPivotY(target.getHeight() / 2);
                                            target.setScaleY((Float) animation.getAnimatedValue("scaleY"));
                                        }
                                    });
                            scaleYAnimator.setDuration(500);
                            scaleYAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

                            // Both axes share the same keyframes, duration and interpolator, so
                            // the logo scales uniformly.
                            animatorSet.playTogether(new Animator[]{scaleXAnimator, scaleYAnimator});
                            animatorSet.start();
                        }
                    }
                }
            }
        }
    }

}

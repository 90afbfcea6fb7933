/*
 * Flips between two children like a card: the first child is the front, the last is the back, and
 * a boolean records which one is showing. reverse plays a two-stage 3D rotation about the centre
 * and swaps visibility between the stages, while directReverse swaps at once. Both need at least
 * two children and then invert the flag, so successive calls alternate faces.
 */
package com.alipay.android.phone.wallet.redenvelope.newyearstatic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

/**
 * 3d翻转
 * 
 */
public class ReverseLayout extends FrameLayout {
    public static final String TAG = "ReverseLayout";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * This is true while child 0 is the face being shown.
     */
    private boolean forward = true;
    /**
     * reverse or directReverse assigns these just before use. The listener in doReverse reads them
     * when the first stage ends, so doReverse needs one of those calls before it.
     */
    private View forwardView;
    private View backView;

    public ReverseLayout(Context context) {
        this(context, null);
    }

    public ReverseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * 无动画切换两个子view，数组第一个为正面，最后一个为背面
     */
    public void directReverse() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "directReverse()", new Class[0], void.class).isSupported) {
            return;
        }
        // With fewer than two children nothing happens and the flag stays unchanged.
        if (getChildCount() >= 2) {
            if (forward) {
                forwardView = getChildAt(0);
                backView = getChildAt(getChildCount() - 1);
            } else {
                forwardView = getChildAt(getChildCount() - 1);
                backView = getChildAt(0);
            }
            new StringBuilder("forwardView ").append(forwardView).append(", ").append(backView);
            forward = !forward;
            // Only the two end children change visibility; any middle children keep theirs.
            forwardView.setVisibility(View.GONE);
            backView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 执行旋转动画
     */
    public void doReverse(final int centerX, final int centerY) {
        if (PatchProxy.proxy(new Object[]{new Integer(centerX), new Integer(centerY)}, this, changeQuickRedirect, false,
                "doReverse(int,int)", new Class[]{int.class, int.class}, void.class).isSupported) {
            return;
        }
        // The flip has two 200 ms stages: this one accelerates, and the second, started from its
        // end listener, decelerates.
        AnimationSet set = new AnimationSet(true);
        set.setDuration(200);
        set.setInterpolator(new AccelerateInterpolator());
        Rotate3dAnimation rotate = new Rotate3dAnimation(0, 85, centerX, centerY, 0, centerX, 1.0f, 0.2f, 1.0f, 1.0f);
        set.addAnimation(rotate);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The faces swap only between the two stages, at the moment the first one ends.
                forwardView.setVisibility(View.GONE);
                backView.setVisibility(View.VISIBLE);

                AnimationSet set = new AnimationSet(true);
                set.setDuration(200);
                set.setInterpolator(new DecelerateInterpolator());
                Rotate3dAnimation rotate = new Rotate3dAnimation(-85, 0, centerX, centerY, centerX, 0, 0.2f, 1.0f, 1.0f, 1.0f);
                set.addAnimation(rotate);
                // The second stage is started on this layout again, replacing the finished first
                // set.
                startAnimation(set);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        this.startAnimation(set);
    }

    /**
     * 开始执行旋转
     */
    public void reverse() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "reverse()", new Class[0], void.class).isSupported) {
            return;
        }
        if (getChildCount() >= 2) {
            if (forward) {
                forwardView = getChildAt(0);
                backView = getChildAt(getChildCount() - 1);
            } else {
                forwardView = getChildAt(getChildCount() - 1);
                backView = getChildAt(0);
            }
            new StringBuilder("forwardView ").append(forwardView).append(", ").append(backView);
            // The centre is half the current size, so it is 0,0 before layout. The flag on the
            // next line inverts as soon as the animation starts, not when it ends.
            doReverse(getWidth()/2, getHeight()/2);

            // 接下来的反转过程就是正反面倒过来
            forward = !forward;
        }
    }
}

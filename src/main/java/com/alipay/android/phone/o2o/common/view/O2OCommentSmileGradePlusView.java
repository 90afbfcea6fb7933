/*
 * Variant of the smile-grade rating row that hands the parent a fixed Feature with custom icons,
 * item size, text color and right margin. It overrides the shimmer and selection hooks with copies
 * that read this class's own icon, GIF and overlay tables. Both constructors pass a non-null
 * Feature, so the parent never starts the shimmer itself: callers must call startShimmerAnimation,
 * and stopShimmerAnimation (also run on detach) tears the sets down. This class's arrays are only
 * set after super() returns, so none of these overrides may run during the parent constructor.
 */
package com.alipay.android.phone.o2o.common.view;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

import com.alipay.android.phone.o2o.o2ocommon.R;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.multimedia.widget.APMGifView;

public class O2OCommentSmileGradePlusView extends O2OCommentSmileGradeView {
    /**
     * Asset GIF names by item position; when item i is selected it plays gifNames2[i].
     */
    private String[] gifNames2 = new String[]{
            "bad_light.gif", "common_light.gif", "satisfy_light.gif", "recommend_light.gif"
    };

    /**
     * Row r lists each item's drawable while item r is selected: the selected column uses the _3
     * variant, items before it the _right variant and items after it the _left variant. For
     * example, selecting index 1 gives bad_right, common_3, satisfy_left, recommend_left.
     */
    private int[][] stateIcons2 = new int[][]{
        {R.drawable.bad_3, R.drawable.common_left, R.drawable.satisfy_left, R.drawable.recommend_left},
        {R.drawable.bad_right, R.drawable.common_3, R.drawable.satisfy_left, R.drawable.recommend_left},
        {R.drawable.bad_right, R.drawable.common_right, R.drawable.satisfy_3, R.drawable.recommend_left},
        {R.drawable.bad_right, R.drawable.common_right, R.drawable.satisfy_right, R.drawable.recommend_3}
    };

    /**
     * Frame drawables that the overlay image of each item shows while that item's shimmer set
     * runs.
     */
    private int[] animationIcons2 = new int[]{
            R.drawable.bad_animation, R.drawable.common_animation,
            R.drawable.satisfy_animation, R.drawable.recommend_animation
    };

    public O2OCommentSmileGradePlusView(Context context) {
        this(context, null);
    }

    public O2OCommentSmileGradePlusView(Context context, AttributeSet attrs) {
        // Feature arguments are the highlighted drawables, a 40dp icon size in px, the label color
        // and a 33dp right margin in px. The parent applies the size to both the static frame and
        // the GIF view, and gives the margin to every item but the last.
        super(context, attrs,
                new Feature(new int[]{
                        R.drawable.bad_3, R.drawable.common_3,
                        R.drawable.satisfy_3, R.drawable.recommend_3
                }, CommonUtils.dp2Px(40.0F), Color.parseColor("#999999"), CommonUtils.dp2Px(33.0F)));
    }

    @Override
    protected Animator getAnimationSet() {
        // Builds one AnimationSet per item, filling slots from the start up to the first one
        // already built. Each set has a fade-in starting at i*136 ms and a fade-out starting at
        // TotalCount*136 + i*136 ms, each lasting DURING_ANIMATION ms. With four items, item 2
        // fades in at 272 ms and out at 816 ms, so the overlays light up left to right and then
        // fade in the same order.
        for (int i = 0; i < TotalCount && mAnimationSets[i] == null; i++) {
            mAnimationSets[i] = new AnimationSet(true);
            //alpha动画
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(DURING_ANIMATION);
            alphaAnimation.setRepeatCount(0);
            alphaAnimation.setStartOffset(i * 136);
            mAnimationSets[i].addAnimation(alphaAnimation);
            AlphaAnimation alphaAnimation2 = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation2.setDuration(DURING_ANIMATION);
            alphaAnimation.setRepeatCount(0);
            alphaAnimation2.setStartOffset(TotalCount * 136 + i * 136);
            mAnimationSets[i].addAnimation(alphaAnimation2);

            final int index = i;
            mAnimationSets[i].setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                    mAnimationImage[index].setVisibility(View.VISIBLE);
                    mAnimationImage[index].setImageResource(animationIcons2[index]);
                }

                public void onAnimationRepeat(Animation animation) {
                }

                // When the last item's set ends while the shimmer flag is still on and the first
                // set has ended, every set gets a 2000 ms start offset and is started again. This
                // repeats until stopShimmerAnimation clears mAnimationStarted.
                public void onAnimationEnd(Animation animation) {
                    mAnimationImage[index].setVisibility(View.GONE);
                    if (index == TotalCount - 1 && mAnimationStarted //last one;
                            && (mAnimationSets[0] == null || mAnimationSets[0].hasEnded())) {
                        for (int i = 0; i < TotalCount; i++) {
                            mAnimationSets[i].setStartOffset(2000L);
                            mAnimationImage[i].startAnimation(mAnimationSets[i]);
                        }
                    }
                }
            });
        }
        // startShimmerAnimation reads the built sets from mAnimationSets and ignores this return
        // value.
        return null;
    }

    @Override
    protected void smilingShow(final int index) {
        // index must be within 0..TotalCount-1; selectPerformAction only rejects values of
        // TotalCount or more.
        int[] iconIds = stateIcons2[index];
        for (int i = 0; i < TotalCount; i++) {
            if (index == i) {
                mFrameLayout[i].setVisibility(View.GONE);
                mRatingGif[i].setVisibility(View.VISIBLE);
                mTextView[i].setTextColor(Color.parseColor("#000000"));

                // The selected item hides its static frame and plays its GIF from assets, looping
                // twice.
                APMGifView.Options options = new APMGifView.Options();
                options.loopCount = 2;
                mRatingGif[i].init("file:///[asset]/" + gifNames2[i], options);
                mRatingGif[i].startAnimation();
            } else {
                // True when this item was the previous selection, because its GIF was still
                // visible; this forces a redraw even when the tag already matches.
                boolean bShow = ((mRatingGif[i].getVisibility() == VISIBLE));
                mFrameLayout[i].setVisibility(VISIBLE);
                mRatingGif[i].setVisibility(GONE);
                mTextView[i].setTextColor(Color.parseColor("#666666"));
                int oldResId = 0;
                //found the tag when some are not used;
                if (mRatingImage[i].getTag() instanceof Integer) {
                    oldResId = (Integer) mRatingImage[i].getTag();
                }
                // The tag holds the last drawable id set, so an unchanged, non-selected icon is
                // not reloaded or replayed. For example, moving from 0 to 1 redraws item 0 because
                // bShow is true, while items 2 and 3 keep satisfy_left and recommend_left and are
                // skipped.
                if (oldResId != iconIds[i] || bShow) {
                    mRatingImage[i].setTag(iconIds[i]);
                    mRatingImage[i].setImageResource(iconIds[i]);

                    // Requires every state drawable to be an AnimationDrawable; start plays its
                    // frames once it is set.
                    AnimationDrawable animation = (AnimationDrawable) mRatingImage[i].getDrawable();
                    animation.start();
                }
            }
        }
    }

    @Override
    public void startShimmerAnimation() {
        // The flag stops a second start; the sets are built on the first start and again after
        // each stop.
        if (!mAnimationStarted) {
            getAnimationSet();
            for (int i = 0; i < TotalCount; i++) {
                mAnimationImage[i].startAnimation(mAnimationSets[i]);
            }
            mAnimationStarted = true;
        }
    }

    @Override
    public void stopShimmerAnimation() {
        // The flag is cleared first so the end listener does not queue another sweep. The sets are
        // then cancelled, reset and nulled so the next start rebuilds them.
        mAnimationStarted = false;
        for (int i = 0; i < TotalCount; i++) {
            if (mAnimationSets[i] != null) {
                mAnimationSets[i].cancel();
                mAnimationSets[i].reset();
                mAnimationSets[i] = null;
            }
        }
    }
}

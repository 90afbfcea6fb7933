/*
 * Custom FrameLayout that shows a row of four tappable face ratings. Each item has a static icon,
 * a GIF for the selected state, a label and an overlay image used by a staggered fade shimmer. The
 * constructor reads the item margin from styled attributes, then initItems inflates the items into
 * parallel arrays indexed by position and applies an optional Feature. A click or
 * setSelectPosition goes through selectPerformAction, which stores mSelectIndex and calls
 * smilingShow to swap icons; the OnSmileGradeChangeListener is then told. CommonUtils converts
 * between index and score, and the shimmer is stopped on detach.
 */
package com.alipay.android.phone.o2o.common.view;

import android.animation.Animator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.phone.o2o.o2ocommon.R;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.mobile.commonui.widget.APFrameLayout;
import com.alipay.multimedia.widget.APMGifView;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

public class O2OCommentSmileGradeView extends APFrameLayout {
    /**
     * Icons used when no Feature supplies exactly TotalCount drawables.
     */
    private int[] defaultIcons = new int[]{
            R.drawable.bad_default, R.drawable.common_default,
            R.drawable.satisfy_default, R.drawable.recommend_default
    };

    private String[] gifNames = new String[]{
            "bad_light.gif", "common_light.gif", "satisfy_light.gif", "recommend_light.gif"
    };

    /**
     * Per-selection icon table, in the same layout as the one in the plus view: the selected
     * column is _3, earlier items _right and later items _left.
     */
    private int[][] stateIcons = new int[][]{
        {R.drawable.bad_3, R.drawable.common_left, R.drawable.satisfy_left, R.drawable.recommend_left},
        {R.drawable.bad_right, R.drawable.common_3, R.drawable.satisfy_left, R.drawable.recommend_left},
        {R.drawable.bad_right, R.drawable.common_right, R.drawable.satisfy_3, R.drawable.recommend_left},
        {R.drawable.bad_right, R.drawable.common_right, R.drawable.satisfy_right, R.drawable.recommend_3}
    };

    private int[] animationIcons = new int[]{
            R.drawable.bad_animation, R.drawable.common_animation,
            R.drawable.satisfy_animation, R.drawable.recommend_animation
    };

    private LinearLayout container;
    protected String[] mTxtInfo;

    /**
     * Every per-item array below is sized from this value when the instance is created, and all
     * loops run up to it.
     */
    protected int TotalCount = 4;
    /**
     * Stays -1 until the first selection; getCurrentCommentScore passes it on unchanged.
     */
    protected int mSelectIndex = -1;

    protected LinearLayout[] mRatingView = new LinearLayout[TotalCount];
    protected ImageView[] mRatingImage = new ImageView[TotalCount];
    protected ImageView[] mItemIconBg = new ImageView[TotalCount];
    protected FrameLayout[] mFrameLayout = new FrameLayout[TotalCount];
    protected TextView[] mTextView = new TextView[TotalCount];
    protected APMGifView[] mRatingGif = new APMGifView[TotalCount];
    protected ImageView[] mAnimationImage = new ImageView[TotalCount];
    protected OnSmileGradeChangeListener mOnSmileGradeChangeListener;

    /**
     * One shimmer set per item; null means not yet built, and stopShimmerAnimation sets the slots
     * back to null.
     */
    protected AnimationSet[] mAnimationSets = new AnimationSet[TotalCount];

    /**
     * Length in ms of each fade in the shimmer sets.
     */
    protected final static int DURING_ANIMATION = 170;
    protected final static float START_PERCENT = 0.8f;

    /**
     * True while the shimmer runs; the end listener only restarts the sweep while it is set.
     */
    protected boolean mAnimationStarted;
    private int defaultMarginRight;

    public O2OCommentSmileGradeView(Context context, AttributeSet attrs) {
        this(context, attrs, null);
    }

    public O2OCommentSmileGradeView(Context context, AttributeSet attrs, Feature feature) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.O2OCommentSmileGradeView);
        // Read in px with a default of 33dp converted to px. It is used when the Feature is null
        // or its marginRight is zero, and the TypedArray is recycled once it has been read.
        defaultMarginRight = a.getDimensionPixelSize(R.styleable.O2OCommentSmileGradeView_item_rightmargin,
                CommonUtils.dp2Px(33.0F));
        a.recycle();

        initItems(context, feature);
    }

    private void initItems(final Context context, Feature feature) {
        // The row layout is inflated into this view. Each item is inflated with no parent so that
        // its LayoutParams can be set here before addView. The label array must hold at least
        // TotalCount entries for mTxtInfo[i].
        LayoutInflater.from(context).inflate(R.layout.view_comment_smile_grade, this, true);
        mTxtInfo = getResources().getStringArray(R.array.submit_score_short);
        this.container = (LinearLayout) findViewById(R.id.comment_smile_container);
        for (int i = 0; i < TotalCount; i++) {
            LinearLayout view = (LinearLayout) LayoutInflater.from(getContext())
                    .inflate(R.layout.view_comment_smile_item_small, null, false);
            APMGifView apmGifView = (APMGifView) view.findViewById(R.id.gif_index);
            ImageView imageIndex = (ImageView) view.findViewById(R.id.img_index);
            ImageView animationIndex = (ImageView) view.findViewById(R.id.animation_index);
            TextView txtIndex = (TextView) view.findViewById(R.id.txt_index);
            ImageView itemIconBg = (ImageView) view.findViewById(R.id.item_icon_bg);
            FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.static_index);

            txtIndex.setText(mTxtInfo[i]);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setOrientation(LinearLayout.VERTICAL);
            // The last item gets no right margin; the others use a nonzero feature.marginRight or
            // else the attribute value. With the plus view's Feature, items 0 to 2 get 33dp in px
            // and item 3 gets 0.
            if (i == TotalCount - 1) {
                params.rightMargin = 0;
            } else if (feature != null && feature.marginRight != 0) {
                params.rightMargin = feature.marginRight;
            } else {
                params.rightMargin = defaultMarginRight;
            }
            itemIconBg.setVisibility(View.GONE);
            view.setLayoutParams(params);

            mAnimationImage[i] = animationIndex;
            mRatingView[i] = view;
            mFrameLayout[i] = frameLayout;
            mRatingImage[i] = imageIndex;
            mItemIconBg[i] = itemIconBg;
            mTextView[i] = txtIndex;
            mRatingGif[i] = apmGifView;

            // A zero size keeps the layout's own size; otherwise the frame and GIF views are both
            // made feature.size square, using the LayoutParams they got from the item layout.
            if (feature != null && feature.size != 0) {
                mFrameLayout[i].getLayoutParams().width = feature.size;
                mFrameLayout[i].getLayoutParams().height = feature.size;
                mRatingGif[i].getLayoutParams().width = feature.size;
                mRatingGif[i].getLayoutParams().height = feature.size;
            }

            // Custom icons apply only when the array length equals TotalCount; any other length
            // falls back to defaultIcons for every item.
            if (feature != null && feature.drawableRes != null && feature.drawableRes.length == TotalCount) {//自定义图标
                mRatingImage[i].setImageResource(feature.drawableRes[i]);
            } else {//默认图标
                mRatingImage[i].setImageResource(defaultIcons[i]);
            }
            // A zero textColor keeps the color from the layout.
            if (feature != null && feature.textColor != 0) {
                mTextView[i].setTextColor(feature.textColor);
            }
            container.addView(view);
        }

        // Only the default style pads the container, 2dp on top and 15dp on the right.
        if (feature == null) {
            container.setPadding(0, CommonUtils.dp2Px(2.0F), CommonUtils.dp2Px(15.0F), 0);
        }

        for (int loop = 0; loop < TotalCount; loop++) {
            final int index = loop;
            // CommonUtils.isFastClick filters rapid taps. Tapping the selected item again skips
            // the redraw but still notifies the listener with the same index.
            mRatingView[loop].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!CommonUtils.isFastClick()) {
                        if (!(mSelectIndex == index)) {
                            selectPerformAction(index);
                        }

                        if (mOnSmileGradeChangeListener != null) {
                            mOnSmileGradeChangeListener.onRatingChanged(mRatingView[mSelectIndex], mSelectIndex);
                        }
                    }
                }
            });
        }

        // Only the default style starts the shimmer here; views built with a Feature must call
        // startShimmerAnimation themselves.
        if (feature == null)
            startShimmerAnimation();
    }

    protected Animator getAnimationSet() {
        // For four items the fade-ins start at 0, 136, 272 and 408 ms and the fade-outs at 544,
        // 680, 816 and 952 ms, each lasting DURING_ANIMATION ms.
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
                    mAnimationImage[index].setImageResource(animationIcons[index]);
                }

                public void onAnimationRepeat(Animation animation) {
                }

                // After the last item ends, all sets restart with a 2000 ms offset while
                // mAnimationStarted holds and the first set has ended.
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
        return null;
    }

    public int getCurrentCommentScore() {
        // Converts the current index through CommonUtils, including -1 before any selection.
        return CommonUtils.index2score(mSelectIndex);
    }

    public int getCurrentIndex() {
        return mSelectIndex;
    }

    public int index2score(int index) {
        return CommonUtils.index2score(index);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping first clears the flag, so no end callback restarts the overlays once the view
        // is detached.
        stopShimmerAnimation();
        super.onDetachedFromWindow();
    }

    public int score2index(int score) {
        return CommonUtils.score2index(score);
    }

    protected void selectPerformAction(final int index) {
        // Only the upper bound is checked; an index that is too large is logged and the current
        // selection is left as it was.
        if (index >= TotalCount) {
            O2OLog.getInstance().info("O2OCommentSmileGradeView", "invalid index");
            return;
        }
        mSelectIndex = index;
        smilingShow(mSelectIndex);
    }


    public void setOnSmileGradeChangeListener(OnSmileGradeChangeListener listener) {
        this.mOnSmileGradeChangeListener = listener;
    }

    public void setSelectPosition(int index) {
        // The listener receives mSelectIndex as it stands afterwards, which is still the earlier
        // selection if the index was rejected.
        selectPerformAction(index);
        if (mOnSmileGradeChangeListener != null) {
            mOnSmileGradeChangeListener.onRatingChanged(mRatingView[mSelectIndex], mSelectIndex);
        }
    }

    protected void smilingShow(final int index) {
        // Same selection logic as the plus view, but driven by this class's stateIcons and
        // gifNames.
        int[] iconIds = stateIcons[index];
        for (int i = 0; i < TotalCount; i++) {
            if (index == i) {
                mFrameLayout[i].setVisibility(View.GONE);
                mRatingGif[i].setVisibility(View.VISIBLE);
                mTextView[i].setTextColor(Color.parseColor("#000000"));
                //gif
                APMGifView.Options options = new APMGifView.Options();
                options.loopCount = 2;
                mRatingGif[i].init("file:///[asset]/" + gifNames[i], options);
                mRatingGif[i].startAnimation();
            } else {
                // True for the previous selection, whose GIF was still showing; this forces its
                // static icon to be reloaded.
                boolean bShow = ((mRatingGif[i].getVisibility() == VISIBLE));
                mFrameLayout[i].setVisibility(VISIBLE);
                mRatingGif[i].setVisibility(GONE);
                mTextView[i].setTextColor(Color.parseColor("#666666"));
                int oldResId = 0;
                //found the tag when some are not used;
                if (mRatingImage[i].getTag() instanceof Integer) {
                    oldResId = (Integer) mRatingImage[i].getTag();
                }
                // Reloads and replays only icons whose tagged id changed, or the item that was
                // selected before.
                if (oldResId != iconIds[i] || bShow) {
                    mRatingImage[i].setTag(iconIds[i]);
                    mRatingImage[i].setImageResource(iconIds[i]);

                    // Requires the state drawables to be AnimationDrawables; the cast is what lets
                    // their frames start.
                    AnimationDrawable animation = (AnimationDrawable) mRatingImage[i].getDrawable();
                    animation.start();
                }
            }
        }
    }

    public void startShimmerAnimation() {
        // Guarded by mAnimationStarted so repeated calls do not restart the overlays.
        if (!mAnimationStarted) {
            getAnimationSet();
            for (int i = 0; i < TotalCount; i++) {
                mAnimationImage[i].startAnimation(mAnimationSets[i]);
            }
            mAnimationStarted = true;
        }
    }

    public void stopShimmerAnimation() {
        mAnimationStarted = false;
        for (int i = 0; i < TotalCount; i++) {
            // clearAnimation detaches each set from its overlay before the set is cancelled, reset
            // and nulled, so the next start builds fresh sets.
            mAnimationImage[i].clearAnimation();
            if (mAnimationSets[i] != null) {
                mAnimationSets[i].cancel();
                mAnimationSets[i].reset();
                mAnimationSets[i] = null;
            }
        }
    }

    /**
     * 样式
     */
    public static class Feature {
        int[] drawableRes;//图标
        int size;//图标大小（px）
        int textColor;//文字颜色
        int marginRight;//Item的marginRight

        /**
         * In initItems, a zero size, textColor or marginRight, or a drawableRes that is null or of
         * the wrong length, each means the default is kept.
         */
        public Feature(int[] drawableRes, int size, int textColor, int marginRight) {
            this.drawableRes = drawableRes;
            this.size = size;
            this.textColor = textColor;
            this.marginRight = marginRight;
        }
    }

    public interface OnSmileGradeChangeListener {
        /**
         * Called after a selection with the selected item's view and its index.
         */
        void onRatingChanged(View view, int position);
    }
}

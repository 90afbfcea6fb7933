/*
 * Shows four smiley rating items in a row and, once one is picked, swaps the row for a panel that
 * shows the chosen icon, its description and a looping highlight gif. The constructor reads a
 * margin attribute and then calls setupViews, which builds the items and wires their clicks. A
 * click leads to selectPerformAction, which flies a copy of the chosen icon from the item to the
 * panel's target image before the gif plays. setSelectPosition reaches the same state without the
 * flight. mSelectIndex holds the selection for both paths and the getters, and setExtranalView
 * must run before a selection for the target images to be moved under the external view's parent.
 */
package com.alipay.android.phone.o2o.common.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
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
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.phone.o2o.o2ocommon.R;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.ImageBrowserHelper;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.multimedia.widget.APMGifView;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

/**
 * 可选笑脸的评分组件
 *
 * @ClassName O2OCommentSmileGradePickView.java
 */
public class O2OCommentSmileGradePickView extends APRelativeLayout {

    /**
     * Receives the tapped item's view and its zero-based index; item clicks and setSelectPosition
     * both call it.
     */
    public interface OnSmileGradeChangeListener {
        public void onRatingChanged(View smileView, int position);
    }

    /**
     * Only the update callback does work: it sets the alpha of every animation image from the
     * animator's current value; the lifecycle callbacks are empty.
     */
    private class Listener implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }

        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // The cast needs the animator to produce Float values, such as one built with ofFloat;
            // any other value type throws ClassCastException here.
            float fraction = (Float) animation.getAnimatedValue();
            // Rising phase: each image's alpha is the value minus 0.8 per index, so later items
            // lag. At 2.0 the four alphas are 2.0, 1.2, 0.4 and -0.4.
            if (fraction <= 3.4) {
                for (int i = 0; i < 4; i++) {
                    mAnimationImage[i].setAlpha(fraction - START_PERCENT * i);
                }
            } else if (fraction > 3.4) {
                for (int i = 0; i < 4; i++) {
                    // Falling phase: the value is mirrored around 6.8 and offset by 2.4, with 0.8
                    // added per index. At 4.0 this gives 0.4, 1.2, 2.0 and 2.8.
                    mAnimationImage[i].setAlpha((6.8f - fraction) + i * START_PERCENT - (8f - 5.6f));
                }
            }
        }
    }

    /**
     * Length in milliseconds of each single fade in the shimmer.
     */
    protected static final int DURING_ANIMATION   = 170;
    /**
     * Share of one fade after which the next item starts; (int) (0.8 * 170) gives a 136 ms
     * stagger.
     */
    protected static final float START_PERCENT     = 0.8f;
    protected OnSmileGradeChangeListener mOnSmileGradeChangeListener;
    /**
     * Unselected icons, used when the feature gives no drawable array of exactly TotalCount
     * entries.
     */
    private int[] defaultIcons = {
            R.drawable.bad_default,
            R.drawable.common_default,
            R.drawable.satisfy_default,
            R.drawable.recommend_default
    };

    /**
     * Selected icon per index, used for the chosen item, the flying copy, the panel's target image
     * and the shimmer frames.
     */
    private int[] selectIcons = {
            R.drawable.bad_select,
            R.drawable.common_select,
            R.drawable.satisfy_select,
            R.drawable.recommend_select
    };

    /**
     * Descriptions shown in mCommentSmileDesc on selection, indexed by item, so the array needs at
     * least TotalCount entries.
     */
    protected String                               mTxtDesc[];
    /**
     * Short labels shown under each item, read by item index during setup.
     */
    protected String                               mTxtInfo[];
    /**
     * Field initializers run in source order, so the per-item arrays below are sized from this
     * value at construction; changing it later does not resize them.
     */
    protected int TotalCount = 4;
    /**
     * -1 means nothing selected yet, and getCurrentIndex returns it as is.
     */
    protected int mSelectIndex = -1;

    protected LinearLayout[] mRatingView = new LinearLayout[TotalCount];
    protected ImageView[] mRatingImage = new ImageView[TotalCount];
    protected ImageView[] mItemIconBg = new ImageView[TotalCount];
    protected FrameLayout[] mFrameLayout = new FrameLayout[TotalCount];
    protected TextView[] mTextView = new TextView[TotalCount];
    protected APMGifView[] mRatingGif = new APMGifView[TotalCount];
    protected ImageView[] mAnimationImage = new ImageView[TotalCount];
    protected AnimationSet[] mAnimationSets = new AnimationSet[TotalCount];

    private String[] lightGifs = {
            "bad_light.gif",
            "common_light.gif",
            "satisfy_light.gif",
            "recommend_light.gif"
    };

    /**
     * Row is the selected index and column is the item: items before the selection get the right
     * variant, items after it the left variant, and the selected column keeps its default icon.
     * smilingShow casts these to AnimationDrawable, so they must be animation drawables.
     */
    private int[][] smileStateIcons = {
            {
                    R.drawable.bad_default,
                    R.drawable.common_left,
                    R.drawable.satisfy_left,
                    R.drawable.recommend_left
            },
            {
                    R.drawable.bad_right,
                    R.drawable.common_default,
                    R.drawable.satisfy_left,
                    R.drawable.recommend_left
            },
            {
                    R.drawable.bad_right,
                    R.drawable.common_right,
                    R.drawable.satisfy_default,
                    R.drawable.recommend_left
            },
            {
                    R.drawable.bad_right,
                    R.drawable.common_right,
                    R.drawable.satisfy_right,
                    R.drawable.recommend_default
            }
    };

    /**
     * Only ended and cleared in onDetachedFromWindow.
     */
    private ValueAnimator shimmerAnimator;
    private TextView highlightTipsText;
    protected ImageView highlightTipsIcon;
    protected View highlightTipsLayout;
    protected TextView mCommentSmileDesc;
    protected TextView mCommentSmileTip;
    /**
     * Panel shown in place of the item row once a selection is made.
     */
    protected View item_select;
    /**
     * Target image of the flight; it may be moved under the external view's parent.
     */
    protected ImageView item_icon_bg;
    /**
     * Plays the highlight gif over the target spot once the flight ends.
     */
    protected APMGifView gif_icon_bg;

    /**
     * Builds a feature from the four default icons, two dp sizes and a gray color; since the
     * feature is non-null, item backgrounds are hidden and the container padding is skipped.
     */
    public O2OCommentSmileGradePickView(Context context, AttributeSet attrs) {
        this(context, attrs, new O2OCommentSmileGradeView.Feature(new int[]{
                R.drawable.bad_default,
                R.drawable.common_default,
                R.drawable.satisfy_default,
                R.drawable.recommend_default
        }, CommonUtils.dp2Px(40), Color.parseColor("#999999"),CommonUtils.dp2Px(33)));
    }

    /**
     * Any feature value left at zero or null falls back to the styled attribute or the built-in
     * defaults in setupViews.
     */
    public O2OCommentSmileGradePickView(Context context, AttributeSet attrs, O2OCommentSmileGradeView.Feature feature) {
        super(context, attrs);
        // Default right margin is 20dp; the TypedArray is recycled right after the read, as the
        // platform requires.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.O2OCommentSmileGradeView);
        itemRightMargin = ta.getDimensionPixelSize(R.styleable.O2OCommentSmileGradeView_item_rightmargin,CommonUtils.dp2Px(20));
        ta.recycle();

        // Must run after itemRightMargin is set, because setupViews uses it as the margin
        // fallback.
        setupViews(context, feature);
    }

    /**
     * When it has a ViewGroup parent, selection re-parents the target image and gif into that
     * parent using this view's layout params.
     */
    private View extranalView;

    public void setExtranalView(View extranalView) {
        this.extranalView = extranalView;
    }

    private LinearLayout smileContainer;
    private int itemRightMargin;

    /**
     * True only when the view is set, has a parent, and that parent is a ViewGroup.
     */
    private boolean isExtranalViewAttached() {
        return extranalView != null && extranalView.getParent() != null && extranalView.getParent() instanceof ViewGroup;
    }

    private void setupViews(Context context, O2OCommentSmileGradeView.Feature feature) {
        // Attaches the layout to this view, so the later findViewById calls can find its children.
        LayoutInflater.from(context).inflate(R.layout.view_comment_smile_grade_pick, this, true);
        mTxtInfo = getResources().getStringArray(
                R.array.submit_score_short);
        mTxtDesc = getResources().getStringArray(R.array.comment_smile_desc);
        smileContainer = (LinearLayout) findViewById(R.id.comment_smile_container);
        for (int i = 0; i < TotalCount; i++) {
            // Inflated without a parent, so the item has no layout params until the explicit ones
            // below are set.
            LinearLayout itemView = (LinearLayout) LayoutInflater.from(getContext()).inflate(
                    R.layout.view_comment_smile_item, null, false);
            APMGifView gifImg = (APMGifView) itemView.findViewById(R.id.gif_index);
            ImageView imgView = (ImageView) itemView.findViewById(R.id.img_index);
            ImageView animationView = (ImageView) itemView.findViewById(R.id.animation_index);
            TextView textView = (TextView) itemView.findViewById(R.id.txt_index);
            ImageView bgImg = (ImageView) itemView.findViewById(R.id.item_icon_bg);
            FrameLayout staticIndexLayout = (FrameLayout) itemView.findViewById(R.id.static_index);
            textView.setText(mTxtInfo[i]);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            itemView.setOrientation(LinearLayout.VERTICAL);
            // The last item gets no right margin, so the gaps fall only between items.
            if (i == TotalCount - 1) {
                layoutParams.rightMargin = 0;
            } else {
                // A non-zero feature margin wins; otherwise the styled attribute, or its 20dp
                // default, is used.
                layoutParams.rightMargin = feature != null && feature.marginRight != 0 ? feature.marginRight : itemRightMargin;
            }
            // Item backgrounds show only when no feature is passed.
            if (feature == null) {
                bgImg.setVisibility(View.VISIBLE);
            } else {
                bgImg.setVisibility(View.GONE);
            }
            itemView.setLayoutParams(layoutParams);
            mAnimationImage[i] = animationView;
            mRatingView[i] = itemView;
            mFrameLayout[i] = staticIndexLayout;
            mRatingImage[i] = imgView;
            mItemIconBg[i] = bgImg;
            mTextView[i] = textView;
            mRatingGif[i] = gifImg;
            // A non-zero feature size sets both the static frame and the gif to a square of that
            // many pixels.
            if(feature != null && feature.size != 0){
                mFrameLayout[i].getLayoutParams().width = feature.size;
                mFrameLayout[i].getLayoutParams().height = feature.size;
                mRatingGif[i].getLayoutParams().width = feature.size;
                mRatingGif[i].getLayoutParams().height = feature.size;
            }
            // The feature's drawables are used only when there is exactly one per item.
            if(feature == null || feature.drawableRes == null || feature.drawableRes.length != TotalCount) {
                mRatingImage[i].setImageResource(defaultIcons[i]);
            } else  {
                mRatingImage[i].setImageResource(feature.drawableRes[i]);
            }
            if(feature != null && feature.textColor != 0) {
                mTextView[i].setTextColor(feature.textColor);
            }
            smileContainer.addView(itemView);
        }
        // Extra padding applies only in the no-feature layout.
        if(feature == null){
            smileContainer.setPadding(0, CommonUtils.dp2Px(2), CommonUtils.dp2Px(15), 0);
        }
        for(int i = 0 ; i < TotalCount ; i ++){
            // Copied into a final local so that each click listener keeps its own item index.
            final int index = i;
            mRatingView[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks that CommonUtils.isFastClick flags as too quick are ignored entirely.
                    if(!CommonUtils.isFastClick()){
                        // Tapping the already selected item skips the animation, but the listener
                        // below is still notified.
                        if(mSelectIndex == index){
                            //如果是重复选，则不调用
                        }else{
                            selectPerformAction(index);
                        }
                        if (mOnSmileGradeChangeListener != null) {
                            mOnSmileGradeChangeListener.onRatingChanged(mRatingView[mSelectIndex], mSelectIndex);
                        }
                    }
                }
            });
        }
        highlightTipsLayout = findViewById(R.id.comment_smile_highlight_tips_layout);
        highlightTipsIcon = (ImageView) findViewById(R.id.comment_smile_highlight_tips_icon);
        highlightTipsText = (TextView) findViewById(R.id.comment_smile_highlight_tips);
        // Binds a fixed remote image id with a business tag to the tips icon.
        ImageBrowserHelper.getInstance().bindOriginalImage(highlightTipsIcon,
                "SKwwJYJcTUW8oSNL0DS06wAAACMAAQED", 0, "O2O_comment_small");
        mCommentSmileDesc = (TextView) findViewById(R.id.tag_desc);
        mCommentSmileTip = (TextView) findViewById(R.id.comment_smile_tip);
        item_select = findViewById(R.id.item_select);
        item_icon_bg = (ImageView) findViewById(R.id.item_icon_bg);
        gif_icon_bg = (APMGifView) findViewById(R.id.gif_icon_bg);
    }


    /**
     * Builds each item's shimmer: a fade-in starting at 136*i ms, then a fade-out starting at 544
     * + 136*i ms, each 170 ms long. For item 2 that is a fade-in at 272–442 ms and a fade-out at
     * 816–986 ms. Callers read mAnimationSets, not the return value.
     */
    protected Animator getAnimationSet() {
        // stops at the first item whose animation set already exists
        for (int i = 0; i < TotalCount && mAnimationSets[i] == null; i++) {
            mAnimationSets[i] = new AnimationSet(true);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(DURING_ANIMATION);
            alphaAnimation.setStartOffset((int) (START_PERCENT * DURING_ANIMATION) * i);

            mAnimationSets[i].addAnimation(alphaAnimation);
            alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setDuration(DURING_ANIMATION);
            // The first term, 4 * 136 = 544 ms, starts fade-outs only after every fade-in has
            // begun.
            alphaAnimation.setStartOffset(TotalCount * (int) (START_PERCENT * DURING_ANIMATION) + (int) (START_PERCENT * DURING_ANIMATION) * i);
            mAnimationSets[i].addAnimation(alphaAnimation);
            final int index = i;
            mAnimationSets[i].setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Each animation image shows its selected icon only while its own set runs and
                    // is hidden again at the end.
                    mAnimationImage[index].setVisibility(View.VISIBLE);
                    mAnimationImage[index].setImageResource(selectIcons[index]);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mAnimationImage[index].setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        return  null;
    }

    /**
     * Maps the current index through CommonUtils; before any selection the index passed is -1.
     */
    public int getCurrentCommentScore(){
        return CommonUtils.index2score(mSelectIndex);
    }

    public int getCurrentIndex(){
        return mSelectIndex;
    }

    public int index2score(int index){
        return CommonUtils.index2score(index);
    }

    public int score2index(int score){
        return CommonUtils.score2index(score);
    }

    public TextView getmCommentSmileDesc() {
        return mCommentSmileDesc;
    }

    public TextView getmCommentSmileTip() {
        return mCommentSmileTip;
    }

    public View getExtranalView() {
        return extranalView;
    }

    /**
     * Null or empty text hides the whole tips layout and clears the text; any other text shows it.
     */
    public void setHighlightTipsText(String text) {
        if (!StringUtils.isEmpty(text)) {
            highlightTipsLayout.setVisibility(View.VISIBLE);
            highlightTipsText.setText(text);
        } else {
            highlightTipsLayout.setVisibility(View.GONE);
            highlightTipsText.setText("");
        }
    }

    /**
     * Moves to the selected state and animates a copy of the icon from the tapped item into the
     * panel's target image, then plays the gif. Only the upper bound of index is checked.
     */
    protected void selectPerformAction(final int index){
        if(index >= TotalCount){
            O2OLog.getInstance().info("O2OCommentSmileGradeView", "invalid index");
        }else{
            mSelectIndex = index;
            mRatingImage[mSelectIndex].setImageResource(selectIcons[mSelectIndex]);
            mItemIconBg[mSelectIndex].setImageResource(R.drawable.comment_btn_bg_cur);
            // Hides the item row, tips and hint, and shows the selected panel in their place.
            smileContainer.setVisibility(GONE);
            highlightTipsLayout.setVisibility(View.GONE);
            mCommentSmileTip.setVisibility(View.GONE);
            item_select.setVisibility(VISIBLE);
            mCommentSmileDesc.setText(mTxtDesc[mSelectIndex]);
            item_icon_bg.setImageResource(selectIcons[mSelectIndex]);
            // Measures the description with no limits to get its natural width before layout has
            // run.
            int widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            mCommentSmileDesc.measure(widthMeasureSpec, heightMeasureSpec);
            // Moves both target views under the external view's parent with the external view's
            // params. Later selections remove them from that parent and add them back again.
            if(isExtranalViewAttached()){
                ((ViewGroup) item_icon_bg.getParent()).removeView(item_icon_bg);
                ((ViewGroup) gif_icon_bg.getParent()).removeView(gif_icon_bg);
                item_icon_bg.setLayoutParams(extranalView.getLayoutParams());
                gif_icon_bg.setLayoutParams(extranalView.getLayoutParams());
                ((ViewGroup) extranalView.getParent()).addView(item_icon_bg);
                ((ViewGroup) extranalView.getParent()).addView(gif_icon_bg);
            }
            // Used below to shift the start point left when there is no external view.
            int commentSmileDescWidth = mCommentSmileDesc.getMeasuredWidth();
            int location1[] = new int[2];
            if(isExtranalViewAttached()){
                extranalView.getLocationOnScreen(location1);
            }else{
                item_icon_bg.getLocationOnScreen(location1);
                // Shifts left by half of the description width plus 10dp. With a 120 px
                // description and 10dp at 30 px, x drops by 75.
                location1[0] -= (commentSmileDescWidth + CommonUtils.dp2Px(10)) / 2;
            }
            // A is the target's centre and B is the tapped item's icon centre, both in screen
            // coordinates.
            int centerAX = (int) (location1[0] + item_icon_bg.getMeasuredWidth() / 2.0f);
            int centerAY = (int) (location1[1] + item_icon_bg.getMeasuredHeight() / 2.0f);

            int[] location2 = new int[2];
            mRatingImage[mSelectIndex].getLocationOnScreen(location2);
            int centerBX = (int) (location2[0] + mRatingImage[mSelectIndex].getMeasuredWidth() / 2.0f);
            int centerBY = (int) (location2[1] + mRatingImage[mSelectIndex].getMeasuredHeight() / 2.0f);

            // A temporary copy sized like the target and placed by margins at the target's screen
            // position.
            final ImageView tempMoveView = new ImageView(getContext());
            tempMoveView.setImageResource(selectIcons[mSelectIndex]);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(item_icon_bg.getMeasuredWidth(),
                    item_icon_bg.getMeasuredHeight());
            params.setMargins(location1[0], location1[1], location1[0] + item_icon_bg.getMeasuredWidth(), location1[1] +  item_icon_bg.getMeasuredHeight());
            tempMoveView.setLayoutParams(params);
            // The cast needs the root view to be a FrameLayout; any other root throws
            // ClassCastException.
            final FrameLayout frameLayout = (FrameLayout) getRootView();
            frameLayout.addView(tempMoveView);

            // Scales from 1 to 1 around the centre, so only the translation visibly moves the
            // copy.
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f,1.0f,1.0f,1.0f,
                    Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
            scaleAnimation.setDuration(500);
            // Starts offset by B minus A, so the copy is drawn over the tapped item, and moves to
            // zero at the target. With B at (300,900) and A at (540,200) it starts at (-240,700).
            Animation translateAnimation = new TranslateAnimation(centerBX - centerAX, 0, centerBY - centerAY, 0);
            translateAnimation.setDuration(500);
            AnimationSet animationSet = new AnimationSet(false);
            animationSet.addAnimation(scaleAnimation);
            // Keeps the copy at its end position until the end callback removes it.
            animationSet.setFillAfter(true);
            animationSet.addAnimation(translateAnimation);

            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    frameLayout.removeView(tempMoveView);
                    item_icon_bg.setVisibility(View.INVISIBLE);
                    gif_icon_bg.setVisibility(View.VISIBLE);
                    APMGifView.Options options = new APMGifView.Options();
                    options.loopCount = 2;
                    gif_icon_bg.init("file:///[asset]/" + lightGifs[mSelectIndex], options);
                    gif_icon_bg.startAnimation();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            tempMoveView.startAnimation(animationSet);
            // The real target stays hidden while the copy flies.
            item_icon_bg.setVisibility(View.INVISIBLE);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f,1.0f);
            alphaAnimation.setDuration(500);
            alphaAnimation.setRepeatCount(0);
            // setAnimation only schedules the fade; it runs when the description is next drawn.
            mCommentSmileDesc.setAnimation(alphaAnimation);
        }
    }

    public void setOnSmileGradeChangeListener(
            OnSmileGradeChangeListener mOnSmileGradeChangeListener) {
        this.mOnSmileGradeChangeListener = mOnSmileGradeChangeListener;
    }

    /**
     * Reaches the same selected state as a click, with no flight: the target image is hidden and
     * the gif plays at once.
     */
    public void setSelectPosition(final int index){
        if(index >= TotalCount){
            O2OLog.getInstance().info("O2OCommentSmileGradeView", "invalid index");
        }else{
            mSelectIndex = index;
            mRatingImage[mSelectIndex].setImageResource(selectIcons[mSelectIndex]);
            mItemIconBg[mSelectIndex].setImageResource(R.drawable.comment_btn_bg_cur);
            smileContainer.setVisibility(GONE);
            highlightTipsLayout.setVisibility(View.GONE);
            mCommentSmileTip.setVisibility(View.GONE);
            item_select.setVisibility(VISIBLE);
            mCommentSmileDesc.setText(mTxtDesc[mSelectIndex]);
            // Re-parents the target views the same way as selectPerformAction.
            if(isExtranalViewAttached()){
                ((ViewGroup) item_icon_bg.getParent()).removeView(item_icon_bg);
                ((ViewGroup) gif_icon_bg.getParent()).removeView(gif_icon_bg);
                item_icon_bg.setLayoutParams(extranalView.getLayoutParams());
                gif_icon_bg.setLayoutParams(extranalView.getLayoutParams());
                ((ViewGroup) extranalView.getParent()).addView(item_icon_bg);
                ((ViewGroup) extranalView.getParent()).addView(gif_icon_bg);
            }
            item_icon_bg.setImageResource(selectIcons[mSelectIndex]);
            item_icon_bg.setVisibility(View.INVISIBLE);
            gif_icon_bg.setVisibility(View.VISIBLE);
            APMGifView.Options options = new APMGifView.Options();
            options.loopCount = 2;
            gif_icon_bg.init("file:///[asset]/" + lightGifs[mSelectIndex], options);
            gif_icon_bg.startAnimation();
        }
        // Runs after either branch and reports whatever mSelectIndex then holds.
        if (mOnSmileGradeChangeListener != null) {
            mOnSmileGradeChangeListener.onRatingChanged(mRatingView[mSelectIndex], mSelectIndex);
        }
    }

    /**
     * Kept as an empty method; it does nothing.
     */
    @Deprecated
    public void start() {
    }

    /**
     * Replaces the descriptions read on selection; they must follow item order.
     */
    public void setTxtDesc(String[] mTxtDesc) {
        this.mTxtDesc = mTxtDesc;
    }

    /**
     * Keeps startShimmerAnimation from restarting while a shimmer runs; stopShimmerAnimation
     * clears it.
     */
    protected boolean mAnimationStarted;

    /**
     * All items start together; the start offsets inside each set create the stagger.
     */
    public void startShimmerAnimation() {
        if (!mAnimationStarted) {
            getAnimationSet();
            for (int i = 0; i < TotalCount; i++) {
                mAnimationImage[i].startAnimation(mAnimationSets[i]);
            }
            mAnimationStarted = true;
        }
    }

    /**
     * The chosen item shows its gif and black text; every other item shows its static frame and
     * gray text. An icon is swapped and its animation restarted only if that item's gif was
     * visible or its icon changes. With itemIndex 2, items 0 and 1 get the right variant and item
     * 3 the left.
     */
    protected void smilingShow(int itemIndex){
        int showIcons[] = smileStateIcons[itemIndex];
        for(int i = 0 ; i < TotalCount ; i ++){
            boolean dynamicChange = false;
            if(itemIndex == i){
                mFrameLayout[i].setVisibility(GONE);
                mRatingGif[i].setVisibility(View.VISIBLE);
                mTextView[i].setTextColor(Color.parseColor("#000000"));
                APMGifView.Options options = new APMGifView.Options();
                options.loopCount = 2;
                mRatingGif[i].init("file:///[asset]/" + lightGifs[i], options);
                mRatingGif[i].startAnimation();
            } else {
                if(mRatingGif[i].getVisibility() == View.VISIBLE){
                    dynamicChange = true;
                }
                mFrameLayout[i].setVisibility(View.VISIBLE);
                mRatingGif[i].setVisibility(View.GONE);
                mTextView[i].setTextColor(Color.parseColor("#666666"));
                int lastResId = 0;
                // The tag stores the last resource id set by this method, so an unchanged icon is
                // not restarted.
                if(mRatingImage[i].getTag() instanceof Integer){
                    lastResId = (Integer) mRatingImage[i].getTag();

                }
                if(lastResId != showIcons[i]){
                    dynamicChange = true;
                }
                if(dynamicChange){
                    mRatingImage[i].setTag(showIcons[i]);
                    mRatingImage[i].setImageResource(showIcons[i]);
                    // The cast assumes the state icon is an AnimationDrawable.
                    AnimationDrawable animationDrawable = (AnimationDrawable) mRatingImage[i].getDrawable();
                    animationDrawable.start();
                }
            }
        }
    }

    /**
     * Cancels, resets and nulls each set, so the next start rebuilds them in getAnimationSet.
     */
    public void stopShimmerAnimation() {
        mAnimationStarted = false;
        for (int i = 0; i < TotalCount; i++) {
            if (mAnimationSets[i] != null) {
                mAnimationSets[i].cancel();
                mAnimationSets[i].reset();
                mAnimationSets[i] = null;
            }
        }
    }

    /**
     * Stops the shimmer and ends the animator before the view leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        stopShimmerAnimation();
        if (shimmerAnimator != null) {
            shimmerAnimator.end();
        }
        shimmerAnimator = null;
        super.onDetachedFromWindow();
    }

}

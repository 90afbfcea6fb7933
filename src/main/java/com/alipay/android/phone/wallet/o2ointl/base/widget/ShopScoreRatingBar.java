/*
 * Shows a shop score either as a star ProgressBar (Normal style) or as a Yelp image picked in
 * half-star steps (Yelp style), and only one of the two is visible at a time. Width is derived
 * from the measured height times the aspect ratio of the current style's drawable. The setScore
 * overloads feed one another: a String becomes a double, the Double overload clamps to 0..5, and
 * the float overload updates both bars and the view's own visibility. setBarStyle swaps the
 * visible child and reapplies the stored score.
 */
package com.alipay.android.phone.wallet.o2ointl.base.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.alipay.android.phone.wallet.o2ointl.R;
import com.alipay.android.phone.wallet.o2ointl.base.util.IntlUtils;
import com.alipay.mobile.common.logging.LogCatLog;

public class ShopScoreRatingBar extends FrameLayout {
    private ProgressBar normalRatingBar;
    private View yelpRatingBar;

    /**
     * Last score given to setScore(float); setBarStyle reapplies it.
     */
    private float score;
    private float normalAspectRatio;
    private float yelpAspectRatio;

    public enum Style {
        Normal,
        Yelp,
    }

    private Style barStyle;
    /**
     * Visibility used when the score counts as zero: GONE by default for Normal, VISIBLE for Yelp,
     * changed through the matching setters.
     */
    private int normalZeroVisibility = View.GONE;
    private int yelpZeroVisibility = View.VISIBLE;


    public ShopScoreRatingBar(Context context) {
        this(context, null);
    }

    public ShopScoreRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopScoreRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        yelpAspectRatio = getDrawableAspectRatio(R.drawable.yelp_stars_regular_0);
        normalAspectRatio = getDrawableAspectRatio(R.drawable.normal_star_gray);

        inflate(context, R.layout.layout_shop_score_rating_bar, this);
        normalRatingBar = (ProgressBar) findViewById(R.id.normal_rating_bar);
        yelpRatingBar = findViewById(R.id.yelp_rating_bra);

        setNormalStyleImage(R.drawable.normal_star_gray, R.drawable.normal_rating_bar);

        // barStyle starts null, so this call always passes the inequality check and shows the
        // Normal bar.
        setBarStyle(Style.Normal);

    }

    private float getDrawableAspectRatio(int resId) {
        Drawable drawable = getResources().getDrawable(resId);
        return ((float) drawable.getIntrinsicWidth()) / drawable.getIntrinsicHeight();
    }

    public float getScore() {
        return score;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is height times aspect ratio, e.g. height 20 with ratio 5.0 gives 100; params are
        // written only when the width differs, so repeated measures do not keep requesting layout.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec); // measure original size
        int height = getMeasuredHeight();
        int width;
        if (barStyle == Style.Yelp) {
            width = (int) (height * yelpAspectRatio);
        } else {
            width = (int) (height * normalAspectRatio);
        }

        ViewGroup.LayoutParams params = getLayoutParams();
        if (params.width != width) {
            params.width = width;
            setLayoutParams(params);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setBarStyle(Style barStyle) {
        // Calls with the current style do nothing; a real switch reapplies the score so the new
        // style's visibility rule takes effect.
        if (this.barStyle != barStyle) {
            this.barStyle = barStyle;
            if (this.barStyle == Style.Yelp) {
                normalRatingBar.setVisibility(View.GONE);
                yelpRatingBar.setVisibility(View.VISIBLE);
            } else {
                normalRatingBar.setVisibility(View.VISIBLE);
                yelpRatingBar.setVisibility(View.GONE);
            }
            setScore(score);
        }
    }

    public void setNormalStyleImage(int backgroundDrawableId, int progressDrawableId) {
        normalRatingBar.setBackgroundResource(backgroundDrawableId);
        normalRatingBar.setProgressDrawable(getResources().getDrawable(progressDrawableId));
        normalAspectRatio = getDrawableAspectRatio(backgroundDrawableId);
        requestLayout();
        invalidate();
    }

    public void setNormalZeroVisibility(int visibility) {
        this.normalZeroVisibility = visibility;
    }

    public void setScore(float score) {
        this.score = score;
        int maxScore = normalRatingBar.getMax();
        int progress = IntlUtils.calcStarProgress(this.score, maxScore, 5);
        int resId;
        // Yelp images step by half stars, each covering about 0.25 either side: 3.6 maps to
        // 3_half, 3.8 to 4, and 4.75 or more to 5.
        if (score < 0.25F) {
            resId = R.drawable.yelp_stars_regular_0;
        } else if (score < 0.75F) {
            resId = R.drawable.yelp_stars_regular_0;
        } else if (score < 1.25F) {
            resId = R.drawable.yelp_stars_regular_1;
        } else if (score < 1.75F) {
            resId = R.drawable.yelp_stars_regular_1_half;
        } else if (score < 2.25F) {
            resId = R.drawable.yelp_stars_regular_2;
        } else if (score < 2.75F) {
            resId = R.drawable.yelp_stars_regular_2_half;
        } else if (score < 3.25F) {
            resId = R.drawable.yelp_stars_regular_3;
        } else if (score < 3.75F) {
            resId = R.drawable.yelp_stars_regular_3_half;
        } else if (score < 4.25F) {
            resId = R.drawable.yelp_stars_regular_4;
        } else if (score < 4.75F) {
            resId = R.drawable.yelp_stars_regular_4_half;
        } else {

            resId = R.drawable.yelp_stars_regular_5;
        }
        yelpRatingBar.setBackgroundResource(resId);

        normalRatingBar.setProgress(progress);

        boolean yelpStyle = barStyle == Style.Yelp;
        // Yelp is visible only for a score above 0; Normal is visible once progress reaches
        // maxScore / 10 in integer division, e.g. 10 for a max of 100. Below that the matching
        // zero-visibility value applies.
        boolean visible = Float.compare(this.score, 0) > 0;
        if (!yelpStyle) {
            visible = progress >= maxScore / 10;
        }

        setVisibility(visible ? View.VISIBLE : (yelpStyle ? yelpZeroVisibility : normalZeroVisibility));
    }

    public void setScore(Double score) {
        // Out-of-range input is clamped, e.g. 7.2 shows as 5 and -1 as 0.
        if (score == null || score < 0) {
            score = 0d;
        }
        if (score > 5) {
            score = 5d;
        }
        setScore(score.floatValue());
    }

    public void setScore(String score) {
        double s;
        // An empty or unparseable string shows as 3.0, and the parse error is logged.
        if (TextUtils.isEmpty(score)) {
            s = 3.0d;
        } else {
            try {
                s = Double.parseDouble(score);
            } catch (Exception ex) {
                LogCatLog.e("ShopScoreRatingBar", ex);
                s = 3.0d;
            }
        }
        setScore(s);
    }

    public void setYelpZeroVisibility(int yelpZeroVisibility) {
        this.yelpZeroVisibility = yelpZeroVisibility;
    }
}

/*
 * Builds the first merchant-review page: it inflates a layout holding the shop logo, the merchant
 * name, a hint line and a smile rating bar, and keeps references to the hint and rating views.
 * Both constructors funnel into initView and differ only in whether the rating bar is wired to a
 * change listener or hidden. After construction the caller adds getView() to its own hierarchy,
 * then drives the page through setHintText, the shimmer start and stop calls, and getRating.
 */
package com.alipay.android.phone.o2o.comment.publish.businessobject;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.phone.o2o.comment.ui.R;
import com.alipay.android.phone.o2o.common.view.O2ONewCommentSmileGradeView;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.ImageBrowserHelper;

/**
 * 反馈对商户，第一屏的bo（商户头像和评分）
 */
public class NewSubmitCommentMerchantFirstBO {

    /**
     * 反馈界面，对商户第一屏
     *
     * @param context
     *            context
     * @param parent
     *            rootview parent
     * @param merchantName
     *            merchantName
     * @param logoUrl
     *            logoUrl
     */
    public NewSubmitCommentMerchantFirstBO(Context context, ViewGroup parent, String merchantName,
                                           String logoUrl) {
        // Hint-only variant: passes hasRating false, so the rating bar is inflated but set to GONE
        // and no listener is attached.
        initView(context, parent, merchantName, logoUrl, false, null);
    }


    /**
     * 有评分界面
     *
     * @param context
     *            context
     * @param parent
     *            parent
     * @param merchantName
     *            merchantName
     * @param logoUrl
     *            logoUrl
     * @param listener
     *            listener
     */
    public NewSubmitCommentMerchantFirstBO(Context context, ViewGroup parent,
                                           String merchantName, String logoUrl,
                                           O2ONewCommentSmileGradeView.OnSmileGradeChangeListener listener) {
        initView(context, parent, merchantName, logoUrl, true, listener);
    }

    /**
     * Runs once from a constructor before any other method, since it assigns every field the
     * getters and setters read; inflating with attachToRoot false leaves adding the view to parent
     * to the caller.
     */
    private void initView(Context context, ViewGroup parent, String merchantName, String logoUrl, boolean hasRating, O2ONewCommentSmileGradeView.OnSmileGradeChangeListener listener) {
        // init view
        mRootView = LayoutInflater.from(context).inflate(R.layout.new_submit_comment_merchant_first, parent, false);

        // Puts the transform pivot at the top-left corner so scaling or rotating this page is
        // anchored there; the customer-side pages use the top-right corner instead.
        mRootView.setPivotX(0);
        mRootView.setPivotY(0);

        ImageView shopImg = (ImageView) mRootView.findViewById(R.id.shop_img);

        // The logo is bound at a 50dp square, converted to pixels for the current screen density,
        // with the loading drawable as placeholder.
        int imgSize = CommonUtils.dp2Px(50);

        ImageBrowserHelper.getInstance().bindImage(shopImg,
                logoUrl,
                com.alipay.android.phone.o2o.o2ocommon.R.drawable.loading_img,
                imgSize,
                imgSize,
                "O2O_common");

        // merchant name
        TextView shopNameTv = (TextView) mRootView.findViewById(R.id.shop_name);
        shopNameTv.setText(merchantName);

        mHintTv = (TextView) mRootView.findViewById(R.id.hint_tv);

        // smile grade
        mRating = (O2ONewCommentSmileGradeView) mRootView.findViewById(R.id.smile_comment_ratingBar);

        // Without a rating the bar stays in the layout but takes no space, and getRating still
        // reads its current score.
        if (hasRating) {
            mRating.setOnSmileGradeChangeListener(listener);
        } else {
            mRating.setVisibility(View.GONE);
        }
    }

    private TextView mHintTv;
    private O2ONewCommentSmileGradeView mRating; //评分
    private View mRootView;

    /**
     * get view
     *
     * @return view
     */
    public View getView() {
        return mRootView;
    }

    /**
     * get rating
     *
     * @return rating
     */
    public int getRating() {
        if (mRating != null) {
            return mRating.getCurrentCommentScore();
        } else {
            // The fallback reuses index2score with index -1, so a page whose bar was not found
            // reports whatever score that mapping gives for -1.
            return CommonUtils.index2score(-1);
        }
    }

    /**
     * get smile rating bar
     *
     * @return rating container
     */
    public O2ONewCommentSmileGradeView getSmileRatingBar() {
        return this.mRating;
    }

    /**
     * hide smile rating bar
     */
    public void hideSmileRatingBar() {
        if (mRating != null) {
            mRating.setVisibility(View.GONE);
        }
    }

    /**
     * set hint
     *
     * @param hint hint
     */
    public void setHintText(CharSequence hint) {
        if (mHintTv != null) {
            mHintTv.setText(hint);
        }
    }

    /**
     * start smile animation
     */
    public void startSmileAnimation(boolean switchUp) {
        // switchUp is forwarded unchanged to the bar's shimmer animation; both animation calls do
        // nothing when the bar is absent.
        if (null != mRating) {
            mRating.startShimmerAnimation(switchUp);
        }
    }

    /**
     * stop smile animation
     */
    public void stopSmileAnimation() {
        if (null != mRating) {
            mRating.stopShimmerAnimation();
        }
    }

    /** What the publisher hears when the user picks a rating: the index of the smile. */
    public interface OnRatingSelectedListener extends O2ONewCommentSmileGradeView.OnSmileGradeChangeListener {
    }
}

/*
 * Binds one shop into a search-result row: logo, rating, comment count with source suffix, name,
 * label, distance, district, average price and up to two promotions. A holder comes from
 * getInstance, which either inflates the row layout or wraps a given view, and refreshData is
 * called for each bind. refreshData stores the shop and position that onClick passes to the
 * OnItemClickListener. adjustTextWidths splits the district row's width and runs at the end of
 * every bind and again whenever that container changes size.
 */
package com.alipay.android.phone.wallet.o2ointl.base.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.wallet.o2ointl.R;
import com.alipay.android.phone.wallet.o2ointl.base.data.model.O2oPromotion;
import com.alipay.android.phone.wallet.o2ointl.base.data.model.O2oShopInfo;
import com.alipay.android.phone.wallet.o2ointl.base.data.model.ShopInfo;
import com.alipay.android.phone.wallet.o2ointl.base.util.IntlImageUrlBinder;
import com.alipay.android.phone.wallet.o2ointl.base.widget.fixedratio.FixedRatioLinearLayout;

import java.util.List;

public class RecommendListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Sizes are in dp and pass through dp2Px when images load; VOUCHER_ICON_WIDTH serves as both
     * sides of each square promotion icon.
     */
    static protected final int SHOP_ICON_WIDTH = 75;
    static protected final int SHOP_ICON_HEIGHT = 60;
    static protected final int VOUCHER_ICON_WIDTH = 10;

    protected Context mContext;
    protected View mRootView;
    protected ImageView mShopLogoImageView;
    protected TextView mShopNameView;
    protected ShopScoreRatingBar mShopScoreRatingBar;
    protected TextView mDistanceView;
    protected TextView mCommentCountView;
    protected LabelTextView mShopLabelView;
    protected TextView mDistrictView;
    protected TextView mAverageView;
    protected ImageView mDiscountIconView;
    protected TextView mDiscountTitleView;
    protected ImageView mVoucherIconView;
    protected TextView mVoucherTitleView;
    protected RelativeLayout mResultDiscountContainer;
    protected RelativeLayout mResultVoucherContainer;

    /**
     * Position and shop from the latest refreshData; onClick reports these.
     */
    protected int mPosition;
    protected O2oShopInfo mShopInfo;
    protected OnItemClickListener mOnItemClickListener;
    protected FixedRatioLinearLayout mDistrictContainer;


    /**
     * Measures the three texts without limits, keeps the average price at its natural width and
     * gives the rest to distance, then whatever distance leaves to district, clamped at 0.
     * Example: container 300, average 80 gives left 220, so distance may take up to 220; distance
     * measuring 60 leaves the district a max of 160.
     */
    private void adjustTextWidths() {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        mAverageView.measure(spec, spec);
        mDistrictView.measure(spec, spec);
        mDistanceView.measure(spec, spec);

        int leftWidth = mDistrictContainer.getMeasuredWidth() - mAverageView.getMeasuredWidth();
        // If the container is unmeasured or the price fills it, the max widths from the previous
        // bind stay in place.
        if (leftWidth > 0) {
            mDistanceView.setMaxWidth(leftWidth);
            leftWidth -= mDistanceView.getMeasuredWidth();
            mDistrictView.setMaxWidth(Math.max(leftWidth, 0));
        }
    }

    private RecommendListViewHolder(View itemView, Context context) {
        super(itemView);
        mContext = context;
        mRootView = itemView;

        mShopLogoImageView = (ImageView) findViewById(R.id.result_shop_icon);
        mShopNameView = (TextView) findViewById(R.id.result_shop_name);
        mShopScoreRatingBar = (ShopScoreRatingBar) findViewById(R.id.result_shop_star);
        mDistanceView = (TextView) findViewById(R.id.result_shop_distance);
        mCommentCountView = (TextView) findViewById(R.id.result_shop_comment_amount);
        mShopLabelView = (LabelTextView) findViewById(R.id.result_shop_label);
        mDistrictView = (TextView) findViewById(R.id.result_shop_district);
        mAverageView = (TextView) findViewById(R.id.result_shop_average);
        mDiscountIconView = (ImageView) findViewById(R.id.result_icon_shop_discount);
        mDiscountTitleView = (TextView) findViewById(R.id.result_discount_title);
        mVoucherIconView = (ImageView) findViewById(R.id.result_icon_shop_voucher);
        mVoucherTitleView = (TextView) findViewById(R.id.result_voucher_title);
        mResultDiscountContainer = (RelativeLayout) findViewById(R.id.result_layer_discount);
        mResultVoucherContainer = (RelativeLayout) findViewById(R.id.result_layer_voucher);
        mDistrictContainer = (FixedRatioLinearLayout) findViewById(R.id.district_average_container);

        mRootView.setOnClickListener(this);

        // Splits the row again on each size change, since at bind time the container can still
        // measure 0 and the split would be skipped.
        mDistrictContainer.getFixedRatioSupporter().setSizeChangedListener(new SizeChangedListener() {
            @Override
            public void onSizeChanged(View view, int w, int h, int oldw, int oldh) {
                adjustTextWidths();
            }
        });
    }

    /**
     * Loads a promotion icon as a square of VOUCHER_ICON_WIDTH dp, with the voucher placeholder as
     * its default image.
     */
    private static void loadPromotionIcon(ImageView icon, String promotionIconUrl) {
        IntlImageUrlBinder.newBinder()
                .url(promotionIconUrl)
                .defaultImage(R.drawable.app_placeholder_voucher)
                .width(CommonUtils.dp2Px(VOUCHER_ICON_WIDTH))
                .height(CommonUtils.dp2Px(VOUCHER_ICON_WIDTH))
                .bizId("O2OIntl_mc_list")
                .bind(icon);
    }

    /**
     * A null view is ignored; null or empty text sets GONE so the view takes no space, and other
     * text sets VISIBLE.
     */
    private static void setTextOrHide(TextView textView, String text) {
        if (textView != null) {
            textView.setText(text);
            textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }

    public static RecommendListViewHolder getInstance(Context context, View itemView) {
        RecommendListViewHolder holder = new RecommendListViewHolder(itemView, context);
        return holder;
    }

    public static RecommendListViewHolder getInstance(Context context, ViewGroup parent) {
        // Inflates the row without attaching it to parent, since RecyclerView attaches item views
        // itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.search_result_item, parent, false);
        return getInstance(context, itemView);
    }

    /**
     * Unchecked cast to whatever type the caller assigns to; a wrong type fails with
     * ClassCastException at that assignment.
     */
    public <T extends View> T findViewById(int id) {
        return (T) mRootView.findViewById(id);
    }

    public View getRootView() {
        return mRootView;
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null)
            mOnItemClickListener.onItemClick(mShopInfo, mPosition);
    }

    /**
     * Every field is set on each call, because the holder is reused and would otherwise show the
     * previous shop's values.
     */
    public void refreshData(O2oShopInfo shopInfo, int position) {
        mPosition = position;
        mShopInfo = shopInfo;
        IntlImageUrlBinder.newBinder()
                .url(shopInfo.shopLogoUrl)
                .width(CommonUtils.dp2Px(SHOP_ICON_WIDTH))
                .height(CommonUtils.dp2Px(SHOP_ICON_HEIGHT))
                .defaultImage(R.drawable.app_placeholder_default_small_common)
                .bizId("O2OIntl_mc_list_mc")
                .bind(mShopLogoImageView);

        // Style follows ShopInfo.isYelp on the shop source, and the score goes through the Double
        // overload, which clamps it into 0..5.
        mShopScoreRatingBar.setBarStyle(ShopInfo.isYelp(shopInfo.shopSource) ? ShopScoreRatingBar.Style.Yelp : ShopScoreRatingBar.Style.Normal);
        mShopScoreRatingBar.setScore(Double.valueOf(shopInfo.shopScore));

        // A null count becomes "", then the from-prefix and source are added when a source exists;
        // if both are empty the view is GONE.
        String commentCount = shopInfo.commentCountText;
        if (commentCount == null) {
            commentCount = "";
        }
        if (!TextUtils.isEmpty(shopInfo.shopSource)) {
            commentCount += this.mContext.getString(R.string.from_preffix) + shopInfo.shopSource;
        }
        mCommentCountView.setText(commentCount);
        mCommentCountView.setVisibility(TextUtils.isEmpty(commentCount) ? View.GONE : View.VISIBLE);

        setTextOrHide(mShopNameView, shopInfo.shopName);
        setTextOrHide(mShopLabelView, shopInfo.shopLabel);
        setTextOrHide(mDistanceView, shopInfo.distance);
        setTextOrHide(mDistrictView, shopInfo.shopDistrict);
        if (!TextUtils.isEmpty(shopInfo.averagePrice)) {
            setTextOrHide(mAverageView, shopInfo.averagePrice);
        }else {
            setTextOrHide(mAverageView, null);
        }

        List<O2oPromotion> promotions = shopInfo.promotions;

        // The first promotion fills the discount row and the second the voucher row; later ones
        // are not shown, and with one promotion the voucher row is hidden. Icons are set VISIBLE
        // here because the no-promotion branch hides them on reused holders.
        if (promotions != null && promotions.size() > 0) {
            setTextOrHide(mDiscountTitleView, promotions.get(0).title);
            loadPromotionIcon(mDiscountIconView, promotions.get(0).icon);
            mDiscountIconView.setVisibility(View.VISIBLE);
            mResultDiscountContainer.setVisibility(View.VISIBLE);

            if (promotions.size() > 1) {
                setTextOrHide(mVoucherTitleView, promotions.get(1).title);
                loadPromotionIcon(mVoucherIconView, promotions.get(1).icon);
                mVoucherIconView.setVisibility(View.VISIBLE);
                mResultVoucherContainer.setVisibility(View.VISIBLE);
            } else {
                mResultVoucherContainer.setVisibility(View.GONE);
            }
        } else {
            setTextOrHide(mDiscountTitleView, null);
            setTextOrHide(mVoucherTitleView, null);
            mVoucherIconView.setVisibility(View.GONE);
            mDiscountIconView.setVisibility(View.GONE);
            mResultDiscountContainer.setVisibility(View.GONE);
            mResultVoucherContainer.setVisibility(View.GONE);
        }
        // Runs after every text is set, so the measurements use the new values.
        adjustTextWidths();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(O2oShopInfo shopInfo, int position);
    }
}

/*
 * Fallback card that renders the card's backup JSON as an optional header (a logo or tip icon plus
 * a title) above two side-by-side recommendation components. inflateLayout finds the views and
 * creates the four reusable data holders. bindData fills those holders from "header" and "body"
 * and hands them to the left and right components, and refreshView sets the header's visibility
 * and refreshes both components. The header is shown only when both the constructor flag and the
 * data allow it. The backup-data hash saved at bind time lets isHoldSameData report an unchanged
 * card.
 */
package com.alipay.mobile.socialcardwidget.businesscard.category;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.mobile.socialcardwidget.R;
import com.alipay.mobile.socialcardwidget.base.category.BaseComponentCategory;
import com.alipay.mobile.socialcardwidget.base.category.CategoryPairLayout;
import com.alipay.mobile.socialcardwidget.base.model.component.data.RecommendationComponentData;
import com.alipay.mobile.socialcardwidget.base.model.component.layout.RecommendationLayoutData;
import com.alipay.mobile.socialcardwidget.businesscard.component.RecommendationComponent;
import com.alipay.mobile.socialcardwidget.businesscard.utils.CommonUtil;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.menurouter.BaseMenuRouter;
import com.alipay.mobile.socialcardwidget.service.listener.CardDataChangedListener;
import com.alipay.mobile.socialcardwidget.service.listener.RelationProcessor;

import org.json.JSONObject;

/**
 * 默认模板，可作为默认的保底模板
 *
 */
public class DefaultTemplateCategory extends BaseComponentCategory {

    private RecommendationComponent leftComponent;
    private RecommendationComponent rightComponent;
    private CategoryPairLayout pairLayout;
    private LinearLayout topLayout;
    private ImageView titleImageView;
    private TextView titleTextView;
    private View dividerView;
    private Drawable tipDrawable;

    private boolean hasHeader;
    private boolean allowHeader;
    /**
     * Hash of the backup data at the last bind that had backup JSON. While it is still 0,
     * isHoldSameData always returns false.
     */
    private int backupDataHashCode;
    private String headerLogo;
    private String headerTitle;
    private int logoSize;

    /**
     * Created once in inflateLayout and reused on every bind; bindData overwrites their fields
     * rather than replacing the objects.
     */
    private RecommendationComponentData leftData;
    private RecommendationComponentData rightData;
    private RecommendationLayoutData leftLayoutData;
    private RecommendationLayoutData rightLayoutData;

    public DefaultTemplateCategory(Context context, boolean allowHeaderNotify) {
        super(context);
        allowHeader = allowHeaderNotify;
    }

    /**
     * Writes the five given values into the holder and always clears the subtitle logo. The holder
     * must be non-null, which inflateLayout guarantees.
     */
    private static void fillComponentData(RecommendationComponentData cacheData, String recommendationTopContent,
            String recommendationSubtitle, String recommendationContent, String recommendationImg, String action) {
        cacheData.mRecommendationTopContent = recommendationTopContent;
        cacheData.mRecommendationSubTitleText = recommendationSubtitle;
        cacheData.mRecommendationThirdTitleText = recommendationContent;
        cacheData.mRecommendationSubTitleLogo = "";
        cacheData.mRecommendationImgUrl = recommendationImg;
        cacheData.mRecommendationAction = action;
    }

    private void fillLayoutData(RecommendationLayoutData layoutData, int index) {
        layoutData.mWholePaddingLeftByPx = getResources().getDimensionPixelOffset(R.dimen.recommendation_padding_left);
        layoutData.mWholePaddingTopByPx = getResources().getDimensionPixelOffset(R.dimen.recommendation_padding_top);
        layoutData.mWholePaddingRightByPx = getResources()
                .getDimensionPixelOffset(R.dimen.recommendation_padding_right);
        layoutData.mWholePaddingBottomByPx = getResources().getDimensionPixelOffset(
                R.dimen.recommendation_padding_bottom);
        // The index depends on hasHeader, so this must run after hasHeader is set in bindData.
        // With a header, left gets 2 and right gets 3; without one, they get 1 and 2.
        layoutData.mLayoutIndex = (shouldShowHeader() ? 2 : 1) + index;
    }

    private boolean shouldShowHeader() {
        return allowHeader && hasHeader;
    }

    @Override
    protected void bindData(BaseCard data, BaseMenuRouter router, CardDataChangedListener onCardDataChangedListener,
            RelationProcessor processor) {
        JSONObject dataLc = data.getBackupDataJsonObj();
        if (dataLc != null) {
            // has() is true even when "header" is not an object. In that case, and when "header"
            // lacks keys that were set before, headerLogo and headerTitle keep their earlier
            // values.
            hasHeader = dataLc.has("header");
            if (hasHeader) {
                JSONObject headerJC = dataLc.optJSONObject("header");
                if (headerJC != null) {
                    headerLogo = headerJC.optString("logo");
                    headerTitle = headerJC.optString("topTitle");
                }
            }
            // Without a body, neither component is rebound and both keep their previous data, but
            // the hash below is still updated.
            JSONObject bodyJC = dataLc.optJSONObject("body");
            if (bodyJC != null) {
                fillComponentData(leftData, bodyJC.optString("leftTitle"), bodyJC.optString("leftSubTitle"),
                        bodyJC.optString("leftThirdTitle"), bodyJC.optString("leftImg"), bodyJC.optString("leftAction"));
                fillComponentData(rightData, bodyJC.optString("rightTitle"), bodyJC.optString("rightSubTitle"),
                        bodyJC.optString("rightThirdTitle"), bodyJC.optString("rightImg"),
                        bodyJC.optString("rightAction"));
                fillLayoutData(leftLayoutData, 0);
                fillLayoutData(rightLayoutData, 1);
                leftComponent.onBindData(mCardData, leftData, leftLayoutData, this);
                rightComponent.onBindData(mCardData, rightData, rightLayoutData, this);
            }
            // The hash is recorded only when backup JSON exists, so a card without it leaves the
            // earlier hash in place.
            backupDataHashCode = data.getBackupDataHashCode();
        }
    }

    @Override
    protected void forceRefreshView() {
        leftComponent.onForceRefreshView();
        rightComponent.onForceRefreshView();
    }

    @Override
    protected void inflateLayout(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.card_default_template, this);
        pairLayout = (CategoryPairLayout) findViewById(R.id.default_template_pair_layout);
        pairLayout.setFrameColor(getResources().getColor(R.color.category_divider_color));
        leftComponent = (RecommendationComponent) findViewById(R.id.left_component);
        rightComponent = (RecommendationComponent) findViewById(R.id.right_component);

        topLayout = (LinearLayout) findViewById(R.id.default_template_top_layout);
        titleImageView = (ImageView) findViewById(R.id.simple_top_bar_title_image);
        titleTextView = (TextView) findViewById(R.id.simple_top_bar_title_text);
        dividerView = findViewById(R.id.default_template_divider);
        ViewGroup.LayoutParams dividerParams = dividerView.getLayoutParams();
        // The divider height is set in code from the dimension and overrides whatever the layout
        // declares.
        dividerParams.height = CommonUtil.antuiGetDimen(getContext(),R.dimen.card_divider_height_normal);
        dividerView.setLayoutParams(dividerParams);

        tipDrawable = getResources().getDrawable(R.drawable.ic_simple_top_bar_blue_tip);
        // setCompoundDrawables draws nothing for a drawable with no bounds, so the intrinsic
        // bounds are set once here.
        tipDrawable.setBounds(0, 0, tipDrawable.getIntrinsicWidth(), tipDrawable.getIntrinsicHeight());
        logoSize = getResources().getDimensionPixelOffset(R.dimen.top_bar_logo_size);
        leftData = new RecommendationComponentData();
        rightData = new RecommendationComponentData();
        leftLayoutData = new RecommendationLayoutData();
        rightLayoutData = new RecommendationLayoutData();
    }

    @Override
    public boolean isHoldSameData(BaseCard card) {
        boolean holdSameData = false;
        // Returns true only when a hash is recorded, both card states match, no image has failed,
        // and both the incoming card and the current card carry the recorded hash. A pending
        // failed-image flag is cleared, and this one check returns false.
        if (null != mCardData && null != card && 0 != backupDataHashCode) {
            if (mCardData.state == card.state) {
                if (getHasFailImg()) {
                    setHasFailImg(false);
                } else {
                    holdSameData = backupDataHashCode == card.getBackupDataHashCode()
                            && backupDataHashCode == mCardData.getBackupDataHashCode();
                }
            }
        }
        return holdSameData;
    }

    @Override
    protected void refreshView() {
        // The pair layout gets a 1 px divider and 1 px top padding on every refresh, independent
        // of the data.
        pairLayout.setDividerWidth(1);
        pairLayout.setPadding(0, 1, 0, 0);

        if (!shouldShowHeader()) {
            dividerView.setVisibility(GONE);
            topLayout.setVisibility(GONE);
        } else {
            dividerView.setVisibility(VISIBLE);
            topLayout.setVisibility(VISIBLE);
            // A logo URL shows the image view and removes the tip icon. Without one, the image
            // view is hidden and the tip drawable sits left of the title text.
            if (!TextUtils.isEmpty(headerLogo)) {
                titleImageView.setVisibility(VISIBLE);
                titleTextView.setCompoundDrawables(null, null, null, null);
                DisplayImageOptions options = new DisplayImageOptions.Builder().width(logoSize).height(logoSize)
                        .showImageOnLoading(mDefaultLoadDrawable).build();
                loadImage(headerLogo, titleImageView, options, mImgCallback, "AlipayHome");
            } else {
                titleImageView.setVisibility(GONE);
                titleTextView.setCompoundDrawables(tipDrawable, null, null, null);
            }
            titleTextView.setText(headerTitle);
        }
        // The components are refreshed even when the body was missing, so they redraw their
        // previous data.
        leftComponent.onRefreshView();
        rightComponent.onRefreshView();
    }
}

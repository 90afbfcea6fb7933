/*
 * Renders a recommendation row: a top line, a subtitle with an optional logo, an optional third
 * line and an optional image, and the whole view is tappable when an action exists. onBindData
 * stores the card, data, layout and image proxy. onRefreshView shows or hides each part depending
 * on whether its string is empty, loads images through the proxy, then applies padding. A tap
 * first stores the string from SocialLogUtil.getComponentSpmString on the card under
 * processed-data key 102, then routes to the action through BaseCardRouter. Subclasses change the
 * layout and image sizes in onInflate and can override applyPadding.
 */
package com.alipay.mobile.socialcardwidget.businesscard.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.mobile.socialcardwidget.R;
import com.alipay.mobile.socialcardwidget.base.component.BaseRelativeComponentView;
import com.alipay.mobile.socialcardwidget.base.component.IBaseComponent;
import com.alipay.mobile.socialcardwidget.base.model.component.data.ComponentData;
import com.alipay.mobile.socialcardwidget.base.model.component.data.RecommendationComponentData;
import com.alipay.mobile.socialcardwidget.base.model.component.layout.ComponentLayoutData;
import com.alipay.mobile.socialcardwidget.base.model.component.layout.RecommendationLayoutData;
import com.alipay.mobile.socialcardwidget.base.view.IBaseViewMsg;
import com.alipay.mobile.socialcardwidget.businesscard.utils.CommonUtil;
import com.alipay.mobile.socialcardwidget.cardrouter.BaseCardRouter;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.utils.SocialLogUtil;

public class RecommendationComponent extends BaseRelativeComponentView implements View.OnClickListener, IBaseViewMsg {

    public TextView topContentView;
    public TextView subTitleView;
    public ImageView subTitleLogoView;
    public TextView thirdTitleView;
    public ImageView imageView;
    /**
     * Pixel size passed to the image loader for the main image, set in onInflate, which subclasses
     * replace.
     */
    protected int imageWidth;
    protected int imageHeight;
    protected RecommendationComponentData componentData;
    protected RecommendationLayoutData layoutData;
    /**
     * Logo height and maximum width, read when the logo options are first built.
     */
    protected int subTitleLogoHeight;
    protected int subTitleLogoMaxWidth;
    /**
     * Built on first use and cached for the life of the view.
     */
    private DisplayImageOptions subTitleLogoOptions;

    public RecommendationComponent(Context context) {
        super(context);
    }

    public RecommendationComponent(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Sizes come from fields set in onInflate, so this must first run after inflation. Once
     * cached, later changes to those fields are not picked up.
     */
    private DisplayImageOptions getSubTitleLogoOptions() {
        if (this.subTitleLogoOptions == null) {
            // A default drawable is shown while the logo loads.
            this.subTitleLogoOptions = new DisplayImageOptions.Builder().width(this.subTitleLogoMaxWidth).height(this.subTitleLogoHeight).setNullDefaultDrawable(false).showImageOnLoading(getResources().getDrawable(R.drawable.recommendation_subtitle_logo_default)).build();
        }
        return this.subTitleLogoOptions;
    }

    /**
     * Sets only left and right padding and zeroes top and bottom. When no layout is bound, the
     * view keeps whatever padding it had.
     */
    protected void applyPadding() {
        if (this.layoutData != null) {
            setPadding(this.layoutData.mWholePaddingLeftByPx, 0, this.layoutData.mWholePaddingRightByPx, 0);
        }
    }

    @Override
    public int event(int i) {
        return 0;
    }

    @Override
    public String getAction() {
        return this.componentData != null ? this.componentData.mRecommendationAction : "";
    }

    @Override
    public void onBindData(BaseCard baseCard, ComponentData componentData, ComponentLayoutData componentLayoutData, IBaseComponent.ImageDownloadProxy imageDownloadProxy) {
        this.mCardData = baseCard;
        this.componentData = (RecommendationComponentData) componentData;
        this.layoutData = (RecommendationLayoutData) componentLayoutData;
        this.mImageDownloadProxy = imageDownloadProxy;
    }

    @Override
    public void onClick(View view) {
        if (this.componentData != null) {
            // The log string is put on the card before the jump, so it is already there when
            // routing starts.
            this.mCardData.putProcessedData(102, SocialLogUtil.getComponentSpmString(this.mCardData, this.layoutData.mLayoutIndex));
            BaseCardRouter.jump(this.mCardData, this.componentData.mRecommendationAction);
        }
    }

    @Override
    public void onForceRefreshView() {
    }

    @Override
    public void onInflate(Context context) {
        inflate(context, R.layout.layout_recommendation_component, this);
        this.topContentView = (TextView) findViewById(R.id.recommendation_top_content);
        this.subTitleView = (TextView) findViewById(R.id.recommendation_sub_title);
        this.subTitleLogoView = (ImageView) findViewById(R.id.recommendation_sub_title_logo);
        this.thirdTitleView = (TextView) findViewById(R.id.recommendation_third_title);
        this.imageView = (ImageView) findViewById(R.id.recommendation_image);
        this.imageWidth = CommonUtil.antuiGetDimen(context, R.dimen.recommendation_img_width_default);
        this.imageHeight = CommonUtil.antuiGetDimen(context, R.dimen.recommendation_img_height_default);
        this.subTitleLogoHeight = CommonUtil.antuiGetDimen(context, R.dimen.recommendation_sub_title_logo_height);
        this.subTitleLogoMaxWidth = CommonUtil.antuiGetDimen(context, R.dimen.recommendation_sub_title_logo_max_width);
    }

    @Override
    public void onRefreshView() {
        if (this.componentData != null) {
            if (TextUtils.isEmpty(this.componentData.mRecommendationTopContent)) {
                this.topContentView.setVisibility(View.GONE);
            } else {
                this.topContentView.setVisibility(View.VISIBLE);
                this.topContentView.setText(this.componentData.mRecommendationTopContent);
            }
            if (TextUtils.isEmpty(this.componentData.mRecommendationSubTitleText)) {
                this.subTitleView.setVisibility(View.GONE);
            } else {
                this.subTitleView.setVisibility(View.VISIBLE);
                this.subTitleView.setText(this.componentData.mRecommendationSubTitleText);
            }
            // The top line's padding depends on whether a third line follows: 1.3 dp top and 2 dp
            // bottom without it, 2 dp and 3 dp with it.
            if (TextUtils.isEmpty(this.componentData.mRecommendationThirdTitleText)) {
                this.topContentView.setPadding(0, CommonUtil.antuiDip2px(this.mContext, 1.3f), 0, CommonUtil.antuiDip2px(this.mContext, 2.0f));
                this.thirdTitleView.setVisibility(View.GONE);
            } else {
                this.topContentView.setPadding(0, CommonUtil.antuiDip2px(this.mContext, 2.0f), 0, CommonUtil.antuiDip2px(this.mContext, 3.0f));
                this.thirdTitleView.setVisibility(View.VISIBLE);
                this.thirdTitleView.setText(this.componentData.mRecommendationThirdTitleText);
            }
            if (TextUtils.isEmpty(this.componentData.mRecommendationSubTitleLogo)) {
                this.subTitleLogoView.setVisibility(View.GONE);
            } else {
                this.subTitleLogoView.setVisibility(View.VISIBLE);
                // Without a bound proxy the logo view is still made visible, but nothing is loaded
                // into it.
                if (this.mImageDownloadProxy != null) {
                    this.mImageDownloadProxy.loadComponentImage(this.subTitleLogoView, getSubTitleLogoOptions(), this.componentData.mRecommendationSubTitleLogo);
                }
            }
            if (TextUtils.isEmpty(this.componentData.mRecommendationImgUrl)) {
                this.imageView.setVisibility(View.GONE);
            } else {
                this.imageView.setVisibility(View.VISIBLE);
                if (this.mImageDownloadProxy != null) {
                    // The main image is requested at the fixed size set in onInflate, whatever its
                    // source size.
                    this.mImageDownloadProxy.loadComponentImage(this.imageView, this.imageWidth, this.imageHeight, this.componentData.mRecommendationImgUrl);
                }
            }
            // The listener is cleared when the action is empty, so a view rebound to data without
            // an action stops handling taps.
            if (!TextUtils.isEmpty(this.componentData.mRecommendationAction)) {
                setOnClickListener(this);
            } else {
                setOnClickListener(null);
            }
        }
        // Runs last and also when no data is bound, so a subclass override of applyPadding always
        // takes effect.
        applyPadding();
    }
}

/*
 * Shows a horizontal service row with an image, a coloured label, a title and a subtitle with a
 * small logo and a tail text, and routes to the bound action on tap. The click listener and the
 * image sizes are set in onInflate; the child views are looked up in onFinishInflate, which
 * Android calls after XML inflation. onBindData stores the inputs, and onRefreshView renders them.
 */
package com.alipay.mobile.socialcardwidget.businesscard.component;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.socialcardwidget.R;
import com.alipay.mobile.socialcardwidget.base.component.BaseLinearComponentView;
import com.alipay.mobile.socialcardwidget.base.component.IBaseComponent;
import com.alipay.mobile.socialcardwidget.base.model.component.data.ComponentData;
import com.alipay.mobile.socialcardwidget.base.model.component.data.LifeServeComponentData;
import com.alipay.mobile.socialcardwidget.base.model.component.layout.ComponentLayoutData;
import com.alipay.mobile.socialcardwidget.businesscard.utils.CommonUtil;
import com.alipay.mobile.socialcardwidget.cardrouter.BaseCardRouter;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.utils.SocialLogUtil;

/**
 * 生活服务组件
 */
public class LifeServeComponent extends BaseLinearComponentView implements View.OnClickListener {
    private ImageView componentImage;
    private TextView titleLabelView;
    private TextView titleView;
    private ImageView subTitleLogoView;
    private TextView subTitleView;
    private TextView subTitleTailView;
    /**
     * Pixel sizes read from dimension resources in onInflate. Images load at these fixed sizes,
     * not at measured view sizes.
     */
    private int subLogoWidth;
    private int subLogoHeight;
    private int imageWidth;
    private int imageHeight;

    private LifeServeComponentData componentData;
    private ComponentLayoutData layoutData;

    /**
     * Created on the first refresh that has label text, then reused; only its paint colour changes
     * between refreshes.
     */
    private ShapeDrawable labelBackground;

    public LifeServeComponent(Context context) {
        this(context, null);
    }

    public LifeServeComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onInflate(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        // The listener is always attached, so taps before binding reach onClick, which ignores
        // them while componentData is null.
        setOnClickListener(this);
        // The main image is square, with width and height taken from the same dimension; the
        // sub-logo is also square.
        imageWidth = imageHeight = getResources().getDimensionPixelOffset(R.dimen.component_tmall_pay_img_size);
        subLogoWidth = subLogoHeight = getResources().getDimensionPixelOffset(R.dimen.component_life_serve_sub_logo_size);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        componentImage = (ImageView) findViewById(R.id.life_serve_component_image);
        titleLabelView = (TextView) findViewById(R.id.life_serve_component_title_label);
        titleView = (TextView) findViewById(R.id.life_serve_component_title);
        subTitleLogoView = (ImageView) findViewById(R.id.life_serve_component_sub_title_logo);
        subTitleView = (TextView) findViewById(R.id.life_serve_component_sub_title);
        subTitleTailView = (TextView) findViewById(R.id.life_serve_component_sub_title_tail);
    }

    @Override
    public void onBindData(BaseCard cardData, ComponentData componentData, ComponentLayoutData layoutData,
                           IBaseComponent.ImageDownloadProxy imageDownloadProxy) {
        this.mCardData = cardData;
        // Throws ClassCastException if the data is not a LifeServeComponentData. Layout data is
        // kept as the base type because onClick needs only its layout index.
        this.componentData = (LifeServeComponentData) componentData;
        this.layoutData = layoutData;
        this.mImageDownloadProxy = imageDownloadProxy;

    }

    @Override
    public void onRefreshView() {
        if (this.componentData != null) {
            refreshTextView(titleView, componentData.mTitle);
            refreshTextView(subTitleView, componentData.mSubTitle);
            refreshTextView(subTitleTailView, componentData.mThirdTitle);
            refreshTextView(titleView, componentData.mTitle);

            if (TextUtils.isEmpty(this.componentData.mImage)) {
                componentImage.setVisibility(GONE);
            } else {
                // The view is made visible even without a proxy, in which case nothing is loaded
                // into it here.
                componentImage.setVisibility(VISIBLE);
                if (mImageDownloadProxy != null) {
                    mImageDownloadProxy.loadComponentImage(componentImage, imageWidth, imageHeight, this.componentData.mImage);
                }
            }


            if (TextUtils.isEmpty(this.componentData.mSubTitleLogo)){
                subTitleLogoView.setVisibility(GONE);
            }else {
                subTitleLogoView.setVisibility(VISIBLE);
                if (mImageDownloadProxy != null) {
                    mImageDownloadProxy.loadComponentImage(subTitleLogoView, subLogoWidth, subLogoHeight, this.componentData.mSubTitleLogo);
                }
            }

            if (TextUtils.isEmpty(this.componentData.mLabelText)) {
                titleLabelView.setVisibility(GONE);
            } else {
                if (labelBackground == null) {
                    float radius = CommonUtil.dip2px(getContext(), 1.5f);

                    // RoundRectShape takes an x and y radius for each of the four corners, so
                    // eight equal values give all corners the same 1.5dp rounding.
                    float[] outerRadii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
                    RoundRectShape r = new RoundRectShape(outerRadii, null, null);
                    labelBackground = new ShapeDrawable(r);
                    labelBackground.getPaint().setStyle(Paint.Style.FILL);
                }
                // An unparseable or missing colour falls back to the orange label resource colour;
                // setting the colour on every refresh keeps the shared drawable in step with the
                // current data.
                labelBackground.getPaint().setColor(CommonUtil.parseColor(this.componentData.mLabelColor,
                        getResources().getColor(R.color.label_bg_orange)));

                titleLabelView.setVisibility(VISIBLE);
                titleLabelView.setText(this.componentData.mLabelText);
                titleLabelView.setBackground(labelBackground);
            }
        }
    }

    @Override
    public void onForceRefreshView() {

    }

    @Override
    public void onClick(View view) {
        if (componentData != null) {
            if (layoutData != null) {
                // Stores the SPM string for this component's layout index on the card under key
                // 102, before routing.
                mCardData.putProcessedData(102,
                        SocialLogUtil.getComponentSpmString(mCardData, layoutData.mLayoutIndex));
            }
            BaseCardRouter.jump(mCardData, componentData.mAction);
        }
    }
}

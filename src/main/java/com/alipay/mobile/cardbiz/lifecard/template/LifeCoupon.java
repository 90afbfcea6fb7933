/*
 * Renders a coupon-style life card. bindData reads a header title, two description lines, a logo
 * URL and an option-icon URL from the card's template JSON, and refreshView puts them into the
 * views that inflateLayout looked up. Each text and the option icon are shown only when their
 * value is non-empty and hidden otherwise. The logo instead falls back to the default drawable.
 * The description's original top margin is cached in a field so it can be removed and later
 * restored across rebinds.
 */
package com.alipay.mobile.cardbiz.lifecard.template;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.CutScaleType;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.mobile.antui.basic.AUCircleImageView;
import com.alipay.mobile.cardbiz.R;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialcardwidget.base.view.BaseCardView;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.menurouter.BaseMenuRouter;
import com.alipay.mobile.socialcardwidget.richtext.RichTextManager;
import com.alipay.mobile.socialcardwidget.service.listener.CardDataChangedListener;
import com.alipay.mobile.socialcardwidget.service.listener.RelationProcessor;

import org.json.JSONObject;

public class LifeCoupon extends BaseCardView{
    private RelativeLayout welcomeContainer;
    private TextView welcomeText;
    private AUCircleImageView logoView;
    private TextView titleText;
    private TextView descriptionText;
    private ImageView optionImage;

    private String logoUrl;
    private String optIconUrl;

    private String desc1;
    private String desc2;
    private String headTitle;
    private String actionUrl;
    /**
     * Original top margin of the description view, captured from its layout params the first time
     * desc1 is blank; null until then. Example: a layout margin of 8px is saved here on a
     * blank-title bind and the margin is set to 0. A later bind with desc1 present puts the 8px
     * back.
     */
    private Integer descTopMargin;

    public LifeCoupon(Context context) {
        super(context);
    }

    @Override
    protected void bindData(BaseCard baseCard, BaseMenuRouter baseMenuRouter, CardDataChangedListener cardDataChangedListener, RelationProcessor relationProcessor) {
        JSONObject templateDataJson = baseCard.getTemplateDataJsonObj();
        // The five display fields are only read for the lifeCard template id. optString gives an
        // empty string for a missing key, which refreshView treats as absent.
        if ("lifeCard".equals(baseCard.templateId)) {
            desc1 = templateDataJson.optString("desc1");
            desc2 = templateDataJson.optString("desc2");
            headTitle = templateDataJson.optString("headTitle");
            logoUrl = templateDataJson.optString("logo");
            optIconUrl = templateDataJson.optString("optIcon");
        }

        //invisible data
        actionUrl = templateDataJson.optString("action");
        // The action is read for every template id and handed to the base class as the tap target
        // for the whole card; it is not shown in any view.
        setWholeAction(actionUrl);
    }

    @Override
    protected void inflateLayout(Context context) {
        // The six views are found once here and reused by every refreshView.
        inflate(context, R.layout.card_coupon, this);

        welcomeContainer = (RelativeLayout) findViewById(R.id.coupon_welcome_container);
        welcomeText = (TextView) findViewById(R.id.coupon_welcome_text);
        logoView = (AUCircleImageView) findViewById(R.id.coupon_merchant_logo);
        titleText = (TextView) findViewById(R.id.coupon_title_text);
        descriptionText = (TextView) findViewById(R.id.coupon_description_text);
        optionImage = (ImageView) findViewById(R.id.coupon_option_image);

        setDefaultBackgroundSelector(mContext,this);
    }

    @Override
    protected void refreshView() {
        if(!TextUtils.isEmpty(headTitle)){
            welcomeContainer.setVisibility(View.VISIBLE);
            welcomeText.setText(headTitle);
        }else{
            welcomeContainer.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(desc1)){
            titleText.setVisibility(View.VISIBLE);
            RichTextManager.getInstance().setText(titleText, desc1);
            // With a title present, the cached margin is restored; if none has been cached yet,
            // the layout's own margin is left as it is.
            if(descriptionText != null && descTopMargin != null){
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) descriptionText.getLayoutParams();
                layoutParams.topMargin = descTopMargin;
                descriptionText.setLayoutParams(layoutParams);
            }
        }else{
            if(descriptionText != null){
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) descriptionText.getLayoutParams();
                // Only the first blank-title bind captures the margin. Later ones skip this, so
                // the cached value is never overwritten with the 0 set below.
                if(descTopMargin == null){
                    descTopMargin = layoutParams.topMargin;
                }
                // A zero margin lets the description take the title's place at the top of the text
                // block.
                layoutParams.topMargin = 0;
                descriptionText.setLayoutParams(layoutParams);
            }
            titleText.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(desc2)){
            descriptionText.setVisibility(View.VISIBLE);
            RichTextManager.getInstance().setText(descriptionText, desc2);
        }else{
            descriptionText.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(logoUrl)){
            // The logo is decoded at the square life_coupon_logo_size and smart-cropped, with a
            // top-centred region crop as the second choice. The default drawable shows while it
            // loads.
            DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                    .width(getResources().getDimensionPixelSize(R.dimen.life_coupon_logo_size))
                    .height(getResources().getDimensionPixelSize(R.dimen.life_coupon_logo_size))
                    .showImageOnLoading(mDefaultLoadDrawable)
                    .imageScaleType(CutScaleType.SMART_CROP)
                    .setSecondaryCutScaleType(CutScaleType.REGION_CROP_CENTER_TOP)
                    .build();
            loadImage(logoUrl,logoView,displayImageOptions,mImgCallback, MultiCleanTag.ID_ICON);
        }else {
            // Nothing is loaded here, so the logo view shows the default image.
            LogCatUtil.debug("LifeCardView","mLogo is empty, use default logo");
            logoView.setImageDrawable(mDefaultLoadDrawable);
        }

        // Unlike the logo, a missing option icon hides its view instead of showing a placeholder.
        if(!TextUtils.isEmpty(optIconUrl)){
            optionImage.setVisibility(View.VISIBLE);
            DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                    .width(getResources().getDimensionPixelSize(R.dimen.life_coupon_opt_icon_size))
                    .height(getResources().getDimensionPixelSize(R.dimen.life_coupon_opt_icon_size))
                    .showImageOnLoading(mDefaultLoadDrawable)
                    .build();
            loadImage(optIconUrl,optionImage,displayImageOptions,mImgCallback, MultiCleanTag.ID_ICON);
        }else {
            LogCatUtil.debug("LifeCardView","optIcon is empty, use default image");
            optionImage.setVisibility(View.GONE);
        }
    }
}

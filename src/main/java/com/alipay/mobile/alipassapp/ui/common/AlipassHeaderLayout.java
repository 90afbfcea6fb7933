/*
 * A frame layout that inflates the sub_alipass_header layout and exposes its child views as public
 * final fields, so callers can style or hide them directly. bindData fills the logo, the two logo
 * texts and the bottom text from an AliPassBaseInfo. The top and bottom layouts and the status
 * image are left for callers to set. resolveColor turns a color resource id into a color value.
 */
package com.alipay.mobile.alipassapp.ui.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.biz.helper.AlipassHelper;
import com.alipay.mobile.alipassapp.biz.model.AlipassInfo.AliPassBaseInfo;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.antui.basic.AUFrameLayout;
import com.alipay.mobile.antui.basic.AUImageView;
import com.alipay.mobile.antui.basic.AURelativeLayout;
import com.alipay.mobile.antui.basic.AUTextView;

/**
 * Alipass Header View 
 */
public class AlipassHeaderLayout extends AUFrameLayout {

    /**
     * refs to view of top layout
     */
    public final AURelativeLayout topLayout;

    /**
     * refs to view of logo image
     */
    public final AUImageView      logoImage;

    /**
     * refs to view of logo text
     */
    public final AUTextView       logoText;

    /**
     * refs to second logo text
     */
    public final AUTextView      secondLogoText;

    /**
     * refs to view of bottom layout
     */
    public final AURelativeLayout bottomLayout;

    /**
     * refs to view of bottom text
     */
    public final AUTextView       bottomText;

    /**
     * refs to status image
     */
    public final AUImageView      statusImage;

    private final View            rootView;

    public AlipassHeaderLayout(Context context) {
        this(context, null);
    }

    public AlipassHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // No parent is given to the inflater, so the root's own layout_ attributes are ignored.
        // addView then attaches it with this layout's default params.
        rootView = LayoutInflater.from(context).inflate(R.layout.sub_alipass_header, null);
        addView(rootView);
        // Each id must exist in the layout with the cast type; otherwise the lookup yields null or
        // a ClassCastException.
        logoImage = (AUImageView) rootView.findViewById(R.id.iv_logo);
        logoText = (AUTextView) rootView.findViewById(R.id.tv_logotext);
        secondLogoText = (AUTextView) rootView.findViewById(R.id.tv_second_logotext);
        bottomText = (AUTextView) rootView.findViewById(R.id.header_bottom_tv);
        statusImage = (AUImageView) rootView.findViewById(R.id.header_status_iv);
        topLayout = (AURelativeLayout) rootView.findViewById(R.id.header_top_layout);
        bottomLayout = (AURelativeLayout) rootView.findViewById(R.id.header_bottom_layout);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.alipass);
        a.recycle();
    }

    /**
     * A pass of the list: its logo, its logo texts (an empty one hidden) and its discount below.
     */
    public final void bindData(AliPassBaseInfo info) {
        // Clearing the image first keeps a reused header from showing the previous pass's logo,
        // both while the new one loads and when this pass has no logo.
        logoImage.setImageBitmap(null);
        if (info.getDisplayInfo() != null && info.getDisplayInfo().getLogo() != null) {
            // Loads the logo asynchronously, with default_logo as the fallback image.
            AlipassHelper.loadImage3(getContext(), logoImage, info.getDisplayInfo().getLogo(), R.drawable.default_logo, 140);
        }
        logoText.setText(info.getLogoText());
        logoText.setVisibility(StringUtils.isEmpty(info.getLogoText()) ? View.GONE : View.VISIBLE);
        secondLogoText.setText(info.getSecondLogoText());
        secondLogoText.setVisibility(StringUtils.isEmpty(info.getSecondLogoText()) ? View.GONE : View.VISIBLE);
        // Unlike the logo texts, the bottom text is never hidden, even when the discount text is
        // empty.
        bottomText.setText(info.getDiscountContent());
    }

    /**
     * The argument is a color resource id, not a color; for example, R.color.x resolves to its
     * ARGB value.
     */
    public final int resolveColor(int color) {
        return getResources().getColor(color);
    }
}

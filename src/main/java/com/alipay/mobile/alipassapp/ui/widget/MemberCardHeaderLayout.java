/*
 * A card header that inflates one sub-layout and keeps references to its logo, texts, add button
 * and invalid marker. bindCard first resets every text and hides the button and the marker. It
 * then fills in the name, a type label chosen from the template key and the benefits line, and
 * dims the texts for expired or used cards. The two bindData overloads feed it either from an
 * owned pass, through bindCard, or from an obtainable card, which sets the texts directly and
 * wires the add button to a MemberCardHeaderClickListener.
 */
package com.alipay.mobile.alipassapp.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.biz.helper.AlipassHelper;
import com.alipay.mobile.alipassapp.biz.model.AlipassInfo.AliPassBaseInfo;
import com.alipay.mobile.alipassapp.biz.model.MemberCardObtainableInfo;
import com.alipay.mobile.alipassapp.ui.ShopListAdapter;
import com.alipay.mobile.antui.basic.AUButton;
import com.alipay.mobile.antui.basic.AUImageView;
import com.alipay.mobile.antui.basic.AULinearLayout;
import com.alipay.mobile.antui.basic.AURelativeLayout;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.common.utils.StringUtils;

/**
 * 会员卡Header布局
 */
public class MemberCardHeaderLayout extends AULinearLayout {
    public final AURelativeLayout topLayout;
    public final AUImageView logoImage;
    private final AUTextView logoText;
    private final AUTextView cardTypeText;
    public final AURelativeLayout bottomLayout;
    private final AUTextView benefitsText;
    public final AUButton addCardButton;
    public final AUImageView invalidImage;
    private int disabledTextColor = Color.parseColor("#57ffffff");

    public MemberCardHeaderLayout(Context context) {
        this(context, null);
    }

    public MemberCardHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated without a parent, so the sub-layout's root does not get its XML layout params;
        // it is added with this layout's default params.
        View flipEntry = LayoutInflater.from(getContext()).inflate(R.layout.sub_membercard_header, null);
        addView(flipEntry);
        topLayout = (AURelativeLayout) flipEntry.findViewById(R.id.header_top_layout);
        logoImage = (AUImageView) flipEntry.findViewById(R.id.iv_logo);
        logoText = (AUTextView) flipEntry.findViewById(R.id.tv_logotext);
        cardTypeText = (AUTextView) flipEntry.findViewById(R.id.tv_cardtypetext);
        bottomLayout = (AURelativeLayout) flipEntry.findViewById(R.id.header_bottom_layout);
        benefitsText = (AUTextView) flipEntry.findViewById(R.id.tv_benefits);
        addCardButton = (AUButton) flipEntry.findViewById(R.id.btn_add_card);
        invalidImage = (AUImageView) flipEntry.findViewById(R.id.iv_membercard_invalid);
    }

    public final void bindCard(String cardName, String tpl, String updateDetail, String cardStatus) {
        // Clearing first matters when the view is reused: a null or empty argument would otherwise
        // leave the previous card's text showing.
        logoText.setText("");
        cardTypeText.setText("");
        benefitsText.setText("");
        addCardButton.setVisibility(View.GONE);
        invalidImage.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(cardName)) {
            logoText.setText(cardName);
        }
        // Any template other than these two keys leaves the type text empty.
        if (!StringUtils.isEmpty(tpl)) {
            if ("memberCard".equals(tpl)) {
                cardTypeText.setText(R.string.member_card);
            } else if ("mFundCard".equals(tpl)) {
                cardTypeText.setText(R.string.fund_card);
            }
        }

        // A null or empty detail falls back to the go-to-detail string.
        if (StringUtils.isEmpty(updateDetail)) {
            benefitsText.setText(getResources().getString(R.string.alipass_goto_detail));
        } else {
            benefitsText.setText(updateDetail);
        }

        // Matched without regard to case, so EXPIRED or Used also dim the texts; any other status,
        // including null, sets both texts to white.
        if (cardStatus != null && (StringUtils.equalsIgnoreCase(cardStatus, "expired")
                || StringUtils.equalsIgnoreCase(cardStatus, "used"))) {
            logoText.setTextColor(disabledTextColor);
            cardTypeText.setTextColor(disabledTextColor);
        } else {
            logoText.setTextColor(Color.WHITE);
            cardTypeText.setTextColor(Color.WHITE);
        }

    }

    /** A member card pass of the list: its logo, name, template type, benefits and status. */
    public final void bindData(AliPassBaseInfo info) {
        if (info.getDisplayInfo() != null) {
            AlipassHelper.loadImage3(getContext(), logoImage, info.getDisplayInfo().getLogo(), R.drawable.default_logo, 140);
        }
        // The pass's type serves as the template key, and its discount content becomes the
        // benefits line.
        bindCard(info.getLogoText(), info.getType(), info.getDiscountContent(), info.getStatus());
    }

    /**
     * A card the user can still get: its logo and texts; the add button (its visibility is the
     * row's to set) goes to the card's listener.
     */
    public final void bindData(MemberCardObtainableInfo info, ShopListAdapter.LoadStateListener2 listener) {
        AlipassHelper.loadImage3(getContext(), logoImage, info.logo, R.drawable.default_logo, 140);
        // Null texts become empty strings, so values from an earlier binding are cleared.
        logoText.setText(info.logoText == null ? "" : info.logoText);
        cardTypeText.setText(info.secondLogoText == null ? "" : info.secondLogoText);
        invalidImage.setVisibility(View.GONE);
        // A new listener is made on each bind, so the button acts on the card bound last.
        addCardButton.setOnClickListener(new MemberCardHeaderClickListener(this, listener, info));
    }

    public AUButton getBtnAddCard() {
        return addCardButton;
    }
}

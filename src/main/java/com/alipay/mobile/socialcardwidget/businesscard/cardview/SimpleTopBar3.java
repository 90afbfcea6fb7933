/*
 * Shows a card header with an optional icon, a rich-text title and an optional right-hand footer
 * link with an arrow. bindData resets all fields and reads icon, title and optional icon size from
 * the header object, plus footer title and action from footerArea. It attaches the click listener
 * only when an action exists. refreshView hides each part whose string is empty and sizes the icon
 * before loading it. A tap first offers the action to mEventListener and, when the listener does
 * not consume it, records an spm string on the card and jumps through BaseCardRouter.
 */
package com.alipay.mobile.socialcardwidget.businesscard.cardview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.mobile.socialcardwidget.R;
import com.alipay.mobile.socialcardwidget.base.view.BaseCardView;
import com.alipay.mobile.socialcardwidget.base.view.IBaseViewMsg;
import com.alipay.mobile.socialcardwidget.businesscard.utils.CommonUtil;
import com.alipay.mobile.socialcardwidget.cardrouter.BaseCardRouter;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.menurouter.BaseMenuRouter;
import com.alipay.mobile.socialcardwidget.richtext.RichTextManager;
import com.alipay.mobile.socialcardwidget.service.listener.CardDataChangedListener;
import com.alipay.mobile.socialcardwidget.service.listener.RelationProcessor;
import com.alipay.mobile.socialcardwidget.utils.SocialLogUtil;

import org.json.JSONObject;

public class SimpleTopBar3 extends BaseCardView implements IBaseViewMsg {
    private ImageView titleImage;
    private TextView titleText;
    private TextView rightText;
    private String icon;
    private String topTitle;
    private String footerTitle;
    private Drawable arrowDrawable;
    private String footerAction;
    private int logoWidth, logoHeight;


    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // A listener that returns true from onWholeEventTrigger takes over the click;
            // otherwise the spm string for component 1 is stored in processed-data slot 102 before
            // the jump.
            if(mEventListener==null || (!mEventListener.onWholeEventTrigger(mCardData, footerAction))) {

                mCardData.putProcessedData(102, SocialLogUtil.getComponentSpmString(mCardData, 1));
                BaseCardRouter.jump(mCardData, footerAction);
            }
        }
    };

    public SimpleTopBar3(Context context) {
        super(context);
    }

    public SimpleTopBar3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds image options for the current logoWidth and logoHeight, with a default logo shown
     * while loading; it is called from refreshView, so it picks up the size from the latest bind.
     */
    private DisplayImageOptions getTitleLogoOptions() {
        return new DisplayImageOptions.Builder().
                width(logoWidth).
                height(logoHeight).
                setNullDefaultDrawable(false).
                showImageOnLoading(getResources().getDrawable(R.drawable.recommendation_subtitle_logo_default)).build();
    }

    @Override
    protected void OnBackgroundDrawable() {
        setBackgroundResource(R.drawable.divider_simpletopbar3);
    }

    @Override
    protected void bindData(BaseCard cardData, BaseMenuRouter menuRouter, CardDataChangedListener listener, RelationProcessor relationProcessor) {
        icon = "";
        topTitle = "";
        footerTitle = "";
        footerAction = "";
        // The default logo size is 13 by 21.5 dip, kept unless iconStyleAnd supplies a positive
        // width and height.
        logoHeight = CommonUtil.antuiDip2px(getContext(), 21.5f);
        logoWidth = CommonUtil.antuiDip2px(getContext(), 13f);
        JSONObject templateData = cardData.getTemplateDataJsonObj();
        if (templateData != null) {
            JSONObject header = templateData.optJSONObject("header");
            if (header != null) {
                icon = header.optString("icon");
                topTitle = header.optString("topTitle");
                JSONObject iconStyleAnd = header.optJSONObject("iconStyleAnd");
                if(iconStyleAnd != null) {
                    int width = iconStyleAnd.optInt("width", -1);
                    int height = iconStyleAnd.optInt("height", -1);
                    // Sizes in iconStyleAnd are divided by 3 before dip conversion, so width 39
                    // and height 63 give 13 by 21 dip; a missing or non-positive value on either
                    // side keeps the default pair.
                    if(width > 0 && height > 0) {
                        logoWidth = CommonUtil.antuiDip2px(getContext(), width / 3f);
                        logoHeight = CommonUtil.antuiDip2px(getContext(), height / 3f);
                    }
                }
            }
            JSONObject footerArea = templateData.optJSONObject("footerArea");
            if(footerArea != null) {
                footerTitle = footerArea.optString("footerTitle");
                footerAction = footerArea.optString("footerAction");
            }
        }
        // An empty or missing footerAction removes the listener, so a view rebound from a card
        // that had an action stops running that action on tap.
        if (TextUtils.isEmpty(footerAction)) {
            setOnClickListener(null);
        } else {
            setOnClickListener(clickListener);
        }
    }

    /**
     * No event is handled; the method always returns 0.
     */
    @Override
    public int event(int event) {
        return 0;
    }

    /**
     * Exposes the footer action read in bindData, which is empty when footerArea has none.
     */
    @Override
    public String getAction() {
        return footerAction;
    }

    @Override
    protected void inflateLayout(Context context) {
        inflate(context, R.layout.card_simple_top_bar3, this);
        int padding = CommonUtil.antuiGetDimen(context, R.dimen.card_padding_small);
        setPadding(padding, CommonUtil.antuiDip2px(context, 6f), padding , 0);
        titleImage = (ImageView) findViewById(R.id.simple_top_bar3_title_image);
        titleText = (TextView) findViewById(R.id.simple_top_bar3_title_text);
        rightText = (TextView) findViewById(R.id.simple_top_bar3_right_text);
        arrowDrawable = getResources().getDrawable(R.drawable.ic_message_box_right_arrow);
        // Bounds are set here because setCompoundDrawables in refreshView draws the arrow at these
        // 6 by 11 dip bounds.
        arrowDrawable.setBounds(0, 0, CommonUtil.antuiDip2px(context, 6f), CommonUtil.antuiDip2px(context, 11f));
    }

    @Override
    protected void refreshView() {
        if(TextUtils.isEmpty(icon)) {
            titleImage.setVisibility(View.GONE);
        } else {
            titleImage.setVisibility(View.VISIBLE);
            // The image's layout params are resized to the logo size before loading; if the view
            // has no layout params, the size is left to the layout.
            ViewGroup.LayoutParams lp = titleImage.getLayoutParams();
            if(lp != null) {
                lp.width = logoWidth;
                lp.height = logoHeight;
                titleImage.setLayoutParams(lp);
            }
            loadImage(icon, titleImage, getTitleLogoOptions(), mImgCallback, "AlipayHome");
        }
        if(TextUtils.isEmpty(topTitle)) {
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setVisibility(View.VISIBLE);
            // The title is parsed with the relation map when a processor is available and without
            // it otherwise; the footer text below follows the same rule.
            if(getRelationProcessor() != null) {
                RichTextManager.getInstance().setText(titleText, topTitle, getRelationProcessor().getRelationMap());
            } else {
                RichTextManager.getInstance().setText(titleText, topTitle);
            }
        }
        if(TextUtils.isEmpty(footerTitle)) {
            rightText.setVisibility(View.GONE);
        } else {
            rightText.setVisibility(View.VISIBLE);
            // The arrow sits to the right of the footer text, 5 dip from it.
            rightText.setCompoundDrawables(null, null, arrowDrawable, null);
            rightText.setCompoundDrawablePadding(CommonUtil.antuiDip2px(getContext(), 5f));
            if(getRelationProcessor() != null) {
                RichTextManager.getInstance().setText(rightText, footerTitle, getRelationProcessor().getRelationMap());
            } else {
                RichTextManager.getInstance().setText(rightText, footerTitle);
            }
        }
    }
}

/*
 * Renders a horizontal top bar from the card template's "header" object: a title, a subtitle, a
 * rich-text description and an optional icon. inflateLayout inflates the row, looks up the four
 * views and records the icon's layout-declared size as the default. bindData only fills the
 * fields, and refreshView later copies them into the views. The fields are the only link between
 * those two calls, so refreshView shows whatever bindData last stored.
 */
package com.alipay.mobile.socialcardwidget.businesscard.cardview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.mobile.socialcardwidget.R;
import com.alipay.mobile.socialcardwidget.base.view.BaseCardView;
import com.alipay.mobile.socialcardwidget.businesscard.utils.CommonUtil;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.menurouter.BaseMenuRouter;
import com.alipay.mobile.socialcardwidget.service.listener.CardDataChangedListener;
import com.alipay.mobile.socialcardwidget.service.listener.RelationProcessor;

import org.json.JSONObject;

public class SimpleTopbar4 extends BaseCardView {

    private String topTitle;
    private String topSubTitle;
    private String desc;
    private String topIcon;
    private int iconWidth;
    private int iconHeight;
    /**
     * Copied from the icon's layout params in inflateLayout. They stay 0 if the icon has no layout
     * params.
     */
    private int defaultIconWidth;
    private int defaultIconHeight;

    private TextView titleTextView;
    private TextView subTitleTextView;
    private ImageView topIconView;
    private TextView descTextView;

    public SimpleTopbar4(Context context) {
        this(context, null);
    }

    public SimpleTopbar4(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void inflateLayout(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        inflate(context, R.layout.card_simple_top_bar4, this);
        int padding = getResources().getDimensionPixelSize(R.dimen.card_padding_small2);
        setPadding(padding, 0, padding, 0);

        titleTextView = (TextView) findViewById(R.id.simple_top_bar4_title_text);
        subTitleTextView = (TextView) findViewById(R.id.simple_top_bar4_sub_title);
        topIconView = (ImageView) findViewById(R.id.simple_top_bar4_top_icon);
        // The size declared in the layout is saved so bindData has a fallback when the card gives
        // no usable icon size.
        ViewGroup.LayoutParams iconParams = topIconView.getLayoutParams();
        if (null != iconParams) {
            defaultIconWidth = iconParams.width;
            defaultIconHeight = iconParams.height;
        }
        descTextView = (TextView) findViewById(R.id.simple_top_bar4_desc_text);
    }

    @Override
    protected void bindData(BaseCard card, BaseMenuRouter menuRouter, CardDataChangedListener cardDataChangedListener, RelationProcessor relationProcessor) {
        // Resetting every field first means a reused view bound to a card without a header shows
        // empty values, not the previous card's.
        topTitle = "";
        topSubTitle = "";
        desc = "";
        topIcon = "";
        iconWidth = defaultIconWidth;
        iconHeight = defaultIconHeight;

        JSONObject templateObj = card.getTemplateDataJsonObj();
        // A missing template or header keeps the empty strings and the default icon size.
        JSONObject headerObj = templateObj == null ? null : templateObj.optJSONObject("header");
        if (headerObj != null) {
            topTitle = headerObj.optString("topTitle");
            topSubTitle = headerObj.optString("topSubTitle");
            topIcon = headerObj.optString("topIcon");
            desc = headerObj.optString("desc");

            JSONObject topIconObj = headerObj.optJSONObject("topIconStyleAnd");
            if (null != topIconObj) {
                // -1 marks a missing key. Only when both values are positive does the card's size
                // replace the default.
                final int width = topIconObj.optInt("width", -1);
                final int height = topIconObj.optInt("height", -1);
                if (width > 0 && height > 0) {
                    // The given size is divided by 3 before dip conversion. For example, width 108
                    // passes 36f to CommonUtil.antuiDip2px.
                    iconWidth = CommonUtil.antuiDip2px(getContext(), width / 3f);
                    iconHeight = CommonUtil.antuiDip2px(getContext(), height / 3f);
                }
            }
        }
    }

    /**
     * The image request uses the same width and height as the icon view.
     */
    private DisplayImageOptions getTopIconOptions() {
        DisplayImageOptions.Builder imgOptionsBuilder = new DisplayImageOptions.Builder()
                .width(iconWidth)
                .height(iconHeight);
        return imgOptionsBuilder.build();
    }


    @Override
    protected void refreshView() {
        // With no icon URL the view is GONE, so it takes no space in the row.
        if (TextUtils.isEmpty(topIcon)) {
            topIconView.setVisibility(View.GONE);
        } else {
            topIconView.setVisibility(View.VISIBLE);
            // The params are changed in place and then passed back to setLayoutParams so the new
            // size is applied.
            ViewGroup.LayoutParams layoutParams = topIconView.getLayoutParams();
            if (null != layoutParams) {
                layoutParams.width = iconWidth;
                layoutParams.height = iconHeight;
                topIconView.setLayoutParams(layoutParams);
            }

            loadImage(topIcon, topIconView, getTopIconOptions(), mImgCallback, "AlipayHome");
        }
        refreshTextView(titleTextView, topTitle);
        refreshTextView(subTitleTextView, topSubTitle);
        // The description goes through the rich-text helper, while the title and subtitle use the
        // plain-text one.
        refreshRichTextView(descTextView, desc);
    }
}

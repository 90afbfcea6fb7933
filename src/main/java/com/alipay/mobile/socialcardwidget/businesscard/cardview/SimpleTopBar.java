/*
 * Shows a card's top bar: a logo image (or, when there is none, a blue tip drawable beside the
 * title), a rich-text subtitle and an optional menu arrow. bindData copies logo, topTitle and desc
 * from the template's header object. refreshView turns them into visibility, images and text, and
 * shows the arrow only when the card has menus and a menu router is set. Tapping the arrow parses
 * the template's menus array and opens a pop-up menu through MenuUtils.
 */
package com.alipay.mobile.socialcardwidget.businesscard.cardview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.mobile.beehive.template.model.MessagePopItem;
import com.alipay.mobile.personalbase.util.ImgResLoadUtil;
import com.alipay.mobile.socialcardwidget.R;
import com.alipay.mobile.socialcardwidget.base.view.BaseCardView;
import com.alipay.mobile.socialcardwidget.businesscard.utils.CommonUtil;
import com.alipay.mobile.socialcardwidget.businesscard.utils.MenuUtils;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.menurouter.BaseMenuRouter;
import com.alipay.mobile.socialcardwidget.menurouter.model.MenuModel;
import com.alipay.mobile.socialcardwidget.service.listener.CardDataChangedListener;
import com.alipay.mobile.socialcardwidget.service.listener.RelationProcessor;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SimpleTopBar extends BaseCardView implements View.OnClickListener {
    private ImageView titleImage;
    private TextView titleText;
    private ImageView rightImage;
    private TextView subTitleText;
    private String logoUrl;
    private String topTitle;
    private String desc;
    /**
     * Blue tip shown to the left of the title when there is no logo; its bounds are set in
     * inflateLayout because setCompoundDrawables draws a drawable at its existing bounds.
     */
    private Drawable tipDrawable;
    private int logoSize;
    private ArrayList<MessagePopItem> messagePopItems;
    private ArrayList<MenuModel> menuModels;

    public SimpleTopBar(Context context) {
        super(context);
    }

    public SimpleTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void bindData(BaseCard cardData, BaseMenuRouter menuRouter, CardDataChangedListener listener, RelationProcessor relationProcessor) {
        // Reset before reading so that a card with no header object shows empty values rather than
        // those of the previously bound card; optString likewise gives an empty string for a
        // missing key.
        logoUrl = "";
        topTitle = "";
        desc = "";
        JSONObject templateData = cardData.getTemplateDataJsonObj();
        JSONObject header = templateData != null ? templateData.optJSONObject("header") : null;
        if (header != null) {
            logoUrl = header.optString("logo");
            topTitle = header.optString("topTitle");
            desc = header.optString("desc");
        }
    }

    @Override
    protected void inflateLayout(Context context) {
        inflate(context, R.layout.card_simple_top_bar, this);
        titleImage = (ImageView) findViewById(R.id.simple_top_bar_title_image);
        titleText = (TextView) findViewById(R.id.simple_top_bar_title_text);
        subTitleText = (TextView) findViewById(R.id.simple_top_bar_sub_title_text);
        rightImage = (ImageView) findViewById(R.id.simple_top_bar_right_image);
        tipDrawable = getResources().getDrawable(R.drawable.ic_simple_top_bar_blue_tip);
        tipDrawable.setBounds(0, 0, CommonUtil.antuiDip2px(context, 3.3f), CommonUtil.antuiDip2px(context, 11.3f));
        logoSize = CommonUtil.antuiGetDimen(context, R.dimen.top_bar_logo_size);
        this.setPadding(CommonUtil.antuiGetDimen(context, R.dimen.card_padding_small), 0, 0, 0);
        rightImage.setOnClickListener(this);
    }

    /**
     * Cards with templateId presetNo5 are never reported as holding the same data, whatever the
     * base check returns; for a null card the result is the base check alone.
     */
    @Override
    public boolean isHoldSameData(BaseCard checkCardData) {
        return  super.isHoldSameData(checkCardData) && (checkCardData == null || !TextUtils.equals(checkCardData.templateId, "presetNo5"));
    }

    @Override
    public void onClick(View v) {
        if (v == rightImage) {
            // Menu data is parsed again on every tap so it matches the card currently bound; if
            // there is no card or template data, the lists from an earlier tap, or null, are
            // passed on.
            if (mCardData != null && mCardData.getTemplateDataJsonObj() != null) {
                JSONArray jsonArray = mCardData.getTemplateDataJsonObj().optJSONArray("menus");
                // Two views of the same array: pop-up items resolved with the relation map (null
                // without a processor), and MenuModel entries.
                messagePopItems = MenuUtils.parseMenuList(mContext, jsonArray, mRelationProcessor != null ? mRelationProcessor.getRelationMap() : null);
                menuModels =  MenuUtils.parseMenuModelList(jsonArray);
            }
            MenuUtils.showMessagePopMenu(mContext, rightImage, mCardData, menuModels, messagePopItems, mMenuRouter);
        }
    }

    @Override
    protected void refreshView() {
        // With a logo, the tip drawable is removed and the image is loaded at logoSize square;
        // without one, the image is hidden and the tip is drawn to the title's left.
        if (!TextUtils.isEmpty(logoUrl)) {
            titleImage.setVisibility(View.VISIBLE);
            titleText.setCompoundDrawables(null, null, null, null);
            DisplayImageOptions options = new DisplayImageOptions.Builder().width(logoSize).height(logoSize).showImageOnLoading(mDefaultLoadDrawable).build();
            loadImage(logoUrl, titleImage, options, mImgCallback, "AlipayHome");
        } else {
            titleImage.setVisibility(View.GONE);
            titleText.setCompoundDrawables(tipDrawable, null, null, null);
        }
        titleText.setText(topTitle);
        refreshRichTextView(subTitleText, desc);
        int padding = CommonUtil.antuiGetDimen(getContext(), R.dimen.top_bar_arrow_padding);
        // The arrow box is capped at the menu icon size plus the arrow padding on both sides plus
        // 2 px; for example, padding 10 with a 12-wide icon gives a maximum width of 34.
        if (mCardData.isMenuExist() && mMenuRouter != null) {
            rightImage.setMaxHeight(padding + padding + CommonUtil.antuiGetDimen(getContext(), R.dimen.top_bar_menu_h) + 2);
            rightImage.setMaxWidth(padding + padding + CommonUtil.antuiGetDimen(getContext(), R.dimen.top_bar_menu_w) + 2);
            ImgResLoadUtil.loadResSync(rightImage, R.drawable.arrow_down);
            rightImage.setVisibility(View.VISIBLE);
        } else {
            rightImage.setVisibility(View.GONE);
        }
    }

}

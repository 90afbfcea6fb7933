/*
 * Renders a card with a left block and a right block. The left block has a background image or a
 * solid colour behind a title and description. The right block has a name, a code with an optional
 * icon, a description and a sub-description. bindData copies the card's template JSON into string
 * fields and sets the whole-card click action; refreshView then pushes those fields into the views
 * found by inflateLayout, so inflateLayout and bindData must both run first. Any text that is null
 * or empty hides its view instead of leaving a blank line.
 */
package com.alipay.mobile.socialcardwidget.businesscard.cardview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APRoundedImageView;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialcardwidget.R;
import com.alipay.mobile.socialcardwidget.base.view.BaseCardView;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.menurouter.BaseMenuRouter;
import com.alipay.mobile.socialcardwidget.richtext.UiTagParser;
import com.alipay.mobile.socialcardwidget.service.listener.CardDataChangedListener;
import com.alipay.mobile.socialcardwidget.service.listener.RelationProcessor;

import org.json.JSONObject;

/**
 * 图文混排卡片
 */
public class ColorfulText extends BaseCardView {

    /**
     * Views looked up once in inflateLayout and reused on every refresh; they stay null until
     * inflation has run.
     */
    private APRoundedImageView leftImage;
    private TextView leftTitleView;
    private TextView leftContentView;
    private TextView rightTitleView;
    private TextView rightContentView;
    private TextView rightCodeView;
    private ImageView rightCodeIcon;
    private TextView rightSubContentView;

    /**
     * Raw values copied from the template JSON in bindData; optString yields an empty string
     * rather than null when a key is missing.
     */
    private String icon;
    private String leftTitle;
    private String leftDesc;
    private String desc;
    private String subDesc;
    private String name;
    private String code;
    private String leftBgImage;
    /**
     * Background colour string for the left block, taken from the "leftBg" UI tag; null when that
     * tag is absent, which makes refreshView fall back to grey.
     */
    private String leftBgColor;

    public ColorfulText(Context context) {
        super(context);
    }

    @Override
    public void bindData(BaseCard cardData, BaseMenuRouter menuRouter, CardDataChangedListener listener, RelationProcessor relationProcessor) {
        JSONObject dataJsonObj = cardData.getTemplateDataJsonObj();

        leftTitle = dataJsonObj.optString("leftTitle");
        leftDesc = dataJsonObj.optString("leftDesc");

        name = dataJsonObj.optString("name");
        code = dataJsonObj.optString("code");
        subDesc = dataJsonObj.optString("subDesc");

        desc = dataJsonObj.optString("desc");

        icon = dataJsonObj.optString("icon");

        leftBgImage = dataJsonObj.optString("leftBgImg");

        leftBgColor = "";

        // The colour comes from the parsed UI tag config rather than a plain JSON string, so it is
        // only known when getUiTag finds a "leftBg" entry.
        UiTagParser.UiFontConfig uiFontConfig = UiTagParser.getUiTag(dataJsonObj, "leftBg");
        if(uiFontConfig != null){
            leftBgColor = uiFontConfig.getBackgroundColorStr();
        }else{
            leftBgColor = null;
        }

        // Registers the "action" value as the target for a tap anywhere on the card.
        setWholeAction(dataJsonObj.optString("action"));
    }

    @Override
    protected void inflateLayout(Context context) {
        inflate(context, R.layout.card_colorful_text, this);
        leftImage = (APRoundedImageView) findViewById(R.id.left_image);
        leftContentView = (TextView) findViewById(R.id.left_content);
        leftTitleView = (TextView) findViewById(R.id.left_title);
        rightTitleView = (TextView) findViewById(R.id.right_title);
        rightCodeView = (TextView) findViewById(R.id.right_code);
        rightContentView = (TextView) findViewById(R.id.right_content);
        rightCodeIcon = (ImageView) findViewById(R.id.right_code_icon);
        rightSubContentView = (TextView) findViewById(R.id.right_sub_content);
    }

    /**
     * Shows text only when it has content: for "abc" the view becomes visible with that text,
     * while for null or "" it goes GONE and keeps whatever text it held before.
     */
    private static void setTextOrHide(TextView tv, String text) {
        if (StringUtils.isNotEmpty(text)) {
            tv.setText(text);
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    @Override
    public void refreshView() {
        // Picks the left backdrop by priority: a background image URL wins, then the tagged
        // colour, then fixed grey #cccccc. Clearing the drawable in the image case keeps an
        // earlier binding's colour or image from showing before the new load.
        if (!TextUtils.isEmpty(leftBgImage)) {
            leftImage.setImageDrawable(null);
        } else if (StringUtils.isNotEmpty(leftBgColor)) {
            leftImage.setImageDrawable(new ColorDrawable(Color.parseColor(leftBgColor)));
        } else {
            leftImage.setImageDrawable(new ColorDrawable(Color.parseColor("#cccccc")));
        }

        if (!TextUtils.isEmpty(leftBgImage)) {
            // The image is requested at the left container's width and the container's height,
            // with the default placeholder shown while it loads.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .width(getResources().getDimensionPixelOffset(R.dimen.biz014_left_container_width))
                    .height(getResources().getDimensionPixelOffset(R.dimen.biz014_container_height))
                    .showImageOnLoading(mDefaultLoadDrawable)
                    .build();
            loadImage(leftBgImage, leftImage, options, mImgCallback, MultiCleanTag.ID_HOME_IMAGE);
        }

        setTextOrHide(leftTitleView, leftTitle);
        setTextOrHide(leftContentView, leftDesc);
        setTextOrHide(rightTitleView, name);
        setTextOrHide(rightCodeView, code);
        setTextOrHide(rightContentView, desc);
        setTextOrHide(rightSubContentView, subDesc);

        // The code icon's visibility depends only on the icon URL, not on whether the code text is
        // shown.
        if (StringUtils.isNotEmpty(icon)) {
            DisplayImageOptions codeOption = new DisplayImageOptions.Builder()
                    .width(
                            mContext.getResources().getDimensionPixelOffset(R.dimen.colorful_text_code_icon_size))
                    .height(
                            mContext.getResources().getDimensionPixelOffset(R.dimen.colorful_text_code_icon_size))
                    .showImageOnLoading(mDefaultLoadDrawable).build();
            loadImage(icon, rightCodeIcon, codeOption, mImgCallback, MultiCleanTag.ID_HOME_IMAGE);
            rightCodeIcon.setVisibility(VISIBLE);
        } else {
            rightCodeIcon.setVisibility(View.GONE);
        }
    }
}

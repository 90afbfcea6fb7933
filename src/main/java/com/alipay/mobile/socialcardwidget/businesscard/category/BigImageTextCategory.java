/*
 * Shows a card with one large image, an optional top-bar title, a title, a subtitle and one action
 * button, all read from the card's template JSON. bindData copies the JSON values into fields, and
 * refreshView turns those fields into an image load and view visibility: each empty string hides
 * its view. inflateLayout must run first because it finds the views and wires the action button,
 * whose handler reads actionUrl and defaultAction when it is tapped.
 */
package com.alipay.mobile.socialcardwidget.businesscard.category;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.CutScaleType;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.mobile.socialcardwidget.R;
import com.alipay.mobile.socialcardwidget.base.view.BaseCardView;
import com.alipay.mobile.socialcardwidget.cardrouter.BaseCardRouter;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.menurouter.BaseMenuRouter;
import com.alipay.mobile.socialcardwidget.service.listener.CardDataChangedListener;
import com.alipay.mobile.socialcardwidget.service.listener.RelationProcessor;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 大图文卡片
 *
 */
public class BigImageTextCategory extends BaseCardView {

    private TextView topBarTitleView;
    private ImageView bigImageView;
    private TextView titleView;
    private TextView subTitleView;
    private TextView actionView;
    /**
     * Values cached by bindData for refreshView. infoName, actionName and actionUrl are reset to
     * null on every bind; the others are overwritten by optString, which gives an empty string for
     * missing keys.
     */
    private String infoName;
    private String bgImageUrl;
    private String titleText;
    private String subTitleText;
    private String actionName;
    private String actionUrl;
    private String defaultAction;
    private boolean cropImage;
    private DisplayImageOptions imageOptions;

    public BigImageTextCategory(Context context) {
        this(context, null);
    }

    public BigImageTextCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void bindData(BaseCard data, BaseMenuRouter router, CardDataChangedListener onCardDataChangedListener, RelationProcessor processor) {
        // When the template JSON is null, every field keeps its value from the previous bind, so
        // refreshView shows the old card's content.
        JSONObject dataJC = data.getTemplateDataJsonObj();
        if (dataJC != null) {
            final JSONObject infoArea = dataJC.optJSONObject("infoArea");
            // This is reset first so that a card without infoArea does not keep the previous
            // card's top-bar title.
            infoName = null;
            if (infoArea != null) {
                infoName = infoArea.optString("name");
            }
            bgImageUrl = dataJC.optString("bgImg");
            titleText = dataJC.optString("title");
            subTitleText = dataJC.optString("subTitle");
            // Only an exact value of 1 turns on cropping; a missing key or any other number gives
            // the plain options.
            cropImage = (dataJC.optInt("imgCrop", 0) == 1);
            final JSONArray actions = dataJC.optJSONArray("actions");
            actionName = null;
            actionUrl = null;
            // Only the first entry of actions drives the button. An empty array or a non-object
            // first entry leaves both values null, which hides the button in refreshView.
            if (actions != null && actions.length() > 0) {
                final JSONObject obj = actions.optJSONObject(0);
                if (obj != null) {
                    actionName = obj.optString("name");
                    actionUrl = obj.optString("action");
                }
            }
            defaultAction = dataJC.optString("action");
            setWholeAction(defaultAction);
        }
    }

    @Override
    protected void inflateLayout(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.layout_big_imgae_text, this);
        // The shadow width is taken out of the side padding and clamped at zero. For example, 12
        // px minus a 16 px shadow gives 0, not -4.
        int padding = getResources().getDimensionPixelOffset(R.dimen.card_padding_small) -
                getResources().getDimensionPixelOffset(R.dimen.category_shadow_left_right_size);
        int paddingBottom = getResources().getDimensionPixelOffset(R.dimen.category_shadow_bottom_padding);
        if (padding < 0) {
            padding = 0;
        }
        setPadding(padding, 0, padding, paddingBottom);
        topBarTitleView = (TextView) findViewById(R.id.simple_top_bar2_title_text);
        bigImageView = (ImageView) findViewById(R.id.category_big_image_image);
        titleView = (TextView) findViewById(R.id.category_big_image_title);
        subTitleView = (TextView) findViewById(R.id.category_big_image_sub_title);
        actionView = (TextView) findViewById(R.id.category_big_image_action);
        // The image gets no listener and is not clickable, so it does not consume taps on its own.
        bigImageView.setOnClickListener(null);
        bigImageView.setClickable(false);
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The first action's URL wins. When it is empty, for example when the entry has a
                // name but no "action", the card-level action is used instead.
                if (!TextUtils.isEmpty(actionUrl)) {
                    BaseCardRouter.jump(mCardData, actionUrl);
                } else {
                    BaseCardRouter.jump(mCardData, defaultAction);
                }
            }
        });
    }

    @Override
    protected void refreshView() {
        // The options are rebuilt on every refresh. Both branches request the same size, and the
        // crop branch adds smart cropping with a centre-region crop as the secondary mode.
        if (cropImage) {
            imageOptions = new DisplayImageOptions.Builder()
                    .width(getResources().getDimensionPixelOffset(R.dimen.top_bar_bg_img_size_w))
                    .height(getResources().getDimensionPixelOffset(R.dimen.biz030_image_height))
                    .imageScaleType(CutScaleType.SMART_CROP)
                    .setSecondaryCutScaleType(CutScaleType.REGION_CROP_CENTER_CENTER).build();
        } else {
            imageOptions = new DisplayImageOptions.Builder()
                    .width(getResources().getDimensionPixelOffset(R.dimen.top_bar_bg_img_size_w))
                    .height(getResources().getDimensionPixelOffset(R.dimen.biz030_image_height)).build();
        }
        loadImage(bgImageUrl, bigImageView, imageOptions, mImgCallback, "AlipayHome");
        // Each text follows the same rule: it is shown with its value only when it is non-empty,
        // and otherwise it is set to GONE so it takes no space.
        if (TextUtils.isEmpty(infoName)) {
            topBarTitleView.setVisibility(GONE);
        } else {
            topBarTitleView.setText(infoName);
            topBarTitleView.setVisibility(VISIBLE);
        }
        if (TextUtils.isEmpty(titleText)) {
            titleView.setVisibility(GONE);
        } else {
            titleView.setText(titleText);
            titleView.setVisibility(VISIBLE);
        }
        if (TextUtils.isEmpty(subTitleText)) {
            subTitleView.setVisibility(GONE);
        } else {
            subTitleView.setText(subTitleText);
            subTitleView.setVisibility(VISIBLE);
        }
        if (TextUtils.isEmpty(actionName)) {
            actionView.setVisibility(GONE);
        } else {
            actionView.setText(actionName);
            actionView.setVisibility(VISIBLE);
        }
    }
}

/*
 * Binds one financial product entry into an inflated item layout. renderData receives an entry,
 * its position, the entry count and the adapter that owns the card model. It sets margins and
 * inner padding from the position, then fills the texts and chooses between the feature image and
 * the opposite-text block. It also picks an icon or a title text for the header, wires two click
 * targets and applies configured colors. onMeasure runs on later layout passes and hides the bank
 * mark when it would not fit beside the content title. content and cardModel stay in fields so
 * that applyColors and onMeasure can read what the last renderData bound.
 */
package com.alipay.android.render.engine.viewbiz;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.alipay.android.render.engine.listener.OnClickListenerWithLog;
import com.alipay.android.render.engine.model.FinProductV2CardModel;
import com.alipay.android.render.engine.utils.ColorUtils;
import com.alipay.android.render.engine.utils.FollowActionHelper;
import com.alipay.android.render.engine.utils.ImageLoadUtils;
import com.alipay.android.render.engine.utils.LoggerUtils;
import com.alipay.android.widget.fortunehome.R;
import com.alipay.mobile.antui.basic.AUEmptyGoneTextView;
import com.alipay.mobile.antui.basic.AUImageView;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.antui.iconfont.AUIconView;
import com.alipay.mobile.antui.utils.DensityUtil;

/**
 * @Description: 金融产品 自适应view
 */
public class FinProductV2ItemView extends FrameLayout {

    /**
     * Taken from the adapter on every renderData call. applyColors reads its cardTypeId and the
     * title background reads its scardImage, so it must be non-null whenever content is non-null.
     */
    private FinProductV2CardModel cardModel;
    /**
     * Holds the last bound entry. When it is null, renderData skips all text, image and color
     * binding, and onMeasure skips the bank-mark check.
     */
    private FinProductV2CardModel.FinProductContent content;
    private FrameLayout itemContainer;
    private View contentContainer;
    private View contentTitleContainer;
    private View titleContainer;
    private AUTextView cardTitleView, contentTitleView, contentDescView, contentRateView, contentFeatureView;
    private AUIconView triangleIcon;
    private AUImageView titleBgView, cardIconView, imageFeatureIconView;
    private AUEmptyGoneTextView bankOppositeView;
    private AUEmptyGoneTextView bankMarkView;
    private View oppositeContainer;
    private View imageFeatureBgContainer;
    private View imageDividerView;
    /**
     * Horizontal inner padding of contentContainer when the card holds a single entry.
     * multiPadding is used for two or more. Both are read once from dimension resources in the
     * constructor.
     */
    private int singlePadding;
    private int multiPadding;

    public FinProductV2ItemView(Context context) {
        this(context, null);
    }

    public FinProductV2ItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FinProductV2ItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this view as root attaches the layout, so every findViewById below has to
        // run after it.
        inflate(context, R.layout.fortune_home_view_fin_product_v2_content_item, this);
        itemContainer = findViewById(R.id.contentItemContainer);
        contentContainer = findViewById(R.id.contentContainer);
        contentTitleContainer = findViewById(R.id.contentTitleContainer);
        titleContainer = findViewById(R.id.titleContainer);
        cardTitleView = findViewById(R.id.scardTitle);
        contentTitleView = findViewById(R.id.contentTitle);
        contentDescView = findViewById(R.id.contentDesc);
        contentRateView = findViewById(R.id.contentRate);
        triangleIcon = findViewById(R.id.triangle);
        contentFeatureView = findViewById(R.id.contentFeature);
        titleBgView = findViewById(R.id.titleContainerBg);
        cardIconView = findViewById(R.id.scardIcon);
        bankOppositeView = findViewById(R.id.bankOpposite);
        bankMarkView = findViewById(R.id.bankMark);
        oppositeContainer = findViewById(R.id.oppositeContainer);
        imageFeatureBgContainer = findViewById(R.id.imageFeatureBgContainer);
        imageDividerView = findViewById(R.id.imageDivider);
        imageFeatureIconView = findViewById(R.id.imageFeatureIcon);
        singlePadding = getResources().getDimensionPixelOffset(R.dimen.fin_product_content_horizon_padding_single);
        multiPadding = getResources().getDimensionPixelOffset(R.dimen.fin_product_content_horizon_padding_multi);
    }

    public void renderData(FinProductV2CardModel.FinProductContent content, int positionIndex, int contentSize, FinProductV2CardView.FinProductContentAdapter itemAdapter) {
        this.content = content;
        this.cardModel = itemAdapter.getModel();
        // Runs before the null check, so margins and padding are set even when the entry is null.
        applyPadding(positionIndex, contentSize);
        if (this.content != null) {
            contentDescView.setText(this.content.contentDesc);
            cardTitleView.setText(this.content.scardTitle);
            bankMarkView.setText(this.content.bsdMark);
            // Writes the empty string back into the model entry, so later reads of contentTitle
            // see an empty string instead of null.
            if (this.content.contentTitle == null) {
                this.content.contentTitle = "";
            }
            contentTitleView.setBoldText(this.content.contentTitle);
            // The unit is appended directly onto the rate text. For example, rate "3.5" with unit
            // "%" shows "3.5%", and an empty unit leaves the rate unchanged.
            String rate = this.content.contentRate;
            if (!TextUtils.isEmpty(this.content.contentUnit)) {
                rate += this.content.contentUnit;
            }

            contentRateView.setText(rate);

            // Opposite text takes priority over the feature image. When both are present, the
            // image and divider are hidden and only the opposite block is shown.
            boolean hasOpposite = !TextUtils.isEmpty(this.content.bsdOpposite);

            // With an image and no opposite text, the feature text sits left-aligned next to the
            // image and may wrap to two lines. In every other case it is centered and limited to
            // one line.
            if (!TextUtils.isEmpty(this.content.featureImage)&&!hasOpposite) {

                imageDividerView.setVisibility(VISIBLE);
                imageFeatureIconView.setVisibility(VISIBLE);

                contentFeatureView.setGravity(Gravity.LEFT);
                contentFeatureView.setMaxLines(2);

                // The image is sized to the height given by the dimension resource.
                ImageLoadUtils.loadImageWithHeight(imageFeatureIconView, this.content.featureImage, R.dimen.fin_product_content_image_h);

            } else {
                imageFeatureIconView.setVisibility(GONE);
                imageDividerView.setVisibility(GONE);
                contentFeatureView.setGravity(Gravity.CENTER);
                contentFeatureView.setMaxLines(1);
            }
            contentFeatureView.setText(this.content.contentFeature);

            if (hasOpposite) {
                oppositeContainer.setVisibility(View.VISIBLE);
                bankOppositeView.setText(this.content.bsdOpposite);
            } else {
                oppositeContainer.setVisibility(View.GONE);
            }

            // Listeners are rebound on every render, so a reused view never keeps click targets
            // from an earlier entry.
            bindClickListeners(content, positionIndex, itemAdapter);

            ImageLoadUtils.loadOriginImage(titleBgView, cardModel.scardImage, 0);

            // A card icon replaces the card title text. Without an icon, the text title is shown
            // instead.
            if (!TextUtils.isEmpty(content.scardIcon)) {
                ImageLoadUtils.loadOriginImage(cardIconView, content.scardIcon, 0);
                cardIconView.setVisibility(VISIBLE);
                cardTitleView.setVisibility(GONE);
            } else {
                cardIconView.setVisibility(GONE);
                cardTitleView.setVisibility(VISIBLE);
            }

            // Must come last, because it reads the content and cardModel set above and overrides
            // text colors defined in the layout.
            applyColors();
        }
    }

    /**
     * Each color is looked up with the card's cardTypeId and a key, passing a resource color as
     * the last argument. The rate color instead passes the status color derived from
     * content.colorStatus, so a configured rate color takes precedence over the status color.
     */
    private void applyColors() {
        int cardTitleColor = ColorUtils.getConfigColor(cardModel.cardTypeId, "FIN_PRODUCT_V2_CARDTITLE", false, getResources().getColor(R.color.fh_title));
        cardTitleView.setTextColor(cardTitleColor);

        int contentTitleColor = ColorUtils.getConfigColor(cardModel.cardTypeId, "FIN_PRODUCT_V2_CONTENTTITLE", false, getResources().getColor(R.color.fh_title));
        contentTitleView.setTextColor(contentTitleColor);

        int contentDescColor = ColorUtils.getConfigColor(cardModel.cardTypeId, "FIN_PRODUCT_V2_CONTENTDESC", false, getResources().getColor(R.color.fh_sub_title));
        contentDescView.setTextColor(contentDescColor);

        int contentFeatureColor = ColorUtils.getConfigColor(cardModel.cardTypeId, "FIN_PRODUCT_V2_CONTENTFEATURE", false, getResources().getColor(R.color.new_fin_product_content_feature_color));
        contentFeatureView.setTextColor(contentFeatureColor);

        int statusColor = ColorUtils.getStatusColor(getContext(), content.colorStatus, cardModel.cardTypeId, "YIEID", true);
        int contentRateColor = ColorUtils.getConfigColor(cardModel.cardTypeId, "FIN_PRODUCT_V2_CONTENTRATE", false, statusColor);
        contentRateView.setTextColor(contentRateColor);

        // A result of 0 means nothing to apply, and the mark keeps the layout's border and text
        // color. Any other value becomes both the 1px stroke of the mark's GradientDrawable
        // background and its text color.
        int bsdMarkColor = ColorUtils.getConfigColor(cardModel.cardTypeId, "FIN_PRODUCT_V2_BSDMARK", true, 0);
        if (bsdMarkColor != 0) {
            Drawable background = bankMarkView.getBackground();
            if (background instanceof GradientDrawable) {
                GradientDrawable gb = (GradientDrawable) background;
                gb.setStroke(1, bsdMarkColor);
                bankMarkView.setBackground(gb);
            }
            bankMarkView.setTextColor(bsdMarkColor);
        }

        int bsdOppositeColor = ColorUtils.getConfigColor(cardModel.cardTypeId, "FIN_PRODUCT_V2_BSDOPPOSITE", true, 0);
        if (bsdOppositeColor != 0) {
            bankOppositeView.setTextColor(bsdOppositeColor);
        }

        // The entry's own hex color, or the resource color when it is empty, is the base for the
        // config lookup. Color.parseColor throws IllegalArgumentException for a string it cannot
        // parse.
        int featureColor;
        if (TextUtils.isEmpty(content.featureColor)) {
            featureColor = getResources().getColor(R.color.new_fin_product_content_feature_bg_color);
        } else {
            featureColor = Color.parseColor(content.featureColor);
        }
        featureColor = ColorUtils.getConfigColor(cardModel.cardTypeId, "FIN_PRODUCT_V2_CONTENTFEATURECOLOR", false, featureColor);
        // One color tints both the triangle icon and the feature background, so the two always
        // match.
        triangleIcon.setIconfontColor(featureColor);

        Drawable background = imageFeatureBgContainer.getBackground();
        if (background instanceof GradientDrawable) {
            // mutate() gives this view its own drawable state, so recoloring it does not change
            // other views inflated from the same background resource.
            GradientDrawable gb = (GradientDrawable) background.mutate();
            gb.setColor(featureColor);
            imageFeatureBgContainer.setBackground(gb);
        }
    }

    /**
     * Margins depend on where the entry sits. A lone entry gets the side margin on both edges.
     * With two or more, the first gets the side margin left and the full gap right, the last gets
     * the reverse, and middle ones get half the gap on each side. For example, three entries with
     * side margin S and gap G give S/G, G/2 and G/2, then G/S.
     */
    private void applyPadding(int positionIndex, int contentSize) {
        int leftMargin = 0;
        int rightMargin = 0;
        // Edits the existing params object in place. The cast to FrameLayout params throws
        // ClassCastException if itemContainer's parent supplies another params type.
        FrameLayout.LayoutParams layoutParams = (LayoutParams) itemContainer.getLayoutParams();
        layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        leftMargin = getResources().getDimensionPixelSize(R.dimen.fin_product_content_viewpage_side_margin);
        rightMargin = getResources().getDimensionPixelSize(R.dimen.fin_product_content_viewpage_side_margin);

        if (contentSize >= 2) {
            if (positionIndex == 0) {
                leftMargin = getResources().getDimensionPixelSize(R.dimen.fin_product_content_viewpage_side_margin);
                rightMargin = getResources().getDimensionPixelSize(R.dimen.fin_product_content_viewpage_margin);
            } else if (positionIndex == contentSize - 1) {
                leftMargin = getResources().getDimensionPixelSize(R.dimen.fin_product_content_viewpage_margin);
                rightMargin = getResources().getDimensionPixelSize(R.dimen.fin_product_content_viewpage_side_margin);
            } else {
                leftMargin = getResources().getDimensionPixelSize(R.dimen.fin_product_content_viewpage_margin) / 2;
                rightMargin = getResources().getDimensionPixelSize(R.dimen.fin_product_content_viewpage_margin) / 2;
            }
            contentContainer.setPadding(multiPadding, 0, multiPadding, 0);
        } else {
            contentContainer.setPadding(singlePadding, 0, singlePadding, 0);
        }

        layoutParams.leftMargin = leftMargin;
        layoutParams.rightMargin = rightMargin;
    }

    /**
     * The title area and the whole item get separate listeners, each with its own spm id and
     * parameters from the adapter for the same position. The title opens scardUrl and the item
     * opens followAction. A missing URL or action leaves a null listener, which replaces any
     * listener from an earlier bind.
     */
    private void bindClickListeners(FinProductV2CardModel.FinProductContent content, int positionIndex, FinProductV2CardView.FinProductContentAdapter itemAdapter) {
        OnClickListenerWithLog topListener = null;
        if (!TextUtils.isEmpty(content.scardUrl)) {
            topListener = new OnClickListenerWithLog(titleContainer,
                    itemAdapter.buildSecondarySpmId(positionIndex),
                    itemAdapter.getItemParams(positionIndex)) {
                @Override
                public void onClickWithLog(View view) {
                    // Uses the content parameter captured at bind time rather than the field, so
                    // each click follows the entry its listener was built for.
                    FollowActionHelper.doAction(getContext(), content.scardUrl);
                }
            };
        }
        titleContainer.setOnClickListener(topListener);
        OnClickListenerWithLog contentListener = null;
        if (!TextUtils.isEmpty(content.followAction)) {
            contentListener = new OnClickListenerWithLog(titleContainer,
                    itemAdapter.buildSpmId(positionIndex),
                    itemAdapter.getExposureParams(positionIndex)) {
                @Override
                public void onClickWithLog(View view) {
                    FollowActionHelper.doAction(getContext(), content.followAction);
                }
            };
        }
        itemContainer.setOnClickListener(contentListener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The normal measure must run first, because the check below needs the measured widths of
        // the title container and the title.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (content != null && !TextUtils.isEmpty(content.bsdMark) && bankMarkView.getVisibility() == VISIBLE) {
            // The mark is allowed half the width left in the title row after the title, and it
            // needs its text width plus 10dp. For example, a 300px container with a 200px title
            // gives 50px of room. A 45px mark plus 30px (10dp at density 3) needs 75px, so the
            // mark is hidden.
            int validWidth = (contentTitleContainer.getMeasuredWidth() - contentTitleView.getMeasuredWidth()) / 2;
            int textWidth = (int) bankMarkView.getPaint().measureText(content.bsdMark) + DensityUtil.dip2px(getContext(), 10f);
            LoggerUtils.debug("FinProductV2ItemView", "validWidth = " + validWidth + ", markTextWidth = " + textWidth);
            if (textWidth > validWidth) {
                bankMarkView.setVisibility(GONE);
            }
        }
    }
}

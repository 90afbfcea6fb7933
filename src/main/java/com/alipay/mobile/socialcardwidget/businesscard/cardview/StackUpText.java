/*
 * Renders a two-column card with an optional shared side icon per column, a bottom tip row with an
 * optional extra tip and divider, and an optional center image. bindData copies the template JSON
 * fields into plain String and font-config fields, and refreshView later turns them into view
 * visibility, text, styling and image loads. The view fields must be filled by inflateLayout
 * before refreshView runs. Both methods catch and log every exception, so a bad payload leaves the
 * card partly drawn instead of throwing.
 */
package com.alipay.mobile.socialcardwidget.businesscard.cardview;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialcardwidget.R;
import com.alipay.mobile.socialcardwidget.base.view.BaseCardView;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.menurouter.BaseMenuRouter;
import com.alipay.mobile.socialcardwidget.richtext.UiTagParser;
import com.alipay.mobile.socialcardwidget.service.listener.CardDataChangedListener;
import com.alipay.mobile.socialcardwidget.service.listener.RelationProcessor;
import com.alipay.mobile.socialcardwidget.utils.TextPropertyUtil;

import org.json.JSONObject;

/**
 * 双栏+图标，底部可带提示文字和中间图片
 */
public class StackUpText extends BaseCardView {

    /**
     * View references looked up once in inflateLayout and reused on every refreshView; they stay
     * null until the layout is inflated.
     */
    private APTextView leftTitleView;
    private APTextView leftContentView;
    private APTextView rightTitleView;
    private APTextView rightContentView;
    private APTextView bottomInfoView;
    private APTextView bottomInfoRightView;
    private APImageView centerImageView;
    private APImageView leftIconView;
    private APImageView rightIconView;
    private ViewGroup leftPanel, rightPanel, bottomPanel;
    private View bottomDividerView;

    /**
     * Card content captured by bindData and only read by refreshView; optString returns an empty
     * string for a missing key, so after a successful bind these are empty rather than null and
     * TextUtils.isEmpty treats both alike.
     */
    private String leftTitleText;
    private UiTagParser.UiFontConfig leftTitleFont;
    private String leftDescText;
    private String rightTitleText;
    private UiTagParser.UiFontConfig rightTitleFont;
    private String rightDescText;
    //bottom info
    private String centerTipText;
    private String centerImageUrl;
    private String sideImageUrl;
    private String actionUrl;
    private String centerTipExtText;

    public StackUpText(Context context) {
        super(context);
    }

    @Override
    protected void OnBackgroundDrawable() {
        super.OnBackgroundDrawable();
        setDefaultBackgroundSelector(mContext, this);
    }

    @Override
    public void bindData(BaseCard baseCard, BaseMenuRouter menuRouter, CardDataChangedListener cardDataListener, RelationProcessor relationProcessor) {
        try {
            JSONObject dataInfo = baseCard.getTemplateDataJsonObj();
            leftTitleText = dataInfo.optString("leftTitle");
            // The font config is parsed from the same key as the text, so title styling travels
            // with the title entry in the template data.
            leftTitleFont = UiTagParser.getUiTag(dataInfo, "leftTitle");

            leftDescText = dataInfo.optString("leftDesc");

            rightTitleText = dataInfo.optString("rightTitle");
            rightTitleFont = UiTagParser.getUiTag(dataInfo, "rightTitle");

            rightDescText = dataInfo.optString("rightDesc");

            actionUrl = dataInfo.optString("action");

            centerTipText = dataInfo.optString("centerTip");
            centerImageUrl = dataInfo.optString("centerImage");
            sideImageUrl = dataInfo.optString("sideImg");
            centerTipExtText = dataInfo.optString("centerTipExt");
        } catch (Exception e) {
            // If reading fails partway, the fields assigned before the failure hold the new card's
            // values and the rest keep the previous card's values.
            SocialLogger.error("cawd", e);
        }
    }


    @Override
    protected void forceRefreshView() {
        super.forceRefreshView();
    }

    @Override
    protected void inflateLayout(Context context) {
        // The layout is attached to this view itself, so the findViewById lookups below search
        // this card's own children.
        inflate(context, R.layout.card_stackup_text, this);

        leftTitleView = (APTextView) findViewById(R.id.left_title);
        leftContentView = (APTextView) findViewById(R.id.left_content);
        rightTitleView = (APTextView) findViewById(R.id.right_title);
        rightContentView = (APTextView) findViewById(R.id.right_content);
        bottomInfoView = (APTextView) findViewById(R.id.bottom_info);
        centerImageView = (APImageView) findViewById(R.id.center_img);
        leftPanel = (ViewGroup) findViewById(R.id.stackup_left_panel);
        rightPanel = (ViewGroup) findViewById(R.id.stackup_right_panel);
        leftIconView = (APImageView) findViewById(R.id.left_icon);
        rightIconView = (APImageView) findViewById(R.id.right_icon);
        bottomDividerView = findViewById(R.id.bottom_divider);
        bottomPanel = (ViewGroup) findViewById(R.id.bottom_panel);
        bottomInfoRightView = (APTextView) findViewById(R.id.bottom_info_right);
        setDefaultBackgroundSelector(context, this);
    }

    @Override
    public void refreshView() {
        try {
            // The same dimension is read for both top and bottom padding, so the card is
            // vertically symmetric.
            int topPadding = getResources().getDimensionPixelSize(R.dimen.biz004_container_top_padding);
            int bottomPadding = getResources().getDimensionPixelSize(R.dimen.biz004_container_top_padding);
            setPadding(0, topPadding, 0, bottomPadding);
            Resources res = mContext.getResources();

            //当前子卡片的内容都是空时隐藏左右两栏
            boolean allSubcardContentEmpty = true;

            if (!TextUtils.isEmpty(leftTitleText) || !TextUtils.isEmpty(leftDescText) || !TextUtils.isEmpty(rightTitleText) || !TextUtils.isEmpty(rightDescText)) {
                allSubcardContentEmpty = false;
            }

            // One URL drives both icons, so the left and right icons are always shown or hidden
            // together and show the same image.
            if (TextUtils.isEmpty(sideImageUrl)) {//图标为空
                leftIconView.setVisibility(View.GONE);
                rightIconView.setVisibility(View.GONE);
            } else {
                leftIconView.setVisibility(View.VISIBLE);
                rightIconView.setVisibility(View.VISIBLE);
            }

            if (TextUtils.isEmpty(leftTitleText)) {
                // INVISIBLE rather than GONE keeps the empty title's space, so one column's title
                // and content stay level with the other column's.
                leftTitleView.setVisibility(View.INVISIBLE);
            } else {
                leftTitleView.setVisibility(View.VISIBLE);
                leftTitleView.setText(leftTitleText);
                // Color and size are reset to the defaults on each refresh before the parsed font
                // config is applied, so a reused view does not keep styling from an earlier card.
                leftTitleView.setTextColor(res.getColor(R.color.text_color_deep_grey));
                leftTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.biz003_left_right_title_textSize));
                TextPropertyUtil.setTextProperty(mContext, leftTitleView, leftTitleFont);
            }

            if (TextUtils.isEmpty(leftDescText)) {
                leftContentView.setVisibility(View.INVISIBLE);
            } else {
                leftContentView.setVisibility(View.VISIBLE);
                leftContentView.setText(leftDescText);
            }

            // Example: only rightTitle is set, so the flag is false; both panels are visible and
            // the left title and content are INVISIBLE placeholders.
            leftPanel.setVisibility(allSubcardContentEmpty ? View.GONE : View.VISIBLE);

            if (TextUtils.isEmpty(rightTitleText)) {
                rightTitleView.setVisibility(View.INVISIBLE);
            } else {
                rightTitleView.setVisibility(View.VISIBLE);
                rightTitleView.setText(rightTitleText);
                rightTitleView.setTextColor(res.getColor(R.color.text_color_deep_grey));
                rightTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.biz003_left_right_title_textSize));
                TextPropertyUtil.setTextProperty(mContext, rightTitleView, rightTitleFont);
            }

            if (TextUtils.isEmpty(rightDescText)) {
                rightContentView.setVisibility(View.INVISIBLE);
            } else {
                rightContentView.setVisibility(View.VISIBLE);
                rightContentView.setText(rightDescText);
            }

            rightPanel.setVisibility(allSubcardContentEmpty ? View.GONE : View.VISIBLE);

            // The whole bottom row depends on centerTip; centerTipExt is shown only when centerTip
            // is non-empty.
            if (TextUtils.isEmpty(centerTipText)) {
                bottomPanel.setVisibility(View.GONE);
                bottomInfoView.setVisibility(View.GONE);
            } else {
                bottomPanel.setVisibility(View.VISIBLE);
                bottomInfoView.setVisibility(View.VISIBLE);
                bottomInfoView.setText(centerTipText);

                if (TextUtils.isEmpty(centerTipExtText)) {
                    bottomDividerView.setVisibility(View.GONE);
                    bottomInfoRightView.setVisibility(View.GONE);
                } else {
                    bottomDividerView.setVisibility(View.VISIBLE);
                    bottomInfoRightView.setVisibility(View.VISIBLE);

                    bottomInfoRightView.setText(centerTipExtText);
                }
            }

            // The divider is set again from centerTipExt alone; when centerTip is empty the row is
            // GONE, so the divider's value there has no visible effect.
            bottomDividerView.setVisibility(TextUtils.isEmpty(centerTipExtText) ? View.GONE : View.VISIBLE);
            centerImageView.setVisibility(TextUtils.isEmpty(centerImageUrl) ? View.GONE : View.VISIBLE);
            if (!TextUtils.isEmpty(centerImageUrl)) {
                // Layout params are used as the decode size, but MATCH_PARENT (-1), WRAP_CONTENT
                // (-2) or 0 in either axis makes both sides fall back to the fixed dimensions,
                // e.g. 120 by WRAP_CONTENT becomes the dimen width by the dimen height.
                ViewGroup.LayoutParams imgLp = centerImageView.getLayoutParams();
                int width = imgLp.width;
                int height = imgLp.height;
                if (height <=0 || width <= 0){
                    height = getResources().getDimensionPixelOffset(R.dimen.card_stackup_txt_center_img_h);
                    width = getResources().getDimensionPixelOffset(R.dimen.card_stackup_txt_center_img_w);
                }
                DisplayImageOptions options = new DisplayImageOptions.Builder().width(width).height(height).build();
                loadImage(centerImageUrl, centerImageView, options, mImgCallback, "AlipayHome");
            }

            if (!TextUtils.isEmpty(sideImageUrl)) {
                // The size comes only from the left icon's params, and the same options are used
                // for both icons, so the two icons are assumed to be laid out at the same size.
                ViewGroup.LayoutParams imgLp = leftIconView.getLayoutParams();
                int width = imgLp.width;
                int height = imgLp.height;
                if (height <=0 || width <= 0){
                    height = getResources().getDimensionPixelOffset(R.dimen.card_stackup_txt_side_img_h);
                    width = getResources().getDimensionPixelOffset(R.dimen.card_stackup_txt_side_img_w);
                }
                DisplayImageOptions options = new DisplayImageOptions.Builder().width(width).height(height).build();
                loadImage(sideImageUrl, leftIconView, options, mImgCallback, "AlipayHome");
                loadImage(sideImageUrl, rightIconView, options, mImgCallback, "AlipayHome");
            }

            // The click action for the whole card is set last, after all content has been updated.
            setWholeAction(actionUrl);

        } catch (Exception e) {
            // Any failure stops the remaining steps, so visibility may be left half updated for
            // this card.
            SocialLogger.error("cawd", e);
        }
    }
}

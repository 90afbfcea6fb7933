/*
 * Renders a comparison card. It has left and right columns, each with a styled title and a
 * description, plus two top text lines, a floating tip, an optional centre image and a bottom info
 * line linked to the card's action. bindData sets the card's padding and copies the template JSON
 * into fields; refreshView applies them to the views found in inflateLayout, hiding each element
 * whose value is empty. Both bindData and refreshView catch any exception and only log it. A
 * failure part way through therefore leaves the views updated only up to that point.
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
import com.alipay.mobile.socialcardwidget.businesscard.common.PercentageCommonTextView;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.menurouter.BaseMenuRouter;
import com.alipay.mobile.socialcardwidget.richtext.UiTagParser;
import com.alipay.mobile.socialcardwidget.service.listener.CardDataChangedListener;
import com.alipay.mobile.socialcardwidget.service.listener.RelationProcessor;
import com.alipay.mobile.socialcardwidget.utils.TextPropertyUtil;

import org.json.JSONObject;

/**
 * 对比信息卡片
 */
public class CompareText extends BaseCardView {

    /**
     * Views looked up once in inflateLayout; floatText, declared among the data fields below, is
     * one of them too.
     */
    private APTextView leftTitleView;
    private APTextView leftContentView;
    private APTextView rightTitleView;
    private APTextView rightContentView;
    private APTextView topTextView;
    private APTextView middleTextView;
    private PercentageCommonTextView bottomInfo;
    private APImageView centerImage;

    //云端下发的数据
    private String firstTopDesc;
    private String secondTopDesc;
    private String leftTitle;
    /**
     * Style configs parsed from the UI tags under the same keys as the titles; refreshView applies
     * them after the default title colour and size.
     */
    private UiTagParser.UiFontConfig leftTitleStyle;
    private String leftDesc;
    private String rightTitle;
    private UiTagParser.UiFontConfig rightTitleStyle;
    private String rightDesc;
    private String centerTip;
    private String centerImageUrl;
    private String action;
    private APTextView floatText;
    private String tip;  //温馨提示

    public CompareText(Context context) {
        super(context);
    }

    @Override
    protected void OnBackgroundDrawable() {
        super.OnBackgroundDrawable();
        setDefaultBackgroundSelector(mContext, this);
    }

    @Override
    public void bindData(BaseCard cardData, BaseMenuRouter menuRouter, CardDataChangedListener listener, RelationProcessor relationProcessor) {

        try {
            // Padding is set on every bind from dimension resources, replacing any padding left
            // from an earlier use of this view.
            int topPadding = getResources().getDimensionPixelSize(R.dimen.compare_text_toppadding);
            int bottomPadding = getResources().getDimensionPixelSize(R.dimen.compare_text_bottompadding);
            setPadding(0, topPadding, 0, bottomPadding);

            JSONObject dataJsonObj = cardData.getTemplateDataJsonObj();

            firstTopDesc = dataJsonObj.optString("topDesc1");
            secondTopDesc = dataJsonObj.optString("topDesc2");
            tip = dataJsonObj.optString("tip");

            leftTitle = dataJsonObj.optString("leftTitle");
            // getUiTag's result is stored as returned, even when no tag exists, and is handed to
            // TextPropertyUtil during refresh.
            leftTitleStyle = UiTagParser.getUiTag(dataJsonObj, "leftTitle");

            leftDesc = dataJsonObj.optString("leftDesc");
            rightTitle = dataJsonObj.optString("rightTitle");
            rightTitleStyle = UiTagParser.getUiTag(dataJsonObj, "rightTitle");
            rightDesc = dataJsonObj.optString("rightDesc");
            centerImageUrl = dataJsonObj.optString("centerImage");
            action = dataJsonObj.optString("action");
            centerTip = dataJsonObj.optString("centerTip");

        } catch (Exception e) {
            SocialLogger.error("cawd", e);
        }
    }

    @Override
    protected void inflateLayout(Context context) {
        inflate(context, R.layout.card_compare_text, this);
        leftTitleView = (APTextView) findViewById(R.id.left_title);
        leftContentView = (APTextView) findViewById(R.id.left_content);
        rightTitleView = (APTextView) findViewById(R.id.right_title);
        rightContentView = (APTextView) findViewById(R.id.right_content);
        bottomInfo = (PercentageCommonTextView) findViewById(R.id.bottom_info);
        centerImage = (APImageView) findViewById(R.id.center_img);
        topTextView = (APTextView) findViewById(R.id.compare_top_text);
        middleTextView = (APTextView) findViewById(R.id.compare_middle_text);
        floatText = (APTextView) findViewById(R.id.flt_text);

        // The bottom info text is kept to one line, capped at the centre image's width, and sized
        // against the full parent width.
        bottomInfo.getTextView().setSingleLine(true);
        bottomInfo.getTextView().setIncludeFontPadding(false);
        bottomInfo.setParentWidthPercent(1.0f);
        bottomInfo.getTextView().setMaxWidth(context.getResources().getDimensionPixelSize(R.dimen.biz003_centerImg_width));
        setDefaultBackgroundSelector(context, this);
    }

    @Override
    public void refreshView() {
        try {
            Resources res = mContext.getResources();

            // The middle line is handled first because the top line's right margin depends on
            // whether the middle line is visible.
            if (TextUtils.isEmpty(secondTopDesc)) {
                middleTextView.setVisibility(View.GONE);
            } else {
                middleTextView.setVisibility(View.VISIBLE);
                middleTextView.setText(secondTopDesc);
            }

            if (TextUtils.isEmpty(firstTopDesc)) {
                topTextView.setVisibility(View.GONE);
            } else {
                // The top line's right margin is the horizontal spacing dimension when the middle
                // line shows and 0 otherwise, so the two lines are spaced only when both appear.
                int margin = 0;
                if (middleTextView.getVisibility() == View.VISIBLE) {
                    margin = mContext.getResources().getDimensionPixelOffset(R.dimen.biz003_bottom_horiz_space);
                }
                ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) topTextView.getLayoutParams();
                param.rightMargin = margin;
                topTextView.setLayoutParams(param);
                topTextView.setVisibility(View.VISIBLE);
                topTextView.setText(firstTopDesc);
            }

            if (TextUtils.isEmpty(tip)) {
                floatText.setVisibility(View.GONE);
            } else {
                floatText.setVisibility(View.VISIBLE);
                floatText.setText(tip);
            }

            if (TextUtils.isEmpty(leftTitle)) {
                leftTitleView.setVisibility(View.GONE);
            } else {
                leftTitleView.setVisibility(View.VISIBLE);
                leftTitleView.setText(leftTitle);
                // Colour and size are reset to the defaults on every refresh before the tag style
                // is applied. Size unit 0 is TypedValue.COMPLEX_UNIT_PX, matching the raw pixel
                // value from getDimension.
                leftTitleView.setTextColor(res.getColor(R.color.text_color_deep_grey));
                leftTitleView.setTextSize(0, res.getDimension(R.dimen.biz003_left_right_title_textSize));
                TextPropertyUtil.setTextProperty(mContext, leftTitleView, leftTitleStyle);
            }

            if (TextUtils.isEmpty(leftDesc)) {
                leftContentView.setVisibility(View.GONE);
            } else {
                leftContentView.setVisibility(View.VISIBLE);
                leftContentView.setText(leftDesc);
            }

            if (TextUtils.isEmpty(rightTitle)) {
                rightTitleView.setVisibility(View.GONE);
            } else {
                rightTitleView.setVisibility(View.VISIBLE);
                rightTitleView.setText(rightTitle);
                rightTitleView.setTextColor(res.getColor(R.color.text_color_deep_grey));
                rightTitleView.setTextSize(0, res.getDimension(R.dimen.biz003_left_right_title_textSize));
                TextPropertyUtil.setTextProperty(mContext, rightTitleView, rightTitleStyle);
            }

            if (TextUtils.isEmpty(rightDesc)) {
                rightContentView.setVisibility(View.GONE);
            } else {
                rightContentView.setVisibility(View.VISIBLE);
                rightContentView.setText(rightDesc);
            }

            if (TextUtils.isEmpty(centerImageUrl)) {
                centerImage.setVisibility(View.GONE);
            } else {

                centerImage.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams = centerImage.getLayoutParams();

                // Uses the layout's fixed size when both sides are positive. WRAP_CONTENT (-2) or
                // MATCH_PARENT (-1) on either side falls back to the centre image dimension
                // resources.
                int width = layoutParams.width;
                int height = layoutParams.height;

                if (height <= 0 || width <= 0) {
                    height = getResources().getDimensionPixelOffset(R.dimen.biz003_centerImg_height);
                    width = getResources().getDimensionPixelOffset(R.dimen.biz003_centerImg_width);
                }

                DisplayImageOptions options = new DisplayImageOptions.Builder().width(width).height(height).build();
                loadImage(centerImageUrl, centerImage, options, mImgCallback, "AlipayHome");
            }

            // An empty centre tip clears the text and hides both the inner text view and its
            // container.
            if (TextUtils.isEmpty(centerTip)) {
                bottomInfo.getTextView().setText("");
                bottomInfo.getTextView().setVisibility(View.GONE);
                bottomInfo.setVisibility(View.GONE);
            } else {
                bottomInfo.getTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.6f);
                bottomInfo.getTextView().setTextColor(res.getColor(R.color.notify_info_text_color));
                bottomInfo.setVisibility(View.VISIBLE);
                // Folding follows the card's unfold flag and unfolding is disabled. Jumping to the
                // action link is allowed only when whole-card clicks are not shielded.
                bottomInfo.setIsFold(!mTVUnfold);
                bottomInfo.setSupportUnFold(false);
                bottomInfo.setCanCopy(true);
                bottomInfo.setCanJump(!mShieldWholeClick);
                bottomInfo.setLink(action);
                bottomInfo.setCardData(mCardData);
                bottomInfo.setCardEventListener(mEventListener);
                bottomInfo.setText(centerTip);
            }

            // The same action becomes the whole-card tap target; it sits inside the try, so it is
            // skipped if an earlier step throws.
            setWholeAction(action);

        } catch (Exception e) {
            SocialLogger.error("cawd", e);
        }
    }


}

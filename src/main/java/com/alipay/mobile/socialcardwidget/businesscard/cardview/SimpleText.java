/*
 * Renders one block of card text whose source field, styling and fold behaviour depend on the
 * card's templateId. bindData picks the text from the template JSON and turns it into a Spanned
 * through RichTextManager, or reuses one cached on the card. It also wires the whole-card action
 * and listeners into the CommonTextView. refreshView then applies per-template gravity, colour,
 * size, padding, line limits and line spacing, and sets the Spanned. refreshView reads spannedText
 * and mCardData, so it relies on bindData having run for the current card.
 */
package com.alipay.mobile.socialcardwidget.businesscard.cardview;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.Gravity;

import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.socialcardwidget.R;
import com.alipay.mobile.socialcardwidget.base.view.BaseCardView;
import com.alipay.mobile.socialcardwidget.businesscard.common.CommonTextView;
import com.alipay.mobile.socialcardwidget.businesscard.utils.CommonUtil;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.menurouter.BaseMenuRouter;
import com.alipay.mobile.socialcardwidget.richtext.RichTextManager;
import com.alipay.mobile.socialcardwidget.service.listener.CardDataChangedListener;
import com.alipay.mobile.socialcardwidget.service.listener.RelationProcessor;
import com.alipay.mobile.socialcardwidget.utils.BaseHelperUtil;

import org.json.JSONObject;

public class SimpleText extends BaseCardView {
    private CommonTextView textView;
    /**
     * Rich text built or fetched in bindData and shown in refreshView; it stays null when the
     * chosen field is blank and nothing is cached.
     */
    private Spanned spannedText;
    /**
     * Handed to getAllSpannedString so the text redraws once a network image in it has loaded;
     * postInvalidate may be called off the UI thread, and the null check covers a callback that
     * arrives before inflateLayout assigns textView.
     */
    private RichTextManager.OnNetImageLoadCallBack imageLoadCallback = new RichTextManager.OnNetImageLoadCallBack() {
        @Override
        public final void loaded(String url) {
            if (textView != null) textView.postInvalidate();
        }
    };

    public SimpleText(Context context) {
        super(context);
    }

    public SimpleText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bindData(BaseCard mCardData, BaseMenuRouter router, CardDataChangedListener listener, RelationProcessor relationProcessor) {
        this.mCardData = mCardData;
        JSONObject templateData = mCardData.getTemplateDataJsonObj();
        // Each template reads a different JSON key: lifeText uses content; socialText,
        // socialLogText and biz020 use title; biz010 and biz013 use desc. Any other templateId
        // leaves text empty, so only a cached Spanned can be shown.
        String text = "";
        spannedText = null;
        if("lifeText".equals(mCardData.templateId)){
                text = templateData.optString("content");
        }else if("socialText".equals(mCardData.templateId)||"socialLogText".equals(mCardData.templateId)||"biz020".equals(mCardData.templateId)){
                text = templateData.optString("title");
        }else if("biz010".equals(mCardData.templateId)||"biz013".equals(mCardData.templateId)){
                text = templateData.optString("desc");
        }


        // Slot 6 of the card's processed data holds a Spanned cached by an earlier bind; when one
        // is present it is used as is and the text extracted above is not parsed again.
        spannedText =  (Spanned) mCardData.getProcessedData(6);
        if (spannedText == null && StringUtils.isNotBlank(text)) {
            // Common-span cards are parsed only against the card's link tag map; the others go
            // through the full parser with the relation map (null when there is no processor) and
            // the image callback.
            if(CommonUtil.isCommonSpanCard(mCardData)){
                spannedText = RichTextManager.getInstance().getCommonSpannedString(mContext, text, mCardData.getLinkTagMap());
            }else {
                spannedText = RichTextManager.getInstance().getAllSpannedString(mContext, text, relationProcessor == null ? null : relationProcessor.getRelationMap(), true, imageLoadCallback);
            }
            //只有长度超过一定大小时，才需要cache
            if (spannedText.length() > 500) {
                mCardData.putProcessedData(6, spannedText);
            }
        }
        String action =templateData.optString("action");
        // canJump is never changed, so jumping from the text view depends only on
        // mShieldWholeClick: shielded cards get false, all others true.
        boolean canJump=true;


        setWholeAction(action);
        textView.setCardData(mCardData);
        textView.setCardEventListener(mEventListener);
        textView.setCanJump(mShieldWholeClick ? false : canJump);
        textView.setLink(action);

    }

    @Override
    protected void inflateLayout(Context context) {
        inflate(context, R.layout.card_simple_text, this);
        textView = (CommonTextView) findViewById(R.id.simple_text);
    }

    @Override
    public void refreshView() {
        // Every branch below overwrites this value; only socialText and socialLogText end at 1.2,
        // and all other templates use 1.0.
        float lineSpacing = 1.2f;
        if ("biz010".equals(mCardData.templateId)) {
            // biz010 shows centred grey text capped at two lines, with horizontal padding from
            // biz010_text_left_padding and vertical padding from biz010_text_top_padding; folding,
            // unfolding and copying are off.
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_grey));
            textView.setTextSize(getResources().getDimensionPixelSize(R.dimen.simple_text_size_life));
            int margin = mContext.getResources().getDimensionPixelOffset(R.dimen.biz010_text_left_padding);
            int top = mContext.getResources().getDimensionPixelOffset(R.dimen.biz010_text_top_padding);
            textView.setPadding(margin, top, margin , top);
            textView.setMaxLines(2);
            textView.setIsFold(false);
            textView.setSupportUnFold(false);
            textView.setCanCopy(false);
            lineSpacing = 1.0f;
        } else if("biz013".equals(mCardData.templateId)){
            // biz013 is like biz010 but left-aligned, with one uniform padding on all sides.
            textView.setGravity(Gravity.LEFT);
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_grey));
            int padding = mContext.getResources().getDimensionPixelOffset(R.dimen.biz010_text_top_padding);
            textView.setTextSize(getResources().getDimensionPixelSize(R.dimen.simple_text_size_life));
            textView.setPadding(padding,padding,padding,padding);
            textView.setMaxLines(2);
            textView.setIsFold(false);
            textView.setSupportUnFold(false);
            textView.setCanCopy(false);
            lineSpacing = 1.0f;
        }else if("biz020".equals(mCardData.templateId)){
            // biz020 shows a single black line at the notify-title size; the left edge uses
            // card_general_left_margin, top and bottom use biz010_text_left_padding, and the right
            // uses biz010_text_top_padding.
            textView.setGravity(Gravity.LEFT);
            textView.setTextColor(Color.parseColor("#000000"));
            textView.setTextSize(getResources().getDimensionPixelSize(R.dimen.biz001_notify_title_text_size));
            int padding_level_left = mContext.getResources().getDimensionPixelOffset(R.dimen.biz010_text_left_padding);
            int padding_level_right = mContext.getResources().getDimensionPixelOffset(R.dimen.biz010_text_top_padding);
            int padding_level_top = mContext.getResources().getDimensionPixelOffset(R.dimen.card_general_left_margin);
            textView.setPadding(padding_level_top,padding_level_left,padding_level_right,padding_level_left);
            textView.setMaxLines(1);
            textView.setIsFold(false);
            textView.setSupportUnFold(false);
            textView.setCanCopy(false);
            lineSpacing = 1.0f;
        } else {
            if ("lifeText".equals(mCardData.templateId)) {
                textView.setTextSize(getResources().getDimensionPixelSize(R.dimen.simple_text_size_life));
            } else {
                textView.setTextSize(getResources().getDimensionPixelSize(R.dimen.simple_text_size_social));
            }
            textView.setGravity(Gravity.LEFT);
            textView.setTextColor(Color.parseColor("#000000"));
            int padding = mContext.getResources().getDimensionPixelOffset(R.dimen.biz010_text_top_padding);
            textView.setPadding(padding,padding,padding,padding);
            if ("lifeText".equals(mCardData.templateId)) {  //生活号不截取
                textView.setMaxLines(Integer.MAX_VALUE);
                textView.setIsFold(false);
                textView.setSupportUnFold(false);
                textView.setCanCopy(false);
                lineSpacing = 1.0f;
            } else if ("socialText".equals(mCardData.templateId) || "socialLogText".equals(mCardData.templateId)) {
                // Social templates fold to six lines until mTVUnfold is set, and while folded an
                // unfold control is offered depending on mSourceTag. Once unfolded the line limit
                // is lifted and unfold support is switched off.
                textView.setIsFold(!mTVUnfold);
                if (mTVUnfold) {
                    textView.setMaxLines(Integer.MAX_VALUE);
                    textView.setSupportUnFold(false);
                } else {
                    textView.setMaxLines(6);
                    textView.setSupportUnFold(BaseHelperUtil.isSupportUnfoldText(mSourceTag));
                }
                textView.setCanCopy(true);
                lineSpacing = 1.2f;
            } else {
                // Any other templateId gets the same fold handling and copy support as the social
                // templates, differing only in its 1.0 line spacing.
                textView.setIsFold(!mTVUnfold);
                if (mTVUnfold) {
                    textView.setSupportUnFold(false);
                    textView.setMaxLines(Integer.MAX_VALUE);
                } else {
                    textView.setMaxLines(6);
                    textView.setSupportUnFold(BaseHelperUtil.isSupportUnfoldText(mSourceTag));
                }
                textView.setCanCopy(true);
                lineSpacing = 1.0f;
            }

        }

        // Adds no extra pixels and applies the chosen multiplier to the inner TextView's line
        // height.
        textView.getTextView().setLineSpacing(0, lineSpacing);
        textView.setText(spannedText);
    }


}

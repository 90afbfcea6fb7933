/*
 * Shows a red-envelope card: optional foldable title text above an envelope image that opens a
 * link when tapped. bindData reads the link fields from the "linkInfo" object and the title and
 * card action from the top level, storing them in fields. refreshView reads those fields to choose
 * between a small envelope with a cover overlay and a large full image, depending on whether a
 * gift theme is present. Taps on the image go through openListener to the jump action, and taps on
 * the text go to the whole-card action.
 */
package com.alipay.mobile.socialcardwidget.businesscard.cardview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialcardwidget.R;
import com.alipay.mobile.socialcardwidget.base.view.BaseCardView;
import com.alipay.mobile.socialcardwidget.businesscard.common.CommonTextView;
import com.alipay.mobile.socialcardwidget.cardrouter.BaseCardRouter;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.menurouter.BaseMenuRouter;
import com.alipay.mobile.socialcardwidget.service.listener.CardDataChangedListener;
import com.alipay.mobile.socialcardwidget.service.listener.RelationProcessor;
import com.alipay.mobile.socialcardwidget.utils.BaseHelperUtil;

import org.json.JSONObject;

public class RedEnvelope extends BaseCardView {
    private String thumbUrl;
    private String title;
    private int envelopeWidth;
    private int envelopeHeight;
    private int bigEnvelopeWidth;
    private int bigEnvelopeHeight;
    /**
     * The envelope's tap target, built in bindData with feed identifiers appended.
     */
    private String jumpAction;
    /**
     * The card-level action, used both as the whole-card action and as the text view's link.
     */
    private String wholeAction3;
    private String giftTheme;
    private APImageView envelopeImage;
    private APImageView fullEnvelopeImage;
    private APImageView coverImage;
    private CommonTextView textView;

    public RedEnvelope(Context context) {
        super(context);
    }

    @Override
    protected void bindData(BaseCard card, BaseMenuRouter menuRouter, CardDataChangedListener cardDataChangedListener, RelationProcessor relationProcessor) {
        JSONObject commData = card.getTemplateDataJsonObj();

        try {
            // If "linkInfo" is absent, an empty object is used so the link fields are cleared
            // rather than kept from the previous bind.
            JSONObject cardLinkInfoObject = commData.optJSONObject("linkInfo");
            if (cardLinkInfoObject == null) {
                cardLinkInfoObject = new JSONObject();
            }
            thumbUrl = cardLinkInfoObject.optString("androidThumb");
            jumpAction = cardLinkInfoObject.optString("action");
            giftTheme = cardLinkInfoObject.optString("giftTheme");
            title = commData.optString("title");
            wholeAction3 = commData.optString("action");
            // Each id is appended only when jumpAction is non-empty. For example, action "a?x=1",
            // clientCardId "c1" and bizNo "b2" give "a?x=1&clientFeedId=c1&feedId=b2"; with an
            // empty bizNo only the clientFeedId part is added.
            if (!TextUtils.isEmpty(jumpAction) && !TextUtils.isEmpty(card.clientCardId)) {
                jumpAction += "&clientFeedId=" + card.clientCardId;
            }
            if (!TextUtils.isEmpty(jumpAction) && !TextUtils.isEmpty(card.bizNo)) {
                jumpAction += "&feedId=" + card.bizNo;
            }

            setWholeAction(wholeAction3);
        } catch (Exception e) {
            SocialLogger.error("cawd", e);
        }
    }

    @Override
    protected void inflateLayout(Context context) {
        inflate(context, R.layout.layout_red_envelope, this);
        envelopeImage = (APImageView)findViewById(R.id.iv_red_envelope);
        fullEnvelopeImage = (APImageView)findViewById(R.id.iv_red_envelope_full);
        coverImage = (APImageView)findViewById(R.id.iv_envelope_cover);
        textView = (CommonTextView)findViewById(R.id.tv_text);
    }

    @Override
    protected void refreshView() {

        // An empty title hides the text view, and the fold settings below are skipped.
        if (!TextUtils.isEmpty(title)) {
            textView.setVisibility(VISIBLE);
            textView.setCardData(mCardData);
            textView.setText(title);
            textView.setIsFold(!mTVUnfold);
            textView.getTextView().setLineSpacing(0.0f, 1.2f);
            // Unfolded text has no line limit and no unfold control. Folded text stops at six
            // lines, and only sources that BaseHelperUtil accepts get the unfold control.
            if (mTVUnfold) {
                textView.setSupportUnFold(false);
                textView.setMaxLines(Integer.MAX_VALUE);
            } else {
                textView.setMaxLines(6);
                textView.setSupportUnFold(BaseHelperUtil.isSupportUnfoldText(mSourceTag));
            }
            textView.setCanCopy(true);
            // Text taps jump only when whole-card clicks are not shielded.
            textView.setCanJump(mShieldWholeClick ? false : true);
            textView.setLink(wholeAction3);
            textView.setCardEventListener(mEventListener);
        } else {
            textView.setVisibility(GONE);
        }

        //设置TextView
        textView.setText(title);

        // With no gift theme, the small envelope image and its cover are shown and the cover takes
        // taps. With a theme, only the large image is shown and it takes taps. Each branch uses
        // its own size and loading placeholder.
        if (TextUtils.isEmpty(giftTheme)) {
            envelopeWidth = getResources().getDimensionPixelOffset(R.dimen.default_envelope_width);
            envelopeHeight = getResources().getDimensionPixelOffset(R.dimen.default_envelope_height);
            envelopeImage.setVisibility(VISIBLE);
            coverImage.setVisibility(VISIBLE);
            fullEnvelopeImage.setVisibility(GONE);
            DisplayImageOptions option = new DisplayImageOptions.Builder()
                    .width(envelopeWidth)
                    .height(envelopeHeight)
                    .showImageOnLoading(getResources().getDrawable(R.drawable.red_envelope))
                    .build();

            loadImage(thumbUrl, envelopeImage, option, mImgCallback, MultiCleanTag.ID_ICON);
            coverImage.setOnClickListener(openListener);

        } else {
            bigEnvelopeWidth = getResources().getDimensionPixelOffset(R.dimen.big_envelope_width);
            bigEnvelopeHeight = getResources().getDimensionPixelOffset(R.dimen.big_envelope_height);
            coverImage.setVisibility(GONE);
            envelopeImage.setVisibility(GONE);
            fullEnvelopeImage.setVisibility(VISIBLE);
            fullEnvelopeImage.setOnClickListener(openListener);

            DisplayImageOptions option = new DisplayImageOptions.Builder()
                    .width(bigEnvelopeWidth)
                    .height(bigEnvelopeHeight)
                    .showImageOnLoading(getResources().getDrawable(R.drawable.ic_gift_new))
                    .build();
            loadImage(thumbUrl, fullEnvelopeImage, option, mImgCallback, MultiCleanTag.ID_ICON);

        }
    }

    /**
     * Jumps only when bindData produced a non-empty jumpAction; otherwise the tap does nothing.
     */
    private View.OnClickListener openListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!TextUtils.isEmpty(jumpAction)) {
                BaseCardRouter.jump(mCardData, jumpAction);
            }
        }
    };
}

/*
 * Renders a festival blessing card made of an optional text block and an optional image. bindData
 * copies the title, accessibility text, click actions and image size from the card's template JSON
 * into fields. refreshView later reads those fields to show, size and wire up the two views that
 * inflateLayout looks up, so inflateLayout and bindData have to run before it. The image is sized
 * to the screen width less the container padding. A tap on the image jumps to the image action or,
 * failing that, the card's own action.
 */
package com.alipay.mobile.socialcardwidget.businesscard.cardview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialcardwidget.R;
import com.alipay.mobile.socialcardwidget.base.view.BaseCardView;
import com.alipay.mobile.socialcardwidget.businesscard.common.CommonTextView;
import com.alipay.mobile.socialcardwidget.businesscard.utils.CommonUtil;
import com.alipay.mobile.socialcardwidget.cardrouter.BaseCardRouter;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.menurouter.BaseMenuRouter;
import com.alipay.mobile.socialcardwidget.service.listener.CardDataChangedListener;
import com.alipay.mobile.socialcardwidget.service.listener.RelationProcessor;
import com.alipay.mobile.socialcardwidget.utils.BaseHelperUtil;

import org.json.JSONObject;

public class FestivalBlessing extends BaseCardView {
    private String title;
    private CommonTextView blessingText;
    private APImageView blessingImage;
    private String imageSrc;
    private int imageWidth;
    private int imageHeight;
    private String imageAction;
    private String wholeAction2;
    private String voiceOver;

    public FestivalBlessing(Context context) {
        super(context);
    }

    @Override
    protected void bindData(BaseCard baseCard, BaseMenuRouter menuRouter, final CardDataChangedListener listener, RelationProcessor relationProcessor) {
        JSONObject json = baseCard.getTemplateDataJsonObj();
        JSONObject imageObj = json.optJSONObject("image");
        // optString returns an empty string for missing keys, so title, voiceOver and wholeAction2
        // are never null after binding; an absent title hides the text view.
        title = json.optString("title");
        voiceOver = json.optString("voiceOver");
        wholeAction2 = json.optString("action");
        if (imageObj != null) {
            imageSrc = imageObj.optString("src");
            imageWidth = imageObj.optInt("width", 0);
            imageHeight = imageObj.optInt("height", 0);
            //if有返回image的action就点击到image的action
            imageAction = imageObj.optString("action");
            //如果无image的action就点击整卡的action
            if (TextUtils.isEmpty(imageAction)) {
                imageAction = wholeAction2;
            }
        } else {
            // Every image field is reset, so a view reused for another card does not keep the
            // earlier card's picture; the empty imageSrc then makes refreshView hide the image.
            imageSrc = null;
            imageWidth = 0;
            imageHeight = 0;
            imageAction = null;
        }
        setWholeAction(wholeAction2);
    }

    @Override
    protected void forceRefreshView() {
        super.forceRefreshView();
    }

    @Override
    protected void inflateLayout(Context context) {
        inflate(context, R.layout.layout_festival_blessing, this);

        blessingText = (CommonTextView) findViewById(R.id.fb_text);
        blessingImage = (APImageView) findViewById(R.id.fb_image);
    }

    @Override
    public void onViewHide() {
        super.onViewHide();

    }

    @Override
    protected void refreshView() {
        if (TextUtils.isEmpty(title)) {
            blessingText.setVisibility(View.GONE);
        } else {
            blessingText.setVisibility(View.VISIBLE);
            blessingText.setCardData(mCardData);
            blessingText.setCardEventListener(mEventListener);
            // Folded text is capped at six lines and may offer an unfold control, depending on the
            // source tag; unfolded text shows every line with no control.
            blessingText.setIsFold(!mTVUnfold);
            if (mTVUnfold) {
                blessingText.setMaxLines(Integer.MAX_VALUE);
                blessingText.setSupportUnFold(false);
            } else {
                blessingText.setMaxLines(6);
                blessingText.setSupportUnFold(BaseHelperUtil.isSupportUnfoldText(this.mSourceTag));
            }
            blessingText.setCanCopy(true);
            // Taps on the text are disabled when whole-card clicks are shielded, and the link is
            // the card-level action, not the image action.
            blessingText.setCanJump(!mShieldWholeClick);
            blessingText.setLink(wholeAction2);
            blessingText.setText(title);
        }
        if (TextUtils.isEmpty(imageSrc)) {
            blessingImage.setVisibility(View.GONE);
        } else {
            blessingImage.setVisibility(View.VISIBLE);
            int padding = getResources().getDimensionPixelOffset(R.dimen.card_container_padding);
            // The height comes from the JSON width and height, scaled to the screen width minus
            // padding on both sides; a result of 0 falls back to a fixed dimension.
            int expectHeight = CommonUtil.getImageHeightPXByScreenWidth(mContext, padding * 2, imageWidth, imageHeight);
            SocialLogger.info("cawd", "paddingPx: " + padding + " properHeightPX: " + expectHeight);
            if (expectHeight == 0) {
                expectHeight = getResources().getDimensionPixelOffset(R.dimen.biz022_image_height);
            }
            // A screen-width-to-height ratio under 0.75 means a very tall image, so the height is
            // capped at four thirds of the screen width. For example, with a 1080 px screen and a
            // 1600 px height the ratio is 0.675, which gives 1080*4/3 = 1440 px.
            float properRatio = (float) CommonUtil.getScreenWidth(mContext) / expectHeight;
            float minRatio = 0.75f;
            if (properRatio < minRatio) {//宽高比小于规定最小值
                expectHeight = CommonUtil.getScreenWidth(mContext) * 4 / 3;
            }
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, expectHeight);
            // The bottom margin equals the padding only when an operation panel sits below the
            // image. Side and top margins are added only when a title bar or the text sits above
            // it; otherwise the image runs edge to edge.
            int bottomPadding = mCardData.hasBottomOperationPanel() ? padding : 0;
            if (mCardData.hasTopTitleTopBar() || blessingText.getVisibility() == View.VISIBLE) {
                layoutParams.setMargins(padding, getResources().getDimensionPixelOffset(R.dimen.biz028_image_margin_top), padding, bottomPadding);
            } else {
                layoutParams.setMargins(0, 0, 0, bottomPadding);
            }
            blessingImage.setLayoutParams(layoutParams);
            // This local width shadows the imageWidth field and is the decode width passed to the
            // loader.
            int imageWidth = CommonUtil.getScreenWidth(mContext) - padding * 2;
            DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                    .width(imageWidth)
                    .height(expectHeight)
                    .showImageOnLoading(mDefaultLoadDrawable).build();
            loadImage(imageSrc, blessingImage, displayImageOptions, mImgCallback, MultiCleanTag.ID_HOME_IMAGE);
            blessingImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // imageAction is read at tap time, so it reflects the most recent bind.
                    BaseCardRouter.jump(mCardData, imageAction);
                }
            });
            if (!TextUtils.isEmpty(voiceOver)) {
                blessingImage.setContentDescription(voiceOver);
            } else {
                // Clearing the description stops a reused view from announcing an earlier card's
                // voice-over text.
                blessingImage.setContentDescription(null);
            }
        }
    }
}

/*
 * Renders a single short-video article card. bindData clears its five fields, then fills the cover
 * URL, title, video URL and view-count text from the first entry of the articles array, and a
 * relative time from topBar. refreshView shows each view only when its field is non-empty. When
 * there is a cover, it sizes the cover to a 16:9 box spanning the screen width minus both side
 * margins. Only the cover area is clickable, and onClick passes the video URL to the card's event
 * listener.
 */
package com.alipay.mobile.cardbiz.lifecard.template;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.CutScaleType;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.mobile.antui.basic.AURelativeLayout;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.cardbiz.R;
import com.alipay.mobile.cardbiz.lifecard.view.RatioImageView;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialcardwidget.base.view.BaseCardView;
import com.alipay.mobile.socialcardwidget.businesscard.utils.CommonUtil;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.menurouter.BaseMenuRouter;
import com.alipay.mobile.socialcardwidget.richtext.RichTextManager;
import com.alipay.mobile.socialcardwidget.service.listener.CardDataChangedListener;
import com.alipay.mobile.socialcardwidget.service.listener.RelationProcessor;
import com.alipay.mobile.socialcardwidget.utils.DateUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class LifeShortVideo extends BaseCardView implements View.OnClickListener {
    private AURelativeLayout imageContainer;
    private RatioImageView coverImage;

    private AUTextView summaryText;
    private AUTextView viewCountText;
    private AUTextView timeText;

    private String timeString;
    private String imageUrl;
    private String title;
    private String viewInfo;
    private String videoUrl;

    public LifeShortVideo(Context context) {
        super(context);
    }

    @Override
    protected void bindData(BaseCard baseCard, BaseMenuRouter baseMenuRouter, CardDataChangedListener cardDataChangedListener, RelationProcessor relationProcessor) {
        JSONObject jsonObject = baseCard.getTemplateDataJsonObj();

        // Fields are cleared first so that a rebind whose JSON lacks an article or topBar leaves
        // them null. refreshView then hides the matching views instead of showing the previous
        // card's data.
        imageUrl = null;
        title = null;
        viewInfo = null;
        timeString = null;
        videoUrl = null;
        JSONArray mArticles = jsonObject.optJSONArray("articles");
        if (mArticles != null && mArticles.length() > 0) {
            /*
             * just one item here
             */
            JSONObject item = mArticles.optJSONObject(0);
            if (item != null) {
                imageUrl = item.optString("image");
                title = item.optString("title");
                videoUrl = item.optString("videoUrl");
                String itemViewInfo = item.optString("viewInfo");
                if(!TextUtils.isEmpty(itemViewInfo)){
                    try {
                        // The greedy pattern removes everything from the first "<img" through the
                        // last ">" that is followed by whitespace, plus that whitespace, so "<img
                        // src=a> 3k views" becomes "3k views". A failure is only logged and leaves
                        // viewInfo null, which hides the view.
                        viewInfo = itemViewInfo.replaceAll("<img.*>\\s", "");
                    } catch (Throwable e) {
                        LogCatLog.e("LifeShortVideo",e);
                    }
                }
            }
        }

        JSONObject mTopBar = jsonObject.optJSONObject("topBar");
        if (mTopBar != null) {
            long formatDate = mTopBar.optLong("formatDate", 0);
            // A zero or missing formatDate leaves timeString null; otherwise the time is formatted
            // against the card's base timestamp.
            if (formatDate > 0) {
                timeString = DateUtil.getCardTimeString(mContext, mCardData.getBaseTimeStamp(), formatDate);
            }
        }
    }

    @Override
    protected void inflateLayout(Context context) {
        inflate(context, R.layout.card_short_video, this);

        imageContainer = (AURelativeLayout) findViewById(R.id.image_container);
        coverImage = (RatioImageView) findViewById(R.id.follow_image_summary);

        summaryText = (AUTextView) findViewById(R.id.follow_msg_summary);
        viewCountText = (AUTextView) findViewById(R.id.tv_view_count);
        timeText = (AUTextView) findViewById(R.id.follow_msg_time);
    }

    @Override
    public void onClick(View v) {
        // Only the image container is handled. The cover URL is stored in the view's tag before
        // the event is passed on, and if no event listener is set the tap does nothing.
        if(v == imageContainer){
            v.setTag(imageUrl);
            LogCatUtil.debug("LifeShortVideo","click on image, mActionUrl=" + videoUrl);
            if (mEventListener != null) {
                mEventListener.onSubViewEventTrigger(mCardData, v, videoUrl);
            }
        }
    }

    @Override
    protected void refreshView() {
        if(TextUtils.isEmpty(imageUrl)){
            imageContainer.setVisibility(GONE);
        }else{
            imageContainer.setVisibility(VISIBLE);
            /*
             * only image area is clickable
             */
            imageContainer.setOnClickListener(this);
            Context context = getContext();
            // Example: on a 1080px screen with a 32px border margin, the width is 1080 - 32 - 32 =
            // 1016. The requested height is (int)(1016 / 1.777…) = 571, matching the 16:9 ratio
            // also set on the cover view.
            int screenWidth = CommonUtil.getScreenWidth(context) - context.getResources().getDimensionPixelSize(R.dimen.article_border_margin) -
                    context.getResources().getDimensionPixelSize(R.dimen.article_border_margin);
            float imageRatio = 16f / 9f;
            coverImage.setRatio(imageRatio);
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .width(screenWidth)
                    .height((int) (screenWidth/imageRatio))
                    .imageScaleType(CutScaleType.SMART_CROP)
                    .showImageOnLoading(mDefaultLoadDrawable)
                    .setSecondaryCutScaleType(CutScaleType.REGION_CROP_CENTER_TOP)
                    .build();
            // The image is loaded under the home-image clean tag, with the default drawable shown
            // until it arrives.
            loadImage(imageUrl,coverImage,options,mImgCallback, MultiCleanTag.ID_HOME_IMAGE);
        }

        if(TextUtils.isEmpty(title)){
            summaryText.setVisibility(GONE);
        }else{
            summaryText.setVisibility(VISIBLE);
            // The title goes through RichTextManager so markup in it is rendered, while the view
            // count and time are set as plain text.
            RichTextManager.getInstance().setText(summaryText, title);
        }

        if(TextUtils.isEmpty(viewInfo)){
            viewCountText.setVisibility(GONE);
        }else{
            viewCountText.setVisibility(VISIBLE);
            viewCountText.setText(viewInfo);
        }

        if(TextUtils.isEmpty(timeString)){
            timeText.setVisibility(GONE);
        }else{
            timeText.setVisibility(VISIBLE);
            timeText.setText(timeString);
        }
    }
}

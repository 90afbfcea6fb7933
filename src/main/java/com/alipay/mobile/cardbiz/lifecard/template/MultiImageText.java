/*
 * Renders a multi-article card made of one cover item plus up to six smaller items, each tracked
 * by an ItemHolder in a seven-entry list. inflateLayout wires the cover's views directly and
 * leaves the other six as ViewStubs. bindData copies each article into its holder and marks
 * holders without an article as empty. refreshView inflates a stub the first time its item has
 * data, loads images and text, and hides empty items. Rich view-info text can trigger a full
 * refreshView again once its network images load, while forceRefreshView updates only the bottom
 * time label.
 */
package com.alipay.mobile.cardbiz.lifecard.template;

import android.content.Context;
import android.os.Looper;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.CutScaleType;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.mobile.cardbiz.R;
import com.alipay.mobile.cardbiz.lifecard.ActionNumFormatter;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialcardwidget.base.view.BaseCardView;
import com.alipay.mobile.socialcardwidget.businesscard.utils.CommonUtil;
import com.alipay.mobile.socialcardwidget.cardrouter.BaseCardRouter;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.menurouter.BaseMenuRouter;
import com.alipay.mobile.socialcardwidget.richtext.RichTextManager;
import com.alipay.mobile.socialcardwidget.service.listener.CardDataChangedListener;
import com.alipay.mobile.socialcardwidget.service.listener.RelationProcessor;
import com.alipay.mobile.socialcardwidget.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MultiImageText extends BaseCardView{

    /**
     * Index 0 is the cover item and indexes 1 to 6 match itemIds. The list is built in
     * inflateLayout, which must run before bindData reads it by index.
     */
    private List<ItemHolder> itemHolders;

    private APTextView bottomTimeText;

    // view stub ids of the items below the cover
    private static final int[] itemIds = {R.id.item1, R.id.item2, R.id.item3, R.id.item4,R.id.item5, R.id.item6};
    /**
     * Topbar timestamp from the last bind; 0 or less means no time label.
     */
    private long formatDate = 0;

    public MultiImageText(Context context) {
        super(context);
    }

    /**
     * Shared by refreshView and forceRefreshView, so the time label can be re-rendered without
     * reloading images.
     */
    private void refreshTimeText(){
        if (formatDate > 0) {
            bottomTimeText.setText(DateUtil.getCardTimeString(bottomTimeText.getContext(), mCardData.getBaseTimeStamp(),formatDate));
            bottomTimeText.setVisibility(View.VISIBLE);
        } else {
            bottomTimeText.setVisibility(View.GONE);
        }
    }

    /**
     * Passed to RichTextManager when view info is parsed. When a network image inside that text
     * finishes loading, the whole card is redrawn. On the main thread this happens directly; from
     * any other thread it is posted to this view, since Android views may only be touched on the
     * main thread.
     */
    private RichTextManager.OnNetImageLoadCallBack imageLoadCallback = new RichTextManager.OnNetImageLoadCallBack() {
        @Override
        public final void loaded(String url) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                refreshView();
            }
            else {
                post(new Runnable() {
                    @Override
                    public final void run() {
                        refreshView();
                    }
                });
            }
        }
    };

    @Override
    public void bindData(BaseCard baseCard, BaseMenuRouter menuRouter, CardDataChangedListener cardDataChangedListener, RelationProcessor relationProcessor) {
        JSONObject cardJsonObject = baseCard.getTemplateDataJsonObj();

        JSONArray mArticles = cardJsonObject.optJSONArray("articles");
        if (mArticles == null) {
            mArticles = new JSONArray();
        }

        // Runs seven times, once per holder, whatever the number of articles. optJSONObject
        // returns null past the end, so a card with 3 articles marks holders 3 to 6 empty.
        for (int i = 0; i < itemIds.length + 1; i++) {
            JSONObject item = mArticles.optJSONObject(i);

            ItemHolder itemHolder = itemHolders.get(i);

            // reset all of original data
            itemHolder.imageUrl = "";
            itemHolder.title = "";
            itemHolder.labelType = "";
            itemHolder.viewInfo = null;
            itemHolder.actionUrl = null;
            itemHolder.serviceTitle = null;
            itemHolder.serviceUrl = null;
            itemHolder.empty = false;

            if (item == null) {
                itemHolder.empty = true;
            } else {
                // service tag
                JSONArray linkTags = item.optJSONArray("linkTags");
                // Only the first link tag is used for the service label.
                if (linkTags != null && linkTags.length() > 0) {
                    JSONObject linkTagsItem = linkTags.optJSONObject(0);
                    if (linkTagsItem != null) {
                        itemHolder.serviceTitle = linkTagsItem.optString("serviceTitle");
                        itemHolder.serviceUrl = linkTagsItem.optString("serviceUrl");
                    }
                }

                itemHolder.index = i;
                itemHolder.contentId = item.optString("contentId");
                itemHolder.actionUrl = item.optString("action");
                itemHolder.imageUrl = item.optString("img");
                itemHolder.title = item.optString("title");
                itemHolder.labelType = item.optString("labelType");
                String viewInfo = item.optString("viewInfo");
                // View info is pre-built as a Spanned here, with the relation map when a processor
                // exists. An empty string leaves it null, so refreshView hides the extra-info
                // view.
                if (!TextUtils.isEmpty(viewInfo)) {
                    itemHolder.viewInfo = RichTextManager.getInstance().getSpannedString(viewInfo,
                            mRelationProcessor != null ? mRelationProcessor.getRelationMap() : null,
                            imageLoadCallback);
                }
            }

            //comment count
            if (i == 0) {
                // Cleared on every bind so a card without a comment action shows no count.
                itemHolder.commentCount = null;

                JSONArray actionItems = cardJsonObject.optJSONArray("actions");
                if (actionItems != null && actionItems.length() > 0) {
                    for (int j = 0; j < actionItems.length(); j ++) {
                        JSONObject widgetObj = actionItems.optJSONObject(j);
                        // The scan stops at the first comment widget even when its count is zero,
                        // which leaves commentCount null. A positive count is formatted by
                        // ActionNumFormatter.
                        if (widgetObj != null && TextUtils.equals("comment", widgetObj.optString("widgetType"))) {
                            int count = widgetObj.optInt("count");
                            if (count > 0) {
                                itemHolder.commentCount = ActionNumFormatter.formatCount(count, mContext);
                            }

                            break;
                        }
                    }
                }
            }
        }

        //topbar time
        formatDate = 0;
        // formatDate is reset before reading topBar, so a card without one hides the time label.
        JSONObject topBar = cardJsonObject.optJSONObject("topBar");
        if (topBar != null) {
            formatDate = topBar.optLong("formatDate", 0);
        }

        //invisible data
        String mActionUrl = cardJsonObject.optString("action");
        // The card-level action is stored by the base class as the target for a tap on the card as
        // a whole, separate from the per-item click listeners.
        setWholeAction(mActionUrl);
    }

    @Override
    protected void forceRefreshView() {
        // Only the relative time label is redrawn; item views are left as they are.
        refreshTimeText();
    }

    @Override
    protected void inflateLayout(Context context) {
        // Capacity seven: the cover plus one holder per stub id.
        itemHolders = new ArrayList<ItemHolder>(itemIds.length + 1);

        inflate(context, R.layout.card_multi_image_text, this);

        ItemHolder itemHolder = new ItemHolder();
        // The cover's views are in the main layout, so they are bound at once. It is the only
        // holder given a commentText, which is why refreshView touches that view only for index 0.
        itemHolder.container = findViewById(R.id.cover_container);
        itemHolder.image = (APImageView)findViewById(R.id.cover_container_image);
        itemHolder.titleText = (APTextView) findViewById(R.id.cover_text);
        itemHolder.commentText = (APTextView) findViewById(R.id.tvComment);
        itemHolder.extraInfoText = (APTextView)findViewById(R.id.extral_info);
        itemHolder.container.setOnClickListener(itemHolder.clickListener);
        itemHolder.serviceTagText = (APTextView)findViewById(R.id.topic_art_service_tag);

        itemHolders.add(itemHolder);

        for(int i = 0; i < itemIds.length; i++){
            itemHolder = new ItemHolder();
            // Stub holders keep container null until refreshView inflates them, which is how
            // refreshView tells a never-shown item apart.
            itemHolder.stub = (ViewStub)findViewById(itemIds[i]);
            itemHolders.add(itemHolder);
        }

        bottomTimeText = (APTextView) findViewById(R.id.tv_bottomTime);
        setDefaultBackgroundSelector(mContext, this);
    }

    @Override
    public void refreshView() {
        for (int i = 0; i < itemHolders.size(); i++) {
            ItemHolder itemHolder = itemHolders.get(i);

            if (itemHolder.empty) {
                // An empty item that was never inflated stays a stub. An inflated one is hidden
                // rather than removed, so it can be reused on a later bind.
                if (itemHolder.container != null && itemHolder.container.getVisibility() == View.VISIBLE) {
                    itemHolder.container.setVisibility(View.GONE);
                }

                continue;
            }

            if(itemHolder.container == null){
                // ViewStub.inflate replaces the stub with its layout once, so it is only called
                // while container is still null. The inner view ids differ from the cover's ids.
                itemHolder.container = itemHolder.stub.inflate();
                itemHolder.titleText = (APTextView) itemHolder.container.findViewById(R.id.internal_title);
                itemHolder.image = (APImageView) itemHolder.container.findViewById(R.id.internal_image);
                itemHolder.extraInfoText = (APTextView) itemHolder.container.findViewById(R.id.internal_extra_info);
                itemHolder.serviceTagText = (APTextView) itemHolder.container.findViewById(R.id.sub_art_service_tag);
                itemHolder.container.setOnClickListener(itemHolder.clickListener);
            }

            if (itemHolder.container.getVisibility() == View.GONE) {
                itemHolder.container.setVisibility(View.VISIBLE);
            }

            ViewGroup.LayoutParams layoutParams = itemHolder.image.getLayoutParams();
            int targetWidth = layoutParams.width;
            int targetHeight = layoutParams.height;
            // Only the cover's height is recomputed from the screen width; other items use the
            // height from their layout.
            if (i == 0) {
                // 图片宽高比率16:9
                targetHeight = CommonUtil.getRatioHeightByScreenWidth(mContext, getResources().getDimensionPixelOffset(R.dimen.life_image_left_margin) * 2, 16f / 9f);

                if (targetHeight > 0) {
                    layoutParams.height = targetHeight;
                    itemHolder.image.setLayoutParams(layoutParams);
                }
            }

            // Layout params of MATCH_PARENT (-1) or WRAP_CONTENT (-2) give no pixel width, so the
            // decode width falls back to the screen width, e.g. 1080 on a 1080px-wide display.
            if (targetWidth <= 0) {
                //use screen width
                targetWidth = getResources().getDisplayMetrics().widthPixels;
            }

            // Height falls back the same way, to the multi_image_height_type0 dimension, when the
            // layout height is not a fixed size or the cover calculation returned 0 or less.
            if (targetHeight <= 0) {
                //use default height
                targetHeight = getResources().getDimensionPixelOffset(R.dimen.multi_image_height_type0);
            }

            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            DisplayImageOptions displayImageOptions = builder.width(targetWidth)
                    .height(targetHeight)
                    .showImageOnLoading(mDefaultLoadDrawable)
                    .imageScaleType(CutScaleType.SMART_CROP)
                    .setSecondaryCutScaleType(CutScaleType.REGION_CROP_CENTER_TOP)
                    .build();
            // Each visible item reloads its image on every refreshView, including those triggered
            // by imageLoadCallback.
            loadImage(itemHolder.imageUrl, itemHolder.image, displayImageOptions, mImgCallback, MultiCleanTag.ID_HOME_IMAGE);

            //title
            itemHolder.titleText.setText(itemHolder.title);

            // Null-checked because these views are looked up by id inside each inflated layout.
            if(itemHolder.extraInfoText != null){
                if (itemHolder.viewInfo == null) {
                    itemHolder.extraInfoText.setVisibility(View.GONE);
                }else{
                    itemHolder.extraInfoText.setVisibility(View.VISIBLE);
                    itemHolder.extraInfoText.setText(itemHolder.viewInfo);
                }
            }

            if(itemHolder.serviceTagText != null){
                if(itemHolder.serviceTitle == null){
                    itemHolder.serviceTagText.setVisibility(View.GONE);
                }else{
                    itemHolder.serviceTagText.setVisibility(View.VISIBLE);
                    itemHolder.serviceTagText.setText(itemHolder.serviceTitle);
                }
            }

            if (i == 0) {
                //comment count
                if (!TextUtils.isEmpty(itemHolder.commentCount)) {
                    itemHolder.commentText.setVisibility(View.VISIBLE);
                    itemHolder.commentText.setText(itemHolder.commentCount);
                } else {
                    itemHolder.commentText.setVisibility(View.GONE);
                }
            }
        }

        //refresh time
        refreshTimeText();
    }

    /**
     * Holds one item's views and the data bindData parsed for it. Being an inner class, its click
     * listener reaches the card's event listener and card data.
     */
    private final class ItemHolder {

        //container
        ViewStub stub;
        View container;

        APImageView image;
        APTextView titleText;
        APTextView extraInfoText;
        APTextView serviceTagText;
        APTextView commentText;

        //item data
        String imageUrl = "";
        String title = "";
        String labelType = "";
        Spanned viewInfo = null;
        String actionUrl = null;
        String serviceTitle = null;
        String serviceUrl = null;
        boolean empty = false;
        int index = 0;
        String contentId = "";

        //第一个item的属性
        String commentCount = null;

        /**
         * Does nothing without an action URL. Otherwise it tags the view with the item's position
         * and content id and lets the card's event listener handle the tap first. It jumps through
         * BaseCardRouter only when there is no listener or the listener returns false.
         */
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty(actionUrl)){
                    v.setTag(R.id.tag_view_index,index);
                    v.setTag(R.id.tag_view_contentId,contentId);
                    LogCatUtil.debug("MultiImageText", "indexTagKey=" + R.id.tag_view_index +
                            ";contentIdTagKey=" + R.id.tag_view_contentId +
                            ";index=" + index + ";contentId=" + contentId);
                    if (mEventListener == null || !mEventListener.onSubViewEventTrigger(mCardData, v, actionUrl)) {
                        BaseCardRouter.jump(mCardData, actionUrl);
                    }
                }
            }
        };
    }
}

/*
 * Renders a news card: renderData stores the model and hides the whole view when it is null.
 * Otherwise it rebinds the exposure group, then fills the header, the content list and the topic
 * row in that order. The content list reuses inflated item layouts cached by position and rebuilds
 * its container on every render, with dividers between items. Each item gets an exposure listener
 * in the card's group, plus a click handler when it has a follow action. The exposure group made
 * by refreshExposure is shared state: the item bindings and the topic view both attach to it, so
 * it must be refreshed before they run.
 */
package com.alipay.android.render.engine.viewbiz;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.alipay.android.render.engine.listener.OnClickListenerWithLog;
import com.alipay.android.render.engine.log.SpmExpHelper;
import com.alipay.android.render.engine.log.exposure.ExposureGroup;
import com.alipay.android.render.engine.log.exposure.ExposureManager;
import com.alipay.android.render.engine.log.exposure.ExposureTools;
import com.alipay.android.render.engine.log.exposure.SpmTrackerEvent;
import com.alipay.android.render.engine.log.exposure.SpmTrackerManager;
import com.alipay.android.render.engine.log.exposure.itf.ExposureListener;
import com.alipay.android.render.engine.model.BaseCardModel;
import com.alipay.android.render.engine.model.NewsCardModel;
import com.alipay.android.render.engine.utils.ColorUtils;
import com.alipay.android.render.engine.utils.DrawableUtils;
import com.alipay.android.render.engine.utils.FollowActionHelper;
import com.alipay.android.render.engine.utils.ImageLoadUtils;
import com.alipay.android.render.engine.utils.LoggerUtils;
import com.alipay.android.render.engine.utils.ToolsUtils;
import com.alipay.android.render.engine.viewcommon.DividerView;
import com.alipay.android.render.engine.viewcommon.HeaderView;
import com.alipay.android.widget.fortunehome.R;
import com.alipay.mobile.antui.basic.AUImageView;
import com.alipay.mobile.antui.basic.AULinearLayout;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.antui.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewsCardView extends AULinearLayout implements ExposureListener {
    private Context context;
    private View rootView;
    private NewsCardModel model;
    private HeaderView headerView;
    private AULinearLayout contentLayout;
    private NewsCardTopicItemView topicsView;
    private ExposureGroup exposureGroup;
    /**
     * Item layouts cached by list position; entries are only ever added, so a shorter list leaves
     * the extra layouts here unused but still held.
     */
    private List<LinearLayout> itemViews = new ArrayList<>();
    
    public NewsCardView(Context context) {
        super(context);
        // With a null context nothing is inflated and rootView stays null, so renderData must not
        // be called on such an instance.
        if (context == null) { 
            return; 
        }
        
        this.context = context;
        this.initViews();
    }
    
    @Override
    public View getView(String sourceSpm) {
        return this;
    }
    
    @Override
    public void onExposure(String sourceSpm) {
    }
    
    /**
     * The model must be a NewsCardModel; the cast throws ClassCastException for any other card
     * type.
     */
    public void renderData(BaseCardModel model) {
        this.renderData((NewsCardModel) model);
    }

    public void renderData(NewsCardModel model) {
        this.model = model;
        if (null == this.model) {
            this.rootView.setVisibility(GONE);
        } else {
            this.rootView.setVisibility(VISIBLE);
            // Runs before the content and topics are bound, because both attach their exposures to
            // the group this creates.
            this.refreshExposure(this.model.spmId);
            this.headerView.setData(this.model, this.model.d21017, false);
            this.getContentView();
            this.getTopicsView();
        }
    }
    
    private void initViews(){
        this.rootView = inflate(this.context, R.layout.fortune_home_view_news, this);
        this.headerView = (HeaderView) this.rootView.findViewById(R.id.fh_hv_header);
        this.contentLayout = (AULinearLayout) this.rootView.findViewById(R.id.fh_ll_news_content);
        this.topicsView = (NewsCardTopicItemView) this.rootView.findViewById(R.id.fh_ll_news_topics);
    }
    
    private void refreshExposure(final String sourceSpm) {
        ExposureTools.unbindExposure(this);
        this.exposureGroup = ExposureManager.getInstance().obtainExposureGroup(this, sourceSpm);
        ExposureTools.bindExposure(this, this.exposureGroup);
    }
    
    /**
     * Public, but it reads this.model without a null check, so it is only meant to run from
     * renderData after a non-null model is set.
     */
    public void getContentView() {
        if (ToolsUtils.isEmpty(this.model.contentList)) {
            this.contentLayout.setVisibility(View.GONE);
        } else {
            this.contentLayout.setVisibility(VISIBLE);
            this.getListView();
        }
    }
    
    /**
     * Wires one list item into exposure and click logging. Its spm is derived from the card spmId
     * and the item's position, and its exposure key from the spmId and obId. Index 2 under spmId
     * "a.b" therefore logs as spm "a.b" combined with "2", keyed "a.b_<obId>".
     */
    private void bindContentItem(int index, final NewsCardModel.NewsContent content, final AULinearLayout itemView) {
        Map<String, String> spmParams = SpmExpHelper.buildCardParams(this.model, this.model.fagId, content.obId, content.obType);
        final String sourceSpm = SpmExpHelper.joinDottedPair(this.model.spmId, String.valueOf(index));
        // The same params map is shared by the exposure event and the click log, so both carry
        // expo_spm.
        spmParams.put("expo_spm", sourceSpm);
        final Map<String, String> params = spmParams;
        
        ExposureListener itemExposureListener = new ExposureListener(){

            @Override
            public View getView(String exposureKey) {
                return itemView;
            }

            @Override
            public void onExposure(String exposureKey) {
                // The model is read at exposure time rather than bind time, so a later
                // renderData(null) routes exposures to the warning branch.
                if (null != NewsCardView.this.model && null != content) {
                    SpmTrackerEvent event = new SpmTrackerEvent(NewsCardView.this.getContext(), sourceSpm, "FORTUNEAPP", params, 2);
                    final String spmTrackerId = SpmExpHelper.describeSpm(params, NewsCardView.this.model.spmId);
                    SpmTrackerManager.getInstance().putEvent(spmTrackerId, event);
                } else {
                    LoggerUtils.warn("NewsCardView", String.format("%s %s %s", "onExposure:contentItem", content.obId, "no valid data found." ));
                }                
            }
        };
        // Item layouts are reused across renders, so any earlier binding must be removed before
        // binding the new item into the new group.
        ExposureTools.unbindExposure(itemView);
        ExposureTools.bindExposureToGroup(itemView,
                ExposureManager.getInstance().obtainExposure(itemExposureListener, String.format("%s_%s", this.model.spmId, content.obId)),
                this.exposureGroup);
        
        // Clearing the listener on the else branch matters because a reused layout may still carry
        // the click handler of a previous item.
        if (!TextUtils.isEmpty(content.followAction)) {
            itemView.setOnClickListener(new OnClickListenerWithLog(itemView, sourceSpm, params){
                @Override
                public void onValidClick(View view) {
                    FollowActionHelper.handleFollowAction(NewsCardView.this.getContext(), content.followAction);
                }
            });
        } else {
            itemView.setOnClickListener(null);
        }
    }
    
    /** 内容列表中单个 Item 呈现 */
    private void fillContentItem(final NewsCardModel.NewsContent content, final AUTextView reasonView, final AUTextView titleView,
            final AUTextView subtitleView) {
        // The category badge is shown only when the item has a category; otherwise it is GONE and
        // takes no space.
        if (!TextUtils.isEmpty(content.category)) {
            reasonView.setVisibility(VISIBLE);
            int reasonTextColor = ColorUtils.getCardColor(this.model.cardTypeId, "B_CATEGORY", true,
                    this.getResources().getColor(R.color.fh_news_content_list_category_text_color));
            reasonView.setTextColor(reasonTextColor);
            reasonView.setText(content.category);
        } else {
            reasonView.setVisibility(GONE);
        }
        
        int titleTextColor = ColorUtils.getCardColor(this.model.cardTypeId, "B_TITLE", true, 
                this.getResources().getColor(R.color.fh_title));
        titleView.setTextColor(titleTextColor);
        titleView.setBoldText(content.title);
        
        // Builds the subtitle as readCount, commentCount and reason, each followed by a space when
        // present. For example "1.2w", "35" and "hot" give "1.2w 35 hot", while an empty reason
        // leaves a trailing space.
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(content.readCount)) {
            // 阅读量
            builder.append(content.readCount).append(" ");
        }
        if (!TextUtils.isEmpty(content.commentCount)) {
            // 评论量
            builder.append(content.commentCount).append(" ");
        }
        if (!TextUtils.isEmpty(content.reason)) {
            builder.append(content.reason);
        }
        
        int subtitleTextColor = ColorUtils.getCardColor(this.model.cardTypeId, "B_SUBTITLE", true, 
                this.getResources().getColor(R.color.fh_sub_title));
        subtitleView.setTextColor(subtitleTextColor);
        subtitleView.setText(builder.toString());
    }
    
    private void addDivider() {
        DividerView dividerView = new DividerView(this.context);
        // A fresh DividerView normally has no layout params, so a full-width, 1px-high params
        // object is created before the 14dp bottom margin is applied.
        LinearLayout.LayoutParams params = dividerView.getLayoutParams() == null ? new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1)
                : (LayoutParams) dividerView.getLayoutParams();
        params.bottomMargin = DensityUtil.dip2px(this.context, 14f);
        dividerView.setLayoutParams(params);
        this.contentLayout.addView(dividerView);
    }
  
    private void getListView() {
        // Every render starts from an empty container; cached item layouts are detached here and
        // re-added in order below, while dividers are created anew each time.
        this.contentLayout.removeAllViews();
        List<NewsCardModel.NewsContent> newsContentList = this.model.contentList;
        if(ToolsUtils.isEmpty(newsContentList)) {
            return;
        }
        
        for (int i = 0; i < newsContentList.size(); i++) {
            final NewsCardModel.NewsContent item = newsContentList.get(i);
            AULinearLayout lItemView;
            // Position i reuses the layout cached at i, so a list of 5 after a list of 3 reuses
            // three layouts and inflates two more.
            if (i < this.itemViews.size()) {
               lItemView = (AULinearLayout) itemViews.get(i);
            } else {
                lItemView = (AULinearLayout) inflate(this.context, R.layout.fortune_home_view_news_content_list_item, null);
                itemViews.add(lItemView);
            }
            AUImageView iconView = (AUImageView) lItemView.findViewById(R.id.fh_iv_news_content_list_icon);
            AUTextView reasonView = (AUTextView) lItemView.findViewById(R.id.fh_iv_news_content_list_category);
            AUTextView titleView = (AUTextView) lItemView.findViewById(R.id.fh_iv_news_content_list_title);
            AUTextView subtitleView = (AUTextView) lItemView.findViewById(R.id.fh_iv_news_content_list_subtitle);
            ImageLoadUtils.loadImage(iconView, item.icon, R.drawable.ic_place_holder,
                    R.dimen.fh_news_list_icon_w, R.dimen.fh_news_list_icon_h, this.model.isGetImageWithSizeDisabled);
           
            // Fill and border of the category badge share one color resolved from the card type,
            // with the resource color as fallback.
            int reasonFillColor = ColorUtils.getCardColor(this.model.cardTypeId, "reason_fill", false,
                    this.getResources().getColor(R.color.fh_news_list_reason_background_color));
            reasonView.setBackground(DrawableUtils.createShapeDrawable(reasonFillColor,
                            1, // 内容卡片定死
                            reasonFillColor, 
                            0,
                            0));
            reasonView.setPadding(DensityUtil.dip2px(this.context, 2f),
                    DensityUtil.dip2px(this.context, 0f),
                    DensityUtil.dip2px(this.context, 2f),
                    DensityUtil.dip2px(this.context, 0f));
            this.fillContentItem(item, reasonView, titleView, subtitleView);
            this.contentLayout.addView(lItemView);
            // 每个子项后面加上分界线(最后一个不加)
            if (i != newsContentList.size() - 1) {
                this.addDivider();
            }
            // Binding runs after the view is added to the container, once per item including the
            // last one.
            this.bindContentItem(i, item, lItemView);
        }
    }
    
    /**
     * The topic row receives the same exposure group so its exposures are grouped with the card
     * and its items.
     */
    private void getTopicsView() {
        if (!ToolsUtils.isEmpty(this.model.topics)) { // 有话题数据
            this.topicsView.setVisibility(VISIBLE);
            this.topicsView.renderData(this.model, this.exposureGroup);
        } else {
            this.topicsView.setVisibility(GONE);
        }
    }
}

/*
 * Shows one topic tile of a news card: title, subtitle, icon, header image and a tag mark.
 * renderData takes the first topic, fills the views and decides the tag's visibility from
 * displayRedPoint or from AssetMarkTagCacheHelper. It then binds exposure into a group supplied by
 * the caller, attaches the click, and applies card-type colors. Clicking runs the topic's follow
 * action and, unless the flag is "Y", hides a visible tag and records the topic in the cache,
 * which renderData consults next time when the flag is neither "Y" nor "N". Exposure and click
 * logging both use one fixed SPM string.
 */
package com.alipay.android.render.engine.viewbiz;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.alipay.android.render.engine.helper.AssetMarkTagCacheHelper;
import com.alipay.android.render.engine.listener.OnClickListenerWithLog;
import com.alipay.android.render.engine.log.SpmExpHelper;
import com.alipay.android.render.engine.log.exposure.ExposureGroup;
import com.alipay.android.render.engine.log.exposure.ExposureManager;
import com.alipay.android.render.engine.log.exposure.ExposureTools;
import com.alipay.android.render.engine.log.exposure.SpmTrackerEvent;
import com.alipay.android.render.engine.log.exposure.SpmTrackerManager;
import com.alipay.android.render.engine.log.exposure.itf.ExposureListener;
import com.alipay.android.render.engine.model.NewsCardModel;
import com.alipay.android.render.engine.utils.ColorUtils;
import com.alipay.android.render.engine.utils.FollowActionHelper;
import com.alipay.android.render.engine.utils.ImageLoadUtils;
import com.alipay.android.render.engine.utils.LoggerUtils;
import com.alipay.android.render.engine.utils.ToolsUtils;
import com.alipay.android.widget.fortunehome.R;
import com.alipay.mobile.antui.basic.AUFrameLayout;
import com.alipay.mobile.antui.basic.AUImageView;
import com.alipay.mobile.antui.basic.AUTextView;

import java.util.Map;

public class NewsCardTopicItemView extends AUFrameLayout {
    private AUImageView headPicView;
    private AUImageView iconView;
    private AUImageView topicTagView;
    private AUTextView titleText;
    private AUTextView subTitleText;
    private Context context;
    private NewsCardModel cardModel;
    private NewsCardModel.NewsTopic topic;
    /**
     * Created on the first bind with a follow action and then reused; each bind replaces its
     * spmParams. Its click body reads the topic field, so it acts on the latest rendered topic.
     */
    private OnClickListenerWithLog clickListener;

    public NewsCardTopicItemView(Context context) {
        super(context);
        initWithContext(context);
    }

    public NewsCardTopicItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Delegates with a defStyleAttr of 0.
        this(context, attrs, 0);
    }

    public NewsCardTopicItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWithContext(context);
    }

    private void initViews() {
        inflate(context, R.layout.fortune_home_view_news_topic, this);
        // applyColors casts this background to GradientDrawable, so the resource must inflate to a
        // shape drawable.
        setBackgroundResource(R.drawable.fin_product_news_topic_bg);
        // Lets child views draw beyond this tile's bounds.
        setClipChildren(false);
        headPicView = (AUImageView) findViewById(R.id.headPic);
        iconView = (AUImageView) findViewById(R.id.icon);
        topicTagView = (AUImageView) findViewById(R.id.topicTag);
        titleText = (AUTextView) findViewById(R.id.title);
        subTitleText = (AUTextView) findViewById(R.id.subTitle);
    }

    private void initWithContext(Context context) {
        this.context = context;
        initViews();
    }

    /**
     * The params carry the card, the topic's obId and obType, plus an "expo_spm" entry. The
     * listener reads cardModel and topic when exposure fires, not when it is bound.
     */
    private void bindExposure(final ExposureGroup group) {
        final Map<String, String> spmParams;
        spmParams = SpmExpHelper.buildCardParams(cardModel, topic.obId, topic.obType);
        spmParams.put("expo_spm", "a315.b3675.c11449.d26254");
        ExposureListener exposureListener = new ExposureListener() {
            @Override
            public View getView(String s) {
                return NewsCardTopicItemView.this;
            }

            @Override
            public void onExposure(String key) {
                if (null == cardModel || null == topic) {
                    LoggerUtils.d("NewsCardTopicItemView", String.format("%s%s%s", "onExposure:contentItem ", topic.obId, "no valid data found."));
                    return;
                }
                SpmTrackerEvent spmTracker = new SpmTrackerEvent(getContext(),
                        "a315.b3675.c11449.d26254", "FORTUNEAPP", spmParams, 2);
                String realSpmId = SpmExpHelper.buildSpmId("a315.b3675.c11449.d26254");
                SpmTrackerManager.getInstance().putEvent(realSpmId, spmTracker);
            }
        };
        // Removes any earlier binding of this view before it is added to the caller's group, so
        // re-rendering does not register it twice.
        ExposureTools.unbindExposure(this);


        // Unlike views that obtain their own group, this tile's exposure is added to the group
        // passed in by the caller.
        ExposureTools.bindExposureToGroup(this, ExposureManager.getInstance().obtainExposure(exposureListener,
                "a315.b3675.c11449.d26254"), group);

        if (!TextUtils.isEmpty(topic.followAction)) {
            if (null == clickListener) {
                clickListener = new OnClickListenerWithLog(this, "a315.b3675.c11449.d26254", spmParams) {
                    @Override
                    public void onValidClick(View v) {
                        FollowActionHelper.handleFollowAction(NewsCardTopicItemView.this.getContext(), topic.followAction);
                        // Hiding happens only when the flag is not "Y" and the tag is visible.
                        // Saving topicId and newsId is what lets the later isTabUpdateNeeded check
                        // keep the tag hidden.
                        if (!"Y".equals(topic.displayRedPoint) && topicTagView.getVisibility() == VISIBLE) {
                            topicTagView.setVisibility(GONE);
                            AssetMarkTagCacheHelper.getInstance().saveNewsTopic(topic.topicId, topic.newsId);
                        }
                    }
                };
            }
            clickListener.spmParams = spmParams;
            this.setOnClickListener(clickListener);
        } else {
            // Without a follow action any earlier click listener is removed.
            this.setOnClickListener(null);
        }
    }

    /**
     * Each color starts from a resource default and is passed through ColorUtils.getCardTypeColor
     * with the card's cardTypeId and a slot key. The boolean differs per slot: false for the tile
     * background and title border, true for the others.
     */
    private void applyColors() {
        int colorGraditent = getResources().getColor(R.color.new_fin_news_topic_bg_color);
        colorGraditent = ColorUtils.getCardTypeColor(cardModel.cardTypeId, "NEWS_V2_TOPIC_B", false, colorGraditent);
        GradientDrawable gradientDrawable = (GradientDrawable) getBackground();
        gradientDrawable.setColor(colorGraditent);

        int headImg = getResources().getColor(android.R.color.white);
        headImg = ColorUtils.getCardTypeColor(cardModel.cardTypeId, "NEWS_V2_TOPICIMAGE_B", true, headImg);
        headPicView.setBackgroundColor(headImg);

        int titleColor = getResources().getColor(R.color.new_fin_news_topic_title_color);
        titleColor = ColorUtils.getCardTypeColor(cardModel.cardTypeId, "NEWS_V2_TOPIC_TITLE", true, titleColor);
        titleText.setTextColor(titleColor);
        int textBorder = getResources().getColor(R.color.new_fin_news_topic_title_border_color);
        textBorder = ColorUtils.getCardTypeColor(cardModel.cardTypeId, "NEWS_V2_TOPIC_TITLE_BORDER", false, textBorder);
        // The title's background must also be a GradientDrawable, since only its stroke color and
        // width are changed here.
        GradientDrawable gradientDrawableTitle = (GradientDrawable) titleText.getBackground();
        gradientDrawableTitle.setStroke(getResources().getDimensionPixelSize(R.dimen.fin_news_topic_title_border_width), textBorder);

        int subTitleColor = getResources().getColor(R.color.new_fin_news_topic_sub_title_color);
        subTitleColor = ColorUtils.getCardTypeColor(cardModel.cardTypeId, "NEWS_V2_TOPIC_SUBTITLE", true, subTitleColor);
        subTitleText.setTextColor(subTitleColor);
    }

    public void renderData(NewsCardModel cardModel, ExposureGroup group) {
        // A null model or an empty topic list returns without touching the views, so an earlier
        // topic stays shown.
        if (null == cardModel || ToolsUtils.isEmpty(cardModel.topics)) {
            return;
        }
        NewsCardModel.NewsTopic topic = cardModel.topics.get(0);
        this.cardModel = cardModel;
        this.topic = topic;
        titleText.setText(topic.title);
        subTitleText.setText(topic.subTitle);

        // A placeholder of 0 is passed, and the sizes come from dimension resources.
        ImageLoadUtils.loadSizedImage(iconView, topic.icon, 0, R.dimen.fin_news_topic_book_w_f,R.dimen.fin_news_topic_book_icon_h);
        ImageLoadUtils.loadSizedImage(headPicView, topic.headPic, 0, R.dimen.fin_news_topic_book_w, R.dimen.fin_news_topic_book_h);
        // "Y" always shows the tag, "N" always hides it, and any other value defers to the cache,
        // which reports whether this topicId and newsId pair still needs the mark.
        int visible;
        if ("Y".equals(topic.displayRedPoint)) {
            visible = VISIBLE;
        } else if ("N".equals(topic.displayRedPoint)) {
            visible = GONE;
        } else {
            boolean tabUpdateNeeded = AssetMarkTagCacheHelper.getInstance()
                    .isTabUpdateNeeded(topic.topicId, topic.newsId);
            visible = tabUpdateNeeded ? VISIBLE : GONE;
        }
        topicTagView.setVisibility(visible);

        // Binding runs after cardModel and topic are stored, because the params and listeners read
        // those fields.
        bindExposure(group);
        applyColors();
    }
}

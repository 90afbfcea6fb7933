/*
 * Renders a financial service card made of a header, up to three service item views and an
 * optional recommendation block, each tied into exposure tracking. renderData is the entry point.
 * It hides the card when there is nothing to show, then derives spmId, trackKey and trackParams
 * and rewrites scene-coded model fields. Only then does it call startExposure, because the header,
 * items and recommendation all attach to the exposureGroup it creates. The static rawSpaceIds map
 * keeps each model's unresolved spaceId across renders, since renderData overwrites the model's
 * own field with the resolved value.
 */
package com.alipay.android.render.engine.viewbiz;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import com.alipay.android.render.engine.listener.OnClickListenerWithLog;
import com.alipay.android.render.engine.log.SpmExpHelper;
import com.alipay.android.render.engine.log.exposure.Exposure;
import com.alipay.android.render.engine.log.exposure.ExposureGroup;
import com.alipay.android.render.engine.log.exposure.ExposureManager;
import com.alipay.android.render.engine.log.exposure.ExposureTools;
import com.alipay.android.render.engine.log.exposure.SpmTrackerEvent;
import com.alipay.android.render.engine.log.exposure.SpmTrackerManager;
import com.alipay.android.render.engine.log.exposure.itf.ExposureListener;
import com.alipay.android.render.engine.model.BaseCardModel;
import com.alipay.android.render.engine.model.FinServiceCardModel;
import com.alipay.android.render.engine.utils.ColorUtils;
import com.alipay.android.render.engine.utils.DrawableUtils;
import com.alipay.android.render.engine.utils.FollowActionHelper;
import com.alipay.android.render.engine.utils.ImageLoadUtils;
import com.alipay.android.render.engine.utils.LoggerUtils;
import com.alipay.android.render.engine.utils.ToolsUtils;
import com.alipay.android.render.engine.viewcommon.HeaderView;
import com.alipay.android.widget.fortunehome.R;
import com.alipay.mobile.antui.basic.AUFrameLayout;
import com.alipay.mobile.antui.basic.AUImageView;
import com.alipay.mobile.antui.basic.AULinearLayout;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.antui.utils.DensityUtil;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 金融服务类卡片
 */
public class FinServiceCardView extends AUFrameLayout implements ExposureListener {
    /**
     * Set only by renderData(FinServiceCardModel) after its null check. renderItems,
     * bindRecommendExposure and getDefaultTagColor all read it.
     */
    private FinServiceCardModel cardModel;
    //坑位名称
    private String spmId;
    /**
     * The chosen spmId joined with the model's d22431. It keys both the clicks and the exposure
     * events of the recommendation block.
     */
    private String trackKey;
    //曝光容器信息
    private ExposureGroup exposureGroup;
    //卡片标题
    private HeaderView headerView;
    //服务item容器
    private AULinearLayout itemContainer;

    //推荐部分布局
    private View recommendContentView;
    private AUImageView recommendPicView;
    private AUTextView recommendTitleView;
    private AUTextView recommendSubTitleView;
    private AUTextView recommendTagView;
    private AUTextView recommendActionView;

    //标示一下推荐 埋点信息
    private Map<String, String> trackParams;
    //已展示的obid
    private Set<String> exposedObIds = new HashSet<>();
    //模型原始spaceId（解析前）
    private static final Map<FinServiceCardModel, String> rawSpaceIds = new WeakHashMap<>();
    //缓存颜色
    private int cachedTagColor;

    /**
     * Only a Context constructor exists, so the card is built in code. inflateLayout must run
     * before any render, because every child reference comes from it.
     */
    public FinServiceCardView(Context context) {
        super(context);
        inflateLayout(context);
    }

    /**
     * 按场景码解析取值，解析不到时返回原值
     */
    private String resolveValue(String strToResolve, String bizScene) {
        String resolvedValue = strToResolve;
        // Parsing is attempted only when three conditions hold: the string is non-empty, it has an
        // '&' after its first character (indexOf > 0, so a leading '&' does not count), and the
        // scene code is non-empty. A null parse result keeps the original string.
        if (!TextUtils.isEmpty(resolvedValue)
                && resolvedValue.indexOf("&") > 0
                && !TextUtils.isEmpty(bizScene)) {
            String result = ToolsUtils.parseBySceneCode(resolvedValue, bizScene);
            if (result != null) {
                resolvedValue = result;
            }
        }
        return resolvedValue;
    }

    /**
     * 开始曝光
     */
    private void startExposure() {
        // Dropping the old binding first stops repeated renders from stacking exposure bindings on
        // this card. The group obtained for this card and spmId is then shared by the header, the
        // items and the recommendation.
        ExposureTools.unbindExposure(this);
        exposureGroup = ExposureManager.getInstance().obtainExposureGroup(this, spmId);
        ExposureTools.bindExposure(this, exposureGroup);
    }

    private void hideUnusedItems(int position) {
        // Expects itemContainer to hold at least three children. Slots from position up to index 2
        // become INVISIBLE, so they keep their space in the row, and are unbound from exposure.
        // For example, one rendered item gives position 1 and hides children 1 and 2.
        if (position < 3) {
            for (int i = position; i < 3; i++) {
                View child = itemContainer.getChildAt(i);
                child.setVisibility(INVISIBLE);
                ExposureTools.unbindExposure(child);
            }
        }
    }

    /**
     * 应用推荐部分颜色
     */
    private void applyRecommendColors(FinServiceCardModel model) {
        // Text colors are set on every call. The action background changes only when its
        // configured border or fill differs from the resource value. In that case it gets a 1px
        // stroke in the border color and the new fill, both applied together.
        int originColor = getResources().getColor(R.color.col_recommend_title_color);
        int resultColor = ColorUtils.getConfigColor(model.cardTypeId, "REC_TITLE", true, originColor);
        recommendTitleView.setTextColor(resultColor);

        originColor = getResources().getColor(R.color.col_recommend_sub_title_color);
        resultColor = ColorUtils.getConfigColor(model.cardTypeId, "REC_SUBTITLE", true, originColor);
        recommendSubTitleView.setTextColor(resultColor);

        originColor = getResources().getColor(R.color.col_recommend_action_title_color);
        resultColor = ColorUtils.getConfigColor(model.cardTypeId, "REC_ACTION_TEXT", true, originColor);
        recommendActionView.setTextColor(resultColor);

        int originBorderColor = getResources().getColor(R.color.col_recommend_action_border_color);
        int resultBorderColor = ColorUtils.getConfigColor(model.cardTypeId, "REC_ACTION_BORDER", false, originBorderColor);

        int oldFillColor = getResources().getColor(R.color.col_recommend_action_fill_color);
        int newFillColor = ColorUtils.getConfigColor(model.cardTypeId, "REC_ACTION_BACKGROUND", false, oldFillColor);


        if (newFillColor != oldFillColor || resultBorderColor != originBorderColor) {
            Drawable drawable = recommendActionView.getBackground();
            if (drawable instanceof GradientDrawable) {
                GradientDrawable gb = (GradientDrawable) drawable;
                gb.setStroke(1, resultBorderColor);
                gb.setColor(newFillColor);
                recommendActionView.setBackground(gb);
            }
        }

    }

    /**
     * 渲染服务项
     */
    private void renderItems() {
        // contentIndex stays 0 when there are no items. The loop is then skipped and
        // hideUnusedItems(0) hides all three slots inside the now-gone container.
        int contentIndex = 0;
        if (cardModel == null
                || cardModel.contentList == null
                || cardModel.contentList.isEmpty()) {
            itemContainer.setVisibility(View.GONE);
        } else {
            itemContainer.setVisibility(View.VISIBLE);

            contentIndex = Math.min(cardModel.contentList.size(), 3);
        }

        //是否有小红点
        boolean redPointShown = false;
        int index = 0;
        for (; index < contentIndex; index++) {
            FINServiceItemView itemView = (FINServiceItemView) itemContainer.getChildAt(index);
            FinServiceCardModel.FinServiceItem item = cardModel.contentList.get(index);
            exposedObIds.add(item.obId);
            // loadData reports whether that item showed a red point. Each item gets a 1-based
            // label, finServiceItem_1 to finServiceItem_3, plus its 0-based index.
            boolean shown = itemView.loadData(exposureGroup, spmId, cardModel, item, cardModel.cardTypeId, "finServiceItem_" + (index + 1), index);
            redPointShown = shown || redPointShown;
            itemView.setVisibility(View.VISIBLE);
        }
        // Passing null clears the header's red point, so a mark from an earlier render does not
        // linger once an item shows its own or cardMark is absent.
        if (!redPointShown && cardModel.cardMark != null) {
            //服务项都没有小红点时在标题显示
            LoggerUtils.debug("FinServiceCardView", "show more redpoint");
            headerView.showRedPoint(exposureGroup, cardModel.cardMark);
        } else {
            headerView.showRedPoint(exposureGroup, null);
        }

        //隐藏未使用的
        hideUnusedItems(index);
    }

    /**
     * 渲染推荐部分数据
     */
    private void renderRecommend(FinServiceCardModel model) {
        // Held in a final local so the click listener below can capture it.
        final FinServiceCardModel.FinServiceRecCardModel recService = model.recService;
        if (recService != null) {
            recommendContentView.setVisibility(View.VISIBLE);
            //标题
            recommendTitleView.setBoldText(recService.title);
            //副标题
            recommendSubTitleView.setText(recService.subTitle);
            //操作文案
            if (TextUtils.isEmpty(recService.action)) {
                recommendActionView.setVisibility(View.GONE);
            } else {
                // Made visible here but possibly hidden again by hideActionOnNarrowScreen further
                // down, so that screen check must stay after this one.
                recommendActionView.setText(recService.action);
                recommendActionView.setVisibility(View.VISIBLE);
            }
            //图片icon
            ImageLoadUtils.loadImageWithPlaceholder(recommendPicView, recService.icon, R.drawable.ic_place_holder, R.dimen.di_fin_service_rec_icon_w_h);

            //背景
            ImageLoadUtils.loadBackground(recommendContentView, recService.backgroundImage);

            //个性化标签 当title字>=9个时就不展示
            if (recommendTitleView.getText().length() <= 8
                    && !TextUtils.isEmpty(recService.tagText)) {
                recommendTagView.setVisibility(View.VISIBLE);
                recommendTagView.setText(recService.tagText);

                // A tag color string from the model takes priority, otherwise the cached config
                // color is used. Color.parseColor throws IllegalArgumentException for a string it
                // cannot parse.
                int tagColor;
                if (!TextUtils.isEmpty(recService.tagColor)) {
                    tagColor = Color.parseColor(recService.tagColor);
                } else {
                    tagColor = getDefaultTagColor();
                }

                recommendTagView.setTextColor(tagColor);

                int dp0_5 = DensityUtil.dip2px(getContext(), 0.5f);
                int dp1 = DensityUtil.dip2px(getContext(), 1f);

                // The tag background is a stroke drawable in the tag color, sized from the 0.5dp
                // and 1dp values, with Color.TRANSPARENT as its other color. The text and the
                // stroke therefore share one color.
                recommendTagView.setBackground(DrawableUtils.createStrokeDrawable(tagColor, dp0_5, Color.TRANSPARENT, dp1, 0));

            } else {
                recommendTagView.setVisibility(View.GONE);
            }
            //跳转
            OnClickListenerWithLog linker = null;
            // Without followAction the listener stays null, which replaces any listener left from
            // an earlier render.
            if (!TextUtils.isEmpty(recService.followAction)) {
                linker = new OnClickListenerWithLog(recommendContentView, trackKey, trackParams) {
                    @Override
                    public void onClickWithLog(View view) {
                        FollowActionHelper.doAction(getContext(), recService.followAction);
                    }
                };
            }
            recommendContentView.setOnClickListener(linker);
            //只有>=1080才显示按钮
            hideActionOnNarrowScreen();

            // Binds into the current exposureGroup, so startExposure must already have run in this
            // render.
            bindRecommendExposure();
        } else {
            //没有推荐
            recommendContentView.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定推荐部分的曝光
     */
    private void bindRecommendExposure() {
        if (cardModel.recService != null) {
            // The old binding is dropped first, so each render leaves exactly one recommendation
            // exposure on the block.
            ExposureTools.unbindExposure(recommendContentView);
            ExposureListener exposureListener = new ExposureListener() {
                @Override
                public View getView(String obId) {
                    return recommendContentView;
                }

                @Override
                public void onExposure(String obId) {
                    // Reads the card's current model when the exposure fires, not the model
                    // present at bind time. It records nothing once that model or its recService
                    // is null.
                    FinServiceCardModel cardModel = FinServiceCardView.this.cardModel;
                    if (cardModel != null && cardModel.recService != null) {
                        SpmTrackerEvent event = new SpmTrackerEvent(getContext(), trackKey, "FORTUNEAPP", trackParams, 2);
                        // The event is stored under an id built from trackKey and the
                        // recommendation's obId.
                        String spmId = SpmExpHelper.describeSpmId(trackKey, cardModel.recService.obId);
                        SpmTrackerManager.getInstance().putEvent(spmId, event);
                    }
                }
            };

            Exposure exposure = ExposureManager.getInstance().obtainExposure(exposureListener, cardModel.recService.obId);

            ExposureTools.bindExposureToGroup(recommendContentView, exposure, exposureGroup);
        }
    }

    /**
     * 只有1080以上才显示 点击按钮
     */
    private void hideActionOnNarrowScreen() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Compares raw pixels, not dp. A 720px-wide screen hides the button, while 1080px and
        // above keep whatever renderRecommend chose. This method only ever hides the button.
        if (metrics.widthPixels < 1080) {
            recommendActionView.setVisibility(View.GONE);
        }
    }

    private int getDefaultTagColor() {
        // A value of 0 marks the cache as empty. The lookup runs on first use, using the
        // cardTypeId of the model at that time, and the result is then kept for the life of this
        // view across later models. A lookup that yields 0 is repeated on every call.
        if (cachedTagColor == 0) {
            int originColor = getResources().getColor(R.color.fh_fin_product_risk);
            cachedTagColor = ColorUtils.getConfigColor(cardModel.cardTypeId, "TAG", true, originColor);
        }
        return cachedTagColor;
    }

    @Override
    public View getView(String obId) {
        // Returns the card itself for any obId. It is also the listener passed to
        // obtainExposureGroup in startExposure.
        return this;
    }

    /**
     * 填充view
     */
    public void inflateLayout(Context context) {
        inflate(context, R.layout.fortune_home_view_fin_service, this);
        headerView = findViewById(R.id.fh_hv_header);
        itemContainer = findViewById(R.id.ll_fin_item_container);
        recommendTitleView = findViewById(R.id.tv_recommend_title);
        recommendSubTitleView = findViewById(R.id.tv_recommend_sub_title);
        recommendActionView = findViewById(R.id.tv_recommend_action_btn);
        recommendContentView = findViewById(R.id.rl_recommend_content);
        recommendTagView = findViewById(R.id.fin_recommend_tag);
        recommendPicView = findViewById(R.id.iv_recommend_pic);
        // Clipping is turned off for both padding and children, so content may draw outside its
        // child bounds and into this card's padding.
        setClipToPadding(false);
        setClipChildren(false);
    }

    @Override
    public void onExposure(String obId) {
    }

    public void renderData(BaseCardModel baseCardModel) {
        // Casts without a type check, so any other BaseCardModel subtype throws
        // ClassCastException.
        renderData((FinServiceCardModel) baseCardModel);
    }

    /**
     * 渲染数据
     */
    public void renderData(FinServiceCardModel cardModel) {
        // A card with neither service items nor a recommendation is hidden. In that case, the
        // previous model and tracking fields stay as they were.
        if (cardModel == null
                || (ToolsUtils.isEmpty(cardModel.contentList) && cardModel.recService == null)) {
            setVisibility(View.GONE);
            return;
        }

        this.cardModel = cardModel;
        //初始化坑位名称
        spmId = TextUtils.isEmpty(cardModel.spmId) ? "a315.b3675.c8598" : cardModel.spmId;
        // trackKey combines the chosen spmId, which falls back to a fixed id when the model has
        // none, with d22431.
        trackKey = SpmExpHelper.joinDottedPair(spmId, cardModel.d22431);

        String rawSpaceId = cardModel.spaceId;
        // cardModel.spaceId is overwritten with its resolved value further down, so a spaceId
        // still containing '&' is saved here. A later render of the same model then reads the raw
        // value back. For example, "A&B" is saved and resolved into the model; on the next render
        // the model has no '&', so "A&B" comes from the map and can be parsed again.
        if (!TextUtils.isEmpty(rawSpaceId) && rawSpaceId.indexOf("&") > 0) {
            // Keys are weak, so an entry is dropped once its model is no longer referenced
            // elsewhere.
            rawSpaceIds.put(cardModel, rawSpaceId);
        } else if (rawSpaceIds.containsKey(cardModel)) {
            rawSpaceId = rawSpaceIds.get(cardModel);
        }

        // trackParams are rebuilt only when a recommendation exists. Their space_id is the raw
        // spaceId parsed with the recommendation's sceneCode. It falls back to
        // FORTUNEHOME_SERVICE_SELECTED when there is no '&' form or parsing returns null.
        if (this.cardModel.recService != null) {
            this.trackParams = SpmExpHelper.buildCardParams(cardModel, cardModel.recService.fagId,
                    cardModel.recService.obId, cardModel.recService.obType);
            if (this.trackParams != null) {
                String bizScene = this.cardModel.recService.sceneCode;
                LoggerUtils.addSceneCode(trackParams, bizScene);
                String spaceId;
                if (!TextUtils.isEmpty(rawSpaceId) && rawSpaceId.indexOf("&") > 0) {
                    //解析
                    spaceId = ToolsUtils.parseBySceneCode(rawSpaceId, bizScene);
                    if (spaceId == null) {
                        spaceId = "FORTUNEHOME_SERVICE_SELECTED";
                    }
                } else {
                    spaceId = "FORTUNEHOME_SERVICE_SELECTED";
                }
                trackParams.put("space_id", spaceId);
            }

        }

        // scm, mtrAbTest and spaceId are resolved with the card's own sceneCode. space_id above
        // used the recommendation's sceneCode instead.
        cardModel.scm = resolveValue(cardModel.scm, cardModel.sceneCode);
        cardModel.mtrAbTest = resolveValue(cardModel.mtrAbTest, cardModel.sceneCode);
        cardModel.spaceId = resolveValue(cardModel.spaceId, cardModel.sceneCode);

        // Cleared before renderItems refills it with the obIds of the items shown in this render.
        exposedObIds.clear();
        // Undoes a GONE set by an earlier empty render.
        setVisibility(View.VISIBLE);
        //开始曝光
        startExposure();
        //绑定标题数据
        headerView.setData(this.cardModel, this.cardModel.d15286, false);
        //items
        renderItems();
        //推荐部分颜色
        applyRecommendColors(cardModel);
        //渲染推荐
        renderRecommend(cardModel);
    }
}

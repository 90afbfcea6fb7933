/*
 * Lays out a recommendation card of up to four tiles, or two for some templates, inside a
 * CategoryPairLayout. inflateLayout builds the pair layout with two tiles and creates four data
 * slots and four layout slots. bindData then reads the template body, grows the tile list when
 * needed and copies fields into the data slots. It then shows only the first componentCount tiles,
 * sets padding and layout indexes, and binds each tile to its matching slots. The refresh methods
 * forward to the first componentCount tiles; all of them rely on the lists that inflateLayout
 * creates.
 */
package com.alipay.mobile.socialcardwidget.businesscard.category;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.alipay.mobile.socialcardwidget.R;
import com.alipay.mobile.socialcardwidget.base.category.BaseComponentCategory;
import com.alipay.mobile.socialcardwidget.base.category.CategoryPairLayout;
import com.alipay.mobile.socialcardwidget.base.model.component.data.RecommendationComponentData;
import com.alipay.mobile.socialcardwidget.base.model.component.layout.RecommendationLayoutData;
import com.alipay.mobile.socialcardwidget.businesscard.component.RecommendationComponent;
import com.alipay.mobile.socialcardwidget.businesscard.utils.CommonUtil;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.menurouter.BaseMenuRouter;
import com.alipay.mobile.socialcardwidget.service.listener.CardDataChangedListener;
import com.alipay.mobile.socialcardwidget.service.listener.RelationProcessor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FourFrameRecommendationCategory extends BaseComponentCategory
{
    protected boolean hasHeader;
    protected boolean hasFooter;
    protected String templateId;
    protected CategoryPairLayout pairLayout;
    /**
     * Number of tiles in use, capped at 4 by updateComponentCount; it starts at 4 and becomes 2
     * once initPairLayout calls addComponents.
     */
    protected int componentCount = 4;
    /**
     * Four data slots, one per possible tile, created once in inflateLayout and overwritten in
     * place on each bind.
     */
    protected List<RecommendationComponentData> componentDataList;
    /**
     * Four layout slots matched to tiles by index; their padding and mLayoutIndex are rewritten on
     * each bind.
     */
    protected List<RecommendationLayoutData> layoutDataList;
    /**
     * Tiles created so far; the list only grows, so it can hold more tiles than componentCount,
     * and the extra ones are hidden.
     */
    protected List<RecommendationComponent> components;

    public FourFrameRecommendationCategory(Context context)
    {
        super(context);
    }

    public FourFrameRecommendationCategory(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void bindData(BaseCard baseCard, BaseMenuRouter baseMenuRouter, CardDataChangedListener cardDataChangedListener, RelationProcessor relationProcessor)
    {
        // 获取模板数据
        templateId = baseCard.templateId;
        JSONObject templateData = baseCard.getTemplateDataJsonObj();
        // Without template data nothing is updated, so the tiles keep what they showed before.
        if (templateData != null)
        {
            // Header and footer presence only changes the tile layout indexes and the pair
            // layout's one-pixel top and bottom padding.
            hasHeader = templateData.has("header");
            hasFooter = templateData.has("footerArea");

            // fill data to components
            JSONObject body = templateData.optJSONObject("body");
            // A missing body becomes an empty object, so every optString below yields an empty
            // string instead of failing.
            if (body == null)
            {
                body = new JSONObject();
            }
            // Four-tile templates read keys numbered 1 to 4 into slots 0 to 3; for example title3
            // lands in slot 2.
            if (TextUtils.equals(templateId, "presetNo1") || TextUtils.equals(templateId, "presetNo2")
                    || TextUtils.equals(templateId, "presetNo3") || TextUtils.equals(templateId, "preset2No3"))
            {
                addComponents(mContext, 4);
                fillComponentData(body.optString("title1"), body.optString("subTitle1"), body.optString("thirdTitle1"),
                        body.optString("subTitleLogo1"), body.optString("bannerImg1"), body.optString("action1"), 0);
                fillComponentData(body.optString("title2"), body.optString("subTitle2"), body.optString("thirdTitle2"),
                        body.optString("subTitleLogo2"), body.optString("bannerImg2"), body.optString("action2"), 1);
                fillComponentData(body.optString("title3"), body.optString("subTitle3"), body.optString("thirdTitle3"),
                        body.optString("subTitleLogo3"), body.optString("bannerImg3"), body.optString("action3"), 2);
                fillComponentData(body.optString("title4"), body.optString("subTitle4"), body.optString("thirdTitle4"),
                        body.optString("subTitleLogo4"), body.optString("bannerImg4"), body.optString("action4"), 3);
            }
            else if (TextUtils.equals(templateId, "presetNo6") || TextUtils.equals(templateId, "preset2No6"))
            {
                // Two-tile templates read left and right keys and pass an empty subtitle logo.
                addComponents(mContext, 2);
                fillComponentData(body.optString("leftTitle"), body.optString("leftSubTitle"), body.optString("leftThirdTitle"),
                        "", body.optString("leftImg"), body.optString("leftAction"), 0);
                fillComponentData(body.optString("rightTitle"), body.optString("rightSubTitle"), body.optString("rightThirdTitle"),
                        "", body.optString("rightImg"), body.optString("rightAction"), 1);
            }
            // A template id that matches neither branch leaves componentCount and the data slots
            // as the last bind set them; the count reached here is stored on the card as processed
            // data.
            baseCard.putProcessedData(103, componentCount);
            // 设置 component 展示效果
            for (int i = 0; i < 4; i++)
            {
                // Tiles past componentCount stay attached but are set to GONE; after a four-tile
                // bind followed by a two-tile one, tiles 2 and 3 are hidden.
                if (isValidIndex(i, components))
                {
                    RecommendationComponent component = components.get(i);
                    if (i < componentCount)
                    {
                        component.setVisibility(VISIBLE);
                    }
                    else
                    {
                        component.setVisibility(GONE);
                    }
                }
            }
            // 设置 component padding
            applyLayoutPadding();

            // 绑定数据
            for (int i = 0; i < componentCount; i++)
            {
                // A tile is bound only if its data slot and layout slot both exist, and all three
                // are paired by index.
                if (isValidIndex(i, components) && isValidIndex(i, componentDataList) && isValidIndex(i, layoutDataList))
                {
                    RecommendationComponent component = components.get(i);
                    RecommendationComponentData componentData = componentDataList.get(i);
                    RecommendationLayoutData layoutData = layoutDataList.get(i);
                    component.onBindData(mCardData, componentData, layoutData, this);
                }
            }
        }
    }

    @Override
    protected void refreshView()
    {
        // The pair layout style is reapplied first because its padding follows hasHeader and
        // hasFooter from the latest bind.
        applyPairLayoutStyle();
        for (int i = 0; i < componentCount; i++)
        {
            if (isValidIndex(i, components))
            {
                components.get(i).onRefreshView();
            }
        }
    }

    @Override
    protected void forceRefreshView()
    {
        for (int i = 0; i < componentCount; i++)
        {
            if (isValidIndex(i, components))
            {
                components.get(i).onForceRefreshView();
            }
        }
    }

    @Override
    protected void inflateLayout(Context context)
    {
        initPairLayout(context);
        // Exactly four data slots are made up front, so fillComponentData can write indexes 0 to 3
        // without growing the list.
        componentDataList = new ArrayList<>();
        for (int i = 0; i < 4; i++)
        {
            componentDataList.add(new RecommendationComponentData());
        }
        initLayoutDataList();
    }

    @Override
    protected void onBindMistIndex(int mistIndex)
    {
        for (int i = 0; i < componentCount; i++)
        {
            if (isValidIndex(i, layoutDataList))
            {
                // Replaces the header-based index that applyLayoutPadding set with one offset by
                // mistIndex; for example, mistIndex 3 gives tiles 0 and 1 the indexes 3 and 4.
                layoutDataList.get(i).mLayoutIndex = i + mistIndex;
            }
        }
    }

    /**
     * Writes one tile's fields into an existing slot and ignores an out-of-range index. The third
     * title is kept only for presetNo6 and presetNo2, and the subtitle logo only for presetNo2;
     * every other template stores empty strings for them.
     */
    private void fillComponentData(String mRecommendationTopContent, String mRecommendationSubTitleText, String mRecommendationThirdTitleText, String mRecommendationSubTitleLogo, String mRecommendationImgUrl, String mRecommendationAction, int index)
    {
        if (isValidIndex(index, componentDataList))
        {
            RecommendationComponentData componentData = componentDataList.get(index);
            componentData.mRecommendationTopContent = mRecommendationTopContent;
            componentData.mRecommendationSubTitleText = mRecommendationSubTitleText;
            if (TextUtils.equals(templateId, "presetNo6") || TextUtils.equals(templateId, "presetNo2"))
            {
                componentData.mRecommendationThirdTitleText = mRecommendationThirdTitleText;
            }
            else
            {
                componentData.mRecommendationThirdTitleText = "";
            }
            if (TextUtils.equals(templateId, "presetNo2"))
            {
                componentData.mRecommendationSubTitleLogo = mRecommendationSubTitleLogo;
            }
            else
            {
                componentData.mRecommendationSubTitleLogo = "";
            }
            componentData.mRecommendationImgUrl = mRecommendationImgUrl;
            componentData.mRecommendationAction = mRecommendationAction;
        }
    }

    protected void applyLayoutPadding()
    {
        for (int i = 0; i < componentCount; i++)
        {
            if (isValidIndex(i, layoutDataList))
            {
                RecommendationLayoutData layoutData = layoutDataList.get(i);
                // Each in-use layout slot gets the same four padding dimensions.
                layoutData.mWholePaddingLeftByPx = CommonUtil.antuiGetDimen(getContext(), R.dimen.recommendation_padding_left);
                layoutData.mWholePaddingTopByPx = CommonUtil.antuiGetDimen(getContext(), R.dimen.recommendation_padding_top);
                layoutData.mWholePaddingRightByPx = CommonUtil.antuiGetDimen(getContext(), R.dimen.recommendation_padding_right);
                layoutData.mWholePaddingBottomByPx = CommonUtil.antuiGetDimen(getContext(), R.dimen.recommendation_padding_bottom);

                // Layout indexes count from 1, or from 2 when a header is present; with a header,
                // tile 0 gets 2 and tile 3 gets 5.
                layoutData.mLayoutIndex = i + (hasHeader ? 2 : 1);
            }
        }
    }

    protected void initPairLayout(Context context)
    {
        // Starts with two tiles; bindData adds more when a four-tile template arrives.
        pairLayout = new CategoryPairLayout(context);
        pairLayout.setFrameColor(getResources().getColor(R.color.category_divider_color));
        addComponents(context, 2);
        addView(pairLayout);
    }

    protected void addComponents(Context context, int componentsCount)
    {
        // The count is updated before any early return, so asking for fewer tiles than exist still
        // lowers componentCount.
        updateComponentCount(componentsCount);
        componentsCount = Math.min(componentsCount, 4);
        int current = 0;
        if (components == null)
        {
            components = new ArrayList<>();
        }
        else
        {
            // Only the shortfall is created: with two existing tiles and a request for 4, two
            // tiles are added. Tiles are never removed here.
            current = components.size();
            if (componentsCount <= current)
            {
                return;
            }
            componentsCount -= current;
        }
        for (int i = 0; i < componentsCount; i++)
        {
            RecommendationComponent component = new RecommendationComponent(context);
            components.add(component);
            // Each tile goes into both the list and pairLayout, so pairLayout must exist before
            // this runs.
            pairLayout.addView(component);
        }
    }

    /**
     * Stores the requested count capped at 4 and returns whether it changed; negative values are
     * not raised to zero.
     */
    protected final boolean updateComponentCount(int componentsCount)
    {
        componentsCount = Math.min(componentsCount, 4);
        int oldCount = componentCount;
        this.componentCount = componentsCount;
        return oldCount != componentsCount;
    }

    protected void applyPairLayoutStyle()
    {
        pairLayout.setDividerWidth(1);
        // One pixel of padding above the tiles when there is a header, and below them when there
        // is a footer.
        int top = hasHeader ? 1 : 0;
        int bottom = hasFooter ? 1 : 0;
        pairLayout.setPadding(0, top, 0, bottom);
    }

    /**
     * The list must not be null; any index outside 0 to size minus 1 is rejected.
     */
    protected static boolean isValidIndex(int index, List list)
    {
        return index >= 0 && index < list.size();
    }

    private void initLayoutDataList()
    {
        layoutDataList = new ArrayList<>();
        for (int i = 0; i < 4; i++)
        {
            RecommendationLayoutData layoutData = new RecommendationLayoutData();
            layoutDataList.add(layoutData);
        }
    }
}

/*
 * Shows two recommendation cells, left and right, each a RecommendationComponent looked up in an
 * inflated layout. inflateLayout finds both cells and creates their data and layout holders,
 * giving both cells identical padding. bindData copies the title, subtitle, image and action for
 * each side from the card's "body" JSON and passes them on. refreshView asks both cells to
 * refresh. The fields are protected so a subclass can supply its own layout and padding in
 * inflateLayout while reusing binding and refresh unchanged.
 */
package com.alipay.mobile.socialcardwidget.businesscard.category;

import android.content.Context;
import android.util.AttributeSet;

import com.alipay.mobile.socialcardwidget.R;
import com.alipay.mobile.socialcardwidget.base.category.BaseComponentCategory;
import com.alipay.mobile.socialcardwidget.base.model.component.data.RecommendationComponentData;
import com.alipay.mobile.socialcardwidget.base.model.component.layout.RecommendationLayoutData;
import com.alipay.mobile.socialcardwidget.businesscard.component.RecommendationComponent;
import com.alipay.mobile.socialcardwidget.businesscard.utils.CommonUtil;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.menurouter.BaseMenuRouter;
import com.alipay.mobile.socialcardwidget.service.listener.CardDataChangedListener;
import com.alipay.mobile.socialcardwidget.service.listener.RelationProcessor;

import org.json.JSONObject;

/**
 * 左右两个推荐组件的卡片
 */
public class NewUserCategory extends BaseComponentCategory {

    /**
     * A subclass that overrides inflateLayout must assign all six fields, because bindData,
     * onBindMistIndex and refreshView use them without null checks.
     */
    protected RecommendationComponent leftComponent;
    protected RecommendationComponent rightComponent;

    protected RecommendationLayoutData leftLayout;
    protected RecommendationLayoutData rightLayout;

    protected RecommendationComponentData leftData;
    protected RecommendationComponentData rightData;

    public NewUserCategory(Context context) {
        super(context);
    }

    public NewUserCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void bindData(BaseCard card, BaseMenuRouter router, CardDataChangedListener changedListener, RelationProcessor relationProcessor) {
        // Without template JSON or a "body" object nothing is bound, and the holders keep the
        // values from the previous bind.
        JSONObject json = card.getTemplateDataJsonObj();
        if (json != null) {
            JSONObject bodyJsonObj = json.optJSONObject("body");
            if (bodyJsonObj != null) {
                // Keys with a "left" or "right" prefix map onto the matching cell. Missing keys
                // give empty strings, so every field is rewritten on each bind.
                leftData.mRecommendationTopContent = bodyJsonObj.optString("leftTitle");
                leftData.mRecommendationSubTitleText = bodyJsonObj.optString("leftSubTitle");
                leftData.mRecommendationImgUrl = bodyJsonObj.optString("leftImg");
                leftData.mRecommendationAction = bodyJsonObj.optString("leftAction");

                rightData.mRecommendationTopContent = bodyJsonObj.optString("rightTitle");
                rightData.mRecommendationSubTitleText = bodyJsonObj.optString("rightSubTitle");
                rightData.mRecommendationImgUrl = bodyJsonObj.optString("rightImg");
                rightData.mRecommendationAction = bodyJsonObj.optString("rightAction");

                // These fixed indexes 1 and 2 override whatever onBindMistIndex set earlier.
                leftLayout.mLayoutIndex = 1;
                rightLayout.mLayoutIndex = 2;

                //一个模块一个ComopnentLayoutData
                leftComponent.onBindData(card, leftData, leftLayout, this);
                rightComponent.onBindData(card, rightData, rightLayout, this);
            }
        }
    }

    @Override
    protected void inflateLayout(Context context) {
        inflate(context, R.layout.card_new_user, this);
        setOrientation(VERTICAL);
        leftComponent = (RecommendationComponent) findViewById(R.id.category_new_user_component_left);
        rightComponent = (RecommendationComponent) findViewById(R.id.category_new_user_component_right);

        leftData = new RecommendationComponentData();
        rightData = new RecommendationComponentData();

        leftLayout = new RecommendationLayoutData();
        rightLayout = new RecommendationLayoutData();

        // The four padding values are read from dimension resources once, then copied to the right
        // side so both cells share the same insets.
        leftLayout.mWholePaddingLeftByPx = CommonUtil.antuiGetDimen(context, R.dimen.recommendation_padding_left);
        leftLayout.mWholePaddingTopByPx = CommonUtil.antuiGetDimen(context, R.dimen.recommendation_padding_top);
        leftLayout.mWholePaddingRightByPx = CommonUtil.antuiGetDimen(context, R.dimen.recommendation_padding_right);
        leftLayout.mWholePaddingBottomByPx = CommonUtil.antuiGetDimen(context, R.dimen.recommendation_padding_bottom);
        rightLayout.mWholePaddingLeftByPx = leftLayout.mWholePaddingLeftByPx;
        rightLayout.mWholePaddingTopByPx = leftLayout.mWholePaddingTopByPx;
        rightLayout.mWholePaddingRightByPx = leftLayout.mWholePaddingRightByPx;
        rightLayout.mWholePaddingBottomByPx = leftLayout.mWholePaddingBottomByPx;

    }

    @Override
    protected void onBindMistIndex(int mistNodeIndex) {
        // Assigns consecutive indexes from the given node index; for example, 4 gives left 4 and
        // right 5.
        leftLayout.mLayoutIndex = mistNodeIndex;
        rightLayout.mLayoutIndex = mistNodeIndex + 1;
    }

    @Override
    protected void refreshView() {
        leftComponent.onRefreshView();
        rightComponent.onRefreshView();
    }

}

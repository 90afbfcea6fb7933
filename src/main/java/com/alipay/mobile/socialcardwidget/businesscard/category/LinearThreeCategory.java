/*
 * Shows three equal-width text-and-image cells side by side in a horizontal row, and each cell is
 * drawn by its own TmallPayComponent2. inflateLayout builds the three child views once, along with
 * reusable data and layout holders for them. bindData fills those holders from the card's "body"
 * JSON and hands each cell its data. refreshView then refreshes the cells and picks the row
 * background. Cell layout indexes come either from fixed values in bindData or from
 * onBindMistIndex, and whichever of the two runs last decides them.
 */
package com.alipay.mobile.socialcardwidget.businesscard.category;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.alipay.mobile.socialcardwidget.R;
import com.alipay.mobile.socialcardwidget.base.category.BaseComponentCategory;
import com.alipay.mobile.socialcardwidget.base.model.component.data.TmallPayComponentData;
import com.alipay.mobile.socialcardwidget.base.model.component.layout.ComponentLayoutData;
import com.alipay.mobile.socialcardwidget.businesscard.component.TmallPayComponent2;
import com.alipay.mobile.socialcardwidget.businesscard.utils.CommonUtil;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.menurouter.BaseMenuRouter;
import com.alipay.mobile.socialcardwidget.service.listener.CardDataChangedListener;
import com.alipay.mobile.socialcardwidget.service.listener.RelationProcessor;

import org.json.JSONObject;

/**
 * 横向3个文字信息
 */
public class LinearThreeCategory extends BaseComponentCategory {

    /**
     * The cells and their holders are created in inflateLayout, and bindData and refreshView
     * dereference them without checks, so inflateLayout must have run before either is called.
     */
    private TmallPayComponent2 leftComponent;
    private TmallPayComponent2 middleComponent;
    private TmallPayComponent2 rightComponent;

    private ComponentLayoutData leftLayout;
    private ComponentLayoutData middleLayout;
    private ComponentLayoutData rightLayout;

    private TmallPayComponentData leftData;
    private TmallPayComponentData middleData;
    private TmallPayComponentData rightData;

    /**
     * 预设布局A3使用分割线背景
     */
    private boolean isPresetA3;

    public LinearThreeCategory(Context context) {
        super(context);
    }

    public LinearThreeCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void bindData(BaseCard card, BaseMenuRouter router, CardDataChangedListener changedListener, RelationProcessor relationProcessor) {
        // Nothing is bound when the card has no template JSON or no "body" object; in that case
        // the holders keep whatever an earlier bind wrote into them.
        JSONObject json = card.getTemplateDataJsonObj();
        if (json != null) {
            JSONObject bodyJsonObj = json.optJSONObject("body");
            if (bodyJsonObj != null) {
                // optString gives an empty string for a missing key, so every field is overwritten
                // on each bind and no text, image or action from a previously bound card carries
                // over.
                leftData.mTitle = bodyJsonObj.optString("leftTitle");
                leftData.mSubTitle = bodyJsonObj.optString("leftSubTitle");
                leftData.mImageUrl = bodyJsonObj.optString("leftImg");
                leftData.mAction = bodyJsonObj.optString("leftAction");

                middleData.mTitle = bodyJsonObj.optString("midTitle");
                middleData.mSubTitle = bodyJsonObj.optString("midSubTitle");
                middleData.mImageUrl = bodyJsonObj.optString("midImg");
                middleData.mAction = bodyJsonObj.optString("midAction");

                rightData.mTitle = bodyJsonObj.optString("rightTitle");
                rightData.mSubTitle = bodyJsonObj.optString("rightSubTitle");
                rightData.mImageUrl = bodyJsonObj.optString("rightImg");
                rightData.mAction = bodyJsonObj.optString("rightAction");

                // These fixed indexes 2, 3 and 4 replace any values that onBindMistIndex set
                // before this bind.
                leftLayout.mLayoutIndex = 2;
                middleLayout.mLayoutIndex = 3;
                rightLayout.mLayoutIndex = 4;

                //一个模块一个ComopnentLayoutData
                leftComponent.onBindData(card, leftData, leftLayout, this);
                middleComponent.onBindData(card, middleData, middleLayout, this);
                rightComponent.onBindData(card, rightData, rightLayout, this);
            }
        }
        // This is evaluated outside the JSON checks, so the background choice is updated even when
        // the body is absent.
        isPresetA3 = TextUtils.equals(card.getTemplateId(), "presetA3");
    }

    @Override
    protected void inflateLayout(Context context) {
        setOrientation(HORIZONTAL);

        // Only horizontal padding is applied; the cells sit flush with the top and bottom edges.
        int padding = CommonUtil.antuiGetDimen(context, R.dimen.card_padding_small);
        setPadding(padding, 0, padding, 0);
        // Clears the ViewGroup's skip-draw flag so this view runs its own draw pass.
        setWillNotDraw(false);

        leftComponent = new TmallPayComponent2(context);
        middleComponent = new TmallPayComponent2(context);
        rightComponent = new TmallPayComponent2(context);

        // With MATCH_PARENT width and equal weight 1.0, LinearLayout splits the row into thirds.
        // For an exactly measured inner width of 300 px, each child first measures at 300 px, the
        // 600 px overflow is shared as -200 px each, and every cell ends at 100 px.
        addView(leftComponent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        addView(middleComponent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        addView(rightComponent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));

        //初始化对象
        leftData = new TmallPayComponentData();
        middleData = new TmallPayComponentData();
        rightData = new TmallPayComponentData();

        leftLayout = new ComponentLayoutData();
        middleLayout = new ComponentLayoutData();
        rightLayout = new ComponentLayoutData();
    }

    @Override
    protected void onBindMistIndex(int mistNodeIndex) {
        // Gives the three cells consecutive indexes from the supplied node index; for example, 7
        // gives left 7, middle 8 and right 9.
        leftLayout.mLayoutIndex = mistNodeIndex;
        middleLayout.mLayoutIndex = mistNodeIndex + 1;
        rightLayout.mLayoutIndex = mistNodeIndex + 2;
    }

    @Override
    protected void refreshView() {
        leftComponent.onRefreshView();
        middleComponent.onRefreshView();
        rightComponent.onRefreshView();

        // A "presetA3" template gets the divider drawable as its background. Any other template
        // id, including a null one, gets plain white.
        if (isPresetA3) {
            setBackgroundResource(R.drawable.divider_preseta3);
        } else {
            setBackgroundColor(getResources().getColor(R.color.white_color));
        }
    }

}

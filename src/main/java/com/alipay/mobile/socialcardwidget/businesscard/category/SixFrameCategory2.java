/*
 * The same group-buy card without the time bar: two items and a footer. inflateLayout applies the
 * outer padding, inflates its own layout, looks up the three children and styles them. bindData
 * and refreshView pass each call on to all three children, in the same order and with the same
 * arguments.
 */
package com.alipay.mobile.socialcardwidget.businesscard.category;

import android.content.Context;
import android.util.AttributeSet;

import com.alipay.mobile.socialcardwidget.R;
import com.alipay.mobile.socialcardwidget.base.view.BaseCardView;
import com.alipay.mobile.socialcardwidget.businesscard.cardview.JoinGroupBuyFooter;
import com.alipay.mobile.socialcardwidget.businesscard.utils.CommonUtil;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.layouthelper.style.CellStyleMetaData;
import com.alipay.mobile.socialcardwidget.menurouter.BaseMenuRouter;
import com.alipay.mobile.socialcardwidget.service.listener.CardDataChangedListener;
import com.alipay.mobile.socialcardwidget.service.listener.RelationProcessor;

/**
 * 拼团类型卡片：两个拼团项和底栏
 */
public class SixFrameCategory2 extends BaseCardView {

    private JoinGroupBuyCategory firstCategory;
    private JoinGroupBuyCategory secondCategory;
    private JoinGroupBuyFooter footer;

    public SixFrameCategory2(Context context) {
        super(context);
    }

    //Constructor for layout inflation.
    public SixFrameCategory2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void bindData(BaseCard card, BaseMenuRouter router, CardDataChangedListener changedListener, RelationProcessor relationProcessor) {
        // All three children receive the same card and collaborators, and refreshView later
        // refreshes them in this same order.
        firstCategory.onCardBind(card, router, changedListener, relationProcessor);
        secondCategory.onCardBind(card, router, changedListener, relationProcessor);
        footer.onCardBind(card, router, changedListener, relationProcessor);
    }

    @Override
    protected void inflateLayout(Context context) {

        // Side padding is the small card padding minus the shadow side size, clamped at zero (for
        // example, 3 px minus 4 px becomes 0). There is no top padding.
        int leftRightPadding = CommonUtil.antuiGetDimen(context, R.dimen.card_padding_small2) - CommonUtil.antuiGetDimen(context, R.dimen.category_shadow_left_right_size);
        int bottomPadding = CommonUtil.antuiGetDimen(context, R.dimen.category_shadow_bottom_padding);
        if (leftRightPadding < 0) {
            leftRightPadding = 0;
        }
        setPadding(leftRightPadding, 0, leftRightPadding, bottomPadding);

        inflate(context, R.layout.card_six_frame_category2, this);

        this.firstCategory = (JoinGroupBuyCategory) findViewById(R.id.six_frame_child1);
        // The second item uses id six_frame_child3 and style index 4, the same id and index as the
        // third part in SixFrameCategory, so index 3 goes unused here.
        this.secondCategory = (JoinGroupBuyCategory) findViewById(R.id.six_frame_child3);
        this.footer = (JoinGroupBuyFooter) findViewById(R.id.six_frame_child4);

        // Exposure weights of 0.5 for each item and 0 for the footer add up to 1, with indexes 2,
        // 4 and 5.
        CellStyleMetaData firstStyle = new CellStyleMetaData();
        firstStyle.setExposureWeight(0.5f);
        firstStyle.setIndex(2);
        firstCategory.setStyle(firstStyle);

        CellStyleMetaData secondStyle = new CellStyleMetaData();
        secondStyle.setExposureWeight(0.5f);
        secondStyle.setIndex(4);
        secondCategory.setStyle(secondStyle);

        CellStyleMetaData footerStyle = new CellStyleMetaData();
        footerStyle.setExposureWeight(0f);
        footerStyle.setIndex(5);
        footer.setStyle(footerStyle);

    }

    @Override
    protected void refreshView() {
        firstCategory.onCardRefresh();
        secondCategory.onCardRefresh();
        footer.onCardRefresh();
    }
}

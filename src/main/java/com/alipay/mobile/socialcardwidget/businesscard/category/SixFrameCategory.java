/*
 * Lays out a group-buy card from four child views: two group-buy items, a time bar and a footer.
 * inflateLayout sets the outer padding, inflates the layout, looks up the four children, and gives
 * each one a style with an index and an exposure weight. bindData and refreshView forward every
 * call to all four children in the order first item, time bar, second item, footer.
 */
package com.alipay.mobile.socialcardwidget.businesscard.category;

import android.content.Context;
import android.util.AttributeSet;

import com.alipay.mobile.socialcardwidget.R;
import com.alipay.mobile.socialcardwidget.base.view.BaseCardView;
import com.alipay.mobile.socialcardwidget.businesscard.cardview.JoinGroupBuyFooter;
import com.alipay.mobile.socialcardwidget.businesscard.cardview.JoinGroupBuyTime;
import com.alipay.mobile.socialcardwidget.businesscard.utils.CommonUtil;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.layouthelper.style.CellStyleMetaData;
import com.alipay.mobile.socialcardwidget.menurouter.BaseMenuRouter;
import com.alipay.mobile.socialcardwidget.service.listener.CardDataChangedListener;
import com.alipay.mobile.socialcardwidget.service.listener.RelationProcessor;

/**
 * 拼团类型卡片：两个拼团项、时间栏和底栏
 */
public class SixFrameCategory extends BaseCardView {

    /**
     * These are found by id in inflateLayout, and every call below assumes all four were found
     * with the expected types.
     */
    private JoinGroupBuyCategory firstCategory;
    private JoinGroupBuyTime timeView;
    private JoinGroupBuyCategory thirdCategory;
    private JoinGroupBuyFooter footer;

    public SixFrameCategory(Context context) {
        super(context);
    }

    //Constructor for layout inflation.
    public SixFrameCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void bindData(BaseCard card, BaseMenuRouter router, CardDataChangedListener changedListener, RelationProcessor relationProcessor) {
        // Each child gets the whole card along with the same router, listener and processor.
        firstCategory.onCardBind(card, router, changedListener, relationProcessor);
        timeView.onCardBind(card, router, changedListener, relationProcessor);
        thirdCategory.onCardBind(card, router, changedListener, relationProcessor);
        footer.onCardBind(card, router, changedListener, relationProcessor);
    }

    @Override
    protected void inflateLayout(Context context) {

        // Side padding is the small card padding minus the shadow side size, never below zero.
        // There is no top padding, and the bottom padding comes from its own dimension.
        int leftRightPadding = CommonUtil.antuiGetDimen(context, R.dimen.card_padding_small2) - CommonUtil.antuiGetDimen(context, R.dimen.category_shadow_left_right_size);
        int bottomPadding = CommonUtil.antuiGetDimen(context, R.dimen.category_shadow_bottom_padding);
        if (leftRightPadding < 0) {
            leftRightPadding = 0;
        }
        setPadding(leftRightPadding, 0, leftRightPadding, bottomPadding);

        inflate(context, R.layout.card_six_frame_category, this);

        this.firstCategory = (JoinGroupBuyCategory) findViewById(R.id.six_frame_child1);
        this.timeView = (JoinGroupBuyTime) findViewById(R.id.six_frame_child2);
        this.thirdCategory = (JoinGroupBuyCategory) findViewById(R.id.six_frame_child3);
        this.footer = (JoinGroupBuyFooter) findViewById(R.id.six_frame_child4);

        // Indexes run from 2 to 5 in view order. The exposure weights give 0.5 to each item and 0
        // to the time bar and footer, so the two items together account for a weight of 1.
        CellStyleMetaData firstStyle = new CellStyleMetaData();
        firstStyle.setExposureWeight(0.5f);
        firstStyle.setIndex(2);
        firstCategory.setStyle(firstStyle);

        CellStyleMetaData timeStyle = new CellStyleMetaData();
        timeStyle.setExposureWeight(0f);
        timeStyle.setIndex(3);
        timeView.setStyle(timeStyle);

        CellStyleMetaData secondStyle = new CellStyleMetaData();
        secondStyle.setExposureWeight(0.5f);
        secondStyle.setIndex(4);
        thirdCategory.setStyle(secondStyle);

        CellStyleMetaData footerStyle = new CellStyleMetaData();
        footerStyle.setExposureWeight(0f);
        footerStyle.setIndex(5);
        footer.setStyle(footerStyle);
    }

    @Override
    protected void refreshView() {
        firstCategory.onCardRefresh();
        timeView.onCardRefresh();
        thirdCategory.onCardRefresh();
        footer.onCardRefresh();
    }
}

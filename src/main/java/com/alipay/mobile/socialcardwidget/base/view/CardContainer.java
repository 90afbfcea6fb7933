/*
 * Middle card that holds one sub card view for each entry in the card's sub card list, and
 * forwards binding, refresh, event listener and whole-click settings to them.
 * generateEntireCardViews must run first. It builds the sub views through CardWidgetService and
 * fills subViews so that their positions match the sub card indices. bindData then pairs views and
 * sub cards index by index. BaseCardView children are rebound through their controller, and other
 * views through the service with the stored bundle.
 */
package com.alipay.mobile.socialcardwidget.base.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.recyclabilitylist.helper.TypeHelper;
import com.alipay.mobile.recyclabilitylist.model.BaseCardModelWrapper;
import com.alipay.mobile.socialcardwidget.R;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.exception.ParameterException;
import com.alipay.mobile.socialcardwidget.menurouter.BaseMenuRouter;
import com.alipay.mobile.socialcardwidget.service.CardWidgetService;
import com.alipay.mobile.socialcardwidget.service.listener.CardDataChangedListener;
import com.alipay.mobile.socialcardwidget.service.listener.CardEventListener;
import com.alipay.mobile.socialcardwidget.service.listener.RelationProcessor;
import com.alipay.mobile.socialcardwidget.utils.SocialLogUtil;

import java.util.ArrayList;
import java.util.List;

public class CardContainer extends BaseCardView {

    /**
     * Kept in step with the sub card list; null entries hold the place of sub cards that produced
     * no view.
     */
    private List<View> subViews = null;
    /**
     * Looked up once in the constructor; when it is null, generateEntireCardViews builds nothing.
     */
    private CardWidgetService cardWidgetService2; //卡片获取接口
    /**
     * Bundle from generateEntireCardViews, reused when non-card sub views are rebound.
     */
    private Bundle bundle;

    public CardContainer(Context context) {
        super(context);
        setBackgroundResource(R.color.white_color);
        // Created only after super(context) returns, so inflateLayout, which runs inside the base
        // constructor, would see it as null.
        subViews = new ArrayList<View>();
        cardWidgetService2 = (CardWidgetService) AlipayApplication.getInstance().getMicroApplicationContext()
            .findServiceByInterface(CardWidgetService.class.getName());
    }

    /**
     * 绑定数据
     * 
     * @param cardData
     * @param mBorderRouter
     */
    public void bindData(BaseCard cardData, BaseMenuRouter mBorderRouter,
            CardDataChangedListener cardDataChangedListener, RelationProcessor borderProcessor) {
        // Sets mCardData directly; the hash stored by onCardBind is not touched here.
        mCardData = cardData;
        setMenuRouter(mBorderRouter);
        setCardDataChangedListener(cardDataChangedListener);
        setRelationProcessor(borderProcessor);
        if (!subViews.isEmpty() && cardData != null) {
            List<BaseCard> subCardList = cardData.getSubCardList();
            // Pairs are taken up to the shorter list. For example, three sub views and two sub
            // cards bind only indices 0 and 1.
            for (int index = 0; subCardList != null && index < subViews.size() && index < subCardList.size(); index++) {
                View subView = subViews.get(index);
                BaseCard subCard = subCardList.get(index);
                if (subView == null || subCard == null) {
                    continue;
                }
                // Sub cards take the parent's base timestamp before they are bound.
                subCard.setBaseTimeStamp(cardData.getBaseTimeStamp());
                if (subView instanceof BaseCardView) {
                    // Children get a null menu router. Any exception, including one from a child
                    // with no controller, is logged and only that sub card is skipped.
                    try {
                        ((BaseCardView) subView).getCardController().bindData(subCard, null, cardDataChangedListener,
                            borderProcessor);
                    } catch (Exception e) {
                        SocialLogger.error("cawd", e);
                    }
                } else {
                    try {
                        // mContext must be an Activity for this cast; only ParameterException is
                        // caught here.
                        cardWidgetService2.getCardView((Activity) mContext, subCard, subView, bundle);
                    } catch (ParameterException e) {
                        SocialLogger.error("cawd", e);
                    }
                }
            }
        }
    }

    /**
     * 构建中间卡片的子卡片
     * 
     * @param baseCardModel
     * @param bundle
     */
    protected void generateEntireCardViews(BaseCardModelWrapper baseCardModel, Bundle bundle) {
        this.bundle = bundle;
        // Only MIDDLE split cards build sub views; any other card leaves subViews empty, so later
        // binds and refreshes do nothing.
        if (baseCardModel.cardTemplateMeta.getCardSplittingType() != TypeHelper.CardSplittingType.MIDDLE) {
            SocialLogger.info("cawd", "Only middle view can contain sub entire views");
            return;
        }

        if (cardWidgetService2 == null) {
            return;
        }

        List<BaseCard> cardList = ((BaseCard) baseCardModel.cardData).getSubCardList();
        if (cardList == null || cardList.isEmpty()) {
            SocialLogger.info("cawd", "Sub card List is null");
            // An empty or missing sub list is logged and reported as a business error, and no
            // views are added.
            SocialLogUtil.reportBusinessError("100031", null,
                null);
            return;
        }

        for (int i = 0; i < cardList.size(); i++) {
            BaseCard card = cardList.get(i);
            if (card == null) {
                // A placeholder keeps each later view at the same index as its sub card.
                subViews.add(null);
                continue;
            }
            try {
                View subView = cardWidgetService2.getCardView((Activity) mContext, card, null, bundle);
                if (subView != null) {
                    // The check uses the list index, so if index 0 produced no view, the first
                    // view actually added still gets the top margin.
                    if (i > 0) {
                        //除第一个元素，其余每个元素顶部加margin，分割线作用
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(0,
                            getResources().getDimensionPixelSize(R.dimen.card_divider_height_container), 0, 0);
                        subView.setLayoutParams(layoutParams);
                    }
                    add(subView); //如果某个子卡片获取不到，不进行add
                    subViews.add(subView);
                } else {
                    subViews.add(null);
                }
            } catch (Exception e) {
                // A failure while building one sub card records a null slot, and the loop goes on
                // with the next card.
                SocialLogger.error("cawd", e);
                subViews.add(null);
            }
        }
    }

    @Override
    public void inflateLayout(Context context) {
        // Horizontal padding only; this runs from the base constructor and must not use subViews.
        int padding = context.getResources().getDimensionPixelSize(R.dimen.card_container_padding);
        setPadding(padding, 0, padding, 0);
    }

    @Override
    public void refreshView() {
        // Only BaseCardView children are refreshed; other views are left alone.
        if (!subViews.isEmpty()) {
            for (View subView : subViews) {
                if (subView != null) {
                    if (subView instanceof BaseCardView) {
                        ((BaseCardView) subView).refreshView();
                    }
                }
            }
        }
    }

    @Override
    protected void setEventListener(CardEventListener eventListener) {
        // Passed on to BaseCardView children only; the container's own mEventListener is not set.
        if (subViews != null && subViews.size() > 0) {
            for (View subView : subViews) {
                if (subView instanceof BaseCardView) {
                    ((BaseCardView) subView).setEventListener(eventListener);
                }
            }
        }
    }

    @Override
    protected void setWholeClickSwitch(boolean shieldWholeClick) {
        // The container's own shield flag is not changed; only BaseCardView children receive it.
        if (!subViews.isEmpty()) {
            for (View subView : subViews) {
                if (subView != null) {
                    if (subView instanceof BaseCardView) {
                        ((BaseCardView) subView).setWholeClickSwitch(shieldWholeClick);
                    }
                }
            }
        }
        //如果是中间卡片，整体的点击事件为子卡片的点击事件
    }

}

/*
 * Shows one card as several child views. generateBaseCardViews splits a BaseCard through
 * SplitDataList, using the native and dynamic template managers. It asks CardWidgetService for a
 * view for each piece and adds every non-null view as a child. bindData later binds each child to
 * a new card. Listener, click-switch, show, hide and refresh calls fan out only to children that
 * are BaseCardView. generateBaseCardViews must run first, or bindData finds no children to bind.
 */
package com.alipay.mobile.socialcardwidget.base.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.recyclabilitylist.converter.SplitDataList;
import com.alipay.mobile.recyclabilitylist.model.BaseCardModelWrapper;
import com.alipay.mobile.socialcardwidget.businesscard.NativeTemplateManager;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.menurouter.BaseMenuRouter;
import com.alipay.mobile.socialcardwidget.service.CardWidgetService;
import com.alipay.mobile.socialcardwidget.service.listener.CardDataChangedListener;
import com.alipay.mobile.socialcardwidget.service.listener.CardEventListener;
import com.alipay.mobile.socialcardwidget.service.listener.RelationProcessor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EntireCardView extends BaseCardView {
    private List<View> cardViews = new ArrayList<>();
    /**
     * Filled in step with cardViews, so the same index pairs a child view with its piece.
     */
    private List<BaseCardModelWrapper<BaseCard>> cardViewModels = new ArrayList<>();
    /**
     * Looked up once per view from the application's micro application context. It supplies the
     * dynamic template manager and builds and rebinds the split children.
     */
    private CardWidgetService cardWidgetService3;
    /**
     * Kept from generateBaseCardViews so that rebinding passes the same bundle to the service.
     */
    private Bundle bundle;

    public EntireCardView(Context context) {
        super(context);
        cardWidgetService3 = (CardWidgetService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(CardWidgetService.class.getName());
    }

    @Override
    public void bindData(BaseCard cardData, BaseMenuRouter menuRouter, CardDataChangedListener cardDataChangedListener, RelationProcessor relationProcessor) {
        mCardData = cardData;
        setMenuRouter(menuRouter);
        setCardDataChangedListener(cardDataChangedListener);
        setRelationProcessor(relationProcessor);

        // Only member cards get a border; every other card clears it, so a reused view does not
        // keep a stale border.
        if (mCardData.isMemberCard()) {
            showBorder(true);
        } else {
            showBorder(false);
        }
        // Each child is paired with the split piece it was generated from, kept in cardViewModels
        // at the same position.
        if (!cardViews.isEmpty()) {
            for (int index = 0; index < cardViews.size(); index++) {
                View cardView = cardViews.get(index);
                try {
                    // Children that are BaseCardView and not replace views rebind through their
                    // own controller. Replace views and plain Views go back to the service, which
                    // gets the stored piece and the existing view.
                    if (cardView instanceof BaseCardView && !((BaseCardView) cardView).isReplaceView()) {
                        ((BaseCardView) cardView).getCardController().bindData(mCardData, menuRouter, cardDataChangedListener, relationProcessor);
                    } else {
                        BaseCardModelWrapper<BaseCard> modelWrapper = cardViewModels.get(index);
                        // The piece takes the card being bound, as a reused view may get another card.
                        modelWrapper.cardData = mCardData;
                        // If mContext is not an Activity, the cast throws and the catch below logs
                        // it for this child only.
                        cardWidgetService3.getSplittingCardView((Activity) mContext, modelWrapper,
                                cardView, menuRouter, relationProcessor, bundle);
                    }
                } catch (Exception e) {
                    // A failure on one child is logged and the loop moves on, so the remaining
                    // children are still bound.
                    SocialLogger.error("cawd", e);
                }
            }
        }
    }

    public void generateBaseCardViews(BaseCard mCardData, Bundle bundle, BaseMenuRouter menuRouter, RelationProcessor relationProcessor) {
        this.bundle = bundle;
        // With no bundle, "from" is sent as null. For example, a bundle with from="feed" gives
        // clientParams {from=feed, tUpgrade=upgrade}.
        String action = bundle != null ? bundle.getString("from") : null;
        Map<String, Object> clientParams = new HashMap<>();
        clientParams.put("from", action);
        clientParams.put("tUpgrade", "upgrade");
        SplitDataList<BaseCard> splitDataList = new SplitDataList<>(NativeTemplateManager.getInstance(), cardWidgetService3.getDynamicTemplateManager(), clientParams);
        splitDataList.splitDataSource(mCardData);
        // The split result may be null, and then no children are created.
        if (splitDataList.getSplitData() != null) {
            for (BaseCardModelWrapper<BaseCard> modelWrapper : splitDataList.getSplitData()) {
                try {
                    // Passing null as the existing view asks the service for a new view for this
                    // piece.
                    View cardView = cardWidgetService3.getSplittingCardView((Activity) mContext, modelWrapper,
                            null, menuRouter, relationProcessor, bundle);
                    // Pieces that yield no view are skipped in both lists, which keeps them
                    // aligned by index. For example, three pieces with the second returning null
                    // give two children at indices 0 and 1.
                    if (cardView != null) {
                        cardViews.add(cardView);
                        cardViewModels.add(modelWrapper);
                        add(cardView);
                    }
                } catch (Exception e) {
                    SocialLogger.error("cawd", e);
                }
            }
        }
    }

    /**
     * Left empty because the content comes from the children built in generateBaseCardViews, not
     * from a layout.
     */
    @Override
    protected void inflateLayout(Context context) {

    }

    /**
     * Children that are not BaseCardView do not receive the listener.
     */
    @Override
    protected void setEventListener(CardEventListener eventListener) {
        if (cardViews != null && cardViews.size() > 0) {
            for (View cardView : cardViews) {
                if (cardView instanceof BaseCardView) {
                    ((BaseCardView) cardView).setEventListener(eventListener);
                }
            }
        }
    }

    @Override
    public void onViewShow() {
        if (cardViews != null && !cardViews.isEmpty()) {
            for (View cardView : cardViews) {
                if (cardView instanceof BaseCardView) {
                    ((BaseCardView) cardView).onViewShow();
                }
            }
        }
    }

    /**
     * Only BaseCardView children get the switch; plain Views are left unchanged.
     */
    @Override
    protected void setWholeClickSwitch(boolean wholeClickSwitch) {
        if (cardViews != null && cardViews.size() > 0) {
            for (View cardView : cardViews) {
                if (cardView instanceof BaseCardView) {
                    ((BaseCardView) cardView).setWholeClickSwitch(wholeClickSwitch);
                }
            }
        }
    }

    @Override
    public void onViewHide() {
        if (cardViews != null && !cardViews.isEmpty()) {
            for (View cardView : cardViews) {
                if (cardView instanceof BaseCardView) {
                    ((BaseCardView) cardView).onViewHide();
                }
            }
        }
    }

    /**
     * Refresh is forwarded only to BaseCardView children, not to plain Views.
     */
    @Override
    public void refreshView() {
        if (cardViews != null && cardViews.size() > 0) {
            for (View cardView : cardViews) {
                if (cardView instanceof BaseCardView) {
                    ((BaseCardView) cardView).refreshView();
                }
            }
        }
    }

}

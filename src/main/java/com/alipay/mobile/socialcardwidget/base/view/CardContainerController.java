/*
 * Controller that creates a CardContainer for a middle card, builds its sub card views once at
 * construction, and then forwards binding and visibility calls to it. The container is linked back
 * to this controller, so getCardController on it returns this object. Lombok's SneakyThrows lets
 * the checked ParameterException leave methods that do not declare it.
 */
package com.alipay.mobile.socialcardwidget.base.view;

import android.content.Context;
import android.os.Bundle;

import com.alipay.mobile.recyclabilitylist.model.BaseCardModelWrapper;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.exception.ParameterException;
import com.alipay.mobile.socialcardwidget.menurouter.BaseMenuRouter;
import com.alipay.mobile.socialcardwidget.service.listener.CardDataChangedListener;
import com.alipay.mobile.socialcardwidget.service.listener.CardEventListener;
import com.alipay.mobile.socialcardwidget.service.listener.RelationProcessor;

import lombok.SneakyThrows;

public class CardContainerController implements BaseCardView.ICommonController {

    private CardContainer container; //卡片中间容器

    @SneakyThrows
    public CardContainerController(Context context, BaseCardModelWrapper model, boolean replaceView, Bundle bundle) {
        // All four values are needed, because the container builds its sub views from the template
        // meta and the card data.
        if (context == null || model == null || model.cardTemplateMeta == null || model.cardData == null) {
            throw new ParameterException("Invalidate parameters:CardContainerController");
        }
        container = new CardContainer(context);
        container.generateEntireCardViews(model, bundle); //generate sub entire card views
        // Sub views are generated before the controller link and the replace mode are set on the
        // container.
        container.setCardController(this);
        container.setReplaceView(replaceView);
    }

    @Override
    @SneakyThrows
    public void bindData(BaseCard model, BaseMenuRouter mBorderRouter,
            CardDataChangedListener cardDataChangedListener, RelationProcessor borderProcessor) {
        // A null card is rejected with ParameterException before any container state changes.
        if (model == null) {
            throw new ParameterException("Invalidate parameters:bindData");
        }
        // The router, listener and processor are stored here and again inside container.bindData,
        // which also sets mCardData a second time.
        container.setCardData(model);
        container.setMenuRouter(mBorderRouter);
        container.setCardDataChangedListener(cardDataChangedListener);
        container.setRelationProcessor(borderProcessor);
        container.bindData(model, mBorderRouter, cardDataChangedListener, borderProcessor);
    }

    @Override
    public void bindData(BaseCard model, BaseMenuRouter mBorderRouter,
            CardDataChangedListener cardDataChangedListener, RelationProcessor borderProcessor,
            CardEventListener listener, boolean shieldWholeClick) {
        // The sub views exist from construction, so the listener and shield flag reach the sub
        // cards before they are bound.
        container.setEventListener(listener);
        container.setWholeClickSwitch(shieldWholeClick);
        bindData(model, mBorderRouter, cardDataChangedListener, borderProcessor);
    }

    @Override
    public void unbindData() {
    }

    @Override
    public void destroy() {
        if (container != null) {
            // Calls the base destroy, which CardContainer does not override.
            container.destroy();
        }
    }

    @Override
    public BaseCardView getCardView() {
        return container;
    }

    @Override
    public BaseCard getCardData() {
        // Returns the card stored by the last bindData, or null before the first bind.
        return container.getCardData();
    }

    @Override
    public void onViewHide() {
        if (container != null) {
            container.onViewHide();
        }
    }

    @Override
    public void onViewShow() {
        if (container != null) {
            container.onViewShow();
        }
    }

}

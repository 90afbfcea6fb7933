/*
 * Wraps an EntireCardView and gives it the controller interface. The constructor builds the view,
 * has it generate its child card views from the card data, and links the view back to this
 * controller. Later binding, show, hide and destroy calls are forwarded to that view. Any
 * throwable from construction or the four-argument bindData, such as ParameterException for a null
 * context or card, reaches the caller unchanged through rethrow without being declared.
 */
package com.alipay.mobile.socialcardwidget.base.view;

import android.content.Context;
import android.os.Bundle;

import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.exception.ParameterException;
import com.alipay.mobile.socialcardwidget.menurouter.BaseMenuRouter;
import com.alipay.mobile.socialcardwidget.service.listener.CardDataChangedListener;
import com.alipay.mobile.socialcardwidget.service.listener.CardEventListener;
import com.alipay.mobile.socialcardwidget.service.listener.RelationProcessor;

public class EntireCardController implements BaseCardView.ICommonController {
    private EntireCardView cardView;

    public EntireCardController(Context context, BaseCard cardData, boolean isReplaceView,
                                Bundle bundle, Object[] extra) {
        try {
            if (context == null || cardData == null) {
                throw new ParameterException("Invalidate parameters:EntireCardController");
            }
            cardView = new EntireCardView(context);
            // extra is read by position: slot 0 is cast to BaseMenuRouter and slot 1 to
            // RelationProcessor, and a wrong type surfaces as ClassCastException through rethrow.
            // With null or fewer than two entries, both are passed as null.
            if (extra != null && extra.length >= 2) {
                cardView.generateBaseCardViews(cardData, bundle, (BaseMenuRouter) extra[0], (RelationProcessor) extra[1]);
            } else {
                cardView.generateBaseCardViews(cardData, bundle, null, null);
            }
            // This back link lets code holding the view reach this controller through
            // getCardController.
            cardView.setCardController(this);
            cardView.setReplaceView(isReplaceView);
        } catch (Throwable thrown) {
            // rethrow never returns normally, so this throw only satisfies the compiler; the
            // original throwable is what propagates.
            throw rethrow(thrown);
        }
    }

    @Override
    public void bindData(BaseCard cardData, BaseMenuRouter menuRouter, CardDataChangedListener cardDataChangedListener, RelationProcessor relationProcessor) {
        try {
            if (cardData == null) {
                throw new ParameterException("Invalidate parameters:bindData");
            }
            cardView.setCardData(cardData);
            cardView.setMenuRouter(menuRouter);
            cardView.setCardDataChangedListener(cardDataChangedListener);
            cardView.setRelationProcessor(relationProcessor);
            cardView.bindData(cardData, menuRouter, cardDataChangedListener, relationProcessor);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void bindData(BaseCard cardData, BaseMenuRouter menuRouter, CardDataChangedListener cardDataChangedListener, RelationProcessor relationProcessor, CardEventListener eventListener, boolean wholeClickSwitch) {
        // The event listener and whole-click switch are pushed to the children before the card is
        // bound. The four-argument overload leaves both as they are.
        cardView.setEventListener(eventListener);
        cardView.setWholeClickSwitch(wholeClickSwitch);
        // A null card still reaches the ParameterException check in the four-argument overload,
        // after the listener and switch are already set.
        bindData(cardData, menuRouter, cardDataChangedListener, relationProcessor);
    }

    @Override
    public void onViewShow() {
        if (cardView != null) {
            cardView.onViewShow();
        }
    }

    @Override
    public void onViewHide() {
        if (cardView != null) {
            cardView.onViewHide();
        }
    }

    @Override
    public void unbindData() {

    }

    @Override
    public void destroy() {
        if (cardView != null) {
            cardView.destroy();
        }
    }

    @Override
    public BaseCardView getCardView() {
        return cardView;
    }

    @Override
    public BaseCard getCardData() {
        return cardView.getCardData();
    }

    // Rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to the type variable is erased at run time, so it never throws
        // ClassCastException. T is inferred as an unchecked type at the call site, which lets a
        // checked throwable leave without a throws clause.
        throw (T) thrown;
    }
}

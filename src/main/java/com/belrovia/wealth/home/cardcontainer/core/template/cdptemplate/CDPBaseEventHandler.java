/*
 * Event handler for CDP cards that intercepts the card refresh action: it flags the processor's
 * card model as refreshed and asks the processor to publish a status update, leaving every other
 * custom event to the base handler.
 */
package com.belrovia.wealth.home.cardcontainer.core.template.cdptemplate;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.belrovia.wealth.home.cardcontainer.core.card.BaseEventHandler;
import com.belrovia.wealth.home.cardcontainer.event.EventInfo;

public class CDPBaseEventHandler<T extends CDPViewDataProcessor> extends BaseEventHandler<T> {
    public CDPBaseEventHandler(@NonNull T processor) {
        super(processor);
    }

    @Override
    public boolean handleCustomEvent(EventInfo event) {
        // TextUtils.equals gives false for a null action, so such an event falls through to the
        // base handler, as does any event whose processed data is not a CDPCardModel.
        if (TextUtils.equals("action_card_refresh", event.getAction())
                && processor.getProcessedData() instanceof CDPViewTemplate.CDPCardModel) {
            ((CDPViewTemplate.CDPCardModel) processor.getProcessedData()).refreshed = true;
            processor.notifyCardStatusUpdate();
            return true;
        }
        return super.handleCustomEvent(event);
    }
}

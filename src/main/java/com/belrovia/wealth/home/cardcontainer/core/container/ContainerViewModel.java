/*
 * Links a container to its template, data processor and event handler, which CardContainer sets
 * during construction. View creation and binding are forwarded to the template and skipped when
 * there is none. Events go back to the container's sendEvent. State changes from either side reach
 * CardContainer.onCardStateChanged paired with the other side's current state: updateCardState
 * pairs template state with processor status, and updateCardStatus does the reverse.
 */
package com.belrovia.wealth.home.cardcontainer.core.container;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.belrovia.wealth.home.cardcontainer.core.anim.ICardAnim;
import com.belrovia.wealth.home.cardcontainer.core.anim.NoCardAnim;
import com.belrovia.wealth.home.cardcontainer.core.card.ALTCardTemplate;
import com.belrovia.wealth.home.cardcontainer.core.card.BaseEventHandler;
import com.belrovia.wealth.home.cardcontainer.core.card.data.BaseDataProcessor;
import com.belrovia.wealth.home.cardcontainer.event.EventInfo;

public class ContainerViewModel {

    private BaseEventHandler eventHandler;
    private ALTCardTemplate template;
    private CardContainer container;
    private BaseDataProcessor dataProcessor;

    public ContainerViewModel(CardContainer cardContainer) {
        this.container = cardContainer;
    }

    public View createCell(int position, ViewGroup parent) {
        return template != null ? template.createView(position, parent) : null;
    }

    public BaseEventHandler getEventHandler() {
        return eventHandler;
    }

    public void bindCell(int position, View convertView, Object logic) {
        if (template != null) {
            template.bindView(position, convertView, logic);
        }
    }

    public void setTemplate(ALTCardTemplate template) {
        this.template = template;
    }

    public void setEventHandler(BaseEventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    public void setDataProcessor(BaseDataProcessor dataProcessor) {
        this.dataProcessor = dataProcessor;
    }

    public void dispatchEvent(EventInfo eventInfo) {
        container.sendEvent(eventInfo);
    }

    // 卡片状态更新 在container里合并
    public void updateCardState(String templateState) {
        // Requires the data processor to be set; before any data arrives its status is "error", so
        // the merge yields error even when the template reports "normal".
        container.onCardStateChanged(templateState, dataProcessor.getStatus());
    }

    public ALTCardTemplate getTemplate() {
        return template;
    }

    public void updateCardStatus(String dataStatus) {
        // Requires the template to be set; CardContainer's constructor throws if it is missing.
        container.onCardStateChanged(template.getState(), dataStatus);
    }

    public boolean handleEvent(EventInfo eventInfo) {
        // Returns false when there is no event handler, so CardContainer.dispatchEvent reports the
        // event as unhandled.
        return eventHandler != null ? eventHandler.handleCustomEvent(eventInfo) : false;
    }

    public BaseDataProcessor getDataProcessor() {
        return dataProcessor;
    }

    @NonNull
    public ICardAnim getCardAnim() {
        // Returns a fresh NoCardAnim when no handler or animation is provided, and attaches the
        // template's listener on every call.
        ICardAnim cardAnim = eventHandler != null ? eventHandler.getAnim() : null;

        if (cardAnim == null) {
            cardAnim = new NoCardAnim();
        }

        if (template != null) {
            cardAnim.setAnimListener(template.getAnimListener());
        }

        return cardAnim;
    }


    //模板创建的view个数
    public int getItemCount() {
        // The number of view types the template reports, used as the count of card cells before
        // the container adds its offset.
        return template != null ? template.getViewTypeCount() : 0;
    }


    public void refreshTemplate() {
        // Removes the registration that bindModel made under the same container id, then releases
        // the event handler if present.
        template.removeViewModel(container.getContainerId());
        if (eventHandler != null) {
            eventHandler.release();
        }
    }

    public void notifyOpen() {

        if (eventHandler != null) {

            // Opening the card calls the handler's onRelease.
            eventHandler.onRelease();
        }
    }

    public void notifyClose() {
        if (eventHandler != null) {
        // Closing the card calls the handler's onExit.
        eventHandler.onExit();
        }
    }
}

/*
 * Data processor for CDP advertisement cards: it produces a CDPCardModel from a result of type OM
 * and accepts that model only when it carries a space code. It also owns a notifier that turns the
 * ad view's visibility callbacks into open_card or close_card events on its card container.
 */
package com.belrovia.wealth.home.cardcontainer.core.template.cdptemplate;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.android.phone.businesscommon.advertisement.ui.APAdvertisementView;
import com.belrovia.wealth.home.cardcontainer.ContainerLoggerUtil;
import com.belrovia.wealth.home.cardcontainer.core.card.data.BaseDataProcessor;
import com.belrovia.wealth.home.cardcontainer.core.container.CardContainer;
import com.belrovia.wealth.home.cardcontainer.core.container.ContainerViewModel;
import com.belrovia.wealth.home.cardcontainer.event.EventInfo;

public class CDPViewDataProcessor<OM> extends BaseDataProcessor<OM, CDPViewTemplate.CDPCardModel> {
    /**
     * Inner-class instance, so each processor has its own notifier, and that notifier sends events
     * through this processor's cardContainer.
     */
    private CDPViewOnShowNotifier onShowNotifier = new CDPViewOnShowNotifier();

    public CDPViewDataProcessor(Context context, CardContainer cardContainer, ContainerViewModel containerViewModel) {
        super(context, cardContainer, containerViewModel);
        notifyContainerState("close");
    }

    @Override
    public CDPViewTemplate.CDPCardModel parseData(OM rpcResult) {
        return new CDPViewTemplate.CDPCardModel();
    }

    @Override
    public boolean isProcessedValid(CDPViewTemplate.CDPCardModel cardModel) {
        // An empty or null spaceCode fails validation even when the base checks pass.
        return super.isProcessedValid(cardModel) && !TextUtils.isEmpty(cardModel.spaceCode);
    }

    public interface Creator {
        /**
         * Factory hook for building a processor from the same three arguments the constructor
         * takes.
         */
        CDPViewDataProcessor create(Context context, CardContainer cardContainer, ContainerViewModel containerViewModel);
    }

    public class CDPViewOnShowNotifier implements APAdvertisementView.IonShowNotify {

        @Override
        public void onShow(boolean isVisible) {
            ContainerLoggerUtil.logInfo("CDPViewDataProcessor", "onShow IN : " + isVisible);

            EventInfo eventInfo = new EventInfo();
            // True maps to open_card and false to close_card, so each callback sends exactly one
            // event.
            if(isVisible){
                eventInfo.action= "open_card";
            }else{
                eventInfo.action= "close_card";
            }
            cardContainer.sendEvent(eventInfo);
        }
    }
}

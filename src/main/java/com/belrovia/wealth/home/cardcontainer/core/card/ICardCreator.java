package com.belrovia.wealth.home.cardcontainer.core.card;

import android.content.Context;

import com.belrovia.wealth.home.cardcontainer.core.card.data.BaseDataProcessor;
import com.belrovia.wealth.home.cardcontainer.core.container.CardContainer;
import com.belrovia.wealth.home.cardcontainer.core.container.ContainerViewModel;

/**
 * Makes the data processor and event handler of a custom card, registered under its resource id.
 */
public interface ICardCreator {
    BaseEventHandler createEventHandler(BaseDataProcessor processor);

    BaseDataProcessor createDataProcessor(Context context, CardContainer cardContainer, ContainerViewModel viewModel);
}

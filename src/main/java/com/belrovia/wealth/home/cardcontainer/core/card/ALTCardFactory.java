/*
 * Picks the event handler and data processor for a card from its Alert host. Native cards are
 * served only by creators registered under their resourceId. Cdp and birdnest cards use the
 * container config's creators when set, and the built-in classes otherwise. The two methods work
 * as a pair, since the event handler casts the processor it receives to the type the matching
 * data-processor branch produces. Any other host, or a null Alert, gets null from both.
 */
package com.belrovia.wealth.home.cardcontainer.core.card;

import android.content.Context;

import com.belrovia.wealth.home.cardcontainer.core.Alert;
import com.belrovia.wealth.home.cardcontainer.core.card.data.BaseDataProcessor;
import com.belrovia.wealth.home.cardcontainer.core.container.CardContainer;
import com.belrovia.wealth.home.cardcontainer.core.container.ContainerViewModel;
import com.belrovia.wealth.home.cardcontainer.core.template.bntemplate.BNDataProcessor;
import com.belrovia.wealth.home.cardcontainer.core.template.bntemplate.BNEventHandler;
import com.belrovia.wealth.home.cardcontainer.core.template.cdptemplate.CDPBaseEventHandler;
import com.belrovia.wealth.home.cardcontainer.core.template.cdptemplate.CDPViewDataProcessor;

import java.util.HashMap;
import java.util.Map;

public class ALTCardFactory {
    // 按resourceId注册的自定义卡片创建器
    private static HashMap<String, ICardCreator> creators = new HashMap<>();

    public static BaseEventHandler createEventHandler(Alert alert, BaseDataProcessor baseDataProcessor) {
        if (alert != null && alert.isNative()) {
            // getResourceId is set only for native Alerts, which is why the cdp branch below reads
            // the resourceId query parameter itself.
            if (creators.containsKey(alert.getResourceId())) {
                return creators.get(alert.getResourceId()).createEventHandler(baseDataProcessor);
            }
            return null;
        }
        // 下面就是取出容器统一处理的逻辑：CDP,BIRDNEST之类.
        // 如果是自定义的cdp卡片，就直接返回处理逻辑什么都不干
        if (alert != null && alert.isCdp()) {
            String resourceId = alert.getQueryParameter("resourceId");
            if (creators.containsKey(resourceId)) {
                return creators.get(resourceId).createEventHandler(baseDataProcessor);
            }
            // The processor must be a CDPViewDataProcessor, or this cast throws
            // ClassCastException.
            CDPBaseEventHandler cdpBaseEventHandler = new CDPBaseEventHandler((CDPViewDataProcessor) baseDataProcessor);
            return cdpBaseEventHandler;
        }
        
        if(alert != null && alert.isBirdNest()) {

        	BNEventHandler.Creator birdnestEventHandlerCreator = CardContainer.getConfig().bnEventHandlerCreator;
        	if(birdnestEventHandlerCreator == null) {
        		BNEventHandler bnEventHandler = new BNEventHandler((BNDataProcessor) baseDataProcessor);
                return bnEventHandler;
        	}else {
            	// The birdnest branch checks no registered creators, only the configured creator.
            	return birdnestEventHandlerCreator.create((BNDataProcessor) baseDataProcessor);
        	}
        }
        
        return null;
    }

    public static BaseDataProcessor createDataProcessor(Alert alert, Context context, CardContainer cardContainer, ContainerViewModel viewModel) {
        if (alert != null && alert.isNative()) {
            if (creators.containsKey(alert.getResourceId())) {
                return creators.get(alert.getResourceId()).createDataProcessor(context, cardContainer, viewModel);
            } else {
                return null;
            }
        }

        // Unlike createEventHandler, this branch looks up no registered creator by resourceId. A
        // cdp card with a registered creator gets its handler from that creator, but its processor
        // from the config or the default.
        if (alert != null && alert.isCdp()) {
        	com.belrovia.wealth.home.cardcontainer.core.template.cdptemplate.CDPViewDataProcessor.Creator cdpDataProcessorCreator = CardContainer.getConfig().cdpDataProcessorCreator;
        	if(cdpDataProcessorCreator == null) {
                CDPViewDataProcessor cdpViewDataProcessor = new CDPViewDataProcessor(context, cardContainer, viewModel);
                return cdpViewDataProcessor;
        	}else {
        		return cdpDataProcessorCreator.create(context, cardContainer, viewModel);
        	}
        }
        if(alert != null && alert.isBirdNest()) {

        	com.belrovia.wealth.home.cardcontainer.core.template.bntemplate.BNDataProcessor.Creator birdnestDataProcessorCreator = CardContainer.getConfig().bnDataProcessorCreator;
        	if(birdnestDataProcessorCreator == null) {
                BNDataProcessor bnDataProcessor = new BNDataProcessor(context, cardContainer, viewModel);
        		return bnDataProcessor;
        	}else {
            	return birdnestDataProcessorCreator.create(context, cardContainer, viewModel);
        	}
        }
        return null;
    }

    public static void registerCreators(Map<String, ICardCreator> cardCreatorMap) {
        // Clearing first makes each call replace every earlier registration; passing null leaves
        // no creators, so every native card then gets null.
        creators.clear();
        if (cardCreatorMap != null) {
            creators.putAll(cardCreatorMap);
        }
    }
}

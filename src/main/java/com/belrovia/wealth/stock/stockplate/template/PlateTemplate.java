/*
 * Builds the three market templates once, when the class loads, and returns that same list from
 * getTemplates.
 */
package com.belrovia.wealth.stock.stockplate.template;

import com.belrovia.wealth.stock.tftemplate.MARKET_MRI_HK;
import com.belrovia.wealth.stock.tftemplate.MARKET_MRI_HS;
import com.belrovia.wealth.stock.tftemplate.MARKET_MRI_US;
import com.belrovia.wealth.transformer.model.TransformerTemplateToRenderModel;

import java.util.ArrayList;
import java.util.List;

public class PlateTemplate {

    private static List<TransformerTemplateToRenderModel> templates = new ArrayList<>();

    static {
        templates.add(MARKET_MRI_HS.createMarketMriHsTemplate());
        templates.add(MARKET_MRI_HK.buildMarketMriHkTemplate());
        templates.add(MARKET_MRI_US.createMarketMriUsTemplate());
    }

    /**
     * The shared list itself is returned, so any change a caller makes is seen by all later
     * callers.
     */
    public static List<TransformerTemplateToRenderModel> getTemplates() {
        return templates;
    }
}

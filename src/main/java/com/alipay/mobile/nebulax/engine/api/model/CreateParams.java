package com.alipay.mobile.nebulax.engine.api.model;

/** How an engine is to make a page's view (EngineProxy.create). */
public class CreateParams {

    /** Whether the view is embedded in another page rather than being a page of its own. */
    public boolean useForEmbed;

    /** Told of each url the view starts to visit. */
    public URLVisitListener urlVisitListener;
}

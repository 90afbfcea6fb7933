package com.alipay.android.phone.falcon.module;

/**
 * One page of a card scan request (an entry of "modules"): its page number ("page"), its screen
 * ("uiType", first value), whether it scans by itself (scanMode: 0 the user takes the picture),
 * the card detector's settings ("algr") and the page's strategy ("strategy").
 */
public class CardScanModule {
    public int pageNum = 1;
    public int uiMode = 0;
    public int scanMode = 0;
    public AlgorithmModule algorithmModule = new AlgorithmModule();
    public StrategyModule strategyModule = new StrategyModule();
}

package com.belrovia.wealth.stock.stockplate.request;

import java.util.Map;

/**
 * A request of a market-page card: the card id, the mid page it sits on and the card's parameters.
 */
public abstract class BasePlateCellRequest extends CellRequest {

    protected String cardId;
    protected String midPageId;
    protected Map params;

    public BasePlateCellRequest(String cardId, String midPageId, Map params) {
        this.cardId = cardId;
        this.midPageId = midPageId;
        this.params = params;
        setStockCode(cardId);
    }
}

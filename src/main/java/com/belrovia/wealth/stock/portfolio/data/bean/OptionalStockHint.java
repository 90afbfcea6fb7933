/*
 * Holds a stock-hint URL plus separate texts for the delayed and not-delayed cases.
 */
package com.belrovia.wealth.stock.portfolio.data.bean;

import java.io.Serializable;

public class OptionalStockHint implements Serializable {

    public String stockHintUrl;
    public String delayString;
    public String noDelayString;
}

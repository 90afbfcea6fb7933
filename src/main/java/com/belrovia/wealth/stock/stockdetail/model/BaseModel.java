package com.belrovia.wealth.stock.stockdetail.model;

import java.io.Serializable;

/**
 * Base of the stock detail page's data models, which are kept in the page's state and passed in
 * intents.
 */
public class BaseModel implements Serializable {
}

package com.belrovia.wealth.stock.platedetail.model;

import java.io.Serializable;

/**
 * Base of the plate pages' data models, which are kept in caches and passed in intents.
 */
public class BaseModel implements Serializable {
}

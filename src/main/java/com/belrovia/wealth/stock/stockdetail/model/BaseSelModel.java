package com.belrovia.wealth.stock.stockdetail.model;

/**
 * Base of the detail page's models of list rows.
 */
public class BaseSelModel extends BaseModel {
}

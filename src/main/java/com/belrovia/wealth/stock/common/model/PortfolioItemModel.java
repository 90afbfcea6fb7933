/*
 * Serializable holder for the code and name of one watched stock.
 */
package com.belrovia.wealth.stock.common.model;

import java.io.Serializable;

public class PortfolioItemModel implements Serializable {
    public String itemCode;//当前自选股的代码
    public String itemName;//当前自选股的名称
}

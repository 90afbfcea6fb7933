/*
 * Carries one group of portfolio rows: its id, the rows in it, and a delay flag.
 */
package com.belrovia.wealth.stock.portfolio.data.bean;

import java.io.Serializable;
import java.util.List;

public class GroupInfo implements Serializable {
	public String groupId;
	public List<PortfolioDataInfo> dataInfoList;
	public boolean hasDelayState;
}

/*
 * Row tool actions, each pairing a display label (pin to top, edit, remind, delete) with an id
 * from 0 to 3.
 */
package com.belrovia.wealth.stock.portfolio.constants;

public enum ItemToolEnum {
	STOCK_PORTFOLIO_TOOL_TOP("置顶", 0),
	STOCK_PORTFOLIO_TOOL_EDIT("编辑", 1),
	STOCK_PORTFOLIO_TOOL_NOTIFY("提醒", 2),
	STOCK_PORTFOLIO_TOOL_DELETE("删除", 3);

	public String name;
	public int id;
	private ItemToolEnum(String name, int id){
		this.name = name;
		this.id = id;
	}
}

/*
 * Notification subscription states, each holding its string key (subscribe, need_permission,
 * close) in name.
 */
package com.belrovia.wealth.stock.portfolio.constants;

public enum NotifySubscribeEnum {
	STOCK_PORTFOLIO_NOTIFY_SUBSCRIBE("subscribe"),
	STOCK_PORTFOLIO_NOTIFY_PERMISSION("need_permission"),
	STOCK_PORTFOLIO_NOTIFY_CLOSE("close");
	
	public String name;
	private NotifySubscribeEnum(String name){
		this.name = name;
	}
}

/*
 * One theme with its icon, name, description and the items listed under it.
 */
package com.alipay.kbscprod.biz.client.rpc.response.gridshop;

import java.util.List;

public class ThemeRecipe {
	public String themeId;
	public String iconUrl;
	public String themeName;
	public String themeDescription;
	public List<ItemInfo> items;
}

/*
 * Response holder for a theme recipe page: the recipe list with a title and description, plus a
 * success flag defaulting to false and error fields.
 */
package com.alipay.kbscprod.biz.client.rpc.response;

import com.alipay.kbscprod.biz.client.rpc.response.gridshop.ThemeRecipe;

import java.util.List;

public class QueryThemeRecipeSecondaryPageResponse {
	
	/** 主题列表 */
	public List<ThemeRecipe> themeRecipe;
	/** 主题标题 */
	public String themeRecipeTitle;
	/** 主题描述 */
	public String themeRecipeDescription;
	
	/** 是否成功 */
	public boolean success = false;
	
	//error
	public String errorCode;
	public String errorName;
	public String errorMsg;	
	public String tip;
	
}

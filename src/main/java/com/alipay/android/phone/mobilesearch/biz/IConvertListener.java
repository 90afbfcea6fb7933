package com.alipay.android.phone.mobilesearch.biz;

import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;

import java.util.List;

/**
 * Turns the raw result list for a phrase into the list that is actually shown.
 */
public interface IConvertListener {

	/**
	 * 对输入数据进行转换并展现
	 * component方式的Model时可以在该回调中进行展现和转换
	 * 
	 * @param feedList 待转换的结果列表
	 * @param phrase 查询phrase
	 * @return 转换后的结果列表
	 */
	public List<GlobalSearchModel> convertData(List<GlobalSearchModel> feedList, String phrase);

}

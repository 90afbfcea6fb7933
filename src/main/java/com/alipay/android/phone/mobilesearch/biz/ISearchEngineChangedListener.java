/*
 * Single-method callback that a query source can register to hear of engine changes.
 */
package com.alipay.android.phone.mobilesearch.biz;

public interface ISearchEngineChangedListener {

	/**
	 * 索引创建完成回调
	 * component方式的Model时可以在此回调中做进一步处理
	 */
	public void onEngineChanged();
}

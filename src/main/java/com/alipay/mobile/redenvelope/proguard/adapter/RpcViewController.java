/*
 * Ties a request's outcome to a LoadMoreAdapter's paging state. On success it ends the loading
 * footer, then either re-enables loading or marks everything loaded according to hasMoreData,
 * appends the new items and refreshes the grid. On failure it only ends the loading footer. The
 * caller must set adapter before any handler runs, and must set hasMoreData before a success is
 * handled.
 */
package com.alipay.mobile.redenvelope.proguard.adapter;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

import java.util.List;

/**
 * 加载更多控制
 *
 */
public final class RpcViewController {

	public static ChangeQuickRedirect changeRedirect;
	
	public LoadMoreAdapter adapter;
	/** 是否还有更多的数据 **/
	public volatile boolean hasMoreData;
	/** 剩余条数 **/
	public int remainingCount = 0;

	/**
	 * @param count 初始剩余条数，为 0 时不设置
	 */
	public RpcViewController(int count) {
		if(count != 0){
			this.remainingCount = count;
		}
	}

	/**
	 * 成功处理回调
	 */
	public final synchronized void handleRpcSuccessView2(List<?> data, int totalCount) {
		if(PatchProxy.proxy(new Object[]{data, new Integer(totalCount)}, this, changeRedirect, false, "handleRpcSuccessView(java.util.List,int)", new Class[]{List.class, Integer.TYPE}, Void.TYPE).isSupported){
			return ;
		}
		int addCount = 0;
		adapter.getMoreFinish2();
		// hasMoreData is read before the items are added, so it must already describe this page
		// when the call is made.
		if (!hasMoreData) {
			adapter.hasLoadedAll2();
		} else {
			adapter.enableLoadMore2();
		}
		// 每次加载完，更新remainingCount
		if(data != null && data.size() > 0){
			addCount = adapter.addAllData2(data, hasMoreData);
		}
		// remainingCount is totalCount minus what addAllData2 returned; when data is null or
		// empty, addCount stays 0 and remainingCount equals totalCount.
		remainingCount = totalCount - addCount;
		adapter.notifyDataSetChanged();
	}

	/**
	 * 失败处理回调
	 */
	public final void handleRpcFinish() {
		if(PatchProxy.proxy(new Object[0], this, changeRedirect, false, "handleRpcFailView()", new Class[0], Void.TYPE).isSupported){
			return ;
		}
		handleRpcFinishView();
	}

	/**
	 * 请求错误，页面状态
	 */
	private void handleRpcFinishView() {
		if(PatchProxy.proxy(new Object[0], this, changeRedirect, false, "handleRpcFinishView()", new Class[0], Void.TYPE).isSupported){
			return ;
		}
		adapter.getMoreFinish2();
	}


	/** Whether the list already shows items, so a failed request is a later page's. */
	public final boolean hasData() {
		return adapter != null && adapter.getCount() > 0;
	}

	/** Another list starts: the shown items are dropped and paging starts over. */
	public final void reset() {
		remainingCount = 0;
		adapter.clear2();
		adapter.notifyDataSetChanged();
	}
}

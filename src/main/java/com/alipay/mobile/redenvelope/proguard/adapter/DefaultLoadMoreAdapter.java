/*
 * Supplies LoadMoreAdapter's two required footers by inflating the default loading and no-more
 * layouts. It also hands the base class's auto-load trigger on to an optional AutoLoadListener
 * through onAutoLoad.
 */
package com.alipay.mobile.redenvelope.proguard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.discovery.envelope.ResourceIds;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.antui.load.GridViewWithHeaderAndFooter;

/**
 * 带加载更多功能的Adapter
 *
 */
public class DefaultLoadMoreAdapter <T extends Object> extends LoadMoreAdapter<T>{

	public static ChangeQuickRedirect changeRedirect2;
	/**
	 * 开启更多自动加载场景的监听器
	 */
	public AutoLoadListener autoLoadListener;
	
	public DefaultLoadMoreAdapter(Context context, GridViewWithHeaderAndFooter gridView) {
		super(context, gridView);
	}
	
	@Override
	public View getLoadingView2() {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeRedirect2, false, "getLoadingView()", new Class[0], View.class);
		if(proxyResult.isSupported){
			return (View) proxyResult.result;
		}
		// Runs from the base constructor's init(), after the base has stored context, so context
		// is set here; returning null would make init() throw.
		LayoutInflater factory = LayoutInflater.from(context);
		// Inflated with no parent, so the layout is not attached here; the base class adds it to
		// the grid as a footer.
		View loadingView = factory.inflate(ResourceIds.LayoutRes2.default_load_more, null);
		return loadingView;
	}
	
	@Override
	public View getItemView2(int position, View convertView,
			ViewGroup parent) {
		return null;
	}

	@Override
	public View getNoMoreView2() {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeRedirect2, false, "getNoMoreView()", new Class[0], View.class);
		if(proxyResult.isSupported){
			return (View) proxyResult.result;
		}
		LayoutInflater factory = LayoutInflater.from(context);
		View loadingView = factory.inflate(ResourceIds.LayoutRes2.default_no_more, null);
		return loadingView;
	}

	@Override
	public final void onAutoLoadMore2() {
		if(PatchProxy.proxy(new Object[0], this, changeRedirect2, false, "onAutoLoadMore()", new Class[0], Void.TYPE).isSupported){
			return ;
		}
		// With no listener nothing is requested, but the scroll listener has already set
		// loadingMore and shown the loading footer, so both stay until getMoreFinish2 runs.
		if(autoLoadListener != null){
			autoLoadListener.onAutoLoad();
		}
	}
	
	public interface AutoLoadListener{
		void onAutoLoad();
	}

}

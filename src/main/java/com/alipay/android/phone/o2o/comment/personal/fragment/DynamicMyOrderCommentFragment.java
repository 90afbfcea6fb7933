/*
 * Shows one order-comment list by handing view building and lifecycle events to a
 * DynamicMyOrderDelegate, and exposes its RecyclerView to a ScrollableLayout. A type string and
 * the layout are stored by setters and passed to the delegate when it is created in onCreateView.
 * A local broadcast receiver listens for one refresh action and gives the broadcast's "orderId"
 * extra to the delegate. registerRefreshReceiver runs from both onCreate and onCreateView. Each
 * call first unregisters the receiver made by the previous call, so one receiver is registered at
 * a time.
 */
package com.alipay.android.phone.o2o.comment.personal.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.o2o.comment.personal.delegate.DynamicMyOrderDelegate;
import com.alipay.android.phone.o2o.common.view.scrollable.ScrollableHelper;
import com.alipay.android.phone.o2o.common.view.scrollable.ScrollableLayout;
import com.alipay.mobile.android.mvp.scene.app.presenter.O2oBaseFragment;

public class DynamicMyOrderCommentFragment extends O2oBaseFragment implements
		ScrollableHelper.ScrollableContainer
{
	ScrollableLayout mScrollLayout;
	DynamicMyOrderDelegate delegate;
	private LocalBroadcastManager broadcastManager;
	private BroadcastReceiver receiver;
	/**
	 * Read only in onCreateView; calling setType later does not change a delegate that already
	 * exists.
	 */
	private String type;

	@Override
	public View getScrollableView()
	{
		return delegate.getRecyclerView();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Registering here lets refresh broadcasts arrive before the view exists; until the
		// delegate is created they are dropped by its null check.
		registerRefreshReceiver();
	}

	@Override
	public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState)
	{
		delegate = new DynamicMyOrderDelegate();
		delegate.setMyCommentFragment(this, mScrollLayout);
		delegate.setType(type);
		// Replaces the receiver registered in onCreate with a new one.
		registerRefreshReceiver();
		delegate.setContext(getActivity());
		delegate.create(inflater, container, savedInstanceState);// 初始化delegat
		delegate.initWidget();
		return delegate.getRootView();

	}

	@Override
	public void onDestroy()
	{
		// The delegate is destroyed and the receiver unregistered before the base class's
		// onDestroy runs.
		if (delegate != null) {
			delegate.onDestroy();
		}
		broadcastManager.unregisterReceiver(receiver);
		receiver = null;
		super.onDestroy();
	}

	/**
	 * Public hook for a refresh from outside; does nothing before onCreateView.
	 */
	public void onRefresh()
	{
		if (delegate != null) {
			delegate.onRefresh();
		}
	}

	private void registerRefreshReceiver()
	{
		// Removes the earlier receiver before a new one is built.
		if (broadcastManager != null && receiver != null) {
			broadcastManager.unregisterReceiver(receiver);
		}
		broadcastManager = LocalBroadcastManager.getInstance(getActivity());
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.alipay.android.phone.lorrezo.myorder.refresh");
		receiver = new BroadcastReceiver()
		{
			@Override
			public void onReceive(final Context ctx, final Intent i)
			{
				if (i.getAction().equals("com.alipay.android.phone.lorrezo.myorder.refresh")) {
					if (delegate != null) {
						try {
							// The orderId is null if the extra is absent; any exception the
							// delegate throws is caught and ignored, so a failing refresh does not
							// escape onReceive.
							delegate.onReceiveBroadcast(i.getStringExtra("orderId"));
						} catch (Exception e) {
						}
					}
				}
			}

		};
		broadcastManager.registerReceiver(receiver, filter);
	}

	public void setScrollableLayout(ScrollableLayout mScrollLayout)
	{
		this.mScrollLayout = mScrollLayout;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	@Override
	public void onStart()
	{
		// Start and stop reach the delegate before the base class.
		if (delegate != null) {
			delegate.onStart();
		}
		super.onStart();
	}

	@Override
	public void onStop()
	{
		if (delegate != null) {
			delegate.onStop();
		}
		super.onStop();
	}

}

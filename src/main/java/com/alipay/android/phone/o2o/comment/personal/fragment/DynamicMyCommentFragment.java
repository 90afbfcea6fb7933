/*
 * Hands view building and lifecycle events to a DynamicMyCommentDelegate, and gives that
 * delegate's RecyclerView to an enclosing ScrollableLayout as the view to scroll. onCreateView
 * creates the ad widget helper and the delegate, then registers a local broadcast receiver for two
 * actions and routes each action to a delegate method. The receiver is removed in onDestroy.
 * setScrollableLayout has to be called before onCreateView, because the layout is passed to the
 * delegate only when the delegate is created.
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

import com.alipay.android.phone.o2o.comment.personal.delegate.DynamicMyCommentDelegate;
import com.alipay.android.phone.o2o.comment.personal.util.O2OBatchAdWidgetHelper;
import com.alipay.android.phone.o2o.common.view.scrollable.ScrollableHelper;
import com.alipay.android.phone.o2o.common.view.scrollable.ScrollableLayout;
import com.alipay.mobile.android.mvp.scene.app.presenter.O2oBaseFragment;

public class DynamicMyCommentFragment extends O2oBaseFragment implements
		ScrollableHelper.ScrollableContainer
{
	/**
	 * Stays null until onCreateView runs, which is why the lifecycle callbacks check it;
	 * getScrollableView does not check it and needs the view to exist.
	 */
	DynamicMyCommentDelegate delegate;// 业务操作代理类

	private ScrollableLayout scrollableLayout;// 需要的头部控件
	private LocalBroadcastManager broadcastManager;
	private BroadcastReceiver receiver;
	/**
	 * A new helper is made on each onCreateView; the getter returns null before the first one.
	 */
	private O2OBatchAdWidgetHelper adWidgetHelper;

	public O2OBatchAdWidgetHelper getAdWidgetHelper()
	{
		return adWidgetHelper;
	}

	@Override
	public View getScrollableView()
	{
		// Dereferences the delegate with no check, so the container must only ask for this view
		// after onCreateView.
		return delegate.getRecyclerView();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Data reaches the delegate only when the request code is 1 and the result code is 1; any
		// other pair only goes to super.
		switch (requestCode) {
			case 1:
				switch (resultCode) {
					case 1:
						delegate.onActivityResult(data);
						break;
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		// Marks the fragment as visible to the user before the base class's onCreate runs.
		setUserVisibleHint(true);
		super.onCreate(savedInstanceState);
	}

	@Override
	public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState)
	{
		adWidgetHelper = new O2OBatchAdWidgetHelper();
		delegate = new DynamicMyCommentDelegate();
		// Passes the layout field as it is at this moment; a setScrollableLayout call made later
		// does not reach this delegate.
		delegate.setMyCommentFragment(this, scrollableLayout);
		broadcastManager = LocalBroadcastManager.getInstance(getActivity());
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.alipay.android.phone.lorrezo.message.refresh");//消息广播
		filter.addAction("com.alipay.android.phone.lorrezo.appreciate_or_largess.change");//赞Or赠送
		// Chooses the delegate method by action string and drops broadcasts that arrive while the
		// delegate is null.
		receiver = new BroadcastReceiver()
		{
			@Override
			public void onReceive(final Context ctx, final Intent i)
			{
				if (delegate != null) {
					if (i.getAction().equals("com.alipay.android.phone.lorrezo.message.refresh")) {
						delegate.doMessageBroadcast(); //更新消息数量
					} else if (i.getAction().equals("com.alipay.android.phone.lorrezo.appreciate_or_largess.change")) {
						delegate.doAppreciateOrLargessBroadcast(i);//更新点赞和佑赠的点赞数和佑赠数
					}
				}

			}

		};
		broadcastManager.registerReceiver(receiver, filter);
		// Order matters: the context is set before create, create builds the views that initWidget
		// sets up, and getRootView returns what create built.
		delegate.setContext(getActivity());
		delegate.create(inflater, container, savedInstanceState);// 初始化delegate
		delegate.initWidget();
		return delegate.getRootView();

	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (delegate != null) {
			// The delegate is torn down after the base class, then the receiver is unregistered
			// and the reference cleared.
			delegate.onDestroy();
		}
		broadcastManager.unregisterReceiver(receiver);
		receiver = null;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		if (delegate != null) {
			delegate.onResume();
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();
		if (delegate != null) {
			delegate.onStart();
		}
	}

	@Override
	public void onStop()
	{
		super.onStop();
		if (delegate != null) {
			delegate.onStop();
		}
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * Only affects delegates created afterwards, so it must come before onCreateView.
	 */
	public void setScrollableLayout(ScrollableLayout scrollableLayout)
	{
		this.scrollableLayout = scrollableLayout;
	}

}

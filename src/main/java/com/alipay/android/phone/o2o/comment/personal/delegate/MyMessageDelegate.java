/*
 * Drives the personal message screen: it builds the title bar, the paged RecyclerView and its
 * adapter, and hands loading and deleting to MyMessagePresenter, which reports back through the
 * IMessageView callbacks. The messages list instance given to the adapter is grown with addAll and
 * emptied with clear rather than replaced, unless it is null. msgState, endTime and firstLoad form
 * the paging cursor: each result overwrites them and the next requestData call sends them back.
 * onStart and onStop pair up to subscribe and unsubscribe for MessageMsg route messages, and each
 * message asks for another page. The back key returns a refresh result to the caller and finishes
 * the activity.
 */
package com.alipay.android.phone.o2o.comment.personal.delegate;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;

import com.alipay.android.phone.discovery.o2o.personal.activity.MyMessageActivity;
import com.alipay.android.phone.o2o.comment.personal.adapter.MyMessageAdapter;
import com.alipay.android.phone.discovery.o2o.personal.model.msg.MessageMsg;
import com.alipay.android.phone.o2o.comment.personal.presenter.MyMessagePresenter;
import com.alipay.android.phone.o2o.comment.personal.view.IMessageView;
import com.alipay.android.phone.o2o.comment.ui.R;
import com.alipay.android.phone.o2o.common.view.O2OLoadMoreRecyclerView;
import com.alipay.android.phone.o2o.o2ocommon.util.MonitorLogWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.db.bean.MyMessage;
import com.alipay.android.phone.o2o.o2ocommon.util.db.bean.MyMessageData;
import com.alipay.android.phone.o2o.o2ocommon.util.route.IRouteCallback;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.alipay.mobile.android.mvp.scene.app.AppDelegate;
import com.alipay.mobile.android.mvp.scene.recyclerview.AbsRecyclerViewAdapter;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.antui.dialog.AUListDialog;
import com.alipay.mobile.commonui.widget.APFlowTipView;

import java.util.ArrayList;
import java.util.List;

public class MyMessageDelegate extends AppDelegate implements IMessageView,IRouteCallback<MessageMsg> {

	AUTitleBar titleBar;

	private APFlowTipView flowTipView;

	/**
	 *实现上拉加载更多
	 */
	private O2OLoadMoreRecyclerView recyclerView;
	/**
	 *管理recyclerview上的view和adapter哪个更新
	 */
	private LinearLayoutManager layoutManager;

    private MyMessageAdapter adapter;

	MyMessagePresenter presenter;

    ArrayList<String> menuItems;

    AUListDialog actionDialog;

	/**
	 * True while fewer messages are loaded than totalSize; the load-more listener asks for a page
	 * only while it is set.
	 */
	boolean hasMore = false;

    /**
     * Loaded messages, passed to the adapter at construction; onDataChanged appends pages to it,
     * and delete results remove one entry or clear it.
     */
    List<MyMessage> messages = new ArrayList<>();

    boolean msgState = true;

	/**
	 * Set until the first page arrives; while it is set, the adapter may show the header message
	 * and the footer stays off.
	 */
	boolean firstLoad = true;

	/**
	 * deleteAllResult resets this to Long.MAX_VALUE together with msgState true and firstLoad
	 * true, the same values a fresh screen starts with.
	 */
	long endTime = Long.MAX_VALUE;

	/**
	 * Total count reported with each page; deleteSingleResult decrements it, so the empty tip
	 * appears when it reaches zero.
	 */
	private Long totalSize = 0L;

	@Override
	public int getRootLayoutId(){
		return R.layout.activity_my_message;
	}

	@Override
	public void initWidget() {
		super.initWidget();
        // Index 0 deletes everything and index 1 cancels, matching the switch in
        // showDeleteAllDialog.
        menuItems = new ArrayList<>();
        menuItems.add(getContext().getString(R.string.kb_delete_message_all));
        menuItems.add(getContext().getString(R.string.kb_cancel));

		titleBar = (AUTitleBar)get(R.id.title_bar);
		titleBar.setTitleText(getContext().getString(R.string.kb_personal_message));
		// Tags the right button with a monitoring id, and the click listener reports under the
		// same id.
		SpmMonitorWrap.setViewSpmTag("a13.b48.c121.d194", titleBar.getRightButton());

		titleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                SpmMonitorWrap.behaviorClick(getContext(), "a13.b48.c121.d194");
                showDeleteAllDialog();
            }
		});
		SpmMonitorWrap.setViewSpmTag("a13.b48.c120.d193", titleBar.getBackButton());
		titleBar.getBackButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                MyMessageDelegate.this.getContext().onBackPressed();
				SpmMonitorWrap.behaviorClick(getContext(), "a13.b48.c120.d193");
            }
		});

		//活动视图
		flowTipView = (APFlowTipView)get(R.id.message_error);
		recyclerView = (O2OLoadMoreRecyclerView)get(R.id.recyclerView);
		layoutManager = new LinearLayoutManager(getContext());

		// Auto load-more is on, but the footer starts hidden; onDataChanged turns it on only after
		// the first page, and only while more remain.
		recyclerView.setAutoLoadMoreEnable(true);
		recyclerView.setFooterEnable(false);

		recyclerView.setLayoutManager(layoutManager);
		adapter = new MyMessageAdapter((MyMessageActivity) getContext(), new AbsRecyclerViewAdapter.OnItemLongClickListener() {
			@Override
			public void onItemLongClick(View v, final int pos) {
				// Ignores -1 and the position one past the last message, so no delete menu opens
				// for those positions.
				if(-1 == pos || messages == null || pos == messages.size()){
					return;
				}

				// Index 0 deletes the message at pos and index 1 only dismisses the dialog.
				final ArrayList<String> menuItems = new ArrayList<>();
				menuItems.add(getContext().getResources().getString(R.string.kb_delete));
				menuItems.add(getContext().getResources().getString(R.string.kb_cancel));

				final AUListDialog dialog = new AUListDialog(getContext(),menuItems);
				dialog.setOnItemClickListener(new AUListDialog.OnItemClickListener() {
					@Override
					public void onClick(int i) {
						switch (i) {
							case 0://delete
								deleteMessageAt(pos);
								dialog.dismiss();
								break;
							case 1://cancel
								dialog.dismiss();
								break;
						}
					}
				});
				dialog.setCancelable(true);
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
			}
		}, messages);
		recyclerView.setAdapter(adapter);

		recyclerView.setLoadMoreListener(new O2OLoadMoreRecyclerView.LoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Scroll-end events ask for a page of 100 only while more messages remain.
				if (hasMore) {
					presenter.requestData(100,msgState,endTime,firstLoad);
				}
			}
		});

		// The presenter is created after the adapter and listeners exist, and the first page is
		// then requested with the initial cursor.
		presenter = new MyMessagePresenter((MyMessageActivity)getContext(),this);
		presenter.requestData(100,msgState,endTime,firstLoad);

		MonitorLogWrap.behavorOpenPage("UC-KB-151222-127","msgpage");
	}

	/**
	 * 显示删除全部消息的对话框，对话框只创建一次
	 */
	private void showDeleteAllDialog() {
		if (actionDialog == null) {
			actionDialog = new AUListDialog(getContext(),menuItems);
			actionDialog.setOnItemClickListener(new AUListDialog.OnItemClickListener() {
				@Override
				public void onClick(int i) {
					switch (i) {
						case 0://delete
							// The result comes later through deleteAllResult, but the local
							// broadcast goes out right away without waiting for it.
							presenter.deleteAllMessage();
							sendDismissBroadcast();
							actionDialog.dismiss();
							break;
						case 1://cancel
							actionDialog.dismiss();
							break;
					}
				}
			});
		}
		actionDialog.show();
	}

	private void sendDismissBroadcast() {
		Intent intent = new Intent();
		intent.setAction("com.alipay.android.phone.lorrezo.message.dismiss");
		LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
	}

	private void deleteMessageAt(int position) {
		// The long-click check has already kept pos inside the list; the list itself changes only
		// when the presenter reports success through deleteSingleResult.
		MyMessage message = messages.get(position);
		if (message != null) {
			presenter.deleteSingleMessage(message, position);
		}
	}

    @Override
    public void onDataChanged(MyMessageData myMessageData) {
        // A null result leaves all state as it was.
        if (myMessageData != null) {
            if (messages == null) {
                messages = myMessageData.messageList;
            } else {
                messages.addAll(myMessageData.messageList);
            }
			msgState = myMessageData.msgState;
			endTime = myMessageData.endTime;
			totalSize = myMessageData.totalSize;
            // The header message shows only on the first page and only while the total exceeds
            // what is loaded: totalSize 250 with 100 loaded shows it, and totalSize 0 never does.
            boolean showMessageMsg = ((0 != totalSize && totalSize > messages.size())&&firstLoad)?true:false;
            adapter.updateMessageMsg(showMessageMsg);

			// Example: 200 loaded of 250 gives hasMore true; 250 of 250 gives false.
			hasMore = (messages.size() >= totalSize) ? false : true;

			boolean footerEnable = false;
			// The first page clears firstLoad and keeps the footer off; later pages show the
			// footer only while more remain.
			if(firstLoad){
				firstLoad = false;
			}else {
				footerEnable = hasMore;
			}
			recyclerView.setFooterEnable(footerEnable);
			recyclerView.notifyMoreFinish(footerEnable);
        }
    }

	@Override
	public void beforeLoading() {
		// setErrorVisible acts only while no messages are loaded.
		setErrorVisible(false);
		titleBar.startProgressBar();
	}

	@Override
	public void afterLoading() {
		titleBar.stopProgressBar();
	}

    @Override
    public void showError(int errorType) {
	    // The view switch happens only if the list is empty, and the tip always shows the
	    // empty-message text, whatever errorType is.
	    setErrorVisible(true);
        flowTipView.resetFlowTipType(errorType);
        flowTipView.setTips(getContext().getString(R.string.message_empty));
        flowTipView.setNoAction();
    }

    @Override
    public void deleteAllResult(boolean result) {
        if(result){
            // Restores the starting cursor so the next requestData starts over the way a new
            // screen does.
            msgState = true;
			endTime = Long.MAX_VALUE;
			firstLoad = true;
	        if(messages != null){
				messages.clear();
	        }

            // Shows the tip with type 17, the same value used when the last single message is
            // deleted, and disables the delete-all button.
            showError(17);
			titleBar.setRightButtonEnabled(false);
        }else {
            toast(getContext().getString(R.string.lorrezo_delete_fail));
        }
    }

    @Override
    public void deleteSingleResult(boolean result, int position) {
        if(result && messages != null){
	        int messageSize = messages.size();
	        // An out-of-range position skips the removal but still goes on to the empty check
	        // below.
	        if(messageSize > 0 && position<messageSize && position>=0){
				totalSize--;
				messages.remove(position);
				recyclerView.notifyItemRemoved(position);
	        }
			// Emptiness is judged by totalSize rather than by the loaded list; for example,
			// totalSize 1 drops to 0 and shows the tip.
			if(totalSize <= 0){
				showError(17);
			}
        }else {
            toast(getContext().getString(R.string.lorrezo_delete_fail));
        }
    }

    /**
     * 设置网络错误或者刷新的时候隐藏界面
     * @param flag
     */
    private void setErrorVisible(boolean flag){
        // Does nothing while any message is loaded, so an error or a refresh never hides a list
        // that has content.
        if(messages == null || messages.isEmpty()){
	        if(flowTipView==null){
		        flowTipView = (APFlowTipView)get(R.id.message_error);
	        }
	        if(recyclerView==null){
		        recyclerView = (O2OLoadMoreRecyclerView)get(R.id.recyclerView);
	        }
	        if(flag){
		        flowTipView.setVisibility(View.VISIBLE);
		        recyclerView.setVisibility(View.GONE);
	        }else {
		        flowTipView.setVisibility(View.GONE);
		        recyclerView.setVisibility(View.VISIBLE);
	        }
        }
    }

	public void onStart() {
		// Route messages arrive only between this call and the unsubscribe in onStop.
		RouteManager.getInstance().subscribe(MessageMsg.class,this);
	}

	public void onStop() {
		RouteManager.getInstance().unSubscribe(MessageMsg.class,this);
	}

	@Override
	public void onRouteMessage(MessageMsg data) {
		// A route message counts as a later load: it hides the header message, recomputes hasMore
		// from the current counts and asks for the next page with the stored cursor.
		firstLoad = false;
		adapter.updateMessageMsg(false);
		if(messages != null){
			hasMore = (messages.size() < totalSize) ? true : false;
		}
		recyclerView.setFooterEnable(hasMore);
		presenter.requestData(100,msgState,endTime,firstLoad);
	}

	/**
	 * 添加物理键返回监听
	 * @param keyCode
	 * @param event
	 */
	public void onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode){            //监听按键
			case KeyEvent.KEYCODE_BACK:
				closeWithRefresh();
				break;
		}
	}

	final void closeWithRefresh(){
		Intent intent = new Intent();
		// The caller receives result code 1 with refresh set to true and an empty commentId.
		intent.putExtra("refresh",true);
		intent.putExtra("commentId","");
		getContext().setResult(1,intent);
		getContext().finish();
	}

	@Override
	public void onDestroy() {
		presenter.onDestroy();
	}
}

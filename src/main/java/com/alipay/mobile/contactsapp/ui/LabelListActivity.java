/*
 * Shows the signed-in user's contact labels in a list, with a header row and an empty view that
 * both start a multi-contact picker for building a new label; tapping a label opens the label
 * editor. Reloads are requested by posting MSG_REFRESH to a LoadDataProcessHandler on a dedicated
 * HandlerThread, which is given this activity as its DataLoadInterface. loadData queries the
 * labels and then switches to the UI thread to refill the shared labels list and the adapter.
 * Content changes on the label and account URIs post the same message, and the first load also
 * starts a background check that asks the service for an RPC refresh only when the last sync is
 * older than a threshold.
 */
package com.alipay.mobile.contactsapp.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.alipay.mobile.antui.basic.AUNetErrorView;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.contactsapp.R;
import com.alipay.mobile.contactsapp.adapter.LabelListAdapter;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.contact.NextOperationCallback;
import com.alipay.mobile.personalbase.config.SocialConfigManager;
import com.alipay.mobile.personalbase.model.SocialLabelInfo;
import com.alipay.mobile.personalbase.notification.DataContentObserver;
import com.alipay.mobile.personalbase.service.DataSetNotificationService;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.personalbase.ui.SocialBaseActivity;
import com.alipay.mobile.socialcommonsdk.api.config.SocialPreferenceManager;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcontactsdk.contact.util.DataLoadInterface;
import com.alipay.mobile.socialcontactsdk.contact.util.LoadDataProcessHandler;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人标签列表页
 */
@EActivity(resName = "label_list_activity")
public class LabelListActivity extends SocialBaseActivity implements DataLoadInterface{
	/**
	 * Message code for a full reload, used both for the first load and for every content-change
	 * notification.
	 */
	private final static int MSG_REFRESH = 100;
	
	/**
	 * Bound in LabelListActivity_.onViewChanged before setupViews runs, so these views are
	 * non-null inside setupViews.
	 */
	@ViewById(resName="all_label_title_bar")
	protected APTitleBar titleBar;
	//列表
	@ViewById(resName = "all_label_listview")
	protected APListView listView;

	@ViewById(resName = "empty_view")
	protected AUNetErrorView emptyView;
	
	private LabelListAdapter adapter;
	/**
	 * Filled only inside the runOnUiThread block in loadData and read by the item click listener,
	 * so both reads and writes happen on the UI thread.
	 */
	private List<SocialLabelInfo> labels = new ArrayList<SocialLabelInfo>();
	
	//标记标签是否初次加载
	private boolean isLabelsLoaded;
	private LoadDataProcessHandler loadHandler;
	private HandlerThread handlerThread;
	
	private ContentChangeObserver contentObserver;
	private DataSetNotificationService notificationService;

	private SocialSdkContactService contactService;
	
	/**
	 * Includes the user id so each account keeps its own last-sync time; the key is computed once,
	 * when the activity is constructed.
	 */
	private String lastSyncKey = "label_update_lastTime_"+BaseHelperUtil.obtainUserId();

	@SuppressWarnings("deprecation")
	@AfterViews
	final protected void setupViews() {
		emptyView.resetNetErrorType(17);
		emptyView.setTips(getString(R.string.no_label_tips1));
		emptyView.setSubTips(getString(R.string.no_label_tips2));
		emptyView.setButtonBottom(true);
		
		// The action button and the header row start the same picker; only actionType 1 builds a
		// label from the selected users and opens LabelEditActivity_, other action types do
		// nothing, and the callback returns false in every case.
		emptyView.setAction(getString(R.string.create_new_label), new View.OnClickListener(){
						@Override
						public void onClick(View v) {
						     Bundle data = new Bundle();
							 data.putString("type", "multi_add_group");
							 data.putBoolean("withMe", false);
							 NextOperationCallback callback=new NextOperationCallback(){
				                @Override
				                public boolean handleNextOperation(int actionType, Activity activity, View triggerView, List<ContactAccount> selectedUsers){
				                	switch (actionType) {
									case 1:
									{
										SocialLabelInfo label = new SocialLabelInfo();
										label.members.addAll(selectedUsers);
										Intent intent = new Intent(LabelListActivity.this, LabelEditActivity_.class);
										intent.putExtra("data", label);
										mApp.getMicroApplicationContext().startActivity(mApp, intent);
									}
										break;
									default:
										break;
									}
				                	return false;
				                }
							 };
							 contactService.selectMultiAccount(data, callback);
						}
					}
				);
		
		// The empty view is shown only while the adapter has no rows.
		listView.setEmptyView(emptyView);
		View headView = LayoutInflater.from(LabelListActivity.this)
				.inflate(R.layout.label_list_listview_headview, null);
		headView.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
						    Bundle data = new Bundle();
							data.putString("type", "multi_add_group");
							data.putBoolean("withMe", false);
							NextOperationCallback callback=new NextOperationCallback(){
				                @Override
				                public boolean handleNextOperation(int actionType, Activity activity, View triggerView, List<ContactAccount> selectedUsers){
				                	switch (actionType) {
									case 1:
									{
										SocialLabelInfo label = new SocialLabelInfo();
										label.members.addAll(selectedUsers);
										Intent intent = new Intent(LabelListActivity.this, LabelEditActivity_.class);
										intent.putExtra("data", label);
										mApp.getMicroApplicationContext().startActivity(mApp, intent);
									}
										break;
									default:
										break;
									}
								  	return false;
				               }
							};
							contactService.selectMultiAccount(data, callback);
						}
					}
				);
		listView.addHeaderView(headView);
		adapter = new LabelListAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
     		@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
				// Position 0 is the header view, so label rows start at position 1 and map to
				// labels.get(position - 1); for example, position 1 opens labels.get(0), and
				// positions past labels.size() are ignored.
				if(position>0&&position<=labels.size()){
					SocialLabelInfo label = labels.get(position-1);
					Intent intent = new Intent(LabelListActivity.this, LabelEditActivity_.class);
					intent.putExtra("data", label);
					mApp.getMicroApplicationContext().startActivity(mApp, intent);
				}
			}
		});
		
		//service
		contactService=(SocialSdkContactService) mApp.getMicroApplicationContext().findServiceByInterface(SocialSdkContactService.class.getName());
		
		//数据加载
		handlerThread = new HandlerThread("labellist");
		// The thread must be started before getLooper, or no looper would exist for the handler to
		// bind to.
		handlerThread.start();
		loadHandler = new LoadDataProcessHandler(handlerThread.getLooper(), this);
		
		//注册监听
		contentObserver = new ContentChangeObserver();
		notificationService = (DataSetNotificationService) findServiceByInterface(DataSetNotificationService.class.getName());
		// Both URIs share one observer, so a change to either labels or accounts triggers the same
		// full reload.
		notificationService.registerContentObserver(Uri.parse("content://contactsdb/user_label"), true, contentObserver);
		notificationService.registerContentObserver(Uri.parse("content://contactsdb/ali_account"), true, contentObserver);

		// Posts the first reload with an empty Bundle, the same message the observer sends.
		Message msg = new Message();
		msg.obj = new Bundle();
		msg.what = MSG_REFRESH;
		loadHandler.sendMessage(msg);
	}

	@Background
	protected void syncLabelsIfDue() {
		// The config value is read as seconds and multiplied by 1000; for example "3600" gives
		// 3,600,000 ms, or one hour. When the value is empty or fails to parse, the one-day
		// default of 86,400,000 ms is kept.
		String updateThreshold = SocialConfigManager.getInstance().getString("SocialTagUpdateTimeThreshold","");
		//默认的阈值为1天
		long updateThresholdValue = 24 * 60 * 60 * 1000;
		try {
			if (!TextUtils.isEmpty(updateThreshold)) {
				updateThresholdValue = Long.parseLong(updateThreshold) * 1000;
			}
		} catch (Exception e) {
			LoggerFactory.getTraceLogger().error("SocialSdk_label", e);
		}
		
		long updateTime = SocialPreferenceManager.getLong(1, lastSyncKey, -1);
		long currentTime = System.currentTimeMillis();
		// A stored value of -1 means no sync has been recorded, so the RPC always runs. Otherwise
		// it is skipped while elapsed time is at most the threshold, and the timestamp is saved
		// before the RPC is requested.
		if (updateTime != -1 && currentTime - updateTime <= updateThresholdValue) {
			LoggerFactory.getTraceLogger().info("SocialSdk_label", "所有列表页刷新间隔时间未到");
			return;
		}

		//update sync time
		SocialPreferenceManager.putLong(1, lastSyncKey, currentTime);
		
		//update from rpc
		contactService.updateLocalLabelByRpc(1);					
	}
	
	@Override
	public void loadData(Bundle bundleParams) {
		// Runs on the thread that calls loadData; only the copy into labels and the adapter update
		// are moved to the UI thread.
		final List<SocialLabelInfo> lbls = contactService.queryAllUserLabelInfos(true);
		
		runOnUiThread(new Runnable(){
            @Override
			public void run() {
				labels.clear();
				labels.addAll(lbls);
		    	adapter.AddObject(labels);
			}
		 });	
		
		// The sync check runs once per activity instance, after the first load; later reloads from
		// notifications do not repeat it.
		if (!isLabelsLoaded) {
			isLabelsLoaded = true;
			//sync if Due to refresh label list view
			syncLabelsIfDue();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The observer is unregistered first so no further change can post to the handler while it
		// is being released.
		notificationService.unregisterContentObserver(contentObserver);
		if (handlerThread != null) {
			handlerThread.quit();
		}
		if(loadHandler != null) {
			loadHandler.release();
		}
	}
	
	/**
	 * Each notification, whatever its URI or data, posts a fresh MSG_REFRESH, which causes a full
	 * reload of all labels.
	 */
	private final class ContentChangeObserver implements DataContentObserver {
		@Override
		public void onChanged(Uri observerUri, boolean selfChange, Object data) {
			Message msg = new Message();
			msg.obj = new Bundle();
			msg.what = MSG_REFRESH;
			loadHandler.sendMessage(msg);
		}
	}

}

/*
 * Manages bill tags on one screen. loadTags starts an RPC for all tags and gives a
 * TagsQuerySubscriber the activity, while the adapter draws whatever is in its tagList. onCreate
 * binds the views and adapter, then calls resetView and loadTags in that order. onActivityResult
 * does the same clear-and-reload when a child page returns result code 1 or 101. Static helpers
 * take the activity or tag as an argument. They open the create or detail page, show a one-item
 * delete dialog, or send a blocking delete request.
 */
package com.alipay.mobile.bill.list.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.bill.rpc.beehive.OperateResProcessor;
import com.alipay.bill.rpc.beehive.TagResProcessor;
import com.alipay.mobile.antui.basic.AUButton;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.antui.dialog.AUListDialog;
import com.alipay.mobile.antui.tablelist.AUSingleTitleListItem;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.bill.list.R;
import com.alipay.mobile.bill.list.ui.rpc.DeleteBillTagRunnable;
import com.alipay.mobile.bill.list.ui.rpc.GetAllTagRunnable;
import com.alipay.mobile.bill.list.utils.ActivityUtils;
import com.alipay.mobile.bill.list.utils.BillListUtils;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobilebill.common.service.model.req.tag.DeleteTagReq;
import com.alipay.mobilebill.common.service.model.resp.BillTagInfo;

import java.util.ArrayList;

public class BillTagsManageActivity extends BillBaseActivity{
	
	/*Constant*/
	static final int layoutId = R.layout.bill_tags_manage;
	static final int statusHolderId = R.id.rpc_status_holder;
	
	private AUButton addButton;//新增按钮
	private APListView listView;
	
	/*View*/
	AUTitleBar titleBar;
	View emptyView;//空视图
	
	/**
	 * Kept so onDestroy can cancel a tag query that has not finished; each loadTags call replaces
	 * it with a new runner.
	 */
	private RpcRunner tagsRunner;
	
	BillTagAdapter adapter;
	
	/**
	 * 跳转到标签创建页面
	 */
	static void startTagCreate(){
		// Opens the tag editor for a result, with request code 1 and no extras.
		ActivityUtils.startActivityForResult2(BillTagEditActivity.class, 1, null);
	}
	
	/**
	 * 删除标签
	 */
	static void deleteTag(BillTagsManageActivity activity, BillTagInfo info){
		// A missing tag or an empty id sends no request, so no loading shows and nothing is
		// deleted.
		if (info == null || StringUtils.isEmpty(info.id)){
			return;
		}
		/*setup subscriber*/
		TagDeleteSubscriber deleteSubscriber = new TagDeleteSubscriber(activity, activity);
		/*setup config*/
		RpcRunConfig config = new RpcRunConfig();
		// The runner shows no warnings or network errors for a delete, and it uses BLOCK_LOADING
		// rather than the cancelable mode that loadTags uses.
		config.showWarn = false;
		config.showNetError = false;
		config.showFlowTipOnEmpty = false;
		config.loadingMode = LoadingMode.BLOCK_LOADING;
		/*setup runner*/
		RpcRunner deleteRunner = new RpcRunner(config, new DeleteBillTagRunnable(), deleteSubscriber, new OperateResProcessor());
		DeleteTagReq req = new DeleteTagReq();
		// The request takes a list of ids, but each call deletes exactly one tag, so the list
		// always has one element.
		req.tagIdList = new ArrayList<String>();
		req.tagIdList.add(info.id);
		deleteRunner.start(req);
	}
	
	/**
	 * 跳转到标签详情页面
	 */
	static void startTagDetail(BillTagInfo info){
		Bundle bundle = new Bundle();
		// The detail page receives the tag's id, with its desc passed as the tag name, under
		// request code 101.
		bundle.putString("tagId", info.id);
		bundle.putString("tagName", info.desc);
		ActivityUtils.startActivityForResult2(BillTagDetailActivity.class, 101, bundle);
	}
	
	/**
	 * 初始化界面
	 */
	final void resetView(){
		// Runs before every load: it empties the rows, hides the empty view and clears the title
		// bar's right button text, so old data is not shown while a reload runs.
		adapter.tagList.clear();//清空集合
		adapter.notifyDataSetChanged();
		emptyView.setVisibility(View.GONE);
		titleBar.setRightButtonText(null);
	}
	
	/**
	 * 弹出标签操作（删除）对话框
	 */
	static void showTagOperationDialog(BillTagsManageActivity activity, BillTagInfo info){
		ArrayList<String> items = new ArrayList<String>();
		// The dialog has a single entry, delete, and its listener is given the tag the dialog was
		// opened for.
		items.add(activity.getString(R.string.bill_item_delete));
		AUListDialog dialog = new AUListDialog(activity, items);
		dialog.setOnItemClickListener(new TagsManageItemMenuListener(activity, info));
		dialog.show();
	}
	
	/**
	 * 显示空视图
	 */
	static void showEmptyView(BillTagsManageActivity activity){
		activity.emptyView.setVisibility(View.VISIBLE);
	}
	
	final void loadTags(){
		/*执行action*/
		GetAllTagRunnable tagsAction = new GetAllTagRunnable();
		/*setup subscriber*/
		TagsQuerySubscriber tagsListSubscriber = new TagsQuerySubscriber(this, this);
		/*setup config*/
		RpcRunConfig config = new RpcRunConfig();
		// Loading can be cancelled, errors and warnings are shown, and status tips go into
		// rpc_status_holder; an empty result shows no flow tip here.
		config.loadingMode = LoadingMode.CANCELABLE_LOADING;
		config.showNetError = true;
		config.showWarn = true;
		config.showFlowTipOnEmpty = false;
		config.flowTipHolderViewId = R.id.rpc_status_holder;
		/*setup runner*/
		tagsRunner = new RpcRunner(config, tagsAction, tagsListSubscriber, new TagResProcessor());
		tagsRunner.start();
	}
	
	/**
	 * 页面 spm id
	 */
	@Override
	protected final String getSpmPageId(){
		return "a113.b4125";
	}
	
	/**
	 * 结果码为 1 或 101 时重新加载标签
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode,resultCode,data);//指定activity返回之后，其父类仍然需要处理
		// Checks the result code, not the request code. For example, a child that finishes with
		// 101 triggers a clear and a full reload, while any other code leaves the list unchanged.
		if (resultCode ==1 || resultCode == 101){
			resetView();
			loadTags();
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layoutId);
		listView = (APListView)findViewById(R.id.tags_list);
		/*setUpView*/
		adapter = new BillTagAdapter();//数据适配器
		listView.setAdapter(adapter);
		addButton = (AUButton)findViewById(R.id.add_new_tags_btn);
		emptyView = findViewById(R.id.tags_empty_view);
		titleBar = (AUTitleBar)findViewById(R.id.tags_manage_title_bar);
		addButton.setOnClickListener(new TagsManageActionClickListener(this));
		titleBar.getRightButton().setOnClickListener(new TagsManageFooterClickListener(this));
		/*初始化view*/
		resetView();
		/*启动标签加载*/
		loadTags();
	}
	
	
	@Override
	protected void onDestroy() {
		// Cancels any tag query still pending before the activity is torn down.
		BillListUtils.cancelRpc(tagsRunner);
		SpmTracker.onPageDestroy(this);
		super.onDestroy();
	}

	/**
	 * List adapter backed by tagList; getItemId returns the position itself.
	 */
	final class BillTagAdapter extends BaseAdapter{

		final BillTagsManageActivity activity = BillTagsManageActivity.this;
		ArrayList<BillTagInfo> tagList = new ArrayList<BillTagInfo>();
		
		public BillTagAdapter() {
		}
		
		@Override
		public final int getCount() {
			return tagList.size();
		}

		@Override
		public final Object getItem(int position) {
			return tagList.get(position);
		}

		@Override
		public final long getItemId(int id) {
			return id;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup arg2) {
			View convert = null;
			// A recycled view is reused only if it is an AUSingleTitleListItem; otherwise a new
			// row is inflated with no parent.
			if (convertView != null&& convertView instanceof AUSingleTitleListItem){
				convert = convertView;
			}else{
				convert = LayoutInflater.from(BillTagsManageActivity.this).inflate(R.layout.bill_tags_manage_list_item, null);
			}
			/*获取item*/
			BillTagInfo item = (BillTagInfo)getItem(position);
			if (item != null){
				/*设置 item*/
				AUSingleTitleListItem theItem = (AUSingleTitleListItem)convert;
				theItem.setItemPositionStyle(17);
				theItem.setLeftText(item.desc);
				/*设置分组*/
				if(getCount() ==1){
					theItem.setItemPositionStyle(16);
				}else if(position ==0){
					theItem.setItemPositionStyle(17);
				}else if(position == (getCount()-1)){
					theItem.setItemPositionStyle(18);
				}else{
					theItem.setItemPositionStyle(19);
				}
				/*点击事件*/
				convert.setOnClickListener(new TagsManageDeleteClickListener(BillTagAdapter.this,item));
				/*长按事件*/
				convert.setLongClickable(true);
				// New listeners are attached on every bind, so a recycled row always acts on the
				// tag now at its position.
				convert.setOnLongClickListener(new TagsManageItemLongClickListener(BillTagAdapter.this,item));
			}
			return convert;
		}
		
		
		
	}
	
	
	
	
	
}

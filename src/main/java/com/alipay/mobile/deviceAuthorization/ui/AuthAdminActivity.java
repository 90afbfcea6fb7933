/*
 * Shows the account's list of authorizations, fetched page by page over RPC through
 * AuthServiceFacade, with pull-to-refresh and automatic load-more. onCreate wires the views and
 * starts a LoadAuthListTask. The task requests page pageNum off the main thread. Its onPostExecute
 * then picks one of four screens (network error, server failure, no records, data), merges the
 * records into the adapter, stores the server's page number and turns load-more on or off.
 * pageNum, isRefreshing and isLoadingMore are shared between the activity and the task. Tapping a
 * row opens the detail screen with request code 4097. A 4097 result carrying POSITION_IN_LIST
 * removes that row through RemoveItemTask.
 */
package com.alipay.mobile.deviceAuthorization.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alipay.android.phone.authorization.R;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.antui.specialspec.tablelist.SpecialSpecAUDoubleTitleListItem;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.misc.AutoScrollMoreListAdapter;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APDefaultPullRefreshOverView;
import com.alipay.mobile.commonui.widget.APFlowTipView;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APPullRefreshView;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobilesecurity.biz.gw.service.auth.AuthServiceFacade;
import com.alipay.mobilesecurity.core.model.auth.AuthInfo;
import com.alipay.mobilesecurity.core.model.auth.AuthListResult;
import com.alipay.mobilesecurity.core.model.auth.PageAuthReq;
import com.googlecode.androidannotations.annotations.EActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备授权列表页面
 */
@EActivity
public class AuthAdminActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	APFlowTipView emptyView;// 空页面，失败提示

	private AuthServiceFacade authService;// 授权服务类

	APRelativeLayout appPageLayout;

	APDefaultPullRefreshOverView pullRefreshOverView;

	APPullRefreshView pullRefreshView;

	private APListView authInfoListView;

	AuthAdminAdapter adapter;

	/** 当前页码 */
	int pageNum = 0;

	/** 是否正在刷新 */
	boolean isRefreshing = false;

	/** 是否正在加载更多 */
	boolean isLoadingMore = false;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 4097 matches the request code used in onItemClick and the result code the detail screen
		// sets after a successful revoke.
		if (resultCode == 4097) {
			if(data != null){
				// 点击停用按钮后回到了授权管理界面
				String position = data.getStringExtra("POSITION_IN_LIST");
				LoggerFactory.getTraceLogger().info("AuthAdminActivity", "删除返回，删除位置为：" + position);
				// The extra is the zero-based adapter index sent by onItemClick, for example "2".
				// A null or non-numeric value makes Integer.valueOf throw NumberFormatException.
				int itemIndex = Integer.valueOf(position);
				runOnUiThread(new RemoveItemTask(this, itemIndex));
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LoggerFactory.getTraceLogger().debug("AuthAdminActivity", "AuthAdminActivity onCreate");

		this.setContentView(R.layout.activity_auth_admin);

		this.emptyView = (APFlowTipView) this.findViewById(R.id.empty_view);

		// The proxy is kept in authService and used by every LoadAuthListTask.
		RpcService rpcService = (RpcService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
		authService = rpcService.getRpcProxy(AuthServiceFacade.class);

		pullRefreshOverView = (APDefaultPullRefreshOverView) LayoutInflater.from(this).inflate(com.alipay.mobile.ui.R.layout.ap_framework_pullrefresh_overview, null);
		pullRefreshOverView.setBackgroundColor(Color.TRANSPARENT);

		// 刷新布局
		pullRefreshView = (APPullRefreshView) this.findViewById(R.id.auth_manage_pullrefreshview);
		pullRefreshView.setEnablePull(true);
		pullRefreshView.setRefreshListener(new RefreshListener(this));

		// 列表布局
		authInfoListView = (APListView) this.findViewById(R.id.auth_info_list);
		authInfoListView.setOnItemClickListener(this);
		// An empty ViewStub header takes list position 0, so every data row's list position is one
		// more than its adapter index.
		ViewStub viewStub = new ViewStub(this);
		authInfoListView.addHeaderView(viewStub);
		adapter = new AuthAdminAdapter(this, authInfoListView);
		authInfoListView.setAdapter(adapter);

		// The list stays hidden until a load reports data; onPreExecute or onPostExecute shows it
		// again.
		pullRefreshView.setVisibility(View.GONE);

		appPageLayout = (APRelativeLayout) findViewById(R.id.app_page);
		appPageLayout.setVisibility(View.GONE);

		// 入参
		LoggerFactory.getTraceLogger().info("AuthAdminActivity", "bizTab: " + "appAuth");
		appPageLayout.setVisibility(View.VISIBLE);

		// 如果有缓存，就用缓存
		if (this.adapter.authInfos.size() == 0) {
			new LoadAuthListTask().execute();
		}
	}

	/**
	 * 授权列表条目点击
	 * 
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView,
	 *      android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// This undoes the header offset. Tapping the first data row gives position 1 and idx 0,
		// while tapping the header gives idx -1, which the range check rejects.
		int idx = position - 1;
		// 点击进入授权详情，传递id 作为查询参数，绑定授权列表，设置
		if (idx < adapter.getCount() && idx >= 0) {
			AuthInfo item = adapter.getAuthInfo(idx);
			Intent intent = new Intent();
			intent.putExtra("TITLE", item.title);
			intent.putExtra("AUTH_ID", item.authId);
			intent.putExtra("AUTH_TYPE", item.authType);
			// The index travels as a string and comes back unchanged in the detail screen's
			// result, so onActivityResult knows which row to drop.
			intent.putExtra("POSITION_IN_LIST", String.valueOf(idx));
			intent.setClass(getApplicationContext(), AuthDetailsInfoActivity_.class);

			mApp.getMicroApplicationContext().startActivityForResult(mApp, intent, 4097);
		}
	}

	/**
	 * 
	 * @see android.widget.AdapterView.OnItemLongClickListener#onItemLongClick(android.widget.AdapterView,
	 *      android.view.View, int, long)
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
	// Returning true consumes a long press without doing anything.
	return true;
	}

	/**
	 * 授权列表查询任务
	 */
	final class LoadAuthListTask extends AsyncTask<Object, Object, Object> {

		/**
		 * When false, onPreExecute skips the pull-refresh animation. The byte constructor sets
		 * this for a quiet load and ignores the flag's value.
		 */
		private boolean showProgress = true;

		public LoadAuthListTask() {
		}

		public LoadAuthListTask(byte flag) {
			this.showProgress = false;
		}

		@Override
		protected Object doInBackground(Object... params) {
			// Runs on a worker thread and returns an AuthListLoadResult, which onPostExecute casts
			// back on the main thread.
			return this.loadAuthList();
		}

		@Override
		protected void onPostExecute(Object aResult) {
			AuthListLoadResult result = (AuthListLoadResult) aResult;

			pullRefreshView.refreshFinished();

			// 查询结果为空
			if (result.failed || result.result == null) {
				pullRefreshView.setVisibility(View.GONE);
				findViewById(R.id.auth_info_tips).setVisibility(View.GONE);

				emptyView.resetFlowTipType(16);
				emptyView.setVisibility(View.VISIBLE);
				emptyView.setTips(getResources().getString(com.alipay.mobile.ui.R.string.flow_network_error));
				emptyView.setAction(getResources().getString(com.alipay.mobile.ui.R.string.tryAgin), new RetryClickListener(AuthAdminActivity.this));
				
				return;
			}

			// 调用失败
			if (!result.result.isSuccess()) {
				emptyView.setVisibility(View.GONE);
				String resultCode = result.result.resultCode;
				// Server code "1005" gets a dialog with a call button and a cancel button; any
				// other failure code only shows its message as a toast.
				if(resultCode.equals("1005")){
					alert(null, result.result.message, getResources().getString(R.string.auth_dialog_btn_call), new CallServiceClickListener(AuthAdminActivity.this),
							getResources().getString(R.string.auth_dialog_btn_cancel), new CancelDialogClickListener(AuthAdminActivity.this));
				}else{
					toast(result.result.getMessage(), 0);
				}
				return;
			}

			// 查询结果无记录
			if (result.result.authModels.size() == 0) {
				// 显示无授权的提示页面
				emptyView.resetFlowTipType(17);
				emptyView.setVisibility(View.VISIBLE);
				emptyView.setTips(getString(R.string.authorization_no_auth_devices));
				emptyView.setNoAction();
				pullRefreshView.setVisibility(View.GONE);
				findViewById(R.id.auth_info_tips).setVisibility(View.GONE);
				return;
			}

			// 刷新操作
			if (isRefreshing) {
				isRefreshing = false;
				pullRefreshView.refreshFinished();
				// 清空列表，重新加载
				adapter.clear();
			}

			// 加载更多
			if (isLoadingMore) {
				isLoadingMore = false;
				adapter.getMoreFinish();
			}

			// 将列表查询结果集装入
			if (pageNum == 0) {
				adapter.authInfos = result.result.authModels;
			} else {
				for (AuthInfo item : result.result.authModels) {
					adapter.authInfos.add(item);
				}
			}

			// Stored exactly as the server returned it; the next loadAuthList sends this value as
			// PageAuthReq.pageNum.
			pageNum = result.result.currentPageNum;
			
			emptyView.setVisibility(View.GONE);
			findViewById(R.id.auth_info_tips).setVisibility(View.VISIBLE);
			pullRefreshView.setVisibility(View.VISIBLE);

			// 是否设置加载更多
			if (result.result.hasNext) {
				adapter.enableLoadMore();
				authInfoListView.setFooterDividersEnabled(true);
				adapter.loadMoreListener = new AuthLoadMoreListener(AuthAdminActivity.this);
			} else {
				adapter.disableLoadMore();
				authInfoListView.setFooterDividersEnabled(false);
				adapter.loadMoreListener = null;
			}

			// 界面刷新
			runOnUiThread(new RefreshRunnable(AuthAdminActivity.this));

		}

		@Override
		protected void onPreExecute() {
			// The spinner is shown only for a normal load, not for load-more or a quiet load.
			if (!isLoadingMore && showProgress) {
				emptyView.setVisibility(View.GONE);
				pullRefreshView.setVisibility(View.VISIBLE);
				pullRefreshView.autoRefresh();
			}
		}

		/**
		 * 查询授权记录列表
		 */
		private AuthListLoadResult loadAuthList() {
			AuthListLoadResult result = new AuthListLoadResult();
			AuthListResult authListResult = null;
			// An RpcException marks the result as failed. Any other Throwable is only logged.
			// Either way the RPC result stays null, and onPostExecute treats that as a network
			// error.
			try {
				PageAuthReq authListReq = new PageAuthReq();
				authListReq.pageNum = pageNum;
				authListResult = authService.getAccountAuth(authListReq);
			} catch (RpcException e) {
				LoggerFactory.getTraceLogger().error("StackTrace", e);
				result.failed = true;
			} catch (Throwable tr){
				LoggerFactory.getTraceLogger().error("StackTrace-tr", tr);
			}
			result.result = authListResult;
			return result;
		}

	}

	/**
	 * Pairs the RPC reply, null if the call threw, with a flag recording whether the call failed
	 * with RpcException.
	 */
	public final class AuthListLoadResult {
		AuthListResult result;
		boolean failed;
	}

	/**
	 * Stored in each row view's tag so a recycled row skips findViewById.
	 */
	public final class AuthItemViewHolder {

		SpecialSpecAUDoubleTitleListItem titleItem;
	}

	/**
	 * 自动加载逻辑的接口，调用者实现
	 */
	public interface LoadMoreListener {
		void onLoadMore();
	}

	/**
	 * authInfos is read through getCount and getAuthInfo. onPostExecute replaces it on page 0 and
	 * appends to it on later pages.
	 */
	public final class AuthAdminAdapter extends AutoScrollMoreListAdapter {
		public LoadMoreListener loadMoreListener;
		List<AuthInfo> authInfos = new ArrayList<AuthInfo>();
		private LayoutInflater inflater;
		private Context context;
		private MultimediaImageService imageService;
		private Drawable defaultLogo; 

		public AuthAdminAdapter(Context context, ListView autoLoadListView) {
			super(context, autoLoadListView);
			this.context = context;
			this.inflater = LayoutInflater.from(this.context);
			// May be null, in which case getItemView always shows the default logo.
			imageService = (MultimediaImageService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(MultimediaImageService.class.getName());
			defaultLogo = context.getResources().getDrawable(R.drawable.auth_default_company);
		}

		@Override
		public int getCount() {
			return authInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return this.getAuthInfo(position);
		}

		public AuthInfo getAuthInfo(int position) {
			return authInfos.get(position);
		}

		@Override
		protected View getFailView() {
			return null;
		}

		@Override
		protected View getItemView(int position, View convertView,
				ViewGroup parent) {
			AuthItemViewHolder holder = null;
			// New row views are inflated with a fresh holder; recycled ones reuse the holder saved
			// in their tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.adapter_auth_admin_item, null);
				holder = new AuthItemViewHolder();
				holder.titleItem = (SpecialSpecAUDoubleTitleListItem) convertView.findViewById(R.id.auth_device_item);
				convertView.setTag(holder);
			} else {
				holder = (AuthItemViewHolder) convertView.getTag();
			}
			
			SpecialSpecAUDoubleTitleListItem listItem = holder.titleItem;
			
			// With three rows, positions 0, 1 and 2 get styles 17, 19 and 18. A one-row list gets
			// 16.
			boolean isFirst = (position == 0);
			boolean isLast = position == this.getCount() - 1;
			
			// 按条目在列表中的位置设置样式
			if (isFirst && isLast) {
				listItem.setItemPositionStyle(16);
			} else if (isFirst) {
				listItem.setItemPositionStyle(17);
			} else if(isLast){
				listItem.setItemPositionStyle(18);
			} else {
				listItem.setItemPositionStyle(19);
			}

			AuthInfo authInfo = this.getAuthInfo(position);

			holder.titleItem.setLeftText(authInfo.title);
			holder.titleItem.setLeftSubText(authInfo.content);

			// A non-empty logo URL is loaded through the image service at 320 by 320 under the
			// "security_middle" business tag, with the default logo passed along. Without a URL or
			// an image service, the default logo is set directly.
			if(StringUtils.isNotEmpty(authInfo.targetLogo) && imageService != null){
				imageService.loadImage(authInfo.targetLogo, holder.titleItem.getRoundLeftImageView(), defaultLogo, 320, 320, "security_middle");
			}else{
				holder.titleItem.setLeftImage(defaultLogo);
			}

			return convertView;
		}

		/**
		 * Row taps are handled by the activity's onItemClick instead, which is registered on the
		 * list view.
		 */
		@Override
		protected void itemClick(AdapterView<?> parent, View view, int position, long id) {
		}

		@Override
		protected View getLoadingView() {
			LayoutInflater inflater = LayoutInflater.from(AuthAdminActivity.this);
			return inflater.inflate(R.layout.auth_logs_loading, null);
		}

		@Override
		protected void onAutoLoadMore() {
			// The listener is null after a page reported no next page, so no further request is
			// made.
			if (loadMoreListener != null) {
				LoggerFactory.getTraceLogger().debug("AuthAdminListAdapter", "加载更多记录");
				loadMoreListener.onLoadMore();
			}

		}

		@Override
		protected void onRetry() {

		}

	}

}

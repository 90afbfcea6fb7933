/*
 * Concrete favorites list that reacts to background work as a BackgroundListener. Local DB results
 * are shown first while a server query runs, then the server results replace them. onBgWorkSuccess
 * tells the two queries apart by comparing executor identity and reads results from the model
 * objects. A delete removes items from the DB first, reloads from the DB, then sends the server
 * delete in the background. Send, delete and multi-select requests arrive through
 * onInfoDialogClick and map to the shared choice-mode logic.
 */
package com.alipay.android.phone.personalapp.favorite.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.personalapp.favorite.R;
import com.alipay.android.phone.personalapp.favorite.dao.FavoriteDbWrapHelper;
import com.alipay.android.phone.personalapp.favorite.dao.MyCollectionVO;
import com.alipay.android.phone.personalapp.favorite.model.FavoriteDbQueryAll;
import com.alipay.android.phone.personalapp.favorite.model.FavoriteDeleteDbModel;
import com.alipay.android.phone.personalapp.favorite.model.FavoriteDeleteRpcModel;
import com.alipay.android.phone.personalapp.favorite.model.FavoriteQueryListRpcModel;
import com.alipay.android.phone.personalapp.favorite.service.SendMessageInfo;
import com.alipay.android.phone.personalapp.favorite.work.BaseExecutor;
import com.alipay.android.phone.personalapp.favorite.work.SyncWork;
import com.alipay.android.phone.personalapp.favorite.work.WorkExecutorFactory;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.personalbase.service.SocialSdkShareService;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 初始化流程： 1 initData 执行db查询 --> 2 db查询成功后执行rpc查询
 */
public class FavoriteContentFragment extends FavoriteBaseFragment implements
		BaseExecutor.BackgroundListener {
	/**
	 * Used by refreshByDbData for a sorted reload off the main thread.
	 */
	private FavoriteDbWrapHelper dbHelper;

	/**
	 * Each executor is paired with its model; the model holds the results once the executor
	 * reports success.
	 */
	private BaseExecutor queryExecutor;
	private FavoriteDbQueryAll dbQuery;
	private BaseExecutor rpcExecutor;
	private FavoriteQueryListRpcModel rpcQuery;

	@Override
	protected void initDataModel() {
		// fromConversation is read here, so the DB query keeps whatever value was set before
		// onViewCreated.
		emptyHint = getString(R.string.favorite_null);
		dbHelper = new FavoriteDbWrapHelper();
		dbQuery = new FavoriteDbQueryAll(fromConversation);
		queryExecutor = WorkExecutorFactory.createExecutor(dbQuery);
		queryExecutor.listener = this;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// rpcExecutor exists only after a DB query has succeeded, hence the separate null checks.
		if (queryExecutor != null) {
			queryExecutor.listener = null;
		}
		if (rpcExecutor != null) {
			rpcExecutor.listener = null;
		}
	}

	@Override
	public void initData() {
		LogCatLog.d("favorite", "Begin to init favorite Data");
		// initPending makes loading run once; later calls only log.
		if (initPending) {
		    LogCatLog.d("favorite", "Init favorites ...");
			initPending = false;
			if (queryExecutor != null) {
				queryExecutor.execute();
			}
		}
	}

	@Override
	protected List<String> composeChoicesList(MyCollectionVO choosedItem) {
		// The list always starts with an empty string. The send option is left out for the six
		// listed types. Example: "AUDIO" gives ["", delete, more]; any other type gives ["", send,
		// delete, more]. onInfoDialogClick matches the chosen text against these same strings.
		List<String> textList = new ArrayList<String>();
		String type = choosedItem.type;
		String item1 = getString(R.string.send_others);
		String item2 = getString(R.string.delete_item);
		String item3 = getString(R.string.more_choices);
		textList.add("");
		if (!TextUtils.equals(type, "AUDIO")
				&& !TextUtils.equals(type, "BORROW")
				&& !TextUtils.equals(type, "PT")
				&& !TextUtils.equals(type, "SOS")
				&& !TextUtils.equals(type, "AA")
				&& !TextUtils.equals(type, "AR")) {
			textList.add(item1);
		}
		textList.add(item2);
		textList.add(item3);
		return textList;
	}

	/**
	 * Called by the conversation dialog with the send result. It toasts the outcome and finishes
	 * the activity after 200 ms.
	 */
	@Override
	public void afterButtonClick(boolean ok) {
		if(getActivity() == null || getActivity().isFinishing() || isDetached()){
			return;
		}
		if(ok){
			toast(getString(R.string.send_ok), 0);
		}else {
			toast(getString(R.string.send_error), 0);
		}
		finishActivityDelayed(200);
	}
	
	@Override
	protected void deleteItem(final MyCollectionVO item) {
		List<MyCollectionVO> list = new ArrayList<MyCollectionVO>();
		list.add(item);
		deleteItems(list);
	}

	@Override
	protected void deleteItems(final List<MyCollectionVO> items) {
		if (rpcService == null) {
			return;
		}
		BaseExecutor deleteDb = WorkExecutorFactory
				.createExecutor(new FavoriteDeleteDbModel(items));
		final String toastText =  getString(R.string.delete_ok);
		final String failText = getString(R.string.delete_fail);
		deleteDb.listener = new BaseExecutor.BackgroundListener() {

            @Override
            public void onBgWorkFailed(BaseExecutor executor, BaseExecutor.Info info) {
                toast(failText, 0);
                setActivityViewpagerScrollable();
            }
            
            @Override
			public void onBgWorkSuccess(BaseExecutor executor, BaseExecutor.Info info) {
				toast(toastText, 0);
				if (isAdded()) {
					setActivityViewpagerScrollable();
					refreshByDbData(false);
				}
				if (rpcService != null) {
					deleteInternet(items);
				}
			}
		};
		deleteDb.execute();
	}

	@Override
	public void refreshByDbData(final boolean definitlyHide) {
		// Queries on a background thread; refreshUiByData then hops to the UI thread.
		BackgroundExecutor.execute(new Runnable() {

			@Override
			public void run() {
				List<MyCollectionVO> items = dbHelper.queryAllSorted(fromConversation);
				refreshUiByData(items, definitlyHide);
			}
		});
	}

	protected void deleteInternet(final List<MyCollectionVO> items) {
		BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				// The server delete result is not examined here.
				new FavoriteDeleteRpcModel(rpcService, items,
						fromConversation).submitDelete();
			}
		});
	}

	@Override
	public void onBgWorkFailed(final BaseExecutor executor, BaseExecutor.Info info) {
		stopTitleProgressBar();
		if (items == null || items.isEmpty()) {
			if (info != null
					&& (info.code == 1 || info.code == 0)) {
				showViewType(-1);
			} else {
				showViewType(0);
			}
			updateListView();
		}
	}

	@Override
	public void onBgWorkSuccess(BaseExecutor executor, BaseExecutor.Info info) {
		// After the DB query, an empty result keeps the loading state because the server query
		// follows. If rpcService is null, nothing follows and loading stays shown. A non-empty
		// result is displayed with the title progress bar running until the RPC result arrives.
		// When the RPC query succeeds, its results replace items, and SyncWork runs only when they
		// are non-empty.
		if (executor == queryExecutor) {
			items = dbQuery.results;
			LogCatLog.d("Favorites", "logShowAllData: " + items);
			if (items == null || items.isEmpty()) {
				showViewType(2);
				updateListView();
			} else {
				startTitleProgrssBar();
				showViewType(1);
				updateListView();
			}
			if (rpcService != null) {
				rpcQuery = new FavoriteQueryListRpcModel(rpcService, fromConversation);
				rpcExecutor = WorkExecutorFactory.createExecutor(rpcQuery);
                rpcExecutor.listener = this;
                rpcExecutor.execute();
			}
		} else if (executor == rpcExecutor) {
			stopTitleProgressBar();
			items = rpcQuery.collections;
			LogCatLog.d("Favorites", "logShowAllData: " + items);
			if (items == null || items.isEmpty()) {
				showViewType(0);
				updateListView();
			} else {
				showViewType(1);
				updateListView();
				SyncWork syncWork = new SyncWork();
				syncWork.execute();
			}
		}
	}
	@Override
	public void onInfoDialogClick(String msg,
			Object data) {
		// The send option shares only this one item and toasts only on success. "More choices"
		// marks the item first, then enters choice mode, so the item starts out checked, and it
		// locks the pager until the mode ends.
		if (TextUtils.equals(msg, getString(R.string.send_others))) {

			if (shareService != null) {
			    List<MyCollectionVO> list = new ArrayList<MyCollectionVO>();
			    list.add((MyCollectionVO) data);
		        final String toastText = getString(R.string.send_ok);
                SendMessageInfo.shareCollections(list, new SocialSdkShareService.ShareResultHandler() {
                    
                    @Override
                    public void onShareSucceed(Bundle shareParams) {
                        toast(toastText, 0);
                    }
                    
                    @Override
                    public void onShareCanceled(Bundle shareParams) {
                        
                    }
                    
                    @Override
                    public boolean onTargetSelected(Activity activity, Bundle shareParams) {
                        return false;
                    }
                });
			}
		} else if (TextUtils.equals(msg, getString(R.string.delete_item))) {
			deleteItem((MyCollectionVO) data);
		} else if (TextUtils.equals(msg, getString(R.string.more_choices))) {
			checkMark.mark(((MyCollectionVO) data).objId);
			changeUiShowMode(1);
			setActivityViewpagerUnscrollable();
		}
	}

	@Override
	protected void refreshUiByData(final List<MyCollectionVO> data,
			final boolean definitlyHide) {
		// Clears the old list object before replacing it. definitlyHide hides the last row after a
		// non-empty refresh.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (items != null) {
					items.clear();
				}
				items = data;
				if (items == null || items.isEmpty()) {
					showViewType(0);
					updateListView();
				} else {
					showViewType(1);
					updateListView();
					if (definitlyHide) {
						listView.hideLastItem();
					}
				}
			}
		});
	}
}

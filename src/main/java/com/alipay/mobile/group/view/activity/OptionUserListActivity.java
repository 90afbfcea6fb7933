/*
 * Shows the users who praised or rewarded one piece of content, pages more in from the server, and
 * lets the viewer open a profile, report a user, or delete and blacklist one. initViews reads the
 * launch extras, fixes praise or reward mode from action, builds the list and footer, and starts
 * loadList. loadList runs in the background and sends a list request whose cursor comes from the
 * previous page. handleRpcResult appends each page on the UI thread, growing users and the
 * matching server id list together so a row's position also indexes its server id. A long press
 * stores that row's ids for BlacklistReasonReceiver, which is registered in initViews and
 * unregistered in onDestroy.
 */
package com.alipay.mobile.group.view.activity;

import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mcomment.biz.lfc.rpc.LifeCircleContentPBService;
import com.alipay.mcomment.biz.lfc.rpc.vo.pb.GetPraiseListPBReq;
import com.alipay.mcomment.biz.lfc.rpc.vo.pb.GetPraiseListPBResp;
import com.alipay.mcomment.biz.lfc.rpc.vo.pb.GetRewardListPBReq;
import com.alipay.mcomment.biz.lfc.rpc.vo.pb.GetRewardListPBResp;
import com.alipay.mcomment.biz.lfc.rpc.vo.pb.LFCPBObjectInfo;
import com.alipay.mcomment.biz.lfc.rpc.vo.pb.LFCPBPraiseInfo;
import com.alipay.mcomment.biz.lfc.rpc.vo.pb.LFCPBRewardInfo;
import com.alipay.mcomment.biz.lfc.rpc.vo.pb.LFCPBUserInfo;
import com.alipay.mobile.beehive.rpc.BaseRpcResultProcessor;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.group.GroupResources.LayoutRes2;
import com.alipay.mobile.group.GroupResources.StringRes2;
import com.alipay.mobile.group.util.GroupConstants;
import com.alipay.mobile.group.util.GroupUtil;
import com.alipay.mobile.group.util.RpcCall;
import com.alipay.mobile.group.view.adapter.OptionUserListAdapter;
import com.alipay.mobile.group.view.widget.ListViewFooterView;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.personalbase.view.SingleChoiceContextMenu;
import com.alipay.mobile.personalbase.view.SingleChoiceContextMenu.MenuItem;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

@EActivity(resName = "option_user_list")
public class OptionUserListActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	/**
	 * Assigned in initViews before the first loadList, and later used by every logging call.
	 */
	private TraceLogger logger;

	@ViewById(resName = "option_user_title")
	protected APTitleBar titleBar;

	@ViewById(resName = "tvUserName")
	protected APTextView userNameView;

	@ViewById(resName = "option_user_list")
	protected APListView listView;

	/**
	 * Built over users itself, so editing users and then calling notifyDataSetChanged updates the
	 * screen. The receiver does this after a delete.
	 */
	OptionUserListAdapter adapter;

	/**
	 * Content id from the launch extras. It is sent as objectInfo.bizNo, and it must be non-empty
	 * before a delete or report.
	 */
	String bizNo;

	/**
	 * Launch extra that picks the mode. loadList calls equalsIgnoreCase on it, so when it is
	 * missing that call throws and the generic catch logs it.
	 */
	private String action;
	/**
	 * True only when action equals praise, ignoring case. Any other action leaves it false, so
	 * long presses and replies then use the reward fields.
	 */
	public boolean isPraiseMode;

	private ListViewFooterView footerView;
	/**
	 * Rows in the order the server sent them. Pages are appended, and the receiver removes rows
	 * after a delete.
	 */
	List<LFCPBUserInfo> users = new ArrayList<LFCPBUserInfo>();
	/**
	 * Set from each successful page. Together with the scroll position, it decides whether
	 * onScroll asks for another page.
	 */
	private boolean hasMore = false;
	/**
	 * Set on the background thread in loadList and cleared on the UI thread in handleRpcResult, or
	 * in loadList when the request cannot be started; it keeps scroll events from starting a second
	 * page request while one is in flight.
	 */
	private volatile boolean isLoading = false;
	/**
	 * Paging cursor for praise: the userId of the last praise row received, sent as lastUserId. It
	 * is null on the first request.
	 */
	private String lastPraiseUserId;
	/**
	 * Paging cursor for reward: the serverId of the last reward row received.
	 */
	private String lastRewardId;
	/**
	 * Permission flag string from the launch extras, read one character at a time in
	 * onItemLongClick.
	 */
	private String isAdmin;

	/**
	 * Set by a long press in praise mode and read by BlacklistReasonReceiver. They are never
	 * cleared, so they keep the last pressed row.
	 */
	String praiseServerId;
	String praiseUserId;

	/**
	 * Reward counterparts, set by a long press when not in praise mode.
	 */
	String rewardServerId;
	String rewardUserId;

	/**
	 * Parallel to users in their mode: entry i is the server id of row i. handleRpcResult keeps
	 * the two aligned by appending both in the same loop.
	 */
	List<String> praiseServerIds = new ArrayList<String>();
	List<String> rewardServerIds = new ArrayList<String>();

	/**
	 * Circle id from the launch extras, needed by the receiver, the profile popup and the report
	 * page.
	 */
	String circleNo;
	
	private String bizType;
	private String sceneCode;

	public String prizeUserId;
	public String listStyleIcon;
	private String sceneName;
	private String mySceneName;

	/**
	 * Holds this activity, so it can read the stored ids when a reason broadcast arrives.
	 */
	private BroadcastReceiver receiver = new BlacklistReasonReceiver(this);

	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
				int totalItemCount) {
			// Fires when the last item, footer included, is on screen and more pages exist. For
			// example, 12 + 8 == 20 total. onScroll can fire many times, and loadList's isLoading
			// check drops the repeats.
			if (((firstVisibleItem + visibleItemCount) == totalItemCount) && hasMore) {
				loadList();
			}
		}
	};

	@AfterViews
	public final void initViews() {
		// Registered with the local broadcast manager only, for the one action the receiver
		// handles.
		IntentFilter filter = new IntentFilter("NEBULANOTIFY_pullBlacklistReasonChose");
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);

		logger = LoggerFactory.getTraceLogger();
		logger.debug("OptionUserListActivity", "optionUserList activity start");

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			action = bundle.getString("action");
			bizNo = bundle.getString("bizNo");
			sceneName = bundle.getString("sceneName");
			mySceneName = bundle.getString("MY_SCENE_NAME");
			prizeUserId = bundle.getString("prizeUserId");
			listStyleIcon = bundle.getString("listStyleIcon");
			isAdmin = bundle.getString("KEY_GROUP_ISADMIN");
			bizType = bundle.getString("bizType");
			sceneCode = bundle.getString("sceneCode");
			circleNo = bundle.getString("circleNo");
		}

		// Only praise or reward, ignoring case, shows the progress dialog. handleRpcResult or
		// hideLoading closes it.
		if ("praise".equalsIgnoreCase(action)) {
			isPraiseMode = true;
			titleBar.setTitleText(getResources().getText(StringRes2.title_praise));
			showProgressDialog(null);
		} else if ("reward".equalsIgnoreCase(action)) {
			isPraiseMode = false;
			titleBar.setTitleText(getResources().getText(StringRes2.title_reward));
			showProgressDialog(null);
		}

        MultimediaImageService multimediaImageService = (MultimediaImageService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(MultimediaImageService.class.getName());
		adapter = new OptionUserListAdapter(this, users);
		
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
        
		listView.setOnScrollListener(scrollListener);
		multimediaImageService.optimizeView(listView,scrollListener);

		footerView = (ListViewFooterView) LayoutInflater.from(this).inflate(
				LayoutRes2.remind_list_foot, null);
		footerView.getTextViewLayout().setOnClickListener(this);
		footerView.hideAll();
		footerView.setBackgroundColor(Color.WHITE);
		// The footer stays hidden until the first page tells whether more exist, and it is added
		// before setAdapter.
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);
		logger.debug("OptionUserListActivity", "initFooter end");
		loadList();
	}

	@UiThread
	protected void handleRpcResult(Object resultObject) {
		// Cleared first, so every reply, good or bad, lets the next scroll load again.
		isLoading = false;
		if (resultObject instanceof GetPraiseListPBResp) {
			GetPraiseListPBResp resp = (GetPraiseListPBResp) resultObject;
			// A null response, a null result, or a resultCode other than 100 counts as failure.
			// The dialog closes, the footer hides, and users stays unchanged.
			if (resp == null || resp.result == null || 100 != resp.result.resultCode) {
				dismissProgressDialog();
				refreshFooter(false);
				return;
			}
			dismissProgressDialog();
			// For example, a count of 12 shows title_praise_count formatted with 12. A count of 0
			// or null keeps the title already shown.
			int count = resp.count != null ? resp.count : 0;
			if (count > 0) {
				titleBar.setTitleText(String.format(
						getResources().getString(StringRes2.title_praise_count), count));
			}
			if (null != resp.praiseList) {
				for (LFCPBPraiseInfo praiseInfo : resp.praiseList) {
					// One row and one server id per item keep positions aligned. The last item's
					// userId becomes the next cursor.
					users.add(praiseInfo.userInfo);

					praiseServerIds.add(praiseInfo.serverId);
					lastPraiseUserId = praiseInfo.userInfo.userId;
				}
				adapter.notifyDataSetChanged();
			}
			// A null hasMore means no further pages, which keeps onScroll from calling loadList
			// again.
			hasMore = resp.hasMore == null ? false : resp.hasMore;
			logger.debug("OptionUserListActivity", "praise_user_list，设置footer");
			refreshFooter(true);
		} else if (resultObject instanceof GetRewardListPBResp) {
			GetRewardListPBResp resp = (GetRewardListPBResp) resultObject;
			if (resp == null || resp.result == null || 100 != resp.result.resultCode) {
				dismissProgressDialog();
				refreshFooter(false);
				return;
			}
			dismissProgressDialog();
			int count = resp.count != null ? resp.count : 0;
			if (count > 0) {
				titleBar.setTitleText(String.format(
						getResources().getString(StringRes2.title_reward_count), count));
			}
			if (null != resp.rewardList) {
				for (LFCPBRewardInfo rewardInfo : resp.rewardList) {
					users.add(rewardInfo.fromUser);

					rewardServerIds.add(rewardInfo.serverId);
					lastRewardId = rewardInfo.serverId;
				}
				adapter.notifyDataSetChanged();
			}
			hasMore = resp.hasMore == null ? false : resp.hasMore;
			logger.debug("OptionUserListActivity", "reward_user_list，设置footer");
			refreshFooter(true);
		}
		// Reached after either branch, and also when resultObject is neither type, such as a null
		// result, so the dialog still closes.
		dismissProgressDialog();
	}

	@UiThread
	protected void refreshFooter(boolean success) {
		logger.debug("OptionUserListActivity", "refresh footer sucess ? " + success
				+ "; mHasMore = " + hasMore);
		// The loading footer shows only after a successful page with more to come. In every other
		// case the footer is hidden.
		if (success) {
			if (hasMore) {
				footerView.showLoading();
			} else {
				footerView.hideAll();
			}
		} else {
			footerView.hideAll();
		}
	}

	@Background
	protected void loadList() {
		// The check and the set happen under the activity's lock, so two background calls cannot
		// both start a request.
		synchronized (this) {
			if (isLoading) {
				return;
			}
			isLoading = true;
		}
		try {
            RpcService rpcService = (RpcService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
			final LifeCircleContentPBService lifeCircleService = rpcService
					.getRpcProxy(LifeCircleContentPBService.class);
			LFCPBObjectInfo objectInfo = new LFCPBObjectInfo();
			// The praise request sends the praise cursor with orderBy DESC. objectInfo identifies
			// the content by type, number and scene.
			if (action.equalsIgnoreCase("praise")) {
				GetPraiseListPBReq req = new GetPraiseListPBReq();
				objectInfo.bizType = bizType;
				objectInfo.bizNo = bizNo;
				objectInfo.sceneCode = sceneCode;
				req.objectInfo = objectInfo;
				req.lastUserId = lastPraiseUserId;
				req.orderBy = "DESC";

                RpcRunConfig config = new RpcRunConfig();
                // List loads request CANCELABLE_LOADING and the empty-flow tip, unlike the silent
                // delete calls in the receiver.
                config.loadingMode = LoadingMode.CANCELABLE_LOADING;
				config.showFlowTipOnEmpty = true;
                RpcRunner.runWithProcessor(config,
                        new RpcCall<GetPraiseListPBReq, GetPraiseListPBResp>() {
                                @Override
                                public GetPraiseListPBResp call(GetPraiseListPBReq req) {
                                    // Runs on the RPC proxy obtained above, with the request
                                    // passed in by RpcRunner.
                                    return lifeCircleService.getPraiseList(req);
                                }
                        }, new RpcSubscriber<GetPraiseListPBResp>(this) {
                                // Both outcomes go to handleRpcResult, which checks the code
                                // itself. A failed reply therefore still clears isLoading and
                                // closes the dialog.
                                @Override
                                protected void onFail(GetPraiseListPBResp result) {
                                    super.onFail(result);
                                    handleRpcResult(result);
                                    logger.debug("OptionUserListActivity", "result:" + result);
                                }

                                @Override
                                protected void onSuccess(GetPraiseListPBResp result) {
                                    super.onSuccess(result);
                                    handleRpcResult(result);
                                    logger.debug("OptionUserListActivity", "result:" + result);
                                }
                        },
                        praiseProcessor, req);
			} else if (action.equalsIgnoreCase("reward")) {
				GetRewardListPBReq req = new GetRewardListPBReq();
				objectInfo.bizNo = bizNo;
				objectInfo.bizType = bizType;
				objectInfo.sceneCode = sceneCode;
				req.objectInfo = objectInfo;
				// The reward request uses lastRewardId as its cursor instead of a user id.
				req.lastRewardId = lastRewardId;
				req.orderBy = "DESC";
                RpcRunConfig config = new RpcRunConfig();
                config.loadingMode = LoadingMode.CANCELABLE_LOADING;
				config.showFlowTipOnEmpty = true;
                RpcRunner.runWithProcessor(config,
                        new RpcCall<GetRewardListPBReq, GetRewardListPBResp>() {
                                @Override
                                public GetRewardListPBResp call(GetRewardListPBReq req) {
                                    return lifeCircleService.getRewardList(req);
                                }
                        }, new RpcSubscriber<GetRewardListPBResp>(this) {
                                @Override
                                protected void onFail(GetRewardListPBResp result) {
                                    super.onFail(result);
                                    handleRpcResult(result);
                                    logger.debug("OptionUserListActivity", "result:" + result);
                                }

                                @Override
                                protected void onSuccess(GetRewardListPBResp result) {
                                    super.onSuccess(result);
                                    handleRpcResult(result);
                                    logger.debug("OptionUserListActivity", "result:" + result);
                                }
                        },
                        rewardProcessor, req);
			}
		} catch (com.alipay.mobile.common.rpc.RpcException re) {
			// An RpcException clears the flag, closes the dialog, is logged, and is then rethrown.
			// Other exceptions, such as a null action, are only logged.
			isLoading = false;
			hideLoading();
			logger.error("OptionUserListActivity", re);
			throw re;
		} catch (Exception e) {
			isLoading = false;
			hideLoading();
			logger.error("OptionUserListActivity", e);
		}
	}

	@UiThread
	protected void hideLoading() {
		dismissProgressDialog();
	}

	@Override
	public void onClick(View v) {
		// Only the back button finishes. Taps on the footer text are also routed here but change
		// nothing.
		if (v == titleBar.getImageBackButton()) {
			finish();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the registration made in initViews, so broadcasts stop reaching this activity
		// once it is destroyed.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The footer row yields a null item, so tapping it opens nothing.
		LFCPBUserInfo userInfo = (LFCPBUserInfo) parent.getAdapter().getItem(position);
		if (userInfo != null) {
			// When profiles are enabled, a popup requests the profile. Otherwise the profile app
			// is started with the scene names from the extras.
			if (GroupUtil.isProfileEnabled()) {
				ProfilePopupWindow popupWindow = new ProfilePopupWindow(this, circleNo, userInfo.userName,
						userInfo.userAvatar, userInfo.userId, userInfo.logonId);
				popupWindow.requestProfile();
			} else {
				GroupUtil.startProfileApp("inInteractList", userInfo.userId, userInfo.logonId, userInfo.userName,
						mySceneName, sceneName, getString(StringRes2.group_nick_name));
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		LFCPBUserInfo userInfo = (LFCPBUserInfo) parent.getAdapter().getItem(position);
		if (userInfo == null) {
			return false;
		}
		// The viewer's own row gets no menu, and false reports the long press as unhandled.
		String userid = BaseHelperUtil.obtainUserInfo().getUserId();
		if (TextUtils.equals(userid, userInfo.userId)) {
			return false;
		}
		// Stores the pressed row's user id and, by the same position, its server id for the
		// receiver. An empty id list leaves the old server id in place.
		if (isPraiseMode) {
			praiseUserId = userInfo.userId;
			if (praiseServerIds != null && praiseServerIds.size() > 0) {
				praiseServerId = praiseServerIds.get(position);
			}
		} else {
			rewardUserId = userInfo.userId;
			if (rewardServerIds != null && rewardServerIds.size() > 0) {
				rewardServerId = rewardServerIds.get(position);
			}
		}

		final String type = isAdmin;
		final String uId = userInfo.userId;

		List<MenuItem> menuLists = new ArrayList<MenuItem>();

		// isAdmin holds permission flags by index; a '1' enables the matching menu item
		if (null != type && type.length() > GroupConstants.DELETE_FLAG_INDEX
				&& type.charAt(GroupConstants.DELETE_FLAG_INDEX) == '1') {
			// A delete flag adds item 2 and a report flag adds item 1, so an isAdmin string with
			// '1' at both indexes shows both items.
			MenuItem item0 = new MenuItem();
			item0.mItemId = 2;
			item0.mItemText = getString(StringRes2.parise_admin);
			menuLists.add(item0);
		}

		if (null != type && type.length() > GroupConstants.REPORT_FLAG_INDEX
				&& type.charAt(GroupConstants.REPORT_FLAG_INDEX) == '1') {
			MenuItem item1 = new MenuItem();
			item1.mItemId = 1;
			item1.mItemText = getString(StringRes2.parise_normal_user);
			menuLists.add(item1);
		}

		// With no permitted items, no menu appears, but the long press is still reported as
		// handled.
		if (menuLists.size() == 0) {
			logger.debug("OptionUserListActivity", "menus is 0");
		} else {
			SingleChoiceContextMenu.ItemChoiceSelectListener listener = new SingleChoiceContextMenu.ItemChoiceSelectListener() {
				@Override
				public void onItemClick(int position) {
					switch (position) {
					// After confirmation, openBlacklist receives praise or reward by mode, the
					// same type names the receiver checks in the broadcast.
					case 2:
						alert(getString(StringRes2.del_and_black_title),
								getString(StringRes2.del_and_black_user),
								getString(StringRes2.confirm), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										if (isPraiseMode) {
											GroupUtil.openBlacklist("praise");
										} else {
											GroupUtil.openBlacklist("reward");
										}
									}
								}, getString(StringRes2.cancel), null);

						break;
					case 1:
						// Reporting needs the user, circle and content ids. Any empty one aborts
						// with no page opened.
						if (TextUtils.isEmpty(uId) || TextUtils.isEmpty(circleNo)
								|| TextUtils.isEmpty(bizNo)) {
							return;
						}
						// The three ids fill placeholders 0 to 2 of the report address. Only the
						// source parameter differs between praise and reward.
						String url = null;
						if (isPraiseMode) {
							url = MessageFormat
									.format("https://complaints.example/flow/enterFlow.htm?flowId=complain_SNSPersonalData&complainSubScene=SNSPersonalData&complainScene=complain&oppositeUserId={0}&circleId={1}&circleContentId={2}&sns_complainSource=11",
											uId, circleNo, bizNo);
						} else {
							url = MessageFormat
									.format("https://complaints.example/flow/enterFlow.htm?flowId=complain_SNSPersonalData&complainSubScene=SNSPersonalData&complainScene=complain&oppositeUserId={0}&circleId={1}&circleContentId={2}&sns_complainSource=16",
											uId, circleNo, bizNo);
						}

						if (TextUtils.isEmpty(url)) {
							return;
						}
						// The address goes in the u extra of an H5 bundle, and the page starts
						// under the top application.
						H5Service h5Service = MicroServiceUtil
								.getExtServiceByInterface(H5Service.class);
						final H5Bundle params3 = new H5Bundle();
						Bundle bundle3 = new Bundle();
						bundle3.putString("u", url);
						params3.setParams(bundle3);
						h5Service.startPage(AlipayApplication.getInstance().getMicroApplicationContext().getTopApplication(), params3);
						break;
					default:
						break;
					}

				}
			};
			SingleChoiceContextMenu menu = new SingleChoiceContextMenu(this);
			menu.showDialog("", menuLists, listener);
		}

		return true;
	}

	/**
	 * RpcRunner uses this to judge a praise reply. It reports success only for a present result
	 * with code 100, the same test handleRpcResult applies.
	 */
	private BaseRpcResultProcessor<GetPraiseListPBResp> praiseProcessor = new BaseRpcResultProcessor<GetPraiseListPBResp>() {
		@Override
		public boolean isSuccess(GetPraiseListPBResp result) {
			return result != null && result.result != null && 100 == result.result.resultCode;
		}
	};

	/**
	 * Same success test for reward replies, used by the reward list request.
	 */
	private BaseRpcResultProcessor<GetRewardListPBResp> rewardProcessor = new BaseRpcResultProcessor<GetRewardListPBResp>() {

		@Override
		public boolean isSuccess(GetRewardListPBResp result) {
			return result != null && result.result != null && 100 == result.result.resultCode;
		}

	};

}

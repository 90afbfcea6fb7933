/*
 * Feeds the feed-detail list with rows built from a QueryFeedDetailInfoResp. The rows are an
 * optional praise avatar strip, an optional reward avatar strip, an optional earlier-comments row,
 * then one row per reply, or a single loading, empty or no-reply placeholder. refreshListData
 * rebuilds the ParamHolder list and the praise and prize state from the response and its feed
 * tempData JSON. getView then turns each holder into a view using the index from getItemViewType.
 * Reply text gets clickable URL, e-mail and phone spans: URLs open the in-app H5 page with a
 * complaint link, phone numbers open a call, contact or copy menu, and e-mails go to the mail
 * flow. Avatar and name clicks all make the same choice between the profile popup and the
 * activity's submitGroupNickName.
 */
package com.alipay.mobile.group.view.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.clickspan.ClickableSpanListener;
import com.alipay.mobile.common.clickspan.SpanUtil;
import com.alipay.mobile.common.clickspan.WebClickableSpan;
import com.alipay.mobile.common.clickspan.WebClickableSpanListener;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.group.R;
import com.alipay.mobile.group.proguard.community.ParamHolder;
import com.alipay.mobile.group.proguard.viewholder.EmptyViewHolder2;
import com.alipay.mobile.group.proguard.viewholder.LikeViewHolder;
import com.alipay.mobile.group.proguard.viewholder.LoadingViewHolder;
import com.alipay.mobile.group.proguard.viewholder.ReplyViewHolder;
import com.alipay.mobile.group.proguard.viewholder.RewardViewHolder;
import com.alipay.mobile.group.util.GroupConstants;
import com.alipay.mobile.group.util.GroupUtil;
import com.alipay.mobile.group.util.LinkSpan;
import com.alipay.mobile.group.util.ServiceLocator;
import com.alipay.mobile.group.util.SpanUtil2;
import com.alipay.mobile.group.view.activity.GroupFeedDetailActivity;
import com.alipay.mobile.group.view.activity.OptionUserListActivity_;
import com.alipay.mobile.group.view.activity.ProfilePopupWindow;
import com.alipay.mobile.group.view.widget.ComboAvatarView;
import com.alipay.mobile.group.view.widget.ContextMenuItemFactory;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.personalbase.view.SingleChoiceContextMenu;
import com.alipay.mobile.socialcardwidget.richtext.ClickSpanTouchListener;
import com.alipay.mobile.socialcardwidget.utils.DateUtil;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobilecommunity.common.service.rpc.model.Praise;
import com.alipay.mobilecommunity.common.service.rpc.model.Reply;
import com.alipay.mobilecommunity.common.service.rpc.model.Reward;
import com.alipay.mobilecommunity.common.service.rpc.resp.QueryFeedDetailInfoResp;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.regex.Matcher;

/**
 * Implements LinkSpan.ClickListener because the user-name spans that SpanUtil2 builds in reply
 * rows are given this adapter and call back into onInteractRequest.
 */
public class FeedDetailAdapter extends BaseAdapter implements LinkSpan.ClickListener {
	public static final String TAG = FeedDetailAdapter.class.getSimpleName();

	private ActivityApplication application;
	GroupFeedDetailActivity activity;
	private LayoutInflater inflater;
	/**
	 * Row model read by getCount, getItemViewType and getView. It is cleared and refilled only by
	 * refreshListData, in the order praise, reward, has-more, replies, with one placeholder row
	 * when nothing else was added.
	 */
	public List<ParamHolder> items;
	/**
	 * Last response passed to refreshListData, kept so the no-reply row can pick its text from
	 * hasJoined. It is null after a new page is started without data.
	 */
	public QueryFeedDetailInfoResp detailInfo;
	/**
	 * Counts the praise and reward strips placed ahead of the replies. It is reset to 0 on each
	 * refresh and incremented once per strip.
	 */
	private int headerCount = 0;
	/**
	 * Derived by updatePrizeFlag. It is true only when both prizeUserId and prizeIcon are
	 * non-empty, and getView uses it to badge the matching praise avatar.
	 */
	public boolean hasPrizeIcon = false;
	public String prizeIcon = null;
	/**
	 * The first tempData action whose widgetType is praise. Its bizNo, bizType and sceneCode are
	 * forwarded when the praise strip is tapped.
	 */
	public JSONObject praiseAction = null ;
	public String prizeUserId =null ;
	/**
	 * Set by the URL span click before its listener can run, so the complaint link built in
	 * urlClickListener names the reply and the author that the tapped link came from.
	 */
	private String selectedUserId;
	private String selectedReplyId;

	// 已赞次数
	private int praiseCount;
	// 打赏次数
	private int rewardCount;

	// 有打赏显示分割线
	private boolean hasRewards;

	/**
	 * Supplied by the caller and attached to the earlier-comments text of the has-more row. The
	 * adapter does not handle that click itself.
	 */
	private View.OnClickListener moreClickListener;

	private MultimediaImageService imageService;

	/**
	 * Taken from the IO pool of TaskScheduleService. refreshListData rebuilds rows only when this
	 * is non-null, so without the service the list keeps its previous rows.
	 */
	private ThreadPoolExecutor executor;

	/**
	 * Looks up the task scheduler, the contact service and the image service from the framework
	 * context. items starts empty, so getCount is 0 until the first refreshListData.
	 */
	public FeedDetailAdapter(GroupFeedDetailActivity activity, ActivityApplication application, View.OnClickListener moreClickListener) {
		LogCatUtil.debug(TAG, "FeedDetailAdapter(" + activity + ", " + application + ", " + moreClickListener + ")");
		TaskScheduleService scheduleService = (TaskScheduleService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
		if (scheduleService != null) {
			executor = scheduleService.acquireExecutor(TaskScheduleService.ScheduleType.IO);
		}

		contactService = (SocialSdkContactService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialSdkContactService.class.getName());
		this.activity = activity;
		this.application = application;
		this.moreClickListener = moreClickListener;
		inflater = LayoutInflater.from(activity);
		headerCount = 0;
		items = new ArrayList<ParamHolder>();

		imageService = MicroServiceUtil.getExtServiceByInterface(MultimediaImageService.class);
	}

	/**
	 * Handles taps on phone-number spans in reply text. It shows a three-entry menu (call 21, add
	 * to contacts 22, copy 16, built by ContextMenuItemFactory) and acts on the id the user picks.
	 */
	private ClickableSpanListener phoneClickListener = new ClickableSpanListener() {
		@Override
		public void onClick(Context ctx, final String s) {
			LogCatUtil.debug(TAG, " on phone num click:" + s);

			// A menu still open from an earlier tap is dismissed before the single shared
			// contextMenu instance is reused.
			if (contextMenu != null && contextMenu.isShowing()) {
				contextMenu.dismiss();
			}

			if (contextMenu == null) {
				contextMenu = new SingleChoiceContextMenu(activity);
			}
			List<SingleChoiceContextMenu.MenuItem> menuItems = new ArrayList<SingleChoiceContextMenu.MenuItem>();

			// 拨打电话
			SingleChoiceContextMenu.MenuItem call = ContextMenuItemFactory.createMenuItem(21, activity);
			menuItems.add(call);

			// 添加到通讯录
			SingleChoiceContextMenu.MenuItem contact = ContextMenuItemFactory.createMenuItem(22, activity);
			menuItems.add(contact);

			// 复制
			SingleChoiceContextMenu.MenuItem copy = ContextMenuItemFactory.createMenuItem(16, activity);
			menuItems.add(copy);

			// The tapped number s is passed to showDialog with the items, and every action in the
			// switch below works on that same string.
			contextMenu.showDialog(s, menuItems, new SingleChoiceContextMenu.ItemChoiceSelectListener() {
				@Override
				public void onItemClick(int id) {
					switch (id) {
						case 21:
							BaseHelperUtil.goCall(s, activity);
							break;
						// Add-to-contacts opens a second menu on the same instance: 23 creates a
						// new contact with the number, 24 adds it to an existing contact.
						case 22:

							if (contextMenu == null) {
								contextMenu = new SingleChoiceContextMenu(activity);
							}
							List<SingleChoiceContextMenu.MenuItem> menuItems = new ArrayList<SingleChoiceContextMenu.MenuItem>();

							// 新建联系人
							SingleChoiceContextMenu.MenuItem add = ContextMenuItemFactory.createMenuItem(23, activity);
							menuItems.add(add);

							// 添加到已有联系人
							SingleChoiceContextMenu.MenuItem edit = ContextMenuItemFactory.createMenuItem(24, activity);
							menuItems.add(edit);

							contextMenu.showDialog(s, menuItems, new SingleChoiceContextMenu.ItemChoiceSelectListener() {
								@Override
								public void onItemClick(int id) {
									switch (id) {
										case 23:
											BaseHelperUtil.goContactAddNew(activity, s);
											break;
										case 24:
											BaseHelperUtil.goContactEdit(activity, s);
											break;
									}
								}
							});
							break;
						case 16: {
							Context context = activity;
							// The ClipData form of ClipboardManager exists from Honeycomb on.
							// Older releases use the text ClipboardManager instead, and both store
							// the number as plain text.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
								((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, s));
							} else {
								((android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setText(s);
							}
							break;
						}
					}
				}
			});
		}
	};

	/**
	 * E-mail spans hand the matched address to BaseHelperUtil.goEmail with the activity.
	 */
	private ClickableSpanListener emailClickListener = new ClickableSpanListener() {
		@Override
		public void onClick(Context ctx, final String s) {
			BaseHelperUtil.goEmail(s, activity);
		}
	};

	/**
	 * Created on the first phone tap and reused for every later menu, including the nested contact
	 * menu.
	 */
	SingleChoiceContextMenu contextMenu;

	/**
	 * Opens a tapped link in the in-app H5 container. It passes a complaint page link as
	 * reportUrl, so that page can report the reply that contained the link.
	 */
	private WebClickableSpanListener urlClickListener = new WebClickableSpanListener() {
		@Override
		public void onClick(Context context, final String text, String url) {
			LogCatUtil.debug(TAG, "call 内置h5 打开连接" + url);

			try {
				// MessageFormat fills {0} with the URL-encoded link, {1} and {2} with the author
				// and reply id captured by the span click, and {3} with the activity's community
				// id.
				String complainReportUrl = "https://security.example/flow/enterFlow.htm?" +
						"flowId=complain_quanzicomment_h5&complainScene=complain&complainSubScene=quanzicomment_h5&linkUrl={0}&oppositeUserId={1}&complainContentIdList={2}&complainTargetId={3}";
				// URLEncoder.encode with UTF-8 is the call that can throw
				// UnsupportedEncodingException. In that case nothing is opened and the error is
				// only logged.
				complainReportUrl = MessageFormat.format(complainReportUrl, URLEncoder.encode(url, "UTF-8"), selectedUserId, selectedReplyId, activity.communityId);
				ActivityApplication app = application;
				// An empty URL is logged and no page is started, even though the report link has
				// already been formatted.
				if (TextUtils.isEmpty(url)) {
					LogCatUtil.warn("TlbaseUtil", "url is null");
				} else {
					// 在内置H5容器中打开链接，并附带投诉入口
					try {
						H5Service h5Service = ServiceLocator.findService(H5Service.class);
						// When the H5 service cannot be found the tap does nothing, and any
						// exception while starting the page is caught and logged.
						if (h5Service != null) {
							H5Bundle h5Bundle = new H5Bundle();
							Bundle params = new Bundle();
							// Page options are passed as string flags: the link, the scenario tag,
							// title bar, loading indicator and toolbar shown, and the complaint
							// link as reportUrl.
							params.putString("url", url);
							params.putString("bizScenario", "timeLine");
							params.putString("showTitleBar", "YES");
							params.putString("showLoading", "YES");
							params.putString("showToolBar", "YES");
							params.putString("reportUrl", complainReportUrl);
							h5Bundle.setParams(params);
							h5Service.startPage(app, h5Bundle);
						}
					} catch (Exception e) {
						LogCatUtil.error("TlbaseUtil", e);
					}
				}
			} catch (UnsupportedEncodingException e) {
				LogCatLog.e(TAG, e);
			}
		}
	};

	/**
	 * Colors every match of SpanUtil.URL_PATTERN and makes it clickable. Its span subclass records
	 * which reply the link belongs to before the normal span click runs.
	 */
	private void highlightUrls(Context context, Spannable text, int fgColor, int pressedBgColor, WebClickableSpanListener clickableSpanListener) {
		Matcher match = SpanUtil.URL_PATTERN.matcher(text);
		while (match.find()) {
			int start = match.start();
			int end = match.end();
			text.setSpan(new ForegroundColorSpan(fgColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			CharSequence urlVal = text.subSequence(start, end);
			// The trimmed text is what the span receives as its URL, while the colored and
			// clickable range still covers the whole match.
			final String urlStr = urlVal.toString().trim(); // 去除前后空格

			text.setSpan(new WebClickableSpan(context, urlStr, pressedBgColor, clickableSpanListener) {
				@Override
				public void onClick(View widget) {

					// Reads the row holder that getView stores under tag_object on the content
					// view, so this cast holds for reply rows. The ids are stored before
					// super.onClick, so a listener reached from there reads this reply's ids.
					ParamHolder holder = (ParamHolder) widget.getTag(R.id.tag_object);
					Reply data = (Reply) holder.data;
					selectedReplyId = data.replyId;
					selectedUserId = data.userId;

					super.onClick(widget);
					LogCatLog.d(TAG, "highlightUrlSpan");
				}
			}, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		}
	}

	/**
	 * Plain list access; a position outside 0 to size minus 1 throws IndexOutOfBoundsException.
	 */
	private ParamHolder getItemWrapper(int position) {
		return items.get(position);
	}

	/**
	 * Used by every avatar and name click when profiles are enabled. It builds a
	 * ProfilePopupWindow for the user in the given community and asks it to request the profile.
	 */
	static void openUserProfile(Activity activity, String currCommunityId, String name, String userLogo, String userId, String logonId) {
		LogCatUtil.debug(TAG, "communityId=" + currCommunityId + "userName=" + name + "userLogo=" + userLogo + "userId=" + userId);
		new ProfilePopupWindow(activity,currCommunityId,name,userLogo,userId,logonId).requestProfile();
	}

	/**
	 * Example: a prizeUserId is set but prizeIcon is empty, so the result is false and no praise
	 * avatar gets a badge.
	 */
	public void updatePrizeFlag() {
		hasPrizeIcon = !TextUtils.isEmpty(prizeUserId) && !TextUtils.isEmpty(prizeIcon);
	}

	// 根据最新的状态刷新列表
	public void refreshListData(QueryFeedDetailInfoResp queryFeedDetailInfoResp, boolean newPage) {
		LogCatUtil.debug(TAG, "refreshListData");
		// A null response is ignored unless newPage is true. In that case detailInfo becomes null
		// and the rebuild below ends with a single loading row.
		if (queryFeedDetailInfoResp !=null || newPage){
			headerCount = 0;
			hasRewards = false;
			this.detailInfo = queryFeedDetailInfoResp;

			// 点赞奖励
			if (detailInfo != null && detailInfo.feed != null) {
				// tempData is a JSON string whose actions array is scanned for a praise widget.
				// Malformed JSON is caught and logged, which leaves the prize fields and
				// praiseAction as they were before.
				try {
					if (detailInfo.feed.tempData != null) {
						com.alibaba.fastjson.JSONObject expand = JSONObject.parseObject(detailInfo.feed.tempData);
						if(expand != null ) {
							com.alibaba.fastjson.JSONArray actionArray = expand.getJSONArray("actions");
							if (actionArray != null) {

								for (int j = 0; j < actionArray.size(); j++) {
									com.alibaba.fastjson.JSONObject firstAction = actionArray.getJSONObject(j);
									if (firstAction != null) {
										if ("praise".equals(firstAction.getString("widgetType"))) {

											// prizeInfo names the praiser who gets the badge and
											// the icon URL to show, and both values go through
											// updatePrizeFlag.
											if (firstAction.containsKey("prizeInfo")) {
												com.alibaba.fastjson.JSONObject prizeInfo = firstAction.getJSONObject("prizeInfo");
												if(prizeInfo != null) {
													prizeUserId = prizeInfo.getString("userId");
													prizeIcon = prizeInfo.getString("listStyleIcon");
													updatePrizeFlag();
												}
											}

											// The action is kept even without prizeInfo, and the
											// loop stops at the first praise action, so any later
											// ones are ignored.
											praiseAction = firstAction;
											break;
										}
									}
								}
							}
						}
					}
				} catch (Throwable e) {
					LogCatLog.e(TAG, e);
				}
			}

			// Rows are rebuilt only when the IO executor was acquired in the constructor.
			if (executor != null) {
				items.clear();
				if (detailInfo != null) {
					// 列表处理
					try {
						if (detailInfo.feed != null && detailInfo.feed.tempData != null) {

							// The same tempData is parsed again as an org.json object for
							// GroupUtil.getActionInt. The praise and reward counts it returns are
							// later passed to each strip's setMChildNum.
							org.json.JSONObject temp = new org.json.JSONObject(detailInfo.feed.tempData);
							praiseCount = GroupUtil.getActionInt(temp, "praise", "count");
							rewardCount = GroupUtil.getActionInt(temp, "reward", "count");
						}
					} catch (Throwable e) {
						LogCatLog.e(TAG, e);
					}
					// A strip is added only when its list is non-empty, and each strip adds one to
					// headerCount. The reward strip also sets hasRewards, which the praise strip's
					// divider reads.
					if (detailInfo.praiseList != null && detailInfo.praiseList.size() > 0) {
						LogCatUtil.debug(TAG, "Add praise flag. " + detailInfo.praiseList.size());
						ParamHolder holder = new ParamHolder();
						holder.type = GroupConstants.ListItemType.PRAISE;
						holder.data = detailInfo.praiseList;
						items.add(holder);
						headerCount++;
					}
					if (detailInfo.rewardList != null && detailInfo.rewardList.size() > 0) {
						LogCatUtil.debug(TAG, "Add reward flag. " + detailInfo.rewardList.size());
						ParamHolder holder = new ParamHolder();
						holder.type = GroupConstants.ListItemType.REWARD;
						holder.data = detailInfo.rewardList;
						items.add(holder);
						headerCount++;
						hasRewards = true;
					}
					// hasMore is a nullable Boolean, so it must be both non-null and true for the
					// earlier-comments row to appear, placed before the replies.
					if (detailInfo.hasMore != null && detailInfo.hasMore) {
						ParamHolder holder = new ParamHolder();
						holder.type = GroupConstants.ListItemType.HAS_MORE;
						holder.data = null;
						items.add(holder);
					}
					if (detailInfo.replyList != null && detailInfo.replyList.size() > 0) {
						//初始化好友姓名备注信息
						HashSet<String> userAccountList = new HashSet<String>();
						// Collects the author id and the replied-to id of each reply so the
						// contact service is queried once for all of them. The HashSet drops ids
						// that repeat across replies.
						LogCatUtil.debug(TAG, "Add reply data. " + detailInfo.replyList.size());
						for (Reply replyBean : detailInfo.replyList) {
							if (null != replyBean) {
								if (!TextUtils.isEmpty(replyBean.userId)) {
									userAccountList.add(replyBean.userId);
								}
								if (!TextUtils.isEmpty(replyBean.parentReplyUserId)) {
									userAccountList.add(replyBean.parentReplyUserId);
								}
							}
						}
						boolean needReplaceName = false;
						// Returns the accounts known for those ids. A null or empty map turns off
						// all name replacement below.
						HashMap<String, ContactAccount> newDisplayNameList = contactService.queryExistingAccounts(userAccountList, true);
						if (null != newDisplayNameList && !newDisplayNameList.isEmpty()) {
							needReplaceName = true;
						}
						for (Reply replyBean : detailInfo.replyList) {
							if (replyBean != null) {
								ParamHolder holder = new ParamHolder();

								if (needReplaceName) {
									// When a friend has a remark name, the server nickname is
									// saved in holder.name and the Reply object itself is changed
									// to show the remark name.
									if (newDisplayNameList.containsKey(replyBean.userId)) {
										ContactAccount friendInfo = newDisplayNameList.get(replyBean.userId);
										if (friendInfo != null && !TextUtils.isEmpty(friendInfo.remarkName)) {
											// 保存原昵称，显示备注名
											holder.name = replyBean.userName;
											replyBean.userName = friendInfo.remarkName;
										}
									}
									// The replied-to user is handled the same way, with the old
									// name saved in holder.text. Example: the parent id maps to
									// remark name R, so parentReplyUserName becomes R and the old
									// name moves to holder.text.
									if (newDisplayNameList.containsKey(replyBean.parentReplyUserId)) {
										ContactAccount friendInfo = newDisplayNameList.get(replyBean.parentReplyUserId);
										if (friendInfo != null && !TextUtils.isEmpty(friendInfo.remarkName)) {
											holder.text = replyBean.parentReplyUserName;
											replyBean.parentReplyUserName = friendInfo.remarkName;
										}
									}
								}
								holder.type = GroupConstants.ListItemType.REPLY;
								holder.data = replyBean;
								items.add(holder);
							}
						}
					} else if (detailInfo.replyList != null) {
						// 已请求数据，但无数据需要提示
						ParamHolder holder = new ParamHolder();
						// Reached when replyList exists but is empty. A null replyList adds
						// nothing here and can leave the list empty for the fallback below.
						holder.type = GroupConstants.ListItemType.NO_REPLY;
						items.add(holder);
					}
				}
				LogCatUtil.debug(TAG, "mListDataWrapper size: " + items.size());
				// Fallback row when nothing else was added: loading while a new page is pending,
				// empty otherwise. Example: a non-null response with no lists, no hasMore and
				// newPage false gives one EMPTY row.
				if (items.isEmpty()) {
					if (newPage) {
						// 无数据显示loading界面
						ParamHolder holder = new ParamHolder();
						holder.type = GroupConstants.ListItemType.LOADING;
						holder.data = null;
						items.add(holder);
					} else {
						// 已请求数据，但无数据需要提示
						ParamHolder holder = new ParamHolder();
						holder.type = GroupConstants.ListItemType.EMPTY;
						holder.data = null;
						items.add(holder);
					}
				}
				// Called only on the rebuild path, so when the executor is missing the list view
				// is not notified.
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * Looked up in the constructor, and used by refreshListData to map reply user ids to friends'
	 * remark names.
	 */
	SocialSdkContactService contactService;

	/**
	 * Friends' changed remark names replace the names shown in the listed replies (the server's
	 * nickname is kept in the row's holder, as refreshListData keeps it), then the list redraws.
	 */
	public void refreshListByContactChanged(HashMap<String, ContactAccount> accounts) {
		if (accounts == null || accounts.isEmpty() || items == null) {
			return;
		}
		for (ParamHolder holder : items) {
			// Only reply rows carry a Reply. The praise and reward holders carry lists and the
			// placeholders carry null, so those rows are skipped.
			if (holder == null || !(holder.data instanceof Reply)) {
				continue;
			}
			Reply reply = (Reply) holder.data;
			ContactAccount account = accounts.get(reply.userId);
			if (account != null && !TextUtils.isEmpty(account.remarkName)) {
				// holder.name is filled only while it is still null, so the first saved server
				// nickname survives repeated contact updates. The same rule applies to holder.text
				// below.
				if (holder.name == null) {
					holder.name = reply.userName;
				}
				reply.userName = account.remarkName;
			}
			ContactAccount parent = accounts.get(reply.parentReplyUserId);
			if (parent != null && !TextUtils.isEmpty(parent.remarkName)) {
				if (holder.text == null) {
					holder.text = reply.parentReplyUserName;
				}
				reply.parentReplyUserName = parent.remarkName;
			}
		}
		notifyDataSetChanged();
	}

	// 获取列表大小 =========================================
	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	// 获取当前ITEM =========================================
	@Override
	public Object getItem(int position) {
		return getItemWrapper(position);
	}

	// 节点ID =========================================
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		// Must match the seven indices 0 to 6 that getItemViewType returns, because the ListView
		// keeps one recycle pool per index.
		return 7;
	}

	// 根据数据类型，获取条目类型 =========================================
	@Override
	public int getItemViewType(int position) {

		// Maps row kinds to fixed indices: reward 0, praise 1, reply 2, loading 3, empty 4,
		// has-more 5, no-reply 6. getView switches on these same numbers.
		ParamHolder holder = items.get(position);
		if (holder.type == GroupConstants.ListItemType.REWARD) {
			return 0;
		}
		if (holder.type == GroupConstants.ListItemType.PRAISE) {
			return 1;
		}
		if (holder.type == GroupConstants.ListItemType.REPLY) {
			return 2;
		}
		if (holder.type == GroupConstants.ListItemType.LOADING) {
			return 3;
		}
		if (holder.type == GroupConstants.ListItemType.EMPTY) {
			return 4;
		}
		if (holder.type == GroupConstants.ListItemType.HAS_MORE) {
			return 5;
		}
		if (holder.type == GroupConstants.ListItemType.NO_REPLY) {
			return 6;
		}
		return -1;
	}

	// 处理界面呈现 =========================================
	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView comes from the pool of the same view type, so a non-null one already carries
		// the matching holder in its tag.
		View result = convertView;
		final int curType = getItemViewType(position);
		switch (curType) {
			case 3: {// 加载loading界面
				LogCatUtil.debug(TAG, "getLoadingView(" + position + ", " + result + ")");
				if (result == null) {
					result = inflater.inflate(R.layout.layout_list_loading, null);
					LoadingViewHolder viewHolder = new LoadingViewHolder(activity, result);
					result.setTag(viewHolder);
				}
				break;
			}
			case 4: { // 解析空页面布局
				LogCatUtil.debug(TAG, "getEmptyView(" + position + ", " + result + ")");
				if (result == null) {
					result = inflater.inflate(R.layout.layout_list_empty, null);
					EmptyViewHolder2 viewHolder = new EmptyViewHolder2(activity, result);
					result.setTag(viewHolder);
				}
				break;
			}
			case 5: {// 更多的界面
				LogCatUtil.debug(TAG, "getHasMoreView(" + position + ", " + result + ")");
				// The has-more and no-reply rows inflate a new layout on every call instead of
				// reusing convertView, so their listener and text are set on each bind.
				result = inflater.inflate(R.layout.layout_list_has_more, null);
				APTextView moreTxt = (APTextView) result.findViewById(R.id.view_earlier_comments);
				moreTxt.setOnClickListener(moreClickListener);
				break;
			}
			case 6: {//无评论提示
				LogCatUtil.debug(TAG, "getNoReplyView(" + position + ", " + result + ")");
				result = inflater.inflate(R.layout.layout_no_reply, null);
				APTextView textView = (APTextView) result.findViewById(R.id.no_reply_text);
				// hasJoined is a nullable Boolean, and when it is null the layout's own text
				// stays.
				if (detailInfo != null && detailInfo.hasJoined != null) {
					if (detailInfo.hasJoined) {
						textView.setText(R.string.no_reply_joined);
					} else {
						textView.setText(R.string.no_reply_no_joined);
					}
				}
				break;
			}
			case 0: { // 打赏
				LogCatUtil.debug(TAG, "getRewardView");
				if (result == null) {
					result = inflater.inflate(R.layout.layout_feed_detail_list_subitem_rp, null);
					RewardViewHolder viewHolder = new RewardViewHolder(activity, result);
					result.setTag(viewHolder);
				}
				// The strip is emptied before filling because a recycled view still holds the
				// avatars of the row it showed before.
				final RewardViewHolder viewHolder = (RewardViewHolder) result.getTag();

				// clear all children
				viewHolder.feedLayout.removeAllViews();
				ParamHolder data = getItemWrapper(position);

				// rewardCount from the reward action in tempData is passed to the layout along
				// with the avatars added below.
				viewHolder.feedLayout.setMChildNum(rewardCount);
				for (final Reward reward : (List<Reward>) data.data) {

					if(reward == null){
						continue;
					}

					String userLogo = reward.userAvatar;
					ComboAvatarView feedItemAvatarImageView = new ComboAvatarView(activity);

					feedItemAvatarImageView.loadAvatar(userLogo, activity.getResources().getDrawable(R.drawable.default_account_icon), "club");

					// With profiles enabled the avatar opens the profile popup. Otherwise the
					// activity's submitGroupNickName is called with the inInteractList scene.
					// Every other avatar and name click follows the same pattern.
					feedItemAvatarImageView.setAvatarOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (activity != null) {
								if ( GroupUtil.isProfileEnabled()) {
									FeedDetailAdapter.openUserProfile(activity,activity.communityId, reward.userName, reward.userAvatar,reward.userId,reward.logonId);
								} else {
									activity.submitGroupNickName("inInteractList", reward.userId, reward.logonId, reward.userName);
								}
							}
						}
					});
					viewHolder.feedLayout.addView(feedItemAvatarImageView);
				}

				// Tapping the strip parses the activity's feed tempData again to find the reward
				// action. It then opens the user list with that action's widgetType, bizNo,
				// bizType and sceneCode, plus community, permission and scene-name details from
				// the activity.
				viewHolder.feedLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (activity != null) {
							// 打开打赏者列表
							GroupFeedDetailActivity detailActivity = activity;
							LogCatUtil.debug("GroupFeedDetailActivity", "goPraiseRewardListActivity(" + "reward" + ")");
							if (detailActivity.feed != null && !TextUtils.isEmpty(detailActivity.feed.tempData)) {
								JSONObject expand = ServiceLocator.parseJson(detailActivity.feed.tempData);
								if (expand != null) {
									JSONArray actionArray = expand.getJSONArray("actions");
									if (actionArray != null) {
										JSONObject rewardAction = null;
										for (int j = 0; j < actionArray.size(); j++) {
											JSONObject action = actionArray.getJSONObject(j);
											// Only the first action whose widgetType is reward is
											// used, and with none the tap does nothing.
											if (action != null && TextUtils.equals(action.getString("widgetType"), "reward")) {
												rewardAction = action;
												break;
											}
										}
										if (rewardAction != null) {
											Intent intent = new Intent(detailActivity, OptionUserListActivity_.class);
											intent.putExtra("action", rewardAction.getString("widgetType"));
											intent.putExtra("bizNo", rewardAction.getString("bizNo"));
											intent.putExtra("bizType", rewardAction.getString("bizType"));
											intent.putExtra("sceneCode", rewardAction.getString("sceneCode"));
											if (!TextUtils.isEmpty(detailActivity.feed.communityId)) {
												intent.putExtra("circleNo", detailActivity.feed.communityId);
											}
											intent.putExtra("KEY_GROUP_ISADMIN", detailActivity.feedDetail.permCode);
											intent.putExtra("sceneName", detailActivity.feed.communityName);
											intent.putExtra("MY_SCENE_NAME", detailActivity.feedDetail.mySceneName);
											ServiceLocator.startActivity(intent);
										}
									}
								}
							}
						}
					}
				});

				break;
			}
			case 1: { // 点赞
				LogCatUtil.debug(TAG, "getPraiseView");
				if (result == null) {
					// Uses the same layout as the reward strip, wrapped in a LikeViewHolder.
					LayoutInflater layoutInflater = LayoutInflater.from(activity);
					result = layoutInflater.inflate(R.layout.layout_feed_detail_list_subitem_rp, null);
					LikeViewHolder viewHolder = new LikeViewHolder(activity, result);
					result.setTag(viewHolder);
				}
				final LikeViewHolder viewHolder = (LikeViewHolder) result.getTag();
				// clear all children
				viewHolder.feedLayout.removeAllViews();
				ParamHolder data = getItemWrapper(position);
				viewHolder.feedLayout.setMChildNum(praiseCount);
				for (final Praise praise : (List<Praise>) data.data) {

					// Null entries and praises without a user id get no avatar.
					if(praise == null || praise.userId== null) {
						continue;
					}

					String userLogo = praise.userAvatar;
					ComboAvatarView feedItemAvatarImageView = new ComboAvatarView(activity);

					feedItemAvatarImageView.loadAvatar(userLogo, activity.getResources().getDrawable(R.drawable.default_account_icon), "club");
					feedItemAvatarImageView.setAvatarOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (activity != null) {
								if (GroupUtil.isProfileEnabled()) {
									FeedDetailAdapter.openUserProfile(activity, activity.communityId, praise.userName, praise.userAvatar, praise.userId, praise.logonId);
								} else {
									activity.submitGroupNickName("inInteractList", praise.userId, praise.logonId, praise.userName);
								}
							}
						}
					});

					// Only the praiser whose id equals prizeUserId gets the badge. Example:
					// prizeUserId u1 with a non-empty icon, so only the avatar for praise.userId
					// u1 loads prizeIcon as its combo image.
					if ( hasPrizeIcon && TextUtils.equals(praise.userId, prizeUserId)&& !TextUtils.isEmpty(prizeIcon)) {
						feedItemAvatarImageView.loadComboImg(prizeIcon, activity.getResources().getDrawable(R.drawable.default_account_icon), "club");
					}

					viewHolder.feedLayout.addView(feedItemAvatarImageView);
				}

				// Copies the current praise action and prize fields into finals. The click then
				// uses the values present when this row was bound, even if a later refresh changes
				// the fields.
				final JSONObject savedAction = praiseAction;
				final String savedPrizedId = prizeUserId;
				final String iconUrl = prizeIcon;

				viewHolder.feedLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (activity != null) {
							// 打开点赞者列表
							GroupFeedDetailActivity detailActivity = activity;
							// Without a praise action from tempData the tap does nothing. The
							// prize user and icon are added to the intent only when present, and
							// any failure while building it is caught and logged.
							if (savedAction != null) {
								try {
									if (detailActivity.feed != null && !TextUtils.isEmpty(detailActivity.feed.tempData) && savedAction != null) {
										Intent intent = new Intent(detailActivity, OptionUserListActivity_.class);
										intent.putExtra("action", savedAction.getString("widgetType"));
										intent.putExtra("bizNo", savedAction.getString("bizNo"));
										intent.putExtra("bizType", savedAction.getString("bizType"));
										intent.putExtra("sceneCode", savedAction.getString("sceneCode"));
										if (!TextUtils.isEmpty(detailActivity.feed.communityId)) {
											intent.putExtra("circleNo", detailActivity.feed.communityId);
										}
										if (savedPrizedId != null) {
											intent.putExtra("prizeUserId", savedPrizedId);
										}
										if (iconUrl != null) {
											intent.putExtra("listStyleIcon", iconUrl);
										}
										intent.putExtra("KEY_GROUP_ISADMIN", detailActivity.feedDetail.permCode);
										intent.putExtra("sceneName", detailActivity.feed.communityName);
										intent.putExtra("MY_SCENE_NAME", detailActivity.feedDetail.mySceneName);
										ServiceLocator.startActivity(intent);
									}
								} catch (Throwable e) {
									LogCatLog.e("GroupFeedDetailActivity", e);
								}
							}
						}
					}
				});


				// When a reward strip is also shown, the praise strip's divider gets a one-pixel,
				// full-width layout indented by the header margin. Otherwise its layout params are
				// not touched here.
				if (hasRewards) {
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
					int left = activity.getResources().getDimensionPixelOffset(R.dimen.detail_headers_layout_margin_left);
					lp.leftMargin = left;
					viewHolder.divider.setLayoutParams(lp);
				}
				break;
			}
			case 2: { // 回复
				LogCatUtil.debug(TAG, "getReplyView position: " + position);
				if (result == null) {
					result = inflater.inflate(R.layout.layout_feed_detail_list_subitem_r, null);
					ReplyViewHolder viewHolder = new ReplyViewHolder(activity, result);
					result.setTag(viewHolder);
				}
				final ReplyViewHolder viewHolder = (ReplyViewHolder) result.getTag();
				final ParamHolder data = getItemWrapper(position);
				final Reply reply = (Reply) data.data;
				// The avatarImage view is hidden, and the author's avatar is loaded into
				// viewHolder.avatar through the image service with the default account icon as
				// placeholder.
				viewHolder.avatarImage.setVisibility(View.GONE);

				imageService.loadImage(reply.userAvatar, viewHolder.avatar, activity.getResources().getDrawable(R.drawable.default_account_icon), "club");
				// tag_position holds position plus one. tag_object holds the row holder that the
				// URL span click reads to find the reply.
				viewHolder.content.setTag(R.id.tag_position, position + 1);
				viewHolder.content.setTag(R.id.tag_object, data);

				// 名字
				final APTextView nameField = viewHolder.name;
				// 内容
				final APTextView contentField = viewHolder.content;

				LogCatUtil.debug(TAG, "buildReplyItem");
				int clKnowledgeColor = activity.getResources().getColor(R.color.option_str_color);
				int pressedBgColor = activity.getResources().getColor(R.color.option_str_pressed_color);

				// 回复者名字，若为回复他人则追加被回复者名字
				SpannableStringBuilder nameBuilder = new SpannableStringBuilder();
				// The name line starts with the author's span. For a reply to someone, it adds the
				// reply-to text and the replied-to user's span, and both spans call back
				// onInteractRequest.
				if (reply != null) {
					SpanUtil2.appendUserSpan(activity, nameBuilder, reply.userId, reply.logonId, reply.userName, reply.userAvatar, FeedDetailAdapter.this);
					if (reply.parentReplyUserId != null) {
						nameBuilder.append(activity.getString(R.string.reply_account_only));
						SpanUtil2.appendUserSpan(activity, nameBuilder, reply.parentReplyUserId, reply.parentReplyLogonId, reply.parentReplyUserName, reply.parentReplyUserAvatar, FeedDetailAdapter.this);
					}
				}
				nameField.setBackgroundResource(R.drawable.span_str_bg);
				nameField.setText(nameBuilder);
				// ClickSpanTouchListener sends touches on the text to its clickable spans, and the
				// field is kept non-focusable.
				nameField.setOnTouchListener(ClickSpanTouchListener.getInstance());
				nameField.setFocusable(false);

				SpannableStringBuilder contentBuilder = new SpannableStringBuilder();
				String reviewDisplayTxt =  reply.content;
				// Null content becomes an empty string so the span passes below always get text.
				Spannable spannable = new SpannableString(reviewDisplayTxt == null ? "" : reviewDisplayTxt);

				// E-mail, URL and phone spans are applied in this order to the same Spannable, so
				// one stretch of text can receive more than one span.
				SpanUtil.highlightEmailSpan(activity, spannable, pressedBgColor, clKnowledgeColor, emailClickListener);
				highlightUrls(activity, spannable, clKnowledgeColor, pressedBgColor, urlClickListener);
				SpanUtil.highlightPhoneSpan(activity, spannable, pressedBgColor, clKnowledgeColor, phoneClickListener);

				contentBuilder.append(spannable);
				contentField.setBackgroundResource(R.drawable.span_str_bg);
				contentField.setText(contentBuilder);
				contentField.setOnTouchListener(ClickSpanTouchListener.getInstance());
				contentField.setFocusable(false);

				// 日期
				Long dateLong = reply.gmtCreate;
				// A reply with no creation time is shown with the current time.
				if(dateLong == null) {
					dateLong = System.currentTimeMillis();
				}
				String timeDisplay = DateUtil.getCardTimeString(activity,dateLong);
				viewHolder.date.setText(timeDisplay);

				// 点击事件
				viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (activity != null) {
							if ( GroupUtil.isProfileEnabled()) {
								FeedDetailAdapter.openUserProfile(activity,activity.communityId, reply.userName, reply.userAvatar,reply.userId,reply.logonId);
							} else {
								activity.submitGroupNickName("inInteractList", reply.userId, reply.logonId, reply.userName);
							}
						}
					}
				});

				// 最后一个不显示分割线
				boolean isLast = items.size() == position + 1;
				// The divider is hidden only under the last row of the whole list. It is set again
				// on every bind because recycled views keep the visibility from their previous
				// row.
				if (isLast) {
					viewHolder.divider.setVisibility(View.GONE);
				} else {
					viewHolder.divider.setVisibility(View.VISIBLE);
				}
				break;
			}
		}
		return result;
	}

	@Override
	public void onInteractRequest(String userId, String logonId, String nickName, String avatar) {
		// Called by the user-name spans with the tapped user's data, and makes the same
		// profile-or-nickname choice as the avatar clicks.
		if (activity != null) {
			if ( GroupUtil.isProfileEnabled()) {
				FeedDetailAdapter.openUserProfile(activity,activity.communityId, nickName, avatar,userId,logonId);
			} else {
				activity.submitGroupNickName("inInteractList", userId, logonId, nickName);
			}
		}
	}
}

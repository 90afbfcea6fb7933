/*
 * Runs a list of recent chat sessions whose rows come from a Cursor adapter with columns such as
 * itemType, itemId, _id, unread and redPointStyle. A tap is debounced, logged and recorded as the
 * start of a stay, then routed by item type to a box page, a chat, an app or an external handler.
 * A long press copies the row into a Bundle and builds a context menu from the type, group count,
 * unread, top and stranger flags. The choice is logged, and the action runs in the background;
 * confirmed deletes clear messages and session rows on a lazily acquired urgent executor. Helper
 * scans find the next row with a badge or a tip, and an inner scroll listener drives smoothness
 * measurement. Most methods first defer to PatchProxy when changeQuickRedirect is set.
 */
package com.alipay.mobile.socialwidget.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.fulllinktracker.api.FullLinkSdk;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.monitor.smoothness.SmoothnessMonitor;
import com.alipay.mobile.monitor.smoothness.SmoothnessRequest;
import com.alipay.mobile.monitor.smoothness.SmoothnessScrollListener;
import com.alipay.mobile.mpass.badge.ui.BadgeView;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.service.SocialSdkChatService;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.personalbase.ui.SocialDialogHelper;
import com.alipay.mobile.personalbase.util.SpmLogger;
import com.alipay.mobile.personalbase.view.SingleChoiceContextMenu;
import com.alipay.mobile.socialcommonsdk.api.config.SocialPreferenceManager;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.data.ChatMsgDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.data.GroupChatMsgDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.data.PrivateMessagesDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.DiscussionRecentSessionDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.RecentSessionDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.RecentSession;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.RecentSessionTip;
import com.alipay.mobile.socialcontactsdk.contact.util.FriendsInfoUtil;
import com.alipay.mobile.socialwidget.R;
import com.alipay.mobile.socialwidget.adapter.RecentSessionCursorAdapter;
import com.alipay.mobile.socialwidget.util.AppLaunchUtil;
import com.alipay.mobile.socialwidget.util.LogAgentUtil;
import com.alipay.mobile.socialwidget.util.RecentListViewHeader;
import com.alipay.mobile.socialwidget.util.WidgetHelperUtil;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 最近会话列表
 */
public class SocialRecentListView extends APListView implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	/**
	 * Shared by every instance. When non-null, each guarded method first passes its arguments to
	 * PatchProxy.proxy, and if the result reports isSupported it returns that result (or just
	 * returns, for void methods) instead of running its own body. When null, the guards are
	 * skipped and the method runs as written.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Source of the MicroApplicationContext used to start pages and apps and to find
	 * TaskScheduleService and SocialSdkChatService. It is also the owner passed to startActivity.
	 * It is dereferenced without a null check in taps and deletes, so it must be set before the
	 * list is used.
	 */
	ActivityApplication application;
	/**
	 * Sets or clears the top flag of a friend or group. It is called without a null check in the
	 * top and untop menu actions and in the personal and group chat deletes.
	 */
	SocialSdkContactService contactService;
	/**
	 * Host Activity captured by bindActivity. It supplies the menu and dialog strings and the
	 * context for the menu and confirmation dialogs. When it is a BaseFragmentActivity, it also
	 * shows the toast for top results.
	 */
	Activity activity;
	/**
	 * Adapter behind the rows. onHomePageBack and the guide-session check test it for null, and a
	 * tap on a type 1 row uses it to remove that row's tip.
	 */
	RecentSessionCursorAdapter cursorAdapter;

	/**
	 * Time of the last accepted tap in milliseconds. Starting at 0 lets the first tap always pass
	 * the 300 ms guard in onItemClick, because the current time is far above 300.
	 */
	private long lastClickTime = 0;

	/***
	 * logging stayInRecentList time
	 */
	long stayStartTime ;
	/**
	 * Set by recordStayTimeInit: -1 when the tapped row uses BadgeView.STYLE_POINT, otherwise half
	 * its unread count by integer division.
	 */
	int stayLimit ;
	/**
	 * stranger, entryType and sessionSource hold the stranger flag, item type and item id last
	 * passed to recordStayTimeInit, and every tap overwrites them.
	 */
	boolean stranger;
	int entryType;
	String sessionSource;
	/***smoothness*/
	SmoothnessRequest smoothnessRequest;
	/**
	 * Key under which SmoothnessMonitor starts and stops measuring, and from which FullLinkSdk
	 * resolves the trace id. SocialListViewScrollListener reads it together with smoothnessRequest
	 * and acts only while that request exists, may work and is not done.
	 */
	Object smoothnessTarget;

    MultimediaImageService imageService;
	/**
	 * All three constructors hand their Context to bindActivity after the superclass setup, so
	 * activity is filled whichever path builds the view.
	 */
	public SocialRecentListView(Context context) {
		super(context);
		bindActivity(context);
	}

	public SocialRecentListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		bindActivity(context);
	}

	public SocialRecentListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		bindActivity(context);
	}

	/**
	 * Casts the Context to Activity, so the view must be created with an Activity context; any
	 * other Context makes this cast throw ClassCastException during construction.
	 */
	private void bindActivity(Context context) {
		this.activity = (Activity) context;
	}

	/**
	 * Cached URGENT executor from TaskScheduleService, null until the first getUrgentExecutor
	 * call.
	 */
	private ThreadPoolExecutor urgentExecutor;

	/**
	 * Returns the cached urgent executor, acquiring it from TaskScheduleService on first use.
	 * Every confirmed delete in runLongClickAction runs its cleanup on it.
	 */
	final ThreadPoolExecutor getUrgentExecutor() {
	    // When a proxy supports this call, its executor is returned and the cache below is neither
	    // read nor filled.
	    if (null != changeQuickRedirect) {
	        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
	                "getUrgentExecutor()", new Class[0], ThreadPoolExecutor.class);
	        if (proxyResult.isSupported) {
	            return (ThreadPoolExecutor) proxyResult.result;
	        }
	    }
        // The lookup happens once per view, and later calls return the same executor, so all
        // confirmed deletes share one instance.
        if (null == this.urgentExecutor) {
            this.urgentExecutor = ((TaskScheduleService) this.application.getMicroApplicationContext()
                    .findServiceByInterface(TaskScheduleService.class.getName())).acquireExecutor(TaskScheduleService.ScheduleType.URGENT);
        }

        return this.urgentExecutor;
    }

	/**
	 * 找到position之后第一个生日item的位置，没有则返回0
	 */
	final int getFirstBirthdayPosition(int position, Map<String, List<RecentSessionTip>> tips) {
        if (null != changeQuickRedirect) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(position), tips}, this,
                    changeQuickRedirect, false, "getFirstBirthdayPosition(int,java.util.Map)",
                    new Class[]{int.class, Map.class}, int.class);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
		// Walks the adapter rows strictly after position and returns the first one whose _id is a
		// key of tips, or 0 if none matches. Example: with rows 0 to 4, position 1 and tips
		// holding the _id of rows 2 and 4, row 2 is checked first and 2 is returned. A position at
		// or past the last row returns 0 at once.
		int total = getAdapter().getCount();
		for (int i = position + 1; i < total; ++i) {
			// getItem yields the adapter's Cursor moved to row i, so each column read below
			// belongs to that row; rows whose item is null are skipped.
			Cursor cursor = (Cursor) getAdapter().getItem(i);
			if (null != cursor) {
				// The match is on _id, the session key, not on itemId.
				String sessionId = cursor.getString(cursor.getColumnIndex("_id"));
				if (tips.containsKey(sessionId)) {
					return i;
				}
			}
		}

		return 0;
	}

	/**
	 * 下一个需要展示红点的Item位置
	 *
	 */
	final int getNextUnreadPosition(int position, boolean forDnd) {
        if (null != changeQuickRedirect) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{position, Byte.valueOf(forDnd ? (byte) 1 : (byte) 0)},
                    this, changeQuickRedirect, false, "getNextUnreadPosition(int,boolean)",
                    new Class[]{int.class, boolean.class}, int.class);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
		// Returns the first row after position that should show a badge, or 0 when none does. With
		// forDnd true, any row with unread above 0 counts unless its redPointStyle is "no". With
		// forDnd false, the row also must not be notDisturb and must not use the point style.
		// Example: after position 0, row 1 has unread 3 with notDisturb 1 and row 2 has unread 2
		// with notDisturb 0, both with a null style; forDnd true returns 1, while forDnd false
		// skips row 1 and returns 2.
		int total = getAdapter().getCount();
		for (int i = position + 1; i < total;++i) {
			// Row 0 is reached only when position is -1. If the matching header is shown (the read
			// header for forDnd, the unread header otherwise), the scan stops and returns 0
			// without reading any row.
			if (i == 0) {
				if (forDnd && RecentListViewHeader.isReadHeaderShown()) {
					break;
				} else if (!forDnd && RecentListViewHeader.isUnreadHeaderShown()) {
					break;
				}
			}

			Cursor cursor = (Cursor) getAdapter().getItem(i);
			if (null != cursor) {
				int unread = cursor.getInt(cursor.getColumnIndex("unread"));
				// notDisturb is stored as a short, and only the value 1 counts as do-not-disturb.
				boolean disturb = cursor.getShort(cursor.getColumnIndex("notDisturb")) == 1;
				String redPointStyle = cursor.getString(cursor.getColumnIndex("redPointStyle"));
				if (forDnd) {
					if (unread > 0 && !"no".equals(redPointStyle)) {
						return i;
					}
				} else {
					// The point style rules a row out here, but not in the forDnd scan, where only
					// "no" excludes it.
					if (!disturb && unread > 0 && !BadgeView.STYLE_POINT.equals(redPointStyle) && !"no".equals(redPointStyle)) {
						return i;
					}
				}
			}
		}

		return 0;
	}

	/**
	 * 返回首页时，清除已过期的会话提示
	 */
	public final void onHomePageBack() {
		if (null != changeQuickRedirect) {
			PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                    "onHomePageBack()", new Class[0], Void.TYPE);
			if (proxyResult.isSupported) {
				return;
			}
		}

		// Does nothing until an adapter is present; the expiry work itself is done by the
		// adapter's onHomePageBack.
		if (null != this.cursorAdapter) {
			this.cursorAdapter.onHomePageBack();
		}
	}

    /**
	 * 初始化/记录用户跳转到应用的一些参数
	 */
	public final void recordStayTimeInit(int sessionType, String sessionId, String redPointStyle, boolean stranger, int unread) {
		if (null != changeQuickRedirect) {
			PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(sessionType), sessionId,
                    redPointStyle, Byte.valueOf(stranger ? (byte) 1 : (byte) 0), Integer.valueOf(unread)}, this, changeQuickRedirect,
                    false, "recordStayTimeInit(int,java.lang.String,java.lang.String,boolean,int)",
                    new Class[]{Integer.TYPE, String.class, String.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE);
			if (proxyResult.isSupported) {
				return;
			}
		}

		// Marks when the user left the list for the tapped session, keeping its type, id and
		// stranger flag alongside for stay-time logging.
		stayStartTime = System.currentTimeMillis();
		this.entryType = sessionType;
		this.sessionSource = sessionId;
		this.stranger = stranger;
		// For the point style stayLimit becomes -1. Otherwise unread is halved with integer
		// division: unread 7 gives 3, and unread 1 gives 0.
		if (TextUtils.equals(BadgeView.STYLE_POINT, redPointStyle)) {
			stayLimit = -1;
		} else{
			stayLimit = unread / 2;
		}
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        if (null != changeQuickRedirect) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, view, Integer.valueOf(position),
                    Long.valueOf(id)}, this, changeQuickRedirect, false,
                    "onItemClick(android.widget.AdapterView,android.view.View,int,long)",
                    new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
		// Taps less than 300 ms after the last accepted one are logged and dropped, and Math.abs
		// also rejects a tap if the clock moved back by under 300 ms. Example: after an accepted
		// tap at 10000, a tap at 10200 gives 200 and is ignored, while one at 10400 gives 400 and
		// passes.
		if (Math.abs(System.currentTimeMillis() - lastClickTime) < 300) {
			SocialLogger.info("SocialSdk_PersonalBase", "朋友tab 重复点击");
			return;
		}
		// Only accepted taps move the timestamp, so in a burst of rapid taps each one is measured
		// against the last accepted tap.
		lastClickTime = System.currentTimeMillis();

		// A null item leaves the tap unhandled, after the timestamp has already been updated.
		final Cursor cursor = (Cursor) getAdapter().getItem(position);
		if (null != cursor) {
            final MicroApplicationContext applicationContext = this.application.getMicroApplicationContext();
			// itemType chooses the branch below. itemId is the id handed to chat launches and the
			// external handler, while _id, read only for type 1, keys the tip map.
			int entryType = cursor.getInt(cursor.getColumnIndex("itemType"));
			int unread = cursor.getInt(cursor.getColumnIndex("unread"));
			String sessionId = cursor.getString(cursor.getColumnIndex("itemId"));
			final boolean isStranger = (cursor.getShort(cursor.getColumnIndex("isStranger")) == 1);
            int recommendIndex = position;
            // The row view's tag must be the adapter's ViewHolder, because its redDot value goes
            // into the click log; a view without that tag fails here.
            final RecentSessionCursorAdapter.ViewHolder holder = (RecentSessionCursorAdapter.ViewHolder) view.getTag();

			LogAgentUtil.logFriendTabItemClick(RecentSession.sessionTypeToLogType(entryType, isStranger),
                    sessionId, holder.redDot, recommendIndex);
			// Stay-time state is recorded before any navigation, from the raw redPointStyle column
			// and the unread count read above.
			this.recordStayTimeInit(entryType, sessionId, cursor.getString(cursor.getColumnIndex("redPointStyle")), isStranger, unread);
            // Box entries 104, -1, 3 and 6 mark their own summary row read in the background and
            // open their page. Types 1 and 2 open a chat, -2 starts an app, and every other type
            // goes to the external handler.
            switch (entryType) {
                case 104:
                    // The read mark runs on BackgroundExecutor, so the page below starts without
                    // waiting for the database write, and the two may finish in either order.
                    BackgroundExecutor.execute(new Runnable() {

                        @Override
                        public void run() {
                            if (null != changeQuickRedirect) {
                                PatchProxyResult innerProxyResult = PatchProxy.proxy(new Object[0], this,
                                        changeQuickRedirect, false, "run()", new Class[0], Void.TYPE);
                                if (innerProxyResult.isSupported) {
                                    return;
                                }
                            }
                            UserIndependentCache.getCacheObj(RecentSessionDaoOp.class).markCertainSessionRead(104);
                        }
                    });

                    // TaSessionPage_ is started with the extra actionType=taList through the micro
                    // application context, with this.application as the owner.
                    Intent intent = new Intent(applicationContext.getApplicationContext(), TaSessionPage_.class);
                    intent.putExtra("actionType", "taList");
                    applicationContext.startActivity(this.application, intent);
                    break;
                case -2:
                    Bundle bundle = new Bundle();
                    bundle.putString("actionType", "newFriends");
                    // The app is started by its id with an empty source string and actionType
                    // newFriends in the bundle. This type gets no read mark.
                    applicationContext.startApp("", "20000820", bundle);
                    break;
                case 1:
                    // 清除该会话的提示
                    String tipSessionId = cursor.getString(cursor.getColumnIndex("_id"));
                    // The tip is keyed by the row's _id, not by the itemId used to open the chat,
                    // and it is removed before the chat opens.
                    this.cursorAdapter.removeRecentSessionTip(tipSessionId);
                    AppLaunchUtil.goChatApp(sessionId, String.valueOf(entryType), false);
                    // A behaviour click is logged only when unread exceeds 1, with param3 holding
                    // half the count by integer division: unread 5 logs "2", and unread 1 logs
                    // nothing.
                    if (unread > 1) {
                        Behavor behavor = new Behavor();
                        behavor.setBehaviourPro("SocialChat");
                        behavor.setLoggerLevel(1);
                        behavor.setUserCaseID("UC-HB-2016-37");
                        behavor.setSeedID("HB2016-unreadMsgCntInFriends");
                        behavor.setParam1(String.valueOf(entryType));
                        behavor.setParam2(sessionId);
                        behavor.setParam3(unread / 2 + "");
                        LoggerFactory.getBehavorLogger().click(behavor);
                    }
                    break;
                // Type 2 opens the chat and logs the unread event the same way as type 1, but
                // removes no tip.
                case 2:
                    AppLaunchUtil.goChatApp(sessionId, String.valueOf(entryType), false);
                    if (unread > 1) {
                        Behavor behavor = new Behavor();
                        behavor.setBehaviourPro("SocialChat");
                        behavor.setLoggerLevel(1);
                        behavor.setUserCaseID("UC-HB-2016-37");
                        behavor.setSeedID("HB2016-unreadMsgCntInFriends");
                        behavor.setParam1(String.valueOf(entryType));
                        behavor.setParam2(sessionId);
                        behavor.setParam3(unread / 2 + "");
                        LoggerFactory.getBehavorLogger().click(behavor);
                    }
                    break;
                // Same pattern as type 104: the type -1 summary is marked read in the background,
                // then StrangerSessionPage_ opens without extras.
                case -1:
                    BackgroundExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (null != changeQuickRedirect) {
                                PatchProxyResult innerProxyResult = PatchProxy.proxy(new Object[0], this,
                                        changeQuickRedirect, false, "run()", new Class[0], Void.TYPE);
                                if (innerProxyResult.isSupported) {
                                    return;
                                }
                            }
                            UserIndependentCache.getCacheObj(RecentSessionDaoOp.class).markCertainSessionRead(-1);
                        }
                    });
                    Intent intent2 = new Intent(applicationContext.getApplicationContext(), StrangerSessionPage_.class);
                    applicationContext.startActivity(this.application, intent2);
                    break;
                // Type 3 marks its summary read in the background and opens
                // DiscussionSessionPage_.
                case 3:
                    BackgroundExecutor.execute(new Runnable() {

                        @Override
                        public void run() {
                            if (null != changeQuickRedirect) {
                                PatchProxyResult innerProxyResult = PatchProxy.proxy(new Object[0], this,
                                        changeQuickRedirect, false, "run()", new Class[0], Void.TYPE);
                                if (innerProxyResult.isSupported) {
                                    return;
                                }
                            }
                            UserIndependentCache.getCacheObj(RecentSessionDaoOp.class).markCertainSessionRead(3);
                        }
                    });
                    Intent intent1 = new Intent(applicationContext.getApplicationContext(), DiscussionSessionPage_.class);
                    applicationContext.startActivity(this.application, intent1);
                    break;
                // Type 6 first logs the message-box show event, then marks its summary read and
                // opens PrivateMsgSessionPage_.
                case 6:
                    LogAgentUtil.logMessageBoxShow();
                    BackgroundExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (null != changeQuickRedirect) {
                                PatchProxyResult innerProxyResult = PatchProxy.proxy(new Object[0], this,
                                        changeQuickRedirect, false, "run()", new Class[0], Void.TYPE);
                                if (innerProxyResult.isSupported) {
                                    return;
                                }
                            }
                            UserIndependentCache.getCacheObj(RecentSessionDaoOp.class).markCertainSessionRead(6);
                        }
                    });
                    Intent i = new Intent(applicationContext.getApplicationContext(), PrivateMsgSessionPage_.class);
                    applicationContext.startActivity(this.application, i);
                    break;
                default:
                    // Any other type is passed with its id, unread count and the row's uri column
                    // to WidgetHelperUtil; no read mark or tip removal happens in this view.
                    WidgetHelperUtil.onExternalSessionClick(entryType, sessionId, unread,
                            cursor.getString(cursor.getColumnIndex("uri")));
                    break;
            }
		}
	}

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        if (null != changeQuickRedirect) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, view, Integer.valueOf(position),
                    Long.valueOf(id)}, this, changeQuickRedirect, false,
                    "onItemLongClick(android.widget.AdapterView,android.view.View,int,long)",
                    new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Boolean.TYPE);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        // Everything the menu action needs is read from the cursor now, on the calling thread, and
        // copied into final locals and a Bundle, so the later background action never reads the
        // cursor again.
        final Cursor cursor = (Cursor) getAdapter().getItem(position);
		if (null == cursor) {
			SocialLogger.error("SocialSdk_PersonalBase", "朋友tab long click cursor失效 " + (null == cursor));
			// A null item is logged and still returns true, consuming the long press, so no menu
			// appears.
			return true;
		}

		// _id is the session key used for DAO calls, while itemId is the user, group or item id
		// sent in broadcasts and contact calls.
		final String sessionId = cursor.getString(cursor.getColumnIndex("_id"));
		final int sessionType = cursor.getInt(cursor.getColumnIndex("itemType"));
		// isPM only picks the delete entry's text; the actions themselves are chosen by
		// sessionType.
		final boolean isPM = (sessionType == 6);
		final String itemId = cursor.getString(cursor.getColumnIndex("itemId"));
		// isStranger, like notDisturb and top, is a short in which only 1 means true.
		final boolean stranger = (cursor.getShort(cursor.getColumnIndex("isStranger")) == 1) ? true : false;
		final String tittle = cursor.getString(cursor.getColumnIndex("displayName"));
        // groupCount steers most of the extra entries through the RecentSession predicates; 0 or
        // below limits them to the type -5 case.
        int groupCount = cursor.getInt(cursor.getColumnIndex("groupCount"));
        final String lastSenderId = cursor.getString(cursor.getColumnIndex("lastSenderId"));
		// Long-pressing a type 107 row that is the adapter's currently showing guide session
		// clears that guide session before the menu opens; any other row leaves it alone.
		if ((107 == sessionType) && (this.cursorAdapter != null) && this.cursorAdapter.isGuideSessionShowing()
				&& TextUtils.equals(sessionId, this.cursorAdapter.s_guideSessionId)) {
            // 长按正在展示的引导会话时，清除引导会话
            this.cursorAdapter.clearGuideSession();
		}
        // Holds the row values and, when found, actionSetUri. The menu callback captures it and
        // runLongClickAction reads it.
        final Bundle bundle = new Bundle();
		//生成menu item列表
		List<SingleChoiceContextMenu.MenuItem> menuList = new ArrayList<SingleChoiceContextMenu.MenuItem>();
		// item is a scratch reference. Each entry is a fresh MenuItem, and the menu shows entries
		// in the order of the add calls below.
		SingleChoiceContextMenu.MenuItem item = null;
		// Stranger rows get the blacklist entry (id 6) first.
		if (stranger) {
			item = new SingleChoiceContextMenu.MenuItem();
			item.mItemId = 6;
			item.mItemText = this.activity.getString(R.string.list_menu_add_blacklist);
			menuList.add(item);
		}

		// When allowed, a row with unread 0 offers mark-unread (id 2) and any other count offers
		// mark-read (id 1), never both.
		if (RecentSession.canMarkRead(sessionType, groupCount)) {
			if (cursor.getInt(cursor.getColumnIndex("unread")) == 0) {
				item = new SingleChoiceContextMenu.MenuItem();
				item.mItemId = 2;
				item.mItemText = this.activity.getString(R.string.list_menu_unread);
				menuList.add(item);
			} else {
				item = new SingleChoiceContextMenu.MenuItem();
				item.mItemId = 1;
				item.mItemText = this.activity.getString(R.string.list_menu_read);
				menuList.add(item);
			}
		}

		// The top column chooses between untop (id 4) and top (id 3).
		if (RecentSession.canMakeTop(sessionType, groupCount)) {
			boolean top = (cursor.getShort(cursor.getColumnIndex("top")) == 1);
			if (top) {
				item = new SingleChoiceContextMenu.MenuItem();
				item.mItemId = 4;
				item.mItemText = this.activity.getString(R.string.list_menu_untop);
				menuList.add(item);
			} else {
				item = new SingleChoiceContextMenu.MenuItem();
				item.mItemId = 3;
				item.mItemText = this.activity.getString(R.string.list_menu_top);
				menuList.add(item);
			}
		}

		// Rows with groupCount 0 or below get sweep (id 8) and unsubscribe (id 7) only when the
		// type is -5, and nothing extra otherwise.
		if (groupCount <= 0) {
            if (-5 == sessionType) {
                item = new SingleChoiceContextMenu.MenuItem();
                item.mItemId = 8;
                item.mItemText = this.activity.getString(R.string.list_menu_sweep);
            	menuList.add(item);

                item = new SingleChoiceContextMenu.MenuItem();
                item.mItemId = 7;
                item.mItemText = this.activity.getString(R.string.list_menu_unsubscribe);
            	menuList.add(item);
            }
		}  else {
			// isLAHao is true for any type outside the listed set, and only those rows get the
			// groupCount-based extras below.
			boolean isLAHao = false;
			switch (sessionType) {
                case -2:
                case -1:
                case 1:
                case 2:
                case 3:
                case 6:
                case 7:
                case 30:
                case 104:
                    isLAHao = false;
                    break;
                default:
                    isLAHao = true;
                    break;
            }
			if (isLAHao) {
				// This MenuItem is added only if canMakeSweep passes; otherwise it is dropped, and
				// the next entry builds its own.
				item = new SingleChoiceContextMenu.MenuItem();
				if (RecentSession.canMakeSweep(groupCount)) {
					item.mItemId = 8;
					item.mItemText = this.activity.getString(R.string.list_menu_sweep);
					menuList.add(item);
				}

				if (RecentSession.canMakeUnfollow(groupCount)) {
					item = new SingleChoiceContextMenu.MenuItem();
					item.mItemId = 7;
					item.mItemText = this.activity.getString(R.string.list_menu_unsubscribe);
					menuList.add(item);
				}

				if (RecentSession.canMakeNoRecv(groupCount)) {
                    item = new SingleChoiceContextMenu.MenuItem();
                    item.mItemId = 9;
                    item.mItemText = this.activity.getString(R.string.list_menu_no_recv);
                    menuList.add(item);
                }

                // The uri entry appears only if lastBizType parses as JSON with a non-empty
                // actionSetUri. When both predicates pass, the no-disturb form (id 10) wins over
                // the notify form (id 11).
                if (RecentSession.canMakeNoDisturbWithUri(groupCount) || RecentSession.canMakeRemindWithUri(groupCount)) {
                    String bizType = cursor.getString(cursor.getColumnIndex("lastBizType"));
                    if (!TextUtils.isEmpty(bizType)) {
                        try {
                            JSONObject jsonObject = JSONObject.parseObject(bizType);
                            String uri = jsonObject.getString("actionSetUri");
                            if (!TextUtils.isEmpty(uri)) {
                                item = new SingleChoiceContextMenu.MenuItem();
                                item.mItemId = RecentSession.canMakeNoDisturbWithUri(groupCount) ? 10 : 11;
                                item.mItemText = RecentSession.canMakeNoDisturbWithUri(groupCount) ? this.activity.getString(R.string.list_menu_no_distub)
                                        : this.activity.getString(R.string.list_menu_notify);
                                menuList.add(item);
                                // The uri travels in the bundle so cases 10 and 11 of
                                // runLongClickAction can open it.
                                bundle.putString("actionSetUri", uri);
                            }
                        } catch (Exception e) {
                            // A parse failure is logged, and the menu is still built, without the
                            // uri entry.
                            SocialLogger.error("SocialSdk_PersonalBase", e);
                        }
                    }
                }

				// Plain no-disturb (id 12) and remind (id 13) are checked on their own and can
				// appear alongside the uri entry.
				if (RecentSession.canMakeNoDisturb(groupCount)) {
					item = new SingleChoiceContextMenu.MenuItem();
					item.mItemId = 12;
					item.mItemText = this.activity.getString(R.string.list_menu_no_distub);
					menuList.add(item);
				}

                if (RecentSession.canMakeRemind(groupCount)) {
                    item = new SingleChoiceContextMenu.MenuItem();
                    item.mItemId = 13;
                    item.mItemText = this.activity.getString(R.string.list_menu_notify);
                    menuList.add(item);
                }
			}
		}

		// Delete (id 5) is always added and always last; type 6 rows use the private-message
		// delete text.
		item = new SingleChoiceContextMenu.MenuItem();
		item.mItemId = 5;
		item.mItemText = isPM ? this.activity.getString(R.string.list_menu_delete_private_msg) :this.activity.getString(R.string.list_menu_delete);
		menuList.add(item);

		// One menu instance per long press, built on the host activity and titled with the row's
		// displayName.
		final SingleChoiceContextMenu blackListMenu = new SingleChoiceContextMenu(this.activity);

        // These puts run before showDialog, so the bundle is complete before any choice can reach
        // it.
        bundle.putString("sessionId", sessionId);
        bundle.putInt("itemType", sessionType);
        bundle.putString("itemId", itemId);
        bundle.putString("displayName", tittle);
        bundle.putString("lastSenderId", lastSenderId);
		// The listener receives the chosen mItemId, which runLongClickAction switches on.
		blackListMenu.showDialog(tittle, menuList, new SingleChoiceContextMenu.ItemChoiceSelectListener() {

            @Override
            public void onItemClick(final int menuId) {
                if (null != changeQuickRedirect) {
                    PatchProxyResult innerProxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(menuId)},
                            this, changeQuickRedirect, false, "onItemClick(int)",
                            new Class[]{int.class}, Void.TYPE);
                    if (innerProxyResult.isSupported) {
                        return;
                    }
                }
                // The choice is logged on the calling thread before the action is queued.
                spmForLongClick(menuId, sessionType, stranger);

                // runLongClickAction runs on BackgroundExecutor; its delete branch also builds its
                // confirmation dialog from that thread.
                BackgroundExecutor.execute(new Runnable() {

                    @Override
                    public void run() {
                        if (null != changeQuickRedirect) {
                            PatchProxyResult innerProxyResult = PatchProxy.proxy(new Object[0], this,
                                    changeQuickRedirect, false, "run()", new Class[0], Void.TYPE);
                            if (innerProxyResult.isSupported) {
                                return;
                            }
                        }
                        runLongClickAction(menuId, bundle);
                    }
                });
            }
        });
        // Returning true consumes the long press, so onItemClick does not fire for it.
        return true;
    }

    /**
     * 执行长按菜单项对应的操作
     */
    private void runLongClickAction(int menuId, Bundle bundle) {
        if(null != changeQuickRedirect) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(menuId), bundle}, this,
                    changeQuickRedirect, false, "runLongClickAction(int,android.os.Bundle)",
                    new Class[]{int.class, Bundle.class}, Void.TYPE);
            if(proxyResult.isSupported) {
                return;
            }
        }
        // All values come from the bundle built in onItemLongClick; actionSetUri is null unless
        // the uri entry was built.
        String sessionId = bundle.getString("sessionId");
        int sessionType = bundle.getInt("itemType");
        String itemId = bundle.getString("itemId");
        String tittle = bundle.getString("displayName");
        String lastSenderId = bundle.getString("lastSenderId");
        String uri = bundle.getString("actionSetUri");

        // One RecentSessionDaoOp handles the direct row changes, and confirmed deletes receive it
        // as a parameter.
        RecentSessionDaoOp dao = UserIndependentCache.getCacheObj(RecentSessionDaoOp.class);
        SocialLogger.info("SocialSdk_PersonalBase", "menuid:" + menuId);
        switch (menuId) {
            // Mark-read and mark-unread act on _id. Rows of a non-internal type also broadcast the
            // change with the mapped item type, itemId and title.
            case 1:
                dao.markSessionRead(sessionId);
                if (!RecentSession.isInternalType(sessionType)) {
                    WidgetHelperUtil.sendRecentExternalChangeBroadcast(RecentSession.getItemType(sessionType), itemId, "recentmarkread", tittle);
                }
                break;
            case 2:
                dao.markSessionUnread(sessionId);
                if (!RecentSession.isInternalType(sessionType)) {
                    WidgetHelperUtil.sendRecentExternalChangeBroadcast(RecentSession.getItemType(sessionType), itemId, "recentmarkunread", tittle);
                }
                break;
            // Internal types set the top flag through the contact service, whose non-null reply is
            // shown as a short toast when the host is a BaseFragmentActivity. Other types flag the
            // row through the DAO and broadcast recentmarktop.
            case 3:
                if (RecentSession.isInternalType(sessionType)) {
                    String resultMessage = this.contactService.markFriendOrGroupTop(sessionType, itemId, true);
                    if (resultMessage != null && (this.activity instanceof BaseFragmentActivity)) {
                        ((BaseFragmentActivity) this.activity).toast(resultMessage, Toast.LENGTH_SHORT);
                    }
                } else {
                    dao.operateRecentSession(sessionId, RecentSession.getItemType(sessionType), itemId, "top", true, false);
                    WidgetHelperUtil.sendRecentExternalChangeBroadcast(RecentSession.getItemType(sessionType), itemId, "recentmarktop", tittle);
                }
                break;
            case 4:
                if (RecentSession.isInternalType(sessionType)) {
                    String message = this.contactService.markFriendOrGroupTop(sessionType, itemId, false);
                    if (message != null && (this.activity instanceof BaseFragmentActivity)) {
                        ((BaseFragmentActivity) this.activity).toast(message, Toast.LENGTH_SHORT);
                    }
                } else {
                    dao.operateRecentSession(sessionId, RecentSession.getItemType(sessionType), itemId, "top", false, true);
                    WidgetHelperUtil.sendRecentExternalChangeBroadcast(RecentSession.getItemType(sessionType), itemId, "recentmarkuntop", tittle);
                }
                break;
            // For types -1, 3, 6, 104, 1 and 2, delete shows a confirmation with a type-specific
            // message, and the cleanup runs only on confirm; the cancel button gets no listener.
            case 5:
                // A new dialog helper is made for each delete, tied to the host activity.
                final SocialDialogHelper dialogHelper = new SocialDialogHelper(activity);
                if (-1 == sessionType) {
                    dialogHelper.alert(null, activity.getString(R.string.delete_session_stranger_box),
                            activity.getString(R.string.delete_confirm), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if(null != changeQuickRedirect) {
                                        PatchProxyResult innerProxyResult = PatchProxy.proxy(new Object[]{dialog,
                                                Integer.valueOf(which)}, this, changeQuickRedirect, false,
                                                "onClick(android.content.DialogInterface,int)",
                                                new Class[]{DialogInterface.class, int.class}, Void.TYPE);
                                        if(innerProxyResult.isSupported) {
                                            return;
                                        }
                                    }

                                    // Confirming moves the cleanup onto the urgent executor, so
                                    // message deletion does not run in the dialog callback.
                                    getUrgentExecutor().execute(new Runnable() {

                                        @Override
                                        public void run() {
                                            if(null != changeQuickRedirect) {
                                                PatchProxyResult innerProxyResult = PatchProxy.proxy(new Object[0],
                                                        this,changeQuickRedirect, false, "run()",
                                                        new Class[0], Void.TYPE);
                                                if(innerProxyResult.isSupported) {
                                                    return;
                                                }
                                            }

                                            // Stranger box cleanup works from lastSenderId, not
                                            // from the box's own id.
                                            deleteStrangerBox(lastSenderId, dao);
                                        }
                                    });
                                }
                            }, activity.getString(R.string.delete_cancel), null, null, true, true);
                } else if (3 == sessionType) {
                    dialogHelper.alert(null, activity.getString(R.string.delete_session_discuss_box),
                            activity.getString(R.string.delete_confirm), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if(null != changeQuickRedirect) {
                                        PatchProxyResult innerProxyResult = PatchProxy.proxy(new Object[]{dialog,
                                                Integer.valueOf(which)}, this, changeQuickRedirect, false,
                                                "onClick(android.content.DialogInterface,int)",
                                                new Class[]{DialogInterface.class, int.class}, Void.TYPE);
                                        if(innerProxyResult.isSupported) {
                                            return;
                                        }
                                    }

                                    getUrgentExecutor().execute(new Runnable() {

                                        @Override
                                        public void run() {
                                            if(null != changeQuickRedirect) {
                                                PatchProxyResult innerProxyResult = PatchProxy.proxy(new Object[0],
                                                        this,changeQuickRedirect, false, "run()",
                                                        new Class[0], Void.TYPE);
                                                if(innerProxyResult.isSupported) {
                                                    return;
                                                }
                                            }

                                            // Discussion box cleanup works from the box's _id.
                                            deleteDiscussBox(sessionId, dao);
                                        }
                                    });
                                }
                            }, activity.getString(R.string.delete_cancel), null, null, true, true);
                } else if (6 == sessionType) {
                    dialogHelper.alert(null, activity.getString(R.string.delete_session_private_box),
                            activity.getString(R.string.delete_confirm), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if(null != changeQuickRedirect) {
                                        PatchProxyResult innerProxyResult = PatchProxy.proxy(new Object[]{dialog,
                                                Integer.valueOf(which)}, this, changeQuickRedirect, false,
                                                "onClick(android.content.DialogInterface,int)",
                                                new Class[]{DialogInterface.class, int.class}, Void.TYPE);
                                        if(innerProxyResult.isSupported) {
                                            return;
                                        }
                                    }

                                    getUrgentExecutor().execute(new Runnable() {

                                        @Override
                                        public void run() {
                                            if(null != changeQuickRedirect) {
                                                PatchProxyResult innerProxyResult = PatchProxy.proxy(new Object[0],
                                                        this,changeQuickRedirect, false, "run()",
                                                        new Class[0], Void.TYPE);
                                                if(innerProxyResult.isSupported) {
                                                    return;
                                                }
                                            }

                                            // Private box cleanup needs both the sender list and
                                            // the box's _id.
                                            deletePrivateBox(lastSenderId, sessionId, dao);
                                        }
                                    });
                                }
                            }, activity.getString(R.string.delete_cancel), null, null, true, true);
                } else if (104 == sessionType){
                    dialogHelper.alert(null, activity.getString(R.string.delete_session_ta_box),
                            activity.getString(R.string.delete_confirm), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if(null != changeQuickRedirect) {
                                        PatchProxyResult innerProxyResult = PatchProxy.proxy(new Object[]{dialog,
                                                Integer.valueOf(which)}, this, changeQuickRedirect, false,
                                                "onClick(android.content.DialogInterface,int)",
                                                new Class[]{DialogInterface.class, int.class}, Void.TYPE);
                                        if(innerProxyResult.isSupported) {
                                            return;
                                        }
                                    }

                                    getUrgentExecutor().execute(new Runnable() {

                                        @Override
                                        public void run() {
                                            if(null != changeQuickRedirect) {
                                                PatchProxyResult innerProxyResult = PatchProxy.proxy(new Object[0],
                                                        this,changeQuickRedirect, false, "run()",
                                                        new Class[0], Void.TYPE);
                                                if(innerProxyResult.isSupported) {
                                                    return;
                                                }
                                            }

                                            // TA box cleanup needs only the box's _id.
                                            deleteTaBox(sessionId, dao);
                                        }
                                    });
                                }
                            }, activity.getString(R.string.delete_cancel), null, null, true, true);
                } else if (1 == sessionType) {
                    dialogHelper.alert(null, activity.getString(R.string.delete_session_chat),
                            activity.getString(R.string.delete_confirm), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if(null != changeQuickRedirect) {
                                        PatchProxyResult innerProxyResult = PatchProxy.proxy(new Object[]{dialog,
                                                Integer.valueOf(which)}, this, changeQuickRedirect, false,
                                                "onClick(android.content.DialogInterface,int)",
                                                new Class[]{DialogInterface.class, int.class}, Void.TYPE);
                                        if(innerProxyResult.isSupported) {
                                            return;
                                        }
                                    }

                                    getUrgentExecutor().execute(new Runnable() {

                                        @Override
                                        public void run() {
                                            if(null != changeQuickRedirect) {
                                                PatchProxyResult innerProxyResult = PatchProxy.proxy(new Object[0],
                                                        this,changeQuickRedirect, false, "run()",
                                                        new Class[0], Void.TYPE);
                                                if(innerProxyResult.isSupported) {
                                                    return;
                                                }
                                            }

                                            // Personal chat cleanup uses itemId as the user id and
                                            // _id as the session key.
                                            deletePersonalChat(itemId, sessionId, dao);
                                        }
                                    });
                                }
                            }, activity.getString(R.string.delete_cancel), null, null, true, true);
                } else if (2 == sessionType) {
                    dialogHelper.alert(null, activity.getString(R.string.delete_session_group),
                            activity.getString(R.string.delete_confirm), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if(null != changeQuickRedirect) {
                                        PatchProxyResult innerProxyResult = PatchProxy.proxy(new Object[]{dialog,
                                                Integer.valueOf(which)}, this, changeQuickRedirect, false,
                                                "onClick(android.content.DialogInterface,int)",
                                                new Class[]{DialogInterface.class, int.class}, Void.TYPE);
                                        if(innerProxyResult.isSupported) {
                                            return;
                                        }
                                    }

                                    getUrgentExecutor().execute(new Runnable() {

                                        @Override
                                        public void run() {
                                            if(null != changeQuickRedirect) {
                                                PatchProxyResult innerProxyResult = PatchProxy.proxy(new Object[0],
                                                        this,changeQuickRedirect, false, "run()",
                                                        new Class[0], Void.TYPE);
                                                if(innerProxyResult.isSupported) {
                                                    return;
                                                }
                                            }

                                            // Group chat cleanup uses itemId as the group id and
                                            // _id as the session key.
                                            deleteGroupChat(itemId, sessionId, dao);
                                        }
                                    });
                                }
                            }, activity.getString(R.string.delete_cancel), null, null, true, true);
                } else if (-2 == sessionType){
                    // Type -2 is deleted at once, with no confirmation and no broadcast.
                    dao.deleteRecentSession(sessionId);
                } else {
                    // Every other type is deleted at once, without confirmation, and the deletion
                    // is broadcast as recentdelete.
                    dao.deleteRecentSession(sessionId);
                    WidgetHelperUtil.sendRecentExternalChangeBroadcast(RecentSession.getItemType(sessionType), itemId, "recentdelete", tittle);
                }
                break;
            case 6:
                // The blacklist is set through FriendsInfoUtil, with itemId as the user and the
                // host activity as context.
                FriendsInfoUtil.setOrCancelBlacklist(activity, itemId, false, true, null);
                break;
            // Unsubscribe (id 7), sweep (id 8) and no-receive (id 9) only broadcast
            // recentUnfollow, recentCancelVip and recentNoRecv; this view changes no stored data
            // for them.
            case 7:
                WidgetHelperUtil.sendRecentExternalChangeBroadcast(RecentSession.getItemType(sessionType),
                        itemId, "recentUnfollow", tittle);
                break;
            case 8:
                WidgetHelperUtil.sendRecentExternalChangeBroadcast(RecentSession.getItemType(sessionType),
                        itemId, "recentCancelVip", tittle);
                break;
            case 9:
                WidgetHelperUtil.sendRecentExternalChangeBroadcast(RecentSession.getItemType(sessionType),
                        itemId, "recentNoRecv", tittle);
                break;
            // Both uri entries open the stored actionSetUri through SchemeService with
            // skipAuth=true appended as is. Example: a uri ending in ?a=1 becomes
            // ?a=1&skipAuth=true before Uri.parse.
            case 10:
            case 11:
                SchemeService schemeService = (SchemeService) AlipayApplication.getInstance()
                        .getMicroApplicationContext().findServiceByInterface(SchemeService.class.getName());
                String resultUri = uri + "&skipAuth=true";
                schemeService.process(Uri.parse(resultUri));
                SocialLogger.info("wd", "longclick: nodisturb:" + menuId + " id : " + sessionType
                        + "_" + itemId + " uri = " + resultUri);
                break;
            // Plain no-disturb and remind only broadcast, as recentNoDisturb and recentNotify.
            case 12:
                WidgetHelperUtil.sendRecentExternalChangeBroadcast(RecentSession.getItemType(sessionType),
                        itemId, "recentNoDisturb", tittle);
                break;
            case 13:
                WidgetHelperUtil.sendRecentExternalChangeBroadcast(RecentSession.getItemType(sessionType),
                        itemId, "recentNotify", tittle);
                break;
            default:
                break;
        }
    }

	/**
	 * Logs the chosen long-press entry as an SPM click with two params: functionname, which is the
	 * menu id mapped to a function number, and usertype, taken from
	 * RecentSession.sessionTypeToLogType.
	 */
	private void spmForLongClick(int menuId, int sessionType, boolean isStranger) {
        if (null != changeQuickRedirect) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(menuId),
                    Integer.valueOf(sessionType), Byte.valueOf(isStranger ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, false, "spmForLongClick(int,int,boolean)",
                    new Class[]{int.class, int.class, boolean.class}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }

        Map<String, String> params = new HashMap<>();
        // 菜单id转换为埋点的功能编号
        int spmId = menuId;
		// Menu 1 logs 2, 2 logs 1, 3 logs 3, 4 logs 4, 5 logs 0, 6 logs 7, 7 logs 6 and 8 logs 5.
		// Ids 9 to 13 fall through and are logged unchanged, so 12 logs as 12.
		switch (menuId) {
            case 1:
                spmId = 2;
                break;
            case 2:
                spmId = 1;
                break;
            case 3:
                spmId = 3;
                break;
            case 4:
                spmId = 4;
                break;
            case 5:
                spmId = 0;
                break;
            case 6:
                spmId = 7;
                break;
            case 7:
                spmId = 6;
                break;
            case 8:
                spmId = 5;
                break;
            default:
                break;
        }

		params.put("functionname", String.valueOf(spmId));
		params.put("usertype", String.valueOf(RecentSession.sessionTypeToLogType(sessionType, isStranger)));
		// Every entry is reported under one fixed spm id, with only the params varying.
		SpmLogger.spmClick("a21.b375.c3271.d4684", null, null, null, params);
	}

    /**
     * 删除陌生人盒子：清空每个发送者的消息并删除对应会话
     */
    private void deleteStrangerBox(String senderIds, RecentSessionDaoOp dao) {
        if (null != changeQuickRedirect) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{senderIds, dao}, this,
                    changeQuickRedirect, false,
                    "deleteStrangerBox(java.lang.String,com.alipay.mobile.socialcommonsdk.bizdata.contact.data.RecentSessionDaoOp)",
                    new Class[]{String.class, RecentSessionDaoOp.class}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }

        // senderIds is a comma-separated list. Example: "u1,u2" deletes every stored message of u1
        // and u2, and collects the session ids composed from "1" with each user id.
        String[] userIds = senderIds.split(",");
        List<String> sessionIds = new ArrayList<>();
        for (String userId : userIds) {
            UserIndependentCache.getCacheObj(ChatMsgDaoOp.class, userId).deleteAllMsgs();
            sessionIds.add(BaseHelperUtil.composeId("1", userId));
        }
        // All collected session ids are removed in one call, after every message store has been
        // cleared.
        dao.deleteRecentSessions(sessionIds);
    }

    /**
     * 删除私信盒子
     */
    private void deletePrivateBox(String senderIds, String sessionId, RecentSessionDaoOp dao) {
        if (null != changeQuickRedirect) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{senderIds, sessionId, dao}, this,
                    changeQuickRedirect, false,
                    "deletePrivateBox(java.lang.String,java.lang.String,com.alipay.mobile.socialcommonsdk.bizdata.contact.data.RecentSessionDaoOp)",
                    new Class[]{String.class, String.class, RecentSessionDaoOp.class}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }

        // Clears each sender's private message store, then the box row, then every discussion
        // recent session of kind 7.
        String[] userIds = senderIds.split(",");
        for (String userId : userIds) {
            UserIndependentCache.getCacheObj(PrivateMessagesDaoOp.class, userId).deleteAllMsgs();
        }
        dao.deleteRecentSession(sessionId);
        UserIndependentCache.getCacheObj(DiscussionRecentSessionDaoOp.class).deleteAllRecentSession(7);
    }

    /**
     * 删除讨论盒子
     */
    private void deleteDiscussBox(String sessionId, RecentSessionDaoOp dao) {
        if (null != changeQuickRedirect) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{sessionId, dao}, this,
                    changeQuickRedirect, false,
                    "deleteDiscussBox(java.lang.String,com.alipay.mobile.socialcommonsdk.bizdata.contact.data.RecentSessionDaoOp)",
                    new Class[]{String.class, RecentSessionDaoOp.class}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }

        // Removes the box row, every discussion recent session of kind 30, and all discussion chat
        // messages through SocialSdkChatService.
        dao.deleteRecentSession(sessionId);
        UserIndependentCache.getCacheObj(DiscussionRecentSessionDaoOp.class).deleteAllRecentSession(30);
        ((SocialSdkChatService) this.application.getMicroApplicationContext()
                .findServiceByInterface(SocialSdkChatService.class.getName())).deleteAllDiscussionChatMsg();
    }

    /**
     * 删除单聊会话，同时取消置顶
     */
    private void deletePersonalChat(String userId, String sessionId, RecentSessionDaoOp dao) {
        if (null != changeQuickRedirect) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{userId, sessionId, dao}, this,
                    changeQuickRedirect, false,
                    "deletePersonalChat(java.lang.String,java.lang.String,com.alipay.mobile.socialcommonsdk.bizdata.contact.data.RecentSessionDaoOp)",
                    new Class[]{String.class, String.class, RecentSessionDaoOp.class}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }

        // Order: the user's messages first, then the top flag is cleared with type 1, then the
        // session row.
        UserIndependentCache.getCacheObj(ChatMsgDaoOp.class, userId).deleteAllMsgs();
        this.contactService.markFriendOrGroupTop(1, userId, false);
        dao.deleteRecentSession(sessionId);
    }

    /**
     * 删除TA盒子
     */
    private void deleteTaBox(String sessionId, RecentSessionDaoOp dao) {
        if (null != changeQuickRedirect) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{sessionId, dao}, this,
                    changeQuickRedirect, false,
                    "deleteTaBox(java.lang.String,com.alipay.mobile.socialcommonsdk.bizdata.contact.data.RecentSessionDaoOp)",
                    new Class[]{String.class, RecentSessionDaoOp.class}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }

        // Drops the preference stored under TA_reconmment_data plus the current user id, then all
        // discussion and private chat messages, then the box row, and finally the discussion
        // recent sessions of kinds 7 and 30.
        SocialPreferenceManager.remove(1, "TA_reconmment_data" + BaseHelperUtil.obtainUserId());
        SocialSdkChatService chatService = (SocialSdkChatService) this.application.getMicroApplicationContext()
                .findServiceByInterface(SocialSdkChatService.class.getName());
        chatService.deleteAllDiscussionChatMsg();
        chatService.deleteAllPrivateChatMsg();
        dao.deleteRecentSession(sessionId);
        DiscussionRecentSessionDaoOp discussionDao = UserIndependentCache.getCacheObj(DiscussionRecentSessionDaoOp.class);
        discussionDao.deleteAllRecentSession(7);
        discussionDao.deleteAllRecentSession(30);
    }

    /**
     * 删除群聊会话，同时取消置顶
     */
    private void deleteGroupChat(String groupId, String sessionId, RecentSessionDaoOp dao) {
        if (null != changeQuickRedirect) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{groupId, sessionId, dao}, this,
                    changeQuickRedirect, false,
                    "deleteGroupChat(java.lang.String,java.lang.String,com.alipay.mobile.socialcommonsdk.bizdata.contact.data.RecentSessionDaoOp)",
                    new Class[]{String.class, String.class, RecentSessionDaoOp.class}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }

        // Same order as deletePersonalChat, using the group's message store and type 2 for the top
        // flag.
        UserIndependentCache.getCacheObj(GroupChatMsgDaoOp.class, groupId).deleteAllMsgs();
        this.contactService.markFriendOrGroupTop(2, groupId, false);
        dao.deleteRecentSession(sessionId);
    }

    /**
     * 滚动监听，仅处理onScrollStateChanged，用于流畅度统计
     */
    class SocialListViewScrollListener extends SmoothnessScrollListener {

        /**
         * Private, so only SocialRecentListView code can create it; as an inner class it reads the
         * outer smoothnessRequest and smoothnessTarget.
         */
        private SocialListViewScrollListener() {
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState, int deltaDistance) {
            if (null != changeQuickRedirect) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view, Integer.valueOf(scrollState),
                        Integer.valueOf(deltaDistance)}, this, changeQuickRedirect, false,
                        "onScrollStateChanged(android.widget.AbsListView,int,int)",
                        new Class[]{AbsListView.class, int.class, int.class}, Void.TYPE);
                if (proxyResult.isSupported) {
                    return;
                }
            }

            // Only the idle and touch-scroll states act, and all other states are ignored. Both
            // branches work only while a request exists, may work and is not done.
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    /* 列表静止时*/
                    if (smoothnessRequest != null && smoothnessRequest.mCanWork && !smoothnessRequest.mDone) {
                        /**滑动距离不足100时，本次统计作废*/
                        if (deltaDistance < 100) {
                            // A scroll shorter than 100 invalidates the request instead of scoring
                            // it. Example: deltaDistance 60 invalidates, while 250 stops the
                            // monitor and logs the score.
                            smoothnessRequest.invalidate();
                        } else {
                            // Stops measuring for the target, then logs the request's score as the
                            // smoothnessScore cost.
                            SmoothnessMonitor.getInstance().stop(smoothnessTarget);
                            // The trace id is looked up from the same target object the monitor
                            // used.
                            String traceId = FullLinkSdk.getDriverApi().getLinkIdByObject(smoothnessTarget);
                            FullLinkSdk.getApi().logCost("smoothnessScore", smoothnessRequest.getScore(), null, traceId);
                        }
                    }
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    /* 手指正触摸屏幕在滚动*/
                    if (smoothnessRequest != null && smoothnessRequest.mCanWork && !smoothnessRequest.mDone) {
                        // Measuring starts when the finger begins scrolling and stops at the next
                        // idle state that passes the checks above.
                        SmoothnessMonitor.getInstance().start(smoothnessTarget);
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * Scroll positions are not used; only state changes feed the measurement.
         */
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int deltaDistance) {
            //do nothing
        }
    }
}

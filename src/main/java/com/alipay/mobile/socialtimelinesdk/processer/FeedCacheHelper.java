/*
 * Keeps one in-memory snapshot of friend feed data for a limited time and keeps it in step with
 * change notifications while it lives. Saving a snapshot stamps its start time, schedules an
 * automatic release after the cache duration, and registers three content observers plus a
 * low-memory callback. Feed notifications insert, remove or replace cards in the cached list,
 * while account and praise notifications run on an IO executor to merge contact accounts into the
 * snapshot. Release undoes the registrations, cancels the timer and drops the snapshot. Reads
 * return null once the snapshot is missing or expired.
 */
package com.alipay.mobile.socialtimelinesdk.processer;

import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.config.SocialConfigManager;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.notification.DataContentObserver;
import com.alipay.mobile.personalbase.service.DataSetNotificationService;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.socialcardwidget.base.model.FriendFeedsData;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.NotifyContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 缓存帮助类
 */
public class FeedCacheHelper {

	/**
	 * Created lazily by getHandler and bound to the looper of the thread that first saves a
	 * snapshot; release only cancels the timer if it exists.
	 */
	private Handler handler;
	/**
	 * Default lifetime in milliseconds, 10 * 60 * 1000 = 600000 (ten minutes). It serves as both
	 * the validity window and the auto-release delay, and applyCacheDuration can replace it.
	 */
	private long cacheDuration = 10 * 60 * 1000l;
	/**
	 * The single cached snapshot; null means nothing is cached, and every update path checks for
	 * that first.
	 */
	private FriendFeedsData feedsData;
	/**
	 * Looked up on the first save; while it is null, release has no observers to unregister.
	 */
	private DataSetNotificationService dataSetNotificationService;
	/**
	 * Acquired on the first account or praise notification and then shared by both observers.
	 */
	private ThreadPoolExecutor executor;
	/**
	 * 是否已经注册数据变化
	 */
	private AtomicBoolean isRegister = new AtomicBoolean(false);

	public FeedCacheHelper() {
		// Reads the configured duration before any snapshot is saved, so the first auto-release
		// uses it.
		initConfig();
	}

	private Handler getHandler() {
		if (handler == null) {
			// A Handler built without a looper argument uses the current thread's looper and fails
			// on a thread that has none.
			handler = new Handler();
		}
		return handler;
	}

	/**
	 * 监听feeds数据库变化
	 */
	protected DataContentObserver feedObserver = new DataContentObserver() {
		@Override
		public final void onChanged(Uri uri, boolean selfChange, Object obj) {
			// The change kind sits in path segment 3, so URIs with fewer than four segments are
			// ignored. "1" inserts, "2" removes (only when segment 1 is non-empty), "3" updates,
			// and other values do nothing.
			List<String> pathSegmentList;
			if (null != (pathSegmentList = uri.getPathSegments()) && pathSegmentList.size() >= 4) {
				String type = pathSegmentList.get(3);
				if (TextUtils.equals("1", type)) {
					handleCacheChange(1, obj);
				} else if (TextUtils.equals("2", type) && !TextUtils.isEmpty(pathSegmentList.get(1))) {
					handleCacheChange(2, obj);

				} else if (TextUtils.equals("3", type)) {
					handleCacheChange(3, obj);
				}
			}
		}
	};

	private final DataContentObserver accountObserver = new DataContentObserver() {
		@Override
		public final void onChanged(Uri uri, boolean selfChange, final Object obj) {
			// The account refresh is moved off the notifying thread onto the IO executor.
			if (null == executor) {
				executor = ((TaskScheduleService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName()))
						.acquireExecutor(TaskScheduleService.ScheduleType.IO);
			}
			executor.execute(new Runnable() {
				@Override
				public void run() {
					refreshUserAccounts(obj);
				}
			});
		}
	};

	/**
	 * 赞的用户数据刷新
	 */
	protected DataContentObserver praiseObserver = new DataContentObserver() {
		@Override
		public final void onChanged(Uri uri, boolean selfChange, final Object obj) {
			if (null == executor) {
				executor = ((TaskScheduleService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName()))
						.acquireExecutor(TaskScheduleService.ScheduleType.IO);
			}
			executor.execute(new Runnable() {
				@Override
				public void run() {
					refreshUserAccounts(obj);
				}
			});
		}
	};

	/**
	 * The payload becomes a card list: a single BaseCard is wrapped, and a non-empty list is cast
	 * whole once its first element is a BaseCard. Anything else leaves cardList null, which every
	 * branch treats as nothing to do. Throwables are logged, not rethrown.
	 */
	private synchronized void handleCacheChange(int type, Object obj) {
		List<BaseCard> cardList = null;
		SocialLogger.info("tm_FeedCacheHelper", " cache friend feed change type = " + type);
		try {
			if (null == obj) {
				SocialLogger.info("tm_FeedCacheHelper", "通知的内容为空");
			} else {
				if (obj instanceof BaseCard) {//单个card的时候
					cardList = new ArrayList<BaseCard>(1);
					cardList.add((BaseCard) obj);
				} else if (obj instanceof List<?> && !((List<?>) obj).isEmpty() && (((List<?>) obj).get(0) instanceof BaseCard)) {
					cardList = (List<BaseCard>) obj;
				} else {
					SocialLogger.error("tm_FeedCacheHelper", "通知的类型错误");
				}
			}
			switch (type) {
				case 1:
					insertTopCards(cardList);
					break;
				case 2:
					if (null != cardList && feedsData != null && feedsData.baseCardList != null) {
						// removeAll matches cached cards by BaseCard equality, not identity.
						feedsData.baseCardList.removeAll(cardList);
					} else {
						SocialLogger.info("tm_FeedCacheHelper", " 无cache或者无更新数据，不需要删除");
					}
					break;
				case 3:
					updateCards(cardList);
					break;

				default:
					break;
			}

		} catch (Throwable e) {
			SocialLogger.error("tm_FeedCacheHelper", e);
		}
	}

	/**
	 * onContentChanged 回调方法
	 */
	private synchronized void refreshUserAccounts(Object obj) {
		// Does nothing without a snapshot. A Map payload is merged as is. A NotifyContainer
		// payload only triggers a query for changed ids that the snapshot already knows, plus the
		// user's own id.
		if (null != feedsData) {
			SocialLogger.info("tm_FeedCacheHelper", "refreshUserAccount begin");
			try {
				if (null == feedsData.accountMap) {
					feedsData.accountMap = new HashMap<String, ContactAccount>();
				}
				if (null == feedsData.allAccountSet) {
					feedsData.allAccountSet = new HashSet<String>();
				}
				if (obj instanceof Map<?, ?>) {
					feedsData.accountMap.putAll((Map<? extends String, ? extends ContactAccount>) obj);
					feedsData.allAccountSet.addAll(((Map<? extends String, ?>) obj).keySet());
				} else if (obj instanceof NotifyContainer) {
					//查询在cache里面的
					SocialSdkContactService mContactService = (SocialSdkContactService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialSdkContactService.class.getName());
					if (null != mContactService) {
						HashSet<String> allUserIdCopy;
						if (feedsData.allAccountSet.isEmpty()) {
							allUserIdCopy = new HashSet<String>();
						} else {
							// The known ids are copied so that adding the user's own id below
							// leaves allAccountSet unchanged.
							allUserIdCopy = new HashSet<String>(feedsData.allAccountSet.size());
							allUserIdCopy.addAll(feedsData.allAccountSet);
						}
						SocialLogger.info("tm_FeedCacheHelper", "mAllUserIds size " + feedsData.allAccountSet.size());
						NotifyContainer userIdContainer = (NotifyContainer) obj;
						HashSet<String> changeIds = userIdContainer.getUserIds();
						allUserIdCopy.add(BaseHelperUtil.obtainUserId());//自己的id
						//在这里求交集，
						changeIds.retainAll(allUserIdCopy);
						if (changeIds.isEmpty()) {
							SocialLogger.error("tm_FeedCacheHelper", "refreshUserAccount 合并无交集");
							return;
						}
						HashMap<String, ContactAccount> accounts = mContactService.queryExistingAccounts(changeIds, true);
						// A null or empty query result leaves the account map as it was.
						if (null != accounts && !accounts.isEmpty()) {
							feedsData.accountMap.putAll(accounts);
						}
					}
				} else {
					SocialLogger.error("tm_FeedCacheHelper", "refreshUserAccount obj " + obj);
				}
			} catch (Exception e) {

				SocialLogger.error("tm_FeedCacheHelper", e);
			}

			SocialLogger.info("tm_FeedCacheHelper", "refreshUserAccount end");

		}
	}

	/**
	 * 清楚FeedCache的方法
	 */
	public void clearFriendFeedCache() {
		release(" 用户进入页面主动清除");
	}

	/**
	 * 获得FeeData
	 */
	public synchronized FriendFeedsData getCachedFriendFeedData() {
		// isCacheValid judges age against cacheDuration. An expired snapshot is dropped here, so
		// later calls also return null until the next save, while the observers stay registered
		// until release runs.
		if (null != feedsData && feedsData.isCacheValid(cacheDuration)) {
			SocialLogger.info("tm_FeedCacheHelper", " 返回缓存过feeddata");
		} else {
			SocialLogger.info("tm_FeedCacheHelper", " 未缓存过，或者已过期");
			feedsData = null;
		}
		return feedsData;
	}

	/**
	 * 获得配置
	 */
	public void initConfig() {


		// The value is in seconds. The empty default keeps the current duration.
		String configStr = SocialConfigManager.getInstance().getString("FEED_CACHE_VALID_DURATION", "");
		SocialLogger.info("tm_FeedCacheHelper", "初始化 configData " + configStr);
		applyCacheDuration(configStr);
	}

	/**
	 * 应用缓存时间
	 *
	 * @param duration 以秒为单位的配置值
	 */
	private synchronized void applyCacheDuration(String duration) {
		try {
			if (!TextUtils.isEmpty(duration)) {
				// Example: "300" gives 300000 ms. A non-numeric value throws inside the try, is
				// logged, and keeps the previous duration. A timer that is already pending keeps
				// its old delay.
				cacheDuration = Long.valueOf(duration) * 1000l;
			} else {
				SocialLogger.info("tm_FeedCacheHelper", "未配置缓存有效时间");
			}
		} catch (Exception e) {
			SocialLogger.error("tm_FeedCacheHelper", e);
		}

	}

	/**
	 * 释放cache信息
	 *
	 * @param extraInfo 释放原因，用于日志
	 */
	public synchronized void release(String extraInfo) {
		// Called on manual clear, on low memory and by the auto-release task. It unregisters all
		// three observers and the memory callback, cancels the pending timer and drops the
		// snapshot.
		try {
			SocialLogger.info("tm_FeedCacheHelper", " unRegisterInMessageCenter and release" + extraInfo);
			if (null != dataSetNotificationService) {
				dataSetNotificationService.unregisterContentObserver(feedObserver);
				dataSetNotificationService.unregisterContentObserver(accountObserver);
				dataSetNotificationService.unregisterContentObserver(praiseObserver);
			} else {
				SocialLogger.info("tm_FeedCacheHelper", "notification is null " + extraInfo);
			}
			// Clearing the flag lets the next save register the observers again.
			isRegister.set(false);
			AlipayApplication.getInstance().getApplicationContext().unregisterComponentCallbacks(componentCallbacks);
			if (null != handler) {
				handler.removeCallbacks(autoReleaseTask);
			}
			feedsData = null;
			SocialLogger.info("tm_FeedCacheHelper", "release");
		} catch (Throwable e) {
			SocialLogger.error("tm_FeedCacheHelper", e);
		}
	}

	/**
	 * 保持feeddata到缓存中
	 *
	 * @param feedsData 要缓存的数据
	 */
	public synchronized void saveFriendFeedData2Cache(FriendFeedsData feedsData) {
		if (null != feedsData) {
			try {
				// Stamps the start time that isCacheValid later measures age from.
				feedsData.setCacheBeginTime();
				this.feedsData = feedsData;

				SocialLogger.info("tm_FeedCacheHelper", " 缓存feedData 2 cache");
				if (null != this.feedsData.baseCardList) {
					for (BaseCard data : this.feedsData.baseCardList) {
						data.clearTemplateDataJsonObj();
					}
				}
				// Removing the task before posting restarts the timer, so each save extends the
				// lifetime to cacheDuration after the latest save instead of queuing several
				// releases.
				getHandler().removeCallbacks(autoReleaseTask);
				getHandler().postDelayed(autoReleaseTask, cacheDuration);
				if (null == dataSetNotificationService) {
					dataSetNotificationService = ((DataSetNotificationService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(DataSetNotificationService.class.getName()));
				}
				if (null == dataSetNotificationService) {
					SocialLogger.info("tm_FeedCacheHelper", " service is  null");
				} else {
					// The flag is set before registering, so repeated saves between releases
					// register only once.
					if (!isRegister.get()) {
						isRegister.set(true);
						SocialLogger.info("tm_FeedCacheHelper", " 注册 card 人变化通知，增加  lowmemory 回调");
						dataSetNotificationService.registerContentObserver(Uri.parse("content://socialcarddb/friend_feed"), true, feedObserver);
						dataSetNotificationService.registerContentObserver(Uri.parse("content://contactsdb/ali_account_135"), true, accountObserver);
						dataSetNotificationService.registerContentObserver(Uri.parse("content://contactsdb/ali_account_sync_praise"), true, praiseObserver);
						AlipayApplication.getInstance().getApplicationContext().registerComponentCallbacks(componentCallbacks);
					} else {
						SocialLogger.error("tm_FeedCacheHelper", " 已经注册过了，不需要注册了，出现了反注册不及时的情况");
					}
				}
			} catch (Throwable e) {
				SocialLogger.error("tm_FeedCacheHelper", e);
			}
		}
	}

	/**
	 * 插入更新动态
	 */
	private void insertTopCards(List<BaseCard> cardList) {
		// Any existing copies are removed first to avoid duplicates. The leading run of top cards
		// is counted, and the new cards go right after it. Example: [T1, T2, A, B] plus [C] gives
		// index 2 and [T1, T2, C, A, B]. A null card ends the count.
		if (null != cardList && feedsData != null && feedsData.baseCardList != null) {
			feedsData.baseCardList.removeAll(cardList);
			int index = 0;
			for (BaseCard baseCard : feedsData.baseCardList) {
				if (baseCard != null && baseCard.isTopCard()) {
					index++;
				} else {
					break;
				}
			}
			feedsData.baseCardList.addAll(index, cardList);
		} else {
			SocialLogger.info("tm_FeedCacheHelper", " 无cache或者无更新数据，不需要增加");
		}
	}

	/**
	 * 单纯给另外一个list替换
	 *
	 * @param allCard 被替换的列表
	 * @param card    新的card
	 */
	private static void replaceCard(List<BaseCard> allCard, BaseCard card) {
		// indexOf uses equality, so the new instance takes the old one's slot and the order is
		// kept. Cards not found are ignored rather than appended.
		int pos = allCard.indexOf(card);
		if (pos >= 0) {
			card.resetCacheData();
			allCard.remove(pos);
			allCard.add(pos, card);
		}
	}

	/**
	 * 更新modify dynamic
	 */
	private void updateCards(List<BaseCard> cardList) {
		if (null != cardList && null != feedsData && feedsData.baseCardList != null) {
			for (BaseCard baseCard : cardList) {
				// A member card is replaced inside the sub-card list of the first top-level card
				// with the same clientCardId. If no such parent exists, or its sub-card list is
				// empty, the update is dropped.
				if (baseCard.isMemberCard()) {
					BaseCard parentCard = null;//如果是会员card要从成员的card中去替换
					String clientCardId = baseCard.clientCardId;//需要修改的card的key
					for (BaseCard basecard : feedsData.baseCardList) {
						if (TextUtils.equals(basecard.clientCardId, clientCardId)) {
							parentCard = basecard;
							break;
						}
					}
					if (null != parentCard) {
						List<BaseCard> subCardList = parentCard.getSubCardList();
						if (null != subCardList && !subCardList.isEmpty()) {
							replaceCard(subCardList, baseCard);
						}
					}
				} else {
					replaceCard(feedsData.baseCardList, baseCard);
				}
			}
		} else {
			SocialLogger.info("tm_FeedCacheHelper", " 无cache或者无更新数据，不需要更新");
		}
	}

	/**
	 * Only low memory acts, releasing the whole cache; configuration changes are ignored.
	 */
	private ComponentCallbacks componentCallbacks = new ComponentCallbacks() {

		@Override
		public void onLowMemory() {
			SocialLogger.info("tm_FeedCacheHelper", "onLowMemory " );
			release("onLowMemory");
		}

		@Override
		public void onConfigurationChanged(Configuration newConfig) {

		}
	};

	/**
	 * Posted with a delay of cacheDuration after each save, and runs release on the handler's
	 * thread.
	 */
	private Runnable autoReleaseTask = new Runnable() {
		@Override
		public void run() {
			release(" auto remove");
		}
	};
}

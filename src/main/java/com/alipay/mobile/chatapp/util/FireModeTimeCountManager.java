/*
 * Runs the countdown for burn-after-reading chat messages and deletes each one when its time runs
 * out. startCountDown marks an item as started and notifies observers. It then hands the item to
 * startCountDownSync on an urgent executor, which queues it in pendingMessages and triggers an
 * immediate tick on the "timeCounter" thread. Each tick, handleMsg notifies observers, works out
 * every pending item's remaining seconds from getTime and its start time, and deletes expired
 * messages from storage and media caches. startCountDownSync, handleMsg and cancleCountDownSync
 * are synchronized on the instance, so their changes to pendingMessages never interleave.
 */
package com.alipay.mobile.chatapp.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaVideoService;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.chatapp.model.ChatMsgWrapperItem;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.personalbase.config.SocialConfigManager;
import com.alipay.mobile.personalbase.util.ThreadExecutorUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.data.ChatMsgDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.ContactDataRelationDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.RecentSessionDaoOp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FireModeTimeCountManager {
	/**
	 * Every method passes this field to PatchProxy.proxy; when the result reports isSupported, the
	 * method returns that result or skips its body instead of running the code below.
	 */
	public static ChangeQuickRedirect redirectTarget;
	private MultimediaVideoService multimediaVideoService;
	/**
	 * CopyOnWriteArrayList lets observers register or unregister while startCountDown or a tick is
	 * iterating over them, without a ConcurrentModificationException.
	 */
	private List<FireModeCountDownObserver> observers = new CopyOnWriteArrayList<>();
	/**
	 * Items being timed; it is only added to, removed from or cleared inside synchronized methods,
	 * and expired items stay in it until every entry is flagged needDelete.
	 */
	private List<ChatMsgWrapperItem> pendingMessages = new ArrayList<>();
	private MultimediaImageService multimediaImageService = (MultimediaImageService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(MultimediaImageService.class.getName());
	/**
	 * The looper of this thread runs handleMsg, so timing and deletion work stays off the caller's
	 * thread.
	 */
	private HandlerThread countThread = new HandlerThread("timeCounter");
	private Handler handler;

	/**
	 * Holder idiom: the instance, and with it the timer thread, is created on the first
	 * getInstance call, and class initialization makes that happen once.
	 */
	private static class SingletonHolder {
		private static final FireModeTimeCountManager instance = new FireModeTimeCountManager();
	}

	private FireModeTimeCountManager() {
		// The thread must be started before getLooper is called, otherwise there is no looper to
		// attach the handler to.
		countThread.start();
		handler = new Handler(countThread.getLooper()) {
		    public static ChangeQuickRedirect redirectTarget;

			@Override
			public void handleMessage(Message msg) {
				if (!PatchProxy.proxy(new Object[]{msg}, this, redirectTarget, false, "handleMessage(android.os.Message)", new Class[]{Message.class}, Void.TYPE).isSupported) {
				    try {
                        // Every message on this handler is treated as a tick whatever its what
                        // code; an exception is logged here instead of propagating out of the
                        // looper.
                        handleMsg();
                    } catch (Exception e) {
				        LoggerFactory.getTraceLogger().error("SocialSdk_chatapp_fire", e);
                    }
				}
			}
		};
	}

	public static final FireModeTimeCountManager getInstance() {
	    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, redirectTarget, true, "getInstance()", new Class[0], FireModeTimeCountManager.class);
	    if (!proxyResult.isSupported) {
	        return SingletonHolder.instance;
	    }
	    return (FireModeTimeCountManager) proxyResult.result;
	}

	public final void startCountDown(final ChatMsgWrapperItem item) {
        if (!PatchProxy.proxy(new Object[]{item}, this, redirectTarget, false, "startCountDown(com.alipay.mobile.chatapp.model.ChatMsgWrapperItem)", new Class[]{ChatMsgWrapperItem.class}, Void.TYPE).isSupported) {
            // A second start request for an item already being timed is ignored, so its startTime
            // is not reset.
            if (pendingMessages.contains(item)) {
                LoggerFactory.getTraceLogger().debug("SocialSdk_chatapp_fire", "计时队列已经包含该消息，不重复计时 id = " + item.record.clientMsgId);
            } else {
                LoggerFactory.getTraceLogger().debug("SocialSdk_chatapp_fire", "开始倒计时 id = " + item.record.clientMsgId);
                item.fireModeMsgState.startCount = true;
                // Remaining time is later measured from this wall-clock value, so it is set before
                // the item reaches the timer thread.
                item.fireModeMsgState.startTime = System.currentTimeMillis();
                // Observers are told synchronously on the caller's thread so they can show the
                // started state at once; queueing and database work happen on the executor.
                for (FireModeCountDownObserver observer : observers) {
                    if (observer != null) {
                        observer.onFireModeCountDownUpdate();
                    }
                }
                ThreadExecutorUtil.acquireUrgentExecutor().execute(new Runnable() {
                    public static ChangeQuickRedirect redirectTarget;

                    public void run() {
                        if (!PatchProxy.proxy(new Object[0], this, redirectTarget, false, "run()", new Class[0], Void.TYPE).isSupported) {
                            FireModeTimeCountManager.this.startCountDownSync(item);
                        }
                    }
                });
            }
        }
	}

	/**
	 * Adds the item at most once, then replaces any scheduled tick with an immediate one so the
	 * new item is counted right away; it also records the read time through the contact relation
	 * store when that store is available.
	 */
	private synchronized void startCountDownSync(ChatMsgWrapperItem item) {
        if (!PatchProxy.proxy(new Object[]{item}, this, redirectTarget, false, "startCountDownSync(com.alipay.mobile.chatapp.model.ChatMsgWrapperItem)", new Class[]{ChatMsgWrapperItem.class}, Void.TYPE).isSupported) {
            if (!pendingMessages.contains(item)) {
                pendingMessages.add(item);
            }
            // Clearing first keeps a single tick pending; without it each start would add another
            // self-rescheduling tick chain.
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessage(0);
            if (getmContactDataRelationDaoOp() != null) {
                getmContactDataRelationDaoOp().markReadForFireModeMsg(item.record.templateCode, item.record.clientMsgId, item.account.userId, System.currentTimeMillis());
            }
        }
	}

	private ContactDataRelationDaoOp getmContactDataRelationDaoOp() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, redirectTarget, false, "getmContactDataRelationDaoOp()", new Class[0], ContactDataRelationDaoOp.class);
        if (!proxyResult.isSupported) {
            return (ContactDataRelationDaoOp) UserIndependentCache.getCacheObj(ContactDataRelationDaoOp.class);
        }
        return (ContactDataRelationDaoOp) proxyResult.result;
	}

	/**
	 * Template codes treated as burn-after-reading; handleMsg uses this to confirm the stored row
	 * before deleting it.
	 */
	private boolean isFireModeMsg(String templateCode) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{templateCode}, this, redirectTarget, false, "isFireModeMsg(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        return "811".equals(templateCode) || "812".equals(templateCode) || "814".equals(templateCode)
                || "819".equals(templateCode) || "825".equals(templateCode) || "820".equals(templateCode);
	}

	/**
	 * One tick: notify observers, then for each pending item compute the seconds left. On expiry,
	 * delete the message, its fire-mode record and cached image or video, refresh the recent
	 * session and set needDelete. Finally, stop or schedule the next tick.
	 */
	private synchronized void handleMsg() {
        Iterator iterator;
        if (!PatchProxy.proxy(new Object[0], this, redirectTarget, false, "handleMsg()", new Class[0], Void.TYPE).isSupported) {
            iterator = observers.iterator();
            while (iterator.hasNext()) {
                ((FireModeCountDownObserver) iterator.next()).onFireModeCountDownUpdate();
            }
            long startHandleTime = System.currentTimeMillis();
            Iterator i = pendingMessages.iterator();
            while (i.hasNext()) {
                ChatMsgWrapperItem ite = (ChatMsgWrapperItem) i.next();
                // Elapsed time is truncated to whole seconds. With getTime 6 and startTime 4,500
                // ms ago, 4500 / 1000 = 4 and leftTime is 2; it reaches 0 once 6,000 ms have
                // passed.
                int leftTime = (int) (getTime(ite) - ((System.currentTimeMillis() - ite.fireModeMsgState.startTime) / 1000));
                LoggerFactory.getTraceLogger().debug("SocialSdk_chatapp_fire", "更新阅后即焚倒计时 id = " + ite.record.clientMsgId + " left time = " + leftTime);
                if (leftTime <= 0) {
                    ChatMsgDaoOp mChatMsgDaoOp = (ChatMsgDaoOp) UserIndependentCache.getCacheObj(ChatMsgDaoOp.class, ite.account.userId);
                    ChatMsgObj msgObj = mChatMsgDaoOp.queryMessage(ite.record.clientMsgId);
                    // The stored row is deleted only if it exists and still carries one of the
                    // fire-mode template codes.
                    if (msgObj != null && isFireModeMsg(msgObj.templateCode)) {
                        mChatMsgDaoOp.deleteMessagesById(ite.record.clientMsgId);
                    }
                    getmContactDataRelationDaoOp().deleteFireModeMsg(ite.record.clientMsgId, ite.account.userId);
                    ((RecentSessionDaoOp) UserIndependentCache.getCacheObj(RecentSessionDaoOp.class)).updateRecentForSendOrDelete(ite.account.userId, "1", null);
                    // Marks the item as expired for the stop check below and for any other code
                    // holding the same item object.
                    ite.fireModeMsgState.needDelete = true;
                    LoggerFactory.getTraceLogger().debug("SocialSdk_chatapp_fire", "删除阅后即焚消息 id = " + ite.record.clientMsgId);
                    // Media cleanup failures are logged and do not stop the loop over the
                    // remaining items.
                    try {
                        if ("814".equals(ite.record.templateCode)) {
                            multimediaImageService.deleteCache(ite.chatMsgTemplateData.mImageMediaInfo.getI());
                        } else if ("819".equals(ite.record.templateCode) || "820".equals(ite.record.templateCode) || "825".equals(ite.record.templateCode)) {
                            // The video service is looked up on the first expiring video message
                            // and then reused.
                            if (multimediaVideoService == null) {
                                multimediaVideoService = (MultimediaVideoService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(MultimediaVideoService.class.getName());
                            }
                            multimediaVideoService.burnFile(ite.chatMsgTemplateData.videoMediaInfo.getVideo());
                        }
                    } catch (Exception e) {
                        LoggerFactory.getTraceLogger().error("SocialSdk_chatapp_fire", e);
                    }
                }
            }
            // Ticks stop only when every pending item is expired. An empty list, for example after
            // cancleCountDownSync removed the last item, also counts as all deleted.
            boolean allDeleted = true;
            iterator = pendingMessages.iterator();
            while (iterator.hasNext()) {
                if (!((ChatMsgWrapperItem) iterator.next()).fireModeMsgState.needDelete) {
                    allDeleted = false;
                    break;
                }
            }
            long cost = System.currentTimeMillis() - startHandleTime;
            if (allDeleted) {
                LoggerFactory.getTraceLogger().error("SocialSdk_chatapp_fire", "停止计时");
                pendingMessages.clear();
            } else {
                LoggerFactory.getTraceLogger().debug("SocialSdk_chatapp_fire", "正在计时 未焚毁的消息 ： " + pendingMessages.size() + " 数据处理耗时 ： " + cost);
                // If this tick took 120 ms, the next one is posted 880 ms later.
                handler.removeCallbacksAndMessages(null);
                // next tick about one second after this one started
                handler.sendEmptyMessageDelayed(0, 1000L - cost);
            }
        }
	}

	public final void registerObserver(FireModeCountDownObserver observer) {
	    if (!PatchProxy.proxy(new Object[]{observer}, this, redirectTarget, false, "registerObserver(com.alipay.mobile.chatapp.util.FireModeTimeCountManager$FireModeCountDownObserver)", new Class[]{FireModeCountDownObserver.class}, Void.TYPE).isSupported) {
            observers.add(observer);
        }
	}

    public final void unRegisterObserver(FireModeCountDownObserver observer) {
        if (!PatchProxy.proxy(new Object[]{observer}, this, redirectTarget, false, "unRegisterObserver(com.alipay.mobile.chatapp.util.FireModeTimeCountManager$FireModeCountDownObserver)", new Class[]{FireModeCountDownObserver.class}, Void.TYPE).isSupported) {
            observers.remove(observer);
        }
    }

	/**
	 * Countdown length in seconds by template code. 811 depends on the text length, and 814 comes
	 * from the FIRE_MODE_IMG_TIME config, defaulting to 30. 812, 819, 820 and 825 get 6, and any
	 * other code gets 10.
	 */
	public static int getTime(ChatMsgWrapperItem item) {
	    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{item}, null, redirectTarget, true, "getTime(com.alipay.mobile.chatapp.model.ChatMsgWrapperItem)", new Class[]{ChatMsgWrapperItem.class}, Integer.TYPE);
	    if (!proxyResult.isSupported) {
	        String type = item.record.templateCode;
	        if ("811".equals(type)) {
	            return getFireModeTextMsgTime(item.chatMsgTemplateData.m);
	        }
	        if ("812".equals(type)) {
	            return 6;
	        }
	        if ("814".equals(type)) {
                return SocialConfigManager.getInstance().getInt("FIRE_MODE_IMG_TIME", 30);
            } else if ("819".equals(type)) {
                return 6;
            } else if ("820".equals(type)) {
                return 6;
            } else if ("825".equals(type)) {
                return 6;
            }
            return 10;
	    }
	    return ((Integer) proxyResult.result).intValue();
	}

	private static int getFireModeTextMsgTime(String text) {
	    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{text}, null, redirectTarget, true, "getFireModeTextMsgTime(java.lang.String)", new Class[]{String.class}, Integer.TYPE);
	    if (proxyResult.isSupported) {
	        return ((Integer) proxyResult.result).intValue();
	    }
	    // Empty text gives 0, so such a message expires on its first tick.
	    if (TextUtils.isEmpty(text)) {
	        return 0;
	    }
	    // 3 seconds per 5 characters, kept between 10 and 600 seconds
	    int time = (int) (text.trim().length() / 5.0 * 3.0);
	    // Example: 20 trimmed characters give 20 / 5.0 * 3.0 = 12 seconds; 10 characters give 6,
	    // which is raised to 10; 1,100 characters give 660, which is capped to 600.
	    if (time < 10) {
	        return 10;
	    }
	    if (time > 600) {
	        return 600;
	    }
	    return time;
	}

    /**
     * Cancellation runs on the urgent executor like startCountDown, so it takes effect
     * asynchronously, and the item's fireModeMsgState is left unchanged.
     */
    public final void cancleCountDown(final ChatMsgWrapperItem item) {
        if (!PatchProxy.proxy(new Object[]{item}, this, redirectTarget, false, "cancleCountDown(com.alipay.mobile.chatapp.model.ChatMsgWrapperItem)", new Class[]{ChatMsgWrapperItem.class}, Void.TYPE).isSupported) {
            ThreadExecutorUtil.acquireUrgentExecutor().execute(new Runnable() {
                public static ChangeQuickRedirect redirectTarget;

                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, redirectTarget, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        FireModeTimeCountManager.this.cancleCountDownSync(item);
                    }
                }
            });
        }
    }

	/**
	 * Drops the item from timing and deletes its fire-mode record. The scheduled tick is kept; if
	 * the list is now empty, that tick finds nothing pending and stops.
	 */
	private synchronized void cancleCountDownSync(ChatMsgWrapperItem item) {
        if (!PatchProxy.proxy(new Object[]{item}, this, redirectTarget, false, "cancleCountDownSync(com.alipay.mobile.chatapp.model.ChatMsgWrapperItem)", new Class[]{ChatMsgWrapperItem.class}, Void.TYPE).isSupported) {
            LoggerFactory.getTraceLogger().error("SocialSdk_chatapp_fire", "cancleCountDown id = " + item.record.clientMsgId);
            pendingMessages.remove(item);
            getmContactDataRelationDaoOp().deleteFireModeMsg(item.record.clientMsgId, item.account.userId);
        }
	}

    /**
     * Called when a countdown starts, on the caller's thread, and on each tick, on the timer
     * thread.
     */
    public static abstract interface FireModeCountDownObserver {
        public abstract void onFireModeCountDownUpdate();
    }
}

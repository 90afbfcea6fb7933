/*
 * Receives follow-relation sync traffic from the long-link sync service and applies it to local
 * follow data. Commands are acknowledged and then trigger a full reload of the user's followed
 * accounts through initLoad. Messages are parsed into FollowMessageModel items, sorted by
 * timestamp and replayed one by one, dispatching on the command string. Replay updates follow
 * records, life-status records and caches, then notifies the UI through local broadcasts,
 * MsgEventDispatch and NotifyCenter. One lazily created instance shares a FollowAccountBiz and a
 * cached LongLinkSyncService, while per-user CacheSet flags record init receipt, full-load failure
 * and life-status initialisation.
 */
package com.alipay.mobile.publicplatform.relation;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.publicplatform.common.api.DaoHelper;
import com.alipay.android.phone.publicplatform.common.api.PublicPlatformService;
import com.alipay.mobile.android.main.publichome.dao.impl.FollowAccountBaseInfo;
import com.alipay.mobile.android.main.publichome.dao.impl.FollowAccountShowModel;
import com.alipay.mobile.chatsdk.db.mgr.ChatMsgDbManager;
import com.alipay.mobile.chatsdk.msg.MsgEventDispatch;
import com.alipay.mobile.chatsdk.notify.NotifyCenter;
import com.alipay.mobile.chatsdk.service.FrequentlyHelper;
import com.alipay.mobile.chatsdk.service.SyncServiceHelper;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.utils.CacheSet;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.life.model.bean.LifeHome;
import com.alipay.mobile.publicplatform.relation.biz.FollowAccountBiz;
import com.alipay.mobile.publicplatform.relation.biz.FollowUpdateResult;
import com.alipay.mobile.publicplatform.relation.model.FollowMessageModel;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.alipay.publiccore.client.model.FollowAccountInfo;
import com.alipay.publiccore.client.pb.LifeHomeResult;
import com.alipay.publiccore.client.result.LifeUnsubscribeListResult;
import com.alipay.publiccore.client.result.OfficialHomeListResult;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 关注关系中的命令，消息处理 
 */
public class RelationRecv {
    public static final String TAG = "chatsdk_SyncProcessor";
    /**
     * These flag names are key prefixes: the userId is appended to each, so with userId "u1" the
     * total-load failure key becomes "pp_total_load_faild_flagu1" and each user gets a separate
     * flag.
     */
    public static final String TOTAL_LOAD_FAILD_FLAG = "pp_total_load_faild_flag";
    public static final String PART_LOAD_FAILD_ITEMS = "pp_part_load_faild_items";
    public static final String INIT_CMD_RECEVIED_FLAG = "pp_init_cmd_received_flag";
    public static final String LIFE_STATUS_FLAG = "life_status_init";
    /**
     * Volatile so the double-checked locking in getInstance cannot hand another thread a reference
     * to a partly constructed object.
     */
    private static volatile RelationRecv instance;
    /**
     * Filled on first successful lookup by obtainLongLinkSyncService; while the lookup returns
     * null, later calls try again.
     */
    private LongLinkSyncService longLinkSyncService;
    /**
     * Created once in the constructor and shared by every replay and load path, so all local
     * follow updates go through this one object.
     */
    private FollowAccountBiz followAccountBiz = null;
    
    /**
     * Sorts messages in ascending timestamp order so older changes are replayed before newer ones.
     * Comparing with explicit branches returns exactly 1, -1 or 0: timestamps 5 and 3 give 1, so
     * the message stamped 3 sorts first.
     */
    private final Comparator<FollowMessageModel> comparator = new Comparator<FollowMessageModel>() {

        @Override
        public int compare(FollowMessageModel a, FollowMessageModel b) {
            return a.timestamp>b.timestamp ? 1 : (a.timestamp<b.timestamp ? -1 : 0);
        }
    };
    
    /**
     * Private so that instances come only from getInstance.
     */
    private RelationRecv() {
        followAccountBiz = new FollowAccountBiz();
    }
    
    /**
     * Double-checked locking: the unsynchronized null test keeps the common path lock-free, and
     * the second test inside the lock stops two racing threads from each creating an instance.
     */
    public static RelationRecv getInstance() {
        if (instance == null) {
            synchronized (RelationRecv.class) {
                if (instance == null) {
                    instance = new RelationRecv();
                }
            }
        }
        return instance;
    }
    
    /**
     * Receipt is reported for every non-null command before it is dispatched. "init" and
     * "fullUpdate" both end in initLoad, but only "init" also sets the init-received flag. Any
     * other command is reported as received and then ignored.
     */
    public void processSyncCmd(SyncCommand syncCommand) {
        if (syncCommand != null) {
            obtainLongLinkSyncService().reportCmdReceived(syncCommand.userId, syncCommand.biz, syncCommand.id);
            if (TextUtils.equals(syncCommand.command, "init")) {
                processInitCmd(syncCommand);
            } else if (TextUtils.equals(syncCommand.command, "fullUpdate")) {
                LogCatLog.d("SyncProcessor", "syncCommand:" + syncCommand.command);
                processFullUpdateCmd(syncCommand);
            }
        }
    }


    /**
     * The command is reported as handled before the load runs, so the acknowledgement goes out
     * even if initLoad fails; that failure is recorded through the total-load failure flag
     * instead.
     */
    private void processFullUpdateCmd(SyncCommand syncCommand) {
        if (syncCommand != null) {
            obtainLongLinkSyncService().reportCommandHandled(syncCommand.userId, syncCommand.biz, syncCommand.id);
            
            LogCatLog.d("SyncProcessor", "processFullUpdateCmd:");
            initLoad(syncCommand.userId);
        }
    }


    public void processSyncMsg(SyncMessage syncMessage) {
        if (syncMessage == null) {
            LogCatUtil.debug(TAG, "process syncMsg is empty");
            return;
        }
        // Returns before reporting receipt when the sync service cannot be obtained, so the
        // message stays unacknowledged.
        if (obtainLongLinkSyncService() == null) {
            return;
        }
        
        SyncServiceHelper.reportMsgReceived(syncMessage.userId, syncMessage.id, syncMessage.biz);
        LogCatUtil.debug(TAG, "process syncMsg" + syncMessage.msgData);
        // Yields a timestamp-sorted list, or null when msgData is empty or yields no models.
        List<FollowMessageModel> list = extractMessage(syncMessage);
        
        if (list != null && !list.isEmpty()) {
            LogCatUtil.debug(TAG, " start replay ");
            // Both branches replay every model in list order; they differ only in what they log.
            if (list.size() == 1 && !syncMessage.hasMore) {
                LogCatUtil.debug(TAG, "only one mesaage and no more message");
                replayMessage(syncMessage.userId, list.get(0));
            } else {
                LogCatUtil.debug(TAG, "more than one message or has more message");
                for (FollowMessageModel model : list) {
                    replayMessage(syncMessage.userId, model);
                }
            }
            
            
        } else {
            LogCatUtil.debug(TAG, "can process msg size is empty! exit");
        }
        
    }


    /**
     * Routes one message by its command string: "follow" and "modifyFollowInfo" go to the update
     * path, "unfollow" to delete, "recommendFollowInfo" to recommend, "syncNoFollowInfo" to the
     * no-follow path, and "unsubscribe"/"subscribe" toggle the life subscription status.
     * Exceptions are caught here, so one bad message does not stop the loop in processSyncMsg.
     */
    private void replayMessage(String userId, FollowMessageModel followMessageModel) {
        try {
            if (isUpdateCmd(followMessageModel)) {
                LogCatUtil.debug(TAG, " replayUpdateCmd isUpdateCmd" + " data=" + followMessageModel.data);
                replayUpdateCmd(userId, followMessageModel);
            } else if (isDeleteCmd(followMessageModel)) {
                LogCatUtil.debug(TAG, " replayDeleteCmd isDeleteCmd" + " data=" + followMessageModel.data);
                replayDeleteCmd(userId, followMessageModel);
            } else if (isRecommendCmd(followMessageModel)) {
                LogCatUtil.debug(TAG, " replayRecommendCmd isRecommendCmd" + " data=" + followMessageModel.data);
                replayRecommendCmd(userId, followMessageModel);
            } else if (TextUtils.equals(followMessageModel.command, "syncNoFollowInfo")) {
                LogCatUtil.debug(TAG, " replay syncNoFollowInfo Cmd" + ", data=" + followMessageModel.data);
                replayNoFollowCmd(userId, followMessageModel);
            } else if (TextUtils.equals(followMessageModel.command, "unsubscribe")) {
                LogCatUtil.debug(TAG, " replay COMMAND_UNSUBSCRIBE Cmd" + ", data=" + followMessageModel.publicId);
                // The same method serves both commands; the flag is true for unsubscribe and false
                // for subscribe.
                followAccountBiz.updateLifeStatusUnSubscribe(followMessageModel.publicId, userId, true);
            } else if (TextUtils.equals(followMessageModel.command, "subscribe")) {
                LogCatUtil.debug(TAG, " replay COMMAND_SUBSCRIBE Cmd" + ", data=" + followMessageModel.publicId);
                followAccountBiz.updateLifeStatusUnSubscribe(followMessageModel.publicId, userId, false);
            } else {
                LogCatUtil.debug(TAG, " unknow command" + followMessageModel.command);
            }
        } catch (Exception e) {
            LogCatUtil.error(TAG, "replay failed" + followMessageModel.command, e);
        }

    }
    
    /**
     * Builds a local entry for an account the user does not follow from the message data, and asks
     * the follow list to refresh when that succeeds.
     */
    private void replayNoFollowCmd(String userId, FollowMessageModel followMessageModel) {
        FollowAccountInfo followAccountInfo = extractFollowAccountInfo(followMessageModel.data);
        if(null != followAccountInfo) {
            LogCatUtil.debug(TAG, "replayNoFollowCmd, extractFollowAccountInfo, followAccountInfo.publicId = " + followAccountInfo.followObjectId 
                    + " name = " + followAccountInfo.name + " vip = " + followAccountInfo.vip + " bizType = " + followAccountInfo.bizType);
            boolean createNoFollowAccountInfo = followAccountBiz.createNoFollowAccountInfo(userId, followAccountInfo);
            
            // The refresh broadcast is sent only when the entry was created and the account's
            // userVip is not "1".
            if (createNoFollowAccountInfo && !TextUtils.equals(followAccountInfo.userVip, "1")) {
                LogCatUtil.debug(TAG, "replayNoFollowCmd, after createNoFollowAccountInfo, send Broadcast to refresh follow list");
                LocalBroadcastManager.getInstance(AlipayApplication.getInstance()
                        .getApplicationContext()).sendBroadcast(
                                new Intent("com.alipay.mobile.android.main.publichome.refresh"));
            }
        } else {
            LogCatUtil.error(TAG, "replayNoFollowCmd, extractFollowAccountInfo fail, followAccountInfo is null");
        }
        
    }


    /**
     * extractFollowAccountInfo returns null for empty or unparseable data, and that null is passed
     * on to createRecommendFollowAccountInfo unchecked here.
     */
    private void replayRecommendCmd(String userId, FollowMessageModel followMessageModel) {
        LogCatUtil.debug(TAG, "replayRecommendCmd isRecommendCmd, start");
        FollowAccountInfo followAccountInfo = extractFollowAccountInfo(followMessageModel.data);
        followAccountBiz.createRecommendFollowAccountInfo(userId, followAccountInfo);
    }


    /**
     * Removes an unfollowed account: marks it unfollowed in life status, deletes the local record,
     * clears its history-message flag, broadcasts the removal and drops it from frequent items.
     */
    private void replayDeleteCmd(String userId, FollowMessageModel followMessageModel) {
        if (isDeleteCmd(followMessageModel)) {
            // Read before the record is deleted below, so its VIP flag is still at hand for
            // FrequentlyHelper.delete at the end.
            FollowAccountBaseInfo followAccountInfo = followAccountBiz.getFollowAccountBaseInfo(userId, followMessageModel.publicId);
            followAccountBiz.updateLifeStatusUnFollow(followMessageModel.publicId, userId, true);
            // Event dispatch and NotifyCenter removal run only when the delete reports success.
            // NotifyCenter receives the message's own userId rather than the userId parameter.
            if (followAccountBiz.deleteFollowAccountInfoByUserId(userId, followMessageModel.publicId)) {
                MsgEventDispatch.getInstance().dispatchDelete(userId, followMessageModel.publicId);
                NotifyCenter.getInstance().deleteItem(followMessageModel.userId, followMessageModel.publicId, false);
            }
            //删除该公众号的历史消息标记
            StorageUtils.clearHistoryMsgFlag(followMessageModel.publicId);
            
            // Two broadcasts carry the same objectId, first the remove.result action and then the
            // remove action. Both are sent whether or not the local delete succeeded.
            Intent intent = new Intent();
            intent.setAction("com.alipay.mobile.android.main.publichome.remove.result");
            intent.putExtra("objectId", followMessageModel.publicId);
            LocalBroadcastManager.getInstance(AlipayApplication.getInstance()
                    .getApplicationContext()).sendBroadcast(intent);
            LogCatUtil.debug(TAG, "send ACTION_PUBLIC_REMOVE_RESULT broadcast,publicId:" + followMessageModel.publicId);
               
            intent = new Intent();
            intent.setAction("com.alipay.mobile.android.main.publichome.remove");
            intent.putExtra("objectId", followMessageModel.publicId);
            LocalBroadcastManager.getInstance(AlipayApplication.getInstance()
                    .getApplicationContext()).sendBroadcast(intent);
            
            // Without base info the VIP state is unknown, so the frequent-items entry is left
            // alone.
            if (followAccountInfo != null) {
                FrequentlyHelper.delete(followMessageModel.publicId, followAccountInfo.isVipApp());
            }
        }
        
    }


    /**
     * Applies follow and profile-change messages. Messages for "ALIPAY_MSG" (compared
     * case-insensitively) and for one fixed account id are skipped entirely.
     */
    private void replayUpdateCmd(String userId, FollowMessageModel followMessageModel) {
        if (isUpdateCmd(followMessageModel) 
                && !StringUtils.equalsIgnoreCase("ALIPAY_MSG", followMessageModel.publicId)
                && !StringUtils.equals("2014120100018252", followMessageModel.publicId)) {
            FollowAccountInfo followAccountInfo = extractFollowAccountInfo(followMessageModel.data);
            if (followAccountInfo == null) {
                LogCatUtil.debug(TAG, " followAccountInfo is null ");
                return;
            } else {
                LogCatUtil.debug(TAG, "followAccountInfo.modifyType=" + followAccountInfo.modifyType);
               
                // modifyType picks one branch: "upgrade", "downgrade", a "modify" of a LIFE_APP or
                // LIFE_SUBSCRIPTION account, or otherwise the follow broadcasts. After any branch
                // the code falls through to updateFollowAccountInfo below.
                if (StringUtils.equalsIgnoreCase(followAccountInfo.modifyType, "upgrade")) {
                    LogCatUtil.debug(TAG, "life app upgrade, and save to " + "SharedPreferences");
                    // On upgrade the account's chat messages and cached chat data are cleared, and
                    // the modifyType is stored in the user's SharedPreferences under the account
                    // id.
                    boolean deleteMsgs = ChatMsgDbManager.getInstance().deleteMsgByUpgradeToLife(userId, followAccountInfo.followObjectId);
                    //清空生活号缓存数据
                    DaoHelper.getPpchatDaoInstance().clearAllData(followAccountInfo.followObjectId, userId);
                    
                    StorageUtils.getSharedPreferences(userId).edit().putString(followAccountInfo.followObjectId, followAccountInfo.modifyType).apply();
                    // Show info is refreshed only when messages were deleted. The id comes from
                    // the stored base info, and null is passed when no base info exists.
                    if (deleteMsgs) {
                        FollowAccountBaseInfo followAccountBaseInfo = followAccountBiz.getFollowAccountBaseInfo(userId, followAccountInfo.followObjectId);
                        followAccountBiz.refreshShowInfoWhenRecall(userId, followAccountBaseInfo != null? followAccountBaseInfo.followObjectId : null);
                    }
                    NotifyCenter.getInstance().notityShowModel(userId, followAccountInfo.followObjectId, false);
                }
                else if (StringUtils.equalsIgnoreCase(followAccountInfo.modifyType, "downgrade")) {
                    LogCatUtil.debug(TAG, "life  app downgrade, and save to " + "SharedPreferences");
                    //清空生活号缓存数据
                    DaoHelper.getPpchatDaoInstance().clearAllData(followAccountInfo.followObjectId, userId);
                }
                else if ((StringUtils.equals(followAccountInfo.bizType, "LIFE_APP") 
                				|| StringUtils.equals(followAccountInfo.bizType, "LIFE_SUBSCRIPTION"))
                			&& StringUtils.equalsIgnoreCase(followAccountInfo.modifyType, "modify")) {
                	//更新生活号信息
                	BackgroundExecutor.execute(new Runnable() {
                		// Runs on a background thread, so the LifeHome read-modify-write happens
                		// after replayUpdateCmd has returned.
                		@Override
                		public void run() {
                			// Only an existing stored LifeHome is changed; when none is found
                			// nothing is written.
                			LifeHome query = DaoHelper.getLifeHomeDaoInstance().query(followAccountInfo.followObjectId);
                			if(query != null) {
                				LogCatUtil.debug(TAG, "更新生活号信息");
                            	LifeHomeResult lifeHomeResult = convertLifeHome2LifeHomeResult(query);
                            	// Null here means publicData was missing or failed to parse, and
                            	// the stored entry is left unchanged.
                            	if (lifeHomeResult == null) {
                            		return;
                            	}
                            	// Copies avatar, name and follow state into the parsed result ("1"
                            	// means followed), then serialises it back into publicData before
                            	// saving.
                            	lifeHomeResult.publicLifeInfo.logoUrl = followAccountInfo.avatar;
                            	lifeHomeResult.publicLifeInfo.publicName = followAccountInfo.name;
                            	lifeHomeResult.followed = StringUtils.equals(followAccountInfo.isFollow, "1");
                            	query.publicData = JSON.toJSONString(lifeHomeResult);
                            	DaoHelper.getLifeHomeDaoInstance().createOrUpdate(query);
                			}
                		}
                	});
                }
                else {
                    // For a plain follow, the add.result and add broadcasts carry the account id,
                    // and the account is then saved as a frequent item, as VIP when vip is "1".
                    if(TextUtils.equals(followMessageModel.command, "follow")) {
                        LogCatUtil.debug(TAG, "replayUpdateCmd, command = " + followMessageModel.command);
                        Intent i = new Intent();
                        i.setAction("com.alipay.mobile.android.main.publichome.add.result");
                        i.putExtra("objectId", followAccountInfo.followObjectId);
                        LocalBroadcastManager.getInstance(AlipayApplication.getInstance()
                                .getApplicationContext()).sendBroadcast(i);
                        LogCatUtil.debug(TAG, "send ACTION_PUBLIC_ADD_RESULT broadcast,publicId:" + followAccountInfo.followObjectId);
                        
                        i = new Intent("com.alipay.mobile.android.main.publichome.add");
                        i.putExtra("objectId", followAccountInfo.followObjectId);
                        LocalBroadcastManager.getInstance(AlipayApplication.getInstance()
                                .getApplicationContext()).sendBroadcast(i);
                        LogCatUtil.debug(TAG, "send PUBLIC_HOME_ADD broadcast,publicId:" + followAccountInfo.followObjectId);
                        
                        // If the service is not found, the frequent-item save is skipped.
                        PublicPlatformService publicPlatformService = (PublicPlatformService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(PublicPlatformService.class.getName());
                        if(publicPlatformService !=null){
                            publicPlatformService.saveFrequentlyItem(followAccountInfo.followObjectId, "1".equals(followAccountInfo.vip));
                        }
                    }
                }

                // The last argument is true only for "follow"; for "modifyFollowInfo" it is false.
                FollowUpdateResult updateResult = followAccountBiz.updateFollowAccountInfo(userId, followAccountInfo, TextUtils.equals(followMessageModel.command, "follow"));
                
                followAccountBiz.checkNoFollowItem(userId);

                // A fresh follow removes any stored life-status row for this account.
                if(TextUtils.equals(followMessageModel.command, "follow")) {
                    followAccountBiz.deleteLifeStatus(followAccountInfo.followObjectId, userId);
                }
                
                // Notifications run only when the update changed at least one row. vip2NoVip is
                // checked first, and only the noVip2Vip case sends the update2vip broadcast.
                if (updateResult.modifyCount > 0) {
                    LogCatUtil.debug(TAG, "replayUpdateCmd: vip status changed. vip2NoVip=" 
                            + updateResult.vip2NoVip + ";noVip2Vip=" + updateResult.noVip2Vip);
                    if (updateResult.vip2NoVip) {
                        FrequentlyHelper.changeVip2NoVip(followAccountInfo.followObjectId);
                    } else if (updateResult.noVip2Vip) {
                        FrequentlyHelper.changeNoVip2Vip(followAccountInfo.followObjectId);
                        
                        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(AlipayApplication.getInstance().getApplicationContext());
                        Intent publicIntent = new Intent("com.alipay.mobile.android.main.publichome.update2vip");
                        publicIntent.putExtra("objectId", followAccountInfo.followObjectId);
                        localBroadcastManager.sendBroadcast(publicIntent);
                    }
                    
                    // A null show model is logged, and list and notify updates are skipped.
                    FollowAccountShowModel showModel = followAccountBiz.getFollowAccountShowModel(userId, followAccountInfo.followObjectId);
                    if (showModel == null) {
                        LogCatUtil.warn(TAG, "replayUpdateCmd: showModel=null, followAccountInfo name=" + followAccountInfo.name);
                    } else {
                        // Only accounts that should appear in the list are dispatched and
                        // notified.
                        if (showModel.needShowInList()) {
                            MsgEventDispatch.getInstance().dispatchAddOrUpdate(userId, showModel);
                            NotifyCenter.getInstance().notityShowModelFromNew(userId, followAccountInfo.followObjectId, false);
                        }
                        
                        // When VIP status flips, the VIP item is deleted on a move to non-VIP, and
                        // in either direction the items are merged again.
                        if (updateResult.vip2NoVip || updateResult.noVip2Vip) {
                            LogCatUtil.debug(TAG, "replayUpdateCmd: vip status changed, and notify showModel");
                            if (updateResult.vip2NoVip) {
                                LogCatUtil.debug(TAG, "replayUpdateCmd: vip2NoVip, delete vip showItem");
                                NotifyCenter.getInstance().deleteVipItem(userId, showModel.followObjectId);
                            }
                            NotifyCenter.getInstance().notifyMergeItem(userId, true, false);
                        }
                }
                }
                
            }
        }
        
    }


    /**
     * Both commands go through replayUpdateCmd, which checks this again before doing any work.
     */
    private boolean isUpdateCmd(FollowMessageModel followMessageModel) {
        return TextUtils.equals(followMessageModel.command, "follow") 
                || TextUtils.equals(followMessageModel.command, "modifyFollowInfo");
    }
    
    private boolean isDeleteCmd(FollowMessageModel followMessageModel) {
        return TextUtils.equals(followMessageModel.command, "unfollow");
    }
    
    private boolean isRecommendCmd(FollowMessageModel followMessageModel) {
        return TextUtils.equals(followMessageModel.command, "recommendFollowInfo");
    }
    
    /**
     * Copies the parsed models into a new list and sorts it by timestamp when there are two or
     * more. Returns null when extractMsg gives null or an empty list.
     */
    private List<FollowMessageModel> extractMessage(SyncMessage syncMessage) {
        List<FollowMessageModel> result = new ArrayList<FollowMessageModel>();
        List<FollowMessageModel> list = extractMsg(syncMessage.msgData);
        if (list != null && !list.isEmpty()) {       
            for (FollowMessageModel followMessageModel : list) {
                result.add(followMessageModel);
            }
            if (result.isEmpty()) {
                LogCatUtil.debug(TAG, "can process message is empty,exit");
                return null;
            }
            if (result.size() > 1) {
                Collections.sort(result, comparator);
            }
            return result;
        } else {
            LogCatUtil.debug(TAG, "message extract result is null");
            return null;
        }
        
    }


    /**
     * msgData must be a JSON array of objects, each holding a "pl" string that is itself the
     * model's JSON. An item that fails is logged and skipped, so an array of three whose second
     * item lacks "pl" gives two models. If the array itself fails to parse, an empty list is
     * returned. Null is returned only for empty input.
     */
    private List<FollowMessageModel> extractMsg(String msgData) {
        if (TextUtils.isEmpty(msgData)) {
            LogCatUtil.debug(TAG, "extract follow msg faild " + " becouse msgData is empty");
            return null;
        }
        List<FollowMessageModel> result = new ArrayList<FollowMessageModel>();
        try {
            JSONArray jsonArry = new JSONArray(msgData);
            final int length = jsonArry.length();
            
            for (int i = 0; i < length; i++) {
                try {
                    JSONObject jsonObject = jsonArry.getJSONObject(i);
                    String jsonStr = jsonObject.getString("pl");
                    LogCatUtil.debug(TAG, "pl string " + jsonStr);
                    FollowMessageModel messageModel = JSON.parseObject(jsonStr, FollowMessageModel.class);
                    result.add(messageModel);
                } catch(Exception e) {
                    LogCatUtil.error(TAG, "extract follow msg faild data faild ", e);
                }
            }
        } catch(Exception e) {
            LogCatUtil.error(TAG, "extract follow msg faild data faild ", e);
        }
        return result;
    }
    
    /**
     * Returns null for empty input or when parsing throws or yields nothing, so callers need only
     * a null check.
     */
    private FollowAccountInfo extractFollowAccountInfo(String dataJson) {
        if (TextUtils.isEmpty(dataJson)) {
            LogCatUtil.debug(TAG, "extractFollowAccountInfo faild " + " becouse data is empty");
            return null;
        }
        
        FollowAccountInfo target = null;
        try {
            target =  JSON.parseObject(dataJson, FollowAccountInfo.class);
        } catch (Exception e) {
            LogCatUtil.error(TAG, "extractFollowAccountInfo faild ", e);
        }
        if (target != null) {
            return target;
        } else {
            LogCatUtil.debug(TAG, "extractFollowAccountInfo faild " + dataJson);
            return null;
        }
        
    }
    
    /**
     * The init-received flag is stored before the command is acknowledged and before the full load
     * starts, so it is set even if the load fails.
     */
    private void processInitCmd(SyncCommand syncCommand) {
        if (syncCommand != null) {
            LogCatUtil.debug(TAG, "start processInitCmd");
            CacheSet.getInstance(AlipayApplication.getInstance()
                    .getApplicationContext())
                    .putBoolean(INIT_CMD_RECEVIED_FLAG + syncCommand.userId, true);
            obtainLongLinkSyncService().reportCommandHandled(syncCommand.userId, syncCommand.biz, syncCommand.id);
            initLoad(syncCommand.userId);
        }
    }
    /**
     * 拉取全量关注列表并更新本地数据。
     */
    public void initLoad(String userId) {
        LogCatUtil.debug(TAG, "start initLoad whole public item ");
        // Stays null when the remote query throws; the failure flag is then set here and again by
        // the else branch below.
        OfficialHomeListResult result = null;
        try {
            result = followAccountBiz.queryUserFollowAccountFromRemote();
        } catch (Exception e) {
            LogCatUtil.error(TAG, e);
            CacheSet.getInstance(AlipayApplication.getInstance()
                    .getApplicationContext())
                    .putBoolean(TOTAL_LOAD_FAILD_FLAG + userId, true);
        }
        // Only resultCode 200 counts as success; a null result or any other code sets the
        // total-load failure flag.
        if (result != null && result.resultCode == 200) {
            LogCatUtil.debug(TAG, "load whole public items success ,start to save  ");
            // The UI reloads only when the stored data actually changed and show models could be
            // read.
            if (followAccountBiz.initFollowAccountInfos(userId, result.followAccounts).modifyCount > 0) {
                List<FollowAccountShowModel> followAccountShowModels = followAccountBiz.getFollowAccountShowModels(userId);
                if (followAccountShowModels != null) {
                    MsgEventDispatch.getInstance().dispatchOnReload(userId, followAccountShowModels);
                    NotifyCenter.getInstance().initTab(userId, false);
                }
            }
            // The failure flag is cleared on every successful load, even when nothing changed.
            CacheSet.getInstance(AlipayApplication.getInstance()
                    .getApplicationContext()).remove(TOTAL_LOAD_FAILD_FLAG + userId);
        } else {
            LogCatUtil.debug(TAG, "load whole public items fail, save fail flag ");
            CacheSet.getInstance(AlipayApplication.getInstance()
                    .getApplicationContext())
                    .putBoolean(TOTAL_LOAD_FAILD_FLAG + userId, true);
        }
    }

    /* 初始化生活号状态缓存 */
    public void initLifeStatus(String userId) {

        LogCatUtil.debug(TAG, "start initLifeStatus ");

        // Throwable is caught so any failure, including errors, marks life status as not
        // initialised.
        try {
            LifeUnsubscribeListResult result = followAccountBiz.queryLifeStatusFromServer();
            if (result != null && result.resultCode == 200) {

                // A null or empty list writes nothing, but a 200 result still marks the status as
                // initialised.
                if(result.publicList != null && result.publicList.size() > 0) {
                    followAccountBiz.createOrUpdateLifeStatusFromServer(result.publicList, userId);
                }

                CacheSet.getInstance(AlipayApplication.getInstance()
                .getApplicationContext())
                .putBoolean(LIFE_STATUS_FLAG + userId, true);
            } else {
                // A null result or non-200 code stores false rather than removing the flag.
                CacheSet.getInstance(AlipayApplication.getInstance()
                .getApplicationContext())
                .putBoolean(LIFE_STATUS_FLAG + userId, false);

                LogCatUtil.debug(TAG, "result=" + result);
            }
        } catch (Throwable e) {
            CacheSet.getInstance(AlipayApplication.getInstance()
                    .getApplicationContext())
                    .putBoolean(LIFE_STATUS_FLAG + userId, false);
            LogCatUtil.error(TAG, e);
        }

    }
    
    
    /**
     * Looked up lazily and cached; while the lookup returns null, each call tries again and
     * callers may get null.
     */
    private LongLinkSyncService obtainLongLinkSyncService() {
        if (longLinkSyncService == null) {
            longLinkSyncService = MicroServiceUtil
                    .getExtServiceByInterface(LongLinkSyncService.class);
        }
        return longLinkSyncService;
    }
    
    /**
     * Returns null for a null LifeHome or when publicData fails to parse; parse errors are logged
     * without the exception.
     */
    private LifeHomeResult convertLifeHome2LifeHomeResult(LifeHome h) {
        LifeHomeResult result = null;
        if (h != null) {
            try {
                result = JSON.parseObject(h.publicData, LifeHomeResult.class);
            } catch (Exception e) {
                LogCatUtil.error(TAG, "convertLifeHome2LifeHomeResult error");
            }
        }
        return result;
    }
}

/*
 * Defines two sync callbacks that acknowledge pushes and then process them off the calling thread.
 * Each callback reports commands and messages to syncService, then hands message parsing to one
 * lazily acquired IO executor that both callbacks share. The community callback reads JSON
 * payloads and, on expiry or a quit, clears stored community times and rewrites the cached
 * joined-community list. The wall callback decodes Base64 wall events: type-1 events become a
 * local "float_refresh_notification" broadcast, and other types go to the open wall view.
 */
package com.alipay.mobile.group.app;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Base64;

import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.group.proguard.presenter.GroupWallPresenter;
import com.alipay.mobile.group.util.GroupUtil;
import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.alipay.mobilecommunity.common.service.rpc.model.Community;
import com.alipay.mobilecommunity.common.service.rpc.model.RpcWallEvent;
import com.alipay.mobilecommunity.common.service.rpc.model.SyncWallEvent;
import com.alipay.mobilecommunity.common.service.rpc.resp.QueryMyCommunitiesResp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final public class GroupSyncManager {
    /**
     * Both callbacks send acknowledgements only while this is non-null, so a missing service
     * silences acks but not message processing.
     */
    LongLinkSyncService syncService;

    /**
     * Acquired from TaskScheduleService by the first message that needs it, then reused by both
     * callbacks.
     */
    private ThreadPoolExecutor executor;
    protected final String communityTopic = "UCF-COMMUNITY";
    protected final String wallTopic = "UCF-COMMUNITY-WALL";
    static GroupSyncManager sInstance;

    /**
     * Handles community-level pushes: expiry of communities and quitting them.
     */
    final ISyncCallback messageCallback;
    final ISyncCallback wallCallback;

    /**
     * Package-private; it only builds the two callbacks and leaves syncService unassigned and
     * executor to be acquired on demand.
     */
    GroupSyncManager() {

        messageCallback = new ISyncCallback() {
            @Override
            public void onReceiveCommand(SyncCommand syncCommand) {
                LogCatLog.d("GroupSync", "syncMessage = " + syncCommand);
                if (null != syncCommand) {
                    //ackCommandReceived
                    if (syncService != null) {
                        LogCatLog.d("GroupSync", "reportCmdReceived:");
                        syncService.reportCmdReceived(syncCommand.userId, syncCommand.biz, syncCommand.id);
                    }
                    //ackCommand
                    if (syncService != null) {
                        LogCatLog.d("GroupSync", "reportCommandHandled:");
                        syncService.reportCommandHandled(syncCommand.userId, syncCommand.biz, syncCommand.id);
                    }
                }
            }

            @Override
            public void onReceiveMessage(final SyncMessage syncMessage) {
                LogCatLog.d("GroupSync", "syncMessage = " + syncMessage);
                if (syncMessage != null) {
                    //ackMessage
                    if (syncService != null) {
                        LogCatLog.d("GroupSync", "reportMsgReceived:");
                        syncService.reportMsgReceived(syncMessage.userId, syncMessage.biz, syncMessage.id);
                    }

                    // Any failure to acquire the executor or submit the task is logged, and the
                    // message is dropped.
                    try {
                        if (executor == null) {
                            TaskScheduleService taskSchedule = (TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
                            executor = taskSchedule.acquireExecutor(TaskScheduleService.ScheduleType.IO);
                        }
                        executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                // msgData is a JSON array whose elements each hold a "pl" string
                                // that is itself JSON, e.g.
                                // [{"pl":"{\"bizCode\":\"quitCommunity\",\"communityIds\":[\"c1\"]}"}].
                                // Elements with an empty pl are skipped.
                                String pl = syncMessage.msgData;
                                if (!TextUtils.isEmpty(pl)) {
                                    try {
                                        JSONArray msgDatas = new JSONArray(pl);
                                        for (int i = 0; i < msgDatas.length(); i++) {
                                            JSONObject msgData = msgDatas.getJSONObject(i);
                                            if (msgData == null) {
                                                continue;
                                            }
                                            String plString = msgData.optString("pl");
                                            if (TextUtils.isEmpty(plString)) {
                                                continue;
                                            }
                                            // A JSONException here or at communities.getString
                                            // ends processing of all remaining elements, since it
                                            // is caught outside the loop.
                                            JSONObject json = new JSONObject(plString);
                                            String bizCode = json.optString("bizCode");

                                            //圈子过期，删除本地该时间
                                            if("expireCommunities".equals(bizCode)){
                                                // Expiry carries no ids, so all stored community
                                                // times are cleared.
                                                GroupUtil.clearCommunityTime();//清除数据
                                            } else {
                                                // Any bizCode other than these two is ignored.
                                                if("quitCommunity".equals(bizCode)){
                                                    JSONArray communities = json.optJSONArray("communityIds");
                                                    // A quit message without a communityIds array moves
                                                    // on to the next element.
                                                    if (communities == null)
                                                        continue;
                                                    for(int j = 0; j < communities.length(); j++) {
                                                        String communityId = communities.getString(j);
                                                        if(TextUtils.isEmpty(communityId)){
                                                            continue;
                                                        }
                                                        try {
                                                            // The cached joined list is loaded from the same key
                                                            // once per id rather than once per message, and a
                                                            // missing cache skips that id.
                                                            QueryMyCommunitiesResp result = GroupUtil.loadJoinedCommunities("cache_key_Joinedlist");
                                                            if(result == null) {
                                                                continue;
                                                            }
                                                            // The list is copied, so the removal edits the copy,
                                                            // which is then assigned back to result. A null
                                                            // communities list throws here and is caught below,
                                                            // skipping that id.
                                                            List<Community> mCommunities = new ArrayList<Community>(result.communities);
                                                            for(Community community:mCommunities){
                                                                if(community == null || community.communityId == null){
                                                                    continue;
                                                                }
                                                                // Only the first matching entry is removed. The
                                                                // break right after remove keeps the for-each loop
                                                                // from advancing over the modified list, which would
                                                                // throw ConcurrentModificationException.
                                                                if(community.communityId.equals(communityId)){
                                                                    mCommunities.remove(community);
                                                                    result.communities = mCommunities;
                                                                    // The old cache entry is removed before the
                                                                    // shortened list is written under the same key. Time
                                                                    // data is then cleared, as on expiry.
                                                                    GroupUtil.removeCachedCommunities("cache_key_Joinedlist");
                                                                    GroupUtil.cacheJoinedCommunities(result, "cache_key_Joinedlist");
                                                                    GroupUtil.clearCommunityTime();//清除限时数据
                                                                    break;
                                                                }
                                                            }

                                                        } catch (Throwable e) {
                                                            LogCatLog.e("GroupSync", e);
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                    } catch (JSONException e) {
                                        LogCatLog.e("GroupSync", e);
                                    }
                                }
                            }
                        });
                    } catch (Throwable e) {
                        LogCatLog.e("GroupSync", e);
                    }

                }
            }
        };

        // Handles wall pushes; its command path matches messageCallback's.
        wallCallback = new ISyncCallback() {
            @Override
            public void onReceiveCommand(SyncCommand syncCommand) {
                LogCatLog.d("GroupSync", "syncMessage = " + syncCommand);
                if (null != syncCommand) {
                    //ackCommandReceived
                    if (syncService != null) {
                        LogCatLog.d("GroupSync", "reportCmdReceived:");
                        syncService.reportCmdReceived(syncCommand.userId, syncCommand.biz, syncCommand.id);
                    }
                    //ackCommand
                    if (syncService != null) {
                        LogCatLog.d("GroupSync", "reportCommandHandled:");
                        syncService.reportCommandHandled(syncCommand.userId, syncCommand.biz, syncCommand.id);
                    }
                }
            }

            @Override
            public void onReceiveMessage(final SyncMessage syncMessage) {
                LogCatLog.d("GroupSync", "syncMessage = " + syncMessage);
                if (syncMessage != null) {
                    //ackMessage
                    if (syncService != null) {
                        LogCatLog.d("GroupSync", "reportMsgReceived:");
                        syncService.reportMsgReceived(syncMessage.userId, syncMessage.biz, syncMessage.id);
                    }
                    // Unlike the community callback, acquisition and submission here sit outside
                    // any try, so a failure propagates to the caller of onReceiveMessage.
                    if (executor == null) {
                        TaskScheduleService taskSchedule = (TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
                        executor = taskSchedule.acquireExecutor(TaskScheduleService.ScheduleType.IO);
                    }
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (TextUtils.isEmpty(syncMessage.msgData)) {
                                    return;
                                }
                                JSONArray msgDatas = new JSONArray(syncMessage.msgData);
                                for (int i = 0; i < msgDatas.length(); i++) {
                                    JSONObject msgData = msgDatas.getJSONObject(i);
                                    if (msgData == null) {
                                        continue;
                                    }
                                    // Here pl is Base64 text that is decoded to bytes and parsed
                                    // into a SyncWallEvent. A missing pl raises JSONException,
                                    // which is caught outside the loop and so ends the remaining
                                    // elements.
                                    byte[] base64Header = Base64.decode(msgData.getString("pl"), Base64.DEFAULT);
                                    SyncWallEvent syncWallEvent = GroupUtil.parseMessage(base64Header, SyncWallEvent.class);
                                    LogCatLog.d("GroupSync", "SyncWallEvent = " + syncWallEvent);
                                    if (syncWallEvent == null) {
                                        LogCatLog.e("GroupSync", "SyncWallEvent is null");
                                        continue;
                                    } else if (syncWallEvent.type == 1) {
                                        if (syncWallEvent.events == null || syncWallEvent.events.size() <= 0) {
                                            continue;
                                        }
                                        Intent intent = new Intent("float_refresh_notification");
                                        RpcWallEvent event = syncWallEvent.events.get(0);
                                        if (event == null) {
                                            continue;
                                        }
                                        com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(event.templateString);
                                        if (jsonObject == null) {
                                            LogCatUtil.error("GroupSync", "jsonObject is = " + event.templateString);
                                            continue;
                                        }
                                        com.alibaba.fastjson.JSONObject params = com.alibaba.fastjson.JSONObject.parseObject(jsonObject.getString("p"));
                                        // When p yields no object, the logo extra stays unset but
                                        // the broadcast is still sent.
                                        if (params != null)
                                            intent.putExtra("logo", params.getString("pr"));
                                        intent.putExtra("content", jsonObject.getString("t"));
                                        intent.putExtra("communityId", syncWallEvent.communityId);
                                        // Sent through LocalBroadcastManager, so only receivers
                                        // registered in this process get it.
                                        LocalBroadcastManager.getInstance(AlipayApplication.getInstance().getMicroApplicationContext().getApplicationContext()).sendBroadcast(intent);
                                    } else if (GroupWallPresenter.wallView != null) {
                                        if (syncWallEvent == null) {
                                            LogCatUtil.error("GroupWallPresenter", "syncWallEvent is null");
                                        } else {
                                            GroupWallPresenter.wallView.onWallSynced(syncWallEvent);
                                        }
                                    } else {
                                        LogCatUtil.debug("GroupWallPresenter", "the wall activity is close");
                                    }
                                }
                            } catch (JSONException E) {
                                LogCatLog.e("GroupSync", E);
                            } catch (IOException E) {
                                LogCatLog.e("GroupSync", E);
                            }
                        }
                    });
                }
            }
        };
    }

}

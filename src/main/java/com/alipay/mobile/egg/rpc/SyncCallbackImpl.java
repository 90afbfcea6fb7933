/*
 * Receives sync-channel pushes for the egg feature and turns them into config updates. Commands
 * are only acknowledged through SyncServiceHelper. Messages are parsed on a NORMAL executor, where
 * each array element carries a JSON payload in its pl field with an action code. Action 0 writes
 * the pushed version and config list straight into EggHelper storage, action 2 starts an
 * EggConfigRpcTask from the stored version, and action 1 only records an announced next version.
 * The EggHelper keys are the state shared with EggConfigRpcTask.
 */
package com.alipay.mobile.egg.rpc;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.egg.chatapp.EggMgr;
import com.alipay.mobile.egg.util.EggHelper;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.rome.mpaasapi.ISyncCallback;
import com.alipay.mobile.rome.mpaasapi.model.SyncCommand;
import com.alipay.mobile.rome.mpaasapi.model.SyncMessage;

public class SyncCallbackImpl implements ISyncCallback {

    /**
     * Codes read from the payload's action field; any other value is ignored.
     */
    private static final int ACTION_SYNC_DATA = 0;

    private static final int ACTION_PULL_DATA_BY_TAB = 1;

    private static final int ACTION_PULL_DATA = 2;

    @Override
    public void onReceiveCommand(final SyncCommand command) {
        // Commands get no handling here, so they are reported received and handled back to back.
        reportCmdReceived(command.userId, command.biz, command.id);
        reportCmdHandled(command.userId, command.biz, command.id);
    }

    @Override
    public void onReceiveMessage(final SyncMessage message) {
        TaskScheduleService taskScheduleService = (TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(TaskScheduleService.class.getName());
        // The callback returns at once; parsing and storing run later on the executor thread.
        taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL).execute(new Runnable() {
            @Override
            public final void run() {
                try {
                    // A parse failure throws and is logged by the catch below, which also drops
                    // every remaining element of this message.
                    JSONArray jsonArray = JSON.parseArray(message.msgData);
                    // Receipt is reported only after the array parses, so a message whose data
                    // fails to parse is not acknowledged.
                    reportMsgReceived(message.userId, message.biz, message.id);
                    for (Object element : jsonArray) {
                        JSONObject item = (JSONObject) element;
                        // The real payload sits as a JSON string under pl and is parsed a second
                        // time.
                        JSONObject msg = JSON.parseObject(item.getString("pl"));
                        // Elements without an action are skipped without logging.
                        if (msg.containsKey("action")) {
                            int action = msg.getIntValue("action");
                            JSONObject data = null;
                            if (msg.containsKey("data")) {
                                data = msg.getJSONObject("data");
                            }
                            // Action 2 pulls at once; data may be null here, and then only the RPC
                            // is started.
                            if (ACTION_PULL_DATA == action) {
                                SaveVersionAndPullData(data, true);
                            } else if (action == ACTION_SYNC_DATA && data != null) {
                                EggHelper.setString(EggHelper.EGG_CONFIG_VERSION, data.getString("version"));
                                EggHelper.setString(EggHelper.EGG_CONFIG_NEXT_VERSION, data.getString("version"));
                                EggHelper.setString(EggHelper.EGG_CONFIG_LIST, data.getString("configs"));
                                // Unlike the RPC path, EggMgr is rebuilt only when an instance
                                // already exists, so a push never creates one.
                                if (EggMgr.hasInstance()) {
                                    EggMgr.destroyInstance();
                                    EggMgr.getInstance();
                                    LoggerFactory.getTraceLogger().warn(EggHelper.TAG, "EggMgr sync and reset");
                                } else {
                                    LoggerFactory.getTraceLogger().warn(EggHelper.TAG, "EggMgr sync");
                                }
                            } else if (ACTION_PULL_DATA_BY_TAB == action) {
                                // Action 1 records the next version but does not pull.
                                SaveVersionAndPullData(data, false);
                            }
                        }
                    }
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().error(EggHelper.TAG, e);
                }
            }
        });
    }

    /**
     * Reads the stored current version, using 0 when it is empty. If isImmediatelyPull is true, it
     * starts an EggConfigRpcTask with that version. Then, if data is given, its version is saved
     * as the next version. The task runs asynchronously, so this method does not wait for its
     * result.
     */
    private void SaveVersionAndPullData(JSONObject data, boolean isImmediatelyPull) {
        long oldVersion = 0;
        String version = EggHelper.getString(EggHelper.EGG_CONFIG_VERSION);
        if (!StringUtils.isEmpty(version)) {
            // A non-numeric stored version makes parseLong throw, and the message handler's catch
            // logs it.
            oldVersion = Long.parseLong(version);
        }

        if (isImmediatelyPull) {
            EggConfigRpcTask eggRpc = new EggConfigRpcTask();
            // A new task is created per pull because an AsyncTask instance can be executed only
            // once.
            eggRpc.execute(oldVersion);
        }

        if (data != null) {
            EggHelper.setString(EggHelper.EGG_CONFIG_NEXT_VERSION, data.getString("version"));
        }
        LoggerFactory.getTraceLogger().warn(EggHelper.TAG, "EggMgr sync pull," + "isImmediatelyPull " + isImmediatelyPull);
    }

    private void updateBizSyncKey(String s, String s1, String s2) {

    }

    /**
     * The three report helpers pass userId, biz and id unchanged to SyncServiceHelper.
     */
    private void reportMsgReceived(String s, String s1, String s2) {
        SyncServiceHelper.getInstance().reportMsgReceived(s, s1, s2);
    }

    private void reportCmdReceived(String s, String s1, String s2) {
        SyncServiceHelper.getInstance().reportCmdReceived(s, s1, s2);
    }

    private void reportCmdHandled(String s, String s1, String s2) {
        SyncServiceHelper.getInstance().reportCmdHandled(s, s1, s2);
    }
}

/*
 * Keeps one instance that ties quotation subscriptions to the long-link sync push. register stores
 * symbol lists per tag and schedules mSyncScheduleTask on QEngineRPCTask. That task merges every
 * tag's items into one deduplicated subscribe list and sends a "subscribe" RPC. Sync messages for
 * BIZ_TYPE reach onReceiveMessage, where they are acknowledged and parsed on a thread pool. Each
 * payload is then routed by its "dt" field to the processor registered for that data type.
 * unRegister stops the schedule once no tags remain, and unRegisterAll also sends a "cancel" RPC
 * and clears all state.
 */
package com.belrovia.wealth.qengine.core.request.helper;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mfinwormhole.common.service.facade.result.MessageOperationResult;
import com.alipay.mfinwormhole.common.service.gw.api.MessageOperationService;
import com.alipay.mfinwormhole.common.service.gw.request.MessageOperationRequest;
import com.alipay.mfinwormhole.shared.model.SubscribeItem;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.belrovia.wealth.qengine.api.QEngineServer;
import com.belrovia.wealth.qengine.core.request.listener.IQEngineBaseRpcProcesser;
import com.belrovia.wealth.qengine.core.request.task.QEngineRPCTask;
import com.belrovia.wealth.qengine.core.utils.QEngineSyncUtil;
import com.belrovia.wealth.qengine.logic.manager.interfaces.ISyncInterface;
import com.belrovia.wealth.qengine.logic.model.QEngineSyncItemModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class QEngineSyncHelper implements ISyncCallback ,ISyncInterface{

    /**
     * This biz type is used both to register the sync callback and to decide which messages are
     * acknowledged.
     */
    private static final String BIZ_TYPE = "WH-RT-QUOTATION";
    private static final String TAG = "QEngineSyncHelper";
    private ThreadPoolExecutor executor;
    /**
     * Read once when the instance is built. Only "true" (in any case) turns on debug logging of
     * message contents, and a missing config becomes "false".
     */
    private String mLogSwitch;
    /**
     * This list is rebuilt from mSymbolListMap each time configItemsList runs.
     */
    private List<SubscribeItem> mSubscribeItems = new ArrayList<>();
    private LongLinkSyncService mLongLinkSyncService;
    private QEngineSyncHelper() {
        // The executor is created before the callback is registered. onReceiveMessage still
        // creates the executor lazily if it is missing.
        initThreadPoolExecutor();
        initLogSwitch();
        // The schedule task must exist before any register call hands it to QEngineRPCTask.
        // Building it in the constructor makes it ready for every getInstance caller.
        initSyncTask();
        // This runs last because it registers this object for callbacks, after which
        // onReceiveMessage can be called on another thread.
        initLongLinkSyncService();
    }
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile QEngineSyncHelper mSyncServer;
    /**
     * Keyed by tag, so a repeated register with the same tag replaces that tag's symbols and data
     * type.
     */
    private Map<String,QEngineSyncItemModel> mSymbolListMap = new HashMap<>();
    /**
     * Keyed by data type and holding one processor per type.
     */
    private Map<Integer, IQEngineBaseRpcProcesser> mManagerList = new HashMap<>();
    private QEngineRPCTask.ScheduleTask mSyncScheduleTask;

    public static QEngineSyncHelper getInstance() {
        if (mSyncServer == null) {
            synchronized (QEngineSyncHelper.class) {
                if (mSyncServer == null) {
                    mSyncServer = new QEngineSyncHelper();
                }
            }
        }
        return mSyncServer;
    }

    /**
     * A null or empty symbol list, or an empty tag, is ignored. The processor is added through
     * addManager, where the first processor for a data type wins. Any exception is logged and
     * swallowed.
     */
    public void register(List<String> symbolList, String tag, int dataType, IQEngineBaseRpcProcesser iManager) {
        try {
            if (symbolList == null || symbolList.size() == 0 || TextUtils.isEmpty(tag)) {
                return;
            }
            addManager(dataType,iManager);
            QEngineSyncItemModel model = new QEngineSyncItemModel();
            model.tag = tag;
            model.dataType = dataType;
            model.symbolList = symbolList;
            if (mSymbolListMap == null) {
                mSymbolListMap = new HashMap<>();
            }
            mSymbolListMap.put(tag,model);
            // Each register hands the task over again. The task reads mSymbolListMap when it runs,
            // so tags added since the last run are included.
            QEngineRPCTask.getInstance().add(mSyncScheduleTask,5,1);
        } catch (Exception e) {
            if (e.getMessage() != null) {
                LoggerFactory.getTraceLogger().error(TAG, e.getMessage());
            }
        }
    }

    /**
     * Removes only the tag's symbols; processors in mManagerList stay. Removing the last tag stops
     * the schedule without sending a cancel RPC. If anything throws, everything is released
     * through QEngineServer.unRegisterAll.
     */
    public void unRegister(String tag) {
        try {
            LoggerFactory.getTraceLogger().error(TAG, "unRegister:tag" + tag);
            if (mSymbolListMap == null || !mSymbolListMap.containsKey(tag)) {
                return;
            }
            mSymbolListMap.remove(tag);
            if (mSymbolListMap.isEmpty()) {
                stopSyncRequest(false);
            }
        }  catch (Exception e) {
            QEngineServer.getInstance().unRegisterAll();
        }
    }


    /**
     * Rebuilds mSubscribeItems from every tag. Items come from QEngineSyncUtil keyed by pkey, and
     * the first item seen for each key is kept. A later item for the same key only extends the
     * kept item's comma-joined expectDataType. For example, a key seen with "qs" and then "bal"
     * ends up with "qs,bal".
     */
    private void configItemsList() {
        Map<String, SubscribeItem> mSymbolTmpMap = new HashMap<>();

        if (!mSymbolTmpMap.isEmpty()) {
            mSymbolTmpMap.clear();
        }

        if (mSubscribeItems != null && !mSubscribeItems.isEmpty()) {
            mSubscribeItems.clear();
        }
        if (mSymbolListMap == null || mSymbolListMap.isEmpty()) {
            return;
        }
        for (String key : mSymbolListMap.keySet()) {
            QEngineSyncItemModel model = mSymbolListMap.get(key);
            Map<String, SubscribeItem> itemMap = QEngineSyncUtil.initItemMapFromSymbolList(model.symbolList,model.dataType);
            if (itemMap == null || itemMap.isEmpty()) {
                continue;
            }
            for (String pkey : itemMap.keySet()) {
                SubscribeItem item = itemMap.get(pkey);
                if (!mSymbolTmpMap.containsKey(pkey)) {
                    mSymbolTmpMap.put(pkey,item);
                    mSubscribeItems.add(item);
                } else {
                    SubscribeItem temp = mSymbolTmpMap.get(pkey);
                    // indexOf is a substring test, so a type that already appears anywhere in the
                    // joined string is not added again.
                    if (temp.expectDataType.indexOf(item.expectDataType) == -1) {
                        // Removing and re-adding moves the merged item to the end of the list.
                        mSubscribeItems.remove(temp);
                        temp.expectDataType = temp.expectDataType +"," + item.expectDataType;
                        mSymbolTmpMap.put(pkey,temp);
                        mSubscribeItems.add(temp);
                    }
                }
            }
        }
    }

    private void requestMessageOperation() {
        configItemsList();
        if (mSubscribeItems == null || mSubscribeItems.isEmpty()) {
            return;
        }
        QEngineRPCHelper<MessageOperationResult> rpcHelper = new QEngineRPCHelper<>();
        // The request gets a copy of the list because the next run of configItemsList clears and
        // refills mSubscribeItems, while the RPC runs on another thread.
        rpcHelper.doRpcRequest(initRpcRequest(new ArrayList<>(mSubscribeItems), "message_operation", "subscribe"), new MessageOPerationRunnable());
        if (mSubscribeItems != null && !mSubscribeItems.isEmpty()) {
            LoggerFactory.getTraceLogger().info("QengineLog", "Sync心跳请求：mSubscribeItems.size()->"+mSubscribeItems.size());
        }

    }
    private void cancelMessageOperation() {
        QEngineRPCHelper<MessageOperationResult> rpcHelper = new QEngineRPCHelper<>();
        // A cancel is sent with an empty item list.
        rpcHelper.doRpcRequest(initRpcRequest(new ArrayList<>(), "message_operation", "cancel"), new MessageOPerationRunnable());
        LoggerFactory.getTraceLogger().info("QengineLog", "取消Sync任务");
    }

    public static class MessageOPerationRunnable implements RpcRunnable<MessageOperationResult> {
        @Override
        public MessageOperationResult execute(Object... args) {
            // args[0] is the MessageOperationRequest built by initRpcRequest and passed through
            // doRpcRequest.
            MessageOperationRequest movr = (MessageOperationRequest)args[0];
            MessageOperationService service = RpcUtil.getRpcProxy(MessageOperationService.class);
            return service.operateMessage(movr);
        }
    }
    public MessageOperationRequest initRpcRequest(List<SubscribeItem> items, String scene, String action) {
        MessageOperationRequest request = new MessageOperationRequest();
        request.scene = scene;
        request.action = action;
        request.subscribeItems = items;
        return request;
    }
    private void initLongLinkSyncService() {
        mLongLinkSyncService = (LongLinkSyncService) AlipayApplication.getInstance()
                .getMicroApplicationContext().getExtServiceByInterface(LongLinkSyncService.class.getName());
        mLongLinkSyncService.registerBizCallback(BIZ_TYPE, this);
    }
    private void initSyncTask() {
        mSyncScheduleTask = new QEngineRPCTask.ScheduleTask(){
            @Override
            public void run() {
                requestMessageOperation();
            }
        };
    }
    private void initThreadPoolExecutor() {
        // The pool has 3 core threads, up to 6 threads, a 30-second keep-alive and a queue of 5.
        // When the queue is full and 6 threads are busy, DiscardOldestPolicy drops the oldest
        // queued parse task to admit the new one.
        executor=new ThreadPoolExecutor(3, 6, 30, TimeUnit.SECONDS,
                new ArrayBlockingQueue<Runnable>(5),new ThreadPoolExecutor.DiscardOldestPolicy());
    }
    private void initLogSwitch() {
        ConfigService configService = (ConfigService)LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(ConfigService.class.getName());
        mLogSwitch = configService.getConfig("kAFwealthStockSyncLogKey");
        if(mLogSwitch == null) {
            mLogSwitch = "false";
        }
    }
    /**
     * With false only the schedule is removed; with true a cancel RPC is also sent.
     */
    private void stopSyncRequest(boolean needStop) {
        QEngineRPCTask.getInstance().remove(mSyncScheduleTask);
        if (!needStop) {
            return;
        }
        cancelMessageOperation();
    }
    /**
     * msgData is a JSON array whose elements each carry a "pl" string holding another JSON object.
     * Elements that are null or have an empty "pl" are skipped.
     */
    private void parseJsonArrayStr(String dataJSONArray) {
        if (TextUtils.isEmpty(dataJSONArray)) {
            return;
        }
        JSONArray jsonArray = JSONArray.parseArray(dataJSONArray);
        if (jsonArray != null) {
            for (int index = 0; index < jsonArray.size(); index++) {
                JSONObject jsonObject = jsonArray.getJSONObject(index);
                if (jsonObject != null) {
                    String data = jsonObject.getString("pl");
                    if (!TextUtils.isEmpty(data)) {
                        parseJsonObjectStr(data);
                    }
                }
            }
        }
    }
    /**
     * code, dt and data must all be non-empty. A dt other than qs, qd, bal or tick is parsed and
     * logged but sent to no processor.
     */
    private void parseJsonObjectStr(String data) {
        JSONObject jsonObject = JSONObject.parseObject(data);
        if (jsonObject != null) {
            String code = jsonObject.getString("code");
            String dataType = jsonObject.getString("dt");
            String info = jsonObject.getString("data");
            if (TextUtils.isEmpty(code) || TextUtils.isEmpty(dataType) || TextUtils.isEmpty(info)) {
                return;
            }
            // 4: quotation, 8: bid/ask, 256: ticks
            if ("qs".equals(dataType) || "qd".equals(dataType)) {
                notifyManagers(4,code,info);
            } else if ("bal".equals(dataType)) {
                notifyManagers(8,code,info);
            } else if ("tick".equals(dataType)) {
                notifyManagers(256,code,info);
            }
            LoggerFactory.getTraceLogger().info("TestSyncMessageParseClass", "code="+code+",dt="+dataType+", data="+info);
        }

    }

    @Override
    public void addManager(int type,IQEngineBaseRpcProcesser iManager){
        // Locking on this guards mManagerList across the register, unRegisterAll and
        // message-thread paths.
        synchronized(this) {
            if (iManager == null) {
                mManagerList = new HashMap<>();
            }
            // A type already present keeps its first processor, and later ones are ignored until
            // removeManager runs.
            if (!mManagerList.containsKey(type)) {
                mManagerList.put(type, iManager);
            }
        }
    }

    @Override
    public void removeManager(int type,IQEngineBaseRpcProcesser iManager){
        synchronized (this) {
            // Removal goes by type alone, whichever processor is passed.
            if (mManagerList.containsKey(type)) {
                mManagerList.remove(type);
            }
        }
    }

    @Override
    public void notifyManagers(int type,String code,String data) {
        IQEngineBaseRpcProcesser notifyRpcProcesser = null;
        synchronized (this) {
            // The lookup is done under the lock, but the callback runs outside it on the executor
            // thread, so the processor's code never runs while holding this monitor.
            notifyRpcProcesser = mManagerList.get(type);
        }
        if (notifyRpcProcesser != null) {
            notifyRpcProcesser.onDataSuccessSync(code,data);
        }
    }

    @Override
    public void onReceiveCommand(SyncCommand syncCommand) {

    }

    @Override
    public void onReceiveMessage(final SyncMessage message) {
        // Messages that are null or have no userId are dropped without an acknowledgement.
        if(message != null && !TextUtils.isEmpty(message.userId)) {
            LoggerFactory.getTraceLogger().info("QEMonitor", "Sync获取到的数据是："+message.msgData);
            if(mLogSwitch != null && "true".equalsIgnoreCase(mLogSwitch)) {
                LoggerFactory.getTraceLogger().debug(TAG, "获取到的数据是："+message.msgData);
                LoggerFactory.getTraceLogger().debug(TAG, "userid=" + message.userId + ", biz=" + message.biz +", onReceivedMsg=" + message.msgData);
            }
            if(executor == null) {
                initThreadPoolExecutor();
            }
            if(executor.getQueue().size() > 5) {
                LoggerFactory.getTraceLogger().error(TAG, "executor.getQueue()大于5跳过");
                return;
            }
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Only BIZ_TYPE messages are acknowledged, and every accepted message is
                    // parsed. The acknowledgement happens before parsing, so it is sent even if
                    // the payload later fails to parse.
                    if (BIZ_TYPE.equals(message.biz)) {
                        if(mLongLinkSyncService == null) {
                            initLongLinkSyncService();
                        }
                        mLongLinkSyncService.reportMsgReceived(message.userId, message.biz, message.id);
                    }

                    parseJsonArrayStr(message.msgData);
                }
            });
        }
    }

    public void unRegisterAll() {
        // The schedule is stopped and a cancel RPC sent before processors and subscriptions are
        // cleared.
        stopSyncRequest(true);
        synchronized (this) {
            mManagerList.clear();
        }
        mSubscribeItems.clear();
        mSymbolListMap.clear();
    }
}

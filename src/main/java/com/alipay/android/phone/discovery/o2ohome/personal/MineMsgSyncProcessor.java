package com.alipay.android.phone.discovery.o2ohome.personal;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2ohome.dynamic.headline.LcBadgeViewUtil;
import com.alipay.android.phone.o2o.o2ocommon.h5bridge.H5SyncDataPlugin;
import com.alipay.android.phone.o2o.o2ocommon.sync.O2oSyncCallback;
import com.alipay.android.phone.o2o.o2ocommon.sync.O2oSyncProcessor;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.db.bean.MyMessage;
import com.alipay.android.phone.o2o.o2ocommon.util.db.dao.impl.MyMessageDaoImpl;
import com.alipay.android.phone.o2o.o2ocommon.util.db.model.MyKBSyncData;
import com.alipay.android.phone.o2o.o2ocommon.util.db.model.O2OCommentVoucherSyncData;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

/**
 * Sync callback for the message-center channels. It stores interaction messages, sends a local
 * broadcast so the UI can refresh, and marks a red dot for the channel.
 */
public class MineMsgSyncProcessor extends O2oSyncCallback {

    /**
     * Must stay volatile so the double-checked lock in getInstance cannot hand out a partly built
     * instance to another thread.
     */
    private volatile static MineMsgSyncProcessor instance = null;

    private O2oSyncProcessor                     syncProcessor;

    private MineMsgSyncProcessor(){
        syncProcessor = O2oSyncProcessor.getInstance();
    }

    /**
     * Registration runs on the NORMAL executor. If the scheduler service is missing, no channel is
     * registered and no message is ever received.
     */
    public static void asyncRegisterSyncProcessor() {
        TaskScheduleService scheduleService;
        scheduleService = AlipayUtils.findServiceByInterface(TaskScheduleService.class);
        if (scheduleService != null) {
            scheduleService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL)
                    .execute(new Runnable() {
                        @Override
                        public void run() {
                            MineMsgSyncProcessor.getInstance().registerSync();
                        }
                    });
        }
    }

    public static MineMsgSyncProcessor getInstance() {
        if (instance == null) {
            synchronized (MineMsgSyncProcessor.class) {
                if (instance == null) {
                    instance = new MineMsgSyncProcessor();
                }
            }
        }

        return instance;
    }

    /**
     * Runs on the IO executor. Any exception, such as bad JSON or a missing array, is logged and
     * swallowed. Items already saved stay saved, but the broadcast and red dot for that message
     * are skipped.
     */
    protected void handleMessage(SyncMessage syncMessage) {
        try {
            String biz = syncMessage.biz;
            // Only a "D" op or HEADLINE-FOLLOW turns the red dot off.
            boolean refreshRed = true;
            // If no branch sets an action, this intent is still broadcast with no action.
            Intent localIntent = new Intent();
            //通用互动类消息
            if ("MC-O2O-UCN".equals(biz) || "COMMENT-QUAN".equals(biz) || "COMMENT-REWARD".equals(biz) || "KB-COMMENT-GOOD".equals(biz) || "KB-COMMENT-STAR".equals(biz) || "KB-COMMENT-REPLY".equals(biz)) {
                // msgData is a JSON array. Each element's "pl" field holds the payload as a
                // string.
                JSONArray data = JSONArray.parseArray(syncMessage.msgData);
                refreshRed = true;
                for (int i = 0, size = data.size(); i < size; i++) {
                    String msgItem = data.getJSONObject(i).getString("pl");
                    MyMessageDaoImpl myMessageDao = new MyMessageDaoImpl();
                    try {
                    if ("COMMENT-QUAN".equals(biz)) {
                        O2OCommentVoucherSyncData vouchers = JSON.parseObject(msgItem, O2OCommentVoucherSyncData.class);
                        // The channel name replaces any key in the payload.
                        vouchers.key = "COMMENT-QUAN";
                        MyMessage myMessage = new MyMessage(vouchers);
                        myMessageDao.saveMyMessageData(myMessage);
                        localIntent.setAction("com.alipay.android.phone.lorrezo.message.refresh");
                    } else if ("COMMENT-REWARD".equals(biz)) {
                        O2OCommentVoucherSyncData voucher = JSON.parseObject(msgItem, O2OCommentVoucherSyncData.class);
                        voucher.key = "COMMENT-REWARD";
                        MyMessage cashTipsMessage = new MyMessage(voucher);
                        myMessageDao.saveMyMessageData(cashTipsMessage);
                        localIntent.setAction("com.alipay.android.phone.lorrezo.message.refresh");
                    } else if ("KB-COMMENT-GOOD".equals(biz)) {
                        O2OCommentVoucherSyncData myCommentZan = JSON.parseObject(msgItem, O2OCommentVoucherSyncData.class);
                        myCommentZan.key = "KB-COMMENT-GOOD";
                        MyMessage cashTipsMessage = new MyMessage(myCommentZan);
                         myMessageDao.saveMyMessageData(cashTipsMessage);
                        localIntent.setAction("com.alipay.android.phone.lorrezo.message.refresh");
                    } else if ("KB-COMMENT-STAR".equals(biz)) {
                        O2OCommentVoucherSyncData myCommentFollowed = JSON.parseObject(msgItem, O2OCommentVoucherSyncData.class);
                        myCommentFollowed.key = "KB-COMMENT-STAR";
                        MyMessage cashTipsMessage = new MyMessage(myCommentFollowed);
                        myMessageDao.saveMyMessageData(cashTipsMessage);
                        localIntent.setAction("com.alipay.android.phone.lorrezo.message.refresh");
                    } else if ("KB-COMMENT-REPLY".equals(biz)) {
                        O2OCommentVoucherSyncData myCommentReplied = JSON.parseObject(msgItem, O2OCommentVoucherSyncData.class);
                        myCommentReplied.key = "KB-COMMENT-REPLY";
                        MyMessage cashTipsMessage = new MyMessage(myCommentReplied);
                        myMessageDao.saveMyMessageData(cashTipsMessage);
                        localIntent.setAction("com.alipay.android.phone.lorrezo.message.refresh");
                    } else {
                        // Only MC-O2O-UCN reaches here. Op "A" saves the message and "D" logically
                        // deletes it. A null payload, a missing op or any other op stores nothing.
                        MyKBSyncData myKBSyncData = JSON.parseObject(msgItem, MyKBSyncData.class);
                        MyMessage myMessage = new MyMessage(myKBSyncData);
                        if (myKBSyncData != null && myKBSyncData.op != null) {
                            if ("A".equals(myKBSyncData.op)) {
                                myMessageDao.saveMyMessageData(myMessage);
                                localIntent.setAction("com.alipay.android.phone.lorrezo.message.refresh");
                            } else if ("D".equals(myKBSyncData.op)) {
                                myMessageDao.logicDeleteSingle(myMessage);
                                // Once false, it stays false for the rest of the batch. For
                                // example, a batch [A, D] saves A but shows no red dot.
                                refreshRed = false;
                            }
                        }
                    }
                    } finally {
                        myMessageDao.releaseDataHelper();
                    }
                }
                // The red dot for every interaction channel is recorded under MC-O2O-UCN.
                biz = "MC-O2O-UCN";
            } else if (TextUtils.equals("BK-ISV-ORDER", biz)) {
                O2OLog.getInstance().debug("MyKBSyncProcessor", "SYNC_BIZ:" + biz);
                localIntent.setAction("com.alipay.android.phone.lorrezo.order.hot");
                localIntent.putExtra("ORDER_HOT_TYPE", "ISV_ORDER");
            } else if (TextUtils.equals("MBUYER-GOODSPURCHASE", biz)) {
                JSONArray data = JSONArray.parseArray(syncMessage.msgData);
                // Only the first element is checked. An empty array or any action other than
                // "createdOrder" leaves the intent without an action.
                if (data.size() > 0) {
                    JSONObject obj = data.getJSONObject(0);
                    if (obj.containsKey("pl")) {
                        JSONObject value = JSON.parseObject(obj.getString("pl"));
                        if (TextUtils.equals(value.getString("action"), "createdOrder")) {
                            localIntent.setAction("com.alipay.android.phone.lorrezo.order.hot");
                            localIntent.putExtra("ORDER_HOT_TYPE", "STANDARD_ORDER");
                        }
                    }
                }
            } else if (TextUtils.equals("CONTENT-QA", biz)) {
                localIntent.setAction("com.alipay.android.phone.lorrezo.myQuestion.hot");
            } else if (TextUtils.equals("HEADLINE-FOLLOW", biz)) {
                O2OLog.getInstance().debug("MyKBSyncProcessor", "SYNC_BIZ:" + biz);
                // The badges are set directly here, so the red-dot sync below is skipped for this
                // channel.
                LcBadgeViewUtil.setBadgeViewLcTab(true);
                LcBadgeViewUtil.setBadgeViewFollowLabel(true);
                localIntent.setAction("com.alipay.android.phone.lorrezo.lifeCircle.follow.hot");
                refreshRed = false;
            }
            // Sent for every biz, matched or not.
            LocalBroadcastManager.getInstance(
                    AlipayApplication.getInstance().getApplicationContext()).sendBroadcast(
                    localIntent);

            if (refreshRed) {
                H5SyncDataPlugin.addRedDotSyncData(biz);
            }
        } catch (Exception e) {
            O2OLog.getInstance().debug("MyKBSyncProcessor", "SyncMessage error" + e);
        }
    }

    @Override
    public void onReceiveMessage(final SyncMessage syncMessage) {
        // A null message is logged and dropped, with no broadcast.
        if (syncMessage == null) {
            O2OLog.getInstance().debug("MyKBSyncProcessor", "onReceiveMessage return");
            return;
        }

        TaskScheduleService scheduleService = AlipayUtils.findServiceByInterface(TaskScheduleService.class);
        // The database work moves to the IO executor, so it never runs on the sync callback
        // thread.
        scheduleService.acquireExecutor(TaskScheduleService.ScheduleType.IO).execute(new Runnable() {
            @Override
            public void run() {
                handleMessage(syncMessage);
            }
        });

    }

    /**
     * Every channel here needs a branch in handleMessage. Without one, it still broadcasts an
     * intent with no action and adds a red dot under its own biz name.
     */
    public void registerSync() {
        // 注册同步通道
        syncProcessor.registerSync("MC-O2O-UCN", this);
        syncProcessor.registerSync("BK-ISV-ORDER", this);
        //增补订单列表热点通道
        syncProcessor.registerSync("MBUYER-GOODSPURCHASE", this);
        syncProcessor.registerSync("CONTENT-QA", this);
        syncProcessor.registerSync("COMMENT-QUAN", this);
        //关注达人上新热点消息
        syncProcessor.registerSync("HEADLINE-FOLLOW", this);
        syncProcessor.registerSync("COMMENT-REWARD", this);
        syncProcessor.registerSync("KB-COMMENT-GOOD", this);
        syncProcessor.registerSync("KB-COMMENT-STAR", this);
        syncProcessor.registerSync("KB-COMMENT-REPLY", this);
    }
}

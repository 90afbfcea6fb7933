/*
 * On run, starts automatic trigger monitoring when the questionnaire is open, then subscribes to
 * the ACTIVE-SERVICE-NOTIFY long-link sync topic. Each message on that topic is parsed and handed
 * to ActiveService. Parsing runs as a scheduled task apart from the callback, while receipt is
 * acknowledged right away inside the callback.
 */
package com.alipay.mobile.rapidsurvey;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.rapidsurvey.activeservice.ActiveService;
import com.alipay.mobile.rapidsurvey.question.Questionnaire;
import com.alipay.mobile.rapidsurvey.question.TaskMonitorTrigger;
import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 问卷调查的启动入口，可以做一些问卷功能开启后立即执行的事情
 */
public class RapidSurveyValve implements Runnable {

    private ISyncCallback syncCallback;

    @Override
    public void run() {
        LauncherApplicationAgent.getInstance()
            .getMicroApplicationContext().findServiceByInterface(RapidSurveyService.class.getName());
        // Monitoring starts only when the questionnaire is open, and the log line below appears
        // only when startMonitorTrigger reports true.
        if (Questionnaire.getInstance().isOpen()) {
            if(TaskMonitorTrigger.getsInstance().startMonitorTrigger()) {
                LoggerFactory.getTraceLogger().info("[Questionnaire]Valve", "开始自动触发问卷监测");
            }
        }

        // Guards registration so a second run on the same instance does not register the topic and
        // callback again.
        if (syncCallback == null) {
            LoggerFactory.getTraceLogger().debug("[Questionnaire]Valve", "register ACTIVE-SERVICE-NOTIFY sync");
            final LongLinkSyncService service =
                    (LongLinkSyncService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                            .findServiceByInterface(LongLinkSyncService.class.getName());

            service.registerBiz("ACTIVE-SERVICE-NOTIFY");

            syncCallback = new ISyncCallback() {
                @Override
                public void onReceiveMessage(final SyncMessage message) {
                    LoggerFactory.getTraceLogger().debug("[Questionnaire]Valve",
                            String.format("receive ACTIVE-SERVICE-NOTIFY sync message：%s", message.toString()));
                    SurveyUtil.executeTask(TaskScheduleService.ScheduleType.NORMAL, new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (!TextUtils.isEmpty(message.msgData)) {
                                    JSONArray jsonArray = new JSONArray(message.msgData);
                                    // Only the last element of the array is used, and its pl field
                                    // must itself be a JSON object string. An empty array makes
                                    // getJSONObject(-1) throw, and the catch below logs that.
                                    String pl = jsonArray.getJSONObject(jsonArray.length() - 1).getString("pl");
                                    JSONObject o = new JSONObject(pl);
                                    new ActiveService().onNewMessage(o);
                                }
                            } catch (Exception e) {
                                LoggerFactory.getTraceLogger().warn("[Questionnaire]Valve", e);
                            }
                        }
                    });
                    // Receipt is reported right after scheduling, before the task has parsed
                    // anything, so a message counts as received even if parsing later fails.
                    service.reportMsgReceived(message.userId, message.biz, message.id);// 通知LLink
                }

                @Override
                public void onReceiveCommand(SyncCommand command) {

                }
            };
            service.registerBizCallback("ACTIVE-SERVICE-NOTIFY", syncCallback);
        }
    }
}

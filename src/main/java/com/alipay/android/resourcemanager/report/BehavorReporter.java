/*
 * Sends behaviour-log events for resource pre-download: one per finished task, one per reported
 * exception, and up to two that list the tasks about to start and to stop. Every event uses
 * ResourcePreDownloader as its behaviour name. Task events also use it as the user case and seed
 * ID, while exception events use ResourcePreDownloaderException for both.
 */
package com.alipay.android.resourcemanager.report;

import android.text.TextUtils;

import com.alipay.android.resourcemanager.model.SyncMsgModel;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.framework.app.ui.ActivityHelper;

import java.util.Collection;

/**
 * 预下载埋点上报.
 * <p>
 * 上报的事件列表如下:
 * start: 开始预下载
 * stop: 停止预下载
 */

final public class BehavorReporter {

    /**
     * 上报单个任务的结果.
     *
     * @param operation
     */
    public static void reportEnd(String operation, SyncMsgModel syncMsgModel, String errorInfo) {
        // A null model sends and logs nothing.
        if (syncMsgModel != null) {
            Behavor behavor = new Behavor();
            behavor.setUserCaseID("ResourcePreDownloader");
            behavor.setSeedID("ResourcePreDownloader");
            behavor.setBehaviourPro("ResourcePreDownloader");
            behavor.setParam1(operation);
            behavor.setParam2(syncMsgModel.downloadUrl);
            // param3 stays unset when errorInfo is null or empty, so such events carry only the
            // operation and the URL.
            if (!TextUtils.isEmpty(errorInfo)) {
                behavor.setParam3(errorInfo);
            }
            behavor.addExtParam("business", syncMsgModel.business);
            behavor.addExtParam("resType", syncMsgModel.resType);
            behavor.addExtParam("netType", syncMsgModel.netType);
            // bgTask is 1 when the app is running in the background at report time, otherwise 0.
            behavor.addExtParam("bgTask", String.valueOf(ActivityHelper.isBackgroundRunning() ? 1 : 0));
            LoggerFactory.getBehavorLogger().event(null, behavor);
            LoggerFactory.getTraceLogger().debug("ResourcePreDownloader", "reportEnd " +
                    operation + " id = " + syncMsgModel.downloadUrl + " type = " + syncMsgModel.resType +
                    " net = " + syncMsgModel.netType);
        }
    }

    /**
     * Sends an event on every call and does no null checks on its arguments.
     */
    public static void reportException(final String tag, final String code, final String exceptionMsg) {
        Behavor behavor = new Behavor();
        behavor.setUserCaseID("ResourcePreDownloaderException");
        behavor.setSeedID("ResourcePreDownloaderException");
        behavor.setBehaviourPro("ResourcePreDownloader");
        behavor.setParam1(tag);
        behavor.setParam2(code);
        behavor.setParam3(exceptionMsg);
        LoggerFactory.getBehavorLogger().event(null, behavor);
    }

    /**
     * 上报要开始下载的前置请求.
     *
     * @param startTasks
     * @param pauseTasks
     */
    public static void reportBegin(final Collection<SyncMsgModel> startTasks, final Collection<SyncMsgModel> pauseTasks) {
        // Both collections must be non-null, because isEmpty is called on them; an empty
        // collection sends no event.
        if (!startTasks.isEmpty()) {
            Behavor behavor1 = new Behavor();
            behavor1.setUserCaseID("ResourcePreDownloader");
            behavor1.setSeedID("ResourcePreDownloader");
            behavor1.setBehaviourPro("ResourcePreDownloader");
            behavor1.setParam1("start");
            StringBuilder ids1 = new StringBuilder();
            // Example: start tasks with URLs a and b give param2 "a#b#" and param3 "2"; every URL,
            // the last one included, is followed by #.
            for (SyncMsgModel syncMsgModel : startTasks) {
                ids1.append(syncMsgModel.downloadUrl).append("#");
            }
            behavor1.setParam2(ids1.toString());
            behavor1.setParam3(String.valueOf(startTasks.size()));
            LoggerFactory.getBehavorLogger().event(null, behavor1);
        }

        if (!pauseTasks.isEmpty()) {
            Behavor behavor2 = new Behavor();
            behavor2.setUserCaseID("ResourcePreDownloader");
            behavor2.setSeedID("ResourcePreDownloader");
            behavor2.setBehaviourPro("ResourcePreDownloader");
            behavor2.setParam1("stop");
            StringBuilder ids2 = new StringBuilder();
            for (SyncMsgModel syncMsgModel : pauseTasks) {
                ids2.append(syncMsgModel.downloadUrl).append("#");
            }
            behavor2.setParam2(ids2.toString());
            behavor2.setParam3(String.valueOf(pauseTasks.size()));
            LoggerFactory.getBehavorLogger().event(null, behavor2);
        }

        // The trace line is written even when both collections are empty.
        LoggerFactory.getTraceLogger().debug("ResourcePreDownloader", "reportBegin starts = " + startTasks + ", stops = " + pauseTasks);
    }
}

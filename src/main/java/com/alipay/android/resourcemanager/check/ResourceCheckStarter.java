/*
 * Decides whether queued resource downloads should start, and starts them. getInstance records
 * what triggered a check. start then registers the network and push-check receivers once, resolves
 * the framework services, and walks a chain of gates: an ongoing sync, an empty or fully
 * downloaded task store, a config switch and the network type. Depending on these, downloads start
 * through ResourceTaskStore directly, from an idle task, or after a PingTask calls onSuccess or
 * onFail. Static flags for starting, syncing and scheduled downloads are shared across calls, and
 * finishTask clears them together.
 */
package com.alipay.android.resourcemanager.check;

import android.app.Application;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.alipay.android.resourcemanager.NetworkMonitor;
import com.alipay.android.resourcemanager.ResourceTaskStore;
import com.alipay.android.resourcemanager.api.ResourcePreDownloadService;
import com.alipay.android.resourcemanager.predownload.ResourcePreDownloader;
import com.alipay.android.resourcemanager.model.ResInfo;
import com.alipay.android.resourcemanager.model.ResMappingTable;
import com.alipay.android.resourcemanager.receiver.NetStatusReceiver;
import com.alipay.android.resourcemanager.receiver.ResourceCheckReceiver;
import com.alipay.android.resourcemanager.report.BehavorReporter;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.TaskScheduleService;

import java.io.File;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class ResourceCheckStarter implements PingTask.NetCheckCallback {

    /**
     * Trigger sources passed to getInstance; start reads them back through startFrom to choose its
     * branches.
     */
    public final static int FROM_START = 0;
    public final static int FROM_PUSH = 1;
    public final static int FROM_SYNC = 2;
    public final static int FROM_ENVIRON_CHANGE = 3;
    public final static int FROM_CHARGING = 4;

    private static volatile ResourceCheckStarter instance;
    /**
     * True while a sync-driven check runs; set through setSyncing and cleared by finishTask. While
     * it is true, triggers other than sync and push are recorded as -1, and start skips them.
     */
    private static AtomicBoolean syncing = new AtomicBoolean(false);
    /**
     * Trigger of the latest getInstance call. The single instance shares it, so a later call can
     * overwrite it before an earlier start reads it.
     */
    private AtomicInteger startFrom;
    private static AtomicBoolean starting = new AtomicBoolean(false);
    /**
     * Keeps the idle download task from being queued twice; only finishTask clears it.
     */
    private static AtomicBoolean downloadScheduled = new AtomicBoolean(false);
    /**
     * Ensures that the two broadcast receivers are registered only once per process.
     */
    private static AtomicBoolean receiversRegistered = new AtomicBoolean(false);
    ResourcePreDownloadService resourcePreDownloadService;
    private ConfigService configService;
    /**
     * Per-instance guard so that the bundle-size idle task is queued at most once.
     */
    private AtomicBoolean bundleTaskScheduled = new AtomicBoolean(false);

    MicroApplicationContext microContext;
    private TaskScheduleService taskScheduleService;

    /**
     * Example: with syncing true, getInstance(FROM_CHARGING) on an existing instance stores -1,
     * and start then only clears the starting flag; getInstance(FROM_PUSH) stores FROM_PUSH and
     * proceeds.
     */
    public static ResourceCheckStarter getInstance(int from) {
        if (instance == null) {
            synchronized (ResourceCheckStarter.class) {
                if (instance == null) {
                    instance = new ResourceCheckStarter(from);
                }
            }
        } else {
            if (from == FROM_SYNC || from == FROM_PUSH) {
                instance.startFrom.set(from);
            } else {
                if (syncing.get()) {
                    instance.startFrom.set(-1);
                } else {
                    instance.startFrom.set(from);
                }
            }

        }
        return instance;
    }

    /**
     * On first construction, a push trigger is recorded as FROM_SYNC. A first call from push
     * therefore takes the sync path in start and does not reset pendingDownloads.
     */
    private ResourceCheckStarter(int from) {
        if (from == FROM_SYNC || from == FROM_PUSH) {
            startFrom = new AtomicInteger(FROM_SYNC);
        } else {
            if (syncing.get()) {
                startFrom = new AtomicInteger(-1);
            } else {
                startFrom = new AtomicInteger(from);
            }
        }
    }

    public static boolean isStarting() {
        return starting.get();
    }

    public static boolean isSyncing() {
        return syncing.get();
    }

    public static void setStarting(boolean start) {
        starting.set(start);
    }

    public static void setSyncing(boolean sync) {
        LoggerFactory.getTraceLogger().debug("ResourcePreDownloader", "setSyncing " + sync);
        syncing.set(sync);
    }

    /**
     * Clears all three run flags so that the next trigger can pass the syncing gate and queue a
     * new download task. It is called on completion, on a skip and on failure.
     */
    static void finishTask() {
        setStarting(false);
        setSyncing(false);
        downloadScheduled.set(false);
    }

    /**
     * Expects getInstance to have set startFrom first. Any exception inside is logged and ends in
     * finishTask.
     */
    public void start() {
        try {
            // Registers the receivers on the application context and saves the active time, both
            // once.
            if (!receiversRegistered.get()) {
                LoggerFactory.getTraceLogger().debug("ResourcePreDownloader", "registerReceiver");
                NetStatusReceiver receiver = new NetStatusReceiver();
                IntentFilter netFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
                AlipayApplication.getInstance().getApplicationContext().registerReceiver(receiver, netFilter);

                ResourceCheckReceiver receiver2 = new ResourceCheckReceiver();
                IntentFilter checkFilter = new IntentFilter("com.eg.android.AlipayGphone.push.action.CHECK");
                AlipayApplication.getInstance().getApplicationContext().registerReceiver(receiver2, checkFilter);
                ResourceTaskStore.saveActiveTime(AlipayApplication.getInstance().getApplicationContext());
                receiversRegistered.set(true);
            }

            // Becomes false when the context, ConfigService or TaskScheduleService cannot be
            // found, and each miss is reported as an exception event. ResourcePreDownloadService
            // is not required here and can stay null.
            boolean prepared = true;
            if (microContext == null) {
                microContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
            }
            if (microContext == null) {
                LoggerFactory.getTraceLogger().error("ResourcePreDownloader", "MicroApplicationContext is NULL");
                BehavorReporter.reportException("exception", "8018", "MicroApplicationContext is NULL");
                prepared = false;
            } else {
                if (configService == null) {
                    configService = (ConfigService) microContext.findServiceByInterface(ConfigService.class.getName());
                }

                if (configService == null) {
                    LoggerFactory.getTraceLogger().error("ResourcePreDownloader", "ConfigService is NULL");
                    BehavorReporter.reportException("exception", "8018", "ConfigService is NULL");
                    prepared = false;
                } else {
                    if (taskScheduleService == null) {
                        taskScheduleService = (TaskScheduleService) microContext.findServiceByInterface(TaskScheduleService.class.getName());
                    }

                    if (resourcePreDownloadService == null) {
                        resourcePreDownloadService = (ResourcePreDownloadService) microContext.findServiceByInterface(ResourcePreDownloadService.class.getName());
                    }

                    if (taskScheduleService == null) {
                        LoggerFactory.getTraceLogger().error("ResourcePreDownloader", "TaskScheduleService is NULL, Do Resource Download");
                        BehavorReporter.reportException("exception", "8018", "TaskScheduleService is NULL");
                        prepared = false;
                    }
                }
            }

            if (!prepared) {
                finishTask();
            } else {
                LoggerFactory.getTraceLogger().debug("ResourcePreDownloader", "ResourceCheckStarter doTasks, SYNCING = " + syncing.get()
                        + ", " + "from = " + startFrom);
                final Application application = microContext.getApplicationContext();
                // A non-sync, non-push trigger (including the -1 marker) that arrives during a
                // sync only clears the starting flag. syncing and downloadScheduled are left for
                // the sync run to clear.
                if (syncing.get() && startFrom.get() != FROM_SYNC && startFrom.get() != FROM_PUSH) {
                    setStarting(false);
                } else {
                    // Only start and push triggers reset the shared pending-download counter.
                    if (startFrom.get() == FROM_START || startFrom.get() == FROM_PUSH) {
                        // 重置
                        ResourcePreDownloader.InstanceHolder.getInstance().pendingDownloads = 0;
                    }

                    // The bundle-size task runs when the scheduler is idle. It does nothing unless
                    // the pre-download map has entries and the network type is 5. Otherwise, for
                    // each key whose target file is missing, it calls download with a null
                    // callback, and it skips keys with no path.
                    if (!bundleTaskScheduled.get()) {
                        // 将一些rpk包空间大小的资源预下载放入到低优先级队列
                        bundleTaskScheduled.set(true);
                        taskScheduleService.addIdleTask(new Runnable() {
                            @Override
                            public void run() {
                                LoggerFactory.getTraceLogger().info("ResourcePreDownloader", "bundle size res predownload idle task begin to run");
                                // 检测网络是否为wifi、wifi下才进行空间大小的资源下载
                                final Map<String, ResInfo> predownloadResMap = ResMappingTable.getInstance().getPredownloadResMap();
                                if (predownloadResMap.size() == 0 || NetworkMonitor.getNetworkType() != 5) {
                                } else {
                                    // The service is looked up again here because start may have
                                    // run without finding it.
                                    if (resourcePreDownloadService == null) {
                                        resourcePreDownloadService = (ResourcePreDownloadService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                                                .findServiceByInterface(ResourcePreDownloadService.class.getName());
                                    }

                                    for (Map.Entry<String, ResInfo> next : predownloadResMap.entrySet()) {
                                        if (next != null) {
                                            File targetFile = resourcePreDownloadService.getResroucePreDownloadFilePath(next.getKey());
                                            if (targetFile != null) {
                                                if (targetFile.exists()) {
                                                    // 已经存在的资源直接不到download中处理了
                                                    LoggerFactory.getTraceLogger().info("ResourcePreDownloader", targetFile + " already exist");
                                                } else {
                                                    resourcePreDownloadService.download(next.getKey(), null);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }, "RES_PDL_BUNDLE_SIZE", 5);
                        LoggerFactory.getTraceLogger().info("ResourcePreDownloader", "add bundle size res predownload task to idle task");
                    }


                    // Loads the task list for this application into ResourceTaskStore before the
                    // counts below are read.
                    ResourceTaskStore.loadTaskFromSp(application);
                    if (ResourceTaskStore.getTaskCount() == 0) {
                        LoggerFactory.getTraceLogger().debug("ResourcePreDownloader", "ResourceCheckStarter no task no need download");
                        finishTask();
                    } else {
                        if (ResourceTaskStore.countUndownloadedTasks() == 0) {
                            LoggerFactory.getTraceLogger().debug("ResourcePreDownloader", "ResourceCheckStarter all tasks are already in local, " +
                                    "no task need to download");
                            finishTask();
                        } else {
                            // Environment-change and charging triggers first cancel the downloads
                            // that ResourceTaskStore treats as unsuitable.
                            if ((startFrom.get() == FROM_ENVIRON_CHANGE) || (startFrom.get() == FROM_CHARGING)) {
                                ResourceTaskStore.cancelUnsuitableDownloads();
                            }
                            // Only the value "false", in any letter case, turns off the network
                            // check; a null, empty or other value keeps it.
                            String pingSwitch = configService.getConfig("config_allow_checking_network");
                            if (!TextUtils.isEmpty(pingSwitch) && "false".equalsIgnoreCase(pingSwitch)) {
                                // If a download task is already queued, this call does nothing and
                                // leaves the flags as they are.
                                if (!downloadScheduled.get()) {
                                    downloadScheduled.set(true);
                                    Runnable downloadTask = new Runnable() {
                                        @Override
                                        public void run() {
                                            LoggerFactory.getTraceLogger().debug("ResourcePreDownloader", "doDownloadTask");
                                            // Runs on the idle task's thread; finishTask then
                                            // clears the flags, downloadScheduled included.
                                            ResourceTaskStore.startDownloads(microContext.getApplicationContext());
                                            finishTask();
                                        }
                                    };
                                    LoggerFactory.getTraceLogger().debug("ResourcePreDownloader", "addDownloadTask");
                                    // The task name ends with startFrom's current value, for
                                    // example ResourceCheckStarter_Idle_0 for a start trigger.
                                    taskScheduleService.addIdleTask(downloadTask, "ResourceCheckStarter_Idle_" + startFrom, 8);
                                }
                            } else {
                                // Type 5 is checked with a ping on a background executor. Types 2
                                // to 4 start downloads at once on this thread. Any other type ends
                                // the check without downloading.
                                int netType = NetworkMonitor.getNetworkType();
                                if (netType == 5) {
                                    // wifi 下先 ping 检测网络是否可用
                                    taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL).execute(new PingTask(this));
                                } else if (netType >= 2 && netType <= 4) {
                                    onSuccess();
                                } else {
                                    finishTask();
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Clearing the flags here keeps a failed check from blocking later triggers.
            LoggerFactory.getTraceLogger().debug("ResourcePreDownloader", "do check task failed!" + e);
            finishTask();
        }
    }

    /**
     * Called by PingTask when ping exits with a non-zero status. The queued tasks are cancelled
     * through cancelAllTasks instead of being left to wait.
     */
    @Override
    public void onFail() {
        LoggerFactory.getTraceLogger().debug("ResourcePreDownloader", "ResourceCheckStarter do not download" +
                " because of " + "invalid wifi, run in thread " + Thread.currentThread().getName());
        ResourceTaskStore.cancelAllTasks();
        finishTask();
    }

    /**
     * Called directly from start or from the PingTask thread. The context is looked up again in
     * case it is still null, then downloads start and the flags are cleared.
     */
    @Override
    public void onSuccess() {
        LoggerFactory.getTraceLogger().debug("ResourcePreDownloader", "ResourceCheckStarter " +
                "network check success, run in thread " + Thread.currentThread().getName());
        if (microContext == null) {
            microContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        }
        ResourceTaskStore.startDownloads(microContext.getApplicationContext());
        finishTask();
    }
}

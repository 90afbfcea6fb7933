/*
 * Keeps a process-wide in-memory queue of pre-download tasks (SyncMsgModel entries in a
 * ConcurrentHashMap keyed by id) and mirrors it in the "resource_task" SharedPreferences file,
 * where each task is stored as JSON under its downloadUrl. loadTaskFromSp fills memory from disk,
 * the *Mem methods change the map and the *Sp methods change the file, so a caller that wants a
 * change to persist must call both. startDownloads walks a priority-sorted snapshot of the queue,
 * purges tasks with missing or passed time limits, applies daily and total retry limits, and
 * passes the remaining tasks to ResourcePreDownloader's image, video or file paths.
 * cancelUnsuitableDownloads and cancelAllTasks stop running downloads without removing their
 * tasks. The four synchronized methods share the class lock and so never overlap each other, while
 * the unsynchronized methods rely on the map's own thread safety. A separate preferences file
 * records the user's last active time for isActiveUser.
 */
package com.alipay.android.resourcemanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageLoadRequest;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.CutScaleType;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.APVideoReq;
import com.alipay.android.resourcemanager.predownload.ImageDownloadCallback;
import com.alipay.android.resourcemanager.predownload.ResourcePreDownloader;
import com.alipay.android.resourcemanager.predownload.CoverDownloadCallback;
import com.alipay.android.resourcemanager.predownload.VideoDownloadCallback;
import com.alipay.android.resourcemanager.report.BehavorReporter;
import com.alipay.android.resourcemanager.model.ResourceConfig;
import com.alipay.android.resourcemanager.model.SyncMsgModel;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.ActivityHelper;
import com.alipay.mobile.performance.PerformanceSceneHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * <pre>
 * 进程级别的实例
 * 任务执行时，到这里来拿待下载的
 * 这里的taskMap就是队列了
 *
 * </pre>
 */
public final class ResourceTaskStore {

    /** 待预下载的slot位Map */
    private static ConcurrentHashMap<String, SyncMsgModel> taskMap = new ConcurrentHashMap<>();

    /**
     * Counts every queued task, including ones that are already cached, downloading or marked
     * discarded, because skipped tasks stay in the map until one of the remove calls drops them.
     */
    public static int getTaskCount() {
        return taskMap.size();
    }

    /**
     * Returns null for an unknown id; a null id throws NullPointerException because
     * ConcurrentHashMap rejects null keys.
     */
    public static SyncMsgModel getTask(String id) {
        return taskMap.get(id);
    }

    /**
     * 将待下载的资源从SharedPreferences文件读取到SyncMsgModel队列
     *
     * @param context
     */
    public static void loadTaskFromSp(Context context) {
        // Each stored value is cast to String and parsed as JSON, so the file must hold only
        // strings; a ClassCastException or parse failure is not caught here. The context is not
        // null-checked.
        SharedPreferences sharedPref = context.getSharedPreferences("resource_task",
                Context.MODE_PRIVATE);
        if (sharedPref != null) {
            Map<String, ?> tasks = sharedPref.getAll();
            LoggerFactory.getTraceLogger().debug("ResourcePreDownloader",
                    "loadTaskFromSpToMem size = " + (tasks == null ? 0 : tasks.size()));
            if (tasks == null || tasks.size() == 0) {
                return;
            }
            for (Map.Entry<String, ?> entry : tasks.entrySet()) {
                String id = entry.getKey();
                // Ids already in memory are skipped, so a later call cannot roll a task that was
                // updated in memory back to its stored state; the in-memory copy always wins.
                if (!taskMap.containsKey(id)) {
                    SyncMsgModel model = JSON.parseObject((String) entry.getValue(), SyncMsgModel.class);
                    LoggerFactory.getTraceLogger().debug("ResourcePreDownloader", "taskMap.add(" + id + ")");
                    taskMap.put(id, model);
                }
            }
        }
    }

    /**
     * 将待下载的资源保存到SharedPreferences文件
     *
     * @param context
     * @param syncMsgModel 待下载资源
     */
    public static void saveTaskToSp(Context context, SyncMsgModel syncMsgModel) {
        // A null model or context is ignored. The key is the model's downloadUrl rather than a
        // caller-supplied id, so the in-memory id must equal downloadUrl for removeTaskFromSp and
        // updateTaskInSp to reach the same stored entry.
        if (syncMsgModel != null && context != null) {
            try {
                SharedPreferences sharedPref = context.getSharedPreferences("resource_task",
                        Context.MODE_PRIVATE);
                if (sharedPref != null) {
                    LoggerFactory.getTraceLogger().debug("ResourcePreDownloader",
                            "addTaskInSp " + syncMsgModel.downloadUrl);
                    String key = syncMsgModel.downloadUrl;
                    String value = JSON.toJSONString(syncMsgModel);
                    // apply() updates the in-memory preferences at once and writes to disk in the
                    // background, so the call returns before the file is written.
                    sharedPref.edit().putString(key, value).apply();
                }
            } catch (Exception e) {
                // Serialization or storage failures are logged and reported rather than thrown, so
                // the caller cannot tell that the task was not persisted.
                LoggerFactory.getTraceLogger().debug("ResourcePreDownloader", "store task info failed");
                BehavorReporter.reportException("exception", "8008",
                        e.toString());
            }
        }
    }

    /**
     * 从SharedPreferences文件中删除待下载的资源
     *
     * @param context
     * @param id 待下载资源的url
     */
    public static void removeTaskFromSp(Context context, String id) {
        try {
            // Null or empty ids and a null context are ignored; removing a key that is not stored
            // leaves the file unchanged.
            if (!TextUtils.isEmpty(id) && context != null) {
                SharedPreferences sharedPref = context.getSharedPreferences("resource_task",
                        Context.MODE_PRIVATE);
                if (sharedPref != null) {
                    LoggerFactory.getTraceLogger().debug("ResourcePreDownloader", "removeTaskFromSp " + id);
                    sharedPref.edit().remove(id).apply();
                }
            }
        } catch (Exception e) {
            BehavorReporter.reportException("exception", "8008",
                    e.toString());
        }
    }

    /**
     * 更新SharedPreferences中待下载资源的信息
     *
     * @param context
     * @param id 待下载资源的url
     * @param syncMsgModel 待下载资源
     */
    public static void updateTaskInSp(Context context, String id, SyncMsgModel syncMsgModel) {
        // Overwrites whatever JSON is stored under id. Unlike saveTaskToSp there is no try/catch,
        // so a serialization error reaches the caller; inside startDownloads it is caught by the
        // per-task handler and the task is skipped for that pass.
        if (syncMsgModel != null && !TextUtils.isEmpty(id) && context != null) {
            SharedPreferences sharedPref = context.getSharedPreferences("resource_task",
                    Context.MODE_PRIVATE);
            if (sharedPref != null) {
                LoggerFactory.getTraceLogger().debug("ResourcePreDownloader", "updateTaskInSp " + id);
                String save = JSON.toJSONString(syncMsgModel);
                sharedPref.edit().putString(id, save).apply();
            }
        }
    }

    /**
     * 更新SyncMsgModel队列中待下载资源的信息
     *
     * @param id 待下载资源的url
     * @param syncMsgModel 待下载资源
     */
    public static void updateTaskInMem(String id, SyncMsgModel syncMsgModel) {
        LoggerFactory.getTraceLogger().debug("ResourcePreDownloader", "taskMap.update(" + id + ")");
        // Unconditional put: it adds the task or replaces the current entry, and a null id or
        // model throws NullPointerException.
        taskMap.put(id, syncMsgModel);
    }

    /**
     * 遍历所有待下载资源，取消那些正在下载的
     */
    public synchronized static void cancelAllTasks() {
        LoggerFactory.getTraceLogger().debug("ResourcePreDownloader", "cancel all tasks!");
        // The map's iterator is weakly consistent, so tasks added or removed by other threads
        // during the loop cause no ConcurrentModificationException. Only tasks flagged
        // isDownloading are cancelled, and every task stays queued.
        for (Map.Entry<String, SyncMsgModel> entry : taskMap.entrySet()) {
            SyncMsgModel task = entry.getValue();
            // Each task has its own try so a null localStatus or a failing cancel on one task does
            // not stop the others from being cancelled.
            try {
                if (task.localStatus.isDownloading) {
                    ResourcePreDownloader.InstanceHolder.getInstance().cancelDownload(task);
                }
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error("ResourcePreDownloader", "cancel all tasks exception \n ", e);
            }
        }
    }

    /**
     * save user last active time
     * @param context
     */
    public static void saveActiveTime(Context context) {
        // Writes the current epoch milliseconds under the same file and key that isActiveUser
        // reads; a null context throws.
        SharedPreferences sharedPref = context.getSharedPreferences("resource_manager_user_active_time",
                Context.MODE_PRIVATE);
        if (sharedPref != null) {
            long currentTimeMillis = System.currentTimeMillis();
            sharedPref.edit().putLong("last_active_time", currentTimeMillis).apply();
        }
    }

    /**
     * 删除SyncMsgModel队列中的资源信息
     *
     * @param id 待下载资源的url
     */
    public final static void removeTaskFromMem(String id) {
        // The containsKey check only keeps the log line to ids that are really present; a null id
        // throws NullPointerException.
        if (taskMap.containsKey(id)) {
            LoggerFactory.getTraceLogger().debug("ResourcePreDownloader", "taskMap.remove(" + id + ")");
            taskMap.remove(id);
        }
    }

    /**
     * 向SyncMsgModel队列中添加一条资源信息
     *
     * @param id 待下载资源的url
     * @param resourceModel 待下载资源
     * @return 队列中已存在该资源时返回true
     */
    public final static boolean putTaskIfAbsent(String id, SyncMsgModel resourceModel) {
        // putIfAbsent returns the previous value, so isExist is true when an entry was already
        // there; in that case the existing model is kept and resourceModel is dropped. The log
        // line is written only when the new model was inserted.
        boolean isExist = taskMap.putIfAbsent(id, resourceModel) != null;
        if (!isExist) {
            LoggerFactory.getTraceLogger().debug("ResourcePreDownloader",
                    "taskMap.putIfAbsentToMem(" + id + ")");
        }
        return isExist;
    }

    /**
     * get undownloaded task count
     *
     * @return 本地尚无缓存的任务数
     */
    public synchronized static int countUndownloadedTasks() {
        // Counts tasks whose findCachedFile result is null or an empty string. A task whose lookup
        // throws is logged and left out of the count, and the list is used only for its size.
        ResourcePreDownloader downloader = ResourcePreDownloader.InstanceHolder.getInstance();
        List<SyncMsgModel> list = new ArrayList<>();
        for (Map.Entry<String, SyncMsgModel> entry : taskMap.entrySet()) {
            // While the scene is flagged sensitive, each entry waits 4 seconds before being
            // checked, and the class lock is held throughout: with 10 queued tasks the call takes
            // at least 40 seconds, during which startDownloads and the cancel methods block. An
            // interrupt is printed and the loop continues.
            if (PerformanceSceneHelper.getInstance().isSensitiveScene()) {
                try {
                    Thread.sleep(4000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            SyncMsgModel task = entry.getValue();
            try {
                String cacheFile = downloader.findCachedFile(task);

                if (TextUtils.isEmpty(cacheFile)) {
                    list.add(task);
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("ResourcePreDownloader", "check already in local error ",
                        e);
            }
        }
        return list.size();
    }

    /**
     *判断是否活跃用户
     * @param context
     * @return 两天内活跃过或无记录时返回true
     */
    public static boolean isActiveUser(Context context) {
        // Defaults to true, and stays true when the preferences are null or no time was ever saved
        // (0). A user counts as inactive only when more than 2 days (172,800,000 ms) have passed:
        // a last activity 50 hours ago gives 180,000,000 ms, which is larger, so the result is
        // false; exactly 2 days is not larger and still counts as active.
        boolean isActiveUser = true;
        SharedPreferences sharedPref = context.getSharedPreferences("resource_manager_user_active_time",
                Context.MODE_PRIVATE);
        if (sharedPref != null) {
            long lastActiveTime = sharedPref.getLong("last_active_time", 0);
            if (lastActiveTime == 0) {
                LoggerFactory.getTraceLogger().debug("ResourcePreDownloader",
                        "last active time is 0, consider to be active users in safe case!");
            } else if ((System.currentTimeMillis() - lastActiveTime) > TimeUnit.DAYS
                    .toMillis(2)) {
                LoggerFactory.getTraceLogger().debug("ResourcePreDownloader",
                        "check is not active user,it has been more than two days since last login!");
                isActiveUser = false;
            } else {
                LoggerFactory.getTraceLogger().debug("ResourcePreDownloader",
                        "check is active user, the last login time is less than two days!");
            }
        }
        return isActiveUser;
    }

    /**
     * 判断哪些下载需要取消(例如切后台了就不下载等等)
     */
    public synchronized static void cancelUnsuitableDownloads() {
        LoggerFactory.getTraceLogger().debug("ResourcePreDownloader",
                "cancelDownload check, size = " + taskMap.size());
        // Refreshing the config first means a change to DOWNLOADER_STOP takes effect on the next
        // call of this method.
        ResourceConfig.syncConfig(); //update cancelSwitch status
        for (Map.Entry<String, SyncMsgModel> entry : taskMap.entrySet()) {
            SyncMsgModel task = entry.getValue();
            try {
                // Only running downloads are checked. The checks run in this order: stop switch,
                // then a task without the background flag while the app is in the background, then
                // a network level below what the task's netType requires. Each continue makes sure
                // cancelDownload runs at most once per task in a pass.
                if (task.localStatus.isDownloading) {
                    if (ResourceConfig.DOWNLOADER_STOP) {
                        LoggerFactory.getTraceLogger().debug("ResourcePreDownloader",
                                "cancelDownload when download switch is off");
                        ResourcePreDownloader.InstanceHolder.getInstance().cancelDownload(task);
                        continue;
                    }
                    if (!task.background && ActivityHelper.isBackgroundRunning()) {
                        LoggerFactory.getTraceLogger().debug("ResourcePreDownloader",
                                "cancelDownload when background running");
                        ResourcePreDownloader.InstanceHolder.getInstance().cancelDownload(task);
                        continue;
                    }
                    // getRequiredNetLevel turns the task's netType into a minimum level; for
                    // example, a required level 3 with a current level of 2 cancels the download,
                    // while a current level of 3 keeps it.
                    int netEnvironment = NetworkMonitor.getCurrentNetLevel();
                    if (netEnvironment < NetworkMonitor.getRequiredNetLevel(task.netType)) {
                        LoggerFactory.getTraceLogger().debug("ResourcePreDownloader",
                                "cancelDownload when netEnvironment is " + netEnvironment);
                        ResourcePreDownloader.InstanceHolder.getInstance().cancelDownload(task);
                        continue;
                    }
                }

            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("ResourcePreDownloader", e);
            }
        }
    }

    /**
     * 看下哪些下载需要下载（例如切后台了就不下载等等）
     */
    public synchronized static void startDownloads(Context context) {
        // The pass has three stages: filtering and cleanup in the first try, dispatch by resType
        // in the second, and the wifi report at the end. Skipped tasks stay queued for the next
        // pass; tasks are removed from both stores only when they are null, lack a timestamp, or
        // have passed their time limit.
        LoggerFactory.getTraceLogger().debug("ResourcePreDownloader", "download check, size = " + taskMap.size());
        ResourceConfig.syncConfig();
        // With the switch off the method returns before any cleanup or wifi report, so expired
        // tasks also stay queued.
        if (ResourceConfig.DOWNLOADER_STOP) {
            LoggerFactory.getTraceLogger().debug("ResourcePreDownloader", "download switch is off");
            return;
        }
        // Works on a copy, so tasks added during the pass wait for the next call, and removals
        // inside the loop do not disturb the iteration. With priorities 3, 7 and 5 the order
        // becomes 7, 5, 3; Collections.sort is stable, so equal priorities keep their snapshot
        // order.
        List<Map.Entry<String, SyncMsgModel>> list = new ArrayList<>(taskMap.entrySet());
        // 按优先级降序排列
        Collections.sort(list, new Comparator<Map.Entry<String, SyncMsgModel>>() {
            public int compare(Map.Entry<String, SyncMsgModel> o1,
                    Map.Entry<String, SyncMsgModel> o2) {
                return o2.getValue().priority - o1.getValue().priority;
            }
        });

        for (Map.Entry<String, SyncMsgModel> entry : list) {
            String id = entry.getKey();
            SyncMsgModel task = entry.getValue();
            if (task == null) {
                LoggerFactory.getTraceLogger().debug("ResourcePreDownloader", "discard download id = " + id);
                removeTaskFromSp(context, id);
                removeTaskFromMem(id);
                continue;
            }
            // A task without the background flag is started only while the app is in the
            // foreground; the network check below uses the same required-level rule as
            // cancelUnsuitableDownloads.
            if (!task.background && ActivityHelper.isBackgroundRunning()) {
                LoggerFactory.getTraceLogger().debug("ResourcePreDownloader", "skip download background running");
                continue;
            }
            int netEnvironment = NetworkMonitor.getCurrentNetLevel();
            if (netEnvironment < NetworkMonitor.getRequiredNetLevel(task.netType)) {
                LoggerFactory.getTraceLogger().debug("ResourcePreDownloader",
                        "skip download netEnvironment is " + netEnvironment);
                continue;
            }
            //大资源，非wifi情况下不下载
            if (task.large && netEnvironment < 5) {
                LoggerFactory.getTraceLogger().debug("ResourcePreDownloader",
                        "skip download large file, when not in wifi ");
                continue;
            }

            try {
                // Running and discarded tasks are skipped but not removed, so they are checked
                // again on every pass.
                if (task.localStatus.isDownloading) {
                    LoggerFactory.getTraceLogger().debug("ResourcePreDownloader",
                            "skip download isDownloading, id = " + task.downloadUrl);
                    continue;
                }

                if (task.localStatus.isDiscard) {
                    LoggerFactory.getTraceLogger().debug("ResourcePreDownloader",
                            "discard download, id = " + task.downloadUrl);
                    continue;
                }

                // A task missing either timestamp can never be judged for expiry, so it is deleted
                // from disk and memory rather than retried.
                if (TextUtils.isEmpty(task.expireTime) || TextUtils.isEmpty(task.purgeTime)) {
                    LoggerFactory.getTraceLogger().debug("ResourcePreDownloader",
                            "discard download, id = " + task.downloadUrl + " because of expireTime = "
                                    + task.expireTime + " purgeTime = " + task.purgeTime);
                    removeTaskFromSp(context, id);
                    removeTaskFromMem(id);
                    continue;
                }

                // Both values are epoch-millisecond strings compared with currentTimeMillis; a
                // non-numeric value throws NumberFormatException, which the catch below reports,
                // and the task stays queued, so it is reported again on every pass.
                long expireTime = Long.parseLong(task.expireTime);
                long purgeTime = Long.parseLong(task.purgeTime);
                long sysTime = System.currentTimeMillis();
                // For large tasks, purgeTime applies once a saved file exists, and expireTime
                // applies only while no file exists. A large task whose file exists and whose
                // expireTime has passed but purgeTime has not fits neither branch and goes on to
                // the cache check. For other tasks only expireTime counts.
                if (task.large) {
                    String savePath = task.localStatus.savePath;
                    boolean isLocalFileExists = false;
                    if (!TextUtils.isEmpty(savePath) && new File(savePath).exists()) {
                        isLocalFileExists = true;
                    }
                    if (isLocalFileExists && purgeTime <= sysTime) {
                        removeTaskFromSp(context, id);
                        removeTaskFromMem(id);
                        // The task is removed from both stores before the file is deleted, and the
                        // boolean result of delete() is not checked.
                        new File(savePath).delete();
                        LoggerFactory.getTraceLogger().debug("ResourcePreDownloader",
                                id + ": large file, purgeTime = " + purgeTime + "| sysTime = " + sysTime);
                        continue;
                    } else if (!isLocalFileExists && expireTime <= sysTime) {
                        LoggerFactory.getTraceLogger().debug("ResourcePreDownloader",
                                id + ": large file, expireTime = " + expireTime + "| sysTime = " + sysTime);
                        removeTaskFromSp(context, id);
                        removeTaskFromMem(id);
                        continue;
                    }
                } else {
                    if (expireTime <= sysTime) {
                        LoggerFactory.getTraceLogger().debug("ResourcePreDownloader", id
                                + ": expireTime = " + expireTime + "| sysTime = " + sysTime);
                        removeTaskFromSp(context, id);
                        removeTaskFromMem(id);
                        continue;
                    }
                }
                ResourcePreDownloader downloader = ResourcePreDownloader.InstanceHolder.getInstance();

                //检测本地是否已有缓存
                boolean isLocal = downloader.findCachedFile(task) != null;
                // A cached task is skipped but stays queued, so it is removed only later by the
                // expiry or purge rules above.
                if (isLocal) {
                    LoggerFactory.getTraceLogger().debug("ResourcePreDownloader",
                            "already in local. id = " + task.downloadUrl);
                    continue;
                }

                //检测本地是否下载过
                if (task.localStatus.hasDownload) {
                    //大文件不做额外下载
                    if (task.large) {
                        LoggerFactory.getTraceLogger().debug("ResourcePreDownloader",
                                "disable extra download large file");
                        continue;
                    }
                    // This point is reached only for a task that was downloaded before but is not
                    // in the cache now. Calendar.DATE is the day of the month, so when it differs
                    // from extraRetryDay the extra-retry counter resets and is saved to memory and
                    // disk, and the download goes ahead; for example, extraRetryDay 14 and today
                    // 15 with 3 retries becomes 0 retries on day 15. On the same day a counter at
                    // or above MAX_EXTRA_RETRY_TIMES skips the task. This method never increments
                    // the counter.
                    int day = Calendar.getInstance().get(Calendar.DATE);
                    if (task.localStatus.extraRetryDay != day) {
                        LoggerFactory.getTraceLogger().debug("ResourcePreDownloader",
                                "syncMsgModel.extraRetryDay != day id = 16842960");
                        //重置失败次数
                        task.localStatus.extraRetryTimes = 0;
                        task.localStatus.extraRetryDay = day;
                        updateTaskInMem(task.downloadUrl, task);
                        // The new state is saved under downloadUrl using the downloader's own
                        // context rather than the context argument.
                        updateTaskInSp(downloader.context, task.downloadUrl, task);
                    } else {
                        //检测额外重试次数是否已超过上限
                        if (task.localStatus.extraRetryTimes >= ResourceConfig.MAX_EXTRA_RETRY_TIMES) {
                            LoggerFactory.getTraceLogger().debug("ResourcePreDownloader",
                                    "no need download extraRetryTimes >= max id = " + task.downloadUrl
                                            + " extraRetryTimes = " + task.localStatus.extraRetryTimes
                                            + " MAX_EXTRA_RETRY_TIMES = " + ResourceConfig.MAX_EXTRA_RETRY_TIMES
                                            + " extraRetryDay = " + task.localStatus.extraRetryDay);
                            continue;
                        }
                    }
                }

                //检测下载失败次数是否已超过上限
                int day = Calendar.getInstance().get(Calendar.DATE);
                // The failure counter follows the same day-of-month reset. On a reset the limit is
                // not checked, because the counter has just become 0. On the same day, a task that
                // is not large and is at or above MAX_ERROR_RETRY_TIMES is skipped for the rest of
                // that day, and the limit is reported only when the remote retry switch is on.
                if (task.localStatus.errorRetryDay != day) {
                    LoggerFactory.getTraceLogger().debug("ResourcePreDownloader",
                            "syncMsgModel.errorRetryDay != day id = " + id);
                    //重置失败次数
                    //更新mem和sp
                    task.localStatus.errorRetryTimes = 0;
                    task.localStatus.errorRetryDay = day;
                    updateTaskInMem(id, task);
                    updateTaskInSp(context, id, task);
                } else if (!task.large) {
                    if (task.localStatus.errorRetryTimes >= ResourceConfig.MAX_ERROR_RETRY_TIMES) {
                        if (isRetryEnabled()) {
                            BehavorReporter.reportException("SyncGetDataError",
                                    "8024", "retry times reach max limit!");
                        }

                        LoggerFactory.getTraceLogger().debug("ResourcePreDownloader",
                                "no need download errorRetryTimes >= max id = " + id + " errorRetryTimes = "
                                        + task.localStatus.errorRetryTimes + " MAX_ERROR_RETRY_TIMES = "
                                        + ResourceConfig.MAX_ERROR_RETRY_TIMES + " errorRetryDay = "
                                        + task.localStatus.errorRetryDay);
                        continue;
                    }
                }
                //大文件单独处理
                if (task.large) {
                    // Large tasks have a daily cap and a lifetime cap. totalErrorRetryTimes is
                    // never reset here, so once it reaches LARGE_FILE_TOTAL_RETRY_TIMES the task
                    // is never started again and waits to be removed by the expiry or purge rules.
                    // With a daily cap of 2 and a total cap of 5, a task with 1 failure today and
                    // 5 in total is skipped by the second check.
                    if (task.localStatus.errorRetryTimes >= ResourceConfig.LARGE_FILE_EVERYDAY_RETRY_TIMES) {
                        LoggerFactory.getTraceLogger().debug("ResourcePreDownloader",
                                "no need download large file errorRetryTimes >= max id = " + id
                                        + " errorRetryTimes = " + task.localStatus.errorRetryTimes
                                        + " LARGE_FILE_EVERYDAY_RETRY_TIMES = "
                                        + ResourceConfig.LARGE_FILE_EVERYDAY_RETRY_TIMES
                                        + " errorRetryDay = " + task.localStatus.errorRetryDay);
                        continue;
                    } else if (task.localStatus.totalErrorRetryTimes >= ResourceConfig.LARGE_FILE_TOTAL_RETRY_TIMES) {
                        if (isRetryEnabled()) {
                            BehavorReporter.reportException("SyncGetDataError",
                                    "8025", "large file retry times reach max limit!");
                        }
                        LoggerFactory.getTraceLogger().debug("ResourcePreDownloader",
                                "no need download large file totalErrorRetryTimes >= max id = " + id
                                        + " totalErrorRetryTimes = " + task.localStatus.totalErrorRetryTimes
                                        + " LARGE_FILE_TOTAL_RETRY_TIMES = "
                                        + ResourceConfig.LARGE_FILE_TOTAL_RETRY_TIMES);
                        continue;
                    }
                }

            } catch (Throwable e) {
                //增加异常捕获信息，一旦发生异常，当前item跳过，执行下一条数据
                LoggerFactory.getTraceLogger().error("ResourcePreDownloader",
                        "ResourceManager DownloadRunnable error ", e);
                // Any exception while filtering skips only this task; it stays queued and is
                // checked again on the next pass.
                BehavorReporter.reportException("exception", "8009",
                        e.toString());
                continue;
            }

            ResourcePreDownloader downloader = ResourcePreDownloader.InstanceHolder.getInstance();
            if (task != null) {
                LoggerFactory.getTraceLogger().debug("ResourcePreDownloader", "prepare download: " + task);
                try {
                    String downloadUrl = task.downloadUrl;
                    String resType = task.resType;
                    // A missing resType and a missing downloadUrl are each reported on their own,
                    // and the task is skipped without being removed.
                    if (TextUtils.isEmpty(resType) || TextUtils.isEmpty(downloadUrl)) {
                        if (TextUtils.isEmpty(resType)) {
                            BehavorReporter.reportException("exception",
                                    "8016", "resType is null");
                        }
                        if (TextUtils.isEmpty(downloadUrl)) {
                            BehavorReporter.reportException("exception",
                                    "8016", "id is null");
                        }
                        continue;
                    }

                    // The check is strictly greater, so with MAX_BATCH_DOWNLOAD at 3, a
                    // pendingDownloads of 3 still starts a download and 4 skips it. The counter is
                    // read again for each task, so later tasks in the same pass are checked
                    // against its current value.
                    if (downloader.pendingDownloads > ResourceConfig.MAX_BATCH_DOWNLOAD) {
                        LoggerFactory.getTraceLogger().debug("ResourcePreDownloader",
                                "currentDownloadCount > MAX_BATCH_DOWNLOAD currentDownloadCount =  "
                                        + downloader.pendingDownloads + " MAX_BATCH_DOWNLOAD = "
                                        + ResourceConfig.MAX_BATCH_DOWNLOAD + " id = " + task.downloadUrl);
                        continue;
                    }
                    //0.图片预下载
                    if (resType.equalsIgnoreCase("img")) {
                        LoggerFactory.getTraceLogger().debug("ResourcePreDownloader",
                                "load image" + task.downloadUrl);
                        if (TextUtils.isEmpty(task.downloadUrl)) {
                            BehavorReporter.reportException("exception", "8016", "image id is null");
                            continue;
                        }
                        if (downloader.imageService == null) {
                            BehavorReporter.reportException("exception", "8018", "multimediaImageService is null");
                            continue;
                        }
                        // The request carries the task's md5, uses purgeTime as its expiry and
                        // sets "FRW.PREDL" as the business id, which is passed again in the
                        // loadImage call. beginDownload runs before the service call.
                        // multimediaTaskId is then set from the returned model, or to an empty
                        // string when the service returns null.
                        APImageLoadRequest request = new APImageLoadRequest();
                        request.path = task.downloadUrl;
                        request.setHttps(ResourceConfig.NEED_HTTPS);
                        request.setMd5(task.md5);
                        request.setPriority(1);
                        request.width = Integer.MAX_VALUE;
                        request.height = Integer.MAX_VALUE;
                        request.cutScaleType = CutScaleType.NONE;
                        request.businessId = "FRW.PREDL";
                        request.setExpiredTime(Long.parseLong(task.purgeTime));
                        request.callback = new ImageDownloadCallback(downloader, task);
                        downloader.beginDownload(task);
                        APMultimediaTaskModel taskModel = downloader.imageService.loadImage(request,
                                "FRW.PREDL");
                        task.localStatus.multimediaTaskId = taskModel != null ? taskModel.getTaskId() : "";

                        //1.视频预下载
                    } else if (resType.equalsIgnoreCase("video")) {
                        if (!TextUtils.isEmpty(task.downloadUrl)) {
                            LoggerFactory.getTraceLogger().debug("ResourcePreDownloader",
                                    "load  video " + task.downloadUrl);
                            String videoId = task.downloadUrl;
                            if (downloader.videoService == null) {
                                BehavorReporter.reportException("exception", "8018",
                                        "multimediaVideoService is null");
                                continue;
                            }
                            // 先下载视频本身
                            APVideoReq videoReq = new APVideoReq();
                            videoReq.setPath(task.downloadUrl);
                            videoReq.setHttps(ResourceConfig.NEED_HTTPS);
                            videoReq.setMd5(task.md5);
                            videoReq.setPriority(1);
                            videoReq.setForceVideo(true);
                            videoReq.setExpiredTime(Long.parseLong(task.purgeTime));
                            videoReq.setVideoDownloadCallback(new VideoDownloadCallback(downloader, task));
                            downloader.beginDownload(task);
                            downloader.videoService.loadAlbumVideo(videoReq, null, "FRW.PREDL");
                            // 再下载视频封面图
                            APVideoReq coverReq = new APVideoReq();
                            coverReq.setPath(task.downloadUrl);
                            coverReq.setHttps(ResourceConfig.NEED_HTTPS);
                            coverReq.setPriority(1);
                            coverReq.setForceVideo(false);
                            coverReq.setExpiredTime(Long.parseLong(task.purgeTime));
                            coverReq.setImageDownloadCallback(new CoverDownloadCallback(downloader, task));
                            downloader.videoService.loadAlbumVideo(coverReq, null, "FRW.PREDL");
                            task.localStatus.multimediaTaskId = videoId;
                        } else {
                            BehavorReporter.reportException("exception", "8016", "video id is null");
                        }

                        //2.音频预下载
                    } else if (resType.equalsIgnoreCase("audio")) {
                        // Audio and file tasks share downloadFile. A resType that matches none of
                        // these branches starts nothing and is not reported, so such a task stays
                        // queued.
                        downloader.downloadFile(task);

                        //3.文件预下载
                    } else if (resType.equalsIgnoreCase("file")) {
                        downloader.downloadFile(task);
                    }
                } catch (Throwable t) {
                    // Dispatch failures are logged and reported with the full stack trace, and the
                    // task stays queued for a later pass.
                    LoggerFactory.getTraceLogger().error("ResourcePreDownloader", "load resource failed : ", t);
                    BehavorReporter.reportException("exception", "8023",
                            Log.getStackTraceString(t));
                }
            }
        }

        //发送当前网络是不是wifi
        if (taskMap.size() != 0 && NetworkMonitor.getCurrentNetLevel() == 5) {
            // This runs only when tasks remain after the purges and the current level is 5. The
            // flag reads as true when it is missing, so an event is sent only when the file holds
            // false; the flag is then set to true, which limits sending to one event per change
            // from false. Nothing in this method sets it back to false.
            SharedPreferences sharedPref = context.getSharedPreferences("respredownloader_wifi",
                    Context.MODE_PRIVATE);
            if (sharedPref != null && !sharedPref.getBoolean("is_wifi", true)) {
                sharedPref.edit().putBoolean("is_wifi", true).apply();
                //上报当前处于wifi网络
                Behavor behavor = new Behavor();
                behavor.setUserCaseID("ResourcePreDownloader_NetType");
                behavor.setSeedID("ResourcePreDownloader_NetType");
                behavor.setBehaviourPro("ResourcePreDownloader");
                behavor.setParam1("wifi");
                LoggerFactory.getBehavorLogger().event(null, behavor);
                LoggerFactory.getTraceLogger().debug("ResourcePreDownloader", "reportWifi");
            }
        }
    }

    /**
     * 读取开关配置
     *
     * @return 是否上报失败异常点
     */
    private static boolean isRetryEnabled() {
        // The config service is looked up on each call. The result is true only when
        // "resource_pre_download_retry" holds "true" in any letter case: "TRUE" gives true, while
        // "1", "yes" or a missing value give false, because Boolean.valueOf returns false for
        // anything else and toString then prints "false".
        ConfigService configService = (ConfigService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(ConfigService.class.getName());
        String config = null;
        if (configService != null) {
            config = configService.getConfig("resource_pre_download_retry");
        }
        return !TextUtils.isEmpty(config) && Boolean.valueOf(config).toString().equalsIgnoreCase("true");
    }
}

/*
 * Queues spm events by key and reports them in batches on a background executor. putEvent stores
 * an event under its key, so a later event with the same key replaces the earlier one. flushEvents
 * swaps in a new empty map and hands the old events to a task. Unless the intro is showing, that
 * task passes each event to SpmTracker according to its type code.
 */
package com.alipay.android.render.engine.log.exposure;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.android.render.engine.helper.MarkUtils;
import com.alipay.android.render.engine.utils.LoggerUtils;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * 一次性打包SPM打点，统一在线程池中上报
 */
public class SpmTrackerManager {

    /**
     * Created eagerly when the class loads.
     */
    private static SpmTrackerManager instance = new SpmTrackerManager();

    /**
     * volatile, so that a thread calling putEvent sees the map that flushEvents put in place.
     */
    private volatile Map<String, SpmTrackerEvent> events = new HashMap<>();

    public static SpmTrackerManager getInstance() {
        return instance;
    }

    private SpmTrackerManager() {
    }

    private void dispatchEvent(SpmTrackerEvent event) {
        if (event == null) {
            return;
        }
        LoggerFactory.getTraceLogger().info("SpmTrackerManager",
            "report event ： " + event.getSpmId() + " type " + event.getType() + " Page " + event.getPage());
        switch (event.getType()) {
            case 1:
                SpmTracker.click(event.getPage(), event.getSpmId(), event.getCategory(), event.getParams());
                break;

            case 2:
                SpmTracker.expose(event.getPage(), event.getSpmId(), event.getCategory(), event.getParams());
                // Only exposure events carry a mark report.
                if (event.getMarkModel() != null) {
                    MarkUtils.reportMarkExposure(event.getMarkModel());
                }
                break;

            case 3:
                SpmTracker.onPageCreate(event.getPage(), event.getSpmId());
                break;

            case 4:
                SpmTracker.onPageResume(event.getPage(), event.getSpmId());
                break;

            case 5:
                SpmTracker.onPagePause(event.getPage(), event.getSpmId(), event.getCategory(), event.getParams(), event.getExtra());
                break;

            case 6:
                SpmTracker.onPageDestroy(event.getPage());
                break;
            default:
                break;
        }
    }

    private void postTask(Runnable runnable) {
        // The service is looked up on every post; tasks run on its NORMAL executor, so reporting
        // happens off the calling thread.
        TaskScheduleService service = (TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
            .findServiceByInterface(TaskScheduleService.class.getName());
        service.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL).execute(runnable);
    }

    public void putEvent(String key, SpmTrackerEvent event) {
        // Two events with the same key before a flush leave only the later one.
        events.put(key, event);
    }

    /**
     * 打包所有消息并异步上报
     */
    public void flushEvents(boolean intro) {
        // values() is a live view of the old map; after the swap, new events go to the new map, so
        // later puts do not reach this batch. For example, three queued events flush as one task
        // of three, and an event put after the swap waits for the next flush.
        Collection<SpmTrackerEvent> currents = events.values();
        events = new HashMap<>();
        // The task is posted even when the batch is empty; in that case it returns at once.
        postTask(new ReportTask(currents, intro));
    }

    private class ReportTask implements Runnable {
        private Collection<SpmTrackerEvent> events;
        private boolean introShowing;

        ReportTask(Collection<SpmTrackerEvent> events, boolean introShowing) {
            this.events = events;
            this.introShowing = introShowing;
        }

        @Override
        public void run() {
            if (events == null || events.isEmpty()) {
                return;
            }
            // When the intro is showing, the whole batch is dropped rather than kept for later,
            // because the map has already been replaced.
            if (introShowing) {
                LoggerUtils.log("SpmTrackerManager", "Ignore all spm Event ,when intro is showing!");
                return;
            }
            LoggerUtils.log("SpmTrackerManager", "Report spm event now: size = " + events.size());
            // Events are dispatched in the map's iteration order, which for a HashMap is not the
            // order they were put.
            for (Object object : events) {
                if (object instanceof SpmTrackerEvent) {
                    dispatchEvent((SpmTrackerEvent) object);
                }
            }
        }
    }
}

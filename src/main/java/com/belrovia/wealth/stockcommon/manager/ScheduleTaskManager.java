/*
 * Runs ScheduleTask instances repeatedly on the executor taken from the framework's
 * TaskScheduleService, allowing one live schedule per task. hashtable maps each scheduled task to
 * its ScheduledFuture for cancellation. timetable remembers intervals above 10 seconds, so
 * resetScheduleTask can cancel everything and reschedule each task with its recorded interval or
 * the 5-second default. The public methods synchronize on the instance from getInstance.
 */
package com.belrovia.wealth.stockcommon.manager;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class ScheduleTaskManager {

	public interface ScheduleTask extends Runnable {
	}

	private Hashtable<ScheduleTask, ScheduledFuture> hashtable = new Hashtable<ScheduleTask, ScheduledFuture>();
	/**
	 * removeAll leaves this table intact, and resetScheduleTask depends on that to restore
	 * intervals after clearing hashtable.
	 */
	private Hashtable<ScheduleTask, Integer> timetable = new  Hashtable<ScheduleTask, Integer>();
	private TaskScheduleService executorService;

	private static ScheduleTaskManager instance;

	public static ScheduleTaskManager getInstance() {
		if (instance == null) {
			instance = new ScheduleTaskManager();
		}
		return instance;
	}

	private ScheduleTaskManager() {
		if (executorService == null) {
			executorService = (TaskScheduleService) LauncherApplicationAgent
					.getInstance().getMicroApplicationContext()
					.findServiceByInterface(TaskScheduleService.class.getName());
		}
	}

	public static int getInterval(){
		return 5;
	}

	/**
	 * Keeps only the first interval recorded for a task, and only if it is above 10. add(t, 30)
	 * stores 30, but add(t, 10) stores nothing, so after a reset t runs every getInterval()
	 * seconds.
	 */
	private void addTimeToTable(ScheduleTask task, int interval){
		if(task == null)
			return;

		if(!timetable.containsKey(task)){
			// only intervals above 10 seconds are remembered for a later reset
			if(interval != 0 && interval > 10)
				timetable.put(task,interval);
		}
	}

	private void removeTimeFromTable(ScheduleTask task){
		if(task == null)
			return;
		if(timetable != null && timetable.containsKey(task)){
			timetable.remove(task);
		}
	}

	public synchronized void add(ScheduleTask task) {
		add(task, getInterval());
	}

	public synchronized void add(ScheduleTask task, int interval) {
		if (task == null || hashtable.containsKey(task)) {
			return;
		}
		// An interval of 0 schedules and records nothing. Otherwise the first run starts
		// immediately and later runs follow every interval seconds at a fixed rate.
		if(interval != 0){
			ScheduledFuture sf = executorService.acquireScheduledExecutor()
					.scheduleAtFixedRate(task, 0, interval, TimeUnit.SECONDS);
			hashtable.put(task, sf);

			addTimeToTable(task, interval);
		}
	}

	/**
	 * The first run after delay seconds, then every interval; like add(task, interval) otherwise.
	 */
	public synchronized void add(ScheduleTask task, int delay, int interval) {
		if (task == null || hashtable.containsKey(task)) {
			return;
		}
		if(interval != 0){
			ScheduledFuture sf = executorService.acquireScheduledExecutor()
					.scheduleAtFixedRate(task, delay, interval, TimeUnit.SECONDS);
			hashtable.put(task, sf);

			addTimeToTable(task, interval);
		}
	}

	public synchronized void addDelay(ScheduleTask task){
		addDelay(task, getInterval());
	}

	/**
	 * Works like add, except that the first run waits one full interval: addDelay(t, 20) runs at
	 * 20, 40 and 60 seconds.
	 */
	public synchronized void addDelay(ScheduleTask task, int interval){
		if (task == null || hashtable.containsKey(task)) {
			return;
		}
		if(interval != 0) {
			ScheduledFuture sf = executorService.acquireScheduledExecutor()
					.scheduleAtFixedRate(task, interval, interval, TimeUnit.SECONDS);
			hashtable.put(task, sf);

			addTimeToTable(task, interval);
		}
	}

	/**
	 * Null or unknown tasks are ignored; a known task loses its future and its remembered interval
	 * before it is cancelled.
	 */
	public synchronized void remove(ScheduleTask task) {
		if (task != null) {
			ScheduledFuture sf = hashtable.get(task); // get key's value
			if (sf != null) {
				hashtable.remove(task);
				removeTimeFromTable(task);
				sf.cancel(true); // interrupts even in the middle.
			}
		}
	}

	public synchronized void removeAll() {
		for (ScheduleTask task : hashtable.keySet()) {
			ScheduledFuture sf = hashtable.get(task); // get key's value
			if (sf != null) {
				sf.cancel(true); // interrupts even in the middle.
			}
		}
		hashtable.clear();
	}

	public synchronized void resetScheduleTask(){
		if(executorService == null || hashtable.size() <= 0)
			return;

		// Keys are copied first because removeAll clears hashtable. Each task is then re-added
		// through add, so it runs at once whatever delay it had: addDelay(t, 30) comes back at 30
		// starting immediately, and a task added at 8 comes back at 5.
		Set<ScheduleTask> keySet = new HashSet<ScheduleTask>();
		int interval = getInterval();

		for (ScheduleTask key : hashtable.keySet()) {
			keySet.add(key);
		}
		removeAll();

		for(ScheduleTask task : keySet){
			if(timetable != null && timetable.containsKey(task)){
				add(task, timetable.get(task));
			}
			else{
				add(task, interval);
			}
		}
	}

}

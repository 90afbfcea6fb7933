/*
 * Schedules delayed and fixed-rate commands on one shared executor and stores each returned future
 * against its Runnable in one of two maps. Callers can then cancel or query commands by the
 * Runnable alone, matched by identity or equals. Finished futures are pruned only once a map
 * passes fifteen entries, and iteration and updates lock the map in use.
 */
package com.alipay.mobile.rome.syncsdk.executor.pool;

import com.alipay.mobile.rome.syncsdk.executor.SenderThreadPool;
import com.alipay.mobile.rome.syncsdk.executor.SyncExecutorMonitor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class SenderThreadPoolImpl implements SenderThreadPool {

  /**
   * Size above which finished futures are purged: a map with sixteen or more entries drops its
   * done entries during trims and cancels.
   */
  private static final int RECENT_COMMAND_LIMITS = 15;
  private final String name;
  private final ScheduledThreadPoolExecutor executor;
  /**
   * Maps each ScheduledFuture to the Runnable it was created from; the raw types mean casts on
   * every read.
   */
  private final HashMap delayedCommands;
  private final HashMap periodCommands;
  private SyncExecutorMonitor monitor;

  public SenderThreadPoolImpl(int coreSize, String name) {
    this.executor = ThreadPoolFactory.createScheduledExecutor(coreSize, name);
    this.delayedCommands = new HashMap();
    this.periodCommands = new HashMap();
    this.name = ThreadPoolFactory.syncThreadName(name);
  }

  @Override public final void setMonitor(SyncExecutorMonitor monitor) {
    this.monitor = monitor;
  }

  @Override public final String getName() {
    return name;
  }

  @Override public final void scheduleDelayCommand(Runnable command, long ms) {
    if (monitor != null) {
      monitor.onExecute(name, command);
    }

    ScheduledFuture future = executor.schedule(command, ms, TimeUnit.MILLISECONDS);
    synchronized (delayedCommands) {
      // The entry is stored after scheduling, so a very short delay can finish first; the entry is
      // then a done future that a later trim can remove.
      delayedCommands.put(future, command);
      trimCompletedFutures(delayedCommands);
    }
  }

  @Override public final void schedulePeriodCommand(Runnable command, long ms) {
    if (monitor != null) {
      monitor.onExecute(name, command);
    }

    // Starts with no initial delay and repeats every ms milliseconds, so the future stays undone
    // until it is cancelled or the command throws.
    ScheduledFuture future = executor.scheduleAtFixedRate(command, 0, ms, TimeUnit.MILLISECONDS);
    synchronized (periodCommands) {
      periodCommands.put(future, command);
      trimCompletedFutures(periodCommands);
    }
  }

  /**
   * Future用== 比较由Executor本身实现
   * Runnable则由外部传入，故重写equals比较，以equals为可用
   */
  @Override public final boolean cancel(Runnable command) {
    // Both maps are always scanned before the results are combined, so a Runnable scheduled both
    // ways is cancelled in each.
    boolean cancelledPeriodFlag = cancelCommands(periodCommands, command);
    boolean cancelledDelayedFlag = cancelCommands(delayedCommands, command);
    return cancelledPeriodFlag || cancelledDelayedFlag;
  }

  @Override public final boolean cancelDelayCommand(Runnable command) {
    return cancelCommands(delayedCommands, command);
  }

  @Override public final boolean cancelPeriodCommand(Runnable command) {
    return cancelCommands(periodCommands, command);
  }

  @Override public final boolean hasPeriodCommand(Runnable command) {
    return hasCommandIn(periodCommands, command);
  }

  @Override public final boolean hasCommand(Runnable command) {
    return hasCommandIn(delayedCommands, command);
  }

  private static void trimCompletedFutures(HashMap map) {
    // At fifteen entries or fewer nothing is removed; for example, ten done futures stay until the
    // map reaches sixteen.
    if (map.size() <= RECENT_COMMAND_LIMITS) {
      return;
    }

    synchronized (map) {
      for (Iterator<Map.Entry> iterator = map.entrySet().iterator(); iterator.hasNext();) {
        Map.Entry entry = iterator.next();
        ScheduledFuture future = (ScheduledFuture) entry.getKey();
        if (future.isDone()) {
          iterator.remove();
        }
      }
    }
  }

  private static boolean cancelCommands(HashMap map, Runnable command) {
    if (map.isEmpty()) {
      return false;
    }

    // The size is read before locking, and only a map already above fifteen entries also loses its
    // done entries during this pass.
    boolean removable = map.size() > RECENT_COMMAND_LIMITS;
    boolean cancelFlag = false;
    synchronized (map) {
      Set entries = map.entrySet();
      if (removable) {
        for (Iterator iterator = entries.iterator(); iterator.hasNext();) {
          Map.Entry entry = (Map.Entry) iterator.next();
          ScheduledFuture future = (ScheduledFuture) entry.getKey();
          Runnable compared = (Runnable) entry.getValue();
          if (!future.isDone() && (command == compared || compared.equals(command))) {
            // cancel(false) does not interrupt a command that is running; it only stops runs that
            // have not started.
            future.cancel(false);
            cancelFlag = true;
          }
          // This check comes after the cancel, so a future cancelled just now is already done and
          // is removed in the same pass.
          if (future.isDone()) {
            iterator.remove();
          }
        }
      } else {
        for (Object e : entries) {
          Map.Entry entry = (Map.Entry) e;
          ScheduledFuture future = (ScheduledFuture) entry.getKey();
          Runnable compared = (Runnable) entry.getValue();
          if (!future.isDone() && (command == compared || compared.equals(command))) {
            future.cancel(false);
            cancelFlag = true;
          }
        }
      }
    }

    return cancelFlag;
  }

  private static boolean hasCommandIn(HashMap map, Runnable command) {
    if (map.isEmpty()) {
      return false;
    }

    synchronized (map) {
      Set entries = map.entrySet();
      for (Object e : entries) {
        Map.Entry entry = (Map.Entry) e;
        ScheduledFuture future = (ScheduledFuture) entry.getKey();
        Runnable compared = (Runnable) entry.getValue();
        // Finished or cancelled futures don't count, so a one-shot command that has run reports
        // false even while it is still in the map.
        if ((command == compared || compared.equals(command)) && !future.isDone()) {
          return true;
        }
      }
    }

    return false;
  }
}

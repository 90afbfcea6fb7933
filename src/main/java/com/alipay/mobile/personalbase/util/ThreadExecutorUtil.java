/*
 * Hands out thread pools for social features. Most getters delegate to the framework
 * TaskScheduleService, which is found through the application's service context.
 * acquireOrderedExecutor instead lazily builds one private pool sized from the CPU core count and
 * wraps it in an OrderedExecutor. That pool is built in two steps: createOrderedThreadPoolCfg
 * fills a PoolCfg, and createExecutor turns it into a ThreadPoolExecutor. The result is cached in
 * static fields shared by all callers, and every method first offers its arguments to PatchProxy,
 * returning that result instead when it reports isSupported.
 */
package com.alipay.mobile.personalbase.util;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.api.DeviceHWInfo;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.OrderedExecutor;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.personalbase.log.SocialLogger;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadExecutorUtil
{
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Underlying pool behind orderedExecutor; it is assigned only inside the locked initialization
   * of acquireOrderedExecutor.
   */
  private static ThreadPoolExecutor executor;
  /**
   * Volatile so that the double-checked null test in acquireOrderedExecutor sees a fully
   * constructed instance from other threads.
   */
  private static volatile OrderedExecutor<String> orderedExecutor;

  private static TaskScheduleService getTaskScheduleService()
  {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "getTaskScheduleService()", new Class[0], TaskScheduleService.class);
    if (result.isSupported) return (TaskScheduleService)result.result;
    // Looks the service up by its interface name on every call; no reference is cached here.
    return (TaskScheduleService)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
  }

  private static PoolCfg createOrderedThreadPoolCfg(PoolCfg cfg)
  {
    PatchProxyResult result = PatchProxy.proxy(new Object[] { cfg }, null, changeQuickRedirect, true, "createOrderedThreadPoolCfg(com.alipay.mobile.personalbase.util.ThreadExecutorUtil$PoolCfg)", new Class[] { PoolCfg.class }, PoolCfg.class);
    if (result.isSupported) return (PoolCfg)result.result;

    // A zero or negative count is treated as two cores, whether the device reported it or it was
    // left over from a failed lookup.
    int cpuCoresNumber = 0;
    try {
      cpuCoresNumber = DeviceHWInfo.getNumberOfCPUCores();
    } catch (Throwable e) {
      SocialLogger.error("pb", e);
    }
    if (cpuCoresNumber <= 0) {
      SocialLogger.error("pb", "revise to dual core, cpuCoresNumber: " + cpuCoresNumber);
      cpuCoresNumber = 2;
    }
    // Worked values: 8 cores give core 8 and max 16, and 3 cores give core 4 and max 6. Two cores,
    // or an unknown count, give core 4 and max 4. So coreSize never exceeds maxSize, which the
    // ThreadPoolExecutor constructor requires.
    cfg.coreSize = Math.max(cpuCoresNumber, 4);
    if (cpuCoresNumber > 2)
      cfg.maxSize = (cpuCoresNumber * 2);
    else
      cfg.maxSize = 4;
    // Ten seconds, because PoolCfg defaults timeunit to SECONDS; with allowCoreTimeout left true,
    // even core threads exit after this idle time.
    cfg.keepAlive = 10;
    // Holds at most 30 waiting tasks; once it is full and all maxSize threads are busy, the reject
    // handler drops the oldest queued task to admit the new one.
    cfg.workQueue = new ArrayBlockingQueue(30);
    cfg.rejectHandler = new DiscardOldestPolicyWithStatics();
    // Threads are named SOCIAL_ORDERED_THREAD_1, SOCIAL_ORDERED_THREAD_2 and so on, and run at
    // priority 1, which is Thread.MIN_PRIORITY.
    cfg.factory = new TaskFactory("SOCIAL_ORDERED_THREAD_", 1);
    return cfg;
  }

  private static ThreadPoolExecutor createExecutor(PoolCfg cfg)
  {
    PatchProxyResult result = PatchProxy.proxy(new Object[] { cfg }, null, changeQuickRedirect, true, "createExecutor(com.alipay.mobile.personalbase.util.ThreadExecutorUtil$PoolCfg)", new Class[] { PoolCfg.class }, ThreadPoolExecutor.class);
    if (result.isSupported) return (ThreadPoolExecutor)result.result;

    if (cfg == null) {
      throw new IllegalArgumentException("cfg is null");
    }
    ThreadPoolExecutor exec = new ThreadPoolExecutor(cfg.coreSize, cfg.maxSize, cfg.keepAlive, cfg.timeunit, cfg.workQueue, cfg.factory, cfg.rejectHandler);
    // Applied after construction because ThreadPoolExecutor takes no constructor argument for core
    // thread timeout.
    exec.allowCoreThreadTimeOut(cfg.allowCoreTimeout);
    return exec;
  }

  public static ThreadPoolExecutor acquireExecutor(TaskScheduleService.ScheduleType type)
  {
    PatchProxyResult result = PatchProxy.proxy(new Object[] { type }, null, changeQuickRedirect, true, "acquireExecutor(com.alipay.mobile.framework.service.common.TaskScheduleService$ScheduleType)", new Class[] { TaskScheduleService.ScheduleType.class }, ThreadPoolExecutor.class);
    if (result.isSupported) return (ThreadPoolExecutor)result.result;
    return getTaskScheduleService().acquireExecutor(type);
  }

  public static ThreadPoolExecutor acquireIOExecutor()
  {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "acquireIOExecutor()", new Class[0], ThreadPoolExecutor.class);
    if (result.isSupported) return (ThreadPoolExecutor)result.result;
    return getTaskScheduleService().acquireExecutor(TaskScheduleService.ScheduleType.IO);
  }

  public static OrderedExecutor acquireOrderedExecutor()
  {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "acquireOrderedExecutor()", new Class[0], OrderedExecutor.class);
    if (result.isSupported) return (OrderedExecutor)result.result;

    try
    {
      // Double-checked locking: the unlocked test keeps the common path lock-free, and the second
      // test under the class lock stops two racing threads from both building a pool.
      if (orderedExecutor == null)
        synchronized (ThreadExecutorUtil.class) {
          if (orderedExecutor == null) {
            PoolCfg cfg = createOrderedThreadPoolCfg(new PoolCfg());
            executor = createExecutor(cfg);
            orderedExecutor = new OrderedExecutor(executor);
          }
        }
    }
    catch (Throwable e)
    {
      // Any failure while building the private pool falls back to the ordered executor supplied by
      // TaskScheduleService, which is then cached in the same field.
      SocialLogger.error("pb", e);
      orderedExecutor = getTaskScheduleService().acquireOrderedExecutor();
    }
    return orderedExecutor;
  }

  public static ScheduledThreadPoolExecutor acquireScheduledExecutor()
  {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "acquireScheduledExecutor()", new Class[0], ScheduledThreadPoolExecutor.class);
    if (result.isSupported) return (ScheduledThreadPoolExecutor)result.result;
    // The service result is cast to ScheduledThreadPoolExecutor, so an executor of another type
    // would surface here as a ClassCastException.
    return (ScheduledThreadPoolExecutor) getTaskScheduleService().acquireScheduledExecutor();
  }

  public static ThreadPoolExecutor acquireUrgentExecutor() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "acquireUrgentExecutor()", new Class[0], ThreadPoolExecutor.class);
    if (result.isSupported) return (ThreadPoolExecutor)result.result;
    return getTaskScheduleService().acquireExecutor(TaskScheduleService.ScheduleType.URGENT);
  }

  /**
   * Reject handler for the ordered pool: it keeps the standard discard-oldest behaviour and adds
   * an error log for each rejection.
   */
  private static class DiscardOldestPolicyWithStatics extends ThreadPoolExecutor.DiscardOldestPolicy {
    public static ChangeQuickRedirect changeQuickRedirect;

    private DiscardOldestPolicyWithStatics() {
    }

    public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
      if (PatchProxy.proxy(new Object[] { r, e }, this, changeQuickRedirect, false, "rejectedExecution(java.lang.Runnable,java.util.concurrent.ThreadPoolExecutor)", new Class[] { Runnable.class, ThreadPoolExecutor.class }, Void.TYPE).isSupported) return;
      // The superclass removes the head of the queue and resubmits r, unless the executor is shut
      // down, in which case r is silently dropped.
      super.rejectedExecution(r, e);
      SocialLogger.error("pb", "thread dicarded!!");
    }
  }

  /**
   * Mutable bundle of ThreadPoolExecutor constructor arguments; only allowCoreTimeout and timeunit
   * have defaults, so the rest must be filled in before createExecutor.
   */
  private static class PoolCfg
  {
    public boolean allowCoreTimeout = true;
    public int coreSize;
    public ThreadFactory factory;
    public int keepAlive;
    public int maxSize;
    public RejectedExecutionHandler rejectHandler;
    public TimeUnit timeunit = TimeUnit.SECONDS;
    public BlockingQueue<Runnable> workQueue;
  }

  private static class TaskFactory
    implements ThreadFactory
  {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts at 1 and is atomic because pool threads may be created concurrently, which keeps
     * thread names unique per factory.
     */
    private AtomicInteger counter = new AtomicInteger(1);
    private String namePrefix;
    private int priority;

    public TaskFactory(String namePrefix, int priority)
    {
      this.namePrefix = namePrefix;
      this.priority = priority;
    }

    public Thread newThread(Runnable r)
    {
      PatchProxyResult result = PatchProxy.proxy(new Object[] { r }, this, changeQuickRedirect, false, "newThread(java.lang.Runnable)", new Class[] { Runnable.class }, Thread.class);
      if (result.isSupported) return (Thread)result.result;

      Thread t = new Thread(r, this.namePrefix + this.counter.getAndIncrement());
      t.setPriority(this.priority);
      return t;
    }
  }
}

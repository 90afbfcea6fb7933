/*
 * Turns MainLinkRecorder phase calls for the "LINK_SCAN_CODE_IND" link into full-link in-link
 * segments, link tasks and frame traces for app "10000007". Raw phase names are first mapped to
 * short labels. Before startLinkRecordPhase runs, a segment is opened; after it runs, link tasks
 * or frame traces start. After endLinkRecordPhase, the segment is closed and traces or link tasks
 * stop. Before cancelLinkRecordPhase, a cancel runnable is posted. submitLinkRecordPhase calls
 * whose link id resolves to an app id are timestamped and handed to MainLinkRunnable on the shared
 * handler. Both active hooks catch any Throwable and log it under "UeoFullLink".
 */
package com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.observer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.util.ArrayMap;
import android.util.Pair;

import com.alipay.android.phone.mobilesdk.apm.util.HandlerFactory;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.core.ConfigNode;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.helper.DoFrameWatcher;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.helper.EnvHelper;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.helper.FLUtils;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.runnable.InLinkRunnable;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.runnable.MainLinkRunnable;
import com.alipay.mobile.aspect.Advice;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.monitor.fulllink.FullLinkApi;

import java.util.Map;

public class MainLinkAdvice
  implements Advice
{
  /**
   * Maps recorder phase names to short labels; a name not in the map gives null, and that call is
   * ignored. "launch" only has an effect on cancellation, where it is treated like "click" and
   * "camera".
   */
  private final Map<String, String> phaseLabels = new ArrayMap(7);

  public MainLinkAdvice()
  {
    this.phaseLabels.put("PHASE_SCAN_CODE_IND_CLICK", "click");
    this.phaseLabels.put("PHASE_SCAN_CODE_IND_LAUNCH", "launch");
    this.phaseLabels.put("PHASE_SCAN_CODE_IND_CAMERA", "camera");
    this.phaseLabels.put("PHASE_SCAN_CODE_IND_SCAN", "scan");
    this.phaseLabels.put("PHASE_SCAN_CODE_IND_SCAN_RPC", "rpc");
  }

  /**
   * Call-site hooks do nothing here; only the execution hooks do any work.
   */
  public void onCallAfter(String signature, Object target, Object[] args)
  {
  }

  public Pair<Boolean, Object> onCallAround(String signature, Object target, Object[] args)
  {
    return null;
  }

  public void onCallBefore(String signature, Object target, Object[] args)
  {
  }

  public void onExecutionAfter(String signature, Object target, Object[] args)
  {
    try
    {
      // Signatures are matched as exact strings, so any change to the recorder's signature text
      // quietly disables the branch.
      if ("void com.alipay.mobile.performance.mainlink.MainLinkRecorder.startLinkRecordPhase(String, String)".equals(signature))
      {
        if ("LINK_SCAN_CODE_IND".equals(args[0]))
        {
          // The second argument is the recorder's phase name, and it is reduced to its label here.
          String phase = this.phaseLabels.get(args[1]);
          if (phase != null)
            if ("click".equals(phase))
            {
              // A click only has an effect when an "SC" biz node exists for the app. Link tasks
              // are started, then the frame watcher is refreshed, and then the "startup" frame
              // trace begins.
              ConfigNode localConfigNode = EnvHelper.getBizNode("SC", "10000007");
              if (localConfigNode != null)
              {
                EnvHelper.startLinkTasks("10000007", localConfigNode);
                DoFrameWatcher.refresh();
                EnvHelper.startDoFrameTrace("startup", localConfigNode);
              }
            }
            else if ("scan".equals(phase))
            {
              // Declared final because the delayed runnable below captures it.
              final ConfigNode scanNode = EnvHelper.getBizNode("SC", "10000007");
              if (scanNode != null)
              {
                EnvHelper.startDoFrameTrace("scan", scanNode);
                Looper localLooper = Looper.getMainLooper();
                Handler localHandler = new Handler(localLooper);
                // stop the scan frame trace three seconds later
                Runnable localRunnable = new Runnable()
                {
                  public final void run()
                  {
                    EnvHelper.stopDoFrameTrace(scanNode);
                  }
                };
                // The stop runs on the main looper 3000 ms later whether or not the scan phase has
                // ended. If endLinkRecordPhase already stopped the trace, stopDoFrameTrace is
                // called a second time for the same node.
                localHandler.postDelayed(localRunnable, 3000L);
              }
            }
        }
      }
      else if ("long com.alipay.mobile.performance.mainlink.MainLinkRecorder.endLinkRecordPhase(String, String)".equals(signature))
      {
        if ("LINK_SCAN_CODE_IND".equals(args[0]))
        {
          String phase = this.phaseLabels.get(args[1]);
          if (phase != null)
          {
            // The fourth argument is taken as a long[] of timestamps passed through to endInLink.
            // A shorter array or a different type throws, and the catch below logs it.
            long[] times = (long[])(long[])args[3];
            if ("camera".equals(phase))
            {
              // Camera ends the "startup" segment that was opened on click, so that segment spans
              // click to camera.
              FullLinkApi.getInstance().endInLink("10000007", "startup", null, true, times);
              ConfigNode node = EnvHelper.getBizNode("SC", "10000007");
              if (node != null)
                EnvHelper.stopDoFrameTrace(node);
            }
            else if ("scan".equals(phase))
            {
              FullLinkApi.getInstance().endInLink("10000007", "scan", null, true, times);
              ConfigNode node = EnvHelper.getBizNode("SC", "10000007");
              if (node != null)
                EnvHelper.stopDoFrameTrace(node);
            }
            else if ("rpc".equals(phase))
            {
              // Ending rpc closes its segment and stops the link tasks that click started, which
              // finishes the scan link's task run.
              FullLinkApi.getInstance().endInLink("10000007", "rpc", null, true, times);
              ConfigNode node = EnvHelper.getBizNode("SC", "10000007");
              if (node != null)
                EnvHelper.stopLinkTasks("10000007", node);
            }
          }
        }
      }
      else if ("void com.alipay.mobile.performance.mainlink.MainLinkRecorder.submitLinkRecordPhase(String, String, long)".equals(signature)
          && FLUtils.getAppIdByLinkId((String)args[0]) != null)
      {
        // The time is taken on the calling thread before posting, so handler queue delay does not
        // shift it.
        long l = SystemClock.elapsedRealtime();
        HandlerFactory.getInstance().handler.post(new MainLinkRunnable(l, signature, target, args));
      }
    }
    catch (Throwable e)
    {
      // Errors are logged and swallowed, so nothing thrown in this try reaches the recorder's
      // caller.
      LoggerFactory.getTraceLogger().error("UeoFullLink", e);
    }
  }

  public Pair<Boolean, Object> onExecutionAround(String signature, Object target, Object[] args)
  {
    return null;
  }

  public void onExecutionBefore(String signature, Object target, Object[] args)
  {
    try
    {
      // Segments are opened before the recorder method body runs, so their start precedes the
      // recorder's own work.
      if ("void com.alipay.mobile.performance.mainlink.MainLinkRecorder.startLinkRecordPhase(String, String)".equals(signature))
      {
        if ("LINK_SCAN_CODE_IND".equals(args[0]))
        {
          String phase = this.phaseLabels.get(args[1]);
          if (phase != null)
          {
            // Read the same way as in the end branch; a missing fourth argument throws and is
            // logged.
            long[] times = (long[])(long[])args[3];
            if ("click".equals(phase))
              FullLinkApi.getInstance().startInLink("10000007", "startup", true, times);
            else if ("scan".equals(phase))
              FullLinkApi.getInstance().startInLink("10000007", "scan", true, times);
            else if ("rpc".equals(phase))
              FullLinkApi.getInstance().startInLink("10000007", "rpc", true, times);
          }
        }
      }
      else if ("long com.alipay.mobile.performance.mainlink.MainLinkRecorder.cancelLinkRecordPhase(String, String)".equals(signature)
          && "LINK_SCAN_CODE_IND".equals(args[0]))
      {
        String phase = this.phaseLabels.get(args[1]);
        if (phase != null)
        {
          // Cancelling click, launch or camera all cancel the single "startup" segment that spans
          // them. Scan and rpc cancel the segment named by their own label. Each case passes the
          // same constant 2.
          if (("click".equals(phase)) || ("launch".equals(phase)) || ("camera".equals(phase)))
          {
            HandlerFactory.getInstance().handler.post(new InLinkRunnable("10000007", "startup", null, 2, null));
          }
          else if (("scan".equals(phase)) || ("rpc".equals(phase)))
          {
            HandlerFactory.getInstance().handler.post(new InLinkRunnable("10000007", phase, null, 2, null));
          }
        }
      }
    }
    catch (Throwable e)
    {
      LoggerFactory.getTraceLogger().error("UeoFullLink", e);
    }
  }
}

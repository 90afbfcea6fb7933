/*
 * Bridges the web page action "orderDetailRiskReport" to RiskDataReportRpc. A valid call stores a
 * new report object in a static field, sends a report for the "QUERY_TICKET_CODE" scene at once,
 * and registers, once, an event-bus listener that sends an "ANALIZY_CAPTURE_TICKET_CODE" report
 * whenever a page screenshot event arrives. Both static fields are shared by all plugin instances
 * and cleared in onRelease. Reports are moved off the main thread because startRpc waits for the
 * network call.
 */
package com.alipay.android.phone.o2o.purchase.orderH5Plugin;

import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.beehive.eventbus.EventBusManager;
import com.alipay.mobile.beehive.eventbus.IEventSubscriber;
import com.alipay.mobile.beehive.eventbus.ThreadMode;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

import java.util.concurrent.Executor;

public class H5RiskDataPlugin extends H5SimplePlugin {
  public static final String TAG = "H5RiskDataPlugin";
  /**
   * Latest report target; each valid call replaces it, and the screenshot listener reports through
   * whichever object is stored here when it fires.
   */
  private static RiskDataReportRpc reportRpc = null;
  private static IEventSubscriber eventSubscriber = null;

  private static void sendFailure(H5BridgeContext h5BridgeContext) {
    // Replies {"success": false} to the page.
    JSONObject rltjson = new JSONObject();
    rltjson.put("success", false);
    h5BridgeContext.sendBridgeResult(rltjson);
  }

  private static void scheduleRpc(final String scene) {
      Runnable runnable = new Runnable() {
          @Override
          public final void run() {
            // The field is read when the task runs, not when it is scheduled, so a release in
            // between sends nothing.
            if (reportRpc != null) {
                reportRpc.startRpc(scene);
            }
          }
      };
      // On the main thread the blocking report goes to the URGENT executor, and is skipped if the
      // scheduler service cannot be found; on any other thread it runs inline.
      if (Looper.getMainLooper() == Looper.myLooper()) {
          TaskScheduleService sService = (TaskScheduleService) H5Utils
                  .findServiceByInterface(TaskScheduleService.class.getName());
          if (sService != null) {
              Executor executor = sService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT);
              executor.execute(runnable);
          }
      } else {
          runnable.run();
      }
  }

  @Override
  public boolean handleEvent(H5Event event, H5BridgeContext h5BridgeContext) {
      String action = event.getAction();
      if ("orderDetailRiskReport".equals(action)) {
          H5Log.d(TAG, "orderDetailRiskReport handleEvent");
          if (event != null) {
              JSONObject param = event.getParam();
              if (param == null) {
                  H5Log.e(TAG, "none params");
                  sendFailure(h5BridgeContext);
                  return true;
              }

              String orlTradeNo = H5Utils.getString(param, "orlTradeNo", null);
              String verificationNo = H5Utils.getString(param, "verificationNo", null);
              String pageId = H5Utils.getString(param, "pageId", null);
              if (!TextUtils.isEmpty(pageId)) {
                  reportRpc = new RiskDataReportRpc();
                  reportRpc.setH5Data(pageId, orlTradeNo, verificationNo);
                  scheduleRpc("QUERY_TICKET_CODE");
                  // Guarded so repeated calls do not add more listeners; onRelease resets the
                  // field so the next call registers again.
                  if (eventSubscriber == null) {
                      eventSubscriber = new IEventSubscriber() {
                          @Override
                          public final void onEvent(String eventName, Object obj) {
                              if ("event_page_screen_shot".equals(eventName)) {
                                  H5Log.d(TAG, "begin ScreenShot");
                                  scheduleRpc("ANALIZY_CAPTURE_TICKET_CODE");
                              }
                          }
                      };

                      // UI thread mode delivers onEvent on the main thread, so scheduleRpc hands
                      // the capture report to the executor.
                      EventBusManager.getInstance().register(eventSubscriber, ThreadMode.UI, "event_page_screen_shot");
                  }
                  h5BridgeContext.sendSuccess();
              } else {
                  sendFailure(h5BridgeContext);
                  H5Log.e(TAG, "none pageId");
              }
          }
      }
      // Every event reaching this method is reported as handled, including ones with other
      // actions.
      return true;
  }

  @Override
  public void onPrepare(H5EventFilter h5EventFilter) {
      h5EventFilter.addAction("orderDetailRiskReport");
  }

  @Override
  public void onRelease() {
      // Clearing both statics stops screenshot reports, including already scheduled ones, until
      // the page calls the action again.
      EventBusManager.getInstance().unregister(eventSubscriber);
      if (eventSubscriber != null) {
          eventSubscriber = null;
      }
      if (reportRpc != null) {
          reportRpc = null;
      }
  }
}

/*
 * Measures traffic and power for WebView page loads by pairing onPageStarted with onPageFinished.
 * The start callback stores the URL and a traffic snapshot in instance fields. The finish callback
 * takes a second snapshot and subtracts the first when the URL matches. It then notes the
 * difference as H5_ASPECT traffic, plus a WEB_VIEW battery record. The fields hold one pending
 * page at a time, so the two callbacks must arrive start then finish for the same URL.
 */
package com.alipay.android.phone.mobilesdk.aspect;

import com.alipay.mobile.aspect.AspectPointcutAdvice;
import com.alipay.mobile.aspect.AspectPointcutEntity;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.BatteryID;
import com.alipay.mobile.common.logging.api.monitor.BatteryModel;
import com.alipay.mobile.common.logging.api.monitor.DataflowID;
import com.alipay.mobile.common.logging.api.monitor.DataflowModel;
import com.alipay.mobile.monitor.analysis.power.TrafficConsumeInfo;
import com.alipay.mobile.monitor.api.ClientMonitor;
import com.alipay.mobile.monitor.api.MonitorFactory;

@SuppressWarnings("unused")
public class Advice_WebViewClient extends AspectPointcutAdvice {
  /**
   * Pending state from the last onPageStarted. It is cleared at finish, so a second finish for the
   * same URL records zero bytes.
   */
  private String pageStartUrl;
  private TrafficConsumeInfo trafficAtPageStart;

  @Override
  public Object onAspectAfter(AspectPointcutEntity entity) {
    // The URL is the second argument in the callbacks handled here, as in onPageStarted(WebView,
    // String, Bitmap) and onPageFinished(WebView, String).
    if (null == entity.params || entity.params.length <= 1 || false == (entity.params[1] instanceof String)) {
      LoggerFactory.getTraceLogger().error("AspectPointcut", "illegal params: " + entity.toLongString());
      return super.onAspectAfter(entity);
    }
    String url = (String) entity.params[1];
    StringBuilder desc = new StringBuilder();
    desc.append(entity.getSignatureSource());
    desc.append(", url: ").append(url);
    if ("onPageStarted".equals(entity.pointcut)) {
      pageStartUrl = url;
      trafficAtPageStart = ClientMonitor.getInstance().loadTrafficConsumeInfo();
    } else if ("onPageFinished".equals(entity.pointcut)) {
      long txBytes = 0, rxBytes = 0;
      TrafficConsumeInfo secondTraffic = ClientMonitor.getInstance().loadTrafficConsumeInfo();
      // Byte counts stay 0 when the finishing URL differs from the started one or either snapshot
      // is missing. For example, 1000 tx bytes at start and 1500 at finish gives reqSize 500.
      if (url.equals(pageStartUrl) && null != secondTraffic && null != trafficAtPageStart) {
        secondTraffic.subtraction(trafficAtPageStart);
        txBytes = secondTraffic.getTotalTxBytes();
        rxBytes = secondTraffic.getTotalRxBytes();
      }
      pageStartUrl = null;
      desc.append(", reqSize: ").append(txBytes);
      desc.append(", respSize: ").append(rxBytes);
      DataflowModel flowModel = DataflowModel.obtain(DataflowID.H5_ASPECT, url, txBytes, rxBytes, null);
      MonitorFactory.getMonitorContext().noteTraficConsume(flowModel);
      BatteryModel model = BatteryModel.obtain(BatteryID.WEB_VIEW, 0, url);
      MonitorFactory.getMonitorContext().notePowerConsume(model);
    } else if ("onLoadResource".equals(entity.pointcut)) {
    } else {
      desc.append(", unknown pointcut");
    }
    // Every path, including onLoadResource, which does nothing else, logs the description once.
    LoggerFactory.getTraceLogger().info("AspectPointcut", desc.toString());
    return super.onAspectAfter(entity);
  }
}

/*
 * Fetches page-router configs through the owning receiver's getRpcConfigs, asking for the
 * TYPE_PAGEROUT_CONFIG type, and merges any non-null list into the config manager. A null list
 * skips both the merge and the timing log.
 */
package com.lorrezo.android.abintellegince.configmng.impl.rpc;

import android.os.SystemClock;

import com.alipay.android.hackbyte.ClassVerifier;
import com.lorrezo.android.abintellegince.model.RpcRequestPara;
import com.lorrezo.android.abintellegince.utillhelp.PageRouterLogUtil;

import java.util.List;

class RpcConfigFetchReceiver$RpcFetchTask
  implements Runnable
{
  final RpcConfigFetchReceiver receiver;

  RpcConfigFetchReceiver$RpcFetchTask(RpcConfigFetchReceiver receiver)
  {
    this.receiver = receiver;
    if (Boolean.FALSE) {
      ClassVerifier.class.toString();
    }
  }

  public void run()
  {
      // Measured in thread CPU time, so time spent blocked inside getRpcConfigs is not counted in
      // the logged cost.
      long start = SystemClock.currentThreadTimeMillis();
      RpcRequestPara requestPara = new RpcRequestPara();
      requestPara.type = RpcRequestPara.TYPE_PAGEROUT_CONFIG;
      List configs = this.receiver.getRpcConfigs(requestPara);
      if (configs != null)
      {
		com.lorrezo.android.abintellegince.configmng.ConfigManageService.Impl.getInstance().mergeConfig(configs);
		PageRouterLogUtil.info("RpcConfigFetchReceiver", "save Config end time cost " + (SystemClock.currentThreadTimeMillis() - start));
      }
  }
}

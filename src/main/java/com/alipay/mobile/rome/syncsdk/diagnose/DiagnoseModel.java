/*
 * Extends the logging Performance record with two sync flags and a thread id, lets param3 grow as
 * a pipe-separated trail, and prints the whole record on one line.
 */
package com.alipay.mobile.rome.syncsdk.diagnose;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.monitor.Performance;

import java.util.Map;

class DiagnoseModel extends Performance {
  boolean ackSended = false;
  boolean dispatched = false;
  long threadId;

  public void appendToParam3(String value) {
    if (!TextUtils.isEmpty(value)) {
      String param3 = getParam3();
      // A blank value is skipped; otherwise it is joined with a leading pipe, so param3 "a" plus
      // value "b" becomes "a|b".
      param3 += "|" + value;
      setParam3(param3);
    }
  }

  @Override public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("tid").append(":").append(threadId).append(",");
    sb.append("subType").append(":").append(getSubType()).append(",");
    sb.append("p1").append(":").append(getParam1()).append(",");
    sb.append("p2").append(":").append(getParam2()).append(",");
    sb.append("p3").append(":").append(getParam3()).append(",");
    sb.append("[");
    Map<String, String> extPrams = getExtPramas();
    if (extPrams != null) {
      for (Map.Entry<String, String> entry : extPrams.entrySet()) {
        sb.append(entry.getKey()).append(":").append(entry.getValue()).append(",");
      }
    }
    sb.append("]");

    return sb.toString();
  }
}

/*
 * Mutable settings holder with public fields: schedule slots, uplink message groups, names, a
 * priority, flags, limits, a retry count and labels, read and written directly by callers.
 */
package com.alipay.mobile.rome.syncservice.model;

import com.alipay.mobile.rome.syncservice.sync.data.SyncUplinkMsg;

import java.util.List;

public final class SyncSettings
{
  public List<ScheduleSlot> entries;
  public Integer priority;
  public Boolean enabled;
  public boolean flagged;
  public String label;
  public int offset;
  public List<SyncUplinkMsg> groups;
  public List<String> names;
  public String tag;
  public Integer limit;
  public int retryCount;
  public String description;
  public String title;
  public Integer principalIdType;
}

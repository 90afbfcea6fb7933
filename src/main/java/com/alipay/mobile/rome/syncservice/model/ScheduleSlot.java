/*
 * Groups sync items under an id and timestamp, with optional label, bucket and active flag, and a
 * validity check computed once in the constructor.
 */
package com.alipay.mobile.rome.syncservice.model;

import com.alipay.mobile.rome.syncservice.sync.data.SyncItem;

import java.util.List;

public final class ScheduleSlot
{
  public boolean valid = false;
  public Integer id = null;
  public String label = null;
  public Long timestamp = null;
  public boolean active = false;
  public String bucketName = null;
  public Integer bucketType = null;
  public final List<SyncItem> items;
  
  public ScheduleSlot(Integer id, Long timestamp, List<SyncItem> items)
  {
    this.id = id;
    this.timestamp = timestamp;
    this.items = items;
    // Example: id 5 and timestamp 1000 give true, while id 0, a negative timestamp or either being
    // null give false.
    this.valid = (id != null) && (timestamp != null) && (id.intValue() > 0) && (timestamp.longValue() > 0L);
  }
}

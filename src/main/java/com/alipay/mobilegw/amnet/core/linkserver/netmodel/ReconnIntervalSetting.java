/*
 * Wraps a single repeated int32 list, interval, as a Wire protobuf message under tag 1. The copy
 * constructor and fillTagValue route the list through the inherited copyOf and immutableCopyOf
 * helpers. equals and hashCode delegate to the list's own equality and hash.
 */
package com.alipay.mobilegw.amnet.core.linkserver.netmodel;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class ReconnIntervalSetting
  extends Message
{
  public static final List<Integer> DEFAULT_INTERVAL = Collections.emptyList();
  public static final int TAG_INTERVAL = 1;
  @ProtoField(label = Label.REPEATED, tag = 1, type = Datatype.INT32)
  public List<Integer> interval;
  
  public ReconnIntervalSetting() {}
  
  public ReconnIntervalSetting(ReconnIntervalSetting setting)
  {
    super(setting);
    if (setting != null)
    {
      List sourceInterval = setting.interval;
      List copiedInterval = copyOf(sourceInterval);
      this.interval = copiedInterval;
    }
  }
  
  @Override
  public boolean equals(Object o)
  {
    boolean same = true;
    if (o == this) {
      return same;
    }
    if (!(o instanceof ReconnIntervalSetting)) {
      return false;
    }
    ReconnIntervalSetting other = (ReconnIntervalSetting)o;
    List ownInterval = this.interval;
    List otherInterval = other.interval;
    boolean fieldEqual = equals(ownInterval, otherInterval);
    if (fieldEqual) {
      return same;
    }
    return false;
  }
  
  public ReconnIntervalSetting fillTagValue(int tag, Object value)
  {
    switch (tag)
    {
    default: 
      return this;
    case 1: 
      // Casts value to List, so any other type throws ClassCastException. Tags other than 1 are
      // ignored.
      List newInterval = immutableCopyOf((List)value);
      this.interval = newInterval;
      return this;
    }
  }
  
  @Override
  public int hashCode()
  {
    int i = this.hashCode;
    // A null list hashes to 1, the same as List.hashCode of an empty list, so both share a hash
    // and it gets cached. Only a non-empty list whose hash is 0 is recomputed on each call.
    if (i == 0)
    {
      List intervalValue = this.interval;
      if (intervalValue != null)
      {
        i = intervalValue.hashCode();
      }
      else
      {
        i = 1;
      }
      this.hashCode = i;
    }
    return i;
  }
}

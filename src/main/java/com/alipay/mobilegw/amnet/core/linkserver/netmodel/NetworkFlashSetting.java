/*
 * Holds three optional 32-bit integer settings, duration, loop and conn_alive_time, as a Wire
 * protobuf message under tags 1, 2 and 3. Values come in through the copy constructor or one at a
 * time through fillTagValue, keyed by tag number. equals and hashCode then compare and digest the
 * same three fields in tag order. hashCode caches its result in the inherited hashCode field, so
 * all fields should be filled before it is first called.
 */
package com.alipay.mobilegw.amnet.core.linkserver.netmodel;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class NetworkFlashSetting
  extends Message
{
  /**
   * The defaults are 1000, 15 and 10, but nothing in this class assigns them, so a new instance
   * starts with all three fields null.
   */
  public static final Integer DEFAULT_CONN_ALIVE_TIME = Integer.valueOf(1000);
  public static final Integer DEFAULT_DURATION = Integer.valueOf(15);
  public static final Integer DEFAULT_LOOP;
  public static final int TAG_CONN_ALIVE_TIME = 3;
  public static final int TAG_DURATION = 1;
  public static final int TAG_LOOP = 2;
  @ProtoField(tag = 1, type = Datatype.INT32)
  public Integer duration;
  @ProtoField(tag = 2, type = Datatype.INT32)
  public Integer loop;
  @ProtoField(tag = 3, type = Datatype.INT32)
  public Integer conn_alive_time;
  
  static
  {
    Integer loopDefault = Integer.valueOf(10);
    DEFAULT_LOOP = loopDefault;
  }
  
  public NetworkFlashSetting() {}
  
  /**
   * A null source leaves every field null; otherwise the three Integer references are taken from
   * the source.
   */
  public NetworkFlashSetting(NetworkFlashSetting setting)
  {
    super(setting);
    if (setting != null)
    {
      this.duration = setting.duration;
      this.loop = setting.loop;
      this.conn_alive_time = setting.conn_alive_time;
    }
  }
  
  @Override
  public boolean equals(Object o)
  {
    boolean same = true;
    if (o == this) {
      return same;
    }
    if (!(o instanceof NetworkFlashSetting)) {
      return false;
    }
    NetworkFlashSetting other = (NetworkFlashSetting)o;
    Integer ownDuration = this.duration;
    Integer otherDuration = other.duration;
    if (equals(ownDuration, otherDuration))
    {
      Integer ownLoop = this.loop;
      Integer otherLoop = other.loop;
      same = equals(ownLoop, otherLoop);
      if (same)
      {
        Integer ownConnAliveTime = this.conn_alive_time;
        Integer otherConnAliveTime = other.conn_alive_time;
        boolean fieldEqual = equals(ownConnAliveTime, otherConnAliveTime);
        if (fieldEqual) {
          return same;
        }
      }
    }
    return false;
  }
  
  /**
   * Unknown tags leave the object unchanged, and a non-Integer value for tags 1 to 3 throws
   * ClassCastException. It returns this so calls can be chained.
   */
  public NetworkFlashSetting fillTagValue(int tag, Object value)
  {
    switch (tag)
    {
    default: 
      return this;
    case 1: 
      Integer newDuration = (Integer)value;
      this.duration = newDuration;
      return this;
    case 2: 
      Integer newLoop = (Integer)value;
      this.loop = newLoop;
      return this;
    case 3: 
      Integer newConnAliveTime = (Integer)value;
      this.conn_alive_time = newConnAliveTime;
      return this;
    }
  }
  
  @Override
  public int hashCode()
  {
    int i = this.hashCode;
    // Zero means not yet computed, so an all-null message hashes to 0 and is recomputed on every
    // call. Example with 15, 10 and 1000: 15*37=555, +10=565, 565*37=20905, +1000=21905.
    if (i == 0)
    {
      int j = 37;
      i = 0;
      Integer durationValue = this.duration;
      if (durationValue != null)
      {
        i = durationValue.hashCode();
      }
      i = i * j;
      Integer loopValue = this.loop;
      if (loopValue != null)
      {
        i += loopValue.hashCode();
      }
      i *= 37;
      Integer connAliveTimeValue = this.conn_alive_time;
      if (connAliveTimeValue != null)
      {
        i += connAliveTimeValue.hashCode();
      }
      this.hashCode = i;
    }
    return i;
  }
}

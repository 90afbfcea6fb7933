/*
 * Carries eighteen optional unsigned 32-bit values as a Wire protobuf message. There are six base
 * fields, tg2wap, tg2net, tg3, tg4, twifi and tother, then a _min and a _max variant of each. Tags
 * follow that layout, so a base field with tag n has its _min at n+6 and its _max at n+12. Fields
 * are set by copying another instance or one at a time through fillTagValue, and equals and
 * hashCode walk all eighteen in tag order. The hash is cached in the inherited hashCode field on
 * first use, so fields are expected to be filled before that.
 */
package com.alipay.mobilegw.amnet.core.linkserver.netmodel;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class QuickReconnectTimeoutSetting
  extends Message
{
  /**
   * All eighteen defaults are 0: six are initialised inline and the other twelve in the static
   * block below. No code here writes them into the fields, so a fresh instance holds nulls rather
   * than zeros.
   */
  public static final Integer DEFAULT_TG2NET;
  public static final Integer DEFAULT_TG2NET_MAX;
  public static final Integer DEFAULT_TG2NET_MIN;
  public static final Integer DEFAULT_TG2WAP;
  public static final Integer DEFAULT_TG2WAP_MAX;
  public static final Integer DEFAULT_TG2WAP_MIN;
  public static final Integer DEFAULT_TG3 = Integer.valueOf(0);
  public static final Integer DEFAULT_TG3_MAX = Integer.valueOf(0);
  public static final Integer DEFAULT_TG3_MIN = Integer.valueOf(0);
  public static final Integer DEFAULT_TG4 = Integer.valueOf(0);
  public static final Integer DEFAULT_TG4_MAX = Integer.valueOf(0);
  public static final Integer DEFAULT_TG4_MIN = Integer.valueOf(0);
  public static final Integer DEFAULT_TOTHER;
  public static final Integer DEFAULT_TOTHER_MAX;
  public static final Integer DEFAULT_TOTHER_MIN;
  public static final Integer DEFAULT_TWIFI;
  public static final Integer DEFAULT_TWIFI_MAX;
  public static final Integer DEFAULT_TWIFI_MIN;
  /**
   * Tag layout example: twifi is 5, twifi_min 11 and twifi_max 17. These numbers must stay in step
   * with the ProtoField annotations and the fillTagValue cases.
   */
  public static final int TAG_TG2NET = 2;
  public static final int TAG_TG2NET_MAX = 14;
  public static final int TAG_TG2NET_MIN = 8;
  public static final int TAG_TG2WAP = 1;
  public static final int TAG_TG2WAP_MAX = 13;
  public static final int TAG_TG2WAP_MIN = 7;
  public static final int TAG_TG3 = 3;
  public static final int TAG_TG3_MAX = 15;
  public static final int TAG_TG3_MIN = 9;
  public static final int TAG_TG4 = 4;
  public static final int TAG_TG4_MAX = 16;
  public static final int TAG_TG4_MIN = 10;
  public static final int TAG_TOTHER = 6;
  public static final int TAG_TOTHER_MAX = 18;
  public static final int TAG_TOTHER_MIN = 12;
  public static final int TAG_TWIFI = 5;
  public static final int TAG_TWIFI_MAX = 17;
  public static final int TAG_TWIFI_MIN = 11;
  /**
   * UINT32 values are held in a signed Integer, so a wire value above Integer.MAX_VALUE shows up
   * here as negative.
   */
  @ProtoField(tag = 1, type = Datatype.UINT32)
  public Integer tg2wap;
  @ProtoField(tag = 2, type = Datatype.UINT32)
  public Integer tg2net;
  @ProtoField(tag = 3, type = Datatype.UINT32)
  public Integer tg3;
  @ProtoField(tag = 4, type = Datatype.UINT32)
  public Integer tg4;
  @ProtoField(tag = 5, type = Datatype.UINT32)
  public Integer twifi;
  @ProtoField(tag = 6, type = Datatype.UINT32)
  public Integer tother;
  /**
   * The _min fields take tags 7 to 12, in the same order as the base fields.
   */
  @ProtoField(tag = 7, type = Datatype.UINT32)
  public Integer tg2wap_min;
  @ProtoField(tag = 8, type = Datatype.UINT32)
  public Integer tg2net_min;
  @ProtoField(tag = 9, type = Datatype.UINT32)
  public Integer tg3_min;
  @ProtoField(tag = 10, type = Datatype.UINT32)
  public Integer tg4_min;
  @ProtoField(tag = 11, type = Datatype.UINT32)
  public Integer twifi_min;
  @ProtoField(tag = 12, type = Datatype.UINT32)
  public Integer tother_min;
  /**
   * The _max fields take tags 13 to 18, again in base-field order.
   */
  @ProtoField(tag = 13, type = Datatype.UINT32)
  public Integer tg2wap_max;
  @ProtoField(tag = 14, type = Datatype.UINT32)
  public Integer tg2net_max;
  @ProtoField(tag = 15, type = Datatype.UINT32)
  public Integer tg3_max;
  @ProtoField(tag = 16, type = Datatype.UINT32)
  public Integer tg4_max;
  @ProtoField(tag = 17, type = Datatype.UINT32)
  public Integer twifi_max;
  @ProtoField(tag = 18, type = Datatype.UINT32)
  public Integer tother_max;
  
  /**
   * One boxed zero is shared by all twelve constants. Integer.valueOf(0) returns a cached
   * instance, so it is the same object as the inline zero defaults.
   */
  static
  {
    Integer zero = Integer.valueOf(0);
    DEFAULT_TG2WAP = zero;
    DEFAULT_TG2NET = zero;
    DEFAULT_TWIFI = zero;
    DEFAULT_TOTHER = zero;
    DEFAULT_TG2WAP_MIN = zero;
    DEFAULT_TG2NET_MIN = zero;
    DEFAULT_TWIFI_MIN = zero;
    DEFAULT_TOTHER_MIN = zero;
    DEFAULT_TG2WAP_MAX = zero;
    DEFAULT_TG2NET_MAX = zero;
    DEFAULT_TWIFI_MAX = zero;
    DEFAULT_TOTHER_MAX = zero;
  }
  
  public QuickReconnectTimeoutSetting() {}
  
  /**
   * A null source gives an instance with every field null; otherwise all eighteen references are
   * taken from the source in tag order.
   */
  public QuickReconnectTimeoutSetting(QuickReconnectTimeoutSetting setting)
  {
    super(setting);
    if (setting != null)
    {
      this.tg2wap = setting.tg2wap;
      this.tg2net = setting.tg2net;
      this.tg3 = setting.tg3;
      this.tg4 = setting.tg4;
      this.twifi = setting.twifi;
      this.tother = setting.tother;
      this.tg2wap_min = setting.tg2wap_min;
      this.tg2net_min = setting.tg2net_min;
      this.tg3_min = setting.tg3_min;
      this.tg4_min = setting.tg4_min;
      this.twifi_min = setting.twifi_min;
      this.tother_min = setting.tother_min;
      this.tg2wap_max = setting.tg2wap_max;
      this.tg2net_max = setting.tg2net_max;
      this.tg3_max = setting.tg3_max;
      this.tg4_max = setting.tg4_max;
      this.twifi_max = setting.twifi_max;
      this.tother_max = setting.tother_max;
    }
  }
  
  /**
   * Two instances are equal only if they are the same object, or if o is a
   * QuickReconnectTimeoutSetting whose eighteen fields all match pairwise through the inherited
   * two-argument equals. The checks run in tag order and stop at the first mismatch, which drops
   * through to the final return false.
   */
  @Override
  public boolean equals(Object o)
  {
    boolean same = true;
    if (o == this) {
      return same;
    }
    // instanceof rejects null and other message types. The class is final, so no subclass instance
    // can reach the field checks.
    if (!(o instanceof QuickReconnectTimeoutSetting)) {
      return false;
    }
    QuickReconnectTimeoutSetting other = (QuickReconnectTimeoutSetting)o;
    Integer ownTg2wap = this.tg2wap;
    Integer otherTg2wap = other.tg2wap;
    if (equals(ownTg2wap, otherTg2wap))
    {
      Integer ownTg2net = this.tg2net;
      Integer otherTg2net = other.tg2net;
      if (equals(ownTg2net, otherTg2net))
      {
        Integer ownTg3 = this.tg3;
        Integer otherTg3 = other.tg3;
        if (equals(ownTg3, otherTg3))
        {
          Integer ownTg4 = this.tg4;
          Integer otherTg4 = other.tg4;
          if (equals(ownTg4, otherTg4))
          {
            Integer ownTwifi = this.twifi;
            Integer otherTwifi = other.twifi;
            if (equals(ownTwifi, otherTwifi))
            {
              Integer ownTother = this.tother;
              Integer otherTother = other.tother;
              if (equals(ownTother, otherTother))
              {
                Integer ownTg2wapMin = this.tg2wap_min;
                Integer otherTg2wapMin = other.tg2wap_min;
                if (equals(ownTg2wapMin, otherTg2wapMin))
                {
                  Integer ownTg2netMin = this.tg2net_min;
                  Integer otherTg2netMin = other.tg2net_min;
                  if (equals(ownTg2netMin, otherTg2netMin))
                  {
                    Integer ownTg3Min = this.tg3_min;
                    Integer otherTg3Min = other.tg3_min;
                    if (equals(ownTg3Min, otherTg3Min))
                    {
                      Integer ownTg4Min = this.tg4_min;
                      Integer otherTg4Min = other.tg4_min;
                      if (equals(ownTg4Min, otherTg4Min))
                      {
                        Integer ownTwifiMin = this.twifi_min;
                        Integer otherTwifiMin = other.twifi_min;
                        if (equals(ownTwifiMin, otherTwifiMin))
                        {
                          Integer ownTotherMin = this.tother_min;
                          Integer otherTotherMin = other.tother_min;
                          if (equals(ownTotherMin, otherTotherMin))
                          {
                            Integer ownTg2wapMax = this.tg2wap_max;
                            Integer otherTg2wapMax = other.tg2wap_max;
                            if (equals(ownTg2wapMax, otherTg2wapMax))
                            {
                              Integer ownTg2netMax = this.tg2net_max;
                              Integer otherTg2netMax = other.tg2net_max;
                              if (equals(ownTg2netMax, otherTg2netMax))
                              {
                                Integer ownTg3Max = this.tg3_max;
                                Integer otherTg3Max = other.tg3_max;
                                if (equals(ownTg3Max, otherTg3Max))
                                {
                                  Integer ownTg4Max = this.tg4_max;
                                  Integer otherTg4Max = other.tg4_max;
                                  if (equals(ownTg4Max, otherTg4Max))
                                  {
                                    Integer ownTwifiMax = this.twifi_max;
                                    Integer otherTwifiMax = other.twifi_max;
                                    if (equals(ownTwifiMax, otherTwifiMax))
                                    {
                                      Integer ownTotherMax = this.tother_max;
                                      Integer otherTotherMax = other.tother_max;
                                      // Only when tother_max, the last field, also matches does
                                      // control reach the return of true.
                                      boolean fieldEqual = equals(ownTotherMax, otherTotherMax);
                                      if (fieldEqual) {
                                        return same;
                                      }
                                    }
                                  }
                                }
                              }
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    return false;
  }
  
  /**
   * Assigns the value to the field whose tag matches, casting it to Integer. A non-Integer value
   * throws ClassCastException, a null clears the field, and a tag outside 1 to 18 is ignored. Each
   * case returns this, so a message can be filled tag by tag with chained calls.
   */
  public QuickReconnectTimeoutSetting fillTagValue(int tag, Object value)
  {
    switch (tag)
    {
    // Unknown tags such as 0 or 19 land here and change nothing.
    default: 
      return this;
    // Cases 1 to 6 set the base fields, 7 to 12 the _min fields and 13 to 18 the _max fields,
    // matching the TAG_ constants.
    case 1: 
      Integer newTg2wap = (Integer)value;
      this.tg2wap = newTg2wap;
      return this;
    case 2: 
      Integer newTg2net = (Integer)value;
      this.tg2net = newTg2net;
      return this;
    case 3: 
      Integer newTg3 = (Integer)value;
      this.tg3 = newTg3;
      return this;
    case 4: 
      Integer newTg4 = (Integer)value;
      this.tg4 = newTg4;
      return this;
    case 5: 
      Integer newTwifi = (Integer)value;
      this.twifi = newTwifi;
      return this;
    case 6: 
      Integer newTother = (Integer)value;
      this.tother = newTother;
      return this;
    case 7: 
      Integer newTg2wapMin = (Integer)value;
      this.tg2wap_min = newTg2wapMin;
      return this;
    case 8: 
      Integer newTg2netMin = (Integer)value;
      this.tg2net_min = newTg2netMin;
      return this;
    case 9: 
      Integer newTg3Min = (Integer)value;
      this.tg3_min = newTg3Min;
      return this;
    case 10: 
      Integer newTg4Min = (Integer)value;
      this.tg4_min = newTg4Min;
      return this;
    case 11: 
      Integer newTwifiMin = (Integer)value;
      this.twifi_min = newTwifiMin;
      return this;
    case 12: 
      Integer newTotherMin = (Integer)value;
      this.tother_min = newTotherMin;
      return this;
    case 13: 
      Integer newTg2wapMax = (Integer)value;
      this.tg2wap_max = newTg2wapMax;
      return this;
    case 14: 
      Integer newTg2netMax = (Integer)value;
      this.tg2net_max = newTg2netMax;
      return this;
    case 15: 
      Integer newTg3Max = (Integer)value;
      this.tg3_max = newTg3Max;
      return this;
    case 16: 
      Integer newTg4Max = (Integer)value;
      this.tg4_max = newTg4Max;
      return this;
    case 17: 
      Integer newTwifiMax = (Integer)value;
      this.twifi_max = newTwifiMax;
      return this;
    case 18: 
      Integer newTotherMax = (Integer)value;
      this.tother_max = newTotherMax;
      return this;
    }
  }
  
  /**
   * The hash is a base-37 polynomial over the fields in tag order; null fields contribute 0, and
   * overflow wraps in int arithmetic. It is stored in the inherited hashCode field and is not
   * reset by fillTagValue, so setting a field after the first call leaves the old value cached.
   */
  @Override
  public int hashCode()
  {
    int i = this.hashCode;
    // 0 doubles as not yet computed, so an instance whose hash comes out 0, such as one with every
    // field null, recomputes it on each call.
    if (i == 0)
    {
      // j carries the multiplier 37 for the first step only; later steps write 37 directly.
      int j = 37;
      i = 0;
      // Worked start: with tg2wap=1, i becomes 1, then 37 after the multiply, then 39 once
      // tg2net=2 is added. Sixteen more multiplications by 37 follow, wrapping past the int range.
      Integer tg2wapValue = this.tg2wap;
      if (tg2wapValue != null)
      {
        i = tg2wapValue.hashCode();
      }
      i = i * j;
      Integer tg2netValue = this.tg2net;
      if (tg2netValue != null)
      {
        i += tg2netValue.hashCode();
      }
      i *= 37;
      Integer tg3Value = this.tg3;
      if (tg3Value != null)
      {
        i += tg3Value.hashCode();
      }
      i *= 37;
      Integer tg4Value = this.tg4;
      if (tg4Value != null)
      {
        i += tg4Value.hashCode();
      }
      i *= 37;
      Integer twifiValue = this.twifi;
      if (twifiValue != null)
      {
        i += twifiValue.hashCode();
      }
      i *= 37;
      Integer totherValue = this.tother;
      if (totherValue != null)
      {
        i += totherValue.hashCode();
      }
      i *= 37;
      Integer tg2wapMinValue = this.tg2wap_min;
      if (tg2wapMinValue != null)
      {
        i += tg2wapMinValue.hashCode();
      }
      i *= 37;
      Integer tg2netMinValue = this.tg2net_min;
      if (tg2netMinValue != null)
      {
        i += tg2netMinValue.hashCode();
      }
      i *= 37;
      Integer tg3MinValue = this.tg3_min;
      if (tg3MinValue != null)
      {
        i += tg3MinValue.hashCode();
      }
      i *= 37;
      Integer tg4MinValue = this.tg4_min;
      if (tg4MinValue != null)
      {
        i += tg4MinValue.hashCode();
      }
      i *= 37;
      Integer twifiMinValue = this.twifi_min;
      if (twifiMinValue != null)
      {
        i += twifiMinValue.hashCode();
      }
      i *= 37;
      Integer totherMinValue = this.tother_min;
      if (totherMinValue != null)
      {
        i += totherMinValue.hashCode();
      }
      i *= 37;
      Integer tg2wapMaxValue = this.tg2wap_max;
      if (tg2wapMaxValue != null)
      {
        i += tg2wapMaxValue.hashCode();
      }
      i *= 37;
      Integer tg2netMaxValue = this.tg2net_max;
      if (tg2netMaxValue != null)
      {
        i += tg2netMaxValue.hashCode();
      }
      i *= 37;
      Integer tg3MaxValue = this.tg3_max;
      if (tg3MaxValue != null)
      {
        i += tg3MaxValue.hashCode();
      }
      i *= 37;
      Integer tg4MaxValue = this.tg4_max;
      if (tg4MaxValue != null)
      {
        i += tg4MaxValue.hashCode();
      }
      i *= 37;
      Integer twifiMaxValue = this.twifi_max;
      if (twifiMaxValue != null)
      {
        i += twifiMaxValue.hashCode();
      }
      i *= 37;
      // The last field is added with no multiply after it, so with only tother_max=5 set the whole
      // hash is 5.
      Integer totherMaxValue = this.tother_max;
      if (totherMaxValue != null)
      {
        i += totherMaxValue.hashCode();
      }
      this.hashCode = i;
    }
    return i;
  }
}

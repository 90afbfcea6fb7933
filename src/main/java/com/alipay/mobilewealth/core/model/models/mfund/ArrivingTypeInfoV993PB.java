package com.alipay.mobilewealth.core.model.models.mfund;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

/**
 * Wire message: one way a transfer out can arrive (a channel): its name, its quota text, whether it
 * is the default and can be chosen, and its upper limit (a decimal in a string) with the text shown
 * when an amount exceeds it.
 */
public final class ArrivingTypeInfoV993PB extends Message {
  public static final int TAG_CHANNELNAME = 1;
  public static final int TAG_ARRIVINGTYPEQUOTA = 2;
  public static final int TAG_CHANNELDEFAULT = 3;
  public static final int TAG_CHANNELENABLE = 4;
  public static final int TAG_HIGHLIMIT = 5;
  public static final int TAG_HIGHLIMITEXCEEDCONTENT = 6;
  @ProtoField(tag = 1, type = Datatype.STRING)
  public String channelName;
  @ProtoField(tag = 2, type = Datatype.STRING)
  public String arrivingTypeQuota;
  @ProtoField(tag = 3, type = Datatype.BOOL)
  public boolean channelDefault;
  @ProtoField(tag = 4, type = Datatype.BOOL)
  public boolean channelEnable;
  @ProtoField(tag = 5, type = Datatype.STRING)
  public String highLimit;
  @ProtoField(tag = 6, type = Datatype.STRING)
  public String highLimitExceedContent;

  public ArrivingTypeInfoV993PB() {
  }

  public final boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof ArrivingTypeInfoV993PB)) {
      return false;
    }
    ArrivingTypeInfoV993PB other = (ArrivingTypeInfoV993PB) obj;
    return equals(this.channelName, other.channelName)
        && equals(this.arrivingTypeQuota, other.arrivingTypeQuota)
        && this.channelDefault == other.channelDefault && this.channelEnable == other.channelEnable
        && equals(this.highLimit, other.highLimit)
        && equals(this.highLimitExceedContent, other.highLimitExceedContent);
  }

  public final int hashCode() {
    int hashCode = this.hashCode;
    if (hashCode == 0) {
      hashCode = this.channelName != null ? this.channelName.hashCode() : 0;
      hashCode = hashCode * 37 + (this.arrivingTypeQuota != null ? this.arrivingTypeQuota.hashCode() : 0);
      hashCode = hashCode * 37 + (this.channelDefault ? 1 : 0);
      hashCode = hashCode * 37 + (this.channelEnable ? 1 : 0);
      hashCode = hashCode * 37 + (this.highLimit != null ? this.highLimit.hashCode() : 0);
      hashCode = hashCode * 37 + (this.highLimitExceedContent != null ? this.highLimitExceedContent.hashCode() : 0);
      this.hashCode = hashCode;
    }
    return hashCode;
  }
}

package com.alipay.mobilewealth.biz.service.gw.model.home;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

/**
 * Wire message: the mark (red point) of one wealth home module, its tag and its type.
 */
public final class WealthHomeMarkInfoPB extends Message {
  public static final int TAG_MARKTAG = 1;
  public static final int TAG_MARKTYPE = 2;
  @ProtoField(tag = 1, type = Datatype.STRING)
  public String markTag;
  @ProtoField(tag = 2, type = Datatype.STRING)
  public String markType;

  public WealthHomeMarkInfoPB() {
  }

  public final boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof WealthHomeMarkInfoPB)) {
      return false;
    }
    WealthHomeMarkInfoPB other = (WealthHomeMarkInfoPB) obj;
    return equals(this.markTag, other.markTag) && equals(this.markType, other.markType);
  }

  public final int hashCode() {
    int hashCode = this.hashCode;
    if (hashCode == 0) {
      hashCode = ((this.markTag != null ? this.markTag.hashCode() : 0) * 37) + (this.markType != null ? this.markType.hashCode() : 0);
      this.hashCode = hashCode;
    }
    return hashCode;
  }
}

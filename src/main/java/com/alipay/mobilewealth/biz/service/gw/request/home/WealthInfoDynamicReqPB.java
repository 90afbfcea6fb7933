package com.alipay.mobilewealth.biz.service.gw.request.home;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

/**
 * Wire message: the wealth home query, by the page that asks (source) and the md5 of the data the
 * client holds (lastMd5), so that the server can answer that nothing changed.
 */
public final class WealthInfoDynamicReqPB extends Message {
  public static final int TAG_SOURCE = 1;
  public static final int TAG_LASTMD5 = 2;
  @ProtoField(tag = 1, type = Datatype.STRING)
  public String source;
  @ProtoField(tag = 2, type = Datatype.STRING)
  public String lastMd5;

  public WealthInfoDynamicReqPB() {
  }

  public final boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof WealthInfoDynamicReqPB)) {
      return false;
    }
    WealthInfoDynamicReqPB other = (WealthInfoDynamicReqPB) obj;
    return equals(this.source, other.source) && equals(this.lastMd5, other.lastMd5);
  }

  public final int hashCode() {
    int hashCode = this.hashCode;
    if (hashCode == 0) {
      hashCode = ((this.source != null ? this.source.hashCode() : 0) * 37) + (this.lastMd5 != null ? this.lastMd5.hashCode() : 0);
      this.hashCode = hashCode;
    }
    return hashCode;
  }
}

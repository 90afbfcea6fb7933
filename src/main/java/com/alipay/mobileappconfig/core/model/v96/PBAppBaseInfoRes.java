/*
 * Wire protobuf response holding a nested PBBaseRes (tag 1) and a repeated list of PBAppBaseInfo
 * entries (tag 2). fillTagValue sets a field for each decoded tag, and the copy constructor clones
 * an instance. equals and hashCode compare and cache over both fields.
 */
package com.alipay.mobileappconfig.core.model.v96;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class PBAppBaseInfoRes extends Message
{
  public static final List<PBAppBaseInfo> DEFAULT_APPBASEINFOS = Collections.emptyList();

  @ProtoField(tag = 1)
  public PBBaseRes base;

  @ProtoField(tag = 2, label = Message.Label.REPEATED)
  public List<PBAppBaseInfo> appBaseInfos;
  public static final int TAG_BASE = 1;
  public static final int TAG_APPBASEINFOS = 2;

  public PBAppBaseInfoRes()
  {
  }

  public PBAppBaseInfoRes(PBAppBaseInfoRes message) {
    super(message);
    if (message == null)
      return;
    // base is shared by reference with the source; only the list goes through copyOf.
    this.base = message.base;
    this.appBaseInfos = copyOf(message.appBaseInfos);
  }

  @Override
  public final boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof PBAppBaseInfoRes))
      return false;
    PBAppBaseInfoRes localPBAppBaseInfoRes = (PBAppBaseInfoRes)obj;
    return (equals(this.base, localPBAppBaseInfoRes.base)) && 
      (equals(this.appBaseInfos, localPBAppBaseInfoRes.appBaseInfos));
  }

  public final PBAppBaseInfoRes fillTagValue(int tag, Object value)
  {
    // There is no default branch, so unknown tags leave every field as it was.
    switch (tag)
    {
    case 1:
      this.base = ((PBBaseRes)value);
      break;
    case 2:
      this.appBaseInfos = immutableCopyOf((List<PBAppBaseInfo>)value);
    }

    return this;
  }

  @Override
  public final int hashCode() {
    int hashCode = this.hashCode;
    if (hashCode == 0) {
      // A null base adds 0 and a null list adds 1, so a response with both fields null hashes to
      // 1.
      hashCode = (this.base != null ? this.base.hashCode() : 0);
      hashCode = hashCode * 37 + (this.appBaseInfos != null ? this.appBaseInfos.hashCode() : 1);
      this.hashCode = hashCode;
    }
    return hashCode;
  }
}

/*
 * Wire protobuf request holding a nested PBBaseReq (tag 1) and a repeated list of app id strings
 * (tag 2). Decoding fills fields through fillTagValue, and the copy constructor clones an
 * instance. equals and hashCode cover both fields.
 */
package com.alipay.mobileappconfig.core.model.v96;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * 应用基本信息请求
 * */
public final class PBAppBaseInfoReq extends Message
{
  public static final List<String> DEFAULT_APPIDS = Collections.emptyList();

  /** 基础入参 */
  @ProtoField(tag = 1)
  public PBBaseReq base;

  /** 待查询应用的Id */
  @ProtoField(tag = 2, type = Message.Datatype.STRING, label = Message.Label.REPEATED)
  public List<String> appIds;
  public static final int TAG_BASE = 1;
  public static final int TAG_APPIDS = 2;
  
  public PBAppBaseInfoReq() {
  }
  
  public PBAppBaseInfoReq(PBAppBaseInfoReq message) {
    super(message);
    if (message == null) {
        return;
    }
    // The nested base message is assigned by reference, so both copies share one PBBaseReq; only
    // the id list goes through copyOf.
    this.base = message.base;
    this.appIds = copyOf(message.appIds);
  }
  
  @Override
  public final boolean equals(Object obj) {
    if (obj == this) {
        return true;
    }
    else if (!(obj instanceof PBAppBaseInfoReq)) {
        return false;
    }
    PBAppBaseInfoReq message = (PBAppBaseInfoReq)obj;
    return equals(this.base, message.base) &&
           equals(this.appIds, message.appIds);
  }
  
  /**
   * Tags other than TAG_BASE and TAG_APPIDS leave the message unchanged; returning this allows
   * chained calls.
   */
  public final PBAppBaseInfoReq fillTagValue(int tag, Object value) {
    switch (tag) {
        case TAG_BASE:
            this.base = (PBBaseReq)value;
            break;
        case TAG_APPIDS:
            this.appIds = immutableCopyOf((List<String>)value);
            break;
    }
    return this;
  }
  
  @Override
  public final int hashCode() {
    int hashCode = this.hashCode;
    if (hashCode == 0) {
        // With base and appIds both null the result is 0*37+1 = 1, so the cache becomes non-zero
        // and is set only once.
        hashCode = (this.base != null ? this.base.hashCode() : 0);
        hashCode = hashCode * 37 + (this.appIds != null ? this.appIds.hashCode() : 1);
        this.hashCode = hashCode;
    }
    return hashCode;
  }
}

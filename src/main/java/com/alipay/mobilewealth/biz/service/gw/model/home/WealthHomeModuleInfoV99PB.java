package com.alipay.mobilewealth.biz.service.gw.model.home;

import com.alipay.mobilewealth.biz.service.gw.result.home.MapStringString;
import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

/**
 * Wire message: what the server says of one wealth home module (by appId): its main text, jump
 * url, whether it is hidden ("true"/"false"), whether the client keeps its cached text or entry,
 * and extra values (bn data).
 */
public final class WealthHomeModuleInfoV99PB extends Message {
  public static final int TAG_APPID = 1;
  public static final int TAG_MAININFO = 2;
  public static final int TAG_JUMPURL = 3;
  public static final int TAG_HIDDENSTR = 4;
  public static final int TAG_USECACHE = 5;
  public static final int TAG_USEENTRYCACHE = 6;
  public static final int TAG_EXTINFOS = 7;
  @ProtoField(tag = 1, type = Datatype.STRING)
  public String appId;
  @ProtoField(tag = 2, type = Datatype.STRING)
  public String mainInfo;
  @ProtoField(tag = 3, type = Datatype.STRING)
  public String jumpUrl;
  @ProtoField(tag = 4, type = Datatype.STRING)
  public String hiddenStr;
  @ProtoField(tag = 5, type = Datatype.BOOL)
  public boolean useCache;
  @ProtoField(tag = 6, type = Datatype.BOOL)
  public boolean useEntryCache;
  @ProtoField(tag = 7)
  public MapStringString extInfos;

  public WealthHomeModuleInfoV99PB() {
  }

  public final boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof WealthHomeModuleInfoV99PB)) {
      return false;
    }
    WealthHomeModuleInfoV99PB other = (WealthHomeModuleInfoV99PB) obj;
    return equals(this.appId, other.appId) && equals(this.mainInfo, other.mainInfo)
        && equals(this.jumpUrl, other.jumpUrl) && equals(this.hiddenStr, other.hiddenStr)
        && this.useCache == other.useCache && this.useEntryCache == other.useEntryCache
        && equals(this.extInfos, other.extInfos);
  }

  public final int hashCode() {
    int hashCode = this.hashCode;
    if (hashCode == 0) {
      hashCode = this.appId != null ? this.appId.hashCode() : 0;
      hashCode = hashCode * 37 + (this.mainInfo != null ? this.mainInfo.hashCode() : 0);
      hashCode = hashCode * 37 + (this.jumpUrl != null ? this.jumpUrl.hashCode() : 0);
      hashCode = hashCode * 37 + (this.hiddenStr != null ? this.hiddenStr.hashCode() : 0);
      hashCode = hashCode * 37 + (this.useCache ? 1 : 0);
      hashCode = hashCode * 37 + (this.useEntryCache ? 1 : 0);
      hashCode = hashCode * 37 + (this.extInfos != null ? this.extInfos.hashCode() : 0);
      this.hashCode = hashCode;
    }
    return hashCode;
  }
}

/*
 * Wire protobuf message pairing an app id (tag 1) with a version string (tag 2). fillTagValue sets
 * either field from decoded values, and the copy constructor clones an instance. equals and
 * hashCode compare and cache both fields.
 */
package com.alipay.mobileappconfig.core.model.v96;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class PBAppVersion extends Message
{
  public static final String DEFAULT_APPID = "";
  public static final String DEFAULT_VERSION = "";

  @ProtoField(tag = 1, type = Message.Datatype.STRING)
  public String appId;

  @ProtoField(tag = 2, type = Message.Datatype.STRING)
  public String version;
  public static final int TAG_APPID = 1;
  public static final int TAG_VERSION = 2;

  public PBAppVersion()
  {
  }

  public PBAppVersion(PBAppVersion message) {
    super(message);
    if (message == null)
      return;
    // Both fields are immutable strings, so sharing the references amounts to a full copy.
    this.appId = message.appId;
    this.version = message.version;
  }

  @Override
  public final boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof PBAppVersion))
      return false;
    PBAppVersion localPBAppVersion = (PBAppVersion)obj;
    return (equals(this.appId, localPBAppVersion.appId)) && 
      (equals(this.version, localPBAppVersion.version));
  }

  public final PBAppVersion fillTagValue(int tag, Object value)
  {
    switch (tag)
    {
    // Only tags 1 and 2 are handled; any other tag returns this unchanged.
    case 1:
      this.appId = ((String)value);
      break;
    case 2:
      this.version = ((String)value);
    }

    return this;
  }

  @Override
  public final int hashCode() {
    int hashCode = this.hashCode;
    if (hashCode == 0) {
      hashCode = (this.appId != null ? this.appId.hashCode() : 0);
      // With appId "a" and version null the hash is 97*37+0 = 3589; with both null it is 0 and is
      // recomputed on each call.
      hashCode = hashCode * 37 + (this.version != null ? this.version.hashCode() : 0);
      this.hashCode = hashCode;
    }
    return hashCode;
  }
}

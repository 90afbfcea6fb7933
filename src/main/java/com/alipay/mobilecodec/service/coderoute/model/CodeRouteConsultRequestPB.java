/*
 * Holds ten optional string fields as a Wire protobuf message, each bound to wire tag 1 through 10
 * by its @ProtoField annotation. An instance is filled one tag at a time through fillTagValue or
 * copied whole from another instance by the copy constructor. equals compares all ten fields in
 * tag order. hashCode folds them into one value and caches it in the inherited hashCode field once
 * the result is non-zero.
 */
package com.alipay.mobilecodec.service.coderoute.model;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class CodeRouteConsultRequestPB extends Message {

  /**
   * Empty-string defaults, one per field; neither constructor assigns them, so fields that are
   * never set stay null.
   */
  public static final String DEFAULT_USERID = "";
  public static final String DEFAULT_APDID = "";
  public static final String DEFAULT_PRODUCTID = "";
  public static final String DEFAULT_PRODUCTVERSION = "";
  public static final String DEFAULT_TOKEN = "";
  public static final String DEFAULT_CODETYPE = "";
  public static final String DEFAULT_CHANNELID = "";
  public static final String DEFAULT_EXTDATA = "";
  public static final String DEFAULT_CLIENTCONTEXT = "";
  public static final String DEFAULT_PACKAGENAMES = "";

  public static final int TAG_USERID = 1;
  public static final int TAG_APDID = 2;
  public static final int TAG_PRODUCTID = 3;
  public static final int TAG_PRODUCTVERSION = 4;
  public static final int TAG_TOKEN = 5;
  public static final int TAG_CODETYPE = 6;
  public static final int TAG_CHANNELID = 7;
  public static final int TAG_EXTDATA = 8;
  public static final int TAG_CLIENTCONTEXT = 9;
  public static final int TAG_PACKAGENAMES = 10;

  /**
   * userId
   */
  @ProtoField(tag = 1, type = Datatype.STRING)
  public String userId;

  /**
   * apdid
   */
  @ProtoField(tag = 2, type = Datatype.STRING)
  public String apdid;

  /**
   * productId
   */
  @ProtoField(tag = 3, type = Datatype.STRING)
  public String productId;

  /**
   * productVersion
   */
  @ProtoField(tag = 4, type = Datatype.STRING)
  public String productVersion;

  /**
   * token string
   */
  @ProtoField(tag = 5, type = Datatype.STRING)
  public String token;

  /**
   * 区分业务流程的标识
   */
  @ProtoField(tag = 6, type = Datatype.STRING)
  public String codeType;

  @ProtoField(tag = 7, type = Datatype.STRING)
  public String channelId;

  @ProtoField(tag = 8, type = Datatype.STRING)
  public String extData;

  @ProtoField(tag = 9, type = Datatype.STRING)
  public String clientContext;

  /**
   * packageNames string
   */
  @ProtoField(tag = 10, type = Datatype.STRING)
  public String packageNames;

  public CodeRouteConsultRequestPB() {
  }

  /**
   * Copies each field reference from the given instance, so both share the same String objects; a
   * null argument leaves every field null.
   */
  public CodeRouteConsultRequestPB(CodeRouteConsultRequestPB builder) {
    super(builder);
    if(builder != null) {
      this.userId = builder.userId;
      this.apdid = builder.apdid;
      this.productId = builder.productId;
      this.productVersion = builder.productVersion;
      this.token = builder.token;
      this.codeType = builder.codeType;
      this.channelId = builder.channelId;
      this.extData = builder.extData;
      this.clientContext = builder.clientContext;
      this.packageNames = builder.packageNames;
    }

  }

  /**
   * Assigns the value to the field whose tag matches and returns this for chaining. A tag outside
   * 1 to 10 changes nothing, a null value clears the field, and a non-String value throws
   * ClassCastException.
   */
  public final CodeRouteConsultRequestPB fillTagValue(int tag, Object value) {
    switch(tag) {
      case 1:
        this.userId = (String)value;
        break;
      case 2:
        this.apdid = (String)value;
        break;
      case 3:
        this.productId = (String)value;
        break;
      case 4:
        this.productVersion = (String)value;
        break;
      case 5:
        this.token = (String)value;
        break;
      case 6:
        this.codeType = (String)value;
        break;
      case 7:
        this.channelId = (String)value;
        break;
      case 8:
        this.extData = (String)value;
        break;
      case 9:
        this.clientContext = (String)value;
        break;
      case 10:
        this.packageNames = (String)value;
    }

    return this;
  }

  /**
   * Two instances are equal when all ten fields match through the inherited two-argument equals
   * helper; the || chain stops at the first field that differs.
   */
  @Override
  public final boolean equals(Object other) {
    boolean equal = true;
    if(other == this) {
      return true;
    } else if(!(other instanceof CodeRouteConsultRequestPB)) {
      return false;
    } else {
      CodeRouteConsultRequestPB o = (CodeRouteConsultRequestPB)other;
      if(!this.equals(this.userId, o.userId) || !this.equals(this.apdid, o.apdid) || !this.equals(this.productId, o.productId) || !this.equals(this.productVersion, o.productVersion) || !this.equals(this.token, o.token) || !this.equals(this.codeType, o.codeType) || !this.equals(this.channelId, o.channelId) || !this.equals(this.extData, o.extData) || !this.equals(this.clientContext, o.clientContext) || !this.equals(this.packageNames, o.packageNames)) {
        equal = false;
      }

      return equal;
    }
  }

  @Override
  public final int hashCode() {
    int result;
    // A cached zero means not yet computed, so a message whose fields hash to zero, such as one
    // with every field null, is recomputed on each call; field assignments or fillTagValue calls
    // made later do not clear the cached value.
    if((result = this.hashCode) == 0) {
      // Horner-style fold with multiplier 37 where a null field counts as 0; with only userId set,
      // to a string whose hash is 1, the result is 37^9 taken with int overflow wrap-around.
      int h = (this.userId != null?this.userId.hashCode():0) * 37;
      h += (this.apdid != null?this.apdid.hashCode():0);
      h *= 37;
      h += (this.productId != null?this.productId.hashCode():0);
      h *= 37;
      h += (this.productVersion != null?this.productVersion.hashCode():0);
      h *= 37;
      h += (this.token != null?this.token.hashCode():0);
      h *= 37;
      h += (this.codeType != null?this.codeType.hashCode():0);
      h *= 37;
      h += (this.channelId != null?this.channelId.hashCode():0);
      h *= 37;
      h += (this.extData != null?this.extData.hashCode():0);
      h *= 37;
      h += (this.clientContext != null?this.clientContext.hashCode():0);
      h *= 37;
      result = h + (this.packageNames != null?this.packageNames.hashCode():0);
      this.hashCode = result;
    }

    return result;
  }
}

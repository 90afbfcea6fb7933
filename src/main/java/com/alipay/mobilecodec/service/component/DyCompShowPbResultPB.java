/*
 * Holds a reply with a success flag, an int32 result code, a message string, a dynamic code string
 * and a MapStringString of show resources as a Wire protobuf message with tags 1 through 5. It is
 * built per tag through fillTagValue or copied from another instance. It is compared and hashed
 * over all five fields, and the hash is cached once non-zero.
 */
package com.alipay.mobilecodec.service.component;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

/**
 * 动态码组件调用结果
 */
public final class DyCompShowPbResultPB extends Message {

  /**
   * Defaults give success false and resultCode 101; fields still start null because the
   * constructors do not assign these values.
   */
  public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
  public static final Integer DEFAULT_RESULTCODE = Integer.valueOf(101);
  public static final String DEFAULT_RESULTMSG = "";
  public static final String DEFAULT_DYNAMICCODE = "";

  public static final int TAG_SUCCESS = 1;
  public static final int TAG_RESULTCODE = 2;
  public static final int TAG_RESULTMSG = 3;
  public static final int TAG_DYNAMICCODE = 4;
  public static final int TAG_SHOWRESOURCES = 5;

  /**
   * 调用结果，true--成功 false--失败
   */
  @ProtoField(tag = 1, type = Datatype.BOOL)
  public Boolean success;

  /**
   * 调用结果码
   */
  @ProtoField(tag = 2, type = Datatype.INT32)
  public Integer resultCode;

  /**
   * 调用结果信息描述
   */
  @ProtoField(tag = 3, type = Datatype.STRING)
  public String resultMsg;

  /**
   * 动态码内容
   */
  @ProtoField(tag = 4, type = Datatype.STRING)
  public String dynamicCode;

  /**
   * 展现资源信息
   */
  @ProtoField(tag = 5)
  public MapStringString showResources;

  public DyCompShowPbResultPB() {
  }

  /**
   * Shares every field reference with the given instance, including the showResources map object;
   * a null argument leaves all fields null.
   */
  public DyCompShowPbResultPB(DyCompShowPbResultPB builder) {
    super(builder);
    if(builder != null) {
      this.success = builder.success;
      this.resultCode = builder.resultCode;
      this.resultMsg = builder.resultMsg;
      this.dynamicCode = builder.dynamicCode;
      this.showResources = builder.showResources;
    }

  }

  /**
   * Tag 1 expects a Boolean, tag 2 an Integer, tags 3 and 4 a String and tag 5 a MapStringString;
   * a mismatched value throws ClassCastException, and any other tag is ignored.
   */
  public final DyCompShowPbResultPB fillTagValue(int tag, Object value) {
    switch(tag) {
      case 1:
        this.success = (Boolean)value;
        break;
      case 2:
        this.resultCode = (Integer)value;
        break;
      case 3:
        this.resultMsg = (String)value;
        break;
      case 4:
        this.dynamicCode = (String)value;
        break;
      case 5:
        this.showResources = (MapStringString)value;
    }

    return this;
  }

  @Override
  public final boolean equals(Object other) {
    boolean equal = true;
    if(other == this) {
      return true;
    } else if(!(other instanceof DyCompShowPbResultPB)) {
      return false;
    } else {
      DyCompShowPbResultPB o = (DyCompShowPbResultPB)other;
      // The || chain returns false at the first of the five fields that differs.
      if(!this.equals(this.success, o.success) || !this.equals(this.resultCode, o.resultCode) || !this.equals(this.resultMsg, o.resultMsg) || !this.equals(this.dynamicCode, o.dynamicCode) || !this.equals(this.showResources, o.showResources)) {
        equal = false;
      }

      return equal;
    }
  }

  @Override
  public final int hashCode() {
    int result;
    // Example: success true (hash 1231) with the rest null gives 1231 * 37^4 = 2307092191, which
    // wraps in int arithmetic to -1987875105 and is cached because it is non-zero.
    if((result = this.hashCode) == 0) {
      int h = (this.success != null?this.success.hashCode():0) * 37;
      h += (this.resultCode != null?this.resultCode.hashCode():0);
      h *= 37;
      h += (this.resultMsg != null?this.resultMsg.hashCode():0);
      h *= 37;
      h += (this.dynamicCode != null?this.dynamicCode.hashCode():0);
      h *= 37;
      result = h + (this.showResources != null?this.showResources.hashCode():0);
      this.hashCode = result;
    }

    return result;
  }
}

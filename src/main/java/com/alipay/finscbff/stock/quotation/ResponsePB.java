/*
 * Carries seven tagged protobuf fields on the Wire Message base class: a boolean, four strings, an
 * int32 and one nested ResultPB. Fields are set per tag through fillTagValue or copied by the copy
 * constructor. Because equals and hashCode include result, both recurse into ResultPB and from
 * there into its nested RuleModelEntryPB and its lists.
 */
package com.alipay.finscbff.stock.quotation;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.BOOL;
import static com.squareup.wire.Message.Datatype.INT32;
import static com.squareup.wire.Message.Datatype.STRING;

public final class ResponsePB extends Message {
  /**
   * Boolean.valueOf(false) yields the shared Boolean.FALSE instance.
   */
  public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
  public static final String DEFAULT_RESULTCODE = "";
  public static final String DEFAULT_RESULTDESC = "";
  public static final String DEFAULT_RESULTVIEW = "";
  public static final Integer DEFAULT_SHOWTYPE = 0;
  public static final String DEFAULT_FOLLOWACTION = "";
  public static final int TAG_SUCCESS = 1;
  public static final int TAG_RESULTCODE = 2;
  public static final int TAG_RESULTDESC = 3;
  public static final int TAG_RESULTVIEW = 4;
  public static final int TAG_SHOWTYPE = 5;
  public static final int TAG_FOLLOWACTION = 6;
  /**
   * TAG_RESULT is the only tag with no DEFAULT_ constant, matching the one message-typed field.
   */
  public static final int TAG_RESULT = 7;

  @ProtoField(tag = 1, type = BOOL)
  public Boolean success;

  @ProtoField(tag = 2, type = STRING)
  public String resultCode;

  @ProtoField(tag = 3, type = STRING)
  public String resultDesc;

  @ProtoField(tag = 4, type = STRING)
  public String resultView;

  @ProtoField(tag = 5, type = INT32)
  public Integer showType;

  @ProtoField(tag = 6, type = STRING)
  public String followAction;

  @ProtoField(tag = 7)
  public ResultPB result;

  public ResponsePB() {
  }

  /**
   * result is assigned directly, so the copy and message share one ResultPB object. This message
   * has no list fields, so nothing passes through copyOf.
   */
  public ResponsePB(ResponsePB message) {
    super(message);
    if(message != null) {
      this.success = message.success;
      this.resultCode = message.resultCode;
      this.resultDesc = message.resultDesc;
      this.resultView = message.resultView;
      this.showType = message.showType;
      this.followAction = message.followAction;
      this.result = message.result;
    }

  }

  @Override
  public final boolean equals(Object other) {
    if(other == this) {
      return true;
    } else if(!(other instanceof ResponsePB)) {
      return false;
    } else {
      ResponsePB that = (ResponsePB)other;
      return equals(this.success, that.success) && equals(this.resultCode, that.resultCode) && equals(this.resultDesc, that.resultDesc) && equals(this.resultView, that.resultView) && equals(this.showType, that.showType) && equals(this.followAction, that.followAction) && equals(this.result, that.result);
    }
  }

  @Override
  public final int hashCode() {
    // computed once and cached in the inherited field
    int hash = this.hashCode;
    // With every field null, each step adds 0 and the hash is 0. Since 0 also marks "not yet
    // computed", an empty ResponsePB never keeps a cached value and recomputes on every call. With
    // only success set to TRUE, the start value is 1231; multiplying it by 37 five times passes
    // the int range and wraps.
    if(hash == 0) {
      hash = this.success != null?this.success.hashCode():0;
      hash = (hash * 37 + (this.resultCode != null?this.resultCode.hashCode():0)) * 37 + (this.resultDesc != null?this.resultDesc.hashCode():0);
      hash = (hash * 37 + (this.resultView != null?this.resultView.hashCode():0)) * 37 + (this.showType != null?this.showType.hashCode():0);
      hash = hash * 37 + (this.followAction != null?this.followAction.hashCode():0);
      hash = hash * 37 + (this.result != null?this.result.hashCode():0);
      this.hashCode = hash;
    }

    return hash;
  }

  /**
   * showType needs an Integer box and success a Boolean; any other box throws ClassCastException.
   * Tags outside 1 to 7 are ignored, and this is still returned.
   */
  public final ResponsePB fillTagValue(int tag, Object value) {
    switch(tag) {
      case 1:
        this.success = (Boolean)value;
        break;
      case 2:
        this.resultCode = (String)value;
        break;
      case 3:
        this.resultDesc = (String)value;
        break;
      case 4:
        this.resultView = (String)value;
        break;
      case 5:
        this.showType = (Integer)value;
        break;
      case 6:
        this.followAction = (String)value;
        break;
      case 7:
        this.result = (ResultPB)value;
    }

    return this;
  }

}

/*
 * Represents a generic RPC response as a Wire protobuf message: a success flag on tag 1 and string
 * fields for error code, error message, result and task id on tags 2 to 5. A decoder can store
 * values by tag through fillTagValue. equals and hashCode cover those same five fields, and the
 * copy constructor duplicates them.
 */
package com.alipay.mmtcapi.rpc;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class CommonRespPB extends Message
{
  public static final String DEFAULT_ERRORCODE = "";
  public static final String DEFAULT_ERRORMESSAGE = "";
  public static final String DEFAULT_RESULT = "";
  public static final String DEFAULT_TASKID = "";
  public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);

  @ProtoField(tag=2, type=com.squareup.wire.Message.Datatype.STRING)
  public String errorCode;

  @ProtoField(tag=3, type=com.squareup.wire.Message.Datatype.STRING)
  public String errorMessage;

  @ProtoField(tag=4, type=com.squareup.wire.Message.Datatype.STRING)
  public String result;

  @ProtoField(tag=5, type=com.squareup.wire.Message.Datatype.STRING)
  public String taskId;

  @ProtoField(tag=1, type=com.squareup.wire.Message.Datatype.BOOL)
  public Boolean success;
  /**
   * These constants repeat the annotation tags, and fillTagValue's case labels use the same
   * numbers, so all three must change together.
   */
  public static final int TAG_ERRORCODE = 2;
  public static final int TAG_ERRORMESSAGE = 3;
  public static final int TAG_RESULT = 4;
  public static final int TAG_SUCCESS = 1;
  public static final int TAG_TASKID = 5;

  /**
   * Two messages are equal only when both are CommonRespPB and all five field pairs match through
   * the inherited two-argument equals helper; comparing an instance with itself returns true at
   * once.
   */
  public final boolean equals(Object paramObject)
  {
    boolean bool = true;
    if (paramObject != this)
    {
      if (!(paramObject instanceof CommonRespPB))
      {
        bool = false;
      }
      else
      {
        CommonRespPB localCommonRespPB = (CommonRespPB)paramObject;
        if ((!equals(this.success, localCommonRespPB.success)) || (!equals(this.errorCode, localCommonRespPB.errorCode)) || (!equals(this.errorMessage, localCommonRespPB.errorMessage)) || (!equals(this.result, localCommonRespPB.result)) || (!equals(this.taskId, localCommonRespPB.taskId)))
          bool = false;
      }
    }
    return bool;
  }

  /**
   * Stores the value in the field whose tag matches; for example, tag 3 sets errorMessage. An
   * unknown tag changes nothing, a value of the wrong type throws ClassCastException, and
   * returning this lets calls chain.
   */
  public final CommonRespPB fillTagValue(int tag, Object value)
  {
    switch (tag)
    {
    case 1:
      this.success = ((Boolean)value);
      break;
    case 2:
      this.errorCode = ((String)value);
      break;
    case 3:
      this.errorMessage = ((String)value);
      break;
    case 4:
      this.result = ((String)value);
      break;
    case 5:
      this.taskId = ((String)value);
      break;
    default:
      break;
    }
    return this;
  }

  /**
   * Zero in the inherited cache field means not yet computed; once a nonzero hash is stored, later
   * calls return it without reading the fields.
   */
  public final int hashCode()
  {
    int i = this.hashCode;
    if (i == 0)
    {
      // Builds h = h*37 + fieldHash over success, errorCode, errorMessage, result and taskId, with
      // a null field adding 0; when every field is null the result is 0, so nothing is cached and
      // the hash is recomputed on each call.
      if (this.success != null)
        i = this.success.hashCode();
      else
        i = 0;
      int j = i * 37;
      String str1 = this.errorCode;
      int k = 0;
      if (str1 != null)
        k = this.errorCode.hashCode();
      int m = j + k;
      int n = m * 37;
      String str2 = this.errorMessage;
      int i1 = 0;
      if (str2 != null)
        i1 = this.errorMessage.hashCode();
      int i2 = n + i1;
      int i3 = i2 * 37;
      String str3 = this.result;
      int i4 = 0;
      if (str3 != null)
        i4 = this.result.hashCode();
      int i5 = i3 + i4;
      int i6 = i5 * 37;
      String str4 = this.taskId;
      int i7 = 0;
      if (str4 != null)
        i7 = this.taskId.hashCode();
      i = i6 + i7;
      this.hashCode = i;
    }
    return i;
  }

  public CommonRespPB()
  {
  }

  /**
   * After the superclass copy, takes each field reference from the source; a null source leaves
   * all five fields null.
   */
  public CommonRespPB(CommonRespPB paramCommonRespPB)
  {
    super(paramCommonRespPB);
    if (paramCommonRespPB != null)
    {
      this.success = paramCommonRespPB.success;
      this.errorCode = paramCommonRespPB.errorCode;
      this.errorMessage = paramCommonRespPB.errorMessage;
      this.result = paramCommonRespPB.result;
      this.taskId = paramCommonRespPB.taskId;
    }
  }
}

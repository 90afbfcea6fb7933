/*
 * Wire message for the queryPromptState reply: a success flag at tag 1, an integer state at tag 2
 * and a repeated string list, pageBgList, at tag 3. Unlike the scalar fields, the list is copied
 * on both the copy constructor and fillTagValue paths. hashCode caches its result in the inherited
 * hashCode field.
 */
package com.alipay.finscbff.activities.prompt;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class queryPromptStateResultPB
  extends Message
{
  public static final Integer DEFAULT_QUERYPROMPTSTATE = Integer.valueOf(0);
  public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
  public static final List<String> DEFAULT_PAGEBGLIST = Collections.emptyList();
  public static final int TAG_PAGEBGLIST = 3;
  public static final int TAG_QUERYPROMPTSTATE = 2;
  public static final int TAG_SUCCESS = 1;
  @ProtoField(tag=3, label=Message.Label.REPEATED, type=Message.Datatype.STRING)
  public List<String> pageBgList;
  @ProtoField(tag=2, type=Message.Datatype.INT32)
  public Integer queryPromptState;
  @ProtoField(tag=1, type=Message.Datatype.BOOL)
  public Boolean success;
  
  public queryPromptStateResultPB() {}
  
  public queryPromptStateResultPB(queryPromptStateResultPB other)
  {
    super(other);
    if (other != null)
    {
      this.success = other.success;
      this.queryPromptState = other.queryPromptState;
      // copyOf gives this message its own list rather than sharing the other message's list
      // object.
      this.pageBgList = copyOf(other.pageBgList);
    }
  }
  
  @Override
  public final boolean equals(Object other)
  {
    if (other == this) {
      return true;
    }
    if (!(other instanceof queryPromptStateResultPB)) {
      return false;
    }
    queryPromptStateResultPB pb = (queryPromptStateResultPB)other;
    return (equals(this.success, pb.success)) && (equals(this.queryPromptState, pb.queryPromptState)) && (equals(this.pageBgList, pb.pageBgList));
  }
  
  public final queryPromptStateResultPB fillTagValue(int tag, Object value)
  {
    switch (tag)
    {
    case 1:
      this.success = ((Boolean)value);
      break;
    case 2:
      this.queryPromptState = ((Integer)value);
      break;
    case 3:
      // The raw List cast is unchecked, so the elements are not verified to be Strings here;
      // immutableCopyOf stores a copy, so later changes to the caller's list are not seen.
      this.pageBgList = immutableCopyOf((List)value);
      break;
    default:
      break;
    }
    return this;
  }
  
  @Override
  public final int hashCode()
  {
    int i = this.hashCode;
    if (i == 0)
    {
      i = this.success != null ? this.success.hashCode() : 0;
      i = i * 37 + (this.queryPromptState != null ? this.queryPromptState.hashCode() : 0);
      // a missing list contributes 1, not 0
      i = i * 37 + (this.pageBgList != null ? this.pageBgList.hashCode() : 1);
      // By the List hashCode contract an empty list also hashes to 1, so a null pageBgList and an
      // empty one add the same term.
      this.hashCode = i;
    }
    return i;
  }
}

/*
 * Wire request message with a recSource string under tag 6 and a repeated appIdList of strings
 * under tag 7. The copy constructor, equals and hashCode visit recSource before appIdList, and
 * fillTagValue sets either one by its tag number.
 */
package com.alipay.distinguishprod.common.service.gw.request.identify;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class IdentifyPkgReqPB extends Message
{
  public static final List<String> DEFAULT_APPIDLIST = Collections.emptyList();
  public static final String DEFAULT_RECSOURCE = "";
  public static final int TAG_APPIDLIST = 7;
  /**
   * fillTagValue switches on these numbers, so they must stay equal to the tag values in the
   * ProtoField annotations below.
   */
  public static final int TAG_RECSOURCE = 6;

  @ProtoField(label=Message.Label.REPEATED, tag=7, type=Message.Datatype.STRING)
  public List<String> appIdList;

  @ProtoField(tag=6, type=Message.Datatype.STRING)
  public String recSource;

  public IdentifyPkgReqPB()
  {
  }

  public IdentifyPkgReqPB(IdentifyPkgReqPB source)
  {
    super(source);
    if (source != null)
    {
      this.recSource = source.recSource;
      // Only the list goes through copyOf. recSource is an immutable String, so sharing its
      // reference lets neither request change the other's value.
      this.appIdList = copyOf(source.appIdList);
    }
  }

  @Override
  public final boolean equals(Object other)
  {
    if (other == this)
      return true;
    if (!(other instanceof IdentifyPkgReqPB))
      return false;
    IdentifyPkgReqPB request = (IdentifyPkgReqPB)other;
    if (!equals(this.recSource, request.recSource))
      return false;
    if (!equals(this.appIdList, request.appIdList))
      return false;
    return true;
  }

  public final IdentifyPkgReqPB fillTagValue(int tag, Object tagValue)
  {
    switch (tag)
    {
    case 6:
      this.recSource = ((String)tagValue);
      break;
    case 7:
      // The raw List cast does not check that the elements are Strings.
      this.appIdList = immutableCopyOf((List)tagValue);
      break;
    default:
      break;
    }
    return this;
  }

  @Override
  public final int hashCode()
  {
    int result = this.hashCode;
    if (result == 0)
    {
      result = this.recSource != null ? this.recSource.hashCode() : 0;
      // An unset string adds 0 but a null list adds 1, the same as an empty list's hash. For
      // example, both fields null gives 0*37+1 = 1.
      result = result * 37 + (this.appIdList != null ? this.appIdList.hashCode() : 1);
      this.hashCode = result;
    }
    return result;
  }
}

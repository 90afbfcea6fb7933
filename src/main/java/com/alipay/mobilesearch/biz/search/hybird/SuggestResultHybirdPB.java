/*
 * Carries the reply to a suggestion request as a Wire protobuf message. It holds a success flag, a
 * result code and message, a repeated list of trace strings, several id strings, a query string,
 * and a repeated list of SuggestInfoHybirdPB entries. A decoder fills the fields by tag through
 * fillTagValue, which stores both lists through immutableCopyOf. equals and hashCode walk the nine
 * fields in tag order, and hashCode caches its result in the inherited hashCode field.
 */
package com.alipay.mobilesearch.biz.search.hybird;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class SuggestResultHybirdPB extends Message
{
  public static final String DEFAULT_BUCKETID = "";
  public static final String DEFAULT_QUERY = "";
  public static final String DEFAULT_RESULTMSG = "";
  public static final String DEFAULT_SEARCHID = "";
  public static final String DEFAULT_SESSIONID = "";
  public static final int TAG_BUCKETID = 7;
  public static final int TAG_QUERY = 8;
  public static final int TAG_RESULTCODE = 2;
  public static final int TAG_RESULTMSG = 3;
  public static final int TAG_SEARCHID = 5;
  public static final int TAG_SESSIONID = 6;
  public static final int TAG_SUCCESS = 1;
  public static final int TAG_SUGGESTS = 9;
  public static final int TAG_TRACELOGS = 4;
  /**
   * Left unassigned here and set to true by the static block at the end of the class, which runs
   * during class initialization before the field can be read.
   */
  public static final Boolean DEFAULT_SUCCESS;
  public static final Integer DEFAULT_RESULTCODE = Integer.valueOf(0);
  /**
   * Empty-list defaults for the two repeated fields. As with the other defaults, no constructor
   * assigns them, so both lists start null.
   */
  public static final List<String> DEFAULT_TRACELOGS = Collections.emptyList();
  public static final List<SuggestInfoHybirdPB> DEFAULT_SUGGESTS = Collections.emptyList();

  @ProtoField(tag=7, type=Message.Datatype.STRING)
  public String bucketId;

  @ProtoField(tag=2, type=Message.Datatype.INT32)
  public Integer resultCode;

  @ProtoField(tag=3, type=Message.Datatype.STRING)
  public String resultMsg;

  @ProtoField(tag=5, type=Message.Datatype.STRING)
  public String searchId;

  @ProtoField(tag=6, type=Message.Datatype.STRING)
  public String sessionId;

  /**
   * Repeated field with no datatype in its annotation, so each element is encoded as a nested
   * SuggestInfoHybirdPB message.
   */
  @ProtoField(label=Message.Label.REPEATED, tag=9)
  public List<SuggestInfoHybirdPB> suggests;

  @ProtoField(tag=8, type=Message.Datatype.STRING)
  public String query;

  @ProtoField(tag=1, type=Message.Datatype.BOOL)
  public Boolean success;

  @ProtoField(label=Message.Label.REPEATED, tag=4, type=Message.Datatype.STRING)
  public List<String> traceLogs;

  public SuggestResultHybirdPB()
  {
  }

  /**
   * Scalar fields are copied by reference, while both lists go through the inherited copyOf helper
   * instead of plain assignment. When source is null all copies are skipped.
   */
  public SuggestResultHybirdPB(SuggestResultHybirdPB source)
  {
    super(source);
    if (source != null)
    {
      this.success = source.success;
      this.resultCode = source.resultCode;
      this.resultMsg = source.resultMsg;
      this.traceLogs = copyOf(source.traceLogs);
      this.searchId = source.searchId;
      this.sessionId = source.sessionId;
      this.bucketId = source.bucketId;
      this.query = source.query;
      this.suggests = copyOf(source.suggests);
    }
  }

  @Override
  public final boolean equals(Object other)
  {
    if (other == this)
      return true;
    if (!(other instanceof SuggestResultHybirdPB))
      return false;
    SuggestResultHybirdPB pb = (SuggestResultHybirdPB)other;
    return equals(this.success, pb.success)
        && equals(this.resultCode, pb.resultCode)
        && equals(this.resultMsg, pb.resultMsg)
        && equals(this.traceLogs, pb.traceLogs)
        && equals(this.searchId, pb.searchId)
        && equals(this.sessionId, pb.sessionId)
        && equals(this.bucketId, pb.bucketId)
        && equals(this.query, pb.query)
        && equals(this.suggests, pb.suggests);
  }

  /**
   * Tags 4 and 9 take a raw List and store what immutableCopyOf returns for it. Every other tag
   * casts the value and assigns it directly. Unknown tags are ignored, and the same instance is
   * returned.
   */
  public final SuggestResultHybirdPB fillTagValue(int tag, Object value)
  {
    switch (tag)
    {
    case 1:
      this.success = ((Boolean)value);
      break;
    case 2:
      this.resultCode = ((Integer)value);
      break;
    case 3:
      this.resultMsg = ((String)value);
      break;
    case 4:
      this.traceLogs = immutableCopyOf((List)value);
      break;
    case 5:
      this.searchId = ((String)value);
      break;
    case 6:
      this.sessionId = ((String)value);
      break;
    case 7:
      this.bucketId = ((String)value);
      break;
    case 8:
      this.query = ((String)value);
      break;
    case 9:
      this.suggests = immutableCopyOf((List)value);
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
    // A null list adds 1 instead of 0. Under the List.hashCode contract an empty list also hashes
    // to 1, so a null list and an empty list add the same amount.
    int j = 1;
    int k = 0;
    if (i == 0)
    {
      int m;
      if (this.success != null)
        m = this.success.hashCode();
      else
        m = 0;
      // Example with every field null: the 1 added for traceLogs is multiplied by 37 five times,
      // reaching 69343957, and the final 1 for suggests makes 69343958. That value is nonzero, so
      // the cache keeps it.
      int n = m * 37;
      int i1;
      if (this.resultCode != null)
        i1 = this.resultCode.hashCode();
      else
        i1 = 0;
      int i2 = (n + i1) * 37;
      int i3;
      if (this.resultMsg != null)
        i3 = this.resultMsg.hashCode();
      else
        i3 = 0;
      int i4 = (i2 + i3) * 37;
      int i5;
      if (this.traceLogs != null)
        i5 = this.traceLogs.hashCode();
      else
        i5 = j;
      int i6 = (i4 + i5) * 37;
      int i7;
      if (this.searchId != null)
        i7 = this.searchId.hashCode();
      else
        i7 = 0;
      int i8 = (i6 + i7) * 37;
      int i9;
      if (this.sessionId != null)
        i9 = this.sessionId.hashCode();
      else
        i9 = 0;
      int i10 = (i8 + i9) * 37;
      int i11;
      if (this.bucketId != null)
        i11 = this.bucketId.hashCode();
      else
        i11 = 0;
      int i12 = (i10 + i11) * 37;
      int i13;
      if (this.query != null)
        i13 = this.query.hashCode();
      else
        i13 = 0;
      int i14 = (i12 + i13) * 37;
      if (this.suggests != null)
        k = this.suggests.hashCode();
      else
        k = j;
      this.hashCode = (k + i14);
    }
    return this.hashCode;
  }

  /**
   * Assigns DEFAULT_SUCCESS, the only static field not given its value in its own declaration.
   */
  static
  {
    DEFAULT_SUCCESS = Boolean.valueOf(true);
  }
}

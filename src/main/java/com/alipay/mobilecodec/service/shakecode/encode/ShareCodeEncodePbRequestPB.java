/*
 * Wire protobuf message for a share code encode request: bizType, bizLinkedId, a nested
 * ShareCodeDataPB, a needCRC flag, shareChannel and shareRef, at tags 1 to 6. Values are set
 * directly or through fillTagValue by tag. The copy constructor copies references, so the nested
 * shareCodeData is shared with the source. equals and hashCode include the nested message, so its
 * state feeds into this message's equality and cached hash.
 */
package com.alipay.mobilecodec.service.shakecode.encode;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ShareCodeEncodePbRequestPB extends Message
{
  public static final int TAG_BIZTYPE = 1;
  public static final int TAG_BIZLINKEDID = 2;
  public static final int TAG_SHARECODEDATA = 3;
  public static final int TAG_NEEDCRC = 4;
  public static final int TAG_SHARECHANNEL = 5;
  public static final int TAG_SHAREREF = 6;
  public static final String DEFAULT_BIZTYPE = "";
  public static final String DEFAULT_BIZLINKEDID = "";
  /**
   * Never applied by this class: an unset needCRC stays null, and unboxing it throws
   * NullPointerException.
   */
  public static final Boolean DEFAULT_NEEDCRC = Boolean.valueOf(false);
  public static final String DEFAULT_SHARECHANNEL = "";
  public static final String DEFAULT_SHAREREF = "";

  @ProtoField(tag=1, type=Message.Datatype.STRING)
  public String bizType;

  @ProtoField(tag=2, type=Message.Datatype.STRING)
  public String bizLinkedId;

  @ProtoField(tag=3)
  public ShareCodeDataPB shareCodeData;

  @ProtoField(tag=4, type=Message.Datatype.BOOL)
  public Boolean needCRC;

  @ProtoField(tag=5, type=Message.Datatype.STRING)
  public String shareChannel;

  @ProtoField(tag=6, type=Message.Datatype.STRING)
  public String shareRef;

  public ShareCodeEncodePbRequestPB()
  {
  }

  public ShareCodeEncodePbRequestPB(ShareCodeEncodePbRequestPB source)
  {
    // super() runs before the null check as Java requires; a null source gives an all-null
    // message.
    super(source);
    if (source == null)
      return;
    this.bizType = source.bizType;
    this.bizLinkedId = source.bizLinkedId;
    // Shared reference: editing the nested message through either copy changes both, and any hash
    // already cached in either stays as it was.
    this.shareCodeData = source.shareCodeData;
    this.needCRC = source.needCRC;
    this.shareChannel = source.shareChannel;
    this.shareRef = source.shareRef;
  }

  public final boolean equals(Object other)
  {
    boolean equal = true;
    if (other != this)
    {
      if (!(other instanceof ShareCodeEncodePbRequestPB))
      {
        equal = false;
      }
      else
      {
        ShareCodeEncodePbRequestPB that = (ShareCodeEncodePbRequestPB)other;
        // shareCodeData is compared with ShareCodeDataPB.equals, which in turn compares all nine
        // of its fields.
        if ((!equals(this.bizType, that.bizType)) || (!equals(this.bizLinkedId, that.bizLinkedId)) || (!equals(this.shareCodeData, that.shareCodeData)) || (!equals(this.needCRC, that.needCRC)) || (!equals(this.shareChannel, that.shareChannel)) || (!equals(this.shareRef, that.shareRef)))
          equal = false;
      }
    }
    return equal;
  }

  public final ShareCodeEncodePbRequestPB fillTagValue(int tag, Object value)
  {
    // Unknown tags are ignored and the method returns this, so calls can be chained.
    switch (tag)
    {
    case 1:
      this.bizType = ((String)value);
      break;
    case 2:
      this.bizLinkedId = ((String)value);
      break;
    case 3:
      this.shareCodeData = ((ShareCodeDataPB)value);
      break;
    case 4:
      this.needCRC = ((Boolean)value);
      break;
    case 5:
      this.shareChannel = ((String)value);
      break;
    // This is the last case, so no break is needed to leave the switch.
    case 6:
      this.shareRef = ((String)value);
    }
    return this;
  }

  public final int hashCode()
  {
    int result = this.hashCode;
    // Zero means not yet computed. The cached value is kept even if a field, or the nested
    // shareCodeData, changes later.
    if (result == 0)
    {
      // Example: only needCRC FALSE set (hash 1237) gives 1237*37*37 = 1693453. Only shareRef "a"
      // set gives 97.
      result = this.bizType != null ? this.bizType.hashCode() : 0;
      result = result * 37 + (this.bizLinkedId != null ? this.bizLinkedId.hashCode() : 0);
      result = result * 37 + (this.shareCodeData != null ? this.shareCodeData.hashCode() : 0);
      result = result * 37 + (this.needCRC != null ? this.needCRC.hashCode() : 0);
      result = result * 37 + (this.shareChannel != null ? this.shareChannel.hashCode() : 0);
      result = result * 37 + (this.shareRef != null ? this.shareRef.hashCode() : 0);
      this.hashCode = result;
    }
    return result;
  }
}

/*
 * Carries an OCR request as a Wire protobuf message with five string fields: app id, image URL,
 * base64 image text, side and OCR type. fillTagValue fills them by tag number for a decoder.
 * equals, hashCode and the copy constructor all work over the same five fields.
 */
package com.alipay.mmtcapi.rpc;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class OcrReqPB extends Message
{
  public static final String DEFAULT_APPID = "";
  public static final String DEFAULT_IMAGEBASE64 = "";
  public static final String DEFAULT_OCRTYPE = "";
  public static final String DEFAULT_SIDE = "";
  public static final String DEFAULT_URL = "";

  /**
   * Fields are declared in a different order from their tags; fillTagValue, equals and hashCode
   * all follow tag order 1 to 5 instead.
   */
  @ProtoField(tag=1, type=com.squareup.wire.Message.Datatype.STRING)
  public String appId;

  @ProtoField(tag=3, type=com.squareup.wire.Message.Datatype.STRING)
  public String imageBase64;

  @ProtoField(tag=5, type=com.squareup.wire.Message.Datatype.STRING)
  public String ocrType;

  @ProtoField(tag=4, type=com.squareup.wire.Message.Datatype.STRING)
  public String side;

  @ProtoField(tag=2, type=com.squareup.wire.Message.Datatype.STRING)
  public String url;
  public static final int TAG_APPID = 1;
  public static final int TAG_IMAGEBASE64 = 3;
  public static final int TAG_OCRTYPE = 5;
  public static final int TAG_SIDE = 4;
  public static final int TAG_URL = 2;

  public final boolean equals(Object paramObject)
  {
    boolean bool = true;
    if (paramObject != this)
    {
      if (!(paramObject instanceof OcrReqPB))
      {
        bool = false;
      }
      else
      {
        OcrReqPB localOcrReqPB = (OcrReqPB)paramObject;
        // Compares appId, url, imageBase64, side and ocrType in turn and stops at the first pair
        // that differs; a non-OcrReqPB argument is never equal.
        if ((!equals(this.appId, localOcrReqPB.appId)) || (!equals(this.url, localOcrReqPB.url)) || (!equals(this.imageBase64, localOcrReqPB.imageBase64)) || (!equals(this.side, localOcrReqPB.side)) || (!equals(this.ocrType, localOcrReqPB.ocrType)))
          bool = false;
      }
    }
    return bool;
  }

  /**
   * Tag 4, for example, writes side and tag 2 writes url. Tags outside 1 to 5 are ignored, and a
   * non-String value fails the cast with ClassCastException.
   */
  public final OcrReqPB fillTagValue(int tag, Object value)
  {
    switch (tag)
    {
    case 1:
      this.appId = ((String)value);
      break;
    case 2:
      this.url = ((String)value);
      break;
    case 3:
      this.imageBase64 = ((String)value);
      break;
    case 4:
      this.side = ((String)value);
      break;
    case 5:
      this.ocrType = ((String)value);
      break;
    default:
      break;
    }
    return this;
  }

  public final int hashCode()
  {
    // A stored nonzero hash is returned directly, while zero triggers a fresh computation.
    int i = this.hashCode;
    if (i == 0)
    {
      // Each step multiplies by 37 and adds the next field's hash, with null as 0; with only appId
      // set, the result is appId.hashCode() times 37 to the fourth power, wrapping on int
      // overflow.
      String str1 = this.appId;
      int j = 0;
      if (str1 != null)
        j = this.appId.hashCode();
      int k = j * 37;
      String str2 = this.url;
      int m = 0;
      if (str2 != null)
        m = this.url.hashCode();
      int n = k + m;
      int i1 = n * 37;
      String str3 = this.imageBase64;
      int i2 = 0;
      if (str3 != null)
        i2 = this.imageBase64.hashCode();
      int i3 = i1 + i2;
      int i4 = i3 * 37;
      String str4 = this.side;
      int i5 = 0;
      if (str4 != null)
        i5 = this.side.hashCode();
      int i6 = i4 + i5;
      int i7 = i6 * 37;
      String str5 = this.ocrType;
      int i8 = 0;
      if (str5 != null)
        i8 = this.ocrType.hashCode();
      i = i7 + i8;
      this.hashCode = i;
    }
    return i;
  }

  public OcrReqPB()
  {
  }

  /**
   * Copies the five field references from the source after the superclass copy, and does nothing
   * further when the source is null.
   */
  public OcrReqPB(OcrReqPB paramOcrReqPB)
  {
    super(paramOcrReqPB);
    if (paramOcrReqPB != null)
    {
      this.appId = paramOcrReqPB.appId;
      this.url = paramOcrReqPB.url;
      this.imageBase64 = paramOcrReqPB.imageBase64;
      this.side = paramOcrReqPB.side;
      this.ocrType = paramOcrReqPB.ocrType;
    }
  }
}

/*
 * Holds seven optional fields as a Wire protobuf message at tags 1 to 7. They are an enum
 * zip_type, an unsigned int direct, four strings (dictionary_id, sha256_digest,
 * server_response_time, expire_time) and a byte payload gziped_dictionary. Instances are filled by
 * copying another one or one tag at a time via fillTagValue. equals and hashCode then compare and
 * digest the seven fields in tag order, and the hash is cached on first use.
 */
package com.alipay.mobilegw.amnet.core.linkserver.netmodel;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

import okio.ByteString;

public final class RetrieveCompressDictionary
  extends Message
{
  /**
   * The defaults are ZSTD for zip_type, 0 for direct, empty strings for the four text fields and
   * ByteString.EMPTY for the payload. None are assigned to the fields here, so a new instance
   * starts with all nulls.
   */
  public static final ByteString DEFAULT_GZIPED_DICTIONARY;
  public static final String DEFAULT_DICTIONARY_ID = "";
  public static final Integer DEFAULT_DIRECT = Integer.valueOf(0);
  public static final String DEFAULT_EXPIRE_TIME = "";
  public static final String DEFAULT_SERVER_RESPONSE_TIME = "";
  public static final String DEFAULT_SHA256_DIGEST;
  public static final SupportedCA DEFAULT_ZIP_TYPE = SupportedCA.ZSTD;
  public static final int TAG_DICTIONARY_ID = 3;
  public static final int TAG_DIRECT = 2;
  public static final int TAG_EXPIRE_TIME = 6;
  public static final int TAG_GZIPED_DICTIONARY = 7;
  public static final int TAG_SERVER_RESPONSE_TIME = 5;
  public static final int TAG_SHA256_DIGEST = 4;
  public static final int TAG_ZIP_TYPE = 1;
  @ProtoField(tag = 1, type = Datatype.ENUM)
  public SupportedCA zip_type;
  @ProtoField(tag = 2, type = Datatype.UINT32)
  public Integer direct;
  @ProtoField(tag = 3, type = Datatype.STRING)
  public String dictionary_id;
  @ProtoField(tag = 4, type = Datatype.STRING)
  public String sha256_digest;
  @ProtoField(tag = 5, type = Datatype.STRING)
  public String server_response_time;
  @ProtoField(tag = 6, type = Datatype.STRING)
  public String expire_time;
  @ProtoField(tag = 7, type = Datatype.BYTES)
  public ByteString gziped_dictionary;
  
  static
  {
    DEFAULT_SHA256_DIGEST = "";
    ByteString emptyBytes = ByteString.EMPTY;
    DEFAULT_GZIPED_DICTIONARY = emptyBytes;
  }
  
  public RetrieveCompressDictionary() {}
  
  /**
   * A null source leaves everything null; otherwise all seven references, including the
   * ByteString, are taken from the source.
   */
  public RetrieveCompressDictionary(RetrieveCompressDictionary dictionary)
  {
    super(dictionary);
    if (dictionary != null)
    {
      this.zip_type = dictionary.zip_type;
      this.direct = dictionary.direct;
      this.dictionary_id = dictionary.dictionary_id;
      this.sha256_digest = dictionary.sha256_digest;
      this.server_response_time = dictionary.server_response_time;
      this.expire_time = dictionary.expire_time;
      this.gziped_dictionary = dictionary.gziped_dictionary;
    }
  }
  
  /**
   * Equal only when o is a RetrieveCompressDictionary whose seven fields all match under the
   * inherited two-argument equals, checked in tag order. The four string fields reuse the ownText
   * and otherText locals in turn.
   */
  @Override
  public boolean equals(Object o)
  {
    boolean same = true;
    if (o == this) {
      return same;
    }
    if (!(o instanceof RetrieveCompressDictionary)) {
      return false;
    }
    RetrieveCompressDictionary other = (RetrieveCompressDictionary)o;
    SupportedCA ownZipType = this.zip_type;
    SupportedCA otherZipType = other.zip_type;
    if (equals(ownZipType, otherZipType))
    {
      Integer ownDirect = this.direct;
      Integer otherDirect = other.direct;
      if (equals(ownDirect, otherDirect))
      {
        String ownText = this.dictionary_id;
        String otherText = other.dictionary_id;
        if (equals(ownText, otherText))
        {
          ownText = this.sha256_digest;
          otherText = other.sha256_digest;
          if (equals(ownText, otherText))
          {
            ownText = this.server_response_time;
            otherText = other.server_response_time;
            if (equals(ownText, otherText))
            {
              ownText = this.expire_time;
              otherText = other.expire_time;
              if (equals(ownText, otherText))
              {
                ByteString ownDictionary = this.gziped_dictionary;
                ByteString otherDictionary = other.gziped_dictionary;
                // ByteString equality compares contents, not identity.
                boolean fieldEqual = equals(ownDictionary, otherDictionary);
                if (fieldEqual) {
                  return same;
                }
              }
            }
          }
        }
      }
    }
    return false;
  }
  
  /**
   * Casts value to the field's type: SupportedCA for tag 1, Integer for 2, String for 3 to 6 and
   * ByteString for 7. A mismatched type throws ClassCastException, and any other tag leaves the
   * object untouched.
   */
  public RetrieveCompressDictionary fillTagValue(int tag, Object value)
  {
    switch (tag)
    {
    default: 
      return this;
    case 1: 
      SupportedCA newZipType = (SupportedCA)value;
      this.zip_type = newZipType;
      return this;
    case 2: 
      Integer newDirect = (Integer)value;
      this.direct = newDirect;
      return this;
    case 3: 
      String newDictionaryId = (String)value;
      this.dictionary_id = newDictionaryId;
      return this;
    case 4: 
      String newSha256Digest = (String)value;
      this.sha256_digest = newSha256Digest;
      return this;
    case 5: 
      String newServerResponseTime = (String)value;
      this.server_response_time = newServerResponseTime;
      return this;
    case 6: 
      String newExpireTime = (String)value;
      this.expire_time = newExpireTime;
      return this;
    case 7: 
      ByteString newDictionary = (ByteString)value;
      this.gziped_dictionary = newDictionary;
      return this;
    }
  }
  
  /**
   * The hash is a base-37 polynomial over the seven fields in tag order, with null fields adding
   * 0. zip_type contributes the enum's identity hash, so results can differ between runs, while
   * the strings and ByteString hash by content.
   */
  @Override
  public int hashCode()
  {
    int i = this.hashCode;
    // Zero means not yet computed. Example with only direct=2 set: i is 0, times 37 is 0, plus 2
    // is 2, then five multiplies by 37 give 2*69343957 = 138687914.
    if (i == 0)
    {
      int j = 37;
      i = 0;
      SupportedCA zipTypeValue = this.zip_type;
      if (zipTypeValue != null)
      {
        i = zipTypeValue.hashCode();
      }
      i = i * j;
      Integer directValue = this.direct;
      if (directValue != null)
      {
        i += directValue.hashCode();
      }
      i *= 37;
      String dictionaryIdValue = this.dictionary_id;
      if (dictionaryIdValue != null)
      {
        i += dictionaryIdValue.hashCode();
      }
      i *= 37;
      String sha256DigestValue = this.sha256_digest;
      if (sha256DigestValue != null)
      {
        i += sha256DigestValue.hashCode();
      }
      i *= 37;
      String serverResponseTimeValue = this.server_response_time;
      if (serverResponseTimeValue != null)
      {
        i += serverResponseTimeValue.hashCode();
      }
      i *= 37;
      String expireTimeValue = this.expire_time;
      if (expireTimeValue != null)
      {
        i += expireTimeValue.hashCode();
      }
      i *= 37;
      ByteString dictionaryValue = this.gziped_dictionary;
      if (dictionaryValue != null)
      {
        i += dictionaryValue.hashCode();
      }
      this.hashCode = i;
    }
    return i;
  }
}

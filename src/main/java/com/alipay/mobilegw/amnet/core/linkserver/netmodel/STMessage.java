/*
 * Groups seven optional protobuf fields in a Wire message at tags 1 to 7. They are an Actions enum
 * action, the strings user_id and cache_session_id, a ShakeResult enum result, an int64
 * server_seq, a boolean seqRemake and a repeated list of StExtBytes elements. The copy constructor
 * and fillTagValue fill the fields, with the list going through the inherited copyOf and
 * immutableCopyOf helpers. equals and hashCode compare and digest all seven in tag order. The hash
 * is cached in the inherited hashCode field after the first call, so fields are set before it.
 */
package com.alipay.mobilegw.amnet.core.linkserver.netmodel;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class STMessage
  extends Message
{
  /**
   * The defaults are BACKGROUND, empty user and session ids, CORRECT, 0, false and an empty list.
   * This class never copies them into the fields, so unset fields read as null.
   */
  public static final Actions DEFAULT_ACTION = Actions.BACKGROUND;
  public static final List<StExtBytes> DEFAULT_CHANNEL_EXT_BYTES;
  public static final String DEFAULT_CACHE_SESSION_ID;
  public static final Boolean DEFAULT_SEQREMAKE;
  public static final Long DEFAULT_SERVER_SEQ;
  public static final ShakeResult DEFAULT_RESULT = ShakeResult.CORRECT;
  public static final String DEFAULT_USER_ID = "";
  public static final int TAG_ACTION = 1;
  public static final int TAG_CACHE_SESSION_ID = 3;
  public static final int TAG_CHANNEL_EXT_BYTES = 7;
  public static final int TAG_RESULT = 4;
  public static final int TAG_SEQREMAKE = 6;
  public static final int TAG_SERVER_SEQ = 5;
  public static final int TAG_USER_ID = 2;
  @ProtoField(tag = 1, type = Datatype.ENUM)
  public Actions action;
  @ProtoField(tag = 2, type = Datatype.STRING)
  public String user_id;
  @ProtoField(tag = 3, type = Datatype.STRING)
  public String cache_session_id;
  @ProtoField(tag = 4, type = Datatype.ENUM)
  public ShakeResult result;
  @ProtoField(tag = 5, type = Datatype.INT64)
  public Long server_seq;
  @ProtoField(tag = 6, type = Datatype.BOOL)
  public Boolean seqRemake;
  /**
   * Declared without an explicit Datatype, unlike the other fields.
   */
  @ProtoField(label = Label.REPEATED, tag = 7)
  public List<StExtBytes> channel_ext_bytes;
  
  static
  {
    DEFAULT_CACHE_SESSION_ID = "";
    Long zeroSeq = Long.valueOf(0L);
    DEFAULT_SERVER_SEQ = zeroSeq;
    Boolean noRemake = Boolean.valueOf(false);
    DEFAULT_SEQREMAKE = noRemake;
    DEFAULT_CHANNEL_EXT_BYTES = Collections.emptyList();
  }
  
  public STMessage() {}
  
  /**
   * A null source leaves every field null. Otherwise the six scalar references are taken from the
   * source and only the list passes through copyOf.
   */
  public STMessage(STMessage message)
  {
    super(message);
    if (message != null)
    {
      this.action = message.action;
      this.user_id = message.user_id;
      this.cache_session_id = message.cache_session_id;
      this.result = message.result;
      this.server_seq = message.server_seq;
      this.seqRemake = message.seqRemake;
      List extBytes = message.channel_ext_bytes;
      extBytes = copyOf(extBytes);
      this.channel_ext_bytes = extBytes;
    }
  }
  
  /**
   * Reuses two Object locals for every field pair, so each comparison goes through the inherited
   * equals(Object, Object) helper. Checks run in tag order, and the first mismatch reaches return
   * false.
   */
  @Override
  public boolean equals(Object o)
  {
    boolean same = true;
    if (o == this) {
      return same;
    }
    if (!(o instanceof STMessage)) {
      return false;
    }
    STMessage other = (STMessage)o;
    Object ownValue = this.action;
    Object otherValue = other.action;
    if (equals(ownValue, otherValue))
    {
      ownValue = this.user_id;
      otherValue = other.user_id;
      if (equals(ownValue, otherValue))
      {
        ownValue = this.cache_session_id;
        otherValue = other.cache_session_id;
        if (equals(ownValue, otherValue))
        {
          ownValue = this.result;
          otherValue = other.result;
          if (equals(ownValue, otherValue))
          {
            ownValue = this.server_seq;
            otherValue = other.server_seq;
            if (equals(ownValue, otherValue))
            {
              ownValue = this.seqRemake;
              otherValue = other.seqRemake;
              if (equals(ownValue, otherValue))
              {
                ownValue = this.channel_ext_bytes;
                otherValue = other.channel_ext_bytes;
                boolean fieldEqual = equals(ownValue, otherValue);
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
   * Casts value per tag: Actions, String, String, ShakeResult, Long, Boolean, then List for tag 7,
   * which goes through immutableCopyOf. A wrong type throws ClassCastException, and unknown tags
   * change nothing.
   */
  public STMessage fillTagValue(int tag, Object value)
  {
    switch (tag)
    {
    default: 
      return this;
    case 1: 
      Actions newAction = (Actions)value;
      this.action = newAction;
      return this;
    case 2: 
      String newUserId = (String)value;
      this.user_id = newUserId;
      return this;
    case 3: 
      String newCacheSessionId = (String)value;
      this.cache_session_id = newCacheSessionId;
      return this;
    case 4: 
      ShakeResult newResult = (ShakeResult)value;
      this.result = newResult;
      return this;
    case 5: 
      Long newServerSeq = (Long)value;
      this.server_seq = newServerSeq;
      return this;
    case 6: 
      Boolean newSeqRemake = (Boolean)value;
      this.seqRemake = newSeqRemake;
      return this;
    case 7: 
      List newExtBytes = immutableCopyOf((List)value);
      this.channel_ext_bytes = newExtBytes;
      return this;
    }
  }
  
  /**
   * The hash is a base-37 polynomial over the fields in tag order. The two enum fields add
   * identity hashes, which can vary between JVM runs.
   */
  @Override
  public int hashCode()
  {
    int i = this.hashCode;
    // Zero means not yet computed. A message with every field null stays at 0 through each
    // multiply, then gets 1 added for the null list, so its hash is 1 and it is cached.
    if (i == 0)
    {
      int j = 37;
      i = 0;
      Actions actionValue = this.action;
      if (actionValue != null)
      {
        i = actionValue.hashCode();
      }
      i = i * j;
      String text = this.user_id;
      if (text != null)
      {
        i += text.hashCode();
      }
      i *= 37;
      text = this.cache_session_id;
      if (text != null)
      {
        i += text.hashCode();
      }
      i *= 37;
      ShakeResult resultValue = this.result;
      if (resultValue != null)
      {
        i += resultValue.hashCode();
      }
      i *= 37;
      Long serverSeqValue = this.server_seq;
      if (serverSeqValue != null)
      {
        i += serverSeqValue.hashCode();
      }
      i *= 37;
      Boolean seqRemakeValue = this.seqRemake;
      if (seqRemakeValue != null)
      {
        i += seqRemakeValue.hashCode();
      }
      i *= 37;
      List extBytes = this.channel_ext_bytes;
      // Unlike the other fields, a null list adds 1 rather than 0. That equals the hash of an
      // empty list, so a null list and an empty one give the same result here.
      if (extBytes != null)
      {
        i += extBytes.hashCode();
      }
      else
      {
        i += 1;
      }
      this.hashCode = i;
    }
    return i;
  }
}

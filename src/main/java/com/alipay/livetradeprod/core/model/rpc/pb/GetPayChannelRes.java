/*
 * Wire protobuf message for a pay-channel response carrying a result status, display switches,
 * shortcut channel texts, priority settings, and a repeated list of PayChannelModel entries. The
 * copy constructor or per-tag calls to fillTagValue populate the thirteen fields, which otherwise
 * stay null. equals and the cached hashCode both take in every field.
 */
package com.alipay.livetradeprod.core.model.rpc.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class GetPayChannelRes extends Message
{
  /**
   * None of the DEFAULT_ constants is assigned to a field by this class, so readers must treat
   * null as unset and apply the default themselves.
   */
  public static final String DEFAULT_AUTOPAYCHANNELSWITCH = "";
  public static final String DEFAULT_CHANNELPRIORITYDESC = "";
  public static final String DEFAULT_RESULTCODE = "";
  public static final String DEFAULT_RESULTDES = "";
  public static final String DEFAULT_SHORTCUTCHANNEL = "";
  public static final String DEFAULT_SHORTCUTCHANNELDESC = "";
  public static final String DEFAULT_SHORTCUTCHANNELPROMODESC = "";
  public static final String DEFAULT_TEXTINFO = "";
  /**
   * These TAG_ values must match both the ProtoField tags below and the case labels in
   * fillTagValue. Renumbering one place alone misroutes values.
   */
  public static final int TAG_AUTOPAYCHANNELSWITCH = 10;
  public static final int TAG_CHANNELPRIORITYDESC = 12;
  public static final int TAG_DISPLAYPAYCHANNEL = 5;
  public static final int TAG_PAYCHANNELMODEL = 6;
  public static final int TAG_POPCHANNELPRIORITYSWITCH = 11;
  public static final int TAG_QUERYORNO = 4;
  public static final int TAG_RESULTCODE = 2;
  public static final int TAG_RESULTDES = 3;
  public static final int TAG_SHORTCUTCHANNEL = 8;
  public static final int TAG_SHORTCUTCHANNELDESC = 9;
  public static final int TAG_SHORTCUTCHANNELPROMODESC = 13;
  public static final int TAG_SUCCESS = 1;
  public static final int TAG_TEXTINFO = 7;
  public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
  public static final Boolean DEFAULT_QUERYORNO = Boolean.valueOf(false);
  public static final Boolean DEFAULT_DISPLAYPAYCHANNEL = Boolean.valueOf(false);
  /**
   * An immutable empty list, so code that falls back to it must not try to add to it.
   */
  public static final List<PayChannelModel> DEFAULT_PAYCHANNELMODEL = Collections.emptyList();
  public static final Boolean DEFAULT_POPCHANNELPRIORITYSWITCH = Boolean.valueOf(false);

  @ProtoField(tag=10, type=Message.Datatype.STRING)
  public String autoPayChannelSwitch;

  @ProtoField(tag=12, type=Message.Datatype.STRING)
  public String channelPriorityDesc;

  @ProtoField(tag=5, type=Message.Datatype.BOOL)
  public Boolean displayPayChannel;

  /**
   * This is a repeated field of PayChannelModel messages, so no scalar Datatype is declared.
   */
  @ProtoField(label=Message.Label.REPEATED, tag=6)
  public List<PayChannelModel> payChannelModel;

  @ProtoField(tag=11, type=Message.Datatype.BOOL)
  public Boolean popChannelPrioritySwitch;

  @ProtoField(tag=4, type=Message.Datatype.BOOL)
  public Boolean queryOrNo;

  @ProtoField(tag=2, type=Message.Datatype.STRING)
  public String resultCode;

  @ProtoField(tag=3, type=Message.Datatype.STRING)
  public String resultDes;

  @ProtoField(tag=8, type=Message.Datatype.STRING)
  public String shortcutChannel;

  @ProtoField(tag=9, type=Message.Datatype.STRING)
  public String shortcutChannelDesc;

  @ProtoField(tag=13, type=Message.Datatype.STRING)
  public String shortcutChannelPromoDesc;

  @ProtoField(tag=1, type=Message.Datatype.BOOL)
  public Boolean success;

  @ProtoField(tag=7, type=Message.Datatype.STRING)
  public String textInfo;

  public GetPayChannelRes()
  {
  }

  /**
   * With a null source all fields stay null. The channel list is passed through Message.copyOf
   * rather than shared by reference. Every other field is a String or Boolean assigned as is.
   */
  public GetPayChannelRes(GetPayChannelRes source)
  {
    super(source);
    if (source == null)
      return;
    this.success = source.success;
    this.resultCode = source.resultCode;
    this.resultDes = source.resultDes;
    this.queryOrNo = source.queryOrNo;
    this.displayPayChannel = source.displayPayChannel;
    this.payChannelModel = Message.copyOf(source.payChannelModel);
    this.textInfo = source.textInfo;
    this.shortcutChannel = source.shortcutChannel;
    this.shortcutChannelDesc = source.shortcutChannelDesc;
    this.autoPayChannelSwitch = source.autoPayChannelSwitch;
    this.popChannelPrioritySwitch = source.popChannelPrioritySwitch;
    this.channelPriorityDesc = source.channelPriorityDesc;
    this.shortcutChannelPromoDesc = source.shortcutChannelPromoDesc;
  }

  public final boolean equals(Object other)
  {
    if (other == this)
      return true;
    if (!(other instanceof GetPayChannelRes))
      return false;
    GetPayChannelRes that = (GetPayChannelRes)other;
    // Uses Message's null-tolerant static equals for each field, returning false at the first
    // differing one. The channel lists compare element by element through List.equals.
    if ((!equals(this.success, that.success)) || (!equals(this.resultCode, that.resultCode)) || (!equals(this.resultDes, that.resultDes)) || (!equals(this.queryOrNo, that.queryOrNo)) || (!equals(this.displayPayChannel, that.displayPayChannel)) || (!equals(this.payChannelModel, that.payChannelModel)) || (!equals(this.textInfo, that.textInfo)) || (!equals(this.shortcutChannel, that.shortcutChannel)) || (!equals(this.shortcutChannelDesc, that.shortcutChannelDesc)) || (!equals(this.autoPayChannelSwitch, that.autoPayChannelSwitch)) || (!equals(this.popChannelPrioritySwitch, that.popChannelPrioritySwitch)) || (!equals(this.channelPriorityDesc, that.channelPriorityDesc)) || (!equals(this.shortcutChannelPromoDesc, that.shortcutChannelPromoDesc)))
      return false;
    return true;
  }

  /**
   * The value's runtime type must suit the tag: Boolean for 1, 4, 5 and 11; a List for 6; String
   * for the rest up to 13. A mismatched type throws ClassCastException. The method returns this
   * for chaining.
   */
  public final GetPayChannelRes fillTagValue(int tag, Object value)
  {
    switch (tag)
    {
    case 1:
      this.success = ((Boolean)value);
      break;
    case 2:
      this.resultCode = ((String)value);
      break;
    case 3:
      this.resultDes = ((String)value);
      break;
    case 4:
      this.queryOrNo = ((Boolean)value);
      break;
    case 5:
      this.displayPayChannel = ((Boolean)value);
      break;
    case 6:
      // The raw List cast leaves element types unchecked. immutableCopyOf keeps an unmodifiable
      // copy, so the caller's list can change afterwards without affecting this message.
      this.payChannelModel = immutableCopyOf((List)value);
      break;
    case 7:
      this.textInfo = ((String)value);
      break;
    case 8:
      this.shortcutChannel = ((String)value);
      break;
    case 9:
      this.shortcutChannelDesc = ((String)value);
      break;
    case 10:
      this.autoPayChannelSwitch = ((String)value);
      break;
    case 11:
      this.popChannelPrioritySwitch = ((Boolean)value);
      break;
    case 12:
      this.channelPriorityDesc = ((String)value);
      break;
    case 13:
      this.shortcutChannelPromoDesc = ((String)value);
      break;
    // Unknown tags are silently ignored.
    default:
      break;
    }
    return this;
  }

  public final int hashCode()
  {
    // Zero marks "not yet computed". A message whose computed hash is exactly 0 is rehashed on
    // each call.
    int result = this.hashCode;
    if (result == 0)
    {
      // Each field's hash is added to the running total and then multiplied by 37, in declaration
      // order. Null scalar fields contribute 0, and int overflow wraps silently.
      result = (this.success != null ? this.success.hashCode() : 0) * 37;
      result = ((this.resultCode != null ? this.resultCode.hashCode() : 0) + result) * 37;
      result = ((this.resultDes != null ? this.resultDes.hashCode() : 0) + result) * 37;
      result = ((this.queryOrNo != null ? this.queryOrNo.hashCode() : 0) + result) * 37;
      result = ((this.displayPayChannel != null ? this.displayPayChannel.hashCode() : 0) + result) * 37;
      // A null list contributes 1. Tracing an all-null message: 37 here, then 1369, 50653, 1874161
      // and 69343957. Multiplying by 37 then overflows to -1729240887, and the final step wraps to
      // 442596621.
      result = ((this.payChannelModel != null ? this.payChannelModel.hashCode() : 1) + result) * 37;
      result = ((this.textInfo != null ? this.textInfo.hashCode() : 0) + result) * 37;
      result = ((this.shortcutChannel != null ? this.shortcutChannel.hashCode() : 0) + result) * 37;
      result = ((this.shortcutChannelDesc != null ? this.shortcutChannelDesc.hashCode() : 0) + result) * 37;
      result = ((this.autoPayChannelSwitch != null ? this.autoPayChannelSwitch.hashCode() : 0) + result) * 37;
      result = ((this.popChannelPrioritySwitch != null ? this.popChannelPrioritySwitch.hashCode() : 0) + result) * 37;
      result = ((this.channelPriorityDesc != null ? this.channelPriorityDesc.hashCode() : 0) + result) * 37
          + (this.shortcutChannelPromoDesc != null ? this.shortcutChannelPromoDesc.hashCode() : 0);
      this.hashCode = result;
    }
    return result;
  }
}

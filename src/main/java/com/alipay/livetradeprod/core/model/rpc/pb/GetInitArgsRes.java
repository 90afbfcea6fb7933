/*
 * Wire protobuf message for the response carrying a result status, display switches, a notice text
 * and period, and a repeated list of PayChannelModel entries. Values arrive either through the
 * copy constructor or one tag at a time through fillTagValue, which casts each value to the
 * field's type. equals and hashCode both cover all fourteen fields. The hash is computed once and
 * cached in the inherited hashCode field.
 */
package com.alipay.livetradeprod.core.model.rpc.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class GetInitArgsRes extends Message
{
  /**
   * The DEFAULT_ constants are never assigned to the fields by the code shown, so any field not
   * filled stays null and readers must supply the default themselves.
   */
  public static final String DEFAULT_BUSQRCODESWITCH = "";
  public static final String DEFAULT_NOTICEAUTHTXT = "";
  public static final String DEFAULT_RESULTCODE = "";
  public static final String DEFAULT_RESULTDES = "";
  public static final String DEFAULT_TEXTINFO = "";
  /**
   * The TAG_ numbers must stay in step with the tag in each ProtoField annotation and with the
   * case labels in fillTagValue. A mismatch would route a value to the wrong field or drop it.
   */
  public static final int TAG_BUSQRCODESWITCH = 14;
  public static final int TAG_DISPLAYOSPMERCHANTS = 5;
  public static final int TAG_DISPLAYPAYCHANNEL = 9;
  public static final int TAG_FACEPAYSWITCH = 10;
  public static final int TAG_NOTICEAUTHPERIOD = 7;
  public static final int TAG_NOTICEAUTHTXT = 8;
  public static final int TAG_PAYCHANNELMODEL = 11;
  public static final int TAG_QUERYORNO = 4;
  public static final int TAG_QUERYPAYCHANNELSWITCH = 12;
  public static final int TAG_RESULTCODE = 2;
  public static final int TAG_RESULTDES = 3;
  public static final int TAG_SHOULDNOTICEAUTH = 6;
  public static final int TAG_SUCCESS = 1;
  public static final int TAG_TEXTINFO = 13;
  public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
  public static final Boolean DEFAULT_QUERYORNO = Boolean.valueOf(false);
  public static final Boolean DEFAULT_DISPLAYOSPMERCHANTS = Boolean.valueOf(false);
  public static final Boolean DEFAULT_SHOULDNOTICEAUTH = Boolean.valueOf(false);
  public static final Integer DEFAULT_NOTICEAUTHPERIOD = Integer.valueOf(0);
  public static final Boolean DEFAULT_DISPLAYPAYCHANNEL = Boolean.valueOf(false);
  public static final Boolean DEFAULT_FACEPAYSWITCH = Boolean.valueOf(false);
  /**
   * Collections.emptyList is immutable, so a caller using this default as a fallback cannot add
   * channels to it.
   */
  public static final List<PayChannelModel> DEFAULT_PAYCHANNELMODEL = Collections.emptyList();
  public static final Boolean DEFAULT_QUERYPAYCHANNELSWITCH = Boolean.valueOf(false);

  @ProtoField(tag=14, type=Message.Datatype.STRING)
  public String busQrCodeSwitch;

  @ProtoField(tag=5, type=Message.Datatype.BOOL)
  public Boolean displayOspMerchants;

  @ProtoField(tag=9, type=Message.Datatype.BOOL)
  public Boolean displayPayChannel;

  @ProtoField(tag=10, type=Message.Datatype.BOOL)
  public Boolean facePaySwitch;

  @ProtoField(tag=7, type=Message.Datatype.INT32)
  public Integer noticeAuthPeriod;

  @ProtoField(tag=8, type=Message.Datatype.STRING)
  public String noticeAuthTxt;

  /**
   * This is a repeated message field, so no scalar Datatype is given. Its elements are
   * PayChannelModel messages.
   */
  @ProtoField(label=Message.Label.REPEATED, tag=11)
  public List<PayChannelModel> payChannelModel;

  @ProtoField(tag=12, type=Message.Datatype.BOOL)
  public Boolean queryPayChannelSwitch;

  @ProtoField(tag=4, type=Message.Datatype.BOOL)
  public Boolean queryOrNo;

  @ProtoField(tag=2, type=Message.Datatype.STRING)
  public String resultCode;

  @ProtoField(tag=3, type=Message.Datatype.STRING)
  public String resultDes;

  @ProtoField(tag=6, type=Message.Datatype.BOOL)
  public Boolean shouldNoticeAuth;

  @ProtoField(tag=1, type=Message.Datatype.BOOL)
  public Boolean success;

  @ProtoField(tag=13, type=Message.Datatype.STRING)
  public String textInfo;

  public GetInitArgsRes()
  {
  }

  /**
   * A null source yields a message with every field null. Scalars and strings are shared by
   * reference, while the channel list goes through Message.copyOf instead of being shared
   * directly.
   */
  public GetInitArgsRes(GetInitArgsRes source)
  {
    super(source);
    if (source == null)
      return;
    this.success = source.success;
    this.resultCode = source.resultCode;
    this.resultDes = source.resultDes;
    this.queryOrNo = source.queryOrNo;
    this.displayOspMerchants = source.displayOspMerchants;
    this.shouldNoticeAuth = source.shouldNoticeAuth;
    this.noticeAuthPeriod = source.noticeAuthPeriod;
    this.noticeAuthTxt = source.noticeAuthTxt;
    this.displayPayChannel = source.displayPayChannel;
    this.facePaySwitch = source.facePaySwitch;
    this.payChannelModel = Message.copyOf(source.payChannelModel);
    this.queryPayChannelSwitch = source.queryPayChannelSwitch;
    this.textInfo = source.textInfo;
    this.busQrCodeSwitch = source.busQrCodeSwitch;
  }

  public final boolean equals(Object other)
  {
    if (other == this)
      return true;
    if (!(other instanceof GetInitArgsRes))
      return false;
    GetInitArgsRes that = (GetInitArgsRes)other;
    // Each pair is compared with the null-tolerant static equals inherited from Message, stopping
    // at the first mismatch. The list comparison relies on List.equals, which checks each
    // PayChannelModel element in order.
    if ((!equals(this.success, that.success)) || (!equals(this.resultCode, that.resultCode)) || (!equals(this.resultDes, that.resultDes)) || (!equals(this.queryOrNo, that.queryOrNo)) || (!equals(this.displayOspMerchants, that.displayOspMerchants)) || (!equals(this.shouldNoticeAuth, that.shouldNoticeAuth)) || (!equals(this.noticeAuthPeriod, that.noticeAuthPeriod)) || (!equals(this.noticeAuthTxt, that.noticeAuthTxt)) || (!equals(this.displayPayChannel, that.displayPayChannel)) || (!equals(this.facePaySwitch, that.facePaySwitch)) || (!equals(this.payChannelModel, that.payChannelModel)) || (!equals(this.queryPayChannelSwitch, that.queryPayChannelSwitch)) || (!equals(this.textInfo, that.textInfo)) || (!equals(this.busQrCodeSwitch, that.busQrCodeSwitch)))
      return false;
    return true;
  }

  /**
   * The caller must pass a value whose runtime type matches the tag: a Boolean for tags 1, 4, 5,
   * 6, 9, 10 and 12; an Integer for 7; a String for 2, 3, 8, 13 and 14; a List for 11. Any other
   * type throws ClassCastException. Returns this so calls can be chained.
   */
  public final GetInitArgsRes fillTagValue(int tag, Object value)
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
      this.displayOspMerchants = ((Boolean)value);
      break;
    case 6:
      this.shouldNoticeAuth = ((Boolean)value);
      break;
    case 7:
      this.noticeAuthPeriod = ((Integer)value);
      break;
    case 8:
      this.noticeAuthTxt = ((String)value);
      break;
    case 9:
      this.displayPayChannel = ((Boolean)value);
      break;
    case 10:
      this.facePaySwitch = ((Boolean)value);
      break;
    case 11:
      // The raw List cast does not check element types. immutableCopyOf stores an unmodifiable
      // copy, so later changes to the passed list do not reach this message.
      this.payChannelModel = immutableCopyOf((List)value);
      break;
    case 12:
      this.queryPayChannelSwitch = ((Boolean)value);
      break;
    case 13:
      this.textInfo = ((String)value);
      break;
    case 14:
      this.busQrCodeSwitch = ((String)value);
      break;
    // Tags outside 1 to 14 are ignored, leaving the message unchanged.
    default:
      break;
    }
    return this;
  }

  public final int hashCode()
  {
    // Zero means the hash is not yet computed. A message whose real hash is 0 is therefore
    // recomputed on every call.
    int result = this.hashCode;
    if (result == 0)
    {
      // Each step adds the next field's hash to the running total and multiplies by 37, so field
      // order matters. Null scalar fields add 0.
      result = (this.success != null ? this.success.hashCode() : 0) * 37;
      result = ((this.resultCode != null ? this.resultCode.hashCode() : 0) + result) * 37;
      result = ((this.resultDes != null ? this.resultDes.hashCode() : 0) + result) * 37;
      result = ((this.queryOrNo != null ? this.queryOrNo.hashCode() : 0) + result) * 37;
      result = ((this.displayOspMerchants != null ? this.displayOspMerchants.hashCode() : 0) + result) * 37;
      result = ((this.shouldNoticeAuth != null ? this.shouldNoticeAuth.hashCode() : 0) + result) * 37;
      result = ((this.noticeAuthPeriod != null ? this.noticeAuthPeriod.hashCode() : 0) + result) * 37;
      result = ((this.noticeAuthTxt != null ? this.noticeAuthTxt.hashCode() : 0) + result) * 37;
      result = ((this.displayPayChannel != null ? this.displayPayChannel.hashCode() : 0) + result) * 37;
      result = ((this.facePaySwitch != null ? this.facePaySwitch.hashCode() : 0) + result) * 37;
      // A null list adds 1 instead of 0, so an all-null message does not hash to 0. Traced with
      // every field null: 0 up to here, then (1 + 0) * 37 = 37, then 37 * 37 = 1369, then 1369 *
      // 37 + 0 = 50653.
      result = ((this.payChannelModel != null ? this.payChannelModel.hashCode() : 1) + result) * 37;
      result = ((this.queryPayChannelSwitch != null ? this.queryPayChannelSwitch.hashCode() : 0) + result) * 37;
      result = ((this.textInfo != null ? this.textInfo.hashCode() : 0) + result) * 37
          + (this.busQrCodeSwitch != null ? this.busQrCodeSwitch.hashCode() : 0);
      this.hashCode = result;
    }
    return result;
  }
}

/*
 * Holds the result of a personal-info query as a Wire protobuf message: three boolean flags, six
 * integer season statistics, four strings and a repeated string list, each bound to a tag from 1
 * to 14. The fields are public and start null. fillTagValue sets one field by its tag number and
 * returns the same instance, so calls can be chained. The copy constructor copies each field from
 * another instance. equals compares every field in tag order, and hashCode folds the fields in the
 * same order and caches the result in the inherited hashCode field, so a field changed after the
 * first nonzero hash is not reflected in later calls.
 */
package com.alipay.finscbff.activities.lotteryInfo;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class queryPersonalInfoResultPB extends Message
{
  public static final int TAG_SUCCESS=1;

  public static final int TAG_ISNICKNAMEPUBLIC=2;

  public static final int TAG_ISPUBLICFUNCTION=3;

  public static final int TAG_PERSONALSEASONNETAWARDPOINTS=4;

  public static final int TAG_PERSONALSEASONRATEOFWINNING=5;

  public static final int TAG_PERSONALSEASONPARTICIPATECOUNT=6;

  public static final int TAG_PERSONALSEASONTOTALPOINTS=7;

  public static final int TAG_PERSONALSEASONTHREETIMECONSECUTIVEWINSCOUNT=8;

  public static final int TAG_PERSONALSEASONFIVETIMECONSECUTIVEWINSCOUNT=9;

  public static final int TAG_PERSONALSEASONTOPCONSECUTIVEWINSCOUNT=10;

  public static final int TAG_MEMBERHEADSCULPTURE=11;

  public static final int TAG_NICKNAME=12;

  public static final int TAG_TITLE=13;

  public static final int TAG_PAGEBGLIST=14;

  /**
   * These DEFAULT_ values are the protobuf zero values for each field type: false, 0, empty string
   * and, for the repeated field, an empty list. The fields below still start as null, not as these
   * defaults.
   */
  public static final Boolean DEFAULT_SUCCESS=Boolean.valueOf(false);

  public static final Boolean DEFAULT_ISNICKNAMEPUBLIC=Boolean.valueOf(false);

  public static final Boolean DEFAULT_ISPUBLICFUNCTION=Boolean.valueOf(false);

  public static final Integer DEFAULT_PERSONALSEASONNETAWARDPOINTS=Integer.valueOf(0);

  public static final String DEFAULT_PERSONALSEASONRATEOFWINNING="";

  public static final Integer DEFAULT_PERSONALSEASONPARTICIPATECOUNT=Integer.valueOf(0);

  public static final Integer DEFAULT_PERSONALSEASONTOTALPOINTS=Integer.valueOf(0);

  public static final Integer DEFAULT_PERSONALSEASONTHREETIMECONSECUTIVEWINSCOUNT=Integer.valueOf(0);

  public static final Integer DEFAULT_PERSONALSEASONFIVETIMECONSECUTIVEWINSCOUNT=Integer.valueOf(0);

  public static final Integer DEFAULT_PERSONALSEASONTOPCONSECUTIVEWINSCOUNT=Integer.valueOf(0);

  public static final String DEFAULT_MEMBERHEADSCULPTURE="";

  public static final String DEFAULT_NICKNAME="";

  public static final String DEFAULT_TITLE="";

  /**
   * Collections.emptyList() returns an immutable shared list, so code that receives this default
   * must not try to add to it.
   */
  public static final List<String> DEFAULT_PAGEBGLIST=Collections.emptyList();

  @ProtoField(tag=1, type=Message.Datatype.BOOL)
  public Boolean success;

  @ProtoField(tag=2, type=Message.Datatype.BOOL)
  public Boolean isNicknamePublic;

  @ProtoField(tag=3, type=Message.Datatype.BOOL)
  public Boolean isPublicFunction;

  @ProtoField(tag=4, type=Message.Datatype.INT32)
  public Integer personalSeasonNetAwardPoints;

  /**
   * The winning rate is carried as a STRING on the wire, not as a number, so any formatting of it
   * is set by whoever fills the field.
   */
  @ProtoField(tag=5, type=Message.Datatype.STRING)
  public String personalSeasonRateOfWinning;

  @ProtoField(tag=6, type=Message.Datatype.INT32)
  public Integer personalSeasonParticipateCount;

  @ProtoField(tag=7, type=Message.Datatype.INT32)
  public Integer personalSeasonTotalPoints;

  @ProtoField(tag=8, type=Message.Datatype.INT32)
  public Integer personalSeasonThreeTimeConsecutiveWinsCount;

  @ProtoField(tag=9, type=Message.Datatype.INT32)
  public Integer personalSeasonFiveTimeConsecutiveWinsCount;

  @ProtoField(tag=10, type=Message.Datatype.INT32)
  public Integer personalSeasonTopConsecutiveWinsCount;

  @ProtoField(tag=11, type=Message.Datatype.STRING)
  public String memberHeadSculpture;

  @ProtoField(tag=12, type=Message.Datatype.STRING)
  public String nickName;

  @ProtoField(tag=13, type=Message.Datatype.STRING)
  public String title;

  /**
   * The REPEATED label makes tag 14 a list of strings rather than a single value. It is the only
   * field that fillTagValue and the copy constructor pass through a list helper.
   */
  @ProtoField(tag=14, type=Message.Datatype.STRING, label=Message.Label.REPEATED)
  public List<String> pageBgList;

  /**
   * Leaves every field null. Callers fill the fields directly or through fillTagValue.
   */
  public queryPersonalInfoResultPB()
  {
  }

  public queryPersonalInfoResultPB(queryPersonalInfoResultPB message)
  {
    // Hands the source to the base Message constructor before the null check, so a null source
    // still yields an instance with every field null.
    super(message);
    if (message == null)
      return;
    this.success = message.success;
    this.isNicknamePublic = message.isNicknamePublic;
    this.isPublicFunction = message.isPublicFunction;
    this.personalSeasonNetAwardPoints = message.personalSeasonNetAwardPoints;
    this.personalSeasonRateOfWinning = message.personalSeasonRateOfWinning;
    this.personalSeasonParticipateCount = message.personalSeasonParticipateCount;
    this.personalSeasonTotalPoints = message.personalSeasonTotalPoints;
    this.personalSeasonThreeTimeConsecutiveWinsCount = message.personalSeasonThreeTimeConsecutiveWinsCount;
    this.personalSeasonFiveTimeConsecutiveWinsCount = message.personalSeasonFiveTimeConsecutiveWinsCount;
    this.personalSeasonTopConsecutiveWinsCount = message.personalSeasonTopConsecutiveWinsCount;
    this.memberHeadSculpture = message.memberHeadSculpture;
    this.nickName = message.nickName;
    this.title = message.title;
    // Only the list goes through copyOf. The other fields share references with the source, which
    // is harmless because Boolean, Integer and String are immutable.
    this.pageBgList = copyOf(message.pageBgList);
  }

  @Override
  public final boolean equals(Object other)
  {
    if (other == this)
      return true;
    if (!(other instanceof queryPersonalInfoResultPB))
      return false;
    queryPersonalInfoResultPB that = (queryPersonalInfoResultPB)other;
    // Compares the fields in tag order with the base class's two-argument equals helper and stops
    // at the first mismatch. The type check above means a subclass instance is never equal to this
    // one.
    return (equals(this.success, that.success)) && (equals(this.isNicknamePublic, that.isNicknamePublic)) && (equals(this.isPublicFunction, that.isPublicFunction)) && (equals(this.personalSeasonNetAwardPoints, that.personalSeasonNetAwardPoints)) && (equals(this.personalSeasonRateOfWinning, that.personalSeasonRateOfWinning)) && (equals(this.personalSeasonParticipateCount, that.personalSeasonParticipateCount)) && (equals(this.personalSeasonTotalPoints, that.personalSeasonTotalPoints)) && (equals(this.personalSeasonThreeTimeConsecutiveWinsCount, that.personalSeasonThreeTimeConsecutiveWinsCount)) && (equals(this.personalSeasonFiveTimeConsecutiveWinsCount, that.personalSeasonFiveTimeConsecutiveWinsCount)) && (equals(this.personalSeasonTopConsecutiveWinsCount, that.personalSeasonTopConsecutiveWinsCount)) && (equals(this.memberHeadSculpture, that.memberHeadSculpture)) && (equals(this.nickName, that.nickName)) && (equals(this.title, that.title)) && (equals(this.pageBgList, that.pageBgList));
  }

  /**
   * Sets the field whose tag is given, casting value to that field's type, and returns this for
   * chaining. A value of the wrong type throws ClassCastException, and a null value clears the
   * field.
   */
  public final queryPersonalInfoResultPB fillTagValue(int tag, Object value)
  {
    switch (tag)
    {
    // Java matches by label, not by position, so a default placed first still only catches tags
    // outside 1–14. Those tags leave the message unchanged.
    default:
      return this;
    case 1:
      this.success = ((Boolean)value);
      return this;
    case 2:
      this.isNicknamePublic = ((Boolean)value);
      return this;
    case 3:
      this.isPublicFunction = ((Boolean)value);
      return this;
    case 4:
      this.personalSeasonNetAwardPoints = ((Integer)value);
      return this;
    case 5:
      this.personalSeasonRateOfWinning = ((String)value);
      return this;
    case 6:
      this.personalSeasonParticipateCount = ((Integer)value);
      return this;
    case 7:
      this.personalSeasonTotalPoints = ((Integer)value);
      return this;
    case 8:
      this.personalSeasonThreeTimeConsecutiveWinsCount = ((Integer)value);
      return this;
    case 9:
      this.personalSeasonFiveTimeConsecutiveWinsCount = ((Integer)value);
      return this;
    case 10:
      this.personalSeasonTopConsecutiveWinsCount = ((Integer)value);
      return this;
    case 11:
      this.memberHeadSculpture = ((String)value);
      return this;
    case 12:
      this.nickName = ((String)value);
      return this;
    case 13:
      this.title = ((String)value);
      return this;
    // Tag 14 has no body and falls out of the switch to the lines below. Every other tag returns
    // inside the switch, so only tag 14 reaches the list assignment.
    case 14:
    }
    this.pageBgList = immutableCopyOf((List)value);
    return this;
  }

  @Override
  public final int hashCode()
  {
    // A cached value of 0 means "not computed yet", so the fields are folded only on the first
    // call, or on any call where the result came out as 0.
    int i = this.hashCode;
    if (i == 0)
    {
      // Each step adds a field's hash (0 if null) and multiplies by 37. Example: with success TRUE
      // (hash 1231) and every other field null, the first step gives 1231 × 37 = 45547. Later
      // multiplications can overflow and wrap silently, which is allowed for a hash.
      i = (this.success != null ? this.success.hashCode() : 0) * 37;
      i = (i + (this.isNicknamePublic != null ? this.isNicknamePublic.hashCode() : 0)) * 37;
      i = (i + (this.isPublicFunction != null ? this.isPublicFunction.hashCode() : 0)) * 37;
      i = (i + (this.personalSeasonNetAwardPoints != null ? this.personalSeasonNetAwardPoints.hashCode() : 0)) * 37;
      i = (i + (this.personalSeasonRateOfWinning != null ? this.personalSeasonRateOfWinning.hashCode() : 0)) * 37;
      i = (i + (this.personalSeasonParticipateCount != null ? this.personalSeasonParticipateCount.hashCode() : 0)) * 37;
      i = (i + (this.personalSeasonTotalPoints != null ? this.personalSeasonTotalPoints.hashCode() : 0)) * 37;
      i = (i + (this.personalSeasonThreeTimeConsecutiveWinsCount != null ? this.personalSeasonThreeTimeConsecutiveWinsCount.hashCode() : 0)) * 37;
      i = (i + (this.personalSeasonFiveTimeConsecutiveWinsCount != null ? this.personalSeasonFiveTimeConsecutiveWinsCount.hashCode() : 0)) * 37;
      i = (i + (this.personalSeasonTopConsecutiveWinsCount != null ? this.personalSeasonTopConsecutiveWinsCount.hashCode() : 0)) * 37;
      i = (i + (this.memberHeadSculpture != null ? this.memberHeadSculpture.hashCode() : 0)) * 37;
      i = (i + (this.nickName != null ? this.nickName.hashCode() : 0)) * 37;
      i = (i + (this.title != null ? this.title.hashCode() : 0)) * 37;
      // The last field is added without the ×37. A null list adds 1, which is the same as an empty
      // list's hashCode under the List contract, so null and empty lists make the same hash
      // contribution even though equals tells them apart.
      i = i + (this.pageBgList != null ? this.pageBgList.hashCode() : 1);
      this.hashCode = i;
    }
    return i;
  }
}

/*
 * Returns the result of queryEntrance as a Wire protobuf message: a success flag, company logo and
 * name strings, a scheme string and a nested PortfolioInfoPB. Copying, equality, hashing and tag
 * filling each cover the same five fields, so a new field has to be added to all four methods and
 * given a TAG_ constant.
 */
package com.alipay.finscbff.information.profile;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ProfileEntranceResultPB extends Message
{
  public static final String DEFAULT_COMPANYLOGO = "";
  public static final String DEFAULT_COMPANYNAME = "";
  public static final String DEFAULT_SCHEME = "";
  public static final int TAG_COMPANYLOGO = 2;
  public static final int TAG_COMPANYNAME = 3;
  public static final int TAG_PORTFOLIOINFO = 4;
  public static final int TAG_SCHEME = 5;
  public static final int TAG_SUCCESS = 1;
  /**
   * Only success and the strings have defaults here, and portfolioInfo has none; no code shown
   * writes any default into the fields.
   */
  public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);

  @ProtoField(tag=2, type=Message.Datatype.STRING)
  public String companyLogo;

  @ProtoField(tag=3, type=Message.Datatype.STRING)
  public String companyName;

  @ProtoField(tag=4)
  public PortfolioInfoPB portfolioInfo;

  @ProtoField(tag=5, type=Message.Datatype.STRING)
  public String scheme;

  @ProtoField(tag=1, type=Message.Datatype.BOOL)
  public Boolean success;

  public ProfileEntranceResultPB()
  {
  }

  public ProfileEntranceResultPB(ProfileEntranceResultPB source)
  {
    super(source);
    if (source != null)
    {
      this.success = source.success;
      this.companyLogo = source.companyLogo;
      this.companyName = source.companyName;
      // The nested message is shared by reference, so changing its fields through the copy also
      // changes them for the source.
      this.portfolioInfo = source.portfolioInfo;
      this.scheme = source.scheme;
    }
  }

  public final boolean equals(Object other)
  {
    if (other == this)
      return true;
    if (!(other instanceof ProfileEntranceResultPB))
      return false;
    ProfileEntranceResultPB that = (ProfileEntranceResultPB)other;
    return equals(this.success, that.success) && equals(this.companyLogo, that.companyLogo) && equals(this.companyName, that.companyName) && equals(this.portfolioInfo, that.portfolioInfo) && equals(this.scheme, that.scheme);
  }

  public final ProfileEntranceResultPB fillTagValue(int tag, Object value)
  {
    switch (tag)
    {
    case 1:
      this.success = ((Boolean)value);
      break;
    case 2:
      this.companyLogo = ((String)value);
      break;
    case 3:
      this.companyName = ((String)value);
      break;
    case 4:
      // Tag 4 has to receive a PortfolioInfoPB instance; any other type fails the cast with
      // ClassCastException.
      this.portfolioInfo = ((PortfolioInfoPB)value);
      break;
    case 5:
      this.scheme = ((String)value);
      break;
    default:
      break;
    }
    return this;
  }

  public final int hashCode()
  {
    int result = this.hashCode;
    if (result == 0)
    {
      result = this.success != null ? this.success.hashCode() : 0;
      result = result * 37 + (this.companyLogo != null ? this.companyLogo.hashCode() : 0);
      result = result * 37 + (this.companyName != null ? this.companyName.hashCode() : 0);
      // This step adds the nested message's own cached hash, so a change inside portfolioInfo made
      // after this hash is cached is not reflected here.
      result = result * 37 + (this.portfolioInfo != null ? this.portfolioInfo.hashCode() : 0);
      result = result * 37 + (this.scheme != null ? this.scheme.hashCode() : 0);
      this.hashCode = result;
    }
    return result;
  }
}

/*
 * Holds nine string fields and one nested SecondaryOperation message under tags 1 to 10, each
 * declared by its @ProtoField annotation. fillTagValue sets one field per call by tag number. The
 * copy constructor takes every field from another instance. equals and hashCode compare and hash
 * all ten fields in tag order, and the hash is kept in the inherited hashCode field once it is
 * nonzero.
 */
package com.alipay.kabaoprod.biz.mwallet.pass.model.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class PrimiryField extends Message
{
  /**
   * No constructor here assigns these defaults, so an unset field reads as null, not as an empty
   * string.
   */
  public static final String DEFAULT_BACKGROUNDCOLOR = "";
  public static final String DEFAULT_CARDNO = "";
  public static final String DEFAULT_INTEGRAL = "";
  public static final String DEFAULT_INTEGRALURL = "";
  public static final String DEFAULT_LOGO = "";
  public static final String DEFAULT_NAME = "";
  public static final String DEFAULT_OPERATION = "";
  public static final String DEFAULT_TYPE = "";
  public static final String DEFAULT_UNITCONTEXT = "";
  public static final int TAG_BACKGROUNDCOLOR = 2;
  public static final int TAG_CARDNO = 5;
  public static final int TAG_INTEGRAL = 6;
  public static final int TAG_INTEGRALURL = 7;
  public static final int TAG_LOGO = 1;
  public static final int TAG_NAME = 3;
  public static final int TAG_OPERATION = 8;
  public static final int TAG_SECONDARYOPERATION = 10;
  public static final int TAG_TYPE = 4;
  public static final int TAG_UNITCONTEXT = 9;

  @ProtoField(tag=2, type=Message.Datatype.STRING)
  public String backgroundColor;

  @ProtoField(tag=5, type=Message.Datatype.STRING)
  public String cardNo;

  @ProtoField(tag=6, type=Message.Datatype.STRING)
  public String integral;

  @ProtoField(tag=7, type=Message.Datatype.STRING)
  public String integralUrl;

  @ProtoField(tag=1, type=Message.Datatype.STRING)
  public String logo;

  @ProtoField(tag=3, type=Message.Datatype.STRING)
  public String name;

  @ProtoField(tag=8, type=Message.Datatype.STRING)
  public String operation;

  /**
   * This is the only non-string field, and unlike the string fields its annotation gives no
   * datatype.
   */
  @ProtoField(tag=10)
  public SecondaryOperation secondaryOperation;

  @ProtoField(tag=4, type=Message.Datatype.STRING)
  public String type;

  @ProtoField(tag=9, type=Message.Datatype.STRING)
  public String unitContext;

  public PrimiryField()
  {
  }

  /**
   * A null source leaves all fields null. There is no repeated field here, so nothing goes through
   * copyOf. All ten fields, including secondaryOperation, are assigned by reference, so the copy
   * and the source share the same nested message.
   */
  public PrimiryField(PrimiryField source)
  {
    super(source);
    if (source != null)
    {
      this.logo = source.logo;
      this.backgroundColor = source.backgroundColor;
      this.name = source.name;
      this.type = source.type;
      this.cardNo = source.cardNo;
      this.integral = source.integral;
      this.integralUrl = source.integralUrl;
      this.operation = source.operation;
      this.unitContext = source.unitContext;
      this.secondaryOperation = source.secondaryOperation;
    }
  }

  @Override
  public final boolean equals(Object other)
  {
    if (other == this)
      return true;
    if (!(other instanceof PrimiryField))
      return false;
    PrimiryField field = (PrimiryField)other;
    // The checks run in tag order 1 to 10 and stop at the first field that differs. The cached
    // hashCode field is not compared.
    return (equals(this.logo, field.logo)) && (equals(this.backgroundColor, field.backgroundColor)) && (equals(this.name, field.name)) && (equals(this.type, field.type)) && (equals(this.cardNo, field.cardNo)) && (equals(this.integral, field.integral)) && (equals(this.integralUrl, field.integralUrl)) && (equals(this.operation, field.operation)) && (equals(this.unitContext, field.unitContext)) && (equals(this.secondaryOperation, field.secondaryOperation));
  }

  /**
   * Sets the field matching tag and returns this. Tags outside 1 to 10 are ignored, and a value of
   * the wrong type for its tag throws ClassCastException.
   */
  public final PrimiryField fillTagValue(int tag, Object value)
  {
    switch (tag)
    {
    case 1:
      this.logo = (String)value;
      break;
    case 2:
      this.backgroundColor = (String)value;
      break;
    case 3:
      this.name = (String)value;
      break;
    case 4:
      this.type = (String)value;
      break;
    case 5:
      this.cardNo = (String)value;
      break;
    case 6:
      this.integral = (String)value;
      break;
    case 7:
      this.integralUrl = (String)value;
      break;
    case 8:
      this.operation = (String)value;
      break;
    case 9:
      this.unitContext = (String)value;
      break;
    case 10:
      this.secondaryOperation = (SecondaryOperation)value;
      break;
    default:
      break;
    }
    return this;
  }

  // Cached in the inherited field; null fields contribute 0.
  @Override
  public final int hashCode()
  {
    int result = this.hashCode;
    // With every field null the total stays 0, so nothing is cached and the whole chain runs again
    // on each call. The same happens whenever the int arithmetic happens to wrap to exactly 0.
    if (result == 0)
    {
      result = this.logo != null ? this.logo.hashCode() : 0;
      result = result * 37 + (this.backgroundColor != null ? this.backgroundColor.hashCode() : 0);
      result = result * 37 + (this.name != null ? this.name.hashCode() : 0);
      result = result * 37 + (this.type != null ? this.type.hashCode() : 0);
      result = result * 37 + (this.cardNo != null ? this.cardNo.hashCode() : 0);
      result = result * 37 + (this.integral != null ? this.integral.hashCode() : 0);
      result = result * 37 + (this.integralUrl != null ? this.integralUrl.hashCode() : 0);
      result = result * 37 + (this.operation != null ? this.operation.hashCode() : 0);
      result = result * 37 + (this.unitContext != null ? this.unitContext.hashCode() : 0);
      result = result * 37 + (this.secondaryOperation != null ? this.secondaryOperation.hashCode() : 0);
      this.hashCode = result;
    }
    return result;
  }
}

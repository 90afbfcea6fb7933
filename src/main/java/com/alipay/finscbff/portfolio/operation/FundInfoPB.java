/*
 * Holds the details of one fund as a Wire protobuf message with fifteen string fields. Each field
 * is bound to a tag number twice: once through @ProtoField and once as a case in fillTagValue. An
 * instance starts empty and is filled one tag at a time through fillTagValue, or is built from
 * another instance through the copy constructor. equals compares all fifteen fields. hashCode
 * combines them into a value stored in the inherited hashCode field, so a field changed after the
 * first nonzero hash does not change later results.
 */
package com.alipay.finscbff.portfolio.operation;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

/**
 * 资产数据
 */
public final class FundInfoPB extends Message {

  /**
   * Empty-string defaults for the fifteen fields. No constructor here assigns them, so a new
   * FundInfoPB starts with every field null, not empty. Numeric-looking values such as net value,
   * growth ratio and seven-day yield are also carried as strings, so this class does no parsing or
   * rounding.
   */
  public static final String DEFAULT_PRODUCTID = "";
  public static final String DEFAULT_FUNDNAME = "";
  public static final String DEFAULT_FUNDNAMEABBR = "";
  public static final String DEFAULT_FUNDTYPE = "";
  public static final String DEFAULT_FUNDCODE = "";
  public static final String DEFAULT_MARKET = "";
  public static final String DEFAULT_NETVALUEDATE = "";
  public static final String DEFAULT_NETVALUE = "";
  public static final String DEFAULT_PRICECHANGESTATUS = "";
  public static final String DEFAULT_DAILYGROWTHRATIO = "";
  public static final String DEFAULT_DAILYGROWTHVALUE = "";
  public static final String DEFAULT_PROFITSEVENDAYS = "";
  public static final String DEFAULT_PROFITTENTHOUSAND = "";
  public static final String DEFAULT_HOLDINGPOSITION = "";
  public static final String DEFAULT_EXTENDPARAM = "";

  public static final int TAG_PRODUCTID = 1;
  public static final int TAG_FUNDNAME = 2;
  public static final int TAG_FUNDNAMEABBR = 3;
  public static final int TAG_FUNDTYPE = 4;
  public static final int TAG_FUNDCODE = 5;
  public static final int TAG_MARKET = 6;
  public static final int TAG_NETVALUEDATE = 7;
  public static final int TAG_NETVALUE = 8;
  public static final int TAG_PRICECHANGESTATUS = 9;
  public static final int TAG_DAILYGROWTHRATIO = 10;
  public static final int TAG_DAILYGROWTHVALUE = 11;
  public static final int TAG_PROFITSEVENDAYS = 12;
  public static final int TAG_PROFITTENTHOUSAND = 13;
  public static final int TAG_HOLDINGPOSITION = 14;
  public static final int TAG_EXTENDPARAM = 15;

  /**
   * 基金产品ID
   */
  @ProtoField(tag = TAG_PRODUCTID, type = Datatype.STRING)
  public String productId;

  /**
   * 标准名称
   */
  @ProtoField(tag = TAG_FUNDNAME, type = Datatype.STRING)
  public String fundName;

  /**
   * 简称
   */
  @ProtoField(tag = TAG_FUNDNAMEABBR, type = Datatype.STRING)
  public String fundNameAbbr;

  /**
   * 基金类型
   */
  @ProtoField(tag = TAG_FUNDTYPE, type = Datatype.STRING)
  public String fundType;

  /**
   * 基金编码
   */
  @ProtoField(tag = TAG_FUNDCODE, type = Datatype.STRING)
  public String fundCode;

  /**
   * 基金市场
   */
  @ProtoField(tag = TAG_MARKET, type = Datatype.STRING)
  public String market;

  /**
   * 净值日期
   */
  @ProtoField(tag = TAG_NETVALUEDATE, type = Datatype.STRING)
  public String netValueDate;

  /**
   * 净值
   */
  @ProtoField(tag = TAG_NETVALUE, type = Datatype.STRING)
  public String netValue;

  /**
   * 涨跌状态
   */
  @ProtoField(tag = TAG_PRICECHANGESTATUS, type = Datatype.STRING)
  public String priceChangeStatus;

  /**
   * 日涨幅
   */
  @ProtoField(tag = TAG_DAILYGROWTHRATIO, type = Datatype.STRING)
  public String dailyGrowthRatio;

  /**
   * 日增长
   */
  @ProtoField(tag = TAG_DAILYGROWTHVALUE, type = Datatype.STRING)
  public String dailyGrowthValue;

  /**
   * 7日年化
   */
  @ProtoField(tag = TAG_PROFITSEVENDAYS, type = Datatype.STRING)
  public String profitSevenDays;

  /**
   * 万份收益
   */
  @ProtoField(tag = TAG_PROFITTENTHOUSAND, type = Datatype.STRING)
  public String profitTenThousand;

  /**
   * 持仓情况
   */
  @ProtoField(tag = TAG_HOLDINGPOSITION, type = Datatype.STRING)
  public String holdingPosition;

  /**
   * 扩展信息
   */
  @ProtoField(tag = TAG_EXTENDPARAM, type = Datatype.STRING)
  public String extendParam;

  /**
   * Leaves every field null, ready to be filled through fillTagValue or by assigning the public
   * fields directly.
   */
  public FundInfoPB() {
  }

  /**
   * Copies all fifteen fields by reference, which is enough because Strings are immutable. A null
   * builder is still passed to the superclass constructor first, and then leaves every field null.
   */
  public FundInfoPB(FundInfoPB builder) {
    super(builder);
    if (builder == null) {
      return;
    }
    productId = builder.productId;
    fundName = builder.fundName;
    fundNameAbbr = builder.fundNameAbbr;
    fundType = builder.fundType;
    fundCode = builder.fundCode;
    market = builder.market;
    netValueDate = builder.netValueDate;
    netValue = builder.netValue;
    priceChangeStatus = builder.priceChangeStatus;
    dailyGrowthRatio = builder.dailyGrowthRatio;
    dailyGrowthValue = builder.dailyGrowthValue;
    profitSevenDays = builder.profitSevenDays;
    profitTenThousand = builder.profitTenThousand;
    holdingPosition = builder.holdingPosition;
    extendParam = builder.extendParam;
  }

  /**
   * Equal only when all fifteen fields match pairwise through the inherited two-argument equals.
   * The instanceof test also rejects null, and because the class is final no subclass can make the
   * comparison asymmetric.
   */
  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof FundInfoPB)) {
      return false;
    }
    FundInfoPB other = (FundInfoPB) o;
    return (equals(productId, other.productId))
        && (equals(fundName, other.fundName))
        && (equals(fundNameAbbr, other.fundNameAbbr))
        && (equals(fundType, other.fundType))
        && (equals(fundCode, other.fundCode))
        && (equals(market, other.market))
        && (equals(netValueDate, other.netValueDate))
        && (equals(netValue, other.netValue))
        && (equals(priceChangeStatus, other.priceChangeStatus))
        && (equals(dailyGrowthRatio, other.dailyGrowthRatio))
        && (equals(dailyGrowthValue, other.dailyGrowthValue))
        && (equals(profitSevenDays, other.profitSevenDays))
        && (equals(profitTenThousand, other.profitTenThousand))
        && (equals(holdingPosition, other.holdingPosition))
        && (equals(extendParam, other.extendParam));
  }

  /**
   * Stores value in the one field whose tag matches and returns this, so calls can be chained. A
   * tag outside 1 to 15 matches no case and leaves the object unchanged. A non-String value throws
   * ClassCastException at the cast. Passing null clears the field; for example,
   * fillTagValue(TAG_MARKET, null) sets market to null.
   */
  public final FundInfoPB fillTagValue(int tag, Object value) {
    switch (tag) {
        case TAG_PRODUCTID:
            productId = (String) value;
            break;
        case TAG_FUNDNAME:
            fundName = (String) value;
            break;
        case TAG_FUNDNAMEABBR:
            fundNameAbbr = (String) value;
            break;
        case TAG_FUNDTYPE:
            fundType = (String) value;
            break;
        case TAG_FUNDCODE:
            fundCode = (String) value;
            break;
        case TAG_MARKET:
            market = (String) value;
            break;
        case TAG_NETVALUEDATE:
            netValueDate = (String) value;
            break;
        case TAG_NETVALUE:
            netValue = (String) value;
            break;
        case TAG_PRICECHANGESTATUS:
            priceChangeStatus = (String) value;
            break;
        case TAG_DAILYGROWTHRATIO:
            dailyGrowthRatio = (String) value;
            break;
        case TAG_DAILYGROWTHVALUE:
            dailyGrowthValue = (String) value;
            break;
        case TAG_PROFITSEVENDAYS:
            profitSevenDays = (String) value;
            break;
        case TAG_PROFITTENTHOUSAND:
            profitTenThousand = (String) value;
            break;
        case TAG_HOLDINGPOSITION:
            holdingPosition = (String) value;
            break;
        case TAG_EXTENDPARAM:
            extendParam = (String) value;
            break;
    }
    return this;
  }

  /**
   * Builds a base-37 polynomial over the fields in tag order, with 0 for each null field and int
   * overflow wrapping around. For example, with only productId set to "A", the result starts at 65
   * and is multiplied by 37 once for each of the fourteen later null fields.
   */
  @Override
  public final int hashCode() {
    int result = hashCode;
    // Zero doubles as the not-yet-computed marker. An instance whose fields hash to 0, such as one
    // with every field null, is recomputed on each call.
    if (result == 0) {
      result = productId != null ? productId.hashCode() : 0;
      result = result * 37 + (fundName != null ? fundName.hashCode() : 0);
      result = result * 37 + (fundNameAbbr != null ? fundNameAbbr.hashCode() : 0);
      result = result * 37 + (fundType != null ? fundType.hashCode() : 0);
      result = result * 37 + (fundCode != null ? fundCode.hashCode() : 0);
      result = result * 37 + (market != null ? market.hashCode() : 0);
      result = result * 37 + (netValueDate != null ? netValueDate.hashCode() : 0);
      result = result * 37 + (netValue != null ? netValue.hashCode() : 0);
      result = result * 37 + (priceChangeStatus != null ? priceChangeStatus.hashCode() : 0);
      result = result * 37 + (dailyGrowthRatio != null ? dailyGrowthRatio.hashCode() : 0);
      result = result * 37 + (dailyGrowthValue != null ? dailyGrowthValue.hashCode() : 0);
      result = result * 37 + (profitSevenDays != null ? profitSevenDays.hashCode() : 0);
      result = result * 37 + (profitTenThousand != null ? profitTenThousand.hashCode() : 0);
      result = result * 37 + (holdingPosition != null ? holdingPosition.hashCode() : 0);
      result = result * 37 + (extendParam != null ? extendParam.hashCode() : 0);
      // From here on the stored value is returned without looking at the fields again.
      hashCode = result;
    }
    return result;
  }
}

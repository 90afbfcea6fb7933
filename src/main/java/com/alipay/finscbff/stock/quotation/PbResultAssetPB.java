/*
 * Carries thirteen tagged protobuf fields on the Wire Message base class: string display values,
 * one nested AssetDataModelZhxPB, two repeated lists of AssetDataModelLatestAssetProfilesPB, and a
 * double. Fields are filled one tag at a time through fillTagValue, or all at once from another
 * instance by the copy constructor. equals and hashCode both cover every field. hashCode stores
 * its result in the inherited hashCode field, so all fields should be set before the first hash is
 * taken.
 */
package com.alipay.finscbff.stock.quotation;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

import static com.squareup.wire.Message.Datatype.DOUBLE;
import static com.squareup.wire.Message.Datatype.STRING;

public final class PbResultAssetPB extends Message {
  public static final String DEFAULT_ASSETDESC = "";
  public static final String DEFAULT_LATESTTOTALVIEW = "";
  public static final String DEFAULT_TOTALYESTERDAYPROFITVIEW = "";
  public static final String DEFAULT_FOLLOWACTION = "";
  public static final String DEFAULT_APPID = "";
  public static final String DEFAULT_ORIGINVERSION = "";
  public static final String DEFAULT_ORIGIN = "";

  
  /**
   * Both repeated fields share the element type AssetDataModelLatestAssetProfilesPB, so only the
   * tag number, 9 or 10, decides which list an entry belongs to.
   */
  public static final List<AssetDataModelLatestAssetProfilesPB> DEFAULT_LIABILITIES = Collections.emptyList();

  
  public static final List<AssetDataModelLatestAssetProfilesPB> DEFAULT_LATESTASSETPROFILES = Collections.emptyList();

  public static final String DEFAULT_USERPIC = "";
  public static final String DEFAULT_ASSETTAG = "";
  public static final Double DEFAULT_YESTERDAYSCROLLNUM = 0.0D;

  public static final int TAG_ASSETDESC = 1;
  public static final int TAG_LATESTTOTALVIEW = 2;
  public static final int TAG_TOTALYESTERDAYPROFITVIEW = 3;
  public static final int TAG_FOLLOWACTION = 4;
  public static final int TAG_APPID = 5;
  public static final int TAG_ORIGINVERSION = 6;
  public static final int TAG_ORIGIN = 7;
  /**
   * TAG_ZHX is the only tag with no DEFAULT_ constant, matching the only field typed as a nested
   * message.
   */
  public static final int TAG_ZHX = 8;
  public static final int TAG_LIABILITIES = 9;
  public static final int TAG_LATESTASSETPROFILES = 10;
  public static final int TAG_USERPIC = 11;
  public static final int TAG_ASSETTAG = 12;
  public static final int TAG_YESTERDAYSCROLLNUM = 13;

  
  @ProtoField(tag = 1, type = STRING)
  public String assetDesc;

  
  @ProtoField(tag = 2, type = STRING)
  public String latestTotalView;

  
  @ProtoField(tag = 3, type = STRING)
  public String totalYesterdayProfitView;

  
  @ProtoField(tag = 4, type = STRING)
  public String followAction;

  
  @ProtoField(tag = 5, type = STRING)
  public String appId;

  
  @ProtoField(tag = 6, type = STRING)
  public String originVersion;

  
  @ProtoField(tag = 7, type = STRING)
  public String origin;

  
  /**
   * The annotation gives no datatype, unlike the scalar fields; the field's class,
   * AssetDataModelZhxPB, is the nested message type.
   */
  @ProtoField(tag = 8)
  public AssetDataModelZhxPB zhx;

  
  @ProtoField(tag = 9, label = Message.Label.REPEATED)
  public List<AssetDataModelLatestAssetProfilesPB> liabilities;

  
  @ProtoField(tag = 10, label = Message.Label.REPEATED)
  public List<AssetDataModelLatestAssetProfilesPB> latestAssetProfiles;

  
  @ProtoField(tag = 11, type = STRING)
  public String userPic;

  
  @ProtoField(tag = 12, type = STRING)
  public String assetTag;

  
  @ProtoField(tag = 13, type = DOUBLE)
  public Double yesterdayScrollNum;

  public PbResultAssetPB() {
  }

  /**
   * A null message leaves every field null, the same as the no-arg constructor. The two lists pass
   * through copyOf, while zhx is assigned directly, so the new instance and message point at the
   * same AssetDataModelZhxPB object.
   */
  public PbResultAssetPB(PbResultAssetPB message) {
    super(message);
    if(message != null) {
      this.assetDesc = message.assetDesc;
      this.latestTotalView = message.latestTotalView;
      this.totalYesterdayProfitView = message.totalYesterdayProfitView;
      this.followAction = message.followAction;
      this.appId = message.appId;
      this.originVersion = message.originVersion;
      this.origin = message.origin;
      this.zhx = message.zhx;
      this.liabilities = copyOf(message.liabilities);
      this.latestAssetProfiles = copyOf(message.latestAssetProfiles);
      this.userPic = message.userPic;
      this.assetTag = message.assetTag;
      this.yesterdayScrollNum = message.yesterdayScrollNum;
    }

  }

  /**
   * The instanceof test turns a null argument into false. Otherwise all thirteen fields must match
   * pairwise, so zhx is compared through AssetDataModelZhxPB's own equals.
   */
  @Override
  public final boolean equals(Object other) {
    if(other == this) {
      return true;
    } else if(!(other instanceof PbResultAssetPB)) {
      return false;
    } else {
      PbResultAssetPB that = (PbResultAssetPB)other;
      return equals(this.assetDesc, that.assetDesc) && equals(this.latestTotalView, that.latestTotalView) && equals(this.totalYesterdayProfitView, that.totalYesterdayProfitView) && equals(this.followAction, that.followAction) && equals(this.appId, that.appId) && equals(this.originVersion, that.originVersion) && equals(this.origin, that.origin) && equals(this.zhx, that.zhx) && equals(this.liabilities, that.liabilities) && equals(this.latestAssetProfiles, that.latestAssetProfiles) && equals(this.userPic, that.userPic) && equals(this.assetTag, that.assetTag) && equals(this.yesterdayScrollNum, that.yesterdayScrollNum);
    }
  }

  @Override
  public final int hashCode() {
    // computed once and cached; absent lists hash as 1, other absent fields as 0
    int result = this.hashCode;
    if(result == 0) {
      result = this.assetDesc != null?this.assetDesc.hashCode():0;
      result = (result * 37 + (this.latestTotalView != null?this.latestTotalView.hashCode():0)) * 37 + (this.totalYesterdayProfitView != null?this.totalYesterdayProfitView.hashCode():0);
      result = (result * 37 + (this.followAction != null?this.followAction.hashCode():0)) * 37 + (this.appId != null?this.appId.hashCode():0);
      result = (result * 37 + (this.originVersion != null?this.originVersion.hashCode():0)) * 37 + (this.origin != null?this.origin.hashCode():0);
      result = (result * 37 + (this.zhx != null?this.zhx.hashCode():0)) * 37 + (this.liabilities != null?this.liabilities.hashCode():1);
      result = result * 37 + (this.latestAssetProfiles != null?this.latestAssetProfiles.hashCode():1);
      result = (result * 37 + (this.userPic != null?this.userPic.hashCode():0)) * 37 + (this.assetTag != null?this.assetTag.hashCode():0);
      result = result * 37 + (this.yesterdayScrollNum != null?this.yesterdayScrollNum.hashCode():0);
      this.hashCode = result;
    }

    return result;
  }

  /**
   * Sets the single field named by tag, casting value to that field's type, and returns this so
   * calls can chain. A tag outside 1 to 13 falls through the switch and changes nothing. A value
   * of the wrong class throws ClassCastException, and a null value clears any scalar or message
   * field.
   */
  public final PbResultAssetPB fillTagValue(int tag, Object value) {
    switch(tag) {
      case 1:
        this.assetDesc = (String)value;
        break;
      case 2:
        this.latestTotalView = (String)value;
        break;
      case 3:
        this.totalYesterdayProfitView = (String)value;
        break;
      case 4:
        this.followAction = (String)value;
        break;
      case 5:
        this.appId = (String)value;
        break;
      case 6:
        this.originVersion = (String)value;
        break;
      case 7:
        this.origin = (String)value;
        break;
      case 8:
        this.zhx = (AssetDataModelZhxPB)value;
        break;
      case 9:
        // The raw List cast checks no element types, so a list holding other objects is accepted
        // here and only fails later, when an element is read as
        // AssetDataModelLatestAssetProfilesPB.
        this.liabilities = immutableCopyOf((List)value);
        break;
      case 10:
        this.latestAssetProfiles = immutableCopyOf((List)value);
        break;
      case 11:
        this.userPic = (String)value;
        break;
      case 12:
        this.assetTag = (String)value;
        break;
      // Needs a Double box: a Float or Integer value throws ClassCastException instead of being
      // widened.
      case 13:
        this.yesterdayScrollNum = (Double)value;
    }

    return this;
  }

}

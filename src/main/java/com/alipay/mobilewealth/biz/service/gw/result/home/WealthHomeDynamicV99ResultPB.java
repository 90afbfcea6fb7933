/*
 * Wire protobuf message for the result of the home info query. Sixteen fields are bound to wire
 * tags through @ProtoField. An instance is filled either from another instance through the copy
 * constructor or one tag at a time through fillTagValue. equals and hashCode cover all sixteen
 * fields, and hashCode stores its result in the inherited hashCode field.
 */
package com.alipay.mobilewealth.biz.service.gw.result.home;

import com.alipay.mobilewealth.biz.service.gw.model.home.WealthHomeModuleInfoV99PB;
import com.alipay.mobilewealth.common.service.facade.result.pwd.PasswordTokenCreatorPB;
import com.alipay.mobilewealth.common.service.facade.result.weaving.MobileRedirectWeavingPB;
import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class WealthHomeDynamicV99ResultPB extends Message {

  public static final int TAG_SUCCESS = 6;
  public static final int TAG_RESULTCODE = 7;
  public static final int TAG_RESULTDESC = 8;
  public static final int TAG_RESULTVIEW = 9;
  public static final int TAG_SHOWTYPE = 10;
  public static final int TAG_WEAVINGLIST = 11;
  public static final int TAG_FOLLOWACTION = 12;
  public static final int TAG_PASSWORDTOKENCREATOR = 13;
  public static final int TAG_FORMTOKEN = 14;
  public static final int TAG_EXTRAINFO = 15;
  public static final int TAG_SECURITYVERIFYID = 16;
  public static final int TAG_MODULEINFOS = 31;
  public static final int TAG_MARKINFOS = 32;
  public static final int TAG_REDDOTUSECACHE = 33;
  public static final int TAG_GMTMODIFIED = 34;
  public static final int TAG_NOWMD5 = 35;
  /**
   * Per-field fallback values: false, empty string, 0 or an empty list. Nothing in this class
   * assigns them, so every field starts as null.
   */
  public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
  public static final String DEFAULT_RESULTCODE = "";
  public static final String DEFAULT_RESULTDESC = "";
  public static final String DEFAULT_RESULTVIEW = "";
  public static final Integer DEFAULT_SHOWTYPE = Integer.valueOf(0);
  public static final List<MobileRedirectWeavingPB> DEFAULT_WEAVINGLIST =
      Collections.emptyList();
  public static final String DEFAULT_FOLLOWACTION = "";
  public static final String DEFAULT_FORMTOKEN = "";
  public static final String DEFAULT_SECURITYVERIFYID = "";
  public static final List<WealthHomeModuleInfoV99PB> DEFAULT_MODULEINFOS =
      Collections.emptyList();
  public static final Boolean DEFAULT_REDDOTUSECACHE = Boolean.valueOf(false);
  public static final String DEFAULT_GMTMODIFIED = "";
  public static final String DEFAULT_NOWMD5 = "";
  @ProtoField(tag = 6, type = Datatype.BOOL)
  public Boolean success;
  @ProtoField(tag = 7, type = Datatype.STRING)
  public String resultCode;
  @ProtoField(tag = 8, type = Datatype.STRING)
  public String resultDesc;
  @ProtoField(tag = 9, type = Datatype.STRING)
  public String resultView;
  @ProtoField(tag = 10, type = Datatype.INT32)
  public Integer showType;
  /**
   * This field is marked deprecated both in Java and in the annotation, yet the copy constructor,
   * equals, hashCode and fillTagValue all still handle it.
   */
  @Deprecated
  @ProtoField(tag = 11, label = Label.REPEATED, deprecated = true)
  public List<MobileRedirectWeavingPB> weavingList;
  @ProtoField(tag = 12, type = Datatype.STRING)
  public String followAction;
  @ProtoField(tag = 13)
  public PasswordTokenCreatorPB passwordTokenCreator;
  @ProtoField(tag = 14, type = Datatype.STRING)
  public String formToken;
  /**
   * The map wrapper types used here are declared outside this file.
   */
  @ProtoField(tag = 15)
  public MapStringString extraInfo;
  @ProtoField(tag = 16, type = Datatype.STRING)
  public String securityVerifyId;
  @ProtoField(tag = 31, label = Label.REPEATED)
  public List<WealthHomeModuleInfoV99PB> moduleInfos;
  @ProtoField(tag = 32)
  public MapStringWealthHomeMarkInfoPB markInfos;
  @ProtoField(tag = 33, type = Datatype.BOOL)
  public Boolean redDotUseCache;
  @ProtoField(tag = 34, type = Datatype.STRING)
  public String gmtModified;
  @ProtoField(tag = 35, type = Datatype.STRING)
  public String nowMd5;

  /**
   * Leaves all fields null; callers fill it through fillTagValue or by direct assignment.
   */
  public WealthHomeDynamicV99ResultPB() {
  }

  /**
   * If the source is null, only the super call runs and all fields stay null.
   */
  public WealthHomeDynamicV99ResultPB(WealthHomeDynamicV99ResultPB builder) {
    super(builder);
    if (builder != null) {
      this.success = builder.success;
      this.resultCode = builder.resultCode;
      this.resultDesc = builder.resultDesc;
      this.resultView = builder.resultView;
      this.showType = builder.showType;
      // Only the two list fields go through Message.copyOf. Every other field, including the
      // nested messages and map wrappers, is assigned by reference, so the source and the copy
      // share those objects.
      this.weavingList = Message.copyOf(builder.weavingList);
      this.followAction = builder.followAction;
      this.passwordTokenCreator = builder.passwordTokenCreator;
      this.formToken = builder.formToken;
      this.extraInfo = builder.extraInfo;
      this.securityVerifyId = builder.securityVerifyId;
      this.moduleInfos = Message.copyOf(builder.moduleInfos);
      this.markInfos = builder.markInfos;
      this.redDotUseCache = builder.redDotUseCache;
      this.gmtModified = builder.gmtModified;
      this.nowMd5 = builder.nowMd5;
    }
  }

  /**
   * Returns true for the same instance and false for any object that is not this type. Otherwise
   * it compares the fields pairwise.
   */
  public final boolean equals(Object obj) {
    boolean isEquals;
    if (obj == this) {
      isEquals = true;
      return isEquals;
    }
    if (!(obj instanceof WealthHomeDynamicV99ResultPB)) {
      isEquals = false;
      return isEquals;
    }
    WealthHomeDynamicV99ResultPB other = (WealthHomeDynamicV99ResultPB) obj;
    // The chain stops at the first differing field; all sixteen fields must match, and a field
    // that is null on both sides compares equal.
    if (!equals(this.success, other.success) ||
        !equals(this.resultCode, other.resultCode) ||
        !equals(this.resultDesc, other.resultDesc) ||
        !equals(this.resultView, other.resultView) ||
        !equals(this.showType, other.showType) ||
        !equals(this.weavingList, other.weavingList) ||
        !equals(this.followAction, other.followAction) ||
        !equals(this.passwordTokenCreator, other.passwordTokenCreator) ||
        !equals(this.formToken, other.formToken) ||
        !equals(this.extraInfo, other.extraInfo) ||
        !equals(this.securityVerifyId, other.securityVerifyId) ||
        !equals(this.moduleInfos, other.moduleInfos) ||
        !equals(this.markInfos, other.markInfos) ||
        !equals(this.redDotUseCache, other.redDotUseCache) ||
        !equals(this.gmtModified, other.gmtModified) ||
        !equals(this.nowMd5, other.nowMd5)) {
      isEquals = false;
      return isEquals;
    }
    isEquals = true;
    return isEquals;
  }

  /**
   * The hash is computed once and cached in the inherited hashCode field. Assigning fields after
   * the first call leaves a stale value. A result that happens to be 0 is recomputed on every
   * call.
   */
  public final int hashCode() {
    int hashCode = this.hashCode;
    if (hashCode == 0) {
      // Each step multiplies the running value by 37 and adds the next field's hash. A null field
      // adds 0, except a null list, which adds 1.
      hashCode = this.success != null ? this.success.hashCode() : 0;
      hashCode = ((hashCode * 37) + (this.resultCode != null ? this.resultCode.hashCode() : 0)) * 37 + (this.resultDesc != null
          ? this.resultDesc.hashCode() : 0);
      hashCode = ((hashCode * 37) + (this.resultView != null ? this.resultView.hashCode() : 0)) * 37 + (this.showType != null
          ? this.showType.hashCode() : 0);
      // Example with every field null: the value is 0 until weavingList adds 1, giving
      // (0*37+1)*37+0 = 37 after this step. From then on it keeps growing, so an all-null message
      // never caches 0.
      hashCode = ((hashCode * 37) + (this.weavingList != null ? this.weavingList.hashCode() : 1)) * 37 + (this.followAction != null
          ? this.followAction.hashCode() : 0);
      hashCode = ((hashCode * 37) + (this.passwordTokenCreator != null ? this.passwordTokenCreator.hashCode()
          : 0)) * 37 + (this.formToken != null ? this.formToken.hashCode() : 0);
      hashCode = ((hashCode * 37) + (this.extraInfo != null ? this.extraInfo.hashCode() : 0)) * 37 + (this.securityVerifyId != null
          ? this.securityVerifyId.hashCode() : 0);
      hashCode = ((hashCode * 37) + (this.moduleInfos != null ? this.moduleInfos.hashCode() : 1)) * 37 + (this.markInfos != null
          ? this.markInfos.hashCode() : 0);
      hashCode = ((hashCode * 37) + (this.redDotUseCache != null ? this.redDotUseCache.hashCode()
          : 0)) * 37 + (this.gmtModified != null ? this.gmtModified.hashCode() : 0);
      hashCode = (hashCode * 37) + (this.nowMd5 != null ? this.nowMd5.hashCode() : 0);
      // Caching here is what lets later calls skip the computation.
      this.hashCode = hashCode;
    }
    return hashCode;
  }

  /**
   * Assigns the decoded value o to the field whose tag is i and returns this, so calls can be
   * chained. A tag with no case is ignored. A value of the wrong type throws ClassCastException at
   * the cast.
   */
  public final WealthHomeDynamicV99ResultPB fillTagValue(int i, Object o) {
    switch (i) {
      case TAG_SUCCESS /*6*/:
        this.success = (Boolean) o;
        break;
      case TAG_RESULTCODE /*7*/:
        this.resultCode = (String) o;
        break;
      case TAG_RESULTDESC /*8*/:
        this.resultDesc = (String) o;
        break;
      case TAG_RESULTVIEW /*9*/:
        this.resultView = (String) o;
        break;
      case TAG_SHOWTYPE /*10*/:
        this.showType = (Integer) o;
        break;
      case TAG_WEAVINGLIST /*11*/:
        // Repeated fields are wrapped by immutableCopyOf instead of being stored as the list that
        // was passed in.
        this.weavingList =
            immutableCopyOf((List) o);
        break;
      case TAG_FOLLOWACTION /*12*/:
        this.followAction = (String) o;
        break;
      case TAG_PASSWORDTOKENCREATOR /*13*/:
        this.passwordTokenCreator = (PasswordTokenCreatorPB) o;
        break;
      case TAG_FORMTOKEN /*14*/:
        this.formToken = (String) o;
        break;
      case TAG_EXTRAINFO /*15*/:
        this.extraInfo = (MapStringString) o;
        break;
      case TAG_SECURITYVERIFYID /*16*/:
        this.securityVerifyId = (String) o;
        break;
      case TAG_MODULEINFOS /*31*/:
        // Like weavingList, moduleInfos is a repeated field and is stored through immutableCopyOf.
        this.moduleInfos =
            immutableCopyOf((List) o);
        break;
      case TAG_MARKINFOS /*32*/:
        this.markInfos = (MapStringWealthHomeMarkInfoPB) o;
        break;
      case TAG_REDDOTUSECACHE /*33*/:
        this.redDotUseCache = (Boolean) o;
        break;
      case TAG_GMTMODIFIED /*34*/:
        this.gmtModified = (String) o;
        break;
      case TAG_NOWMD5 /*35*/:
        this.nowMd5 = (String) o;
        break;
    }
    // Returns this even when the tag matched no field, so callers cannot tell whether the value
    // was stored.
    return this;
  }
}

/*
 * Older card-filter key that fixes filterId to "card" and keeps tech, app and business ids in its
 * own fields, each "*" by default. Its getters and setters override the parent's, so the inherited
 * fields other than filterId stay "*". Those inherited fields are what NfcType.compareTo reads
 * when an XCardType is the receiver.
 */
package com.alipay.mobile.nfc.info;

/**
 * 
 * 过滤器类型
 *
 */
@Deprecated
public class XCardType extends NfcType{
  //技术类型
  public static final String TECH_TYPE_ISODEP = "IsoDep";
  
  //卡种类型
  public static final String FILTER_TYPE_CARD = "card";
  
  //城市业务类型
  public static final String BIZ_TYPE_CITY_CHANGAN = "changan";
  public static final String BIZ_TYPE_CITY_BEIJING = "beijing";
  public static final String BIZ_TYPE_CITY_SHENZHEN = "shenzhen";
  public static final String BIZ_TYPE_CITY_WUHAN = "wuhan";
  public static final String BIZ_TYPE_YANGCHENG = "yangcheng";
    
  //技术类型
  private String techType = "*";
  
  //业务类型(城市业务)
  private String bizType = "*";
  
  //App应用类型
  private String appType = "*";
  
  public XCardType(){
        
  }
  
  /**
   * The arguments come in tech, app, business order, unlike the parent's four-argument
   * constructor, which starts with the filter id.
   */
  public XCardType(String techType, String appType, String bizType){
      super.setFilterId(FILTER_TYPE_CARD);
      this.techType = techType;
      this.appType = appType;
      this.bizType = bizType;
  }

@Override
public String getAppId() {
    return appType;
}

@Override
public String getBizId() {
    return bizType;
}

@Override
public String getTechId() {
    return techType;
}

@Override
public void setAppId(String appType) {
    this.appType = appType;
}

@Override
public void setBizId(String bizType) {
    this.bizType = bizType;
}

@Override
public void setTechId(String techType) {
    this.techType = techType;
}

@Override
public String toString() {
    return getFilterId() + "#" + getTechId() + "#" + getAppId() + "#" + getBizId();
}
}

/*
 * Maps one row of an ORMLite table that describes how a card type is presented: its city, name,
 * alias, logo, background image and color, service scope and city-union flag, plus local and
 * server timestamps. The card type column is the primary key, so the table holds at most one
 * template per card type, and an ORMLite create-or-update with the same card type replaces the
 * earlier row. The public constants hold the column names used in the field annotations.
 */
package com.alipay.mobile.citycard.repository.bean;

import com.alipay.android.hackbyte.ClassVerifier;
import com.j256.ormlite.field.DatabaseField;

/**
 * Only cardType is both non-null and the key; every other text column may be null, so code reading
 * a template must handle null for any of them.
 */
public class CardTemplateBean {

    public static final String INSTANCE_ID = "INSTANCE_ID";
    public static final String CARD_TYPE = "CARD_TYPE";
    public static final String SERVICE_SCOPE = "SERVICE_SCOPE";
    /**
     * IS_CITY_UNION is stored as a string rather than a boolean, so its value is whatever text the
     * data source supplies and any test of it is a string comparison.
     */
    public static final String IS_CITY_UNION = "IS_CITY_UNION";
    public static final String CITY_CODE = "CITY_CODE";
    public static final String CITY_NAME = "CITY_NAME";
    public static final String CARD_NAME = "CARD_NAME";
    public static final String CARD_LOGO_URL = "CARD_LOGO_URL";
    public static final String ALIAS = "ALIAS";
    public static final String CARD_BACKGROUND_IMAGE_URL = "CARD_BACKGROUND_IMAGE_URL";
    public static final String CARD_BACKGROUND_COLOR = "CARD_BACKGROUND_COLOR";
    /**
     * LAST_MODIFIED_TIME is non-null, and as a primitive long it holds 0 when never set, which is
     * the epoch start in milliseconds.
     */
    public static final String LAST_MODIFIED_TIME = "LAST_MODIFIED_TIME";
    public static final String SERVER_UPDATE_TIME = "SERVER_UPDATE_TIME";

    /**
     * 唯一标识卡种的实例编号
     */
    @DatabaseField(canBeNull = true, columnName = INSTANCE_ID)
    private String instanceId;

    /**
     * 卡类型
     */
    @DatabaseField(canBeNull = false, columnName = CARD_TYPE, id = true)
    private String cardType;

    /**
     * 服务属地
     */
    @DatabaseField(canBeNull = true, columnName = SERVICE_SCOPE)
    private String serviceScope;

    /**
     * 是否城际卡
     */
    @DatabaseField(canBeNull = true, columnName = IS_CITY_UNION)
    private String isCityUnion;

    /**
     * 城市code
     */
    @DatabaseField(canBeNull = true, columnName = CITY_CODE)
    private String cityCode;

    /**
     * 城市名称
     */
    @DatabaseField(canBeNull = true, columnName = CITY_NAME)
    private String cityName;

    /**
     * 卡片名称
     */
    @DatabaseField(canBeNull = true, columnName = CARD_NAME)
    private String cardName;

    /**
     * 卡片LOGO
     */
    @DatabaseField(canBeNull = true, columnName = CARD_LOGO_URL)
    private String cardLogoUrl;

    /**
     * 卡片别名
     */
    @DatabaseField(canBeNull = true, columnName = ALIAS)
    private String alias;

    /**
     * 卡面背景地址
     */
    @DatabaseField(canBeNull = true, columnName = CARD_BACKGROUND_IMAGE_URL)
    private String cardBackgroundImageUrl;

    /**
     * 卡面背景色
     */
    @DatabaseField(canBeNull = true, columnName = CARD_BACKGROUND_COLOR)
    private String cardBackgroundColor;

    /**
     * 最后更新时间
     */
    @DatabaseField(canBeNull = false, columnName = LAST_MODIFIED_TIME)
    private long lastModifiedTime;

    /**
     * 服务器更新时间
     */
    @DatabaseField(canBeNull = true, columnName = SERVER_UPDATE_TIME)
    private long serverUpdateTime;

    /**
     * ORMLite calls this no-argument constructor for every row it reads and then fills the
     * annotated fields by reflection.
     */
    public CardTemplateBean() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    public String getAlias() {
        return alias;
    }

    public String getCardBackgroundColor() {
        return cardBackgroundColor;
    }

    public String getCardBackgroundImageUrl() {
        return cardBackgroundImageUrl;
    }

    public String getCardLogoUrl() {
        return cardLogoUrl;
    }

    public String getCardName() {
        return cardName;
    }

    public String getCardType() {
        return cardType;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public String getIsCityUnion() {
        return isCityUnion;
    }

    public long getLastModifiedTime() {
        return lastModifiedTime;
    }

    public long getServerUpdateTime() {
        return serverUpdateTime;
    }

    public String getServiceScope() {
        return serviceScope;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setCardBackgroundColor(String cardBackgroundColor) {
        this.cardBackgroundColor = cardBackgroundColor;
    }

    public void setCardBackgroundImageUrl(String cardBackgroundImageUrl) {
        this.cardBackgroundImageUrl = cardBackgroundImageUrl;
    }

    public void setCardLogoUrl(String cardLogoUrl) {
        this.cardLogoUrl = cardLogoUrl;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    /**
     * Changing cardType changes the primary key, so saving the bean afterwards addresses a
     * different row instead of renaming the current one.
     */
    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public void setIsCityUnion(String isCityUnion) {
        this.isCityUnion = isCityUnion;
    }

    public void setLastModifiedTime(long lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    public void setServerUpdateTime(long serverUpdateTime) {
        this.serverUpdateTime = serverUpdateTime;
    }

    public void setServiceScope(String serviceScope) {
        this.serviceScope = serviceScope;
    }
}

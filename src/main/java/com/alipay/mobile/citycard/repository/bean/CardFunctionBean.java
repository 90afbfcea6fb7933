/*
 * Maps one row of an ORMLite table of card functions, where each row ties a card type to a
 * function type, a route schema, an NFC channel type and an instance id, plus local and server
 * timestamps. The public constants hold column names, and the repository's queries filter on the
 * CARD_TYPE, FUNCTION_TYPE and INSTANCE_ID columns by these same names.
 */
package com.alipay.mobile.citycard.repository.bean;

import com.alipay.android.hackbyte.ClassVerifier;
import com.j256.ormlite.field.DatabaseField;

/**
 * No unique constraint is declared on card type, function type or instance id, so several rows may
 * share any of them and differ only by the generated id.
 */
public class CardFunctionBean {

    /**
     * ORMLite assigns the auto-increment key on insert, so a bean built for insertion can leave id
     * at its default of 0.
     */
    public static final String GENERATED_ID = "GENERATED_ID";
    public static final String CARD_TYPE = "CARD_TYPE";
    public static final String FUNCTION_TYPE = "FUNCTION_TYPE";
    public static final String ROUTE_SCHEMA = "ROUTE_SCHEMA";
    public static final String NFC_CHANNEL_TYPE = "NFC_CHANNEL_TYPE";
    public static final String INSTANCE_ID = "INSTANCE_ID";
    /**
     * LAST_MODIFIED_TIME is declared non-null and holds the local write time in epoch
     * milliseconds, which the repository stamps just before inserting each row.
     */
    public static final String LAST_MODIFIED_TIME = "LAST_MODIFIED_TIME";
    public static final String SERVER_UPDATE_TIME = "SERVER_UPDATE_TIME";
    public static final String CUSTOMER_HOTLINE = "CUSTOMER_HOTLINE";
    public static final String PRICE_LIST = "PRICE_LIST";
    public static final String PROTOCOL_URL = "PROTOCOL_URL";
    public static final String PROVIDER_LOGO_URL = "PROVIDER_LOGO_URL";

    /**
     * 自增标识
     */
    @DatabaseField(generatedId = true, columnName = GENERATED_ID)
    private int id;

    /**
     * 卡类型
     */
    @DatabaseField(canBeNull = false, columnName = CARD_TYPE)
    private String cardType;

    /**
     * 功能类型
     */
    @DatabaseField(canBeNull = true, columnName = FUNCTION_TYPE)
    private String functionType;

    /**
     * 路由schema
     */
    @DatabaseField(canBeNull = true, columnName = ROUTE_SCHEMA)
    private String routeSchema;

    /**
     * NFC通道类型
     */
    @DatabaseField(canBeNull = true, columnName = NFC_CHANNEL_TYPE)
    private String nfcChannelType;

    /**
     * 唯一标识卡种的实例编号
     */
    @DatabaseField(canBeNull = true, columnName = INSTANCE_ID)
    private String instanceId;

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
     * ORMLite needs this public no-argument constructor to build a bean for each row it reads
     * back.
     */
    public CardFunctionBean() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    public String getCardType() {
        return cardType;
    }

    public String getFunctionType() {
        return functionType;
    }

    public int getId() {
        return id;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public long getLastModifiedTime() {
        return lastModifiedTime;
    }

    public String getNfcChannelType() {
        return nfcChannelType;
    }

    public String getRouteSchema() {
        return routeSchema;
    }

    public long getServerUpdateTime() {
        return serverUpdateTime;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setFunctionType(String functionType) {
        this.functionType = functionType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public void setLastModifiedTime(long lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    public void setNfcChannelType(String nfcChannelType) {
        this.nfcChannelType = nfcChannelType;
    }

    public void setRouteSchema(String routeSchema) {
        this.routeSchema = routeSchema;
    }

    /**
     * The repository saves the first received bean's value as the timestamp it sends with the next
     * server query.
     */
    public void setServerUpdateTime(long serverUpdateTime) {
        this.serverUpdateTime = serverUpdateTime;
    }
}

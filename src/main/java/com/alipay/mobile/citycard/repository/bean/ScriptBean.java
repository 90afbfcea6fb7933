/*
 * Maps one stored script row for ORMLite: a generated integer id, the script type and script text,
 * a last modified time, and an optional card type and server update time. The column names live in
 * the public constants so other code can build queries against them without repeating string
 * literals.
 */
package com.alipay.mobile.citycard.repository.bean;

import com.alipay.android.hackbyte.ClassVerifier;
import com.j256.ormlite.field.DatabaseField;

/**
 * <p/>
 * 数据库 - 脚本实体.
 *
 */
public class ScriptBean {
    /**
     * 数据库 - AUTO_INCREMENT 字段
     */
    public static final String GENERATED_ID = "GENERATED_ID";

    /**
     * 数据库 - 脚本类型
     */
    public static final String SCRIPT_TYPE = "SCRIPT_TYPE";

    /**
     * 数据库 - 脚本内容
     */
    public static final String SCRIPT = "SCRIPT";

    /**
     * 数据库 - 上次更新时间
     */
    public static final String LAST_MODIFIED_TIME = "LAST_MODIFIED_TIME";

    /**
     * 数据库 - 卡类型
     */
    public static final String CARD_TYPE = "CARD_TYPE";

    /**
     * 数据库 - 服务端更新时间
     */
    public static final String SERVER_UPDATE_TIME = "SERVER_UPDATE_TIME";

    /**
     * 自增 - 主键
     */
    @DatabaseField(columnName = GENERATED_ID, generatedId = true)
    private int id;

    /**
     * 脚本类型
     */
    @DatabaseField(columnName = SCRIPT_TYPE, canBeNull = false)
    private String scriptType;

    /**
     * 执行的脚本
     */
    @DatabaseField(columnName = SCRIPT, canBeNull = false)
    private String script;

    /**
     * 上次更新时间
     */
    @DatabaseField(columnName = LAST_MODIFIED_TIME, canBeNull = false)
    private long lastModifiedTime;

    /**
     * 卡类型字段，可为空
     */
    @DatabaseField(columnName = CARD_TYPE, canBeNull = true)
    private String cardType;

    /**
     * 服务端更新时间，可为空
     */
    @DatabaseField(columnName = SERVER_UPDATE_TIME, canBeNull = true)
    private long serverUpdateTime;

    /**
     * The guarded branch never runs because Boolean.FALSE is false. ORMLite uses this no-argument
     * constructor when it turns query results into objects.
     */
    public ScriptBean() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    public String getCardType() {
        return cardType;
    }

    /**
     * Stays 0 until the row is created. After that, ORMLite fills in the value the database
     * generated for GENERATED_ID.
     */
    public int getId() {
        return id;
    }

    public long getLastModifiedTime() {
        return lastModifiedTime;
    }

    public String getScript() {
        return script;
    }

    public String getScriptType() {
        return scriptType;
    }

    public long getServerUpdateTime() {
        return serverUpdateTime;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    /**
     * Setting the id by hand decides which row an update touches, since ORMLite locates the row to
     * update by this value.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setLastModifiedTime(long lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    public void setScript(String script) {
        this.script = script;
    }

    public void setScriptType(String scriptType) {
        this.scriptType = scriptType;
    }

    public void setServerUpdateTime(long serverUpdateTime) {
        this.serverUpdateTime = serverUpdateTime;
    }
}

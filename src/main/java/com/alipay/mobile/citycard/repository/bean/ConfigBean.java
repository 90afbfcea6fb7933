/*
 * Maps one row of a key-value configuration table through ORMLite's DatabaseField annotations. The
 * string key is the primary key, and the value and last modified time columns are declared
 * non-null. The string constants are the column names, so queries can name columns without
 * repeating literals.
 */
package com.alipay.mobile.citycard.repository.bean;

import com.alipay.android.hackbyte.ClassVerifier;
import com.j256.ormlite.field.DatabaseField;

/**
 * <p/>
 * 数据库 - 通用配置实体（键值对）.
 *
 */

public class ConfigBean {

    /**
     * 数据库 - 标志字段
     */
    public static final String KEY = "KEY";

    /**
     * 数据库 - 配置内容
     */
    public static final String VALUE = "VALUE";

    /**
     * 数据库 - 上次更新时间
     */
    public static final String LAST_MODIFIED_TIME = "LAST_MODIFIED_TIME";

    /**
     * [主键] 标志字段
     */
    @DatabaseField(columnName = KEY, canBeNull = false, id = true)
    private String key;

    /**
     * 上次更新时间
     */
    @DatabaseField(columnName = LAST_MODIFIED_TIME, canBeNull = false)
    private long lastModifiedTime;

    /**
     * 配置内容
     */
    @DatabaseField(columnName = VALUE, canBeNull = false)
    private String value;

    /**
     * Boolean.FALSE unboxes to false, so the body never runs and the constructor only carries a
     * reference to ClassVerifier. ORMLite needs this no-argument constructor to build the rows it
     * reads.
     */
    public ConfigBean() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    public String getKey() {
        return key;
    }

    public long getLastModifiedTime() {
        return lastModifiedTime;
    }

    public String getValue() {
        return value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLastModifiedTime(long lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

/*
 * Holds one row of the ORMLite table count_db: an event identifier, how many times it was counted,
 * three string dimension columns and an extension string. ORMLite reads and writes the public
 * fields through their annotations, and the getters and setters give the same fields ordinary bean
 * access.
 */
package com.alipay.mobile.forerunner.db.info;

import com.alipay.android.hackbyte.ClassVerifier;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * @ClassName: CountInfo
 * @Description: 事件统计信息
 */
@DatabaseTable(tableName = "count_db")
public class CountInfo {

    /**
     * ORMLite fills this key when the row is created, so a new object still holds 0 here until it
     * has been inserted.
     */
    @DatabaseField(generatedId = true)
    public int    id;

    //事件ID
    @DatabaseField(canBeNull = false)
    public String eventId;

    //事件统计数量
    @DatabaseField
    public int    count;

    //维度参数，string格式
    @DatabaseField
    public String param1;
    /**
     * Stored as its own column, as is parma3; the matching getters and setters keep this spelling.
     */
    @DatabaseField
    public String parma2;
    @DatabaseField
    public String parma3;

    //事件扩展信息
    @DatabaseField
    public String extParam;

    /**
     * ORMLite needs this no-argument constructor to build objects when it reads rows back.
     */
    public CountInfo() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    public int getCount() {
        return count;
    }

    public String getEventId() {
        return eventId;
    }

    public String getExtParam() {
        return extParam;
    }

    public int getId() {
        return id;
    }

    public String getParam1() {
        return param1;
    }

    public String getParma2() {
        return parma2;
    }

    public String getParma3() {
        return parma3;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setExtParam(String extParam) {
        this.extParam = extParam;
    }

    public void setParam1(String param1) {
        this.param1 = param1;
    }

    public void setParma2(String parma2) {
        this.parma2 = parma2;
    }

    public void setParma3(String parma3) {
        this.parma3 = parma3;
    }

}

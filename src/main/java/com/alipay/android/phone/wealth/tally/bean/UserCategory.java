/*
 * Stores a user-defined income or expense category in the ORMLite table "usercategory", identified
 * by a unique uuid and owned by a user id. Two static factories build unsaved instances: one with
 * default settings for a new category, and one copied from a TallyCategory. Both set priority to
 * 1000 and leave the id and creation time unset, so ORMLite generates the id on insert.
 */
package com.alipay.android.phone.wealth.tally.bean;

import com.alipay.android.phone.wealth.tally.app.TallyConst;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * 用户自定义分类
 */

@DatabaseTable(tableName = "usercategory")
public class UserCategory extends TallyDBTable implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Each constant matches its field name, which is ORMLite's default column name, including the
     * underscore form in GMT_CREATE.
     */
    public static final String ID = "id";
    public static final String USERID = "userId";
    public static final String NAME = "name";
    public static final String UUID = "uuid";
    public static final String STATUS = "status";
    public static final String TALLYCLASS = "tallyClass";
    public static final String PRIORITY = "priority";
    public static final String GMT_CREATE = "gmt_create";
    public static final String ICONID = "iconId";

    // 本地id
    @DatabaseField(generatedId = true)
    private int id;

    // 用户uid
    @DatabaseField(canBeNull = false)
    private String userId;

    // 分类名
    @DatabaseField(canBeNull = false)
    private String name;

    // uuid
    @DatabaseField(unique = true)
    private String uuid;

    // 状态
    @DatabaseField
    private String status;

    // 记账类型：收入或支出
    @DatabaseField
    private String tallyClass;

    // 分类优先级
    @DatabaseField
    private int priority;

    // 创建时间
    @DatabaseField
    private Timestamp gmt_create;

    // 图标id
    @DatabaseField
    private String iconId;

    /**
     * userId and name are not set here, yet both columns are declared not-null, so the caller must
     * fill them before the row is saved. The random uuid gives each new category its own value for
     * the unique uuid column.
     */
    public static UserCategory getUserCategoryByDefaultSetting() {
        UserCategory userCategory = new UserCategory();
        userCategory.setIconId("default");
        userCategory.setUuid(java.util.UUID.randomUUID().toString());
        userCategory.setStatus(TallyConst.STATUS.VALID);
        userCategory.setPriority(1000);
        userCategory.setTallyClass(TallyConst.TALLYCLASS.EXPENSE);
        return userCategory;
    }

    /**
     * 修改TallyCategory类信息为UserCategory类信息
     */
    public static UserCategory getUserCategoryTallyCategory(TallyCategory tallyCategory) {

        // The uuid is taken from the TallyCategory rather than generated, so saving the result as
        // a new row fails the unique uuid constraint if a row with that uuid is already stored.
        UserCategory result = new UserCategory();
        result.setIconId(tallyCategory.getIconId());
        result.setUuid(tallyCategory.getUuid());
        result.setStatus(tallyCategory.getStatus());
        // The priority is fixed at 1000, the same value the default factory uses, rather than
        // taken from the TallyCategory.
        result.setPriority(1000);
        result.setTallyClass(tallyCategory.getTallyClass());
        result.setUserId(tallyCategory.getUserId());
        result.setName(tallyCategory.getName());
        return result;
    }

    public Timestamp getGmt_create() {
        return gmt_create;
    }

    public String getIconId() {
        return iconId;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPriority() {
        return priority;
    }

    public String getStatus() {
        return status;
    }

    public String getTallyClass() {
        return tallyClass;
    }

    public String getUserId() {
        return userId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setGmt_create(Timestamp gmt_create) {
        this.gmt_create = gmt_create;
    }

    public void setIconId(String iconId) {
        this.iconId = iconId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTallyClass(String tallyClass) {
        this.tallyClass = tallyClass;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String toString() {
        // Lists id, name, uuid, class, icon and status, but not the user id, priority or creation
        // time.
        return "id=" + id + ", name=" + name + ", uuid=" + uuid + ", tallyClass=" + tallyClass + ", iconId=" + iconId
                + "status=" + status;
    }

}

/*
 * ORMLite row of table tiny_app_favorite_show recording that a favorite tip was shown to a user
 * for an app, with a show count.
 */
package com.alipay.mobile.tinyappservice.favorite.db;

import android.support.annotation.Keep;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@Keep
@DatabaseTable(tableName = "tiny_app_favorite_show")
public class TinyAppFavoriteShowBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Generated by the database on insert; the three-argument constructor leaves it unset.
     */
    @DatabaseField(index = true, unique = true, generatedId = true)
    private int id;
    @DatabaseField
    private String app_id;
    @DatabaseField
    private String user_id;
    @DatabaseField
    private int show_times;

    /**
     * ORMLite builds query results through this no-argument constructor.
     */
    public TinyAppFavoriteShowBean() {
    }

    /**
     * Argument order is user, app, count, unlike the field order.
     */
    public TinyAppFavoriteShowBean(String user_id, String app_id, int show_times) {
        this.app_id = app_id;
        this.user_id = user_id;
        this.show_times = show_times;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUser_id() {
        return this.user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getApp_id() {
        return this.app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public int getShow_times() {
        return this.show_times;
    }

    public void setShow_times(int show_times) {
        this.show_times = show_times;
    }
}

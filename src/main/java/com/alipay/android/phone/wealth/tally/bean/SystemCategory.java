/*
 * ORMLite-mapped row of the systemcategory table, serializable and filled by fastjson from the
 * category JSON. createDefaultCategories builds the default rows from that JSON and gives each one
 * a display name by position from a comma-separated list. The memory cache then inserts the rows
 * whose uuid is not stored yet. The constants give the column names for queries, and priority is
 * the sort order kept with each category.
 */
package com.alipay.android.phone.wealth.tally.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.wealth.tally.app.TallyConst;
import com.alipay.android.phone.wealth.tally.util.TallyLog;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "systemcategory")
public class SystemCategory extends TallyDBTable implements Serializable {
    private static final long   serialVersionUID = 1L;

    @DatabaseField(generatedId = true)
    private int                 id;

    /** Category Name */
    @DatabaseField(canBeNull = false)
    private String              name;

    /** unique identifier Category */
    @DatabaseField(unique = true)
    private String              uuid;

    /** status Category */
    @DatabaseField
    private String              status;

    /** system category */
    @DatabaseField
    private String              tallyClass;

    /** Icons */
    @DatabaseField
    private String              iconId;
    
    @DatabaseField
    private String              iconUrl;
    
    // sort order of the category
    @DatabaseField
    private int 				priority;

    /**
     * Not filled by this class; it stays null unless set or present in the parsed JSON.
     */
    @DatabaseField
    private Timestamp           gmt_create;


    /**
     * Query column names, each equal to its field name, which ORMLite uses as the column name by
     * default.
     */
    public static final String UUID        = "uuid";
    public static final String ID          = "id";
    public static final String NAME        = "name";
    public static final String STATUS      = "status";
    public static final String GMT_CREATE  = "gmt_create";
    public static final String TALLYCLASS  = "tallyClass";
    public static final String PRIORITY  = "priority";
    public static final String ICONID      = "iconId";
    public static final String ICONURL      = "iconUrl";

    public static List<SystemCategory> createDefaultCategories(String categories) {
        List<SystemCategory> defaultCategories = null;
        // Empty or null input returns null, not an empty list.
        if (TextUtils.isEmpty(categories)) {
            return null;
        }
        String[] categoryNames = categories.split(",");
        for (int i = 0; i < categoryNames.length; i++) {
        	// Trimming ignores spaces around the commas.
        	categoryNames[i] = categoryNames[i].trim();
		}
        // loading
        try {
        	String jsondata = TallyConst.getCategoryJson();
            // The JSON supplies every field except the name, including the uuid that the cache
            // uses to skip existing rows.
            defaultCategories = JSON.parseArray(jsondata, SystemCategory.class);

            if (defaultCategories != null && !defaultCategories.isEmpty()) {
                for (int i = 0; i < defaultCategories.size(); i++) {
                	// Category i takes name i. With 3 names and 5 JSON entries, entries 3 and 4
                	// get the empty string, and names beyond the entry count are ignored. An empty
                	// name still satisfies the not-null name column.
                	if(i < categoryNames.length) {
                		defaultCategories.get(i).setName(categoryNames[i]);
                	} else {
                		defaultCategories.get(i).setName("");
                	}
                }
            }
        } catch (Exception e) {
        	TallyLog.logException(e);
        	// Any failure yields an empty list, so the caller inserts nothing.
        	defaultCategories = new ArrayList<SystemCategory>();
        }
        return defaultCategories;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Timestamp getGmt_create() {
        return gmt_create;
    }

    public void setGmt_create(Timestamp gmt_create) {
        this.gmt_create = gmt_create;
    }


    public String getTallyClass() {
        return tallyClass;
    }

    public void setTallyClass(String tallyClass) {
        this.tallyClass = tallyClass;
    }

    @Override
    public String toString() {
        return "id=" + this.id + ", name=" + this.name + ", , tallyClass=" + this.tallyClass
               + ", iconId=" + this.iconId + "status=" + this.status;
    }



    public String getIconId() {
        return iconId;
    }



    public void setIconId(String iconId) {
        this.iconId = iconId;
    }

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	/**
	 * An int column that stays 0 when neither the JSON nor setPriority supplies a value.
	 */
	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}
}

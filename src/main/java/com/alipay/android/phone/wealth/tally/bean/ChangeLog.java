/*
 * ORMLite-mapped row of the changelog table, serializable like the other beans. It holds a
 * generated integer id, a unique uuid and a required userId. The other columns are string fields
 * for operation, operation index, target, source, content, change type and month, plus a creation
 * timestamp. The constants give the column names for building queries. Getters and setters only
 * store and return values, with no checks or defaults apart from the index field.
 */
package com.alipay.android.phone.wealth.tally.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.sql.Timestamp;

@DatabaseTable(tableName = "changelog")
public class ChangeLog extends TallyDBTable implements Serializable {
    private static final long   serialVersionUID = 1L;

    /**
     * Required column: inserting a row with a null userId fails the NOT NULL constraint that
     * ORMLite declares.
     */
    @DatabaseField(canBeNull = false)
    private String              userId;

    /**
     * Generated by the database on insert.
     */
    @DatabaseField(generatedId = true)
    private int                 id;

    /**
     * Unique across the table, so inserting a second row with the same uuid fails.
     */
    @DatabaseField(unique = true)
    private String              uuid;

    /**
     * Every new instance starts with "uuid" here, so rows store that value in the index column
     * unless setIndex changes it.
     */
    @DatabaseField
    private String              index            = "uuid";

    @DatabaseField
    private String              operationIndex;

    @DatabaseField
    private String              operation;

    @DatabaseField
    private String              target;

    @DatabaseField
    private String              source;

    @DatabaseField
    private String              content;

    @DatabaseField
    private String              changeType;

    /**
     * Kept as a plain string; this class applies no format to the month.
     */
    @DatabaseField
    private String              month;


    /**
     * Not filled by this class; it stays null unless setGmt_create is called.
     */
    @DatabaseField
    private Timestamp           gmt_create;



    /**
     * Query column names, each equal to the field name it refers to.
     */
    public static final String UUID           = "uuid";
    public static final String ID             = "id";
    public static final String SOURCE         = "source";
    public static final String CONTENT        = "content";
    public static final String TARGET         = "target";
    public static final String OPERATION      = "operation";
    public static final String OPERATIONINDEX = "operationIndex";
    public static final String CHANGETYPE     = "changeType";
    public static final String INDEX          = "index";

    public static final String GMT_CREATE     = "gmt_create";
    public static final String USERID          = "userId";
    public static final String MONTH          = "month";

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

    public String getOperationIndex() {
        return operationIndex;
    }

    public void setOperationIndex(String operationIndex) {
        this.operationIndex = operationIndex;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getChangeType() {
        return changeType;
    }

    public void setChangeType(String changeType) {
        this.changeType = changeType;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }


    public Timestamp getGmt_create() {
        return gmt_create;
    }

    public void setGmt_create(Timestamp gmt_create) {
        this.gmt_create = gmt_create;
    }



	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

}

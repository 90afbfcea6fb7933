package com.alipay.android.phone.mobilesdk.cmd.storage;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A row of the command table: the command's id, the command as JSON, whether it ran at once and
 * whether it finished (ran successfully); the finished ones' ids go with the next request.
 */
@DatabaseTable(tableName = "cmd")
public class CmdModel {
    @DatabaseField(id = true, columnName = "id")
    public String id;
    @DatabaseField(columnName = "cmd")
    public String cmd;
    @DatabaseField(columnName = "runSync")
    public boolean runSync;
    @DatabaseField(columnName = "finished")
    public boolean finished;

    /** For ormlite. */
    public CmdModel() {
    }

    public CmdModel(String id, String cmd, boolean runSync, boolean finished) {
        this.id = id;
        this.cmd = cmd;
        this.runSync = runSync;
        this.finished = finished;
    }

    public void setId(String id) {
        this.id = id;
    }
}

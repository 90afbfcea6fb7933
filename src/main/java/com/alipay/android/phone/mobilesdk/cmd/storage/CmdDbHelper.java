/*
 * Keeps commands as CmdModel rows in an ORMLite-managed SQLite database (version 1) through one
 * process-wide helper instance. Single insert, batch insert, update and the finished-state query
 * each run inside a TransactionManager transaction over the CmdModel DAO. onCreate builds the
 * table when the database is first made, while onConfigure and onUpgrade do nothing. Errors in
 * clear and in the query are logged under the "Cmd" tag and reported as false or null, whereas
 * insert and update hand SQLException to the caller.
 */
package com.alipay.android.phone.mobilesdk.cmd.storage;

import android.content.Context;

import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.alipay.android.phone.mobilesdk.cmd.Cmd;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

public class CmdDbHelper extends OrmLiteSqliteOpenHelper {
    public static final String CMD_DB = "dynamicrelease_cmd.db";
    private static CmdDbHelper instance;

    public CmdDbHelper(Context context) {
        // The file name repeats CMD_DB; bumping the version would reach onUpgrade, which leaves
        // the schema unchanged.
        super(context, "dynamicrelease_cmd.db", null, 1);
    }

    /**
     * The first context passed creates the helper; contexts given on later calls are ignored.
     */
    public static CmdDbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (CmdDbHelper.class) {
                if (instance == null) {
                    instance = new CmdDbHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * Deletes every row but keeps the table; a SQLException is logged and yields false instead of
     * propagating.
     */
    public boolean clear() {
        try {
            TableUtils.clearTable(getConnectionSource(), CmdModel.class);
            return true;
        } catch (SQLException e) {
            LoggerFactory.getTraceLogger().error("Cmd", e);
            return false;
        }
    }

    /**
     * The stored flags come from the arguments, not from cmd's own runSync/handleAsyncTask, unlike
     * insertCmds.
     */
    public void insertCmd(final Cmd cmd, final boolean runSync, final boolean handleAsyncTask) throws SQLException {
        final Dao dao = getDao(CmdModel.class);
        TransactionManager.callInTransaction(dao.getConnectionSource(), new Callable<CmdModel>() {
            @Override
            public CmdModel call() throws Exception {
                CmdModel cmdModel = new CmdModel(cmd.getCmd(), cmd.toString(), runSync, handleAsyncTask);
                dao.create(cmdModel);
                return null;
            }
        });
    }

    /**
     * All rows go in one transaction, so an exception on any row rolls back the whole batch; an
     * empty list writes nothing.
     */
    public void insertCmds(final List<Cmd> list) throws SQLException {
        final Dao dao = getDao(CmdModel.class);
        TransactionManager.callInTransaction(dao.getConnectionSource(), new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                for (Cmd cmd : list) {
                    dao.create(new CmdModel(cmd.getCmd(), cmd.toString(), cmd.runSync(), cmd.handleAsyncTask()));
                }
                return null;
            }
        });
    }

    @Override
    protected void onConfigure(SQLiteDatabase database) {
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, CmdModel.class);
        } catch (SQLException e) {
            LoggerFactory.getTraceLogger().error("Cmd", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }

    /**
     * Maps each finished row to its id; if the query failed and returned null, the result is an
     * empty list rather than null.
     */
    public List<String> queryFinishCmdUUid() {
        ArrayList uuids = new ArrayList();
        List finishedCmds = queryFinishOrNotCmd(true);
        if (finishedCmds != null) {
            Iterator it = finishedCmds.iterator();
            while (it.hasNext()) {
                uuids.add(((CmdModel) it.next()).id);
            }
        }
        return uuids;
    }

    /**
     * Filters on the "finished" column; returns null on SQLException, so callers can tell an error
     * from an empty result.
     */
    public List<CmdModel> queryFinishOrNotCmd(final boolean finished) {
        try {
            final Dao dao = getDao(CmdModel.class);
            return TransactionManager.callInTransaction(dao.getConnectionSource(), new Callable<List<CmdModel>>() {
                @Override
                public List<CmdModel> call() throws Exception {
                    return dao.queryBuilder().where().eq("finished", Boolean.valueOf(finished)).query();
                }
            });
        } catch (SQLException e) {
            LoggerFactory.getTraceLogger().error("Cmd", e);
            return null;
        }
    }

    /**
     * The row is rebuilt from the command and its id set to cmd.cmdId, so dao.update overwrites
     * the row with that id, including the passed flags.
     */
    public void updateCmd(final Cmd cmd, final boolean runSync, final boolean handleAsyncTask) throws SQLException {
        final Dao dao = getDao(CmdModel.class);
        TransactionManager.callInTransaction(dao.getConnectionSource(), new Callable<CmdModel>() {
            @Override
            public CmdModel call() throws Exception {
                CmdModel cmdModel = new CmdModel(cmd.getCmd(), cmd.toString(), runSync, handleAsyncTask);
                cmdModel.setId(cmd.cmdId);
                dao.update(cmdModel);
                return null;
            }
        });
    }
}

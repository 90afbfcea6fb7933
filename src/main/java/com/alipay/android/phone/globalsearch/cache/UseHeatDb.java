/*
 * Counts how often each item, named by an integer tableHash and a userPkey string, is used by the
 * current user, with the time of the latest use. getInstance keeps one shared helper and switches
 * tableName per user key, queueing UseHeatInitTask to create the table. recordHeat works on the IO
 * thread: nextHeatCount reads the current count, and the result decides between updateHeat and
 * insertHeat. queryByTableHash returns all counts for one tableHash, keyed by userPkey.
 */
package com.alipay.android.phone.globalsearch.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.alipay.android.phone.ThreadHandler;
import com.alipay.android.phone.globalsearch.model2.HeatRecord;

import java.util.HashMap;
import java.util.Map;

public final class UseHeatDb extends SQLiteOpenHelper {
    private static UseHeatDb instance = null;
    String tableName;
    private String userKey;

    private UseHeatDb(Context context) {
        super(context, "globalsearch_use_heat.db", null, 1);
    }

    /**
     * Same lazy creation and per-user switch as the other databases. The table name is set here;
     * the queued UseHeatInitTask only creates the table.
     */
    public static UseHeatDb getInstance(Context context, String userKey) {
        if (instance == null) {
            instance = new UseHeatDb(context);
        }
        if (TextUtils.isEmpty(instance.tableName) || TextUtils.isEmpty(instance.userKey) || !TextUtils.equals(userKey, instance.userKey)) {
            instance.userKey = userKey;
            instance.tableName = "user_heat_" + userKey;
            UseHeatDb useHeatDb = instance;
            ThreadHandler.getInstance().addIoTask(new UseHeatInitTask(useHeatDb, userKey));
        }
        return instance;
    }

    public final void onCreate(SQLiteDatabase sQLiteDatabase) {
    }

    public final void onUpgrade(SQLiteDatabase sQLiteDatabase, int oldVersion, int newVersion) {
    }

    /**
     * tableHash and heatCount are formatted into the text as integers and lastTime as a quoted
     * string; only userPkey is bound, as text from String.valueOf.
     */
    private void updateHeat(HeatRecord heatRecord) {
        getWritableDatabase().execSQL(String.format("update %s set heatCount=%d,lastTime='%s'" + " where  tableHash=%d and userPkey=?", new Object[]{this.tableName, Integer.valueOf(heatRecord.heatCount), String.valueOf(heatRecord.lastTime), Integer.valueOf(heatRecord.tableHash)}), new Object[]{String.valueOf(heatRecord.userPkey)});
    }

    /**
     * Column list without parentheses, for UseHeatInitTask to wrap; tableHash and heatCount are
     * INTEGER, while lastTime is TEXT holding milliseconds.
     */
    static void appendColumnDefs(StringBuilder stringBuilder) {
        stringBuilder.append("tableHash INTEGER,");
        stringBuilder.append("userPkey TEXT,");
        stringBuilder.append("heatCount INTEGER,");
        stringBuilder.append("lastTime TEXT");
    }

    // Stored count plus one, or 1 when there is no row yet
    private int nextHeatCount(int tableHash, String userPkey) {
        // Example: no row gives 1, and a stored heatCount of 4 gives 5; only the first matching
        // row is read.
        int i2 = 1;
        Cursor rawQuery = getReadableDatabase().rawQuery(String.format("select heatCount from %s where tableHash=%d and userPkey=?", new Object[]{this.tableName, Integer.valueOf(tableHash)}), new String[]{String.valueOf(userPkey)});
        if (rawQuery != null) {
            try {
                if (rawQuery.moveToNext()) {
                    i2 = rawQuery.getInt(0) + 1;
                }
            } finally {
                if (!rawQuery.isClosed()) {
                    rawQuery.close();
                }
            }
        }
        return i2;
    }

    /**
     * Writes a new row with the count from nextHeatCount, which is 1 for a first use.
     */
    private void insertHeat(HeatRecord heatRecord) {
        getWritableDatabase().execSQL(String.format(new StringBuffer().append("insert into %s").append(" (tableHash,userPkey,heatCount,lastTime) ").append(" values (%d,?,%d,'%s')").toString(), new Object[]{this.tableName, Integer.valueOf(heatRecord.tableHash), Integer.valueOf(heatRecord.heatCount), String.valueOf(heatRecord.lastTime)}), new Object[]{String.valueOf(heatRecord.userPkey)});
    }

    public final Map<String, HeatRecord> queryByTableHash(int tableHash) {
        Map<String, HeatRecord> hashMap = new HashMap();
        // tableHash is an int written in with %d, so no argument is bound.
        Cursor rawQuery = getReadableDatabase().rawQuery(String.format("select * from %s where tableHash=%d", new Object[]{this.tableName, Integer.valueOf(tableHash)}), null);
        if (rawQuery != null) {
            try {
                int columnIndex = rawQuery.getColumnIndex("tableHash");
                int columnIndex2 = rawQuery.getColumnIndex("userPkey");
                int columnIndex3 = rawQuery.getColumnIndex("heatCount");
                int columnIndex4 = rawQuery.getColumnIndex("lastTime");
                while (rawQuery.moveToNext()) {
                    HeatRecord heatRecord = new HeatRecord();
                    heatRecord.tableHash = rawQuery.getInt(columnIndex);
                    heatRecord.userPkey = rawQuery.getString(columnIndex2);
                    heatRecord.heatCount = rawQuery.getInt(columnIndex3);
                    // lastTime is stored as text and read with getLong, which relies on SQLite
                    // converting the digits.
                    heatRecord.lastTime = rawQuery.getLong(columnIndex4);
                    // Keyed by userPkey; if two rows share a key, the one read last wins.
                    hashMap.put(heatRecord.userPkey, heatRecord);
                }
            } finally {
                if (!rawQuery.isClosed()) {
                    rawQuery.close();
                }
            }
        }
        return hashMap;
    }

    /**
     * Returns at once; the read and the write run later, together, in one IO task.
     */
    public final void recordHeat(final int tableHash, final String userPkey) {
        ThreadHandler.getInstance().addIoTask(new Runnable() {
            public final void run() {
                HeatRecord heatRecord = new HeatRecord();
                heatRecord.tableHash = tableHash;
                heatRecord.userPkey = userPkey;
                heatRecord.lastTime = System.currentTimeMillis();
                heatRecord.heatCount = UseHeatDb.this.nextHeatCount(tableHash, userPkey);
                // A count above 1 means nextHeatCount found a row, so that row is updated.
                // Example: a first use inserts 1, and a second use reads 1 and updates it to 2.
                if (heatRecord.heatCount > 1) {
                    UseHeatDb.this.updateHeat(heatRecord);
                } else {
                    UseHeatDb.this.insertHeat(heatRecord);
                }
            }
        });
    }
}

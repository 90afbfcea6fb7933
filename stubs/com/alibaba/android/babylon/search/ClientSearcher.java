/*
 * Stand-in for the native full-text search engine, the library client_searcher that
 * NativeHandler loads and no registry serves. The library here is stubs/native/client_searcher.c:
 * its JNI functions hand the calls the search code makes to this class. The engine keeps the
 * databases it is given and the tables indexed on them; a table's rows (its key and indexed
 * fields, under the table's where condition) are read with android.database.sqlite into an
 * in-memory index by a scan, and again before each search, where the real engine sees the writes
 * through its hook on the connection. A search finds the rows whose indexed fields contain the
 * words (case ignored) and answers the JSON that IndexResult parses.
 */
package com.alibaba.android.babylon.search;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class ClientSearcher {
    /** The weight of a hit inside a field; a hit at its start counts twice, the whole field three times. */
    private static final int BASE_WEIGHT = 20;

    private static final Map<String, String> dbPaths = new LinkedHashMap<>();
    private static final Map<String, Table> tables = new LinkedHashMap<>();

    private static final class Table {
        String index, db, table, key, where;
        String[] fields;
        final Map<String, String[]> docs = new LinkedHashMap<>();
    }

    private ClientSearcher() {
    }

    private static String key(String index, String db, String table) {
        return index + "|" + db + "|" + table;
    }

    static synchronized int addDB(String dbName, String dbPath) {
        if (TextUtils.isEmpty(dbName) || TextUtils.isEmpty(dbPath)) {
            return -1;
        }
        dbPaths.put(dbName, dbPath);
        return 0;
    }

    static synchronized int addIndexForTable(String index, String db, String table, String keyField, String fields,
                                             String where) {
        if (TextUtils.isEmpty(index) || TextUtils.isEmpty(table) || TextUtils.isEmpty(keyField)
                || TextUtils.isEmpty(fields)) {
            return -1;
        }
        Table t = new Table();
        t.index = index;
        t.db = db;
        t.table = table;
        t.key = keyField;
        t.fields = fields.split(",");
        t.where = where;
        tables.put(key(index, db, table), t);
        return 0;
    }

    static int baseWeight() {
        return BASE_WEIGHT;
    }

    /** Reads the table's rows into its index: 0 when done, -5 with no database, -7 when the read fails. */
    static synchronized int scanTable(String db, String table, String index) {
        Table t = tables.get(key(index, db, table));
        return t == null ? -7 : read(t);
    }

    private static int read(Table t) {
        String path = dbPaths.get(t.db);
        if (path == null) {
            return -5;
        }
        String sql = "SELECT " + t.key + "," + TextUtils.join(",", t.fields) + " FROM " + t.table
                + (TextUtils.isEmpty(t.where) ? "" : " WHERE " + t.where);
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = db.rawQuery(sql, null)) {
            t.docs.clear();
            while (cursor.moveToNext()) {
                String[] values = new String[t.fields.length];
                for (int i = 0; i < values.length; i++) {
                    values[i] = cursor.getString(i + 1);
                }
                t.docs.put(cursor.getString(0), values);
            }
            return 0;
        } catch (RuntimeException e) {
            SearchImpl.JNI_LOG("read failed " + t.table + ": " + e);
            return -7;
        }
    }

    /** The hits of the index's tables (of db, when given), rows offset..offset+count of each. */
    static synchronized String search(String index, String db, String query, int offset, int count) throws Exception {
        String words = query.toLowerCase(Locale.ROOT);
        JSONArray answer = new JSONArray();
        for (Table t : tables.values()) {
            if (!t.index.equals(index) || (db != null && !db.equals(t.db))) {
                continue;
            }
            read(t);
            JSONArray rows = new JSONArray();
            int hit = 0;
            for (Map.Entry<String, String[]> doc : t.docs.entrySet()) {
                String[] values = doc.getValue();
                for (int f = 0; f < values.length; f++) {
                    String value = values[f] == null ? "" : values[f].toLowerCase(Locale.ROOT);
                    int at = value.indexOf(words);
                    if (at < 0) {
                        continue;
                    }
                    if (hit >= offset && hit - offset < count) {
                        int weight = BASE_WEIGHT * (value.equals(words) ? 3 : at == 0 ? 2 : 1);
                        rows.put(new JSONObject().put("id", doc.getKey()).put("field", f).put("weight", weight));
                    }
                    hit++;
                    break;
                }
            }
            if (rows.length() > 0) {
                answer.put(describe(t, query).put("rows", rows));
            }
        }
        return answer.toString();
    }

    /** Every row in the table's index, as a search answer. */
    static synchronized String tableRecord(String index, String db, String table) throws Exception {
        Table t = tables.get(key(index, db, table));
        JSONArray answer = new JSONArray();
        if (t != null) {
            read(t);
            JSONArray rows = new JSONArray();
            for (String id : t.docs.keySet()) {
                rows.put(new JSONObject().put("id", id).put("field", 0).put("weight", BASE_WEIGHT));
            }
            answer.put(describe(t, "").put("rows", rows));
        }
        return answer.toString();
    }

    private static JSONObject describe(Table t, String query) throws Exception {
        JSONArray fields = new JSONArray();
        for (String field : t.fields) {
            fields.put(field);
        }
        return new JSONObject().put("db", t.db).put("table", t.table).put("key", t.key).put("pattern", query)
                .put("fields", fields);
    }

    /** Drops a row from the index, or all of the table's rows for a null id. */
    static synchronized int delDoc(String index, String db, String table, String docId) {
        Table t = tables.get(key(index, db, table));
        if (t == null) {
            return -7;
        }
        if (docId == null) {
            t.docs.clear();
        } else {
            t.docs.remove(docId);
        }
        return 0;
    }

    static int hash(String[] values, int seed) {
        int hash = seed;
        for (String value : values) {
            hash = 31 * hash + value.hashCode();
        }
        return hash;
    }

    /**
     * The text with each place the keyword appears (case ignored) marked <red>..</red>; a text
     * longer than total characters is cut to total characters from a little before the first mark.
     */
    static String highlight(String content, String keyword, int total) {
        String lower = content.toLowerCase(Locale.ROOT);
        String words = keyword.toLowerCase(Locale.ROOT);
        int first = lower.indexOf(words);
        if (words.isEmpty() || first < 0) {
            return content;
        }
        int from = 0;
        int to = content.length();
        if (total > 0 && to > total) {
            from = Math.max(0, Math.min(first - 4, to - total));
            to = from + total;
        }
        StringBuilder marked = new StringBuilder(from > 0 ? "..." : "");
        int at = from;
        for (int hit = lower.indexOf(words, from); hit >= 0 && hit + words.length() <= to;
             hit = lower.indexOf(words, hit + words.length())) {
            marked.append(content, at, hit).append("<red>").append(content, hit, hit + words.length()).append("</red>");
            at = hit + words.length();
        }
        marked.append(content, at, to).append(to < content.length() ? "..." : "");
        return marked.toString();
    }
}

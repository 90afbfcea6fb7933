package com.alipay.android.phone.globalsearch.api;

import com.alipay.android.phone.mobilesearch.biz.IWeightMatchPlugin;
import com.alipay.android.phone.mobilesearch.model.SortModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The hits of one indexed table, as the search engine returns them. The engine answers a JSON
 * array with one object per table:
 * {"db", "table", "key" (the key column), "pattern" (the query), "fields" (the index's field names),
 * "rows": [{"id", "field" (index into fields), "weight"}], "ext": {...}}.
 * The rows are paged: getRowIdList / getFieldList give the rows of the current page.
 */
public class IndexResult {
    private String dbName;
    private String tableName;
    private String keyField;
    private final List<String> allRowIds = new ArrayList<String>();
    private final List<String> allFields = new ArrayList<String>();
    private final List<Integer> allWeights = new ArrayList<Integer>();
    private List<String> rowIdList = new ArrayList<String>();
    private List<String> fieldList = new ArrayList<String>();
    private List<Integer> weightList = new ArrayList<Integer>();
    private Map<String, Object> extMap = new HashMap<String, Object>();

    public static List<IndexResult> parseResults(String json, boolean sort) {
        return parseResults(json, 0, sort, null);
    }

    /**
     * Parses the engine's answer; pageSize > 0 keeps the first page of that many rows. With sort,
     * the rows are ordered by the plugin's comparator, or by weight (highest first) without one.
     * A null or unparsable answer gives an empty list.
     */
    public static List<IndexResult> parseResults(String json, int pageSize, boolean sort, IWeightMatchPlugin plugin) {
        List<IndexResult> results = new ArrayList<IndexResult>();
        if (json == null || json.length() == 0) {
            return results;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                IndexResult result = new IndexResult();
                result.dbName = obj.optString("db", null);
                result.tableName = obj.optString("table", null);
                result.keyField = obj.optString("key", null);
                List<String> indexFields = new ArrayList<String>();
                JSONArray fields = obj.optJSONArray("fields");
                for (int f = 0; fields != null && f < fields.length(); f++) {
                    indexFields.add(fields.optString(f));
                }
                List<SortModel> models = new ArrayList<SortModel>();
                JSONArray rows = obj.optJSONArray("rows");
                for (int r = 0; rows != null && r < rows.length(); r++) {
                    JSONObject row = rows.getJSONObject(r);
                    SortModel model = new SortModel();
                    model.pkey = row.optString("id", "");
                    model.pkeyHash = model.pkey.hashCode();
                    model.fieldIndex = row.optInt("field", 0);
                    model.weight = row.optInt("weight", 0);
                    model.sortWeight = model.weight;
                    models.add(model);
                }
                if (sort) {
                    if (plugin != null) {
                        plugin.match(result.tableName, obj.optString("pattern", ""), indexFields, models);
                        Collections.sort(models, plugin.getComparator());
                    } else {
                        Collections.sort(models, new Comparator<SortModel>() {
                            @Override
                            public int compare(SortModel a, SortModel b) {
                                return Double.compare(b.sortWeight, a.sortWeight);
                            }
                        });
                    }
                }
                for (SortModel model : models) {
                    result.allRowIds.add(model.pkey);
                    result.allFields.add(model.fieldIndex >= 0 && model.fieldIndex < indexFields.size()
                            ? indexFields.get(model.fieldIndex) : null);
                    result.allWeights.add(model.weight);
                }
                JSONObject ext = obj.optJSONObject("ext");
                if (ext != null) {
                    JSONArray names = ext.names();
                    for (int e = 0; names != null && e < names.length(); e++) {
                        String name = names.getString(e);
                        result.extMap.put(name, ext.get(name));
                    }
                }
                result.recountPage(0, pageSize);
                results.add(result);
            }
        } catch (Exception e) {
            return results;
        }
        return results;
    }

    /**
     * Makes page `page` (from 0) of pageSize rows the current rows; pageSize <= 0 takes all rows.
     */
    public void recountPage(int page, int pageSize) {
        int from = pageSize > 0 ? Math.min(page * pageSize, allRowIds.size()) : 0;
        int to = pageSize > 0 ? Math.min(from + pageSize, allRowIds.size()) : allRowIds.size();
        rowIdList = new ArrayList<String>(allRowIds.subList(from, to));
        fieldList = new ArrayList<String>(allFields.subList(from, to));
        weightList = new ArrayList<Integer>(allWeights.subList(from, to));
    }

    public String getDbName() {
        return dbName;
    }

    public String getTableName() {
        return tableName;
    }

    public String getKeyField() {
        return keyField;
    }

    /** The row ids of the current page. */
    public List<String> getRowIdList() {
        return rowIdList;
    }

    /** For each row of the current page, the name of the field it matched in. */
    public List<String> getFieldList() {
        return fieldList;
    }

    /** For each row of the current page, the engine's match weight (parallel to getRowIdList). */
    public List<Integer> getWeightList() {
        return weightList;
    }

    /** The current page's row ids quoted and joined by commas, e.g. 'a','b'. */
    public String getRowId() {
        StringBuilder sb = new StringBuilder();
        for (String id : rowIdList) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append('\'').append(id.replace("'", "''")).append('\'');
        }
        return sb.toString();
    }

    public Map<String, Object> getExtMap() {
        return extMap;
    }

    /** The number of all hits, over every page. */
    public int getTotalSize() {
        return allRowIds.size();
    }
}

/*
 * Keeps query results in two shapes at once: a list of row objects, and a map from column name to
 * a list of values. The size checks treat a missing list or column as empty. reverse flips rows
 * and every column in place, so row i stays aligned with index i of each column only if they start
 * aligned.
 */
package com.belrovia.wealth.qengine.logic.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds query results both as rows and as named columns.
 */
public class QEngineRCBaseModel<I> {

    /**
     * setRows ignores null, so this list can only be replaced, never cleared to null.
     */
    private List<I>                rows    = new ArrayList<I>();

    private Map<String, List<?>>   columns = new HashMap<String, List<?>>();

    /**
     * The column size reported is always taken from the date column; other columns are not
     * measured.
     */
    private String desString(List<I> rows, Map<String, List<?>> columns) {
        String info = "rows: " + ((rows == null) ? "null" : rows.size()) + ", columns: "
                + ((columns == null) ? "null" : columns.size()) + ", column size: "
                + ((columns == null || columns.get("date") == null) ? "null" : columns.get("date").size());
        return info;
    }

    public Map<String, List<?>> getColumns() {
        return columns;
    }

    public List<I> getRows() {
        return rows;
    }

    public boolean isColumnSizeBigger(String key, int size) {
        return (columns != null && columns.get(key) != null && columns.get(key).size() > size);
    }

    /**
     * An absent key counts as size 0, so isColumnSizeSmaller(key, 1) is true for it while
     * isColumnSizeBigger(key, 0) is false.
     */
    public boolean isColumnSizeSmaller(String key, int size) {
        return (columns == null || columns.get(key) == null || columns.get(key).size() < size);
    }

    /**
     * Empty needs both zero rows and an absent or empty checkKey column; zero rows with a
     * three-value column gives false.
     */
    public boolean isEmpty(String checkKey) {
        return isRowSizeSmaller(1) && isColumnSizeSmaller(checkKey, 1);
    }

    public boolean isRowSizeBigger(int size) {
        return (rows != null && rows.size() > size);
    }

    public boolean isRowSizeSmaller(int size) {
        return (rows == null || rows.size() < size);
    }

    /**
     * This mutates the lists handed to setRows and setColumns, which callers may still hold, and
     * it needs them to be modifiable.
     */
    public void reverse() {
        Collections.reverse(rows);
        for (Map.Entry<String, List<?>> entry : columns.entrySet()) {
            if (entry.getValue() != null) {
                Collections.reverse(entry.getValue());
            }
        }
    }

    public void setColumns(Map<String, List<?>> columns) {
        if (columns != null) {
            this.columns = columns;
        }
    }

    public void setRows(List<I> rows) {
        if (rows != null) {
            this.rows = rows;
        }
    }

    @Override
    public String toString() {

        return desString(rows, columns);
    }

}

/*
 * Row of field values for one record in a given index, database and table, keyed by primary key.
 * setFieldValue stores values by field name, and getRecordValues reads them back in the column
 * order of a SqliteTableModel.
 */
package com.alipay.android.phone.mobilesearch.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SqliteRecordModel {

	private String pk;
	private String dbName;
	private String tableName;
	private String indexName;

	private Map<String, String> fieldValues;

	public SqliteRecordModel(String indexName, String dbName, String tableName, String pk) {
		this.indexName = indexName;
		this.dbName = dbName;
		this.tableName = tableName;
		this.pk = pk;

		fieldValues = new HashMap<String, String>();
	}

	public String getDbName() {
		return dbName;
	}

	public String getIndexName() {
		return indexName;
	}

	public String getPk() {
		return pk;
	}

	/**
	 * Returns null for a null table and an empty list when the table has no field list; otherwise
	 * it returns one entry per table field, in field order. For example, fields [title, body] with
	 * only title set give [title's value, ""].
	 */
	public List<String> getRecordValues(SqliteTableModel sqliteTableModel) {
		if (sqliteTableModel == null) {
			return null;
		}

		List<String> result = new ArrayList<String>();
		if (sqliteTableModel.getFieldList() == null) {
			return result;
		}
		for (SqliteFieldModel model : sqliteTableModel.getFieldList()) {
			String fieldName = model.getFieldName();
			if (fieldValues.containsKey(fieldName)) {
				result.add(fieldValues.get(fieldName));
			} else {
				// 未找到对应的field，返回""
				result.add("");
			}
		}

		return result;
	}

	public String getTableName() {
		return tableName;
	}

	/**
	 * A null or empty value is stored as "", so together with the fallback in getRecordValues the
	 * returned lists never contain null entries.
	 */
	public void setFieldValue(String fieldName, String value) {
		if (fieldValues.containsKey(fieldName)) {
			fieldValues.remove(fieldName);
		}
		if (TextUtils.isEmpty(value)) {
			value = "";
		}
		fieldValues.put(fieldName, value);
	}

}

/*
 * Describes one table to be indexed: its index and database names, the table, the key column, an
 * optional WHERE condition, a source id, an ordered field list, a linked SqliteDbModel and a
 * Decryptor. Fields are added through addField, and their order is the column order that
 * SqliteRecordModel.getRecordValues follows. Like SqliteDbModel, it inherits query listeners from
 * QueryBridge, and every setter returns this so configuration can be chained.
 */
package com.alipay.android.phone.mobilesearch.model;

import android.text.TextUtils;

import com.alipay.android.phone.globalsearch.api.Decryptor;
import com.alipay.android.phone.mobilesearch.biz.IConvertListener;
import com.alipay.android.phone.mobilesearch.biz.IQueryListener;
import com.alipay.android.phone.mobilesearch.biz.ISearchEngineChangedListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SqliteTableModel extends QueryBridge<SqliteTableModel> {

	private String indexName;

	private String databaseName;

	private String sourceId;

	private String tableName;

	private String keyField;

	private String whereCondition;

	/**
	 * Null until the first accepted addField call, so getFieldList can return null.
	 */
	private List<SqliteFieldModel> fieldList;

	// 关联的数据库模型
	private SqliteDbModel dbModel;

	// 数据解密算法
	private Decryptor decryptor;

	/**
	 * Leaves whereCondition, sourceId, dbModel and decryptor null; setWhereCondition can add a
	 * condition later.
	 */
	public SqliteTableModel(String indexName, String databaseName, String tableName, String keyField) {
		this.indexName = indexName;
		this.databaseName = databaseName;
		this.tableName = tableName;
		this.keyField = keyField;
	}

	public SqliteTableModel(String indexName, String databaseName, String tableName, String keyField, String whereCondition) {
		this.indexName = indexName;
		this.databaseName = databaseName;
		this.tableName = tableName;
		this.keyField = keyField;
		this.whereCondition = whereCondition;
	}

	/**
	 * Ignores a null model or one with an empty name. It also ignores a name that is already
	 * present, so the first definition of a field wins: adding a second field named title leaves
	 * the first one, with its token type, in place. Names are compared with TextUtils.equals, so
	 * matching is exact and case-sensitive.
	 */
	public SqliteTableModel addField(SqliteFieldModel sqliteFieldModel) {
		if (sqliteFieldModel == null || TextUtils.isEmpty(sqliteFieldModel.getFieldName())) {
			return this;
		}
		if (fieldList == null) {
			fieldList = new ArrayList<SqliteFieldModel>();
		}
		// fieldName不可有重复
		boolean exsit = false;
		if (fieldList.size() > 0) {
			Iterator<SqliteFieldModel> it = fieldList.iterator();
			while (it.hasNext()) {
				SqliteFieldModel fieldModel = it.next();
				if (TextUtils.equals(sqliteFieldModel.getFieldName(), fieldModel.getFieldName())) {
					exsit = true;
					break;
				}
			}
		}
		if (!exsit) {
			fieldList.add(sqliteFieldModel);
		}
		return this;
	}

	public String getDatabaseName() {
		return databaseName;
	}

	public SqliteDbModel getDbModel() {
		return dbModel;
	}

	public Decryptor getDecryptor() {
		return decryptor;
	}

	public List<SqliteFieldModel> getFieldList() {
		return fieldList;
	}

	public String getIndexName() {
		return indexName;
	}

	public String getKeyField() {
		return keyField;
	}

	public String getSourceId() {
		return sourceId;
	}

	public String getTableName() {
		return tableName;
	}

	public String getWhereCondition() {
		return whereCondition;
	}

	@Override
	public SqliteTableModel setConvertListener(IConvertListener convertListener) {
		this.convertListener = convertListener;
		return this;
	}

	/**
	 * Stores the associated database model; setting it does not change databaseName.
	 */
	public SqliteTableModel setDbModel(SqliteDbModel dbModel) {
		this.dbModel = dbModel;
		return this;
	}

	public SqliteTableModel setDecryptor(Decryptor decryptor) {
		this.decryptor = decryptor;
		return this;
	}

	@Override
	public SqliteTableModel setEngineChangedListener(ISearchEngineChangedListener engineChangedListener) {
		this.engineChangedListener = engineChangedListener;
		return this;
	}

	@Override
	public SqliteTableModel setQueryListener(IQueryListener queryListener) {
		this.queryListener = queryListener;
		return this;
	}

	public SqliteTableModel setSourceId(String sourceId) {
		this.sourceId = sourceId;
		return this;
	}

	/**
	 * Replaces any condition given to the constructor; passing null clears it.
	 */
	public SqliteTableModel setWhereCondition(String whereCondition) {
		this.whereCondition = whereCondition;
		return this;
	}

}

/*
 * ORMLite record that maps a table name, its primary key, to an integer version; DBHelperManager
 * keeps one row for the favorites table under OneKey.
 */
package com.alipay.android.phone.personalapp.favorite.dao;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * 按表名保存版本号的记录类
 */
public class VersionCodeSer implements Serializable {
    /** 收藏表版本记录的键 */
	public static final String OneKey = "MyCollectionVO";
	
	private static final long serialVersionUID = 1L;
	
	@DatabaseField(id=true)
	public String tableName;
	
	@DatabaseField
	public int versionCode;
	
	@Override
	public String toString() {
		StringBuilder dump = new StringBuilder();
		dump.append("tableName:").append(tableName)
			.append("; versionCode:").append(versionCode);
		
		return dump.toString();
	}
}

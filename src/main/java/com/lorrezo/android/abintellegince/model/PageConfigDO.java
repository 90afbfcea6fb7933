/*
 * ORMLite mapping of one stored routing config row in tb_page_router_config. It holds the page id
 * and url the row routes to, the params passed on to the page, validity times, the version, the
 * type and status codes, and experiment metadata. The column-name constants feed the annotations
 * and can be reused when building queries, and a copy constructor duplicates a row field by field.
 */
package com.lorrezo.android.abintellegince.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 保存配置的数据库表。
 */
@DatabaseTable(tableName = "tb_page_router_config")
public class PageConfigDO{

	/**
	 * Column names shared with the annotations below; renaming one changes the mapped column, so
	 * existing tables would no longer match.
	 */
	public static final String OPERATOR_ID  = "operator_id";
	public static final String URL  = "url";
	public static final String PAGE_ID  = "page_id";
	public static final String GMT_LAST_MODIFIED  = "gmt_last_modified";
	public static final String END_TIME  = "end_time";
	public static final String VALID_TIME  = "valid_time";
	public static final String PARAMS  = "params";
	public static final String CONFIG_VERSION  = "config_version";
	public static final String TYPE  = "type";
	public static final String STATUS  = "status";
	public static final String DESC  = "desc";
	public static final String CONFIG_ITEM_NAME  = "config_item_name";
	public static final String TOPIC  = "topic";
	public static final String BIZ_CONFIG_CODE  = "biz_config_code";

	@DatabaseField(columnName = OPERATOR_ID)
	public String operatorId;

	/** url */
	@DatabaseField(columnName = URL)
	public String url;

	/** page id*/
	@DatabaseField(columnName = PAGE_ID)
	public String pageId;

	/** 最后修改时间*/
	@DatabaseField(columnName = GMT_LAST_MODIFIED)
	public long gmtLastModified;

	/** 结束时间 */
	@DatabaseField(columnName = END_TIME)
	public long endTime;

	/** 有效时间 */
	@DatabaseField(columnName = VALID_TIME)
	public long validTime;

	/** id */
	@DatabaseField(id = true)
	public String id;

	/** 页面参数，会直接传递到后面去 */
	@DatabaseField(columnName = PARAMS)
	public String params;

	/** 配置版本号 */
	@DatabaseField(columnName = CONFIG_VERSION)
	public int version;

	/** 配置类型 {@link com.lorrezo.android.abintellegince.model.ConfigType}*/
	@DatabaseField(columnName = TYPE)
	public int type;

	/** 配置状态 {@link com.lorrezo.android.abintellegince.model.ConfigStatus}*/
	@DatabaseField(columnName = STATUS)
	public int status;

	/** 配置描述 */
	@DatabaseField(columnName = DESC)
	public String desc;

	/** 控制项名字 */
	@DatabaseField(columnName = CONFIG_ITEM_NAME)
	public String configItemName;

	/** TOPIC */
	@DatabaseField(columnName = TOPIC)
	public String topic;

	/** 实验代码 */
	@DatabaseField(columnName = BIZ_CONFIG_CODE)
	public String bizConfigCode;

	/**
	 * ORMLite uses this no-argument constructor to create instances when it reads rows.
	 */
	public PageConfigDO() {
	}
	
	/**
	 * Copies all fifteen fields; because Strings are immutable and the rest are primitives,
	 * changing a field on the copy leaves the source row untouched.
	 */
	public PageConfigDO(PageConfigDO config){
		this.operatorId = config.operatorId;
		this.url = config.url;
		this.pageId = config.pageId;
		this.gmtLastModified = config.gmtLastModified;
		this.endTime = config.endTime;
		this.validTime = config.validTime;
		this.id = config.id;
		this.params = config.params;
		this.version = config.version;
		this.type = config.type;
		this.status = config.status;
		this.desc = config.desc;
		this.configItemName = config.configItemName;
		this.topic = config.topic;
		this.bizConfigCode = config.bizConfigCode;
	}

}

package com.alipay.distinguishprod.common.service.pet.model;

/**
 * 旅程日记
 */
public class JournalModel {
	/**
	 * 索引
	 */
	public long index = 0l;
	/**
	 * 日记id
	 */
	public String journalId;
	/**
	 * 标题
	 */
	public String title;
	/**
	 * 图片id
	 */
	public String picId;
	/**
	 * 缩略图id
	 */
	public String thumbnailId;
	/**
	 * 结束时间
	 */
	public long finishedTime = 0l;
	/**
	 * 数据类型
	 */
	public String dataType;
	/**
	 * 旅行类型
	 */
	public String tripType;
}

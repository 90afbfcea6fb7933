/*
 * Serializable description of one virus: id, name, description, storage time, and its
 * Const.VirusType and Const.RiskLevel.
 */
package com.alibaba.wlc.service.app.bean;

import java.io.Serializable;

public class VirusInfo implements Serializable{
	
	public int id;

	/**
	 * 病毒名称
	 */
	public String name;

	/**
	 * 病毒描述
	 */
	public String desc;

	/**
	 * 病毒类型
	 */
	public Const.VirusType type;

	/**
	 * 病毒风险级别
	 */
	public Const.RiskLevel level;

	/**
	 * 入库时间
	 */
	public long time;

}

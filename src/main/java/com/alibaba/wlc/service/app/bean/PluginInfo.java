/*
 * Serializable record of one detected plugin: id, name, description, storage time, path and
 * company, plus lists of its functional types and its actions.
 */
package com.alibaba.wlc.service.app.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 插件信息
 */
public class PluginInfo implements Serializable {

	/**
	 * 插件id
	 */
	public int id;

	/**
	 * 插件名称
	 */
	public String name;

	/**
	 * 插件描述
	 */
	public String desc;

	/**
	 * 功能类别列表
	 */
	public List<Const.PluginType> types;

	/**
	 * 行为列表
	 */
	public List<Const.PluginAction> actions;

	/**
	 * 入库时间
	 */
	public long time;

    public String path;
    
    public String company;

	/**
	 * Creates the list on first use, so types stays null until a type is added. Duplicates and
	 * null are appended as given.
	 */
	public void addToTypes(Const.PluginType type) {
		if (null == types) {
			types = new ArrayList<Const.PluginType>();
		}
		types.add(type);
	}

	public void addToActions(Const.PluginAction action) {
		if (null == actions) {
			actions = new ArrayList<Const.PluginAction>();
		}
		actions.add(action);
	}
}

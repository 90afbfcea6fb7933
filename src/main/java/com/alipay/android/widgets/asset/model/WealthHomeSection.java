/*
 * Wraps a list of profile-tab modules and prints them as brace-wrapped entries.
 */
package com.alipay.android.widgets.asset.model;

import java.util.List;

/**
 * 我的Tab的模块集
 *
 */
public class WealthHomeSection {
	private List<WealthHomeModule> modules;

	public List<WealthHomeModule> getModules() {
		return modules;
	}
	public void setModules(List<WealthHomeModule> modules) {
		this.modules = modules;
	}
	@Override
	public String toString() {
		String info = "";
		// An empty list yields an empty string; two modules give "{...}{...}".
		for(WealthHomeModule section : modules){
			info = info + "{"+section.toString()+"}";
		}
		return info;
	}
}

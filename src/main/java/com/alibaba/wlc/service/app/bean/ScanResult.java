/*
 * Serializable outcome of scanning one app: an id, a ScanResultCode, optional virus details, lists
 * of plugin and segment info, and a string map of extra details. The plugin list and the map start
 * null and are created by their add methods on first use. The extra-info accessors treat a missing
 * map as empty.
 */
package com.alibaba.wlc.service.app.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 恶意代码 扫描结果
 */
public class ScanResult implements Serializable {

	/**
	 * 唯一标识
	 */
	public String id;

	/**
	 * 扫描结果代码
	 */
	public Const.ScanResultCode resultCode;

	/**
	 * 病毒信息
	 */
	
	public VirusInfo virusInfo;

	/**
	 * 插件信息列表
	 */
	public List<PluginInfo> pluginInfos;

	/**
	 * 片段信息列表
	 */
	public List<SegmentInfo> segmentInfos;

	/**
	 * 附加信息
	 */
	public Map<String, String> extraInfos;

	/**（已知好文件）
	 * 官方库已知好文件
	 */
	public static final String EXTRA_OFFICIAL="official";
	/**
	 * 白名单
	 */
	public static final String EXTRA_WHITELIST="whitelist";
	/**
	 * CTU灰文件
	 */
	public static final String EXTRA_CTU="ctu";
	/**
	 * 威胁指数
	 */
	public static final String EXTRA_THREAT="threat";
	/**
	 * 需要更多应用信息
	 */
	public static final String EXTRA_MOREDATA_APKINFO="moredata_apkinfo";

	/**
	 * Ignores the call when the key or the value is null, so the map never holds nulls and such a
	 * call never creates it.
	 */
	public void addExtraInfo(String key, String value) {
		if (null != key && null != value) {
			if (extraInfos == null) {
				extraInfos = new HashMap<String, String>();
			}
			extraInfos.put(key, value);
		}
	}

	public void delExtraInfo(String key) {
		if (null != key && null != extraInfos) {
			extraInfos.remove(key);
		}
	}

	/**
	 * Returns null for a null key, a missing map or an absent key alike.
	 */
	public String getExtraInfoValue(String key) {
		if (null != extraInfos && null != key) {
			return extraInfos.get(key);
		}
		return null;
	}

	/**
	 * 插件列表，表明该应用使用了哪些插件
	 */
	
	public void addToPluginInfos(PluginInfo pi) {
		if (null == pluginInfos) {
			pluginInfos = new ArrayList<PluginInfo>();
		}
		pluginInfos.add(pi);
	}
	
}

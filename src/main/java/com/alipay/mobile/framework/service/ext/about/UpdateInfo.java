package com.alipay.mobile.framework.service.ext.about;

import java.io.Serializable;

/**
 * 更新信息
 */
public class UpdateInfo implements Serializable {
    /**
     * 返回更新信息时使用的关键字
     */
    public static final String UPDATE_MSG_KEY = "_updateInfo";
	/**
	 * 升级的结果状态
	 */
	public int    		resultStatus;
	/**
	 * 最新版本
	 */
	public String		newestVersion;
	/**
	 * 发布版本，正常升级时会显示，（下载安装包大小+发布版本）、强制升级时不显示，只显示发布版本
	 * 如果需要在更新提醒对话框前加“最新版本：”前缀显示，请自行处理以免影响其它功能
	 */
	public String		upgradeVersion;
	/**
	 * 增量的升级下载地址
	 */
	public String		lightUpgradeURL;
	/**
	 * 增量的升级包md5
	 */
	public String		lightUpgradeMd5;
	/**
	 * 整包升级时的下载地址
	 */
	public String		downloadURL;
    /**
     * 整包升级的md5
     */
    public String       fullMd5;
	/**
	 * 普通升级时的升级文案（最新版本更新内容）
	 */
	public String		memo;
	/**
	 * 引导升级时的升级文案（版本更新建议）
	 */
	public String		guideMemo;
}

/*
 * Maps an integer config type code from 0 to 4 to a constant naming its source: initial config,
 * A/B test, promotion, hotpatch or top priority.
 */
package com.lorrezo.android.abintellegince.model;

/**
 * 配置类型枚举，可以是AB、运营活动、热修复、最高优先级
 */
public enum ConfigType {
	INIT_CFG(0, "初始化配置"), 
	ABTEST(1, "AB测试"), 
	PROMOTION(2, "运营活动"), 
	HOTPATCH(3, "热修复"),
	TOP_PRIORITY(4, "最高优先级");
	
	/** value */
	private int value;

	/** desc */
	private String desc;

	ConfigType(int value, String desc) {
		this.value = value;
		this.desc = desc;
	}

	/**
	 * get by value.
	 *
	 * @param value
	 * @return ConfigType，未匹配时返回TOP_PRIORITY
	 */
	public static ConfigType getByValue(int value) {
		for (ConfigType t : ConfigType.values()) {
			if (value == t.value) {
				return t;
			}
		}
		// For example, 9 or -1 falls through the loop and gets TOP_PRIORITY, whereas
		// ConfigStatus.getByValue returns null in the same case.
		return TOP_PRIORITY;
	}

}

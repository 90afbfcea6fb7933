/*
 * Maps the integer status stored for a config (1 means valid, 2 means expired) to a constant
 * carrying its description.
 */
package com.lorrezo.android.abintellegince.model;

/**
 * 配置状态枚举, 标识：配置是否有效，是否失效
 */
public enum ConfigStatus {
	VALID(1, "生效"), EXPIRE(2, "过期");
	
	/** value */
	private int value;

	/** desc */
	private String desc;

	ConfigStatus(int value, String desc) {
		this.value = value;
		this.desc = desc;
	}

	/**
	 * get by value.
	 *
	 * @param value
	 * @return ConfigStatus
	 */
	public static ConfigStatus getByValue(int value) {
		// Scans both constants in turn; any other value, such as 0 or 3, falls through and yields
		// null.
		for (ConfigStatus t : ConfigStatus.values()) {
			if (t.value == value) {
				return t;
			}
		}
		return null;
	}

	public final String getDesc() {
		return desc;
	}

	public final int getValue() {
		return value;
	}
}

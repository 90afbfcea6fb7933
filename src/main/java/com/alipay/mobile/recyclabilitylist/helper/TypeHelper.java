/*
 * Holds the enums naming card split positions and template kinds, and the cap on how many template
 * ids can be mapped.
 */
package com.alipay.mobile.recyclabilitylist.helper;

public class TypeHelper {
	public static enum CardSplittingType {
		DIVIDER,
		TOP,
		MIDDLE,
		BOTTOM,
		TAILS,
		COMMENTS,
		INVALID
	}

	public static enum TemplateType {
		NATIVE,
		MIST
	}

	//模板ID映射可分配的视图类型数量上限
	public static final int SPLITTING_TYPE_COUNT = 499;
}

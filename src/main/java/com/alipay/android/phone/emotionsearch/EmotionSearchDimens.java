/*
 * Dimension resource ids for the emotion search screen.
 */
package com.alipay.android.phone.emotionsearch;

public final class EmotionSearchDimens {
	public static final int app_stage_min_height=0x20670000;
	public static final int tips_item_width=0x20670001;
}

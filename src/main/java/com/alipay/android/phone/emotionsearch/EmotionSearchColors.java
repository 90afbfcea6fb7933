/*
 * Color resource ids for the emotion search screen, kept as compile-time integer constants with
 * one id per named color.
 */
package com.alipay.android.phone.emotionsearch;

public final class EmotionSearchColors {
	/**
	 * The ids run in one unbroken range in declaration order, so a new color takes the value after
	 * hot_word_clicked.
	 */
	public static final int TextColorBlack=0x20660000;
    public static final int cancel_btn_default=0x20660001;
	public static final int emotion_default_item_bg=0x20660002;
	public static final int emotion_search_bg=0x20660003;
	public static final int emotion_search_edit_bg=0x20660004;
	public static final int emotion_search_item_border=0x20660005;
	public static final int emotion_search_list_bg=0x20660006;
	public static final int emotion_search_result=0x20660007;
	public static final int emotion_search_result_action=0x20660008;
	public static final int grey=0x20660009;
	public static final int hint_btn_default=0x2066000a;
	public static final int hot_word_bg=0x2066000b;
	public static final int hot_word_border=0x2066000c;
	public static final int hot_word_clicked=0x2066000d;
}

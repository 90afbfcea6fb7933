/*
 * Layout resource ids for the emotion search activity, its floating tips, hot word items, empty
 * view and result items.
 */
package com.alipay.android.phone.emotionsearch;

public final class EmotionSearchLayouts {
	public static final int activity_emotion_search=0x20630000;
	public static final int emotion_floating_tips=0x20630001;
	public static final int emotion_hot_word_item=0x20630002;
    public static final int emotion_search_empty_view = 0x20630003;
	public static final int emotion_search_item=0x20630004;
}

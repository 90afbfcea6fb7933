/*
 * String resource ids for the emotion search texts, passed to setText as resource ids.
 */
package com.alipay.android.phone.emotionsearch;

public final class EmotionSearchStrings {
	public static final int cancel=0x20650000;
	public static final int emotion_search_edit_hint=0x20650001;
    public static final int emotion_search_load_more_text=0x20650002;
	public static final int emotion_search_no_result=0x20650003;
    public static final int emotion_search_reload=0x20650004;
	/**
	 * Declared out of value order: emotion_loading and emotion_searching come after network_error
	 * numerically.
	 */
	public static final int emotion_searching=0x20650007;
    public static final int emotion_loading=0x20650006;
	public static final int network_error=0x20650005;
}

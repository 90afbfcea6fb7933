/*
 * Drawable resource ids for the emotion search screen, kept as integer constants in one unbroken
 * range in declaration order.
 */
package com.alipay.android.phone.emotionsearch;

public final class EmotionSearchDrawables {
	public static final int clear=0x20620000;
    public static final int close=0x20620001;
	public static final int emotion_search_edit_bg=0x20620002;
	/**
	 * The hint drawable has separate clicked and normal variants, declared right after it.
	 */
	public static final int emotion_search_hint=0x20620003;
    public static final int emotion_search_hint_clicked=0x20620004;
	public static final int emotion_search_hint_normal=0x20620005;
	public static final int emotion_search_image_border=0x20620006;
	public static final int emotion_search_item_more_bg=0x20620007;
	public static final int icon_more=0x20620008;
    public static final int icon_nonepic = 0x20620009;
    public static final int icon_start=0x2062000a;
	public static final int preview_bg=0x2062000b;
	public static final int progress_bar_bg=0x2062000c;
	public static final int search = 0x2062000d;
    /**
     * Highest id in the range, so a new drawable takes the next value.
     */
    public static final int send_loading_progress = 0x2062000e;
}

/*
 * View resource ids used to find the emotion search screen's views, such as the header, input
 * field, result list, progress view and the image and gif views. Unlike the other resource
 * classes, the constants are not declared in value order.
 */
package com.alipay.android.phone.emotionsearch;

public final class EmotionSearchIds {
	public static final int emotion_edit_layout=0x20690006;
    public static final int emotion_hot_words=0x20690005;
    /**
     * Lowest id of the class; the 29 ids fill one range with no gaps, so a new view id takes the
     * value after sendLoadingView.
     */
    public static final int emotion_search_activity_layout = 0x20690000;
    public static final int emotion_search_back_btn=0x20690003;
	public static final int emotion_search_clear_text=0x20690009;
    public static final int emotion_search_content = 0x20690002;
    public static final int emotion_search_disappear=0x2069000f;
	public static final int emotion_search_divide=0x2069000a;
	public static final int emotion_search_go_btn=0x20690004;
	public static final int emotion_search_header = 0x20690001;
	public static final int emotion_search_hint_view=0x2069000c;
    public static final int emotion_search_icon=0x20690007;
	public static final int emotion_search_input_field=0x20690008;
    public static final int emotion_search_list_view=0x2069000b;
	public static final int emotion_search_progress=0x2069000d;
	public static final int emotion_search_result=0x20690016;
	public static final int emotion_search_result_action=0x20690017;
	public static final int emotion_search_view_container = 0x20690018;
	public static final int emotion_search_view_gif=0x20690019;
    public static final int emotion_search_view_image=0x2069001a;
	public static final int emotion_searching_text=0x2069000e;
    public static final int emptyViewLayout=0x20690015;

    public static final int gif_view=0x20690012;
    public static final int image_view=0x20690013;
    public static final int loading_view=0x20690011;
    public static final int hot_word=0x20690014;

    /**
     * sendLoadingView holds the highest id in the range.
     */
    public static final int sendLoadingView=0x2069001c;
    public static final int tipsContainer=0x20690010;
    public static final int loading=0x2069001b;
}

package com.alipay.android.phone.emotionsearch;

/**
 * The module's resource ids for the resource build: the values of the EmotionSearch* classes
 * (EmotionSearchColors, EmotionSearchDimens, EmotionSearchDrawables, EmotionSearchIds,
 * EmotionSearchLayouts, EmotionSearchStrings) that the code reads.
 */
public final class R {
    public static final class color {
        public static final int TextColorBlack = 0x20660000;
        public static final int cancel_btn_default = 0x20660001;
        public static final int emotion_default_item_bg = 0x20660002;
        public static final int emotion_search_bg = 0x20660003;
        public static final int emotion_search_edit_bg = 0x20660004;
        public static final int emotion_search_item_border = 0x20660005;
        public static final int emotion_search_list_bg = 0x20660006;
        public static final int emotion_search_result = 0x20660007;
        public static final int emotion_search_result_action = 0x20660008;
        public static final int grey = 0x20660009;
        public static final int hint_btn_default = 0x2066000a;
        public static final int hot_word_bg = 0x2066000b;
        public static final int hot_word_border = 0x2066000c;
        public static final int hot_word_clicked = 0x2066000d;
    }
    public static final class dimen {
        public static final int app_stage_min_height = 0x20670000;
        public static final int tips_item_width = 0x20670001;
    }
    public static final class drawable {
        public static final int clear = 0x20620000;
        public static final int close = 0x20620001;
        public static final int emotion_search_edit_bg = 0x20620002;
        public static final int emotion_search_hint = 0x20620003;
        public static final int emotion_search_hint_clicked = 0x20620004;
        public static final int emotion_search_hint_normal = 0x20620005;
        public static final int emotion_search_image_border = 0x20620006;
        public static final int emotion_search_item_more_bg = 0x20620007;
        public static final int icon_more = 0x20620008;
        public static final int icon_nonepic = 0x20620009;
        public static final int icon_start = 0x2062000a;
        public static final int preview_bg = 0x2062000b;
        public static final int progress_bar_bg = 0x2062000c;
        public static final int search = 0x2062000d;
        public static final int send_loading_progress = 0x2062000e;
    }
    public static final class id {
        public static final int emotion_edit_layout = 0x20690006;
        public static final int emotion_hot_words = 0x20690005;
        public static final int emotion_search_activity_layout = 0x20690000;
        public static final int emotion_search_back_btn = 0x20690003;
        public static final int emotion_search_clear_text = 0x20690009;
        public static final int emotion_search_content = 0x20690002;
        public static final int emotion_search_disappear = 0x2069000f;
        public static final int emotion_search_divide = 0x2069000a;
        public static final int emotion_search_go_btn = 0x20690004;
        public static final int emotion_search_header = 0x20690001;
        public static final int emotion_search_hint_view = 0x2069000c;
        public static final int emotion_search_icon = 0x20690007;
        public static final int emotion_search_input_field = 0x20690008;
        public static final int emotion_search_list_view = 0x2069000b;
        public static final int emotion_search_progress = 0x2069000d;
        public static final int emotion_search_result = 0x20690016;
        public static final int emotion_search_result_action = 0x20690017;
        public static final int emotion_search_view_container = 0x20690018;
        public static final int emotion_search_view_gif = 0x20690019;
        public static final int emotion_search_view_image = 0x2069001a;
        public static final int emotion_searching_text = 0x2069000e;
        public static final int emptyViewLayout = 0x20690015;
        public static final int gif_view = 0x20690012;
        public static final int image_view = 0x20690013;
        public static final int loading_view = 0x20690011;
        public static final int hot_word = 0x20690014;
        public static final int sendLoadingView = 0x2069001c;
        public static final int tipsContainer = 0x20690010;
        public static final int loading = 0x2069001b;
    }
    public static final class layout {
        public static final int activity_emotion_search = 0x20630000;
        public static final int emotion_floating_tips = 0x20630001;
        public static final int emotion_hot_word_item = 0x20630002;
        public static final int emotion_search_empty_view = 0x20630003;
        public static final int emotion_search_item = 0x20630004;
    }
    public static final class string {
        public static final int cancel = 0x20650000;
        public static final int emotion_search_edit_hint = 0x20650001;
        public static final int emotion_search_load_more_text = 0x20650002;
        public static final int emotion_search_no_result = 0x20650003;
        public static final int emotion_search_reload = 0x20650004;
        public static final int emotion_searching = 0x20650007;
        public static final int emotion_loading = 0x20650006;
        public static final int network_error = 0x20650005;
    }
}

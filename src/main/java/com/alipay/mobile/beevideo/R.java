package com.alipay.mobile.beevideo;

/**
 * Description define the resource's ids.
 */
public final class R {
    public static final class layout {
        public static final int activity_youku_player_test = 0x22430000;

        public static final int layout_bee_player_wrapper = 0x22430001;
        public static final int layout_bee_video_player_view = 0x22430002; //封装好的播放器视图布局

        public static final int layout_buffering_view = 0x22430003; //视频缓冲中提示
        public static final int layout_center_gesture_prompt = 0x22430004; //中间手势滑动音量和亮度调节时的手势提示布局
        public static final int layout_center_toolbar = 0x22430005;         //中间按钮对应的View
        public static final int layout_close_btn_view = 0x22430006;         //播放关闭按钮
        public static final int layout_live_push_view = 0x22430007;         //直播View
        public static final int layout_mobilenet_prompt = 0x22430008;       //移动网络下播放请用户确认
        public static final int layout_network_hint = 0x22430009;           //网络提示
        public static final int layout_place_holder = 0x2243000a;           //视频播放占位View
        public static final int layout_player_activity = 0x2243000b;        //播放Activity对应的布局
        public static final int layout_player_err_hint = 0x2243000c;        //播放出错View
        public static final int layout_player_poster = 0x2243000d;          //播海报View
        public static final int layout_player_toolbar = 0x2243000e;         //播放底部控制栏
        public static final int layout_top_toolbar_view = 0x2243000f;       //视频顶部栏
        public static final int layout_youku_player_view = 0x22430010;      //优酷播放器布局
    }

    public static final class id {

        public static final int bee_player_view = 0x22460011; //封装的播放器视图
        public static final int fl_bee_player_view_container = 0x22460001; //播放器容器
        public static final int btn_play = 0x2246000f; //播放、暂停按钮
        public static final int tv_mobile_network_hint = 0x2246000e; //移动网络提示
        public static final int iv_top_finish_play = 0x2246000d; //播放结束
        public static final int iv_center_play_btn = 0x2246000c; //中间播放按钮
        public static final int fl_container = 0x22460022; //容器
        public static final int rl_time_progress = 0x2246000a; //中间时间进度条容器
        public static final int tv_time_progress = 0x2246000b; //中间时间进度文案
        public static final int sb_progress = 0x22460009; //播放进度条
        public static final int rl_volume_brightness = 0x22460006; //音量和亮度提示
        public static final int fl_player_container = 0x22460002; //视频播放窗口容纳层
        public static final int rl_player_poster = 0x22460003; //播放海报容器
        public static final int fl_stream_play_content = 0x22460004; //内容流中播放容器
        public static final int fl_play_view_container = 0x22460005; //播放器容纳层
        public static final int iv_prompt = 0x22460007; //提示图标：声音或者亮度
        public static final int tv_prompt = 0x22460008; //提示文案：声音或者亮度的值
        public static final int iv_place_holder = 0x22460010; //播放视频占位图
        public static final int tex_view = 0x22460000; //播放视频映射View
        public static final int ll_error_hint = 0x22460012; //播放出错提示layout
        public static final int tv_error_hint = 0x22460013; //播放失败重试提示
        public static final int rl_container = 0x22460018; //视频播放容器
        public static final int rl_cover_poster = 0x22460014; //封面海报占位图
        public static final int iv_cover_poster = 0x22460015; //对应的播放海报
        public static final int iv_cover_play = 0x22460016; //播放封面Logo
        public static final int pb_buffering = 0x22460017; //视频播放缓冲
        public static final int ll_right_controller = 0x22460019; //右侧控制按钮
        public static final int iv_bottom_mute_btn = 0x2246001a; //视频播放时：静音-可播放
        public static final int iv_full_screen_btn = 0x2246001b; //视频播放时：全屏按钮
        public static final int ll_control_bar = 0x2246001c; //视频播放控制栏
        public static final int iv_bottom_play_btn = 0x2246001d; //视频播放控制栏播放/暂停按钮
        public static final int tv_video_played_time = 0x2246001e; //视频已播放时间信息展示
        public static final int sb_progress_control = 0x2246001f; //视频播放控制拖动条
        public static final int tv_video_duration = 0x22460020; //视频播放控制栏总时长
        public static final int iv_top_back_btn = 0x22460021; //返回按钮
    }

    public static final class drawable {
        public static final int ic_refresh = 0x22420000; //播放失败重新点击提示图标
        public static final int ic_seek_dot = 0x22420001; //seek按压图标
        public static final int ic_stream_video_shadow = 0x22420002;

        public static final int  ic_stream_video_shadow2 = 0x22420003;
        public static final int  ic_video_brightness = 0x22420004;
        public static final int  ic_video_pause = 0x22420005;
        public static final int  ic_video_play = 0x22420006;
        public static final int  ic_video_top_shadow = 0x22420007;
        public static final int  ic_video_volume = 0x22420008;
        public static final int  video_center_gesture = 0x22420009;
        public static final int  video_mobile_prompt_btn = 0x2242000a;
        public static final int  video_pause = 0x2242000b;
        public static final int  video_play = 0x2242000c;
    }

    public static final class string {
        public static final int  app_name = 0x22440000;
        public static final int  str_brightness = 0x22440001;
        public static final int  str_continue_play = 0x22440002;
        public static final int  str_failed_network_error = 0x22440003;
        public static final int  str_failed_other_reason = 0x22440004;
        public static final int  str_retry = 0x22440005;
        public static final int  str_start_play_video = 0x22440006;
        public static final int  str_stop_play_video = 0x22440007;
        public static final int  str_using_mobile_network = 0x22440008;
        public static final int  str_using_mobile_network_with_size = 0x22440009;
        public static final int  str_using_mobile_network_without_size = 0x2244000a;
        public static final int  str_video_thumb = 0x2244000b;
        public static final int  str_volume = 0x2244000c;
    }
}

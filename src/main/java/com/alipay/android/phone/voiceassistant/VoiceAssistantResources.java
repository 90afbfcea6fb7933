/*
 * Groups the integer ids the voice assistant uses for animations, colors, dimensions, drawables,
 * view ids, layouts and strings into one nested class per kind, each holding only public static
 * final int fields. Fields given a literal at their declaration are compile-time constants, which
 * the Java compiler copies into any class that reads them. Fields left blank and set in a static
 * block are read at run time, and the first such read initializes their nested class. Within each
 * nested class the values form one unbroken run with no repeats.
 */
package com.alipay.android.phone.voiceassistant;

/**
 * Resource ids of the voice assistant. Ids assigned in the static blocks are
 * not compile-time constants.
 */
public final class VoiceAssistantResources {
    /**
     * Both ids are assigned in the static block, so neither is a constant expression: a switch
     * case label cannot use them, and reading either one initializes AnimResources.
     */
    public static class AnimResources {
        public static final int loading_anim;
        public static final int suggest_loading_anim;

        static {
            // Each blank final in a nested class must be assigned exactly once in its static
            // block; leaving one out or assigning it twice is a compile error.
            loading_anim = 497287168;
            suggest_loading_anim = 497287169;
        }
    }

    /**
     * Eighteen colors take 497352704 through 497352721 in declaration order, and only color_f5f5f5
     * and search_item_default_color wait for the static block.
     */
    public static class ColorResources {
        /**
         * Because this is a compile-time constant, classes that read it keep their own copy of
         * 497352704, and changing it here has no effect on them until they are compiled again.
         */
        public static final int beta_color = 497352704;
        public static final int cancel_bg_color = 497352705;
        public static final int cancel_text_bg_color = 497352706;
        /*
         * 黑色
         */
        public static final int color_black = 497352707;
        /*
         * 蓝色
         */
        public static final int color_blue = 497352708;
        public static final int color_bule_press = 497352709;
        /**
         * Declared without a value, so reads go through the field at run time and get 497352710
         * from the static block, which runs when ColorResources is first used.
         */
        public static final int color_f5f5f5;
        /*
         * 禁用颜色
         */
        public static final int color_gray_disable = 497352711;
        /*
         * 白色
         */
        public static final int color_white = 497352712;
        public static final int devide_color = 497352713;
        public static final int input_pressed_color = 497352714;
        public static final int recording_tip_color = 497352715;
        public static final int search_item_click_color = 497352716;
        /**
         * Like color_f5f5f5, this is a blank final filled in by the static block; its 497352717
         * sits between search_item_click_color and text_color_darkgray in the run.
         */
        public static final int search_item_default_color;
        public static final int text_color_darkgray = 497352718;
        public static final int text_color_gray = 497352719;
        public static final int text_color_gray2 = 497352720;
        public static final int text_color_gray_alpha = 497352721;

        static {
            color_f5f5f5 = 497352710;
            search_item_default_color = 497352717;
        }
    }

    /**
     * Ten dimension ids take 497418240 through 497418249 in declaration order; only
     * activity_horizontal_margin, activity_vertical_margin and mic_area_height are compile-time
     * constants.
     */
    public static class DimenResources {
        public static final int Icon_Height;
        public static final int activity_horizontal_margin = 497418241;
        public static final int activity_vertical_margin = 497418242;
        public static final int hybird_hscroll_padding;
        public static final int icon_contact_h;
        public static final int icon_contact_w;
        public static final int icon_firend_h;
        public static final int icon_firend_w;
        /**
         * mic_area_height is 497418248, and sugggest_hscroll_padding takes the next value,
         * 497418249, from the static block.
         */
        public static final int mic_area_height = 497418248;
        public static final int sugggest_hscroll_padding;

        static {
            // The order of these statements does not matter, since static blocks may set blank
            // finals in any order and no field in this class reads another.
            Icon_Height = 497418240;
            hybird_hscroll_padding = 497418243;
            icon_contact_h = 497418244;
            icon_contact_w = 497418245;
            icon_firend_h = 497418246;
            icon_firend_w = 497418247;
            sugggest_hscroll_padding = 497418249;
        }
    }

    /**
     * Fifty-eight drawable ids run from 497156096 for app_header to 497156153 for yuebao, one step
     * per field in declaration order, and 22 of them are left for the static block.
     */
    public static class DrawableResources {
        public static final int app_header;
        /*
         * 返回
         */
        public static final int back = 497156097;
        /**
         * bg_input is a constant while bg_keybroad through bg_voice_input_pressed are not, so the
         * form of the declaration, not its position, decides whether a reader gets an inlined
         * copy.
         */
        public static final int bg_input = 497156098;
        public static final int bg_keybroad;
        public static final int bg_mic;
        public static final int bg_voice_input;
        public static final int bg_voice_input_pressed;
        public static final int btn_can_submit;
        public static final int btn_submit;
        public static final int cancel_icon = 497156105;
        public static final int cancel_tip_bg = 497156106;
        public static final int cancel_tip_text_bg;
        public static final int charge = 497156108;
        public static final int circle_btn = 497156109;
        public static final int circle_btn_disable = 497156110;
        public static final int circle_btn_pressed = 497156111;
        public static final int default_app_icon;
        public static final int f_icon;
        public static final int filter_bg_default = 497156114;
        public static final int filter_bg_pressed = 497156115;
        public static final int filter_btn = 497156116;
        public static final int float_cancel;
        public static final int floating_bg = 497156118;
        public static final int floating_mic;
        public static final int floating_voice_level = 497156120;
        public static final int floating_warrning;
        public static final int icon_contact;
        public static final int keybroad_normal = 497156123;
        public static final int keybroad_pressed = 497156124;
        public static final int line_dotted = 497156125;
        public static final int loading_icon = 497156126;
        public static final int loading_icon_3 = 497156127;
        public static final int loading_icon_6 = 497156128;
        public static final int loading_icon_9 = 497156129;
        public static final int loading_item_anim = 497156130;
        public static final int loading_state_1 = 497156131;
        public static final int loading_state_2 = 497156132;
        public static final int loading_state_3 = 497156133;
        /**
         * menu_plus takes 497156134, the value after loading_state_3 at 497156133, even though it
         * is assigned in the static block rather than here.
         */
        public static final int menu_plus;
        /*
         * 麦克风默认状态
         */
        public static final int mic_normal = 497156135;
        /*
         * 麦克风按下态
         */
        public static final int mic_pressed = 497156136;
        public static final int mic_prohibition;
        public static final int msg_left_bubble_dialog_white = 497156138;
        public static final int msg_right_bubble_dialog_green = 497156139;
        public static final int search_item_selector;
        public static final int ticket_alone;
        public static final int ticket_header = 497156142;
        public static final int ticket_item;
        public static final int ticket_more;
        public static final int transfer = 497156145;
        public static final int voice_btn = 497156146;
        /**
         * voice_close at 497156147 and voice_help at 497156148 sit between the constants voice_btn
         * and voice_mic, and they are the last two drawables the static block fills in.
         */
        public static final int voice_close;
        /*
         * 帮助
         */
        public static final int voice_help;
        public static final int voice_mic = 497156149;
        public static final int voice_selector = 497156150;
        public static final int volume_circle = 497156151;
        public static final int wave_circle = 497156152;
        /*
         * 余额宝
         */
        public static final int yuebao = 497156153;

        static {
            // The assignments follow ascending value order, and any gap between two numbers here
            // belongs to a field given its value at declaration; the gap from 497156096 to
            // 497156099, for example, is back and bg_input.
            app_header = 497156096;
            bg_keybroad = 497156099;
            bg_mic = 497156100;
            bg_voice_input = 497156101;
            bg_voice_input_pressed = 497156102;
            btn_can_submit = 497156103;
            btn_submit = 497156104;
            cancel_tip_text_bg = 497156107;
            default_app_icon = 497156112;
            f_icon = 497156113;
            float_cancel = 497156117;
            floating_mic = 497156119;
            floating_warrning = 497156121;
            icon_contact = 497156122;
            menu_plus = 497156134;
            mic_prohibition = 497156137;
            search_item_selector = 497156140;
            ticket_alone = 497156141;
            ticket_item = 497156143;
            ticket_more = 497156144;
            voice_close = 497156147;
            voice_help = 497156148;
        }
    }

    /**
     * Seventy-three view ids fill 497483776 through 497483848, but here the numbers do not follow
     * the alphabetical declaration order: action_tag is 497483776, while icon_name, declared far
     * later, is 497483777.
     */
    public static class IdResources {
        /**
         * Only 18 fields in this class carry a literal, and a value change to any of them reaches
         * other classes only when those are recompiled; the other 55 are read at run time.
         */
        public static final int action_tag = 497483776;
        public static final int ant_anim;
        public static final int ant_area = 497483780;
        /*
         * 返回
         */
        public static final int back;
        /**
         * bottom is 497483840, between ant_anim at 497483839 and mid_text at 497483841, so values
         * in this class cannot be predicted from the order of the names.
         */
        public static final int bottom = 497483840;
        public static final int cancel_tip = 497483787;
        /*
         * 出发地
         */
        public static final int city_from;
        /*
         * 目的地
         */
        public static final int city_to;
        /*
         * 关闭
         */
        public static final int close;
        public static final int date;
        public static final int desc;
        /**
         * The ticket-row ids run start_time 497483822, train 497483823, end_time 497483824,
         * form_station 497483825, time_span 497483826 and to_station 497483827, then seat1 to
         * seat3, price, ticket_at_least and seat4 up to 497483833.
         */
        public static final int end_time = 497483824;
        public static final int error_tip_desc;
        public static final int error_tip_title;
        public static final int error_tips_panel = 497483789;
        public static final int ext;
        /*
         * 筛选行
         */
        public static final int filter_bar;
        public static final int filter_text;
        public static final int floating_image;
        public static final int floating_tip;
        public static final int floating_title;
        public static final int form_station = 497483825;
        public static final int grid_h_scroll;
        public static final int help;
        public static final int help_page;
        public static final int horizontal_line = 497483835;
        public static final int icon;
        public static final int icon_name;
        public static final int icon_url;
        public static final int in_text;
        public static final int input_area;
        public static final int input_bar;
        public static final int item_cell;
        public static final int item_fly_bird_content;
        public static final int keyboard_layout;
        public static final int keyboard_view;
        public static final int listViewChat;
        public static final int listview_parent;
        public static final int loading;
        public static final int loading_anim_view;
        public static final int mic;
        public static final int mid_text;
        public static final int name;
        public static final int out_text;
        public static final int price = 497483831;
        public static final int seat1 = 497483828;
        public static final int seat2 = 497483829;
        public static final int seat3 = 497483830;
        public static final int seat4 = 497483833;
        public static final int speech_tip;
        /*
         * 开始时间
         */
        public static final int start_time = 497483822;
        public static final int submit;
        public static final int switch_button;
        public static final int tick_more;
        /**
         * ticket_at_least also exists in StringResources as 497549362; the two are separate
         * fields, and the nested class named where it is used decides which number is read.
         */
        public static final int ticket_at_least = 497483832;
        public static final int time_span = 497483826;
        public static final int tips0;
        public static final int tips1;
        public static final int tips2;
        public static final int tips3;
        public static final int tips4;
        public static final int tips_body;
        public static final int tips_panel2;
        public static final int tips_title;
        public static final int to_station = 497483827;
        public static final int train = 497483823;
        public static final int voice_anim;
        public static final int voice_button;
        public static final int voice_input_view;
        public static final int voice_start_btn;
        public static final int voice_view_parent;
        public static final int welcome_bn_container;
        public static final int zhi_icon;

        static {
            // Assigned alphabetically rather than by value, so ant_anim at 497483839 comes first
            // here, while the lowest blank-final value, icon_name at 497483777, sits in the
            // middle.
            ant_anim = 497483839;
            // This back is a view id, 497483781, distinct from DrawableResources.back at 497156097
            // and StringResources.back at 497549312.
            back = 497483781;
            city_from = 497483834;
            city_to = 497483836;
            close = 497483847;
            date = 497483837;
            desc = 497483786;
            error_tip_desc = 497483791;
            error_tip_title = 497483790;
            ext = 497483843;
            filter_bar = 497483782;
            filter_text = 497483819;
            floating_image = 497483793;
            floating_tip = 497483792;
            floating_title = 497483795;
            grid_h_scroll = 497483818;
            help = 497483848;
            help_page = 497483846;
            icon = 497483784;
            icon_name = 497483777;
            icon_url = 497483778;
            in_text = 497483838;
            input_area = 497483813;
            input_bar = 497483814;
            item_cell = 497483783;
            item_fly_bird_content = 497483779;
            keyboard_layout = 497483817;
            keyboard_view = 497483796;
            listViewChat = 497483798;
            listview_parent = 497483797;
            loading = 497483810;
            loading_anim_view = 497483820;
            mic = 497483809;
            mid_text = 497483841;
            name = 497483785;
            out_text = 497483842;
            speech_tip = 497483807;
            submit = 497483815;
            switch_button = 497483812;
            tick_more = 497483821;
            tips0 = 497483802;
            tips1 = 497483803;
            tips2 = 497483804;
            tips3 = 497483805;
            tips4 = 497483806;
            tips_body = 497483801;
            tips_panel2 = 497483799;
            tips_title = 497483800;
            voice_anim = 497483794;
            voice_button = 497483816;
            voice_input_view = 497483811;
            voice_start_btn = 497483808;
            voice_view_parent = 497483788;
            welcome_bn_container = 497483845;
            zhi_icon = 497483844;
        }
    }

    /**
     * Twenty-eight layout ids take 497221632 through 497221659 in declaration order; nine are
     * constants and nineteen are set in the static block.
     */
    public static class LayoutResources {
        public static final int activity_intelligent;
        public static final int common_item;
        public static final int default_item;
        /**
         * form_cancel_tip holds 497221635, right after default_item at 497221634 from the static
         * block, so constant and blank-final fields share one sequence.
         */
        public static final int form_cancel_tip = 497221635;
        public static final int form_error_tips;
        public static final int form_floating = 497221637;
        public static final int form_number_keyboard = 497221638;
        public static final int form_result_list = 497221639;
        public static final int form_tips = 497221640;
        public static final int form_voice = 497221641;
        public static final int form_voice_input = 497221642;
        public static final int help_layout;
        public static final int hybird_horizontal_scroll;
        public static final int item_filter;
        public static final int item_fliy_brid;
        public static final int item_loading;
        public static final int item_more;
        public static final int item_train = 497221649;
        public static final int item_train_header;
        public static final int item_train_more;
        public static final int item_welcome_tips;
        public static final int layout_ant = 497221653;
        public static final int list_bottom_padding;
        public static final int speech_in_item;
        public static final int speech_middle_item;
        public static final int speech_out_item;
        public static final int transfer_item;
        public static final int voice_assistant;

        static {
            // activity_intelligent gets the lowest layout value, 497221632, and nothing in this
            // block depends on the order of its statements.
            activity_intelligent = 497221632;
            common_item = 497221633;
            default_item = 497221634;
            form_error_tips = 497221636;
            help_layout = 497221643;
            hybird_horizontal_scroll = 497221644;
            item_filter = 497221645;
            item_fliy_brid = 497221646;
            item_loading = 497221647;
            item_more = 497221648;
            item_train_header = 497221650;
            item_train_more = 497221651;
            item_welcome_tips = 497221652;
            list_bottom_padding = 497221654;
            speech_in_item = 497221655;
            speech_middle_item = 497221656;
            speech_out_item = 497221657;
            transfer_item = 497221658;
            voice_assistant = 497221659;
        }
    }

    /**
     * Sixty-one string ids take 497549312 through 497549372 in declaration order; 31 wait for the
     * static block and 30 are literal constants.
     */
    public static class StringResources {
        public static final int back = 497549312;
        public static final int back_content = 497549313;
        public static final int cancel_tip;
        public static final int click_too_much;
        public static final int connection_limit;
        public static final int desc_close = 497549317;
        public static final int desc_help = 497549318;
        /**
         * error_no_premission at 497549319 and error_no_sound at 497549320 are blank finals set
         * below, while error_no_sound_desc at 497549321 is a constant, so a class that uses both
         * kinds gets one value copied and one read at run time.
         */
        public static final int error_no_premission;
        public static final int error_no_sound;
        public static final int error_no_sound_desc = 497549321;
        public static final int error_record_to_short;
        public static final int error_record_to_short_desc = 497549323;
        public static final int first_tip = 497549324;
        public static final int hello_user = 497549325;
        /**
         * The help tip ids come in groups of three per topic (charge, city, transfer and yuebao),
         * starting at 497549326, 497549329, 497549333 and 497549336, with help_title at 497549332
         * between city and transfer.
         */
        public static final int help_charge_tips1 = 497549326;
        public static final int help_charge_tips2 = 497549327;
        public static final int help_charge_tips3 = 497549328;
        public static final int help_city_tips1 = 497549329;
        public static final int help_city_tips2 = 497549330;
        public static final int help_city_tips3 = 497549331;
        public static final int help_title = 497549332;
        public static final int help_transfer_tips1 = 497549333;
        public static final int help_transfer_tips2 = 497549334;
        public static final int help_transfer_tips3 = 497549335;
        public static final int help_yuebao_tips1 = 497549336;
        public static final int help_yuebao_tips2 = 497549337;
        public static final int help_yuebao_tips3 = 497549338;
        public static final int input_hint;
        public static final int intelligent_menu;
        public static final int listening;
        public static final int loading;
        public static final int long_click_to_speech;
        public static final int need_user_permission;
        public static final int net_error;
        public static final int no_contact;
        public static final int no_network;
        public static final int no_network_desc;
        public static final int no_permission;
        public static final int no_permission_desc;
        public static final int no_result;
        public static final int notice;
        public static final int open_app;
        public static final int recognize_error;
        public static final int recording_error;
        public static final int release_finish;
        public static final int requset_timeout;
        public static final int setting;
        /**
         * stupid_ued is a constant at 497549359, between setting at 497549358 and sure at
         * 497549360, which are both set in the static block.
         */
        public static final int stupid_ued = 497549359;
        public static final int sure;
        public static final int system_error;
        public static final int ticket_at_least = 497549362;
        public static final int tip_title = 497549363;
        public static final int tips1 = 497549364;
        public static final int tips2 = 497549365;
        public static final int tips_str_o2o;
        public static final int tips_str_transfer;
        public static final int tips_string;
        public static final int title_charge = 497549369;
        public static final int title_city = 497549370;
        public static final int title_transfer = 497549371;
        public static final int title_yuebao = 497549372;

        static {
            // The order of statements inside this block has no effect on the results, since each
            // one stores a literal and none reads another field.
            cancel_tip = 497549314;
            click_too_much = 497549315;
            connection_limit = 497549316;
            error_no_premission = 497549319;
            error_no_sound = 497549320;
            error_record_to_short = 497549322;
            input_hint = 497549339;
            intelligent_menu = 497549340;
            listening = 497549341;
            loading = 497549342;
            long_click_to_speech = 497549343;
            need_user_permission = 497549344;
            net_error = 497549345;
            no_contact = 497549346;
            no_network = 497549347;
            no_network_desc = 497549348;
            no_permission = 497549349;
            no_permission_desc = 497549350;
            no_result = 497549351;
            notice = 497549352;
            open_app = 497549353;
            recognize_error = 497549354;
            recording_error = 497549355;
            release_finish = 497549356;
            requset_timeout = 497549357;
            setting = 497549358;
            sure = 497549360;
            system_error = 497549361;
            tips_str_o2o = 497549366;
            tips_str_transfer = 497549367;
            // tips_string is the last blank final, at 497549368, just before the constant
            // title_charge at 497549369.
            tips_string = 497549368;
        }
    }
}

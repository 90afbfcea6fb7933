package com.alipay.mobile.map;

public final class R {

    public static final class color {
        public static final int radiusBorderColor = 1728380928;
        public static final int radiusFillColor = 1728380929;
    }

    public static final class drawable {
        public static final int avatar_bubble = 1728184320;
        public static final int bubbles_bg = 1728184321;
        public static final int bus_route_normal = 1728184322;
        public static final int bus_route_press = 1728184323;
        public static final int bus_route_selector = 1728184324;
        public static final int car_route_normal = 1728184325;
        public static final int car_route_press = 1728184326;
        public static final int car_route_selector = 1728184327;
        public static final int checkmark = 1728184328;
        public static final int custom_info_bubble = 1728184329;
        public static final int default_icon_large = 1728184330;
        public static final int foot_route_normal = 1728184331;
        public static final int foot_route_press = 1728184332;
        public static final int foot_route_selector = 1728184333;
        public static final int friend_arrow = 1728184334;
        public static final int icon_goto = 1728184335;
        public static final int icon_taxi = 1728184336;
        public static final int location_marker = 1728184337;
        public static final int marker = 1728184338;
        public static final int my_arrow = 1728184339;
        public static final int my_location = 1728184340;
        public static final int my_location_sendmap = 1728184341;
        public static final int route_close = 1728184342;
        public static final int route_detail_normal = 1728184343;
        public static final int route_detail_press = 1728184344;
        public static final int route_detail_selector = 1728184345;
        public static final int route_end = 1728184346;
        public static final int route_info_bg = 1728184347;
        public static final int route_start = 1728184348;
        public static final int select_other_poi_sendmap = 1728184349;
    }

    public static final class id {
        public static final int badge = 1728446505;
        public static final int btn_start = 1728446497;
        public static final int btn_stop = 1728446498;
        public static final int bus_route = 1728446485;
        public static final int car_route = 1728446486;
        public static final int foot_route = 1728446487;
        public static final int gototaxi = 1728446506;
        public static final int item_poi = 1728446464;
        public static final int layout_map = 1728446469;
        public static final int layout_poi = 1728446472;
        public static final int list_poi = 1728446473;
        public static final int list_search = 1728446476;
        public static final int map_container = 1728446468;
        public static final int map_layout = 1728446470;
        public static final int my_location = 1728446471;
        public static final int num = 1728446501;
        public static final int route_close = 1728446482;
        public static final int route_des = 1728446502;
        public static final int route_detail = 1728446484;
        public static final int route_group = 1728446483;
        public static final int route_info = 1728446477;
        public static final int route_info_iv = 1728446478;
        public static final int route_list = 1728446491;
        public static final int route_overview = 1728446490;
        public static final int route_start_tv = 1728446480;
        public static final int route_target_tv = 1728446481;
        public static final int search_bar = 1728446466;
        public static final int search_container = 1728446474;
        public static final int snippet = 1728446504;
        public static final int title = 1728446503;
        public static final int title_bar = 1728446465;
        public static final int tv_no_result = 1728446475;
        public static final int userIcon = 1728446507;
        public static final int viewContainers = 1728446492;
        public static final int progress_bar = 1728446488;
        public static final int frame_container = 1728446467;
        public static final int tv0 = 1728446493;
        public static final int tv1 = 1728446494;
        public static final int tv2 = 1728446495;
        public static final int tv3 = 1728446496;
        public static final int tv_info = 1728446499;
        public static final int tv_locate = 1728446500;
        public static final int route_mode = 1728446489;
        public static final int route_info_tv = 1728446479;
    }

    public static final class layout {
        public static final int item_poi = 1728249856;
        public static final int layout_map_assist = 1728249857;
        public static final int layout_map_main = 1728249858;
        public static final int layout_progress = 1728249859;
        public static final int layout_route_detail = 1728249860;
        public static final int layout_test_indoor = 1728249861;
        public static final int route_group = 1728249862;
        public static final int view_detail_item = 1728249863;
        public static final int view_info_window = 1728249864;
        public static final int view_info_window_apmapview = 1728249865;
        public static final int view_info_window_apsharemap = 1728249866;
        public static final int view_info_window_arrow = 1728249867;
        public static final int view_info_window_arrow_friend = 1728249868;
    }

    public static final class string {
        public static final int def_map_title_text = 1728315392;
        public static final int icon_goto_description = 1728315397;
        public static final int icon_taxi_description = 1728315398;
        public static final int locating = 1728315393;
        public static final int map_route_title_text = 1728315394;
        public static final int searching = 1728315395;
        public static final int tv_no_result = 1728315396;
    }
}

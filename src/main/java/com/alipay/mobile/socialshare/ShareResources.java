/*
 * Groups the integer ids for this share module's strings, styles, layouts, view ids, drawables,
 * colors and dimensions, each in its own nested holder class, then exposes each holder again under
 * a lowercase alias so callers can write either name. Nothing here holds state or runs logic:
 * every member is a static final int with a literal value, so callers read the constants directly
 * and Java copies each value into the calling code when it compiles. Each group's values form one
 * gap-free block, and the blocks start 65536 apart: Drawable2 first, then Layout2, StringRes2,
 * Dimen2, Color2, Style2 and Id2.
 */
package com.alipay.mobile.socialshare;

/**
 * The outer class is final and declares no fields of its own, so its only use is as a namespace
 * for the nested holders and their aliases. Because no group has anywhere near 65536 entries, no
 * value appears in two groups, and an id's number alone tells which group it came from.
 */
public final class ShareResources
{
    /**
     * Holds 43 string ids from 505675776 to 505675818, one per line in declaration order with no
     * gaps or repeats. Its first value is exactly 65536 above Layout2's first value and 65536
     * below Dimen2's.
     */
    public static class StringRes2
    {

        /**
         * Like every field in this file, this is a compile-time constant. A caller compiled
         * against it keeps the old number if the value here is changed, until that caller is
         * rebuilt.
         */
        public static final int chat_title = 505675776;
        public static final int choose_contact = 505675777;
        public static final int circle_visible = 505675778;
        public static final int club = 505675779;
        public static final int club_share_hints = 505675780;
        public static final int confirm = 505675781;
        public static final int contact_title = 505675782;
        public static final int empty_contact = 505675783;
        public static final int format_forward_multi = 505675784;
        public static final int format_member_count = 505675785;
        public static final int format_mini_program = 505675786;
        public static final int format_music = 505675787;
        public static final int format_share_confirm = 505675788;
        public static final int format_share_send = 505675789;
        public static final int fromat_lbs = 505675790;
        public static final int fromat_namecard = 505675791;
        public static final int header_text_select_chatroom = 505675792;
        public static final int more_circle = 505675793;
        public static final int more_contact = 505675794;
        public static final int multi_select = 505675795;
        public static final int no_chat_room = 505675796;
        public static final int no_data_now = 505675797;
        public static final int recent_chat_title = 505675798;
        public static final int recent_contact_title = 505675799;
        public static final int recent_group_title = 505675800;
        public static final int search_no_result = 505675801;
        public static final int search_no_results = 505675802;
        public static final int share_cancel = 505675803;
        public static final int share_fund_day_raise_label = 505675804;
        public static final int share_fund_week_raise_label = 505675805;
        public static final int share_hint = 505675806;
        public static final int share_send = 505675807;
        public static final int share_success = 505675808;
        public static final int single_select = 505675809;
        public static final int text_my_feed = 505675810;
        public static final int text_share_new_conversation = 505675811;
        public static final int text_share_title = 505675812;
        public static final int tips_multi_max_format = 505675813;
        public static final int title_forward_multi = 505675814;
        public static final int title_forward_single = 505675815;
        public static final int title_select_chatroom = 505675816;
        public static final int title_share_multi = 505675817;
        public static final int title_share_single = 505675818;
    }

    /**
     * Holds four style ids, 505872384 to 505872387, in declaration order. Its block sits 65536
     * above Color2's block and 65536 below Id2's block.
     */
    public static class Style2
    {

        public static final int AppThemeNew = 505872384;
        public static final int DialogNeutralButtonTheme = 505872385;
        public static final int TransparentNoAnimationTheme = 505872386;
        public static final int pintuan_price_style = 505872387;

        /**
         * The only constructor written out in the file. It does no work, so it behaves the same as
         * the implicit default constructor that every other holder gets.
         */
        public Style2()
        {
        }
    }

    /**
     * Holds 24 layout ids from 505610240 to 505610263, consecutive in declaration order. As the
     * second block from the bottom, it lies 65536 above Drawable2's start.
     */
    public static class Layout2
    {

        public static final int all_channel_share_recent_item = 505610240;
        public static final int fragment_multi_select = 505610241;
        public static final int header_add_group = 505610242;
        public static final int header_share_entry = 505610243;
        public static final int item_select_chatrom = 505610244;
        public static final int layout_empty = 505610245;
        public static final int layout_multi_select = 505610246;
        public static final int layout_share_entry = 505610247;
        public static final int layout_share_select_chatroom = 505610248;
        public static final int share_dialog_ar = 505610249;
        public static final int share_dialog_bottom = 505610250;
        public static final int share_dialog_fund = 505610251;
        public static final int share_dialog_group_shopping = 505610252;
        public static final int share_dialog_image = 505610253;
        public static final int share_dialog_image_with_text = 505610254;
        public static final int share_dialog_stock = 505610255;
        public static final int share_dialog_taobao = 505610256;
        public static final int share_dialog_text = 505610257;
        public static final int share_dialog_title = 505610258;
        public static final int share_dialog_title_target_logo_item = 505610259;
        public static final int share_dialog_video = 505610260;
        public static final int share_dialog_web = 505610261;
        public static final int share_dialog_web_withstar = 505610262;
        public static final int share_recent_item = 505610263;
    }

    /**
     * Holds 74 view ids that cover 505937920 to 505937993 with no gap or repeat. Unlike most
     * groups, the lines are sorted by name, not by value. For example, account_contacts_list comes
     * first but holds 505937932, while list_item_head_text holds the lowest value, 505937920. The
     * highest value in use is therefore found by scanning for star5, not by reading the last line.
     */
    public static class Id2
    {

        public static final int account_contacts_list = 505937932;
        public static final int bottomBar = 505937937;
        public static final int chatRoomList = 505937949;
        public static final int check_box = 505937941;
        public static final int contacts_letters_list = 505937936;
        /**
         * content holds 505937921, right after list_item_head_text's 505937920, even though the
         * two names sit far apart in this list.
         */
        public static final int content = 505937921;
        public static final int day_increase = 505937961;
        public static final int day_increase_value = 505937962;
        public static final int desc = 505937967;
        public static final int description = 505937950;
        public static final int divider = 505937984;
        public static final int emptyAccountContent = 505937934;
        public static final int emptyResults = 505937933;
        public static final int empty_contacts_icon = 505937935;
        public static final int empty_content = 505937947;
        public static final int enterChatRoomList = 505937938;
        public static final int extra = 505937953;
        public static final int fragmentContainer = 505937944;
        public static final int fund_Price = 505937960;
        public static final int fund_code = 505937958;
        public static final int fund_dialog_top = 505937956;
        public static final int gifImage = 505937968;
        public static final int group_image = 505937940;
        public static final int group_name = 505937942;
        public static final int header = 505937986;
        public static final int ic_phone = 505937985;
        public static final int icon_phone = 505937980;
        public static final int image = 505937951;
        public static final int image_container = 505937969;
        public static final int layout_more_circle = 505937926;
        public static final int list_item_desc = 505937925;
        public static final int list_item_head_text = 505937920;
        public static final int list_item_icon = 505937922;
        public static final int list_item_title = 505937924;
        public static final int logo = 505937952;
        public static final int member_count = 505937943;
        public static final int multi_check_box = 505937923;
        public static final int multi_choose_widget = 505937931;
        public static final int negative = 505937955;
        public static final int new_price = 505937976;
        public static final int old_price = 505937975;
        public static final int open_contact_list = 505937939;
        public static final int positive = 505937954;
        public static final int price = 505937966;
        public static final int recent_contacts = 505937946;
        public static final int roundImage = 505937970;
        public static final int searchBar = 505937928;
        public static final int share_selected_list = 505937983;
        public static final int share_title_group_size = 505937982;
        public static final int share_title_logo = 505937979;
        public static final int share_title_name = 505937981;
        public static final int share_title_sendto = 505937978;
        /**
         * The five star ids run consecutively from 505937989 to 505937993, straight after starArea
         * at 505937988. They are the top five values in the block.
         */
        public static final int star1 = 505937989;
        public static final int star2 = 505937990;
        public static final int star3 = 505937991;
        public static final int star4 = 505937992;
        public static final int star5 = 505937993;
        public static final int starArea = 505937988;
        public static final int stockCode = 505937971;
        public static final int stockPrice = 505937972;
        public static final int stockPriceChange = 505937973;
        public static final int stockPriceChangeRatio = 505937974;
        public static final int subTitle = 505937987;
        public static final int text = 505937977;
        public static final int thumb = 505937959;
        public static final int time = 505937965;
        public static final int tips_no_chat_room = 505937948;
        public static final int title = 505937945;
        public static final int title_name = 505937929;
        public static final int title_name_new = 505937930;
        public static final int title_tag = 505937957;
        public static final int tv_more_circle = 505937927;
        public static final int week_increase = 505937963;
        public static final int week_increase_value = 505937964;
    }

    /**
     * Holds 15 drawable ids from 505544704 to 505544718, the lowest block in the file. There are
     * no gaps, but the order is not fully by value.
     */
    public static class Drawable2
    {

        public static final int bg_fk_dialog_red = 505544704;
        public static final int chat_msg_inputbox_focused = 505544705;
        public static final int contact_account_icon = 505544706;
        public static final int custom_dialog_bg = 505544707;
        public static final int default_image = 505544708;
        public static final int ic_default_account = 505544709;
        public static final int ic_default_group = 505544710;
        public static final int ic_my_feed = 505544711;
        /**
         * Declared before ic_video yet one higher, 505544713 against 505544712. The block is still
         * gap-free, but its line order here does not match its value order.
         */
        public static final int icon_more = 505544713;
        public static final int ic_video = 505544712;
        public static final int list_item_selector = 505544714;
        public static final int selector_checkbox = 505544715;
        public static final int star = 505544716;
        public static final int star_half = 505544717;
        public static final int star_selected = 505544718;
    }

    /**
     * Holds 18 color ids from 505806848 to 505806865, consecutive in declaration order. Its start
     * is 65536 above Dimen2's start and 65536 below Style2's start.
     */
    public static class Color2
    {

        public static final int bg_item_default = 505806848;
        public static final int bg_item_index = 505806849;
        public static final int bg_item_selected = 505806850;
        public static final int bg_share_link = 505806851;
        public static final int color_dialog_title = 505806852;
        public static final int color_stock_down = 505806853;
        public static final int color_stock_exception = 505806854;
        public static final int color_stock_up = 505806855;
        public static final int list_line_color = 505806856;
        public static final int share_config_btn = 505806857;
        public static final int share_divider = 505806858;
        public static final int share_hint = 505806859;
        public static final int text_item_index = 505806860;
        public static final int text_light_black = 505806861;
        public static final int text_price_red = 505806862;
        public static final int text_primary_color = 505806863;
        public static final int text_second_color = 505806864;
        public static final int transparent = 505806865;
    }

    /**
     * Holds 33 dimension ids covering 505741312 to 505741344 with no gap, but not in line order.
     * The 17 dimen_ entries take 505741312 to 505741328, the four text_ px entries take 505741329
     * to 505741332, the six dialog_ entries take 505741333 to 505741338, and the remaining six
     * take 505741339 to 505741344.
     */
    public static class Dimen2
    {

        /**
         * dialog_edit_width is listed first but holds 505741333, above all 21 px-named entries
         * that follow it in the list.
         */
        public static final int dialog_edit_width = 505741333;
        public static final int dialog_image_max_size = 505741334;
        public static final int dialog_padding_inner = 505741335;
        public static final int dialog_stock_desc = 505741336;
        public static final int dialog_thumb_width = 505741337;
        public static final int dialog_width = 505741338;
        /**
         * dimen_102px_xxhdpi is the seventh line but holds the block's lowest value, 505741312.
         */
        public static final int dimen_102px_xxhdpi = 505741312;
        public static final int dimen_12px_xxhdpi = 505741313;
        public static final int dimen_14px_xxhdpi = 505741314;
        public static final int dimen_15px_xxhdpi = 505741315;
        public static final int dimen_18px_xxhdpi = 505741316;
        public static final int dimen_192px_xxhdpi = 505741317;
        public static final int dimen_23px_xxhdpi = 505741318;
        public static final int dimen_24px_xxhdpi = 505741319;
        public static final int dimen_30px_xxhdpi = 505741320;
        public static final int dimen_344px_xxhdpi = 505741321;
        public static final int dimen_39px_xxhdpi = 505741322;
        public static final int dimen_460px_xxhdpi = 505741323;
        public static final int dimen_46px_xxhdpi = 505741324;
        public static final int dimen_48px_xxhdpi = 505741325;
        public static final int dimen_57px_xxhdpi = 505741326;
        public static final int dimen_60px_xxhdpi = 505741327;
        public static final int dimen_72px_xxhdpi = 505741328;
        public static final int item_horizontal_padding = 505741339;
        public static final int item_index_height = 505741340;
        public static final int share_recent_icon_width = 505741341;
        public static final int share_recent_item_height = 505741342;
        public static final int text_39px_xxhdpi = 505741329;
        public static final int text_45px_xxhdpi = 505741330;
        public static final int text_51px_xxhdpi = 505741331;
        public static final int text_57px_xxhdpi = 505741332;
        /**
         * text_dialog_title and text_item_index hold the two highest dimension values, 505741343
         * and 505741344, so the block ends here even though several px-named text_ entries appear
         * just above.
         */
        public static final int text_dialog_title = 505741343;
        public static final int text_item_index = 505741344;
    }

    /* The same ids under the R-style names some callers use. */
    public static final class string extends StringRes2 {
    }
    /**
     * Each alias is final and declares nothing, so it only inherits the static fields of its
     * holder. As a result, drawable.ic_video and Drawable2.ic_video resolve to the same constant
     * and the same number.
     */
    public static final class drawable extends Drawable2 {
    }
    public static final class layout extends Layout2 {
    }
    /**
     * id inherits all 74 Id2 constants. The name alone does not show that the lines in that group
     * are sorted by name rather than by value.
     */
    public static final class id extends Id2 {
    }
    public static final class color extends Color2 {
    }
    public static final class dimen extends Dimen2 {
    }
    /**
     * Both Dimens and dimen extend Dimen2, so the same 33 dimension ids can be reached under two
     * alias names as well as the holder's own name.
     */
    public static final class Dimens extends Dimen2 {
    }
    /**
     * This is the last of eight aliases, which between them cover all seven holder groups. Dimen2
     * is the only group covered twice. Style2's explicit constructor does not change how the
     * inherited constants are read through this alias.
     */
    public static final class style extends Style2 {
    }
}

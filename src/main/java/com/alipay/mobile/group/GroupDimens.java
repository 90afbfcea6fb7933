/*
 * Holds 52 named public static final int constants for the group module's dimens and nothing else.
 */
package com.alipay.mobile.group;

public final class GroupDimens {
    /**
     * Values start at 772210688 and rise by one per line up to 772210739, in the same alphabetical
     * order as the names, so no two constants share a value.
     */
    public static final int app_stage_min_height = 772210688;
    public static final int avatar_margin = 772210689;
    public static final int default_icon_image_height = 772210690;
    public static final int detail_headers_layout_margin_left = 772210691;
    public static final int dimen_list_content_paddingtop = 772210692;
    public static final int dimen_list_date = 772210693;
    public static final int dimen_list_margin = 772210694;
    public static final int dimen_list_margin_icon = 772210695;
    public static final int dimen_list_memo = 772210696;
    public static final int dimen_list_name = 772210697;
    public static final int dimen_list_padding = 772210698;
    /**
     * Default, max and min are three separate ids listed in name order, not size order. This class
     * holds no sizes and no relation between them.
     */
    public static final int emotion_default_height = 772210699;
    public static final int emotion_default_height_max = 772210700;
    public static final int emotion_default_height_min = 772210701;
    public static final int feed_item_avatar_height = 772210702;
    public static final int group_description_button_height = 772210703;
    public static final int group_description_button_text_size = 772210704;
    public static final int group_description_radius = 772210705;
    public static final int group_description_text_size = 772210706;
    public static final int group_invite_add_height = 772210707;
    public static final int group_invite_add_left = 772210708;
    public static final int group_invite_logo_marginright = 772210709;
    public static final int group_invite_view_height = 772210710;
    /**
     * greater_ten and less_ten are two distinct ids; any choice between them is made by callers.
     */
    public static final int group_title_greater_ten = 772210711;
    public static final int group_title_less_ten = 772210712;
    public static final int group_title_margin_bottom = 772210713;
    public static final int group_title_margin_bottom_invite = 772210714;
    public static final int group_title_margin_top = 772210715;
    public static final int group_title_margin_top_invite = 772210716;
    public static final int half_avatar_margin = 772210717;
    public static final int header_divider_height_normal = 772210718;
    public static final int icon_size_normal = 772210719;
    public static final int life_cover_height = 772210720;
    public static final int life_cover_height_ext = 772210721;
    public static final int loading_view_height = 772210722;
    public static final int main_menu_drawable_padding = 772210723;
    public static final int main_menu_height = 772210724;
    /**
     * The name myjoined_card_logol is used exactly as it stands, so references must spell it the
     * same way.
     */
    public static final int myjoined_card_logol = 772210725;
    public static final int myjoined_card_padding_bottom = 772210726;
    public static final int myjoined_card_space_height = 772210727;
    public static final int myjoined_card_text = 772210728;
    public static final int myjoined_card_title = 772210729;
    public static final int no_groups_information_image_size = 772210730;
    public static final int no_groups_information_image_top = 772210731;
    public static final int no_groups_information_text_size = 772210732;
    public static final int no_groups_information_text_top = 772210733;
    /**
     * The large and small padding ids are adjacent values, but their closeness says nothing about
     * the sizes they name.
     */
    public static final int profile_card_padding_large = 772210734;
    public static final int profile_card_padding_small = 772210735;
    public static final int share_to_groups_block_image_size = 772210736;
    public static final int share_to_groups_block_image_top = 772210737;
    public static final int share_to_groups_block_text_size = 772210738;
    public static final int share_to_groups_block_text_top = 772210739;
}

package com.alipay.mobile.homefeeds;

/**
 * Resource ids of the home feeds module, grouped by what the views use them for.
 */
public final class HomeFeedsResource {

    private HomeFeedsResource() {
    }

    /** Colours set as background colour or background resource. */
    public static final class ColorDrawableIds {
        public static final int card_bg = R.color.card_bg;
        public static final int footer_bg = R.color.footer_bg;
        public static final int header_divider = R.color.header_divider;
    }

    public static final class DimenIds {
        public static final int home_divider_high = R.dimen.home_divider_high;
    }

    /** View ids of the list footer. */
    public static final class HomeId {
        public static final int footer_empty_view = R.id.footer_empty_view;
        public static final int footer_home_keyword = R.id.footer_home_keyword;
        public static final int list_end_has_more = R.id.list_end_has_more;
        public static final int list_end_has_no_more = R.id.list_end_has_no_more;
        public static final int list_more_default = R.id.list_more_default;
        public static final int list_more_loading = R.id.list_more_loading;
    }

    /** Texts of the card reject dialog. */
    public static final class HomeString {
        public static final int reject_tips_default = R.string.reject_tips_default;
        public static final int reject_tips_think_again = R.string.reject_tips_think_again;
        public static final int reject_tips_yes = R.string.reject_tips_yes;
    }

    public static final class StringIds {
        public static final int published_lifetrace_success_toast = R.string.published_lifetrace_success_toast;
    }
}

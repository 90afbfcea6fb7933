package com.alipay.mobile.citycard;

/**
 * The city card module's drawables (R.drawable).
 */
public final class CityCardDrawables {
    private CityCardDrawables() {
    }

    public static final int ic_toast_error = R.drawable.ic_toast_error;
    public static final int ic_toast_succeed = R.drawable.ic_toast_succeed;
    public static final int icon_title_right = R.drawable.icon_title_right;
    public static final int item_disabled = R.drawable.item_disabled;
    public static final int item_normal = R.drawable.item_normal;
    public static final int item_selected = R.drawable.item_selected;
    public static final int logo_city_card = R.drawable.logo_city_card;
    public static final int shade_background = R.drawable.shade_background;
    public static final int shade_background_disabled = R.drawable.shade_background_disabled;
    public static final int shape_scroll_item_icon_normal = R.drawable.shape_scroll_item_icon_normal;
    public static final int shape_scroll_item_icon_selected = R.drawable.shape_scroll_item_icon_selected;
}

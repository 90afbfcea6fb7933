/*
 * Holds integer resource ids for the emotion maker's drawable images, so code picks button icons,
 * head masks and backgrounds by constant name. The capture screen shows one img_head_mask_NN
 * outline while the user frames a face, and when saving it uses the img_head_mask_filter_NN with
 * the same number as the shape cut from the photo.
 */
package com.alipay.android.phone.emotionmaker;

public final class R$drawable
{

    /**
     * btn_back and btn_close are swapped on the capture screen's back button, depending on whether
     * it was opened from the maker activity.
     */
    public static final int btn_back = 0x20e20000;
    public static final int btn_close = 0x20e20001;
    /**
     * btn_import_ok replaces the shutter icon while an imported photo waits for confirmation;
     * going back restores btn_take_picture.
     */
    public static final int btn_import_ok = 0x20e20002;
    public static final int btn_import_photo = 0x20e20003;
    public static final int btn_switch_camera = 0x20e20004;
    public static final int btn_take_picture = 0x20e20005;
    public static final int icon_image_selected_bg = 0x20e20006;
    /**
     * The five img_head_mask_NN outlines are shown over the camera preview; the capture activity
     * maps mask choices 1 to 5 onto them in order.
     */
    public static final int img_head_mask_01 = 0x20e20007;
    public static final int img_head_mask_02 = 0x20e20008;
    public static final int img_head_mask_03 = 0x20e20009;
    public static final int img_head_mask_04 = 0x20e2000a;
    public static final int img_head_mask_05 = 0x20e2000b;
    /**
     * Filter masks 01 to 05 are decoded in saveMaskedPhoto and blended with DST_IN, so their alpha
     * decides which part of the cropped face is kept.
     */
    public static final int img_head_mask_filter_01 = 0x20e2000c;
    public static final int img_head_mask_filter_02 = 0x20e2000d;
    public static final int img_head_mask_filter_03 = 0x20e2000e;
    public static final int img_head_mask_filter_04 = 0x20e2000f;
    public static final int img_head_mask_filter_05 = 0x20e20010;
    public static final int img_head_mask_normal_01 = 0x20e20011;
    public static final int img_head_mask_normal_02 = 0x20e20012;
    public static final int img_head_mask_normal_03 = 0x20e20013;
    public static final int img_head_mask_normal_04 = 0x20e20014;
    public static final int img_head_mask_normal_05 = 0x20e20015;
    public static final int img_head_mask_normal_selected_01 = 0x20e20016;
    public static final int img_head_mask_normal_selected_02 = 0x20e20017;
    public static final int img_head_mask_normal_selected_03 = 0x20e20018;
    public static final int img_head_mask_normal_selected_04 = 0x20e20019;
    public static final int img_head_mask_normal_selected_05 = 0x20e2001a;
    public static final int img_head_mask_selector_01 = 0x20e2001b;
    public static final int img_head_mask_selector_02 = 0x20e2001c;
    public static final int img_head_mask_selector_03 = 0x20e2001d;
    public static final int img_head_mask_selector_04 = 0x20e2001e;
    public static final int img_head_mask_selector_05 = 0x20e2001f;
    public static final int remake_bg = 0x20e20020;
    public static final int save_emotion_bg = 0x20e20021;
    public static final int toast_bg = 0x20e20022;

}

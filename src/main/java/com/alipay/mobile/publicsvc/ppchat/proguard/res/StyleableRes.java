/*
 * Groups attribute ids into int arrays, one per view or layout, with index constants naming each
 * attribute's position in its array. Each array's entries rise in value, and each index points at
 * the entry equal to the same-named AttrRes id, e.g. FlowLayout_max_lines is 2 and FlowLayout[2]
 * is 0x1b01000c, AttrRes.max_lines.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.res;

/**
 * R.styleable 的注册类。
 */
public final class StyleableRes
{
    /**
     * Its single entry equals AttrRes.minTextSize, hence index 0 below.
     */
    public static final int[] AutoScaleTextView = {
        0x1b010002
    };
    public static final int AutoScaleTextView_minTextSize = 0x00000000;
    /**
     * The first two entries are not AttrRes ids; positions 0 and 1 are named by
     * CirclePageIndicator_android_orientation and CirclePageIndicator_android_background, and the
     * AttrRes entries start at index 2.
     */
    public static final int[] CirclePageIndicator = { 
        0x010100c4, 0x010100d4, 0x1b010003, 0x1b010004, 0x1b010005, 0x1b010006, 
        0x1b010007, 0x1b010008, 0x1b010009
     };
    public static final int CirclePageIndicator_android_background = 0x00000001;
    public static final int CirclePageIndicator_android_orientation = 0x00000000;
    public static final int CirclePageIndicator_centered = 0x00000002;
    public static final int CirclePageIndicator_fillColor = 0x00000003;
    public static final int CirclePageIndicator_pageColor = 0x00000004;
    public static final int CirclePageIndicator_radius = 0x00000005;
    public static final int CirclePageIndicator_snap = 0x00000006;
    public static final int CirclePageIndicator_strokeColor = 0x00000007;
    public static final int CirclePageIndicator_strokeWidth = 0x00000008;
    public static final int[] FlowLayout = { 
        0x1b01000a, 0x1b01000b, 0x1b01000c
     };
    public static final int FlowLayout_horizontal_spacing = 0x00000000;
    public static final int FlowLayout_max_lines = 0x00000002;
    public static final int FlowLayout_vertical_spacing = 0x00000001;
    /**
     * Index constants below are listed by name, not position: edge_size is 0 for 0x1b01000d and
     * edge_flag is 1 for 0x1b01000e, so reordering an array means renumbering every affected
     * index.
     */
    public static final int[] SwipeBackLayout = { 
        0x1b01000d, 0x1b01000e, 0x1b01000f, 0x1b010010, 0x1b010011
     };
    public static final int SwipeBackLayout_edge_flag = 0x00000001;
    public static final int SwipeBackLayout_edge_size = 0x00000000;
    public static final int SwipeBackLayout_shadow_bottom = 0x00000004;
    public static final int SwipeBackLayout_shadow_left = 0x00000002;
    public static final int SwipeBackLayout_shadow_right = 0x00000003;
    public static final int[] VerticalMarqueeView = { 
        0x1b010012, 0x1b010013, 0x1b010014, 0x1b010015, 0x1b010016
     };
    public static final int VerticalMarqueeView_marqueeImage = 0x00000003;
    public static final int VerticalMarqueeView_marqueeInterval = 0x00000000;
    public static final int VerticalMarqueeView_marqueeTextClickable = 0x00000004;
    public static final int VerticalMarqueeView_marqueeTextColor = 0x00000002;
    public static final int VerticalMarqueeView_marqueeTextSize = 0x00000001;
    /**
     * Tab follows title in this array because its id 0x1b01001b is larger than title's 0x1b01001a,
     * giving title index 3 and tab index 4.
     */
    public static final int[] ViewPagerIndicator = { 
        0x1b010017, 0x1b010018, 0x1b010019, 0x1b01001a, 0x1b01001b, 0x1b01001c
     };
    public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0x00000000;
    public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle = 0x00000001;
    public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 0x00000002;
    public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 0x00000004;
    public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 0x00000003;
    public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 0x00000005;
    public static final int[] homeImageRate = { 
        0x1b01001d
     };
    public static final int homeImageRate_rate = 0x00000000;
}

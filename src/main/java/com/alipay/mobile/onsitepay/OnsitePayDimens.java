/*
 * Dimension resource ids, one apart in declaration order from 1812594688 to 1812594706. Barcode
 * paddings come in _17 and _18 pairs for each side, for example barcode_padding_left_17 at
 * 1812594691 and barcode_padding_left_18 at 1812594692.
 */
package com.alipay.mobile.onsitepay;

public final class OnsitePayDimens {
  public static final int avatar_setting_guide_logo_size = 1812594688;

  public static final int barcode_padding_bottom_17 = 1812594689;

  public static final int barcode_padding_bottom_18 = 1812594690;

  public static final int barcode_padding_left_17 = 1812594691;

  public static final int barcode_padding_left_18 = 1812594692;

  public static final int barcode_padding_right_17 = 1812594693;

  public static final int barcode_padding_right_18 = 1812594694;

  public static final int barcode_padding_top_17 = 1812594695;

  public static final int barcode_padding_top_18 = 1812594696;

  public static final int channel_list_migration_top;

  public static final int loop_wave_r;

  public static final int paysuccess_multifunction_icon_h = 1812594699;

  public static final int paysuccess_multifunction_icon_w = 1812594700;

  public static final int qr_account_avatar_size = 1812594701;

  public static final int qr_account_corner_size = 1812594702;

  public static final int qr_account_padding = 1812594703;

  public static final int qr_account_size = 1812594704;

  public static final int title_divider_view_def_text_size;

  public static final int title_divider_view_title_spacing;

  static {
    // These four blank finals are assigned once each here, filling 1812594697-1812594698 and
    // 1812594705-1812594706; not being constant variables, they cannot serve as switch case
    // labels.
    channel_list_migration_top = 1812594697;
    loop_wave_r = 1812594698;
    title_divider_view_def_text_size = 1812594705;
    title_divider_view_title_spacing = 1812594706;
  }
}

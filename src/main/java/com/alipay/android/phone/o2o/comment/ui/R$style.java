/*
 * Holds integer resource IDs for eight styles used by the comment UI, such as star rating bars,
 * detail styles and a compare dialog.
 */
package com.alipay.android.phone.o2o.comment.ui;

import com.alipay.android.hackbyte.ClassVerifier;

public final class R$style
{

  public static final int dialog_comment_compare;

  public static final int mykoubei_comment_details_style1;

  public static final int mykoubei_comment_details_style2;
  public static final int bigStarRatingBar = 1997012992;
  public static final int commentSubRatingBar = 1997012993;
  public static final int mykoubei_comment_choice_publish = 1997012995;
  public static final int mykoubei_personal_relativelayout_line_style = 1997012998;
  public static final int starRatingBar = 1997012999;

  /**
   * These three IDs are assigned here rather than inline, so they are not compile-time constants
   * and reading them loads this class.
   */
  static
  {
    dialog_comment_compare = 1997012994;
    mykoubei_comment_details_style1 = 1997012996;
    mykoubei_comment_details_style2 = 1997012997;
  }

  public R$style()
  {
    if (!Boolean.FALSE.booleanValue())
      return;
    ClassVerifier.class.toString();
  }
}

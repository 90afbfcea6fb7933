/*
 * A confirmation dialog with a title, subtitle, message, info image and ensure/cancel buttons. The
 * text and styling setters only store values. onCreate, run by the first show(), reads those
 * values to fill and style the views, so they must be called before that first show. show()
 * attaches the view and sets the window width to the shorter screen side. The button handlers are
 * separate classes that read the two listener fields directly when a button is clicked.
 */
package com.alipay.mobile.commonui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;


public class APNormalPopDialog
  extends Dialog
{
  private View contentView;
  private Button cancelBtn;
  private Drawable cancelBtnBackground;
  private final Context context;
  private Button ensureBtn;
  private Drawable ensureBtnBackground;
  private ColorStateList ensureTextColor;
  private ImageView imageInfoView;
  private final LayoutInflater inflater;
  /**
   * Package-private so NormalPopCancelClickListener and NormalPopEnsureClickListener can read them
   * at click time.
   */
  APNormalPopDialog.OnClickNegativeListener negativeListener;
  APNormalPopDialog.OnClickPositiveListener positiveListener;
  private TextView msgView;
  private String msgText;
  private TextView subTitleView;
  private String subTitleText;
  private TextView titleView;
  private String titleText;
  /**
   * Integer.MAX_VALUE marks that no color was set; onCreate applies any other value.
   */
  private int titleColor = Integer.MAX_VALUE;

  public APNormalPopDialog(Context context, String title, String subTitle, String msg)
  {
    super(context, com.alipay.mobile.ui.R.style.dialog_with_no_title_style_trans_bg);
    this.context = context;
    this.titleText = title;
    this.subTitleText = subTitle;
    this.msgText = msg;
    this.inflater = LayoutInflater.from(this.context);
  }

  private static void setViewBackground(View view, Drawable drawable)
  {
    // View.setBackground exists from API 16; older versions fall back to setBackgroundDrawable.
    if (Build.VERSION.SDK_INT >= 16)
    {
      view.setBackground(drawable);
      return;
    }
    view.setBackgroundDrawable(drawable);
  }

  /**
   * The view getters return null until onCreate has inflated the layout.
   */
  public Button getCancelBtn()
  {
    return this.cancelBtn;
  }

  public Button getEnsureBtn()
  {
    return this.ensureBtn;
  }

  public ImageView getImageInfo()
  {
    return this.imageInfoView;
  }

  public TextView getMsg()
  {
    return this.msgView;
  }

  public TextView getSubTitle()
  {
    return this.subTitleView;
  }

  public TextView getTitle()
  {
    return this.titleView;
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    View view = this.inflater.inflate(com.alipay.mobile.ui.R.layout.dialog_normal_pop, null);
    this.contentView = view;
    this.ensureBtn = ((Button)view.findViewById(com.alipay.mobile.ui.R.id.ensure));
    this.cancelBtn = ((Button)view.findViewById(com.alipay.mobile.ui.R.id.cancel));
    this.titleView = ((TextView)view.findViewById(com.alipay.mobile.ui.R.id.titleTip));
    this.subTitleView = ((TextView)view.findViewById(com.alipay.mobile.ui.R.id.subTitleTip));
    this.msgView = ((TextView)view.findViewById(com.alipay.mobile.ui.R.id.message));
    this.imageInfoView = ((ImageView)view.findViewById(com.alipay.mobile.ui.R.id.image_info));
    if (TextUtils.isEmpty(this.titleText))
    {
      this.titleView.setVisibility(View.GONE);
    }
    else
    {
      this.titleView.setText(this.titleText);
      this.titleView.setVisibility(View.VISIBLE);
    }
    if (TextUtils.isEmpty(this.subTitleText))
    {
      this.subTitleView.setVisibility(View.GONE);
      // With no subtitle the info image is shown in its place; with a subtitle the image keeps its
      // layout visibility.
      this.imageInfoView.setVisibility(View.VISIBLE);
    }
    else
    {
      this.subTitleView.setText(this.subTitleText);
      this.subTitleView.setVisibility(View.VISIBLE);
    }
    if (TextUtils.isEmpty(this.msgText))
    {
      this.msgView.setVisibility(View.GONE);
    }
    else
    {
      this.msgView.setText(this.msgText);
      this.msgView.setVisibility(View.VISIBLE);
    }
    if ((this.ensureBtn != null) && (this.ensureBtnBackground != null)) {
      setViewBackground(this.ensureBtn, this.ensureBtnBackground);
    }
    if ((this.cancelBtn != null) && (this.cancelBtnBackground != null)) {
      setViewBackground(this.cancelBtn, this.cancelBtnBackground);
    }
    if ((this.ensureBtn != null) && (this.ensureTextColor != null)) {
      this.ensureBtn.setTextColor(this.ensureTextColor);
    }
    if ((this.titleView != null) && (this.titleColor != Integer.MAX_VALUE)) {
      this.titleView.setTextColor(this.titleColor);
    }
    // Taps outside the dialog do not close it; only the buttons or a back press can.
    setCanceledOnTouchOutside(false);
    this.cancelBtn.setOnClickListener(new NormalPopCancelClickListener(this));
    this.ensureBtn.setOnClickListener(new NormalPopEnsureClickListener(this));
  }

  public void setCancelBtnBackground(Drawable drawable)
  {
    this.cancelBtnBackground = drawable;
  }

  /**
   * Has an effect only after onCreate, since both buttons are null before then. It then stretches
   * ensure to full width (-1 MATCH_PARENT, -2 WRAP_CONTENT, no margins) and hides cancel.
   */
  public void setCancelBtnGone()
  {
    if ((this.ensureBtn != null) && (this.cancelBtn != null))
    {
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
      layoutParams.setMargins(0, 0, 0, 0);
      this.ensureBtn.setLayoutParams(layoutParams);
      this.cancelBtn.setVisibility(View.GONE);
    }
  }

  public void setColorStateList(ColorStateList colorStateList)
  {
    this.ensureTextColor = colorStateList;
  }

  public void setEnsureBtnBackground(Drawable drawable)
  {
    this.ensureBtnBackground = drawable;
  }

  /**
   * Mirror of setCancelBtnGone: cancel takes the full width and ensure is hidden, again only after
   * onCreate.
   */
  public void setEnsureBtnGone()
  {
    if ((this.ensureBtn != null) && (this.cancelBtn != null))
    {
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
      layoutParams.setMargins(0, 0, 0, 0);
      this.cancelBtn.setLayoutParams(layoutParams);
      this.ensureBtn.setVisibility(View.GONE);
    }
  }

  /**
   * onCreate reassigns this field from the layout, so a view set before the first show is
   * replaced.
   */
  public void setImageInfo(ImageView imageView)
  {
    this.imageInfoView = imageView;
  }

  public void setMsg(String msg)
  {
    this.msgText = msg;
  }

  public void setNegativeListener(APNormalPopDialog.OnClickNegativeListener listener)
  {
    this.negativeListener = listener;
  }

  public void setPositiveListener(APNormalPopDialog.OnClickPositiveListener listener)
  {
    this.positiveListener = listener;
  }

  public void setSubTitle(String subTitle)
  {
    this.subTitleText = subTitle;
  }

  /**
   * Replaces Dialog.setTitle with a plain store; the title view is only filled in onCreate.
   */
  public void setTitle(String title)
  {
    this.titleText = title;
  }

  public void setTitleColor(int color)
  {
    this.titleColor = color;
  }

  public void show()
  {
    super.show();
    setContentView(this.contentView);
    WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
    DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
    // Width is the smaller of the two screen sides, so a 1080x1920 or 1920x1080 screen both give
    // 1080 px in either orientation.
    layoutParams.width = displayMetrics.widthPixels > displayMetrics.heightPixels ? displayMetrics.heightPixels
        : displayMetrics.widthPixels;
    getWindow().setBackgroundDrawable(this.context.getResources().getDrawable(com.alipay.mobile.ui.R.color.transparent));
    getWindow().setAttributes(layoutParams);
  }

  public abstract interface OnClickNegativeListener
  {
    public abstract void onClick();
  }

  public abstract interface OnClickPositiveListener
  {
    public abstract void onClick();
  }
}

/*
 * Full-screen-width dialog that lists coupons in a LinearLayout for the fund transfer-in screen.
 * The constructor sets the content view and routes taps on the outer container and on the close
 * image to one close listener. The coupons, activity and scale fields are public and set by
 * callers, and itemClickListener is public so coupon rows can use it.
 */
package com.alipay.mobile.fund.component;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alipay.android.phone.wealth.fund.R;
import com.alipay.mobile.fund.ui.FundTransferInActivity;
import com.alipay.mobile.fund.util.FundCommonUtil;
import com.alipay.mobilewealth.biz.service.gw.model.mfund.Coupon;

import java.util.List;

public class CouponSelectedDialog extends Dialog
{
  private ImageView closeImage;
  LinearLayout couponContainer;
  public LinearLayout couponList;
  public List<Coupon> coupons;
  public FundTransferInActivity activity;
  public float scale;
  View.OnClickListener closeClickListener = new CouponDialogCloseListener(this);
  public View.OnClickListener itemClickListener = new CouponItemClickListener(this);

  public CouponSelectedDialog(Context context, int theme)
  {
    super(context, theme);
    setContentView(R.layout.fund_coupon_list_dialog_container);
    this.couponContainer = ((LinearLayout)findViewById(R.id.llTransferinCouponContainer));
    this.couponList = ((LinearLayout)findViewById(R.id.llTransferinCouponList));
    this.closeImage = ((ImageView)findViewById(R.id.ivCouponListCloseImageView));
    this.couponContainer.setOnClickListener(this.closeClickListener);
    this.closeImage.setOnClickListener(this.closeClickListener);
  }

  @Override
  public void show()
  {
    super.show();
    // activity must be set before show is called, or this line throws a NullPointerException.
    Display display = this.activity.getWindowManager().getDefaultDisplay();
    // The size is applied after super.show so the window exists; the height is the screen height
    // minus the status bar, for example 1920 minus 75 gives 1845.
    WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
    layoutParams.width = display.getWidth();
    layoutParams.height = (display.getHeight() - FundCommonUtil.getStatusBarHeight(getContext()));
    getWindow().setAttributes(layoutParams);
  }
}

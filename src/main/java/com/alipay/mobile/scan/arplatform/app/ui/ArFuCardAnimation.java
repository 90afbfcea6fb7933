/*
 * Plays a card reveal: after a short delay it shows the root view, fades a black backdrop in to
 * 80% opacity and at the same moment spins the card one full turn about its vertical axis while
 * growing it from zero to full size. show is the entry point, both animations start from one
 * posted runnable, and the optional listener hears when the spin ends. Whether the card uses a
 * hardware layer is read from config once, in the constructor.
 */
package com.alipay.mobile.scan.arplatform.app.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.scan.arplatform.config.ArConfigManager;

public class ArFuCardAnimation
{
  public static ChangeQuickRedirect changeQuickRedirect;
  private View backgroundView;
  private Context context;
  private boolean isHwAccelerationEnabled;
  /**
   * May be null, in which case the end of the spin goes unreported; set it before show to be
   * notified.
   */
  private FuCardAnimationListener listener;
  private ViewGroup rootView;
  private View rotationView;
  
  public ArFuCardAnimation(Context context, ViewGroup rootView, View rotationView, View backgroundView)
  {
    this.context = context;
    this.rootView = rootView;
    this.rotationView = rotationView;
    this.backgroundView = backgroundView;
    this.isHwAccelerationEnabled = ArConfigManager.getInstance().isLuckyCardHwAccerlationEnabled();
  }
  
  private void showWithoutLottie()
  {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "showWithoutLottie()", new Class[0], Void.TYPE).isSupported) {
      return;
    }
    // The 100 ms delay covers the whole sequence; nothing is made visible until this runnable
    // runs.
    this.rootView.postDelayed(new Runnable()
    {
      public void run()
      {
        if (PatchProxy.proxy(new Object[0], this, ArFuCardAnimation.changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
          return;
        }
        ArFuCardAnimation.this.rootView.setVisibility(View.VISIBLE);
        AlphaAnimation animation = new AlphaAnimation(0.0F, 0.8F);
        // Keeps the backdrop at 0.8 alpha after the 300 ms fade instead of returning to its
        // unanimated look.
        animation.setFillAfter(true);
        animation.setDuration(300L);
        animation.start();
        ArFuCardAnimation.this.backgroundView.setBackgroundColor(Color.parseColor("#000000"));
        ArFuCardAnimation.this.backgroundView.startAnimation(animation);
        // Started right away, so the spin overlaps the fade instead of following it.
        ArFuCardAnimation.this.startRotateAnimation();
      }
    }, 100L);
  }
  
  private void startRotateAnimation()
  {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "startRotateAnimation()", new Class[0], Void.TYPE).isSupported) {
      return;
    }
    this.rotationView.setVisibility(View.VISIBLE);
    // 2 and 1 are View.LAYER_TYPE_HARDWARE and LAYER_TYPE_SOFTWARE; hardware is used only when
    // config enables it.
    if (this.isHwAccelerationEnabled) {
      this.rotationView.setLayerType(2, null);
    } else {
      this.rotationView.setLayerType(1, null);
    }
    // The pivot is the centre of a 269 by 374 dp card; at density 3 that is roughly (403.5, 561)
    // px.
    float f1 = DensityUtil.dip2px(this.context, 269.0F) / 2.0F;
    float f2 = DensityUtil.dip2px(this.context, 374.0F) / 2.0F;
    // After the pivot come depth 0.5, X scale 0 to 1, Y scale 0 to 1 and reverse true: one 0 to
    // 360 degree turn while growing from nothing.
    Object animation = new FuRotate3dAnimation(this.context, 0.0F, 360.0F, f1, f2, 0.5F, 0.0F, 1.0F, 0.0F, 1.0F, true);
    ((FuRotate3dAnimation)animation).setInterpolator(new AccelerateInterpolator());
    ((FuRotate3dAnimation)animation).setDuration(350L);
    ((FuRotate3dAnimation)animation).setFillAfter(true);
    ((FuRotate3dAnimation)animation).setAnimationListener(new Animation.AnimationListener()
    {
      public void onAnimationEnd(Animation animation)
      {
        if (PatchProxy.proxy(new Object[] { animation }, this, ArFuCardAnimation.changeQuickRedirect, false, "onAnimationEnd(android.view.animation.Animation)", new Class[] { Animation.class }, Void.TYPE).isSupported) {
          return;
        }
        // Puts the card back on a software layer once the spin ends.
        if (ArFuCardAnimation.this.isHwAccelerationEnabled) {
          ArFuCardAnimation.this.rotationView.setLayerType(1, null);
        }
        if (ArFuCardAnimation.this.listener != null) {
          ArFuCardAnimation.this.listener.onAnimationEnd();
        }
      }
      
      public void onAnimationRepeat(Animation animation) {}
      
      public void onAnimationStart(Animation animation) {}
    });
    this.rotationView.startAnimation((Animation)animation);
  }
  
  public void setFuCardAnimationListener(FuCardAnimationListener listener)
  {
    this.listener = listener;
  }
  
  public void show()
  {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "show()", new Class[0], Void.TYPE).isSupported) {
      return;
    }
    showWithoutLottie();
  }
  
  public static abstract interface FuCardAnimationListener
  {
    public abstract void onAnimationEnd();
  }
}

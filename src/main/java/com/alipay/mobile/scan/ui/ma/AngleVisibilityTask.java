/*
 * Runnable that shows or hides the badge at one index of MaScanTopView's angleBar according to the
 * visible flag given at construction.
 */
package com.alipay.mobile.scan.ui.ma;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

/**
 * 角标显示/隐藏任务
 */
public final class AngleVisibilityTask
  implements Runnable
{
  public static ChangeQuickRedirect redirectTarget;
  
  /** 角标显示/隐藏的位置 */
  final int      index;
  
  /** 是否需要显示角标 */
  final boolean  visible;
  
  /** 所属view */
  final MaScanTopView view;

  /**
   * The constructor takes visible before the index, while the fields are declared index first;
   * match callers against this parameter order.
   */
  AngleVisibilityTask(MaScanTopView view, boolean visible, int actionIndex)
  {
    this.view = view;
    this.visible = visible;
    this.index = actionIndex;
  }

  @Override
  public final void run()
  {
    if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, "run()",
      new Class[0], Void.TYPE).isSupported)
      return;

    if (visible)
      view.angleBar.showAngleIndex(index);
    else
      view.angleBar.hideAngleIndex(index);
  }
}

/*
 * Frame that holds at most one docked view and sizes itself to a height given by the caller.
 * addContentView2 clears all children, moves the given view out of its current parent and into
 * this frame, and sets this frame's layout height. sendContentView2 takes the docked view back out
 * and clears the stored reference and height, so the view can be placed elsewhere. hasContentView
 * reports whether a view is currently docked.
 */
package com.alipay.android.phone.discovery.envelope.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

public class DockContainerView extends FrameLayout
{

  public static ChangeQuickRedirect changeQuickRedirect;
  private View contentView;
  private int contentHeight;

  public DockContainerView(Context paramContext) {
    super(paramContext);
  }

  public DockContainerView(Context paramContext, AttributeSet paramAttributeSet) {
    super(paramContext, paramAttributeSet);
  }

  // detaches the docked view and returns it, or null if none is docked
  public final View sendContentView2()
  {
    View localView2 = null;
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "sendContentView()", new Class[0], View.class);
    if (result.isSupported) {
      return (View)result.result;
    }
    if (this.contentView != null) {
      removeView(this.contentView);
      localView2 = this.contentView;
      this.contentView = null;
      // This clears only the field; the frame's layout params keep the last height set by
      // addContentView2.
      this.contentHeight = 0;
    }
    return localView2;
  }

  public final void addContentView2(View paramView, int paramInt)
  {
    if (PatchProxy.proxy(new Object[]{paramView, new Integer(paramInt)}, this, changeQuickRedirect, false, "addContentView(android.view.View,int)", new Class[]{View.class, Integer.TYPE}, Void.TYPE).isSupported)
      return;
    // Removes every child, not only an earlier content view, so after this call the new view is
    // the only child.
    removeAllViews();
    this.contentView = paramView;
    this.contentHeight = paramInt;
    // A view can have only one parent, and adding it while it is still attached elsewhere throws.
    // So it is first removed from that parent.
    if (this.contentView.getParent() != null) {
      ((ViewGroup)this.contentView.getParent()).removeView(this.contentView);
    }
    addView(paramView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    ViewGroup.LayoutParams localLayoutParams = getLayoutParams();
    // When the frame has no layout params yet, new ones are created with match-parent width.
    // Either way the caller's height is applied; passing 0 gives a frame of zero height.
    if (localLayoutParams != null) {
      localLayoutParams.height = this.contentHeight;
    }
    else {
      localLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.contentHeight);
    }
   setLayoutParams(localLayoutParams);
  }

  public final boolean hasContentView()
  {
    return this.contentView != null;
  }

}

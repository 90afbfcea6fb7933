/*
 * Runnable posted by NewTemplateCombinationView.resize. When it runs, it writes the placeholder's
 * current height into the shortcut list's layout params and asks the list's parent to lay out
 * again.
 */
package com.alipay.android.phone.discovery.envelope.widget;

import android.view.ViewGroup;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

// gives the shortcut list the height of the placeholder item
public final  class ShortcutHeightSync implements Runnable{

  public ShortcutHeightSync(NewTemplateCombinationView combinationView) {
    this.combinationView = combinationView;
  }

  @Override
  public final void run() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
      return;
    }
    ViewGroup.LayoutParams layoutParams = combinationView.templateShortcutList.getLayoutParams();
    // Reads the laid-out height, not the requested one, so the value is whatever the placeholder
    // actually measured at the moment this runs.
    layoutParams.height = combinationView.fakeItemLayout.getHeight();
    combinationView.templateShortcutList.setLayoutParams(layoutParams);
    combinationView.templateShortcutList.getParent().requestLayout();
  }

  public static ChangeQuickRedirect changeQuickRedirect;
  final NewTemplateCombinationView   combinationView;
}

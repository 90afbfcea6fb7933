/*
 * Composite template bar. It inflates a layout containing a template entry row, a horizontal
 * shortcut list and a placeholder item, and hands the first two to callers through getters. resize
 * sets the placeholder's height, then posts a ShortcutHeightSync that later copies the
 * placeholder's laid-out height onto the shortcut list. The list and placeholder fields are
 * package-visible so that ShortcutHeightSync can reach them.
 */
package com.alipay.android.phone.discovery.envelope.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.discovery.envelope.ResourceIds;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.antui.basic.AUHorizontalListView;
import com.alipay.mobile.antui.basic.AULinearLayout;
import com.alipay.mobile.commonui.widget.APLinearLayout;

public class NewTemplateCombinationView extends AULinearLayout
{

  public static ChangeQuickRedirect changeQuickRedirect;
  private TempTableView        templateEntryView;
  AUHorizontalListView         templateShortcutList;
  private static final int     layoutId          = ResourceIds.LayoutRes2.new_template_combination_view;
  APLinearLayout               fakeItemLayout;

  public NewTemplateCombinationView(Context paramContext) {
    super(paramContext);
    initView(paramContext);
  }

  public NewTemplateCombinationView(Context paramContext, AttributeSet paramAttributeSet) {
    super(paramContext, paramAttributeSet);
    initView(paramContext);
  }

  public NewTemplateCombinationView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
    super(paramContext, paramAttributeSet, paramInt);
    initView(paramContext);
  }

  private void initView(Context paramContext)  {
    if (PatchProxy.proxy(new Object[]{paramContext}, this, changeQuickRedirect, false, "initView(android.content.Context)", new Class[]{Context.class}, Void.TYPE).isSupported)
      return;
    LayoutInflater.from(paramContext).inflate(layoutId, this, true);
    this.templateEntryView = ((TempTableView)findViewById(ResourceIds.IdRes2.tv_template_entry));
    this.templateShortcutList = ((AUHorizontalListView)findViewById(ResourceIds.IdRes2.lv_template_shortcut));
    // Turns off the overscroll effect at the ends of the list.
    this.templateShortcutList.setOverScrollMode(View.OVER_SCROLL_NEVER);
    this.fakeItemLayout = ((APLinearLayout)findViewById(ResourceIds.IdRes2.ll_fake_item));
  }

  public TempTableView getTemplateEntryTV()
  {
    return this.templateEntryView;
  }

  public AUHorizontalListView getTemplateShortcutLV() {
    return this.templateShortcutList;
  }

  /** The placeholder item takes the template items' height; the list copies it once laid out. */
  public void resize(int itemHeight) {
    ViewGroup.LayoutParams layoutParams = this.fakeItemLayout.getLayoutParams();
    layoutParams.height = itemHeight;
    this.fakeItemLayout.setLayoutParams(layoutParams);
    // The copy is posted rather than done here because the placeholder's getHeight() changes only
    // after layout has run with the new params. For example, after resize(120) the placeholder is
    // asked for 120 px; once it lays out at 120, the posted runnable gives the list 120 as well.
    post(new ShortcutHeightSync(this));
  }
}

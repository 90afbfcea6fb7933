/*
 * Click listener for the title bar's more button, created in initViews. It keeps the page, the
 * shared AUFloatMenu and the two-item list, and on each click drops the menu down from the right
 * button's icon view.
 */
package com.alipay.mobile.socialwidget.ui;

import android.view.View;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.antui.dialog.AUFloatMenu;

import java.util.ArrayList;

public class TaSessionPage$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final TaSessionPage page;
    final AUFloatMenu menu;
    final ArrayList list;

    TaSessionPage$1(TaSessionPage page, AUFloatMenu menu, ArrayList list) {
        this.page = page;
        this.menu = menu;
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        // When PatchProxy reports the call as supported, the body is skipped. Every guarded method
        // in these classes follows this pattern.
        if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
            menu.showDrop(this.page.titleBar.getRightButtonIconView(), list);
        }
    }
}

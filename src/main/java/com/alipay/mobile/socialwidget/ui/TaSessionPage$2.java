/*
 * Item listener of the title bar's float menu. The positions follow the order in which initViews
 * adds items to the list. Position 0 (delete messages) first asks for confirmation; position 1
 * (mark all read) runs at once on the page's urgent executor.
 */
package com.alipay.mobile.socialwidget.ui;

import android.view.View;
import android.widget.AdapterView;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.antui.dialog.AUFloatMenu;
import com.alipay.mobile.socialwidget.R;

public class TaSessionPage$2 implements AdapterView.OnItemClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final TaSessionPage page;
    final AUFloatMenu menu;

    TaSessionPage$2(TaSessionPage page, AUFloatMenu menu) {
        this.page = page;
        this.menu = menu;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!PatchProxy.proxy(new Object[]{parent, view, Integer.valueOf(position), Long.valueOf(id)}, this, changeQuickRedirect, false, "onItemClick(android.widget.AdapterView,android.view.View,int,long)", new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            // The menu is hidden before the switch, so it closes even when the position matches no
            // case.
            menu.hideDrop();
            switch (position) {
                case 0:
                    // Nothing is deleted here. The dialog offers clear and cancel, and only the
                    // TaSessionPage$2$1 clear handler queues the deletion.
                    page.alert(null,
                            page.getString(R.string.clean_all_msg_confirm),
                            page.getString(R.string.clear),
                            new TaSessionPage$2$1(this), page.getString(R.string.cancel),
                            new TaSessionPage$2$2(this));
                    break;
                case 1:
                    page.getUrgentExecutor().execute(new TaSessionPage$2$3(this));
                    break;
            }
        }
    }
}

/*
 * UI-thread task posted by LoadDataHandler after each recent-session query. It binds the cursor to
 * the list. The first run creates the RecentSessionCursorAdapter and wires it to the list view and
 * image service; later runs swap the cursor in. Every run shows the title bar's more button only
 * when the list has rows.
 */
package com.alipay.mobile.socialwidget.ui;

import android.database.Cursor;
import android.view.View;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.socialwidget.adapter.RecentSessionCursorAdapter;

public class TaSessionPage$8 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final TaSessionPage page;
    final Cursor cursor;

    TaSessionPage$8(TaSessionPage page) {
        this.page = page;
        // The cursor is captured in the constructor, which runs on the loader thread. A later load
        // that replaces page.cursor therefore does not change what this task binds.
        this.cursor = page.cursor;
    }

    @Override
    public void run() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            // A second check, on the page's own redirect, guards the refreshDiscussionListView
            // step. A null cursor leaves the list exactly as it was.
            if (!PatchProxy.proxy(new Object[0], page, TaSessionPage.changeQuickRedirect, false, "refreshDiscussionListView()", new Class[0], Void.TYPE).isSupported && cursor != null) {
                if (page.adapter == null) {
                    page.adapter = new RecentSessionCursorAdapter(page, cursor, page.imageService);
                    page.listView.setAdapter(page.adapter);
                    page.listView.setOnScrollListener(page.adapter);
                    // The scroll listener and optimizeView are set up only once, together with the
                    // adapter.
                    page.imageService.optimizeView(page.listView, page.adapter);
                } else {
                    page.adapter.changeCursor(cursor);
                }

                // The count comes from the adapter. With an empty cursor the more button is
                // hidden, so the clear-all and mark-all-read menu cannot be opened.
                if (page.adapter.getCount() == 0) {
                    page.titleBar.getRightButton().setVisibility(View.GONE);
                } else {
                    page.titleBar.getRightButton().setVisibility(View.VISIBLE);
                }
                page.adapter.notifyDataSetChanged();
            }
        }
    }
}

/*
 * Runnable that, when run, makes the given cursor the activity's current cursor. While the
 * activity is in search mode it only refreshes the choose bar with the selected friends; otherwise
 * it puts the cursor in the list with highlight and adapter reset turned on.
 */
package com.alipay.mobile.socialcontactsdk.contact.select.biz;

import android.database.Cursor;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

public class FriendsRelationSelectActivity$9 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final FriendsRelationSelectActivity activity;
    final Cursor cursor;

    public FriendsRelationSelectActivity$9(final FriendsRelationSelectActivity activity, final Cursor cursor) {
        this.activity = activity;
        this.cursor = cursor;
    }

    @Override
    public void run() {
        // When the proxy result reports support, run() returns at once and none of the activity
        // state below is touched.
        final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], void.class);
        if (proxyResult.isSupported) {
            return;
        }

        activity.currentCursor = cursor;
        // In search mode the new cursor is stored but not put in the list, so only the choose bar
        // is redrawn.
        if (activity.searchMode) {
            activity.chooseBarViewHolder.refreshFriendChooseWidget(activity.getSelectedFriendInfos());
        } else {
            activity.updateListData(cursor, activity.searchMode, true, true);
        }
    }
}

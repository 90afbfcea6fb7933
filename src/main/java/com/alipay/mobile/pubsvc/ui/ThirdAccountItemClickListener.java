/*
 * Applies a choice from the third-party switch menu. The position indexes the menu items, and the
 * item's thirdAccountId extra is matched against the account's third-party list. The match becomes
 * the activity's current third account before the title, menu and account info are refreshed.
 */
package com.alipay.mobile.pubsvc.ui;

import com.alipay.mobile.antui.dialog.PopMenuItem;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.pubsvc.db.data.PubSvcThirdAccountBean;
import com.alipay.mobile.pubsvc.ui.widget.ThirdPartySwitchMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 功能描述：多商家浮层内的按钮点击
 */
final class ThirdAccountItemClickListener implements ThirdPartySwitchMenu.ItemClickListener {
    final ThirdAccountMenuClickListener parent;
    private final ArrayList items;

    ThirdAccountItemClickListener(ThirdAccountMenuClickListener thirdAccountMenuClickListener, ArrayList arrayList) {
        this.parent = thirdAccountMenuClickListener;
        this.items = arrayList;
    }

    @Override
    public final void onItemSelected(int position) {
        // Out-of-range positions, such as -1, are ignored rather than thrown.
        if (position < 0 || position >= this.items.size()) {
            return;
        }
        PopMenuItem item = (PopMenuItem) this.items.get(position);
        HashMap<String, Object> an = item.getExternParam();
        if (an == null) {
            return;
        }
        Object obj = an.get("thirdAccountId");
        // A missing id or one that is not a String leaves the current selection unchanged.
        if (obj instanceof String) {
            String thirdId = (String) obj;
            PubSvcThirdAccountBean asvc = null;
            Iterator<PubSvcThirdAccountBean> iterator = this.parent.account.mThirdPartyAccount.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    // No match sets asvc to null, so an unknown id clears the activity's
                    // thirdAccount before the refresh calls.
                    asvc = null;
                    break;
                }
                asvc = iterator.next();
                // Null entries in the list are skipped.
                if (asvc == null) {
                    continue;
                } else if (StringUtils.equals(asvc.getmThirdAccountId(), thirdId)) {
                    break;
                }
            }
            this.parent.activity.thirdAccount = asvc;
            // The count passed is the full list size, null entries included; a list of three gives
            // 3.
            this.parent.activity.updateTitle(this.parent.account, this.parent.activity.thirdAccount, this.parent.account.mThirdPartyAccount.size());
            this.parent.activity.updateMenu(this.parent.account, this.parent.activity.thirdAccount);
            this.parent.activity.applyAccountInfo(this.parent.account);
        }
    }
}

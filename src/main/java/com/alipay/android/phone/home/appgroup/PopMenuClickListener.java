/*
 * Carries out the choice made in the long-press menu for one app. The first entry asks
 * AppManageService to add the app to the home stage, and the second deletes it from the recent
 * list through the activity.
 */
package com.alipay.android.phone.home.appgroup;

import com.alipay.android.phone.home.util.AlipayHomeConstants;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.antui.dialog.AUListDialog;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.framework.service.ext.openplatform.app.App;

public class PopMenuClickListener implements AUListDialog.OnItemClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ItemLongClickListener owner;
    final App app;
    /**
     * The list row the menu was opened for. onItemClick's parameter of the same name is the menu
     * index, so this value is read as this.position.
     */
    final int position;

    PopMenuClickListener(ItemLongClickListener owner, App app, int position) {
        this.owner = owner;
        this.app = app;
        this.position = position;
    }

    @Override
    public void onItemClick(int position) {
        if (PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, "onItemClick(int)", new Class[]{int.class},
                Void.TYPE).isSupported) {
            return;
        }
        LogCatUtil.debug("AppRecentUsedActivity", "ItemLongClick: remove app, "
                + app.getName(AlipayHomeConstants.marketStageKey));
        // Any index other than 0 or 1 does nothing beyond the debug log above, which is written
        // for either choice.
        if (position == 0) {
            owner.activity.getAppManageService().addAppToHomeStageForInside(app.getAppId());

        } else if (position == 1) {
            owner.activity.doAppDeleteEvent(app, this.position);
        }
    }
}

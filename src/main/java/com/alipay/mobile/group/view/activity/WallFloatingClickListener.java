/*
 * On a floating button tap, hides the button, opens the group wall screen for the current group
 * and logs a click event with the community id. Taps that ClickUtils flags as rapid repeats are
 * ignored entirely, so a double tap opens only one screen.
 */
package com.alipay.mobile.group.view.activity;

import android.content.Intent;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.group.util.ClickUtils;
import com.alipay.mobile.group.view.widget.GroupFloatView;

final class WallFloatingClickListener implements GroupFloatView.OnFloatingClickListener {
    final GroupHomeActivity activity;

    WallFloatingClickListener(GroupHomeActivity groupHomeActivity) {
        this.activity = groupHomeActivity;
    }

    @Override
    public final void onFloatingClick() {
        if (!ClickUtils.isRapidRepeat()) {
            // 8 is View.GONE.
            this.activity.floatView.setVisibility(8);
            Intent intent = new Intent(this.activity, GroupWallActivity.class);
            intent.putExtra("communityId", this.activity.groupId);
            this.activity.mMicroApplicationContext.startActivity(this.activity.mApp, intent);
            String str = this.activity.groupId;
            try {
                Behavor behavor = new Behavor();
                behavor.setSeedID("a24.b83.c5920.d9421");
                behavor.setUserCaseID("quanzi88888");
                behavor.setBehaviourPro("Group");
                behavor.addExtParam("community_id", str);
                // Logging errors are caught and logged, so they cannot affect the navigation
                // already started.
                LoggerFactory.getBehavorLogger().click(behavor);
            } catch (Throwable th) {
                LogCatUtil.error("TrackIntegrator", th);
            }
        }
    }
}

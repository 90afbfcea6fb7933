/*
 * Hosts the multi-select share fragment and passes contacts picked on a child screen back to it as
 * a map keyed by target id.
 */
package com.alipay.mobile.socialshare.ui;

import android.app.Activity;
import android.content.Intent;

import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.personalbase.share.selection.ShareTarget;
import com.alipay.mobile.socialshare.fragment.ShareMultiSelectFragment;
import com.googlecode.androidannotations.annotations.EActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;

@EActivity(resName = "layout_multi_select")
public class ShareMultiSelectActivity extends BaseFragmentActivity {

    /**
     * Set by ShareMultiSelectActivity_ when it attaches the fragment; while it is null, returned
     * selections are dropped.
     */
    ShareMultiSelectFragment shareFragment;

    /**
     * 多选页返回处理
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only request code 1 with RESULT_OK and non-null data is handled; cancels and other
        // requests are ignored.
        if (requestCode != 1 || resultCode != Activity.RESULT_OK
            || data == null) {
            return;
        }

        // 将resultData转化成新的Map传回Fragment
        if (data.getSerializableExtra("extra_chose_targets") != null) {
            LinkedHashMap<String, ShareTarget> targets = new LinkedHashMap<String, ShareTarget>();
            ArrayList<ShareTarget> selectedTargets = (ArrayList<ShareTarget>) data
                .getSerializableExtra("extra_chose_targets");
            // The LinkedHashMap keeps the list order; a repeated target id keeps its first
            // position but holds the later object.
            for (ShareTarget target : selectedTargets) {
                targets.put(target.getTargetId(), target);
            }
            // 回传给Fragment
            if (shareFragment != null) {
                shareFragment.updateChosenTargets(targets);
            }
        }
    }

}

/*
 * Compares a fresh list of the user's tags with the tag ids currently checked in the filter and
 * drops checked ids that no longer exist. When any are dropped, it toasts the user, or sets
 * tagUpdated while the activity is hidden. It then re-applies the remaining ids to the filter
 * popup on the UI thread.
 */
package com.alipay.mobile.bill.list.ui;

import android.widget.Toast;

import com.alipay.mobile.bill.list.R;
import com.alipay.mobile.bill.list.common.newList.FilterPopUpWindow;
import com.alipay.mobilebill.common.service.model.resp.BillTagInfo;
import com.alipay.mobilebill.common.service.model.resp.tag.QueryUserTagInfoRes;

import java.util.ArrayList;
import java.util.List;

final class CheckTagsUpdateListener implements FilterPopUpWindow.CheckTagsUpdateCompleteListener {
	final BillListActivity activity;

	CheckTagsUpdateListener(BillListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTagsUpdateComplete(QueryUserTagInfoRes tagResult, List<String> removeList) {
		List tags = new ArrayList();

        for (BillTagInfo tag : tagResult.userBillTagInfoList) {
            tags.add(tag.id);
        }

		int originalSize = removeList.size();
		// retainAll edits removeList in place, e.g. checked [a, b, c] with current tags [a, c]
		// leaves [a, c]; the size drops from 3 to 2, so an update is reported.
		removeList.retainAll(tags);
		if (originalSize != removeList.size()) {
			if (activity.isVisible) {
				activity.toast(activity.getString(R.string.tag_update), Toast.LENGTH_SHORT);
			} else {
				activity.tagUpdated = true;
			}

			activity.runOnUiThread(new TagsRefreshRunnable(this, removeList));
		}

	}
}

/*
 * Handles taps on the sub-category list. Repeat taps are dropped, the tapped type goes to the
 * fragment's callback, and a click log entry is written.
 */
package com.alipay.mobile.publicadd.ui;

import android.view.View;
import android.widget.AdapterView;

import com.alipay.mobile.publicsvc.ppchat.proguard.g.PublicLogAgent;
import com.alipay.publicexprod.core.client.model.OfficialTypeInfo;

final class CategoryItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final SearchCategoryFragment fragment;
    private long lastClickTime;

    CategoryItemClickListener(SearchCategoryFragment searchcategoryfragment) {
        fragment = searchcategoryfragment;
        lastClickTime = 0L;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        long l1 = System.currentTimeMillis();
        // A tap within 1000 ms of the last accepted tap is dropped. The timestamp is updated only
        // for accepted taps, so a tap at 1500 after one at 1000 is ignored and the window still
        // counts from 1000.
        if (l1 - lastClickTime < 1000L) {
            return;
        }
        lastClickTime = l1;

        Object obj = fragment.adapter.getItem(i);
        // Without a callback, or when the row isn't an OfficialTypeInfo, nothing is reported. The
        // tap still counts toward the 1000 ms window.
        if (fragment.callback == null || !(obj instanceof OfficialTypeInfo)) {
            return;
        }
        OfficialTypeInfo officialtypeinfo = (OfficialTypeInfo) obj;
        String secondTypeCode = officialtypeinfo.secondOfficialType;
        // A null name is passed on as an empty string.
        String name = officialtypeinfo.name == null ? "" : officialtypeinfo.name;
        fragment.callback.onCategorySelected(fragment.serviceCode, secondTypeCode, name);

        PublicLogAgent.LogEntry logEntry = new PublicLogAgent.LogEntry("UC-SERVICE-24", "clicked", "public",
          "publicSearchView", "subCategoryList", "seeCategory" + secondTypeCode, "");
        logEntry.extParam1 = secondTypeCode;
        // The logged position is the raw adapter index i.
        logEntry.extParam2 = String.valueOf(i);
        PublicLogAgent.writeLog3(logEntry);
    }
}

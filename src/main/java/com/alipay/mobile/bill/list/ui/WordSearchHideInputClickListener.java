/*
 * Click handler that closes the keyboard, resets the search and logs the action.
 */
package com.alipay.mobile.bill.list.ui;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

final class WordSearchHideInputClickListener implements View.OnClickListener {
    final BillWordSearchActivity activity;

    WordSearchHideInputClickListener(BillWordSearchActivity activityVar) {
        this.activity = activityVar;
    }

    @Override
    public final void onClick(View v) {
        ((InputMethodManager) this.activity.getSystemService("input_method")).hideSoftInputFromWindow(this.activity.searchBar.getWindowToken(), 0);
        // Runs after the keyboard has been hidden using the search bar's window token.
        this.activity.resetSearch();
        // Builds a new Behavor for each click and logs it under BILL with a fixed seed id at
        // logger level 1.
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("BILL");
        behavor.setSeedID("ZD_searchInput");
        behavor.setLoggerLevel(1);
        LoggerFactory.getBehavorLogger().click(behavor);
    }
}

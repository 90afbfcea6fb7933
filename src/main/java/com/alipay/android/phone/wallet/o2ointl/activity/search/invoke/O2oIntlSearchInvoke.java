package com.alipay.android.phone.wallet.o2ointl.activity.search.invoke;

import com.alipay.android.phone.wallet.o2ointl.base.data.model.O2oSuggestInfo;

import java.util.List;

/** The search page as its presenter sees it. */
public interface O2oIntlSearchInvoke {

    /** Takes the city code of the location found (null when none) and returns the code to use. */
    String updateAdCode(String adcode);

    void onGetSearchTipsDataSuccess(List<O2oSuggestInfo> tips, String query);

    void onGetSearchTipsDataFail();
}

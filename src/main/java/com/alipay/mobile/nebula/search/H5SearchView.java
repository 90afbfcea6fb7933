package com.alipay.mobile.nebula.search;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;

/** The search bar in a page's title bar. */
public interface H5SearchView {

    void showSearch(Context context, LinearLayout layout, Bundle bundle);

    void switchToOriginal();

    void switchToWhiteTheme();

    void setSearchBarColor(int color);
}

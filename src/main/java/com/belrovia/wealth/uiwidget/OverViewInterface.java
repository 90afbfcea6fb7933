package com.belrovia.wealth.uiwidget;

import com.belrovia.wealth.uiwidget.wealthui.AFLogoLoadingView;

/**
 * The wealth pages' pull-to-refresh head beyond the plain over view: the time of the last
 * refresh (with a suffix), the theme's colours, and the end of its loading animation.
 */
public interface OverViewInterface {
    void setTime(String time);

    void setTimeSuffix(String time);

    void dismissTime();

    void changeThemeColor();

    /** Told to listener once the loading animation has run to its end. */
    void notifyDone(AFLogoLoadingView.AnimDoneListener listener);
}

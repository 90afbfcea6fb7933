package com.alipay.android.phone.discovery.o2ohome.koubei.invoke;

import com.alipay.mobile.beehive.cityselect.model.CityVO;

/**
 * What the tab's host calls on the home page: its life (init, resume, return, pause, refresh,
 * destroy), a city chosen in the title bar, and the location permission granted.
 */
public interface IFrameworkInvoke {

    void onCityChanged(CityVO cityVO);

    void onFrameworkDestroy();

    /** fromMycodoro: the init follows a switch of the logged-in user. */
    void onFrameworkInit(boolean fromMycodoro);

    void onFrameworkPause();

    void onFrameworkRefresh();

    void onFrameworkResume();

    void onFrameworkReturn();

    void onSetupAuthority();
}

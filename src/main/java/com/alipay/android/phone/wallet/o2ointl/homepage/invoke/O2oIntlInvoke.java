/*
 * Lifecycle hooks the host framework calls on the international O2O home page: init with a bundle,
 * city change, return from another activity, refresh, pause, resume and destroy.
 */
package com.alipay.android.phone.wallet.o2ointl.homepage.invoke;

import android.os.Bundle;

import com.alipay.mobile.beehive.cityselect.model.CityVO;

public interface O2oIntlInvoke {

    /**
     * 框架初始化
     */
    public void onFrameworkInit(Bundle params);

    /**
     * Receives the new city as a CityVO.
     */
    public void onCityChanged(CityVO cityVO);

    /**
     * 框架再次从其他activity回来
     */
    public void onFrameworkReturn(boolean fromOtherActivity);


    /**
     * 框架下一次刷新事件
     */
    public void onFrameworkRefresh();

    /**
     * 框架暂停事件
     */
    public void onFrameworkPause();

    /**
     * 框架恢复事件
     */
    void onFrameworkResume();

    /**
     * 框架销毁事件
     */
    public void onFrameworkDestroy();

}

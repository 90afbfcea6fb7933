/*
 * Registers an addon node stub with MistCore under the key "O2OComponent", then calls init() on
 * thirteen home-page template classes one after another. The method is static and keeps no state,
 * so callers decide when it runs and whether it runs more than once.
 */
package com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.cache;

import com.alipay.android.phone.discovery.o2ohome.mist.HOME_AD_SCROLL;
import com.alipay.android.phone.discovery.o2ohome.mist.HOME_BIG_BUY;
import com.alipay.android.phone.discovery.o2ohome.mist.HOME_CATEGORY;
import com.alipay.android.phone.discovery.o2ohome.mist.HOME_DIVIDER;
import com.alipay.android.phone.discovery.o2ohome.mist.HOME_FLOW_PROMOTION;
import com.alipay.android.phone.discovery.o2ohome.mist.HOME_PROMOTION_ENTRANCE;
import com.alipay.android.phone.discovery.o2ohome.mist.HOME_TOP_BANNER;
import com.alipay.android.phone.discovery.o2ohome.mist.HOME_TRAVEL_AD;
import com.alipay.android.phone.discovery.o2ohome.mist.HOME_TRAVEL_GOURMET;
import com.alipay.android.phone.discovery.o2ohome.mist.HOME_TRAVEL_GUIDE;
import com.alipay.android.phone.discovery.o2ohome.mist.HOME_TRAVEL_HEADER;
import com.alipay.android.phone.discovery.o2ohome.mist.HOME_TRAVEL_HEADER_930;
import com.alipay.android.phone.discovery.o2ohome.mist.HOME_TRAVEL_MALL;
import com.lorrezo.android.mist.api.MistCore;

/**
 * 内存预置一部分模板
 */
public class HomeTemplateCache {
    public static void init(){
        // The stub is registered before any template init runs, and the component class is passed
        // as a class-name string rather than a class reference.
        MistCore.registerAddonNodeStub("O2OComponent", "com.lorrezo.android.o2ohome.component.O2OCompnentImpl");
        // The inits run in the fixed order written here, from category through to divider.
        HOME_CATEGORY.init();
        HOME_TOP_BANNER.init();
        HOME_AD_SCROLL.init();
        HOME_PROMOTION_ENTRANCE.init();
        HOME_BIG_BUY.init();
        HOME_FLOW_PROMOTION.init();
        HOME_TRAVEL_AD.init();
        HOME_TRAVEL_GOURMET.init();
        HOME_TRAVEL_GUIDE.init();
        HOME_TRAVEL_HEADER.init();
        HOME_TRAVEL_HEADER_930.init();
        HOME_TRAVEL_MALL.init();
        HOME_DIVIDER.init();
    }
}

package com.alipay.android.phone.mobilecommon.multimediabiz.biz.service.impl;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaMaterialService;
import com.alipay.android.phone.mobilecommon.multimedia.material.APFalconAbility;
import com.alipay.android.phone.mobilecommon.multimedia.material.APFilterInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the material service, whose native beauty and filter engine and downloaded
 * material packs are not shipped: it offers the built-in filter ids the pages select (0, no
 * filter, then 1 to 8), named by number and without icons, and reports the device as able, so
 * the pages show their filter strips; the camera view of the video stand-in applies nothing.
 */
public class MultimediaMaterialServiceImpl extends MultimediaMaterialService {
    /** The built-in filters: 0 is the unfiltered picture. */
    private static final int FILTER_COUNT = 9;

    @Override
    public APFalconAbility getAbility() {
        APFalconAbility ability = new APFalconAbility();
        ability.deviceSupport = true;
        return ability;
    }

    @Override
    public List<APFilterInfo> getSupportedFilters() {
        List<APFilterInfo> filters = new ArrayList<APFilterInfo>(FILTER_COUNT);
        for (int id = 0; id < FILTER_COUNT; id++) {
            APFilterInfo info = new APFilterInfo();
            info.filterId = id;
            info.shortCut = id == 0 ? "None" : "Filter " + id;
            filters.add(info);
        }
        return filters;
    }
}

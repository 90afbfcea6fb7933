package com.alipay.tallycore.core.model.tally.domain.infos;

import java.io.Serializable;
import java.util.List;

/** Where a tally entry was made: the places near it, the first the one shown. */
public class TallyLBSInfo implements Serializable {
    private List<TallyPoiInfo> pois;

    public List<TallyPoiInfo> getPois() {
        return pois;
    }

    public void setPois(List<TallyPoiInfo> pois) {
        this.pois = pois;
    }
}

package com.alipay.tallycore.core.model.tally.domain.infos;

import java.io.Serializable;

/** A place near a tally entry: its name. */
public class TallyPoiInfo implements Serializable {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

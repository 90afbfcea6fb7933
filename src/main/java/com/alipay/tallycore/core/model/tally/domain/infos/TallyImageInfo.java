package com.alipay.tallycore.core.model.tally.domain.infos;

import java.io.Serializable;

/** An image of a tally entry: its url (a local file path until it is uploaded). */
public class TallyImageInfo implements Serializable {
    public String bigImageUrl;

    public String getBigImageUrl() {
        return bigImageUrl;
    }

    public void setBigImageUrl(String bigImageUrl) {
        this.bigImageUrl = bigImageUrl;
    }
}

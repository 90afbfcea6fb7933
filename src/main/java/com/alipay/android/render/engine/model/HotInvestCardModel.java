package com.alipay.android.render.engine.model;

import java.io.Serializable;
import java.util.List;

/**
 * The hot investments card: plates with their rise and fall.
 */
public class HotInvestCardModel extends BaseCardModel implements Serializable {
    public String d15293;
    public List<HotInvestContent> contentList;

    /** One investment */
    public static class HotInvestContent implements Serializable {
        public String obId;
        public String obType;
        public String title;
        public String subTitle;
        public String ratioStr;
        public int colorStatus;
        public String plate;
        public String plateColor;
        public String followAction;
    }
}

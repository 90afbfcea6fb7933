package com.alipay.android.render.engine.model;

import java.io.Serializable;
import java.util.List;

/**
 * The tags card: a title, labels and a hint, with a red point switch.
 */
public class TagV2CardModel extends BaseCardModel implements Serializable {
    public String d15282;
    public String title;
    public String leftTitle;
    public String hint;
    public String followAction;
    public int redPointSwitch;
    public List<Label> labels;

    /** One label */
    public static class Label implements Serializable {
        public String obId;
        public String obType;
        public String text;
    }
}

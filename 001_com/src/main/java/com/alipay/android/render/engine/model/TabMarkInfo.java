package com.alipay.android.render.engine.model;

import java.io.Serializable;
import java.util.List;

/**
 * The marks of the wealth tab and the one the tab shows now.
 */
public class TabMarkInfo implements Serializable {
    public List<BaseMarkModel> tabMarkList;
    public BaseMarkModel tabShowMark;
}

package com.alipay.android.render.engine.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The marks of the wealth tab and the one the tab shows now.
 */
public class TabMarkInfo implements Serializable {
    public List<BaseMarkModel> tabMarkList;
    public BaseMarkModel tabShowMark;

    public TabMarkInfo() {
    }

    /**
     * A copy for readers: its own list of the same marks, so the holder can replace its info
     * without changing the copy. A null source gives an empty info.
     */
    public TabMarkInfo(TabMarkInfo other) {
        if (other != null) {
            tabMarkList = other.tabMarkList == null ? null : new ArrayList<BaseMarkModel>(other.tabMarkList);
            tabShowMark = other.tabShowMark;
        }
    }
}

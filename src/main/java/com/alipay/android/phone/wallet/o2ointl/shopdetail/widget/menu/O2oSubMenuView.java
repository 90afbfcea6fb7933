package com.alipay.android.phone.wallet.o2ointl.shopdetail.widget.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.alipay.android.phone.wallet.o2ointl.base.data.model.O2oCategoryData;
import com.alipay.android.phone.wallet.o2ointl.base.data.model.O2oItemData;

import java.util.ArrayList;
import java.util.List;

/**
 * The drop-down under the filter bar. It keeps, per menu group, what is picked in it (MenuView);
 * it stays hidden until a group is opened.
 */
public class O2oSubMenuView extends FrameLayout {

    /** What one menu group has picked; -1 means nothing. */
    public static class MenuView {
        public O2oCategoryData categoryData;
        public int currentMenuId = -1;
        public int currentSubMenuId = -1;
    }

    private final List<MenuView> menuViews = new ArrayList<MenuView>();
    private String cityCode;

    public O2oSubMenuView(Context context) {
        this(context, null);
    }

    public O2oSubMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    /**
     * Takes the groups of the given city's results; each group's picked item is its mainselect,
     * and the picked sub item that item's subselect.
     */
    public void updateMenuData(List<O2oCategoryData> datas, String cityCode) {
        this.cityCode = cityCode;
        menuViews.clear();
        if (datas == null) {
            return;
        }
        for (O2oCategoryData data : datas) {
            MenuView menuView = new MenuView();
            menuView.categoryData = data;
            menuView.currentMenuId = data.mainselect;
            if (data.itemDatas != null && data.mainselect >= 0 && data.mainselect < data.itemDatas.size()) {
                O2oItemData item = data.itemDatas.get(data.mainselect);
                if (item.subItemData != null && !item.subItemData.isEmpty()) {
                    menuView.currentSubMenuId = item.subselect;
                }
            }
            menuViews.add(menuView);
        }
    }
}

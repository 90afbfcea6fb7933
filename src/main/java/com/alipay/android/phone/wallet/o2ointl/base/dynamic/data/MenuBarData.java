/*
 * Holds the menu bar entries for one city and binds the same list to both the bar view and its
 * sub-menu view. An entry's style string also stores its radio-button state, toggled between
 * RADIO_BUTTON and STYLE_RADIO_BUTTON_CHECKED. updateSelectedData writes a sub-menu choice back
 * into the entries, so the next bind shows it.
 */
package com.alipay.android.phone.wallet.o2ointl.base.dynamic.data;

import com.alipay.android.phone.wallet.o2ointl.base.widget.menu.MenuBarView;
import com.alipay.android.phone.wallet.o2ointl.base.widget.menu.SubMenuView;

import java.util.List;

public class MenuBarData extends IntlDelegateData {
    public List<MenuBarView.MenuInfo> menuInfos;
    public String cityCode;
    /**
     * Starts at -1, which is outside any valid entry index.
     */
    public int currentMenuIndex = -1;

    public MenuBarData(String uniqueKey, String cityCode) {
        super(uniqueKey);
        this.cityCode = cityCode;
    }

    public void bindMenuView(MenuBarView menuBarView) {
        menuBarView.updateData(menuInfos, cityCode);
    }

    public void bindSubMenuView(SubMenuView subMenuView) {
        subMenuView.updateData(menuInfos, cityCode);
    }

    /**
     * Moves every radio entry to the checked or unchecked style that isChecked asks for. Entries
     * already in that state, and entries with other styles, are left alone. The comparison ignores
     * case.
     */
    public void updateRadioButton(boolean isChecked) {
        for (MenuBarView.MenuInfo menuInfo : menuInfos) {
            if ("RADIO_BUTTON".equalsIgnoreCase(menuInfo.style) && isChecked) {
                menuInfo.style = "STYLE_RADIO_BUTTON_CHECKED";
            } else if ("STYLE_RADIO_BUTTON_CHECKED".equalsIgnoreCase(menuInfo.style) && !isChecked) {
                menuInfo.style = "RADIO_BUTTON";
            }
        }
    }

    /**
     * Flips every radio entry on its own: an unchecked entry becomes checked and a checked one
     * becomes unchecked.
     */
    public void updateRadioButtonData() {
        for (MenuBarView.MenuInfo menuInfo : menuInfos) {
            if ("RADIO_BUTTON".equalsIgnoreCase(menuInfo.style)) {
                menuInfo.style = "STYLE_RADIO_BUTTON_CHECKED";
            } else if ("STYLE_RADIO_BUTTON_CHECKED".equalsIgnoreCase(menuInfo.style)) {
                menuInfo.style = "RADIO_BUTTON";
            }
        }
    }

    /**
     * 同步数据
     */
    public void updateSelectedData(int menuIndex, SubMenuView.SelectedSubMenuInfos selectedInfo) {
        // Returns without change on missing data or an index outside the list; for example,
        // menuIndex 3 with three entries returns.
        if (menuInfos == null || selectedInfo == null || selectedInfo.leftInfo == null || menuIndex < 0 || menuIndex >= menuInfos.size()) {
            return;
        }
        MenuBarView.MenuInfo menuBarInfo = menuInfos.get(menuIndex);
        // The entry's title shows the second-level choice when there is one, otherwise the
        // first-level choice.
        menuBarInfo.name = selectedInfo.rightInfo == null ? selectedInfo.leftInfo.name : selectedInfo.rightInfo.name;
        for (int i = 0; i < menuInfos.size(); i++) {
            MenuBarView.MenuInfo menuInfo = menuInfos.get(i);
            // Only the entry at menuIndex is changed, and only if it has sub-menus and is not a
            // radio entry.
            if (menuInfo != null && menuInfo.menuInfos != null && !menuInfo.menuInfos.isEmpty() &&
                    !"RADIO_BUTTON".equalsIgnoreCase(menuInfo.style) && i == menuIndex) {
                for (MenuBarView.SubMenuInfo subMenuInfo : menuInfo.menuInfos) {
                    // Marks as selected exactly the sub-menus whose code matches the left choice,
                    // ignoring case, and clears the rest. When there is a right choice, child
                    // items are reset the same way against it.
                    if (subMenuInfo.code != null && subMenuInfo.code.equalsIgnoreCase(selectedInfo.leftInfo.code)) {
                        subMenuInfo.selected = true;
                    } else {
                        subMenuInfo.selected = false;
                    }
                    if (selectedInfo.rightInfo != null) {
                        for (MenuBarView.SubMenuInfo childMenuInfo : subMenuInfo.subMenuInfos) {
                            if (childMenuInfo.code != null && childMenuInfo.code.equalsIgnoreCase(selectedInfo.rightInfo.code)) {
                                childMenuInfo.selected = true;
                            } else {
                                childMenuInfo.selected = false;
                            }
                        }
                    }
                }
            }
        }
    }

}

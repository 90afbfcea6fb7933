/*
 * Keeps menu selection states in step with a menu view and turns them into a map of selected
 * codes. updateSelectStates sets one group's isSelected flags from the view, using either its
 * multi-select category data or its current menu and sub-menu indexes. updateMenuSelectedData then
 * reads those flags across all groups into the code map. cloneO2oItemData copies an item's display
 * and selection fields.
 */
package com.alipay.android.phone.wallet.o2ointl.shopdetail.util;

import android.text.TextUtils;

import com.alipay.android.phone.wallet.o2ointl.base.data.model.O2oItemData;
import com.alipay.android.phone.wallet.o2ointl.shopdetail.widget.menu.O2oSubMenuView.MenuView;
import com.alipay.mobilesearch.common.service.facade.domain.MenuGroup;
import com.alipay.mobilesearch.common.service.facade.domain.MenuInfo;

import java.util.List;
import java.util.Map;

public class MenuUtils {

    public static void updateSelectStates(List<MenuGroup> menuDataList, int menuGroupIndex, MenuView menuView) {
        if (menuDataList == null || menuView == null ||
                menuGroupIndex < 0 || menuGroupIndex >= menuDataList.size() ||
                menuDataList.get(menuGroupIndex).menuInfos == null) {
            return;
        }

        MenuGroup menuGroup = menuDataList.get(menuGroupIndex);
        if (menuGroup == null) {
            return;
        }

        // For gm_mg_label with category data, each menu info takes the select flag of the category
        // item with the same code. When several match, the last one wins; when none matches, the
        // flag is false.
        if ("gm_mg_label".equalsIgnoreCase(menuGroup.code) && menuView.categoryData != null) {//多选标签：按分类数据更新选中状态
            for (int i = 0; i < menuGroup.menuInfos.size(); i++) {
                MenuInfo menuInfo = menuGroup.menuInfos.get(i);
                menuInfo.isSelected = false;
                for (int j = 0; j < menuView.categoryData.itemDatas.size(); j++) {
                    O2oItemData itemData = menuView.categoryData.itemDatas.get(j);
                    if (TextUtils.equals(menuInfo.code, itemData.code)) {
                        menuInfo.isSelected = itemData.isSelect;
                    }
                }
            }
        } else {
            for (int i = 0; i < menuGroup.menuInfos.size(); i++) {
                // Single choice: only the entry at currentMenuId is selected, so a currentMenuId
                // of -1 clears the whole group.
                menuGroup.menuInfos.get(i).isSelected = i == menuView.currentMenuId;
            }
            //更新二级菜单
            if (!(menuView.currentSubMenuId >= 0 && menuView.currentMenuId >= 0)) {
                return;
            }

            for (int i = 0; i < menuGroup.menuInfos.get(menuView.currentMenuId).subMenuInfos.size(); i++) {
                menuGroup.menuInfos.get(menuView.currentMenuId).subMenuInfos.get(i).isSelected = i == menuView.currentSubMenuId;
            }
        }
    }

    /**
     * 把各菜单组选中的 code 写入 menuSelectedData
     */
    public static void updateMenuSelectedData(List<MenuGroup> menuDataList, Map<String, String> menuSelectedData) {
        if (null != menuSelectedData) {
            menuSelectedData.clear();
        } else {
            return;
        }

        // menuDataList must be non-null once a map is given; groups coded mg_diccount add no
        // entry.
        for (MenuGroup item : menuDataList) {
            if("mg_diccount".equals(item.code))
                continue;

            if ("gm_mg_label".equalsIgnoreCase(item.code)) {//多选的时候需要特殊处理
                // Selected codes are joined with commas and the trailing comma is dropped, so A
                // and C selected give "A,C"; with none selected the group adds no entry.
                String str = "";
                for (MenuInfo menuInfo : item.menuInfos) {
                    if (menuInfo.isSelected) {
                        str += menuInfo.code + ",";
                    }
                }
                if (!TextUtils.isEmpty(str)) {//code后面要去掉最后一个逗号
                    menuSelectedData.put(item.code, str.substring(0, str.length() - 1));
                }
                continue;
            }

            for (MenuInfo menuInfo : item.menuInfos) {
                if (menuInfo.isSelected) {
                    // The first selected entry decides. If it has sub-menus, the code of its first
                    // selected sub-menu is stored, or nothing if none is selected; otherwise its
                    // own code is stored.
                    if (menuInfo.subMenuInfos != null && !menuInfo.subMenuInfos.isEmpty()) {
                        for (MenuInfo subMenuInfo : menuInfo.subMenuInfos) {
                            if (subMenuInfo.isSelected) {
                                menuSelectedData.put(item.code, subMenuInfo.code);
                                break;
                            }
                        }
                    } else {
                        menuSelectedData.put(item.code, menuInfo.code);
                    }
                    break;
                }
            }
        }
    }


    public static O2oItemData cloneO2oItemData(O2oItemData data) {
        // A field-by-field copy into a new object; data must be non-null.
        O2oItemData itemData = new O2oItemData();
        itemData.name = data.name;
        itemData.dName = data.dName;
        itemData.isSelect = data.isSelect;
        itemData.code = data.code;
        itemData.count = data.count;
        itemData.style = data.style;
        return itemData;
    }
}

/*
 * Turns a search menu protobuf result into a tree of CategoryData and ItemData objects, and later
 * reads the user's current choices back out of that tree as a map from category code to selected
 * code. buildMenuData makes one category per menu group and hands each item's children to
 * buildSubItems, which recurses to any depth. makeSelectedMenu walks the built categories: for
 * multi-select ones it joins codes with ";", and for the others it hands each item to
 * collectSelectedCode. The discount switch group is skipped in both directions; updateMenuInfo
 * writes its entry into the map on its own.
 */
package com.alipay.android.phone.discovery.o2o.search.helper;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2o.search.menu.CategoryData;
import com.alipay.android.phone.discovery.o2o.search.menu.ItemData;
import com.alipay.android.phone.discovery.o2o.search.model.SearchMenuData;
import com.alipay.kbsearch.common.service.facade.result.pb.O2OSearchMenuGroupPB;
import com.alipay.kbsearch.common.service.facade.result.pb.O2OSearchMenuInfoPB;
import com.alipay.kbsearch.common.service.facade.result.pb.O2OSearchMenuResult;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MvpSearchhelper {
    public static final String TAG = "o2o_search";

    public static final String SEARCH_RESULT_GROUP_ID_RECO = "recommend";//相关推荐
    public static final String SEARCH_RESULT_GROUP_ID = "taobao_shop";//淘宝商品
    public static final String SEARCH_RESULT_GROUP_ID_MALL = "mall";//商城商品
    public static final String SWITCH_MENU_GROUP_ID = "mg_diccount"; //全部商品和优惠商品

    public static final String SEARCH_SRC_SUGGEST = "suggest";//联想词

    public static final String SEARCH_SRC_COMMON = "common";//默认的

    public static final String SWITCH_MENU_DISCOUNT_SHOP_CODE = "mg_hui"; //折扣商品
    public static final String SWITCH_MENU_ALL_SHOP_CODE = "mg_all";//全部商品

    public static final String MG_CATEGORY = "mg_category";//类目

    public static final String MG_CATEGORY_V1 = "mg_category_v1";//一级类目

    public final static int QUERY_SEARCH = 100;

    public final static String ACTION_RESUME = "com.alipay.android.phone.discovery.o2o.search.resume";
    public final static String ACTION_PAUSE = "com.alipay.android.phone.discovery.o2o.search.pause";

    public final static String EXTRA_MENUS="menus";
    public final static String HASH_CODE="hash_code";
    public final static String PARAMSMAP = "paramsMap";

    /**
     * Recursively copies menuInfoPB's children into itemData.subItemData, passing the owning
     * category along so a selected descendant can rename it.
     */
    private static void buildSubItems(CategoryData categoryData,
                                      O2OSearchMenuInfoPB menuInfoPB, ItemData itemData) {
        List<O2OSearchMenuInfoPB> subMenuInfos;
        if (menuInfoPB == null || menuInfoPB.subMenuInfos == null) {
            return;
        }

        ItemData subItemData;
        subMenuInfos = menuInfoPB.subMenuInfos;
        // A fresh list is made on every call, so any children already attached to itemData are
        // replaced.
        itemData.subItemData  = new ArrayList<ItemData>();
        for (int i = 0; i < subMenuInfos.size(); i++) {
            O2OSearchMenuInfoPB subMenuInfoPB = subMenuInfos.get(i);
            // Null flags and counts are written back into the protobuf itself, so the input is
            // changed as a side effect; a missing count becomes the string "0".
            subMenuInfoPB.isSelected = subMenuInfoPB.isSelected == null ? false : subMenuInfoPB.isSelected;
            subMenuInfoPB.count = subMenuInfoPB.count == null ? 0 :subMenuInfoPB.count;
            subItemData = new ItemData();
            subItemData.name = subMenuInfoPB.name;
            subItemData.dName = subMenuInfoPB.dname;
            subItemData.setSelectWrap(subMenuInfoPB.isSelected);
            subItemData.code = subMenuInfoPB.code;
            subItemData.style = subMenuInfoPB.style;
            subItemData.count = String.valueOf(subMenuInfoPB.count);
            // 非多选类目时，选中项的名称作为类目名称
            if (subItemData.isSelect && !"MULTI_SELECTED".equalsIgnoreCase(categoryData.style)) {
                // Parents are handled before their children, so the deepest selected node seen
                // last gives the final name; display name dname wins over name when it is not
                // empty.
                categoryData.name = TextUtils.isEmpty(subMenuInfoPB.dname) ? subMenuInfoPB.name: subMenuInfoPB.dname;
            }

            itemData.subItemData.add(subItemData);
            // The recursion returns right away for leaves, because their subMenuInfos is null.
            buildSubItems(categoryData, subMenuInfoPB, subItemData);
        }
    }

    /**
     * 构建菜单层级
     */
    public static List<CategoryData> buildMenuData(O2OSearchMenuResult searchResultPB) {
        ArrayList<CategoryData> categoryDatas = null;

        // A null or empty result yields null rather than an empty list, so callers must check for
        // null.
        if (searchResultPB == null || searchResultPB.menuGroups == null
                || searchResultPB.menuGroups.isEmpty()) {
            return null;
        } else {
            categoryDatas = new ArrayList<CategoryData>();
        }

        List<O2OSearchMenuGroupPB> menus = searchResultPB.menuGroups;
        int size = menus.size();
        for (int i = 0; i < size; i++) {

            if (menus.get(i) == null) {
                continue;
            }

            // The all/discount switch group is left out of the category list; its choice is
            // carried separately through updateMenuInfo.
            if (MvpSearchhelper.SWITCH_MENU_GROUP_ID.equals(menus.get(i).code)) {
                continue;
            }

            CategoryData categoryData = new CategoryData();
            categoryData.name = menus.get(i).name;
            categoryData.code = menus.get(i).code;
            categoryData.style = menus.get(i).style;
            List<O2OSearchMenuInfoPB> menuInfos = menus.get(i).menuInfos;

            // 构建子菜单
            if (menuInfos != null && menuInfos.size() > 0) {
                // Groups with no menu infos still produce a CategoryData, but its itemDatas stays
                // unset.
                categoryData.itemDatas = new ArrayList<ItemData>();
                for (int i2 = 0; i2 < menuInfos.size(); i2++) {
                    O2OSearchMenuInfoPB menuInfoPB = menuInfos.get(i2);
                    List<ItemData> itemDatas = categoryData.itemDatas;
                    // 构建item
                    menuInfoPB.isSelected = menuInfoPB.isSelected == null ? false: menuInfoPB.isSelected;
                    menuInfoPB.count = menuInfoPB.count == null ? 0: menuInfoPB.count;

                    ItemData itemData = new ItemData();
                    itemData.name = menuInfoPB.name;
                    itemData.dName = menuInfoPB.dname;
                    itemData.setSelectWrap(menuInfoPB.isSelected);
                    itemData.code = menuInfoPB.code;
                    itemData.style = menuInfoPB.style;
                    itemData.count = String.valueOf(menuInfoPB.count);

                    // config is a JSON string holding the unselected and selected icon URLs; a
                    // parse failure is only logged and leaves both URLs unset.
                    if (menuInfoPB.config != null) {
                        try {
                            JSONObject jsonObject = JSON
                                    .parseObject(menuInfoPB.config);
                            itemData.defaultImgUrl = jsonObject
                                    .getString("no_slted_icon");
                            itemData.selectedImgUrl = jsonObject
                                    .getString("slted_icon");
                        } catch (Exception e) {
                            O2OLog.getInstance().warn(TAG,
                                    "getItem1() parser icon url fail: "
                                            + e.getMessage());
                        }
                    }

                    // 非多选类目时，选中项的名称作为类目名称
                    if (itemData.isSelect && !"MULTI_SELECTED".equalsIgnoreCase(categoryData.style)) {
                        // This runs before buildSubItems, so a selected child further down can
                        // overwrite the name set here. For example, a selected item "Food" with a
                        // selected child whose dname is "Noodles" leaves the category named
                        // "Noodles".
                        categoryData.name = TextUtils.isEmpty(menuInfoPB.dname) ? menuInfoPB.name: menuInfoPB.dname;
                    }

                    // 构建子级别
                    if (menuInfoPB.subMenuInfos != null && menuInfoPB.subMenuInfos.size() > 0) {
                        buildSubItems(categoryData, menuInfoPB, itemData);
                    }

                    // 构建子项图标
                    if (menuInfoPB.icons != null && menuInfoPB.icons.size() > 0) {
                        itemData.icons = new ArrayList<String>();
                        itemData.icons.addAll(menuInfoPB.icons);
                    }
                    itemDatas.add(itemData);
                }

            }
            categoryDatas.add(categoryData);
        }

        return categoryDatas;
    }

    /**
     * Records, for one single-select category, the code of the deepest selected node reachable by
     * always taking the first selected child.
     */
    private static void collectSelectedCode(String categoryCode, Map<String, String> selectedCode,
                                            ItemData itemData) {

        if (!itemData.isSelect) {
            return;
        }

        // A selected leaf overwrites any code already stored for the category, so among several
        // top-level items the last selected leaf wins.
        if (itemData.getSubSize() == 0) {
            selectedCode.put(categoryCode, itemData.code);
            return;
        }

        // 有再次选择的子项
        for (ItemData data : itemData.subItemData) {
            if (data.isSelect) {
                collectSelectedCode(categoryCode, selectedCode, data);
                // Only the first selected child is followed; later selected siblings are ignored.
                break;
            }
        }

        // The parent's own code is a fallback, used when nothing was recorded for the category,
        // for example when no child is selected.
        if (!selectedCode.containsKey(categoryCode)) {
            selectedCode.put(categoryCode, itemData.code);
        }

    }

    /**
     * 收集当前选中的项
     */
    public static void makeSelectedMenu(Map<String, String> selectedCode, SearchMenuData categoryData) {
        // The map is cleared first, so it reflects only the menu passed in, and it stays empty
        // when there is no menu data.
        selectedCode.clear();

        if (categoryData == null || !categoryData.hasMenuData()) {
            return;
        }

        for (CategoryData item : categoryData.categoryDatas) {
            final int size = item.getSize();
            // Categories with no items and the discount switch group contribute nothing here.
            if (SWITCH_MENU_GROUP_ID.equals(item.code) || size == 0) {
                continue;
            }

            // 多选的类目
            final boolean isMulti = item.isMultiStyle();
            for (int j = 0; j < size; j++) {
                if (isMulti) {
                    // 分号分隔的类目id
                    final String categoryCode = item.code;
                    final ItemData subData = item.itemDatas.get(j);

                    // For a multi-select category, codes build up in item order. If items A and C
                    // are selected, the entry goes from "A" to "A;C".
                    if (subData.getSubSize() == 0) {
                        if (subData.isSelect) {
                            // A selected item without children is joined with ";" to whatever was
                            // recorded for the category.
                            if (selectedCode.get(categoryCode) == null) {
                                selectedCode.put(categoryCode, subData.code);
                            } else {
                                selectedCode.put(categoryCode,
                                        selectedCode.get(categoryCode) + ";" + subData.code);
                            }
                        }
                        continue;
                    }

                    final boolean subIsMulti = subData.isMultiStyle();
                    // Selected grandchildren are added whether or not subData itself is selected;
                    // a single-select subData contributes at most its first selected child.
                    for (ItemData data : subData.subItemData) {
                        if (data.isSelect) {
                            if (selectedCode.get(categoryCode) == null) {
                                selectedCode.put(categoryCode, data.code);
                            } else {
                                selectedCode.put(categoryCode,
                                        selectedCode.get(categoryCode) + ";" + data.code);
                            }

                            if (!subIsMulti) {
                                break;
                            }
                        }

                    }

                } else {
                    collectSelectedCode(item.code, selectedCode, item.itemDatas.get(j));
                }
            }
        }
    }

    /**
     * 设置优惠商品类目的选中项
     *
     * @param hasDiscountShop 为1时选优惠商品，否则选全部商品；为Integer.MIN_VALUE时不修改
     */
    public static void updateMenuInfo(int hasDiscountShop, Map<String, String> menuInfo) {
        // Integer.MIN_VALUE means "not set" and leaves any existing entry alone; any other value
        // overwrites the switch group's entry.
        if (hasDiscountShop != Integer.MIN_VALUE) {
            menuInfo.put(SWITCH_MENU_GROUP_ID, hasDiscountShop == 1 ? SWITCH_MENU_DISCOUNT_SHOP_CODE : SWITCH_MENU_ALL_SHOP_CODE);
        }
    }
}

/*
 * Holds the category groups of a search menu and derives request parameters from their selection.
 * getSelectedParam maps each group code to its selected item's code, following nested sub-item
 * lists down to the deepest selected level. A null categoryDatas list counts as zero groups
 * throughout.
 */
package com.alipay.android.phone.discovery.o2o.search.model;

import com.alipay.android.phone.discovery.o2o.search.menu.CategoryData;
import com.alipay.android.phone.discovery.o2o.search.menu.ItemData;
import com.alipay.mobile.common.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchMenuData extends SearchBaseModel {
    public static final String PAGE_DINING_LIST = "PAGE_DINING_LIST";

    /**
     * 是否显示底部线
     */
    public boolean showBottomLine = false;
    public List<CategoryData> categoryDatas;
    public Boolean menuClickable = null;
    public boolean showMenuAnimation = true;
    public String spmId;
    private String pageName = "";

    /**
     * 根据 code 获取分组 一级标题
     * @param code
     * @return  分组一级标题
     */
    public CategoryData getGroupByCode(String code) {
        // Linear scan; r is reset after each miss, so a list without the code returns null.
        CategoryData r = null;
        int len = getGroupSize();
        for (int i = 0; i < len; i++) {
            r = categoryDatas.get(i);
            if (StringUtils.equals(r.code, code)) {
                break;
            }
            r = null;

        }
        return r;
    }

    /**
     * 根据索引获取 分组一级标题
     * @param groupPosition 索引
     * @return  分组一级标题
     */

    public CategoryData getGroupItem(int groupPosition) {
        CategoryData categoryData = null;

        if (groupPosition >= 0 && groupPosition < getGroupSize()) {
            categoryData = categoryDatas.get(groupPosition);
        }
        return categoryData;
    }

    /**
     * 获取分组一级标题数量
     * @return  分组一级标题数量
     */

    public int getGroupSize() {
        return categoryDatas != null ? categoryDatas.size() : 0;
    }

    /**
     * Only the first item with isSelect counts. If it has sub items, the result comes from them
     * and is null when none of them is selected. For example, a selected item with sub items x and
     * a selected y returns y's code.
     */
    protected String getSelectedCode(List<ItemData> itemDatas) {
        String simpleCode = null;

        if (itemDatas != null) {
            for (ItemData d : itemDatas) {
                if (d.isSelect) {
                    return d.subItemData != null ? getSelectedCode(d.subItemData) : d.code;
                }
            }
        }
        return simpleCode;
    }

    public Map getSelectedParam() {

        // Null when there are no groups. Values may be null, and groups sharing a code keep the
        // later group's value.
        Map simpleCodes = null;
        if (hasMenuData()) {
            simpleCodes = new HashMap();
            for (CategoryData d : categoryDatas) {
                simpleCodes.put(d.code, getSelectedCode(d.itemDatas));
            }
        }
        return simpleCodes;
    }

    /**
     * 获取数据类型标识
     */
    @Override
    public String getType() {
        return "menu";
    }

    /**
     * 判断menu 参数是否存在
     */
    public boolean hasMenuData() {
        return getGroupSize() > 0;
    }

    public boolean isPageDiningList() {
        // Called on the constant, so a null pageName gives false.
        return PAGE_DINING_LIST.equals(pageName);
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }
}

/*
 * Static helpers for the flat List<Object> behind the pass list, where each section is a marker
 * object, KbCategory or KbHeader, followed by its PassListInfoDTO rows. The add methods append a
 * marker and its rows only when ListUtils reports the rows non-empty; getInsertIndex derives a
 * position from the category markers already present.
 */
package com.alipay.mobile.alipassapp.ui.list;

import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.PassListInfoDTO;
import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.biz.helper.AlipassHelper;
import com.alipay.mobile.alipassapp.util.ListUtils;
import com.alipay.mobile.alipassapp.ui.list.model.KbCategory;
import com.alipay.mobile.alipassapp.ui.list.model.KbHeader;

import java.util.List;

public final class PassListBuilder {
    /**
     * Without hasEx, or with hasEx but no category at all, the result is size - 1, which is -1 for
     * an empty list. With hasEx it is the number of entries after the first type-3 category: size
     * 10 with that marker at index 6 gives 10 - 6 - 1 = 3. It is 0 when categories exist but none
     * is type 3.
     */
    public static int getInsertIndex(List<Object> allItems, boolean hasEx) {
        int index = 0;

        if (hasEx) {
            int count = allItems.size();
            int categoryCount = 0;
            int firstIndex = 0;

            for (index = 0; index < count; ++index) {
                if (allItems.get(index) instanceof KbCategory) {
                    categoryCount += 1;

                    if (((KbCategory) allItems.get(index)).getCategoryType() == 3) {
                        firstIndex = index;
                        break;
                    }
                }
            }

            // index reaches count only if the loop ended without a type-3 match.
            if (index == count) {
                // no category of type 3 found
                if (categoryCount == 0) {
                    index = count - 1;
                } else {
                    index = 0;
                }
            } else {
                index = count - firstIndex - 1;
            }
        } else {
            index = allItems.size() - 1;
        }

        return index;
    }

    /**
     * Types 1 and 2 have their own names; every other value, 3 included, gets the other-category
     * name.
     */
    public static void addCategory(List<Object> allItems, List<PassListInfoDTO> items, int categoryType) {
        String categoryName;

        if (!ListUtils.isEmpty(items)) {
            if (categoryType == 1) {
                categoryName = AlipassHelper.getApplication().getString(R.string.kb_list_category_expired);
            } else if (categoryType == 2) {
                categoryName = AlipassHelper.getApplication().getString(R.string.kb_list_category_nearby);
            } else {
                categoryName = AlipassHelper.getApplication().getString(R.string.kb_list_category_other);
            }

            KbCategory category = new KbCategory(categoryType, categoryName);

            allItems.add(category);

            for(PassListInfoDTO item : items) {
                allItems.add(item);
            }
        }
    }

    public static void addHeader(List<Object> allItems, List<PassListInfoDTO> items, String thirdSourceName) {
        if (!ListUtils.isEmpty(items)) {
            allItems.add(new KbHeader(thirdSourceName));

            for (PassListInfoDTO item : items) {
                allItems.add(item);
            }
        }
    }
}

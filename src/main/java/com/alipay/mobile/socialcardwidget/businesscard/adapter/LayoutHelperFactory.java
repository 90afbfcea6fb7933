/*
 * Hands out layout helpers for card slots from one shared registry keyed by the style's layout
 * helper type, where only type 1, a linear helper, is registered. A lookup reads the slot's
 * template style, clones the matching prototype and configures the copy with the slot's item count
 * and style. It returns null when the slot has no template entity, the entity has no style, or the
 * type is not registered.
 */
package com.alipay.mobile.socialcardwidget.businesscard.adapter;

import android.util.SparseArray;

import com.alipay.mobile.recyclabilitylist.template.NativeTemplateEntity;
import com.alipay.mobile.socialcardwidget.layouthelper.layout.BaseLayoutHelper;
import com.alipay.mobile.socialcardwidget.layouthelper.layout.LinearLayoutHelper;
import com.alipay.mobile.socialcardwidget.layouthelper.style.CardStyleMetaData;

@SuppressWarnings({"rawtypes", "unchecked"})
final class LayoutHelperFactory {
    // Created eagerly during class initialisation, so getInstance needs no locking.
    private static LayoutHelperFactory instance = new LayoutHelperFactory();

    SparseArray<BaseLayoutHelper> layoutHelpers = new SparseArray<>();

    private LayoutHelperFactory() {
        this.layoutHelpers.put(1, new LinearLayoutHelper());
    }

    public static LayoutHelperFactory getInstance() {
        return instance;
    }

    final <T extends CardStyleMetaData> BaseLayoutHelper<T> getLayoutHelper(RecyclerCardAdapter.LayoutSlot layoutSlot) {
        NativeTemplateEntity nativeTemplateEntity = layoutSlot.entity;
        BaseLayoutHelper baseLayoutHelper = null;
        if (nativeTemplateEntity != null) {
            CardStyleMetaData cardStyleMetaData = nativeTemplateEntity.getCardStyleMetaData();
            if (cardStyleMetaData != null) {
                // registered helpers are prototypes; each slot gets its own copy
                baseLayoutHelper = this.layoutHelpers.get(cardStyleMetaData.getLayoutHelperType());
                if (baseLayoutHelper != null) {
                    baseLayoutHelper = baseLayoutHelper.cloneMySelf();
                    baseLayoutHelper.setItemCount(layoutSlot.itemCount);
                    baseLayoutHelper.configStyle(cardStyleMetaData);
                }
            }
        }
        return baseLayoutHelper;
    }
}

/*
 * Keeps the stored ItemModel list in order. sortInList orders a list in place by client show time,
 * and combineData2List merges newly received server items into the stored list by id. Both methods
 * change the lists they are given and return nothing. Each method, and the comparator too, first
 * offers the call to PatchProxy.proxy and skips its own body when that reports a supported result.
 */
package com.alipay.mobile.redenvelope.proguard.items;

import android.text.TextUtils;

import com.alipay.android.phone.discovery.envelope.biz.dao.ItemModel;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public final class ItemListUtils {
    public static ChangeQuickRedirect redirectTarget;

    /**
     * Collections.sort is stable, so items with equal show times, or with no show time at all,
     * keep their relative order. Example: show times 10:00, null, 12:00 sort to 12:00, 10:00,
     * null. A null or empty list is left untouched.
     */
    public static void sortInList(List<ItemModel> sortInList) {
        if (!PatchProxy.proxy(new Object[]{sortInList}, null, redirectTarget, true, "sortInList(java.util.List)", new Class[]{List.class}, Void.TYPE).isSupported) {
            if (sortInList != null && !sortInList.isEmpty()) {
                // Newest client show time first
                Collections.sort(sortInList, new Comparator<ItemModel>() {
                    public static ChangeQuickRedirect redirectTarget;

                    @Override // java.util.Comparator
                    public final int compare(ItemModel itemModel, ItemModel itemModel2) {
                        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{itemModel, itemModel2}, this, redirectTarget, false, "compare(com.alipay.android.phone.discovery.envelope.biz.dao.ItemModel,com.alipay.android.phone.discovery.envelope.biz.dao.ItemModel)", new Class[]{ItemModel.class, ItemModel.class}, Integer.TYPE);
                        if (patchProxyResult.isSupported) {
                            return ((Integer) patchProxyResult.result).intValue();
                        }
                        // An item without a show time sorts after every item that has one.
                        if (itemModel.getGmtClientShow() == null) {
                            return itemModel2.getGmtClientShow() == null ? 0 : 1;
                        }
                        if (itemModel2.getGmtClientShow() == null) {
                            return -1;
                        }
                        if (itemModel.getGmtClientShow().after(itemModel2.getGmtClientShow())) {
                            return -1;
                        }
                        // Reached only when itemModel is not after itemModel2, so a time that is
                        // not equal here means itemModel is earlier and goes after.
                        return itemModel.getGmtClientShow().equals(itemModel2.getGmtClientShow()) ? 0 : 1;
                    }
                });
            }
        }
    }

    /**
     * Both lists are modified: dbItemList ends up as the merged list, and newServerItems loses the
     * entries that lost to a stored copy. Nothing happens when dbItemList is null or there are no
     * server items, and an empty stored list simply receives every server item.
     */
    public static void combineData2List(List<ItemModel> dbItemList, List<ItemModel> newServerItems) {
        if (!PatchProxy.proxy(new Object[]{dbItemList, newServerItems}, null, redirectTarget, true, "combineData2List(java.util.List,java.util.List)", new Class[]{List.class, List.class}, Void.TYPE).isSupported) {
            if (dbItemList != null && newServerItems != null && newServerItems.size() != 0) {
                if (dbItemList.size() == 0) {
                    dbItemList.addAll(newServerItems);
                    return;
                }
                // Of two entries with the same id, the one modified later is kept
                ArrayList arrayList = new ArrayList();
                ArrayList arrayList2 = new ArrayList();
                for (int i = 0; i < dbItemList.size(); i++) {
                    ItemModel itemModelA = dbItemList.get(i);
                    for (int i2 = 0; i2 < newServerItems.size(); i2++) {
                        ItemModel itemModelB = newServerItems.get(i2);
                        if (TextUtils.equals(itemModelA.getId(), itemModelB.getId())) {
                            Date gmtModify = itemModelA.getGmtModify();
                            Date gmtModify2 = itemModelB.getGmtModify();
                            // If either side has no modify date, or the dates are equal, the
                            // stored copy is dropped and the server copy wins. Example: stored
                            // 09:00 against server 08:00 keeps the stored one, while stored 09:00
                            // against server 09:00 keeps the server one.
                            if (gmtModify == null || gmtModify2 == null) {
                                arrayList.add(itemModelA);
                            } else if (gmtModify.after(gmtModify2)) {
                                arrayList2.add(itemModelB);
                            } else {
                                arrayList.add(itemModelA);
                            }
                        }
                    }
                }
                if (arrayList.size() > 0) {
                    dbItemList.removeAll(arrayList);
                }
                if (arrayList2.size() > 0) {
                    newServerItems.removeAll(arrayList2);
                }
                // Surviving server items, including ids not seen before, are appended after the
                // remaining stored items. The merged list is not re-sorted here.
                dbItemList.addAll(newServerItems);
            }
        }
    }
}

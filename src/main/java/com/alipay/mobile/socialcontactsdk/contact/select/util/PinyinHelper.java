/*
 * Gives each ContactAccount a pinyin sort key and an index letter taken from its display name,
 * then orders the list by that key with the "#" bucket last. sort loads the pinyin library and
 * fills pinyinName and firstChar for every account. It then releases the library, sorts by key,
 * and calls sortList to move the "#" entries to the end.
 */
package com.alipay.mobile.socialcontactsdk.contact.select.util;

import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.service.PinyinSearchService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public final class PinyinHelper {
    public static ChangeQuickRedirect quickRedirect;

    // moves the accounts filed under "#" to the end of the list
    private static void sortList(List<ContactAccount> list) {
        if (PatchProxy.proxy(new Object[]{list}, null, quickRedirect, true, "sortList(java.util.List)", new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Removed entries are appended in the order they were met, so the "#" group keeps the
        // order Collections.sort gave it.
        ArrayList arrayList = new ArrayList();
        Iterator<ContactAccount> it = list.iterator();
        while (it.hasNext()) {
            ContactAccount next = it.next();
            if ("#".equals(next.firstChar)) {
                arrayList.add(next);
                it.remove();
            }
        }
        list.addAll(arrayList);
    }

    public static void sort(List<ContactAccount> list, PinyinSearchService pinyinSearchService) {
        // A null service leaves the list untouched and unsorted.
        if (PatchProxy.proxy(new Object[]{list, pinyinSearchService}, null, quickRedirect, true, "sort(java.util.List,com.alipay.mobile.personalbase.service.PinyinSearchService)", new Class[]{List.class, PinyinSearchService.class}, Void.TYPE).isSupported || pinyinSearchService == null) {
            return;
        }
        // The library is needed only for the key-building loop; it is released before sorting,
        // which compares the stored strings alone.
        pinyinSearchService.loadPinyinLib();
        for (ContactAccount contactAccount : list) {
            String displayName = contactAccount.getDisplayName();
            // An empty or null display name gets "#" as both its key and its index letter.
            if (TextUtils.isEmpty(displayName)) {
                contactAccount.firstChar = "#";
                contactAccount.pinyinName = "#";
            } else {
                String str = displayName;
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, pinyinSearchService}, null, quickRedirect, true, "getPinyin(java.lang.String,com.alipay.mobile.personalbase.service.PinyinSearchService)", new Class[]{String.class, PinyinSearchService.class}, String.class);
                if (proxy.isSupported) {
                    str = (String) proxy.result;
                } else {
                    StringBuilder sb = new StringBuilder();
                    // Each character is upper-cased and replaced by its first pinyin reading when
                    // the service has one. Characters with no reading are kept as they are, except
                    // in first position.
                    for (int i = 0; i < str.length(); i++) {
                        char charAt = str.toUpperCase().charAt(i);
                        String[] pinyinStringArray = pinyinSearchService.getPinyinStringArray(charAt);
                        if (pinyinStringArray == null) {
                            if (i != 0) {
                                sb.append(charAt);
                            } else {
                                String firstCharText = String.valueOf(charAt);
                                if (TextUtils.isEmpty(firstCharText)) {
                                    sb.append("#");
                                    break;
                                }
                                // a leading character that is neither pinyin nor a latin letter files the name under "#"
                                PatchProxyResult alphaProxy = PatchProxy.proxy(new Object[]{firstCharText}, null, quickRedirect, true, "isAlpha(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
                                boolean notAlpha;
                                if (alphaProxy.isSupported) {
                                    notAlpha = !((Boolean) alphaProxy.result).booleanValue();
                                } else {
                                    notAlpha = firstCharText == null ? true : !firstCharText.matches("[a-zA-Z]+");
                                }
                                // Example: for a name starting with "1" that the service has no
                                // reading for, the key is just "#" and the rest of the name is
                                // ignored. A leading latin letter without a reading is kept and
                                // the loop goes on.
                                if (notAlpha) {
                                    sb.append("#");
                                    break;
                                }
                                sb.append(charAt);
                            }
                        } else {
                            // Only the first reading is used when a character has several, and it
                            // is upper-cased so that all keys are upper case.
                            sb.append(pinyinStringArray[0].toUpperCase());
                        }
                    }
                    str = sb.toString();
                }
                String pinyin = str;
                PatchProxyResult firstLetterProxy = PatchProxy.proxy(new Object[]{pinyin}, null, quickRedirect, true, "getFirstLetter(java.lang.String)", new Class[]{String.class}, String.class);
                // The index letter is the key's first character, or null for an empty key; "#"
                // keys therefore get firstChar "#", which sortList looks for.
                contactAccount.firstChar = firstLetterProxy.isSupported ? (String) firstLetterProxy.result : (TextUtils.isEmpty(pinyin) || pinyin.length() <= 0) ? null : String.valueOf(pinyin.charAt(0));
                contactAccount.pinyinName = pinyin;
            }
        }
        pinyinSearchService.releasePinyinLib();
        Collections.sort(list, new Comparator<ContactAccount>() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public final int compare(ContactAccount account, ContactAccount other) {
                PatchProxyResult compareProxy = PatchProxy.proxy(new Object[]{account, other}, this, quickRedirect, false, "compare(com.alipay.mobile.framework.service.ext.contact.ContactAccount,com.alipay.mobile.framework.service.ext.contact.ContactAccount)", new Class[]{ContactAccount.class, ContactAccount.class}, Integer.TYPE);
                // Plain String order on the keys. Collections.sort is stable, so accounts with
                // equal keys keep their input order.
                return compareProxy.isSupported ? ((Integer) compareProxy.result).intValue() : account.pinyinName.compareTo(other.pinyinName);
            }
        });
        // Needed because '#' (code 35) sorts before 'A' (code 65), so "#" keys would otherwise
        // come first.
        sortList(list);
    }
}

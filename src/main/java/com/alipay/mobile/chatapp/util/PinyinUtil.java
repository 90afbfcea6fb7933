/*
 * Sorts a contact list by a pinyin key. sortManager2 computes each account's pinyinName from its
 * display name with getPinyin, puts "$" before the key of the account equal to self, then hands
 * the list to SortList.sortList on the pinyinName field. getPinyin turns each character into its
 * first pinyin reading through PinyinSearchService, keeps letters as they are, and ends early with
 * "|" plus the raw name when the first character has no reading and is not a letter.
 */
package com.alipay.mobile.chatapp.util;

import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.service.PinyinSearchService;

import java.util.List;

public class PinyinUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 排序通讯录
     * @param pinyinSearchService
     * @param accounts
     * @param self               自己
     */
    public static void sortManager2(PinyinSearchService pinyinSearchService, List<ContactAccount> accounts, ContactAccount self) {
        if (PatchProxy.proxy(new Object[]{pinyinSearchService, accounts, self}, null, changeQuickRedirect, true,
                "sortManager(com.alipay.mobile.personalbase.service.PinyinSearchService,java.util.List,com.alipay.mobile.framework.service.ext.contact.ContactAccount)",
                new Class[]{PinyinSearchService.class, List.class, ContactAccount.class}, void.class).isSupported) {
            return;
        }
        // A null service or list leaves the accounts untouched; a null self just means no account
        // gets the prefix.
        if (pinyinSearchService == null || accounts == null) {
            return;
        }
        for (ContactAccount account : accounts) {
            //由 昵称->拼音->拼音首字母
            String pinyin = getPinyin(pinyinSearchService, account.getDisplayName());
            // pinyinName is overwritten on every account, so the sort key always comes from the
            // current display name.
            account.pinyinName = pinyin;
            if (account.equals(self)) {
                // Self is marked in the sort key, e.g. "ZHANG" becomes "$ZHANG".
                account.pinyinName = "$" + account.pinyinName;
            }
        }
        SortList.sortList(accounts, "pinyinName");
    }

    /**
     *获取拼音由 昵称->拼音->拼音首字母
     * @param pinyinSearchService
     * @param name
     * @return
     */
    private static String getPinyin(PinyinSearchService pinyinSearchService, String name) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{pinyinSearchService, name}, null,
                changeQuickRedirect, true,
                "getPinyin(com.alipay.mobile.personalbase.service.PinyinSearchService,java.lang.String)",
                new Class[]{PinyinSearchService.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (!TextUtils.isEmpty(name)) {
            StringBuilder pinyin = new StringBuilder();
            // Each char is taken from the upper-cased name before lookup, and pinyin readings are
            // upper-cased too, so the key is all capitals for letter input.
            for (int i = 0; i < name.length(); i++) {
                // 首字母全用大写字母
                char ch = name.toUpperCase().charAt(i);
               // 获取汉字拼音
                String[] pinyins = pinyinSearchService.getPinyinStringArray(ch);
                //没找到拼写
                if (pinyins == null) {
                    // Only the first char can trigger the fallback: if '9' has no reading, "9abc"
                    // gives "|9abc" and the loop stops; a later char with no reading is copied as
                    // is.
                    if (i == 0) { // 数字&符号&汉字
                        boolean isAlpha = isAlpha(String.valueOf(ch));
                        if (isAlpha) { //英文
                            pinyin.append(ch);
                        } else { //数字或者其他
                            pinyin.append("|").append(name);
                            break;
                        }
                    } else {
                        pinyin.append(ch);
                    }
                } else if (pinyins.length > 0) {
                    // With several readings only the first is used; an empty array adds nothing
                    // for that char.
                    pinyin.append(pinyins[0].toUpperCase());
                }
            }
            return pinyin.toString();
        }
        // A null or empty name gives "|" alone.
        return "|";
    }

    /**
     * 是否为英文字母
     * @param s
     * @return
     */
    private static boolean isAlpha(String s) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{s}, null, changeQuickRedirect, true,
                "isAlpha(java.lang.String)", new Class[]{String.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if (s != null) {
            // Whole-string match of ASCII letters, so only A–Z and a–z count; letters from other
            // scripts do not.
            if (s.matches("[a-zA-Z]+")) return true;
        }
        return false;
    }
}

/*
 * Builds in-memory cursors that hold front accounts in a given order, using the column layout of
 * an existing list cursor so they can be merged ahead of it. Both builders first pass the ordered
 * id list through getSortFrontUserIds, which keeps only ids present in the account map and may cap
 * the result at 5. They then write one row per account in that order. createCombinedSortCursor
 * fills mobile-contact columns from MobileRecordAccount values and always caps;
 * createFriendSortCursor fills friend columns from ContactAccount values and caps only when asked.
 */
package com.alipay.mobile.socialcontactsdk.contact.select.biz.tag;

import android.database.Cursor;
import android.database.MatrixCursor;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.model.MobileRecordAccount;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class SortUidsCursorUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Every listed column must exist in allCursor, because getColumnIndex returns -1 for a missing
     * one and writing outputValues[-1] throws ArrayIndexOutOfBoundsException. Columns that are not
     * listed stay null in each row.
     */
    public static Cursor createCombinedSortCursor(Cursor allCursor, HashMap<String, MobileRecordAccount> allUserId2AccountMap, List<String> _sortFrontUserId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{allCursor, allUserId2AccountMap, _sortFrontUserId}, null, changeQuickRedirect, true,
                "createCombinedSortCursor(android.database.Cursor,java.util.HashMap,java.util.List)",
                new Class[]{Cursor.class, HashMap.class, List.class}, Cursor.class);
        if (proxyResult.isSupported) {
            return (Cursor) proxyResult.result;
        }
        // limitFront is always true here, so at most 5 rows are built; _sortFrontUserId is trimmed
        // in place.
        List<String> sortUserIds = getSortFrontUserIds(_sortFrontUserId,allUserId2AccountMap.keySet(),true);
        // The output copies the source's column names, so a MergeCursor sees the same layout.
        String[] CONTACTS_SUMMARY_PROJECTION = allCursor.getColumnNames();
        MatrixCursor cursor = new MatrixCursor(CONTACTS_SUMMARY_PROJECTION);

        int headImageUrlIdx = allCursor.getColumnIndex("headImageUrl");
        int nameIdx = allCursor.getColumnIndex("name");
        int nickNameIdx = allCursor.getColumnIndex("nickName");
        int remarkNameIdx = allCursor.getColumnIndex("remarkName");
        int phoneNameIdx = allCursor.getColumnIndex("phoneName");
        int mobileFirstCharIdx = allCursor.getColumnIndex("mobileFirstChar");
        // The source's _id column receives the account's mobileId.
        int mobileIdIdx = allCursor.getColumnIndex("_id");
        int friendStatusIdx = allCursor.getColumnIndex("friendStatus");
        int combinedMatchedIdx = allCursor.getColumnIndex("combinedMatched");
        int phoneNoIdx = allCursor.getColumnIndex("phoneNo");
        int realNameStatusIDx = allCursor.getColumnIndex("realNameStatus");
        int realNameVisableIdx = allCursor.getColumnIndex("realNameVisable");
        int accountIdx = allCursor.getColumnIndex("account");
        int twoWayOfContactIdx = allCursor.getColumnIndex("twoWayOfContact");
        int matchedAccountsIdx = allCursor.getColumnIndex("matchedAccounts");

        for(String ___uid : sortUserIds) {
            MobileRecordAccount account = allUserId2AccountMap.get(___uid);
            // An id whose map value is null is skipped, so the row count can be below the trimmed
            // list's size.
            if(account != null){
                Object[] outputValues = new Object[CONTACTS_SUMMARY_PROJECTION.length];
                outputValues[headImageUrlIdx] = account.headImageUrl;
                outputValues[nameIdx] = account.name;
                outputValues[nickNameIdx] = account.nickName;
                outputValues[remarkNameIdx] = account.remarkName;
                outputValues[phoneNameIdx] = account.phoneName;
                outputValues[mobileFirstCharIdx] = account.mobileFirstChar;
                outputValues[mobileIdIdx] = account.mobileId;
                outputValues[friendStatusIdx] = account.friendStatus;
                outputValues[combinedMatchedIdx] = account.combinedMatched;
                outputValues[phoneNoIdx] = account.phoneNo;
                outputValues[realNameStatusIDx] = account.realNameStatus;
                // The boolean is stored as the string "1" or "0".
                outputValues[realNameVisableIdx] = account.realNameVisable?"1":"0";
                outputValues[accountIdx] = account.account;
                outputValues[twoWayOfContactIdx] = account.twoWayOfContact;
                outputValues[matchedAccountsIdx] = account.matchedAccounts;
                cursor.addRow(outputValues);
            }
        }

        return cursor;
    }

    /**
     * Same contract as createCombinedSortCursor, but for friend accounts: all eleven listed
     * columns must exist in allFriendCursor, and limitFront decides whether the list is capped at
     * 5. ContactFrontOperatorImpl passes false, so every front user with an account gets a row.
     */
    public static Cursor createFriendSortCursor(Cursor allFriendCursor,
                                                  HashMap<String, ContactAccount> frontAccountInfoMap,
                                                  List<String> _sortFrontUserId,
                                                  boolean limitFront) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{allFriendCursor, frontAccountInfoMap, _sortFrontUserId, new Byte(limitFront ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true,
                "createFriendSortCursor(android.database.Cursor,java.util.HashMap,java.util.List,boolean)",
                new Class[]{Cursor.class, HashMap.class, List.class, Boolean.TYPE}, Cursor.class);
        if (proxyResult.isSupported) {
            return (Cursor) proxyResult.result;
        }
        List<String> sortUserIds = getSortFrontUserIds(_sortFrontUserId,frontAccountInfoMap.keySet(),limitFront);
        String[] CONTACTS_SUMMARY_PROJECTION = allFriendCursor.getColumnNames();
        MatrixCursor cursor = new MatrixCursor(CONTACTS_SUMMARY_PROJECTION);

        int headImageUrlIdx = allFriendCursor.getColumnIndex("headImageUrl");
        int nameIdx = allFriendCursor.getColumnIndex("name");
        int nickNameIdx = allFriendCursor.getColumnIndex("nickName");
        int remarkNameIdx = allFriendCursor.getColumnIndex("remarkName");
        int firstAlphaIdx = allFriendCursor.getColumnIndex("firstAlphaChar");
        // Here the _id column holds the account's userId.
        int userIdIdx = allFriendCursor.getColumnIndex("_id");
        int realNameStatusIdx = allFriendCursor.getColumnIndex("realNameStatus");
        int realNameVisableIdx = allFriendCursor.getColumnIndex("realNameVisable");
        int accountIdx = allFriendCursor.getColumnIndex("account");
        int matchedPinyinStrIdx = allFriendCursor.getColumnIndex("matchedPinyinStr");
        int friendStatusIdx = allFriendCursor.getColumnIndex("friendStatus");

        for(String userId : sortUserIds) {
            ContactAccount account = frontAccountInfoMap.get(userId);
            if(account != null){
                Object[] outputValues = new Object[CONTACTS_SUMMARY_PROJECTION.length];
                outputValues[headImageUrlIdx] = account.headImageUrl;
                outputValues[nameIdx] = account.name;
                outputValues[nickNameIdx] = account.nickName;
                outputValues[remarkNameIdx] = account.remarkName;
                outputValues[firstAlphaIdx] = account.firstAlphaChar;
                outputValues[userIdIdx] = account.userId;
                outputValues[realNameStatusIdx] = account.realNameStatus;
                // Written as "1" or "0", the same as in createCombinedSortCursor.
                outputValues[realNameVisableIdx] = account.realNameVisable?"1":"0";
                outputValues[accountIdx] = account.account;
                outputValues[matchedPinyinStrIdx] = account.matchedPinyinStr;
                outputValues[friendStatusIdx] = account.friendStatus;
                cursor.addRow(outputValues);
            }
        }
        return cursor;
    }

    /**
     * Keeps only the ids that have accounts, preserving the list's order and any duplicates, and
     * cuts the result to its first 5 when limitFront is set. For example, [u1..u7] with u2 missing
     * from the set becomes [u1,u3,u4,u5,u6,u7], and with the cap [u1,u3,u4,u5,u6].
     */
    private static List<String> getSortFrontUserIds(List<String> _sortFrontUserId,
                                                    Set<String> realFriendIds,
                                                    boolean limitFront) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{_sortFrontUserId, realFriendIds, new Byte(limitFront ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true,
                "getSortFrontUserIds(java.util.List,java.util.Set,boolean)", new Class[]{List.class, Set.class, Boolean.TYPE}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        // No copy is made: retainAll changes the caller's list, so the caller sees the filtered
        // list afterwards. A null list throws NullPointerException at retainAll.
        List<String> sortedUserIds = _sortFrontUserId;
        sortedUserIds.retainAll(realFriendIds);// 取2个集合的交集(uid)
        if(limitFront && sortedUserIds.size() > 5){
            // subList returns a view backed by the filtered list, not a new list.
            return sortedUserIds.subList(0, 5);
        }
        return sortedUserIds;
    }
}

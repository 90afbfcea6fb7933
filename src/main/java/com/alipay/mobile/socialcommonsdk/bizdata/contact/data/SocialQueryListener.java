/*
 * Turns local-search index hits into result items for contacts, groups and chat messages. Each hit
 * is a table name plus row ids and the field that matched. Results come back either as
 * GlobalSearchModel lists through three IQueryListener objects or as MatrixCursor rows through the
 * doSearch methods. One shared instance holds the LocalSearchService used for searching and
 * highlighting, and the contact database helper that supplies index names; the register methods
 * set both and must run before any query. Group results from every path collect in an
 * insertion-ordered map keyed by group id, so each group appears once. Recent-search records are
 * rebuilt by parallel queryRecent paths that reuse the same model builders.
 */
package com.alipay.mobile.socialcommonsdk.bizdata.contact.data;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.globalsearch.api.IndexResult;
import com.alipay.android.phone.globalsearch.api.RecentModel;
import com.alipay.android.phone.mobilesearch.LocalSearchService;
import com.alipay.android.phone.mobilesearch.biz.IQueryListener;
import com.alipay.android.phone.mobilesearch.model.SqliteDbModel;
import com.alipay.android.phone.mobilesearch.model.SqliteTableModel;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.locale.LocaleHelper;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.util.DateTimeUtil;
import com.alipay.mobile.socialcommonsdk.R;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.api.util.StringUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.data.ChatMsgDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.data.GroupChatMsgDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.GroupChatMsgObj;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.db.ContactEncryptOrmliteHelper;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.DataRelation;
import com.alipay.mobile.socialcommonsdk.bizdata.group.data.GroupInfoDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.group.model.GroupInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * the manager for global search
 *
 */
public class SocialQueryListener {
    /**
     * Created lazily by instance() on its first call and then shared by every caller, so the
     * service and helper stored by one register call are seen by all later queries.
     */
    private static SocialQueryListener sInstance;
    /**
     * Changed only by registerContactListener or registerGroupListener, and only when they are
     * given a non-null helper, so a later null argument keeps the earlier helper. The cursor
     * searches read index names through it.
     */
    private ContactEncryptOrmliteHelper contactDbHelper;
    /**
     * Overwritten by each of the four register methods. Because there is one field, the service
     * passed last is the one every listener here uses for both searching and highlighting.
     */
    private LocalSearchService searchService;

    /**
     * Passed to each PatchProxy.proxy call in the outer class, including from the static helpers,
     * which pass the instance as receiver. When the returned result is marked supported, the
     * method returns that result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns the PatchProxy result when one is supported; otherwise it returns the single shared
     * instance, creating it on the first call.
     */
    public static SocialQueryListener instance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "instance()", new Class[0], SocialQueryListener.class);
        if (proxyResult.isSupported) {
            return (SocialQueryListener) proxyResult.result;
        }
        // Instance creation happens only here, so the fields stay null until a register method
        // fills them.
        if (sInstance == null) {
            sInstance = new SocialQueryListener();
        }
        return sInstance;
    }

    /**
     * Parses a comma-separated id string into integers after removing single quotes. A null input
     * gives an empty list, and any piece that fails to parse is logged and skipped. Example:
     * "'3','x',7" becomes "3,x,7", splits into three pieces, and yields [3, 7] after the "x" is
     * logged.
     */
    public List<Integer> convertRowIdsToIntIdList(String additionpKey) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{additionpKey}, this, changeQuickRedirect, false, "convertRowIdsToIntIdList(java.lang.String)", new Class[]{String.class}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        List<Integer> relationRowIds;
        // Null comes from a recent record or index result that has no stored id string; returning
        // an empty list lets callers loop without a null check.
        if (additionpKey == null) {
            relationRowIds = new ArrayList<Integer>();
        }
        else {
            // Quotes are stripped before splitting, so quoted and bare ids both parse.
            // String.split drops trailing empty pieces, so "1,2," gives two ids, while an empty
            // string still yields one empty piece that fails to parse and is logged.
            String[] relationRowIdStrs = additionpKey.replaceAll("\'", "").split(",");
            relationRowIds = new ArrayList<Integer>(relationRowIdStrs.length);
            for (String strId : relationRowIdStrs) {
                try {
                    int ratId = Integer.valueOf(strId);
                    relationRowIds.add(ratId);
                } catch (NumberFormatException e) {
                    // A bad piece costs only that one id; the rest of the list is still parsed and
                    // returned.
                    SocialLogger.error("cm", e);
                }
            }
        }
        return relationRowIds;
    }

    /**
     * 获取好友的cursor
     *
     * @param keyword
     * @return
     */
    public Cursor doSearchFriend(String keyword) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{keyword}, this, changeQuickRedirect, false, "doSearchFriend(java.lang.String)", new Class[]{String.class}, Cursor.class);
        if (proxyResult.isSupported) {
            return (Cursor) proxyResult.result;
        }
        // Delegates with filterYF true, which doQueryContact2 reads as "do not remove the current
        // user", so the signed-in user can appear in the cursor.
        return doSearchFriend(keyword, true);
    }

    /**
     * Searches the friend index and returns a cursor with one row per matched contact, each with
     * itemType "1". A null or empty hit list gives an empty cursor that still has all seven
     * columns. Only the first IndexResult is turned into rows, so hits from any further tables in
     * the list are not shown.
     */
    public Cursor doSearchFriend(String keyword, boolean filterYF) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{keyword, new Byte(filterYF ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "doSearchFriend(java.lang.String,boolean)", new Class[]{String.class, Boolean.TYPE}, Cursor.class);
        if (proxyResult.isSupported) {
            return (Cursor) proxyResult.result;
        }
        List<IndexResult> indexResults;
        // The sorted variant of the search is used here, while doSearchGroup uses the unsorted
        // doSearch for its three indexes.
        indexResults = searchService.doSearchWithSort(contactDbHelper.INDEX_NAME_PERSONFRIEND, keyword, 0, 1000);
        //构建返回的cursor
        String[] columns = new String[] { "itemType", "_id",
                "icon", "displayName", "desc",
                "groupCount", "nameNoTag" };
        // The column order must match the Object arrays passed to addRow below; a mismatch would
        // shift values into the wrong columns.
        MatrixCursor cursor = new MatrixCursor(columns);
        // The cursor is returned empty rather than null when nothing matched, so callers can
        // always iterate it.
        if (indexResults != null && !indexResults.isEmpty()) {
            // only top 1 result
            ArrayList<GlobalSearchModel> models = new ArrayList<GlobalSearchModel>();
            // A limit of 0 means doQueryContact2 keeps every hit. showRealName true makes
            // highLightAccountInfoForGlobalSearch use the realname_had_search label for real-name
            // hits that are not the display name.
            doQueryContact2(indexResults.get(0), keyword, 0, models, filterYF, true);
            //构建返回的cursor
            for (GlobalSearchModel gsModel : models) {
                // 1 代表是个人
                cursor.addRow(new Object[] { "1", gsModel.bizId, gsModel.icon, gsModel.name, gsModel.desc,
                        null, gsModel.ext.get("nameNoTag") });
            }
        }
        return cursor;
    }

    /**
     * 获取群的cursor,这么做的话,效率是不可能高的了
     *
     * @param keyword
     * @return
     */
    public Cursor doSearchGroup(String keyword, HashMap<String, Set<GroupInfo>> uid2groups, HashMap<String, GroupInfo> gid2groupInfo) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{keyword, uid2groups, gid2groupInfo}, this, changeQuickRedirect, false, "doSearchGroup(java.lang.String,java.util.HashMap,java.util.HashMap)", new Class[]{String.class, HashMap.class, HashMap.class}, Cursor.class);
        if (proxyResult.isSupported) {
            return (Cursor) proxyResult.result;
        }
        // Queries the person, group-name and group-nickname indexes separately. Any of the three
        // may return null, which the merge below tolerates.
        List<IndexResult> personIndexResults = searchService.doSearch(contactDbHelper.INDEX_NAME_PERSON, keyword, 0, 2000);
        List<IndexResult> groupIndexResults = searchService.doSearch(contactDbHelper.INDEX_NAME_GROUP, keyword, 0, 1000);
        List<IndexResult> groupNickIndexResults = searchService.doSearch(contactDbHelper.INDEX_NAME_GROUPNICK, keyword, 0, 1000);

        //个性化查找群
        List<IndexResult> indexResults = new ArrayList<IndexResult>();
        // The merge order matters. Group-name hits are handled first, then nickname hits, then
        // member-name hits, and the later handlers skip groups already collected, so a group
        // matched by its own name keeps its name-based entry and position.
        if (groupIndexResults != null) {
            indexResults.addAll(groupIndexResults);
        }
        if (groupNickIndexResults != null) {
            indexResults.addAll(groupNickIndexResults);
        }
        if (personIndexResults != null) {
            indexResults.addAll(personIndexResults);
        }

        List<GlobalSearchModel> smodels = new ArrayList<GlobalSearchModel>();

        // A limit of 0 turns off every early stop, so every matching group is collected. The two
        // maps come from the caller and must already describe the current user's groups and their
        // members.
        handleContactQueryResult(indexResults, keyword, smodels, uid2groups, gid2groupInfo, 0);
        // format cursor for group discuss
        String[] groupColumns = new String[] { "itemType", "_id", "icon",
                "displayName", "desc", "groupCount",
                "nameNoTag", "groupImg", "groupName", "aliasGroupName" };

        // Each row has itemType "2". The model's icon and name are written twice, once as
        // icon/displayName and again as groupImg/groupName. aliasGroupName is always null, and
        // groupCount comes from the ext map filled by the builders.
        MatrixCursor groupCursor = new MatrixCursor(groupColumns);
        for (GlobalSearchModel gsModel : smodels) {
            // 2 代表是群
            groupCursor.addRow(new Object[] { "2", gsModel.bizId, gsModel.icon,
                    gsModel.name, gsModel.desc, gsModel.ext.get("groupCount"), gsModel.ext.get("nameNoTag"),
                    gsModel.icon, gsModel.name, null });
        }
        return groupCursor;
    }

    /**
     * 根据模糊匹配结果,获取群的查询结果
     *
     * @param indexResults
     * @param queryWord
     * @param models
     * @param uid2groups
     * @param gid2groupInfo
     * @param limit
     */
    public void handleContactQueryResult(List<IndexResult> indexResults, String queryWord, List<GlobalSearchModel> models, HashMap<String, Set<GroupInfo>> uid2groups, HashMap<String, GroupInfo> gid2groupInfo, int limit) {
        if (PatchProxy.proxy(new Object[]{indexResults, queryWord, models, uid2groups, gid2groupInfo, new Integer(limit)}, this, changeQuickRedirect, false, "handleContactQueryResult(java.util.List,java.lang.String,java.util.List,java.util.HashMap,java.util.HashMap,int)", new Class[]{List.class, String.class, List.class, HashMap.class, HashMap.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Insertion-ordered and keyed by group id: the first handler that adds a group fixes its
        // place in the output. A later put on the same key replaces the model but keeps that
        // place, and the nickname and person handlers skip keys already present.
        LinkedHashMap<String, GlobalSearchModel> outrageResult = new LinkedHashMap<String, GlobalSearchModel>();
        for (IndexResult indexResult : indexResults) {
            String tableName = indexResult.getTableName();
            StringBuilder debugBuf = new StringBuilder("");
            List<String> rowIds = indexResult.getRowIdList();
            // A result with no row ids is logged and skipped. Since nothing is added, the limit
            // check below does not change.
            if (rowIds == null) {
                SocialLogger.info("cm", "rowIdList为Null");
                continue;
            }
            // Row ids and field names are parallel lists, so the field list must be at least as
            // long as the row id list, or get(i) fails.
            int fieldSize = rowIds.size();
            List<String> fields = indexResult.getFieldList();
            // Maps each row id to the field that matched. Example: row "g1" with field "groupName"
            // gives g1 -> groupName. A repeated row id keeps the last field seen.
            HashMap<String, String> f2rMap = new HashMap<String, String>(fieldSize);
            for (int i = 0; i < fieldSize; i++) {
                String rowId = rowIds.get(i);
                String field = fields.get(i);
                f2rMap.put(rowId, field);
                debugBuf.append(rowId).append("-").append(field);
            }

            // Dispatches on the source table: group records, group-member nickname relations, or
            // member accounts. Any other table name adds nothing.
            if ("chatgroup_info".equals(tableName)) {
                SocialLogger.info("cm", "命中群库:" + debugBuf);
                processGroupQueryResult2(rowIds, f2rMap, queryWord, outrageResult, gid2groupInfo, limit, tableName);
            }
            else if ("contact_relation".equals(tableName)) {
                SocialLogger.info("cm", "命中群昵称库:" + debugBuf);
                ContactDataRelationDaoOp relationOp = UserIndependentCache.getCacheObj(ContactDataRelationDaoOp.class);
                // The nickname path reads the raw id string from getRowId instead of getRowIdList,
                // and parses it into integer relation ids for the relation query.
                List<Integer> relationRowIds = convertRowIdsToIntIdList(indexResult.getRowId());
                HashMap<Integer, DataRelation> id2relation = relationOp.queryMemberNicks(relationRowIds);
                // When no relation rows are found, the nickname handler is not called at all.
                if (!id2relation.isEmpty()) {
                    processGroupNickQueryResult2(queryWord, outrageResult, relationRowIds, id2relation, gid2groupInfo, limit, tableName);
                }
            }
            else if ("ali_account".equals(tableName)) {
                SocialLogger.info("cm", "搜群命中账户库:" + debugBuf);
                processPersonQueryResult2(rowIds, f2rMap, queryWord, outrageResult, uid2groups, limit, tableName);
            }

            // With a positive limit the loop stops after any table that brings the map to that
            // size. A limit of zero or less never stops early.
            if (limit > 0 && outrageResult.size() >= limit) {
                break;
            }
        }

        // Appends the collected groups to the caller's list in first-insertion order. The list is
        // added to and never cleared, so earlier entries stay in place.
        for (Map.Entry<String, GlobalSearchModel> entry : outrageResult.entrySet()) {
            models.add(entry.getValue());
        }
    }

    /**
     * Adds a group for each hit whose matched field is the group name, or the alias when the
     * group's name is empty. Hits whose id is missing from gid2groupInfo, or that matched any
     * other field, add nothing, and a null or empty map adds nothing at all. Unlike the other
     * handlers, this one overwrites an existing entry for the same group.
     */
    private void processGroupQueryResult2(List<String> rowIds, HashMap<String, String> f2rMap, String queryWord, HashMap<String, GlobalSearchModel> outrageResult,
            HashMap<String, GroupInfo> gid2groupInfo, int limit, String tableName) {
        if (PatchProxy.proxy(new Object[]{rowIds, f2rMap, queryWord, outrageResult, gid2groupInfo, new Integer(limit), tableName, new Long(0L)}, this, changeQuickRedirect, false, "processGroupQueryResult(java.util.List,java.util.HashMap,java.lang.String,java.util.HashMap,java.util.HashMap,int,java.lang.String,long)", new Class[]{List.class, HashMap.class, String.class, HashMap.class, HashMap.class, Integer.TYPE, String.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Both checks guard the lookups below; with no known groups, even the summary log line is
        // skipped.
        if (gid2groupInfo != null && !gid2groupInfo.isEmpty()) {
            for (String gid : rowIds) {
                GroupInfo groupInfo = gid2groupInfo.get(gid);
                if (groupInfo == null) {
                    continue;
                }
                // An alias hit counts only when groupName is empty. When the group has a name, an
                // alias hit produces no entry.
                if ("groupName".equals(f2rMap.get(gid))
                        || ("aliasGroupName".equals(f2rMap.get(gid)) 
                                && TextUtils.isEmpty(groupInfo.groupName))) {

                    GlobalSearchModel groupModel = new GlobalSearchModel();
                    String groupName = groupInfo.getDisplayName();

                    // Highlights the query inside the whole display name, passing the name's full
                    // length as the abstract length so nothing is cut.
                    String highDisplayName = searchService.highlightAbstract(groupName, queryWord, groupName.length(), "#108EE9");
                    int groupMemberCount = getGroupMemberCount2(groupInfo);
                    // The name is the highlighted group name followed by the capped member count
                    // in parentheses; for a group with 5 members it ends in "(5)".
                    groupModel.name = highDisplayName + "(" + groupMemberCount + ")";
                    groupModel.icon = groupInfo.groupImg;
                    groupModel.actionParam = "alipays://platformapi/startApp?appId=20000167&targetAppId=back&tUserId=" + groupInfo.groupId + "&tUserType=2";
                    groupModel.bizId = groupInfo.groupId;
                    groupModel.ext = new HashMap<String, String>(2);
                    groupModel.ext.put("groupCount", String.valueOf(groupMemberCount));
                    groupModel.ext.put("nameNoTag", groupInfo.getDisplayName());
                    String field = f2rMap.get(gid);
                    {
                        groupModel.queryWord = queryWord;
                        // The recentModel fields record how this hit was made so queryRecentGroup
                        // can rebuild it later. primeKey and groupKey hold the group id, shotFiled
                        // holds the matched field, and tableName sends the record back to
                        // queryRecentByGroupId.
                        groupModel.recentModel.primeKey = groupInfo.groupId;
                        groupModel.recentModel.type = "group";
                        groupModel.recentModel.shotFiled = field;
                        groupModel.recentModel.saveTime = 0;
                        groupModel.recentModel.groupKey = groupInfo.groupId;
                        // signedValue joins the field name and display name; for field "groupName"
                        // and name "Team" it is "groupNameTeam".
                        groupModel.recentModel.signedValue = field + groupInfo.getDisplayName();
                        groupModel.recentModel.tableName = tableName;
                    }
                    // Keyed by group id, so a second hit for the same group replaces this model
                    // but keeps its position in the ordered map.
                    outrageResult.put(groupInfo.groupId, groupModel);

                    // Stops inside this table once the limit is reached; handleContactQueryResult
                    // checks again after the table returns.
                    if (limit > 0 && outrageResult.size() >= limit) {
                        break;
                    }
                }
            }
            // The logged size covers the whole map, including groups added by earlier tables in
            // the same query.
            SocialLogger.info("cm", "命中群库, 找到群" + outrageResult.size());
        }
    }

    /**
     * Adds groups found through a member's group nickname. Each relation row supplies a group id
     * (data1), a member uid (data2) and the nickname (data3). A group is added only when it is not
     * collected yet, the uid has an existing account, the group is in gid2groupInfo, and the uid
     * is in the group's member list. The first pass removes ids from relationRowIds, which is the
     * caller's list, changed in place.
     */
    private void processGroupNickQueryResult2(String queryWord, HashMap<String, GlobalSearchModel> outrageResult, List<Integer> relationRowIds,
            HashMap<Integer, DataRelation> id2relation, HashMap<String, GroupInfo> gid2groupInfo, int limit, String tableName) {
        if (PatchProxy.proxy(new Object[]{queryWord, outrageResult, relationRowIds, id2relation, gid2groupInfo, new Integer(limit), tableName, new Long(0L)}, this, changeQuickRedirect, false, "processGroupNickQueryResult(java.lang.String,java.util.HashMap,java.util.List,java.util.HashMap,java.util.HashMap,int,java.lang.String,long)", new Class[]{String.class, HashMap.class, List.class, HashMap.class, HashMap.class, Integer.TYPE, String.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The first pass gathers the uids for one batch account query, and uses the iterator to
        // drop ids whose group is already in the result, so the second loop skips them.
        Iterator<Integer> iter = relationRowIds.iterator();
        Set<String> uids = new HashSet<String>();
        while (iter.hasNext()) {
            Integer key = iter.next();
            if (id2relation.containsKey(key)) {
                DataRelation vo = id2relation.get(key);
                String gid = vo.data1;
                if (outrageResult.containsKey(gid)) {
                    // 过滤已经查询过的结果
                    iter.remove();
                    continue;
                }
                uids.add(vo.data2);
            }
        }

        AliAccountDaoOp accountDao = UserIndependentCache.getCacheObj(AliAccountDaoOp.class);
        // A single account lookup covers every uid gathered above; the second loop only reads from
        // this map.
        HashMap<String, ContactAccount> uid2Accounts = accountDao.queryExistingAccounts(new ArrayList<String>(uids));
        for (Integer key : relationRowIds) {
            // Ids that had no relation were left in the list by the first pass and are skipped
            // here.
            DataRelation vo = id2relation.get(key);
            if (vo == null) {
                continue;
            }
            String gid = vo.data1;
            // Checked again because a group added earlier in this same loop, through another
            // member's nickname, must not be added twice.
            if (outrageResult.containsKey(gid)) {
                continue;
            }
            String uid = vo.data2;
            // Relations whose member has no existing account, or whose group is not among the
            // known groups, produce nothing.
            if (!uid2Accounts.containsKey(uid) || !gid2groupInfo.containsKey(gid)) {
                continue;
            }
            GroupInfo groupInfo = gid2groupInfo.get(gid);
            // A uid that is not in the group's member list produces nothing, even though the
            // relation row exists.
            if (!groupInfo.groupMemberIds.contains(uid)) {
                continue;
            }
            ContactAccount memberAccount = uid2Accounts.get(uid);

            String displayName = memberAccount.getDisplayName();
            String groupNickname = vo.data3;
            // The nickname is highlighted over its full length; the member's display name is kept
            // plain.
            String highLightOfMember = searchService.highlightAbstract(groupNickname, queryWord, groupNickname.length(), "#108EE9");
            // When the nickname differs from the display name, the text becomes
            // "displayName(highlighted nickname)"; when they are equal, only the highlighted
            // nickname is shown.
            if (!TextUtils.equals(displayName, groupNickname)) {
                highLightOfMember = displayName + "(" + highLightOfMember + ")";
            }
            GlobalSearchModel groupModel = new GlobalSearchModel();
            int groupMemberCount = getGroupMemberCount2(groupInfo);
            // Unlike a group-name hit, the group name here is not highlighted. The highlight goes
            // into desc, after the members label.
            groupModel.name = groupInfo.getDisplayName() + "(" + groupMemberCount + ")";
            groupModel.icon = groupInfo.groupImg;
            groupModel.actionParam = "alipays://platformapi/startApp?appId=20000167&targetAppId=back&tUserId=" + groupInfo.groupId + "&tUserType=2";
            groupModel.bizId = groupInfo.groupId;
            // The members label is looked up through StringUtil with the given default text, then
            // the member text is appended.
            groupModel.desc = StringUtil.getStringByBundle(R.string.members, "包含: ") + highLightOfMember;
            groupModel.ext = new HashMap<String, String>(2);
            groupModel.ext.put("groupCount", String.valueOf(groupMemberCount));
            groupModel.ext.put("nameNoTag", groupInfo.getDisplayName());
            {
                // 用于近期搜索
                groupModel.queryWord = queryWord;
                groupModel.recentModel.primeKey = groupInfo.groupId;
                groupModel.recentModel.type = "group";
                // shotFiled is the fixed "data3", naming the relation column that matched, rather
                // than a field from the index.
                groupModel.recentModel.shotFiled = "data3";
                groupModel.recentModel.saveTime = 0;
                groupModel.recentModel.groupKey = groupInfo.groupId;
                // additionpKey stores the relation row id as text, so queryRecentGroup can parse
                // it back with convertRowIdsToIntIdList when it rebuilds this entry.
                groupModel.recentModel.additionpKey = String.valueOf(key);
                // Example signedValue: group "Team", member "Ann" and nickname "A" give
                // "TeamAnndata3A".
                groupModel.recentModel.signedValue = groupInfo.getDisplayName() + memberAccount.getDisplayName() + "data3" + vo.data3;
                groupModel.recentModel.tableName = tableName;
            }
            // The put comes after the containsKey check above, so this path never replaces an
            // entry already collected.
            outrageResult.put(groupInfo.groupId, groupModel);

            if (limit > 0 && outrageResult.size() >= limit) {
                break;
            }
        }

        SocialLogger.info("cm", "命中群昵称库, 通过群昵称找到群总和" + outrageResult.size());
    }

    /**
     * 通过群成员名字,获取群
     *
     * @param rowIds
     * @param f2rMap
     * @param queryWord
     * @param outrageResult
     * @param uid2groups
     * @param limit
     */
    private void processPersonQueryResult2(List<String> rowIds, HashMap<String, String> f2rMap, String queryWord, HashMap<String, GlobalSearchModel> outrageResult,
            HashMap<String, Set<GroupInfo>> uid2groups, int limit, String tableName) {
        if (PatchProxy.proxy(new Object[]{rowIds, f2rMap, queryWord, outrageResult, uid2groups, new Integer(limit), tableName, new Long(0L)}, this, changeQuickRedirect, false, "processPersonQueryResult(java.util.List,java.util.HashMap,java.lang.String,java.util.HashMap,java.util.HashMap,int,java.lang.String,long)", new Class[]{List.class, HashMap.class, String.class, HashMap.class, HashMap.class, Integer.TYPE, String.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Looks up accounts for the hit row ids, which are user ids for this table. When no
        // account is found, nothing is added.
        AliAccountDaoOp accountDao = UserIndependentCache.getCacheObj(AliAccountDaoOp.class);
        HashMap<String, ContactAccount> uid2Accounts = accountDao.queryExistingAccounts(rowIds, true, false);
        if (uid2Accounts == null || uid2Accounts.isEmpty()) {
            return;
        }
        // Walks rowIds in hit order, so the groups of earlier matched users come first; ids
        // without an account are skipped.
        for (String userId : rowIds) {
            ContactAccount memberAccount = uid2Accounts.get(userId);
            if (memberAccount == null) {
                continue;
            }
            // Passes saveTime 0, no group id and forceFilter false, so every group of the user
            // that is not yet collected is a candidate.
            composeGroupResult2(userId, memberAccount, f2rMap, queryWord, outrageResult, uid2groups, limit, tableName, 0L, null, false);
            if (limit > 0 && outrageResult.size() >= limit) {
                break;
            }
        }
        // Like the other handlers, the logged count is the size of the shared map, not the number
        // added here.
        SocialLogger.info("cm", "命中账户库, 通过人找到群总和" + outrageResult.size());
    }

    /**
     * Adds one entry for each group of the member that is not yet in outrageResult, describing the
     * group by the member's highlighted matched field. With forceFilter true, only the group equal
     * to gid is considered; the recent-search path uses this to restore one saved group. When
     * matchHighLightDisplayNameForGlobalSearch returns null, the group is skipped.
     */
    private void composeGroupResult2(String userId, ContactAccount memberAccount, HashMap<String, String> f2rMap, String queryWord, HashMap<String, GlobalSearchModel> outrageResult,
            HashMap<String, Set<GroupInfo>> uid2groups, int limit, String tableName, long saveTime, String gid, boolean forceFilter) {
        if (PatchProxy.proxy(new Object[]{userId, memberAccount, f2rMap, queryWord, outrageResult, uid2groups, new Integer(limit), tableName, new Long(saveTime), gid, new Byte(forceFilter ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "composeGroupResult(java.lang.String,com.alipay.mobile.framework.service.ext.contact.ContactAccount,java.util.HashMap,java.lang.String,java.util.HashMap,java.util.HashMap,int,java.lang.String,long,java.lang.String,boolean)", new Class[]{String.class, ContactAccount.class, HashMap.class, String.class, HashMap.class, HashMap.class, Integer.TYPE, String.class, Long.TYPE, String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Groups are looked up by the account's own userId, while the matched field below is read
        // with the userId argument, the hit row id.
        Set<GroupInfo> groups = uid2groups.get(memberAccount.userId);
        if (groups == null || groups.isEmpty()) {
            return;
        }

        for (GroupInfo groupInfo : groups) {
            // Groups already collected are skipped, so an entry made from a name or nickname hit
            // is never replaced by a member hit.
            if (outrageResult.containsKey(groupInfo.groupId)) {
                // 过滤已经查询过的结果
                continue;
            }

            // With forceFilter false, gid is not read; with it true, a null gid matches no group,
            // because TextUtils.equals(null, id) is false for a non-null id.
            if (forceFilter) {
                if (!TextUtils.equals(gid, groupInfo.groupId)) {
                    continue;
                }
            }

            // 获取命中信息
            String field = f2rMap.get(userId);
            // The highlight depends only on the member, so each group gets the same result. Null
            // means the hit cannot be shown, for example a masked or missing real name, an
            // account-field hit or an unknown field, and the group is skipped.
            String[] highLights = matchHighLightDisplayNameForGlobalSearch(field, queryWord, memberAccount);
            if (highLights != null) {
                // ok
            } else {
                continue;
            }

            GlobalSearchModel groupModel = new GlobalSearchModel();
            int groupMemberCount = getGroupMemberCount2(groupInfo);
            groupModel.name = groupInfo.getDisplayName() + "(" + groupMemberCount + ")";
            groupModel.icon = groupInfo.groupImg;
            groupModel.actionParam = "alipays://platformapi/startApp?appId=20000167&targetAppId=back&tUserId=" + groupInfo.groupId + "&tUserType=2";
            groupModel.bizId = groupInfo.groupId;
            // highLights[0] is the highlighted member text shown after the members label;
            // highLights[1] is the field-plus-value string used in signedValue below.
            groupModel.desc = StringUtil.getStringByBundle(R.string.members, "包含: ") + highLights[0];
            groupModel.ext = new HashMap<String, String>(2);
            groupModel.ext.put("groupCount", String.valueOf(groupMemberCount));
            groupModel.ext.put("nameNoTag", groupInfo.getDisplayName());
            {
                // 用于近期搜索
                String field2 = f2rMap.get(userId);
                groupModel.queryWord = queryWord;
                groupModel.recentModel.primeKey = groupInfo.groupId;
                groupModel.recentModel.type = "group";
                groupModel.recentModel.shotFiled = field2;
                groupModel.recentModel.saveTime = saveTime;
                groupModel.recentModel.groupKey = groupInfo.groupId;
                // additionpKey stores the member's user id, so queryRecentGroup can use it as the
                // single row id when replaying this table.
                groupModel.recentModel.additionpKey = userId;
                groupModel.recentModel.signedValue = groupInfo.getDisplayName() + highLights[1];
                groupModel.recentModel.tableName = tableName;
            }
            // Keyed by group id, so this member's other hits cannot add the same group again.
            outrageResult.put(groupInfo.groupId, groupModel);

            if (limit > 0 && outrageResult.size() >= limit) {
                break;
            }
        }
    }

    /**
     * 获取群成员数,超过上限时返回上限
     *
     * @param groupInfo
     * @return
     */
    private int getGroupMemberCount2(GroupInfo groupInfo) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{groupInfo}, this, changeQuickRedirect, false, "getGroupMemberCount(com.alipay.mobile.socialcommonsdk.bizdata.group.model.GroupInfo)", new Class[]{GroupInfo.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        int count;
        // Caps the member count at threshold only when threshold is positive. Example: 600 members
        // with threshold 500 gives 500, while threshold 0 leaves 600.
        count = groupInfo.groupMemberIds.size();
        if (count > groupInfo.threshold && groupInfo.threshold > 0) {
            count = groupInfo.threshold;
        }
        return count;
    }

    /**
     * query person for global search
     */
    private IQueryListener contactListener = new IQueryListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        // Handles contact index hits. ali_account results go through doQueryContact2 with filterYF
        // true, so the current user is not removed, and showRealName false. user_label results go
        // through doQueryLabel, which skips users already listed. Other tables add nothing.
        // Returns null for a null or empty input, otherwise a list that may be empty.
        @Override
        public List<GlobalSearchModel> doQuery(List<IndexResult> indexResults, String queryWord, int limit, boolean isAsync) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{indexResults, queryWord, new Integer(limit), new Byte(isAsync ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "doQuery(java.util.List,java.lang.String,int,boolean)", new Class[]{List.class, String.class, Integer.TYPE, Boolean.TYPE}, List.class);
            if (proxyResult.isSupported) {
                return (List) proxyResult.result;
            }
            SocialLogger.info("cm", "全局搜索回调contacts");

            // The null-or-empty case falls through to the null return below, so callers must
            // accept null as "no results".
            if (indexResults != null && !indexResults.isEmpty()) {
                // ready for return values
                List<GlobalSearchModel> result = new ArrayList<GlobalSearchModel>();

                for (IndexResult indexResult : indexResults) {

                    String tableName = indexResult.getTableName();
                    // The order in indexResults matters: doQueryLabel removes only people already
                    // in the list, so label hits drop duplicates of contact hits only when those
                    // came earlier.
                    if (TextUtils.equals(tableName, "ali_account")) {
                        SocialLogger.info("cm", "命中好友表");
                        // The limit trims each table's row ids separately inside doQueryContact2,
                        // so several ali_account results together can exceed it. doQueryLabel, by
                        // contrast, counts the whole list.
                        doQueryContact2(indexResult, queryWord, limit, result, true, false);
                    } else if (TextUtils.equals(tableName, "user_label")) {
                        SocialLogger.info("cm", "命中标签表");
                        doQueryLabel(SocialQueryListener.this, indexResult, queryWord, limit, result);
                    }
                }

                // Returned even when empty, unlike the null returned for empty input.
                return result;
            }

            SocialLogger.info("cm", "indexResults为Null或空");
            return null;
        }

        // Rebuilds recent contact entries from stored RecentModel records. Only records typed
        // "contact" are kept, and they are rebuilt against the current query word. Returns null
        // for a null or empty list and an empty list when no record is of that type.
        @Override
        public List<GlobalSearchModel> queryRecent(List<RecentModel> list, String queryWord, int limit, long version) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{list, queryWord, new Integer(limit), new Long(version)}, this, changeQuickRedirect, false, "queryRecent(java.util.List,java.lang.String,int,long)", new Class[]{List.class, String.class, Integer.TYPE, Long.TYPE}, List.class);
            if (proxyResult.isSupported) {
                return (List) proxyResult.result;
            }
            SocialLogger.info("cm", "全局搜索回调contacts");
            if (list == null || list.isEmpty()) {
                SocialLogger.info("cm", "list为Null或空");
                return null;
            }
            List<RecentModel> contactList = new ArrayList<RecentModel>();
            for (RecentModel gsModel : list) {
                // TextUtils.equals also handles a null type, which simply does not match.
                if (TextUtils.equals(gsModel.type, "contact")) {
                    contactList.add(gsModel);
                }
            }
            SocialLogger.info("cm", "contactList个数" + contactList.size());
            List<GlobalSearchModel> personalModels = new ArrayList<GlobalSearchModel>();
            if (!contactList.isEmpty()) {
                // queryRecentContact filters by type again, so a list from any other caller is
                // handled the same way.
                queryRecentContact(SocialQueryListener.this, contactList, queryWord, personalModels);
            }
            SocialLogger.info("cm", "全局搜索命中personalModel个数" + personalModels.size());
            return personalModels;
        }
    };

    /**
     * query contact for global search
     *
     * @param indexResult
     * @param queryWord
     * @param limit
     * @param models
     * @param filterYF
     *            为false时结果中不包含自己
     * @param showRealName
     *            实名描述显示"已实名"还是"真实姓名"
     */
    private void doQueryContact2(IndexResult indexResult, String queryWord, int limit, List<GlobalSearchModel> models, boolean filterYF, boolean showRealName) {
        if (PatchProxy.proxy(new Object[]{indexResult, queryWord, new Integer(limit), models, new Byte(filterYF ? (byte) 1 : (byte) 0), new Byte(showRealName ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "doQueryContact(com.alipay.android.phone.globalsearch.api.IndexResult,java.lang.String,int,java.util.List,boolean,boolean)", new Class[]{IndexResult.class, String.class, Integer.TYPE, List.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Each row id is a user id. A null list returns without adding anything to models.
        List<String> rowIds = indexResult.getRowIdList();
        if (rowIds == null) {
            SocialLogger.info("cm", "getRowIdList为空，返回");
            return;
        }

        int size = rowIds.size();
        // A positive limit keeps only the first limit hits; for example, 30 ids with limit 20
        // keeps ids 0 to 19. rowIds then becomes a subList view of the index result's list.
        if (limit > 0 && size > limit) {
            rowIds = rowIds.subList(0, limit);
            size = rowIds.size();
        }

        // 自己不显示在结果表里
        boolean filterOwn = false;
        String uid = BaseHelperUtil.obtainUserId();
        // The current user is removed only when filterYF is false and a user id is available;
        // otherwise filterOwn stays false and no id is dropped.
        if (!filterYF && !TextUtils.isEmpty(uid)) {
            filterOwn = rowIds.contains(uid);
            if (filterOwn) {
                SocialLogger.info("cm", "查询应当刨去自己:" + uid);
            }
        }

        // field list
        List<String> fields = indexResult.getFieldList();
        HashMap<String, String> f2rMap = new HashMap<String, String>(size);
        StringBuilder debugBuf = new StringBuilder("");

        // Builds the row-id-to-field map in hit order, leaving out the current user when filtered.
        // fields is read at the same index, so it must be as long as the kept rows.
        for (int i = 0; i < size; i++) {
            String userId = rowIds.get(i);
            if (filterOwn && TextUtils.equals(uid, userId)) {
                continue;
            }

            String field = fields.get(i);
            f2rMap.put(userId, field);
            debugBuf.append(userId).append("-").append(field);
        }

        if (filterOwn) {
            // Removes the own id as an object, not by index, so the account query and the loop
            // below never see it.
            rowIds.remove(uid);
        }

        AliAccountDaoOp accountDao = UserIndependentCache.getCacheObj(AliAccountDaoOp.class);
        // Only existing accounts come back, so hits without one are dropped in the loop; a null or
        // empty map skips the loop and the log.
        HashMap<String, ContactAccount> uid2Accounts = accountDao.queryExistingAccounts(rowIds, true, true);
        if (uid2Accounts != null && !uid2Accounts.isEmpty()) {
            SocialLogger.info("cm", "命中好友库:" + debugBuf);
            // Output follows the hit order in rowIds, not the iteration order of the account map.
            for (String userId : rowIds) {
                ContactAccount memberAccount = uid2Accounts.get(userId);
                if (memberAccount != null) {
                    // saveTime is 0 for a fresh search, while queryRecentContact passes the saved
                    // time from the stored record.
                    composePersonalResult2(userId, memberAccount, f2rMap, queryWord, models, 0L, showRealName);
                }
            }
            SocialLogger.info("cm", "命中好友库, 找到人" + uid2Accounts.size() + "-" + models.size());
        }

    }

    /**
     * Builds one contact model: the icon, the chat action URI with the user id and account, and
     * the recent-search keys. It then lets highLightAccountInfoForGlobalSearch fill the name, the
     * description, signedValue and primeValue from the matched field. The model is added to models
     * only when a highlighted name exists; otherwise it is logged and dropped.
     */
    private void composePersonalResult2(String userId, ContactAccount memberAccount, HashMap<String, String> f2rMap, String queryWord, List<GlobalSearchModel> models, long saveTime, boolean showRealName) {
        if (PatchProxy.proxy(new Object[]{userId, memberAccount, f2rMap, queryWord, models, new Long(saveTime), new Byte(showRealName ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "composePersonalResult(java.lang.String,com.alipay.mobile.framework.service.ext.contact.ContactAccount,java.util.HashMap,java.lang.String,java.util.List,long,boolean)", new Class[]{String.class, ContactAccount.class, HashMap.class, String.class, List.class, Long.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        GlobalSearchModel model = new GlobalSearchModel();

        // The icon and ids come from the account, while the matched field is read with the userId
        // argument, the hit row id.
        model.icon = memberAccount.headImageUrl;
        model.actionParam = "alipays://platformapi/startApp?appId=20000167&targetAppId=back&tUserId=" + memberAccount.userId + "&tUserType=1&tLoginId=" + memberAccount.account;
        model.bizId = memberAccount.userId;
        // A null field, when the id was not mapped, matches no branch in the highlighter and leads
        // to the drop below.
        String field = f2rMap.get(userId);

        {
            model.queryWord = queryWord;
            model.recentModel.primeKey = memberAccount.userId;
            model.recentModel.type = "contact";
            model.recentModel.shotFiled = field;
            model.recentModel.saveTime = saveTime;
        }

        // 命中信息
        String[] highLights = highLightAccountInfoForGlobalSearch(field, queryWord, memberAccount, model, showRealName);

        // The highlighter runs before this check and writes signedValue and primeValue only when
        // it returns non-null. result[0] is also null for an unknown field name, since no branch
        // fills the array, so those hits are dropped too.
        if (highLights != null && highLights[0] != null) {
            model.name = highLights[0];
            if (highLights[1] != null) {
                model.desc = highLights[1];
            }

            // nameNoTag keeps the plain display name next to the highlighted name for consumers
            // that need text without highlighting.
            model.ext = new HashMap<String, String>(1);
            model.ext.put("nameNoTag", memberAccount.getDisplayName());

            // Models are appended in call order; this method does not check for duplicates.
            models.add(model);
        } else {
            SocialLogger.info("cm", "highLights为null");
        }
    }

    /**
     * 用于全局检索命中查询
     *
     * @param field
     * @param queryWord
     * @param memberAccount
     * @return
     */
    private String[] matchHighLightDisplayNameForGlobalSearch(String field, String queryWord, ContactAccount memberAccount) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{field, queryWord, memberAccount}, this, changeQuickRedirect, false, "matchHighLightDisplayNameForGlobalSearch(java.lang.String,java.lang.String,com.alipay.mobile.framework.service.ext.contact.ContactAccount)", new Class[]{String.class, String.class, ContactAccount.class}, String[].class);
        if (proxyResult.isSupported) {
            return (String[]) proxyResult.result;
        }
        // Returns [highlighted text, signature] for a member hit, or null. When the display name
        // is the matched value, result[0] is that value highlighted and result[1] is field+value.
        // Otherwise result[0] is "displayName(highlighted value)" and result[1] is
        // field+displayName+value. Account hits and unknown fields return null.
        String[] result = null;
        // displayName is compared with .equals below, so getDisplayName must not return null here.
        String displayName = memberAccount.getDisplayName();
        String highDisplayName = null;
        // A real-name hit with no name, or with a masked name containing "*", is never shown; this
        // returns null before any highlighting.
        if ("name".equals(field) && (memberAccount.name == null || memberAccount.name.contains("*"))) {
            return null;
        }

        // displayName.equals(null) is false, so each equality branch runs only when its value is
        // non-null and needs no separate check.
        if (displayName.equals(memberAccount.name) && "name".equals(field)) {
            // 真实姓名
            result = new String[2];
            // Highlights over the full name length, so the whole value is kept.
            highDisplayName = searchService.highlightAbstract(memberAccount.name, queryWord, memberAccount.name.length(), "#108EE9");
            result[0] = highDisplayName;
            // name 的值
            result[1] = field + memberAccount.name;
        }
        else if (displayName.equals(memberAccount.nickName) && "nickName".equals(field)) {
            // 昵称
            result = new String[2];
            // name 的值
            result[1] = field + memberAccount.nickName;
            // Example: display name "bobby" coming from the nickname, with a nickName hit, gives
            // result[1] "nickNamebobby" and result[0] the highlighted "bobby".
            highDisplayName = searchService.highlightAbstract(memberAccount.nickName, queryWord, memberAccount.nickName.length(), "#108EE9");
            result[0] = highDisplayName;
        }
        else if (displayName.equals(memberAccount.remarkName) && "remarkName".equals(field)) {
            // 备注名
            result = new String[2];
            // name 的值
            result[1] = field + memberAccount.remarkName;
            // Example: display name "Bob" taken from the remark, with a remarkName hit, gives
            // result[1] "remarkNameBob".
            highDisplayName = searchService.highlightAbstract(memberAccount.remarkName, queryWord, memberAccount.remarkName.length(), "#108EE9");
            result[0] = highDisplayName;
        }
        else {
            // 命中账号
            if (!"account".equals(field)) {
                // Reached when the matched value is not the display name. Each known field builds
                // the "displayName(" head plus its own highlighted value; any other field leaves
                // highDisplayName null.
                String value = null;
                String head = displayName + "(";
                if ("name".equals(field)) {
                    // This branch can see a null value, unlike the equality branches above, so it
                    // returns null before highlighting.
                    if (memberAccount.name == null) {
                        return null;
                    }
                    // 真实姓名
                    value = memberAccount.name;
                    highDisplayName = searchService.highlightAbstract(value, queryWord, value.length(), "#108EE9");
                } else if ("nickName".equals(field)) {
                    if (memberAccount.nickName == null) {
                        return null;
                    }
                    value = memberAccount.nickName;
                    // 昵称
                    highDisplayName = searchService.highlightAbstract(value, queryWord, value.length(), "#108EE9");
                } else if ("remarkName".equals(field)) {
                    if (memberAccount.remarkName == null) {
                        return null;
                    }
                    value = memberAccount.remarkName;
                    // 备注
                    highDisplayName = searchService.highlightAbstract(value, queryWord, value.length(), "#108EE9");
                }
                // 如果命中相应的信息
                if (highDisplayName != null) {
                    // The array is created only when a field branch produced a highlight, so an
                    // unknown field leaves result null.
                    result = new String[2];
                    // Example: display name "Bob" from a remark and a nickName hit "bobby" give
                    // result[0] "Bob(" + highlighted "bobby" + ")" and result[1]
                    // "nickNameBobbobby".
                    result[0] = head + highDisplayName + ")";
                    result[1] = field + displayName + value;
                }

            }
        }
        // Null here means the caller should skip this member for the current group.
        return result;
    }

    /**
     * 通过某个字段命中某个人,生成高亮的显示名和描述
     */
    public String[] highLightAccountInfo(String field, String queryWord, ContactAccount memberAccount) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{field, queryWord, memberAccount}, this, changeQuickRedirect, false, "highLightAccountInfo(java.lang.String,java.lang.String,com.alipay.mobile.framework.service.ext.contact.ContactAccount)", new Class[]{String.class, String.class, ContactAccount.class}, String[].class);
        if (proxyResult.isSupported) {
            return (String[]) proxyResult.result;
        }
        // Delegates with showRealName true, which in this method selects the realname_search
        // label.
        return highLightAccountInfo(field, queryWord, memberAccount, true);
    }

    /**
     * Builds [name, description] for a member hit without touching any model. If the matched value
     * is the display name, only result[0] is set, to the highlighted value. Otherwise result[0] is
     * the plain display name and result[1] is a localized label followed by the highlighted value.
     * A masked real name returns null, and an unknown field returns two nulls.
     */
    public String[] highLightAccountInfo(String field, String queryWord, ContactAccount memberAccount, boolean showRealName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{field, queryWord, memberAccount, new Byte(showRealName ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "highLightAccountInfo(java.lang.String,java.lang.String,com.alipay.mobile.framework.service.ext.contact.ContactAccount,boolean)", new Class[]{String.class, String.class, ContactAccount.class, Boolean.TYPE}, String[].class);
        if (proxyResult.isSupported) {
            return (String[]) proxyResult.result;
        }
        // Created up front, so an unknown field returns this array with both slots null rather
        // than null itself.
        String[] result = new String[2];
        String displayName = memberAccount.getDisplayName();
        // The remark, nickname and name branches compare with displayName.equals, so a null value
        // lands in the else branch.
        if ("remarkName".equals(field)) {
            // 命中备注
            if (displayName.equals(memberAccount.remarkName)) {
                // 显示备注名
                result[0] = searchService.highlightAbstract(memberAccount.remarkName, queryWord, memberAccount.remarkName.length(), "#108EE9");
            }
            else {
                result[0] = displayName;
                result[1] = StringUtil.getStringByBundle(R.string.remark_name_search, "备注: ") + searchService.highlightAbstract(memberAccount.remarkName, queryWord, memberAccount.remarkName.length(), "#108EE9");
            }
        } else if ("groupNickName".equals(field)) {
            // 命中群昵称
            if (displayName.equals(memberAccount.groupNickName)) {
                // 显示群昵称
                result[0] = searchService.highlightAbstract(memberAccount.groupNickName, queryWord, memberAccount.groupNickName.length(), "#108EE9");
            }
            else {
                // An empty group nickname gives just the display name and no description line.
                if (!TextUtils.isEmpty(memberAccount.groupNickName)) {
                    result[0] = displayName;
                    result[1] = StringUtil.getStringByBundle(R.string.group_nickname_search, "群昵称: ") + searchService.highlightAbstract(memberAccount.groupNickName, queryWord, memberAccount.groupNickName.length(), "#108EE9");
                }
                else {
                    result[0] = displayName;
                }
            }
        }
        else if ("nickName".equals(field)) {
            // 命中昵称
            if (displayName.equals(memberAccount.nickName)) {
                // 命中显示名
                result[0] = searchService.highlightAbstract(memberAccount.nickName, queryWord, memberAccount.nickName.length(), "#108EE9");
            }
            else {
                result[0] = displayName;
                result[1] = StringUtil.getStringByBundle(R.string.nickname_search, "昵称: ");
                result[1] += searchService.highlightAbstract(memberAccount.nickName, queryWord, memberAccount.nickName.length(), "#108EE9");
            }
        }
        else if ("name".equals(field)) {
            // 命中真实姓名
            if (memberAccount.name.contains("*")) {
                // A real name containing "*" is treated as masked and gives no result at all.
                return null;
            }
            else if (displayName.equals(memberAccount.name)) {
                // 命中名称
                result[0] = searchService.highlightAbstract(memberAccount.name, queryWord, memberAccount.name.length(), "#108EE9");
            }
            else {
                result[0] = displayName;
                // Here true picks the realname_search label and false the realname_had_search
                // label; highLightAccountInfoForGlobalSearch maps the flag the other way round.
                if (showRealName) {
                    result[1] = StringUtil.getStringByBundle(R.string.realname_search, "真实姓名: ");
                }
                else {
                    result[1] = StringUtil.getStringByBundle(R.string.realname_had_search, "已实名: ");
                }
                result[1] += searchService.highlightAbstract(memberAccount.name, queryWord, memberAccount.name.length(), "#108EE9");
            }
        }
        else if ("account".equals(field)) {
            // Account hits never use the highlighted account as the name; the account goes into
            // the description under the account label.
            result[0] = displayName;
            result[1] = StringUtil.getStringByBundle(R.string.account_search, "账户: ");
            result[1] += searchService.highlightAbstract(memberAccount.account, queryWord, memberAccount.account.length(), "#108EE9");
        }
        return result;
    }

    /**
     * @param field
     * @param queryWord
     * @param memberAccount
     * @param model
     * @param showRealName
     * @return
     */
    public String[] highLightAccountInfoForGlobalSearch(String field, String queryWord, ContactAccount memberAccount, GlobalSearchModel model, boolean showRealName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{field, queryWord, memberAccount, model, new Byte(showRealName ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "highLightAccountInfoForGlobalSearch(java.lang.String,java.lang.String,com.alipay.mobile.framework.service.ext.contact.ContactAccount,com.alipay.android.phone.globalsearch.api.GlobalSearchModel,boolean)", new Class[]{String.class, String.class, ContactAccount.class, GlobalSearchModel.class, Boolean.TYPE}, String[].class);
        if (proxyResult.isSupported) {
            return (String[]) proxyResult.result;
        }
        // Same layout as highLightAccountInfo, but it returns null when the matched value is null
        // and, on any other return, writes signedValue and primeValue into the model's
        // recentModel. mergeValue is field+value when the display name is the value, else
        // "displayName"+display+field+value. Example: display "Bob" and nickname "bobby" give
        // "displayNameBobnickNamebobby".
        String[] result = new String[2];
        String displayName = memberAccount.getDisplayName();
        String mergeValue = null;
        // Each branch checks its own value for null first, so later .length() calls only run on
        // non-null text.
        if ("remarkName".equals(field)) {
            if (memberAccount.remarkName == null) {
                return null;
            }
            // 命中备注
            if (displayName.equals(memberAccount.remarkName)) {
                // 显示备注名
                result[0] = searchService.highlightAbstract(memberAccount.remarkName, queryWord, memberAccount.remarkName.length(), "#108EE9");
                mergeValue = "remarkName" + memberAccount.remarkName;
            }
            else {
                result[0] = displayName;
                result[1] = StringUtil.getStringByBundle(R.string.remark_name_search, "备注: ") + searchService.highlightAbstract(memberAccount.remarkName, queryWord, memberAccount.remarkName.length(), "#108EE9");
                mergeValue = "displayName" + displayName + "remarkName" + memberAccount.remarkName;
            }
        } else if ("groupNickName".equals(field)) {
            if (memberAccount.groupNickName == null) {
                return null;
            }
            // 命中群昵称
            if (displayName.equals(memberAccount.groupNickName)) {
                // 显示群昵称
                result[0] = searchService.highlightAbstract(memberAccount.groupNickName, queryWord, memberAccount.groupNickName.length(), "#108EE9");
                mergeValue = "groupNickName" + memberAccount.groupNickName;
            }
            else {
                result[0] = displayName;
                result[1] = StringUtil.getStringByBundle(R.string.group_nickname_search, "群昵称: ") + searchService.highlightAbstract(memberAccount.groupNickName, queryWord, memberAccount.groupNickName.length(), "#108EE9");
                mergeValue = "displayName" + displayName + "groupNickName" + memberAccount.groupNickName;
            }
        }
        else if ("nickName".equals(field)) {
            if (memberAccount.nickName == null) {
                return null;
            }
            // 命中昵称
            if (displayName.equals(memberAccount.nickName)) {
                // 命中显示名
                result[0] = searchService.highlightAbstract(memberAccount.nickName, queryWord, memberAccount.nickName.length(), "#108EE9");
                mergeValue = "nickName" + memberAccount.nickName;
            }
            else {
                result[0] = displayName;
                result[1] = StringUtil.getStringByBundle(R.string.nickname_search, "昵称: ") + searchService.highlightAbstract(memberAccount.nickName, queryWord, memberAccount.nickName.length(), "#108EE9");
                mergeValue = "displayName" + displayName + "nickName" + memberAccount.nickName;
            }
        }
        else if ("name".equals(field)) {
            // A null name returns before the "*" check below, which would otherwise fail on null.
            if (memberAccount.name == null) {
                return null;
            }
            // 命中真实姓名
            if (memberAccount.name.contains("*")) {
                // A masked real name returns null, so composePersonalResult2 drops the hit and the
                // model's recent fields stay untouched.
                return null;
            }
            else if (displayName.equals(memberAccount.name)) {
                // 命中名称
                result[0] = searchService.highlightAbstract(memberAccount.name, queryWord, memberAccount.name.length(), "#108EE9");
                mergeValue = "name" + memberAccount.name;
            }
            else {
                result[0] = displayName;
                // Here true picks realname_had_search and false realname_search.
                if (showRealName) {
                    result[1] = StringUtil.getStringByBundle(R.string.realname_had_search, "已实名: ");
                }
                else {
                    result[1] = StringUtil.getStringByBundle(R.string.realname_search, "真实姓名: ");
                }
                result[1] += searchService.highlightAbstract(memberAccount.name, queryWord, memberAccount.name.length(), "#108EE9");
                mergeValue = "displayName" + displayName + "name" + memberAccount.name;
            }
        }
        else if ("account".equals(field)) {
            // An account hit always uses the two-part form and signature, since the account is
            // never the display name in this code.
            if (memberAccount.account == null) {
                return null;
            }
            result[0] = displayName;
            result[1] = StringUtil.getStringByBundle(R.string.account_search, "账户: ");
            result[1] += searchService.highlightAbstract(memberAccount.account, queryWord, memberAccount.account.length(), "#108EE9");
            mergeValue = "displayName" + displayName + "account" + memberAccount.account;
        }
        // Reached on every non-null return, including an unknown field, where signedValue becomes
        // null and both result slots stay null.
        model.recentModel.signedValue = mergeValue;
        // primeValue is the plain display name, whichever field matched.
        model.recentModel.primeValue = displayName;
        return result;
    }

    /**
     * query chat for global search
     */
    private IQueryListener chatListener = new IQueryListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        // Handles chat-message hits. Null or empty input gives null; otherwise doQueryAsync2
        // builds models for every hit table, and showOther decides whether a conversation with
        // several hits collapses into one summary row.
        @Override
        public List<GlobalSearchModel> doQuery(List<IndexResult> indexResults, String queryWord, int limit, boolean showOther) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{indexResults, queryWord, new Integer(limit), new Byte(showOther ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "doQuery(java.util.List,java.lang.String,int,boolean)", new Class[]{List.class, String.class, Integer.TYPE, Boolean.TYPE}, List.class);
            if (proxyResult.isSupported) {
                return (List) proxyResult.result;
            }
            SocialLogger.info("cm", "全局搜索回调chat");
            // The empty case returns null rather than an empty list, like the other listeners.
            if (indexResults == null || indexResults.isEmpty()) {
                SocialLogger.info("cm", "indexResults为Null或空");
                return null;
            }

            SocialLogger.info("cm", "全局搜索查找消息" + queryWord);
            List<GlobalSearchModel> chatModels = doQueryAsync2(indexResults, queryWord, showOther);

            return chatModels;
        }

        // Chat results are not rebuilt from recent records; this always returns null, without
        // calling PatchProxy.
        @Override
        public List<GlobalSearchModel> queryRecent(List<RecentModel> list, String alpha, int limit, long version) {
            return null;
        }

        // Works in two passes. The first collects peer ids from personal_chat_ tables and group
        // ids from group_chat_ tables, so accounts and groups load in one query each. The second
        // builds models table by table from those maps. A personal table needs both the peer's and
        // the current user's accounts, and a group table needs its group; a table missing any of
        // these is skipped.
        private List<GlobalSearchModel> doQueryAsync2(List<IndexResult> indexResults, String queryWord, boolean showOther) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{indexResults, queryWord, new Byte(showOther ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "doQueryAsync(java.util.List,java.lang.String,boolean)", new Class[]{List.class, String.class, Boolean.TYPE}, List.class);
            if (proxyResult.isSupported) {
                return (List) proxyResult.result;
            }
            List<String> personalUserIds = new ArrayList<String>();
            List<String> personalGroupIds = new ArrayList<String>();

            // The own id is needed both for the batch account query and to check that the current
            // user's account exists for personal chats.
            String selfId = BaseHelperUtil.obtainUserId();
            // path prefix
            for (IndexResult indexResult : indexResults) {
                String tableName = indexResult.getTableName();
                // The peer id is the table name with the prefix removed; for example
                // "personal_chat_123" gives "123". The own id is added once per table, so the list
                // may repeat it.
                if (tableName.contains("personal_chat_")) {
                    String personalTarId = tableName.replace("personal_chat_", "");
                    personalUserIds.add(personalTarId);
                    personalUserIds.add(selfId);
                } else if (tableName.contains("group_chat_")) {
                    String groupId;
                    groupId = tableName.replace("group_chat_", "");
                    personalGroupIds.add(groupId);
                }
            }

            SocialLogger.info("cm", "命中消息库个数" + indexResults.size());
            AliAccountDaoOp accountDao = null;
            HashMap<String, ContactAccount> uid2Account = null;
            // The account and group maps stay null when no table of that kind was hit, and the
            // second pass checks for null before using them.
            if (!personalUserIds.isEmpty()) {
                accountDao = UserIndependentCache.getCacheObj(AliAccountDaoOp.class);
                uid2Account = accountDao.queryExistingAccounts(personalUserIds, true);
            }

            GroupInfoDaoOp groupDao = null;
            HashMap<String, GroupInfo> gid2Account = null;
            if (!personalGroupIds.isEmpty()) {
                groupDao = UserIndependentCache.getCacheObj(GroupInfoDaoOp.class);
                gid2Account = groupDao.queryExistingGroups(personalGroupIds, true);
            }

            List<GlobalSearchModel> gsModels = new ArrayList<GlobalSearchModel>();
            for (IndexResult indexResult : indexResults) {
                String tableName = indexResult.getTableName();
                SocialLogger.info("cm", "查找消息,聊天库" + tableName);
                // The null check on the map also keeps personal tables out when none were
                // collected.
                if (uid2Account != null && tableName.contains("personal_chat_")) {
                    String targetId = tableName.replace("personal_chat_", "");
                    List<String> rowIds = indexResult.getRowIdList();
                    // Skips tables with no row ids, or whose peer or own account was not found.
                    if (rowIds == null || !uid2Account.containsKey(targetId) || !uid2Account.containsKey(selfId)) {
                        continue;
                    }
                    // The ext-map value is parsed with Boolean.valueOf, so a missing entry or
                    // anything other than "true" in any letter case gives false, which is passed
                    // on as the inSearchActvity flag.
                    String selectAll = (String) indexResult.getExtMap().get("group_chat_msg_search");
                    List<GlobalSearchModel> pchatModels = processPersonalMsgQueryResult(SocialQueryListener.this, queryWord, uid2Account.get(targetId), uid2Account.get(selfId), rowIds,
                            tableName, showOther, Boolean.valueOf(selectAll));

                    // The helper returns null when no message loads, so only real lists are
                    // merged.
                    if (pchatModels != null) {
                        gsModels.addAll(pchatModels);
                    }
                } else if (gid2Account != null && tableName.contains("group_chat_")) {
                    // The group id is the table name without the "group_chat_" prefix, mirroring
                    // the personal case.
                    String groupId = tableName.replace("group_chat_", "");
                    List<String> rowIds = indexResult.getRowIdList();
                    // A group table is skipped when it has no row ids or its group was not loaded.
                    if (rowIds == null || !gid2Account.containsKey(groupId)) {
                        continue;
                    }
                    String selectAll = (String) indexResult.getExtMap().get("group_chat_msg_search");

                    List<GlobalSearchModel> gchatModels = processGroupMsgQueryResult(SocialQueryListener.this, queryWord, gid2Account.get(groupId), rowIds, tableName,
                            showOther, Boolean.valueOf(selectAll));
                    if (gchatModels != null) {
                        gsModels.addAll(gchatModels);
                    }
                }
            }
            SocialLogger.info("cm", "查找消息,获得结果" + gsModels.size());

            // May be empty, but never null, once input is present.
            return gsModels;
        }
    };

    /**
     * query group for global search
     */
    private IQueryListener groupListener = new IQueryListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        // Handles group hits: doQueryGroup rebuilds the member-to-group maps on each call and
        // collects matches, and the collected list is returned as a fresh copy. Null or empty
        // input gives null.
        @Override
        public List<GlobalSearchModel> doQuery(List<IndexResult> indexResults, String queryWord, int limit, boolean showOther) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{indexResults, queryWord, new Integer(limit), new Byte(showOther ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "doQuery(java.util.List,java.lang.String,int,boolean)", new Class[]{List.class, String.class, Integer.TYPE, Boolean.TYPE}, List.class);
            if (proxyResult.isSupported) {
                return (List) proxyResult.result;
            }
            SocialLogger.info("cm", "全局搜索回调group");

            if (indexResults == null || indexResults.isEmpty()) {
                SocialLogger.info("cm", "indexResults为Null或空");
                return null;
            }

            List<GlobalSearchModel> models = new ArrayList<GlobalSearchModel>();
            // The limit is passed through, so handleContactQueryResult stops adding groups once it
            // reaches a positive limit.
            doQueryGroup(SocialQueryListener.this, indexResults, queryWord, limit, models);
            SocialLogger.info("cm", "全局搜索命中groupModel个数" + models.size());
            return new ArrayList<GlobalSearchModel>(models);
        }

        // Keeps only records typed "group" and rebuilds them through queryRecentGroup, using alpha
        // as the query word. A null or empty list gives null.
        @Override
        public List<GlobalSearchModel> queryRecent(List<RecentModel> list, String alpha, int limit, long version) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{list, alpha, new Integer(limit), new Long(version)}, this, changeQuickRedirect, false, "queryRecent(java.util.List,java.lang.String,int,long)", new Class[]{List.class, String.class, Integer.TYPE, Long.TYPE}, List.class);
            if (proxyResult.isSupported) {
                return (List) proxyResult.result;
            }
            SocialLogger.info("cm", "全局搜索回调group");
            if (list == null || list.isEmpty()) {
                SocialLogger.info("cm", "list为Null或空");
                return null;
            }

            List<RecentModel> groupList = new ArrayList<RecentModel>();
            for (RecentModel gsModel : list) {
                if (TextUtils.equals(gsModel.type, "group")) {
                    groupList.add(gsModel);
                }
            }

            SocialLogger.info("cm", "groupList个数" + groupList.size());
            List<GlobalSearchModel> groupModels = new ArrayList<GlobalSearchModel>();
            if (!groupList.isEmpty()) {
                queryRecentGroup(SocialQueryListener.this, groupList, alpha, groupModels);
            }
            SocialLogger.info("cm", "全局搜索命中groupModel数:" + groupModels.size());
            return groupModels;
        }
    };

    /**
     * Builds chat models for one personal conversation. With more than one hit and showOther true,
     * it returns a single summary row with the hit count and actionType "chatGroup". Otherwise it
     * loads the hit messages and returns one row per message, or null if none load.
     */
    private static List<GlobalSearchModel> processPersonalMsgQueryResult(SocialQueryListener socialCommonSdkQueryListener, String query, ContactAccount userAccount, ContactAccount myAccount, List<String> rowids,
            String tableName, boolean showOther, boolean inSearchActvity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{query, userAccount, myAccount, rowids, tableName, new Byte(showOther ? (byte) 1 : (byte) 0), new Byte(inSearchActvity ? (byte) 1 : (byte) 0)}, socialCommonSdkQueryListener, changeQuickRedirect, false, "processPersonalMsgQueryResult(java.lang.String,com.alipay.mobile.framework.service.ext.contact.ContactAccount,com.alipay.mobile.framework.service.ext.contact.ContactAccount,java.util.List,java.lang.String,boolean,boolean)", new Class[]{String.class, ContactAccount.class, ContactAccount.class, List.class, String.class, Boolean.TYPE, Boolean.TYPE}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }

        ArrayList<GlobalSearchModel> pchatModels = new ArrayList<GlobalSearchModel>(1);
        // Example: 3 hits with showOther true give one row whose desc starts with "3" followed by
        // the related-items text; a single hit always takes the per-message branch.
        if (rowids.size() > 1 && showOther) {
            GlobalSearchModel pchatModel = new GlobalSearchModel();
            pchatModel.name = userAccount.getDisplayName();
            pchatModel.icon = userAccount.headImageUrl;
            pchatModel.desc = rowids.size() + StringUtil.getStringByBundle(R.string.related_items, "条相关聊天记录");

            // groupId holds the peer's user id, so rows from one conversation share it.
            pchatModel.groupId = userAccount.userId;
            // 外部跳转使用
            pchatModel.actionType = "chatGroup";
            pchatModel.templateId = "WALLET-SEARCH|ChatCell";
            // The summary row carries the table name and hit count in place of message content.
            pchatModel.tableName = tableName;
            pchatModel.chatMsgSize = rowids.size();
            pchatModels.add(pchatModel);
        }
        else {
            // Messages load through the ChatMsgDaoOp cache object for this peer user id, using the
            // hit row ids.
            List<ChatMsgObj> msgList = UserIndependentCache.getCacheObj(ChatMsgDaoOp.class, userAccount.userId).queryMessagesByRowids(rowids);
            // With no loaded messages the method returns null, not an empty list.
            if (msgList.isEmpty()) {
                return null;
            }

            // 是否时24小时制
            boolean is24Hour = DateFormat.is24HourFormat(AlipayApplication.getInstance().getApplicationContext());
            // local language flag
            int localeFlag = LocaleHelper.getInstance().getAlipayLocaleFlag();
            // time config
            long cTime = System.currentTimeMillis();

            // The clock format, locale flag and current time are read once before the loop, so
            // every row is formatted against the same reference time.
            for (ChatMsgObj chatMsgObj : msgList) {
                GlobalSearchModel pchatModel = new GlobalSearchModel();
                // Messages with side 0, and every message outside the search activity, show the
                // peer's name and icon; messages with any other side in the search activity show
                // the current user.
                if (chatMsgObj.side == 0 || !inSearchActvity) {
                    pchatModel.name = userAccount.getDisplayName();
                    pchatModel.icon = userAccount.headImageUrl;
                }
                else {
                    pchatModel.name = myAccount.getDisplayName();
                    pchatModel.icon = myAccount.headImageUrl;
                }

                // The action URI targets the peer's chat and adds the message's localId as
                // search_item_localid.
                pchatModel.actionParam = "alipays://platformapi/startApp?appId=20000167&targetAppId=back&tUserId=" + userAccount.userId + "&tUserType=1&appClearTop=false&tLoginId="
                        + userAccount.account + "&search_item_localid=" + chatMsgObj.localId;
                // Highlights the query in the message memo with a fixed abstract length of 25,
                // unlike the contact paths, which pass the full text length.
                pchatModel.desc = socialCommonSdkQueryListener.searchService.highlightAbstract(chatMsgObj.bizMemo, query, 25, "#108EE9");
                pchatModel.groupId = userAccount.userId;
                // Timestamps are set only in the search activity; elsewhere the field is left as
                // the model created it.
                if (inSearchActvity) {
                    pchatModel.timestamp = DateTimeUtil.customTime2String(AlipayApplication.getInstance().getApplicationContext(), 1, is24Hour, cTime, chatMsgObj.createTime, localeFlag);
                }
                pchatModel.templateId = "WALLET-SEARCH|ChatCell";
                pchatModels.add(pchatModel);
            }
        }
        return pchatModels;
    }

    /**
     * Group counterpart of processPersonalMsgQueryResult. The summary branch is the same. In the
     * search activity, each message row shows its sender, with their group nickname applied, and
     * rows whose sender has no account are dropped. Outside it every row shows the group's name
     * and image.
     */
    private static List<GlobalSearchModel> processGroupMsgQueryResult(SocialQueryListener socialCommonSdkQueryListener, String query, GroupInfo gInfo, List<String> rowids, String tableName, boolean showOther,
            boolean inSearch) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{query, gInfo, rowids, tableName, new Byte(showOther ? (byte) 1 : (byte) 0), new Byte(inSearch ? (byte) 1 : (byte) 0)}, socialCommonSdkQueryListener, changeQuickRedirect, false, "processGroupMsgQueryResult(java.lang.String,com.alipay.mobile.socialcommonsdk.bizdata.group.model.GroupInfo,java.util.List,java.lang.String,boolean,boolean)", new Class[]{String.class, GroupInfo.class, List.class, String.class, Boolean.TYPE, Boolean.TYPE}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        ArrayList<GlobalSearchModel> gchatModels = new ArrayList<GlobalSearchModel>(1);
        // More than one hit with showOther true collapses into a single summary row for the group.
        if (rowids.size() > 1 && showOther) {
            GlobalSearchModel gchatModel = new GlobalSearchModel();
            gchatModel.name = gInfo.getDisplayName();
            gchatModel.icon = gInfo.groupImg;
            gchatModel.desc = rowids.size() + StringUtil.getStringByBundle(R.string.related_items, "条相关聊天记录");

            gchatModel.groupId = gInfo.groupId;
            // 外部跳转使用
            gchatModel.actionType = "chatGroup";
            gchatModel.templateId = "WALLET-SEARCH|ChatCell";
            gchatModel.tableName = tableName;
            gchatModel.chatMsgSize = rowids.size();
            gchatModels.add(gchatModel);
        }
        else {
            // Messages load through the GroupChatMsgDaoOp cache object for this group id.
            List<GroupChatMsgObj> msgList = UserIndependentCache.getCacheObj(GroupChatMsgDaoOp.class, gInfo.groupId).queryMessagesByRowids(rowids);
            if (msgList.isEmpty()) {
                return null;
            }

            HashMap<String, ContactAccount> uid2account = null;
            HashMap<String, DataRelation> gnickRelations = null;
            String uid = null;
            // Sender accounts and nicknames are loaded only in the search activity, where rows
            // show senders; otherwise both maps stay null and are never read.
            if (inSearch) {
                uid = BaseHelperUtil.obtainUserId();

                ArrayList<String> memberIds = new ArrayList<String>();
                Set<String> memberIdSet = new HashSet<String>();
                for (GroupChatMsgObj linkObj : msgList) {
                    // A null senderId is taken as the current user, and the set removes duplicates
                    // so each sender is looked up once.
                    memberIdSet.add((linkObj.senderId == null ? uid : linkObj.senderId));
                }
                memberIds.addAll(memberIdSet);

                AliAccountDaoOp accountDao = UserIndependentCache.getCacheObj(AliAccountDaoOp.class);
                // One batch query covers all senders found in the loaded messages.
                uid2account = accountDao.queryExistingAccounts(memberIds, true);

                ContactDataRelationDaoOp relationOp = UserIndependentCache.getCacheObj(ContactDataRelationDaoOp.class);
                // Group nicknames come back keyed by member id for this one group.
                gnickRelations = relationOp.queryGroupNicks(gInfo.groupId, memberIds);
            }

            // 是否时24小时制
            boolean is24Hour = DateFormat.is24HourFormat(AlipayApplication.getInstance().getApplicationContext());
            // local language flag
            int localeFlag = LocaleHelper.getInstance().getAlipayLocaleFlag();
            // time config
            long cTime = System.currentTimeMillis();

            for (GroupChatMsgObj chatMsgObj : msgList) {
                GlobalSearchModel gchatModel = new GlobalSearchModel();
                if (inSearch)
                {
                    // The same null-to-current-user rule as above, so the lookup key matches the
                    // ids that were queried.
                    String currentUid = (chatMsgObj.senderId == null ? uid : chatMsgObj.senderId);
                    ContactAccount cAccount = uid2account.get(currentUid);
                    // A sender with no existing account loses the whole row, not just the name.
                    if (cAccount == null) {
                        // drop this result
                        continue;
                    }
                    // A found relation's data3 is written into the account's groupNickName before
                    // the display name is read, so the row reflects the group nickname.
                    DataRelation relation = gnickRelations.get(currentUid);
                    if (relation != null) {
                        cAccount.groupNickName = relation.data3;
                    }

                    gchatModel.name = cAccount.getDisplayName();
                    gchatModel.icon = cAccount.headImageUrl;
                }
                else {
                    // Outside the search activity every row looks the same except for the message
                    // text and localId.
                    gchatModel.name = gInfo.getDisplayName();
                    gchatModel.icon = gInfo.groupImg;
                }
                gchatModel.actionParam = "alipays://platformapi/startApp?appId=20000167&targetAppId=back&tUserId=" + gInfo.groupId + "&tUserType=2&appClearTop=false&search_item_localid="
                        + chatMsgObj.localId;
                // The same fixed abstract length of 25 as personal chats.
                gchatModel.desc = socialCommonSdkQueryListener.searchService.highlightAbstract(chatMsgObj.bizMemo, query, 25, "#108EE9");
                gchatModel.groupId = gInfo.groupId;
                if (inSearch) {
                    gchatModel.timestamp = DateTimeUtil.customTime2String(AlipayApplication.getInstance().getApplicationContext(), 1, is24Hour, cTime, chatMsgObj.createTime, localeFlag);
                }
                gchatModel.templateId = "WALLET-SEARCH|ChatCell";
                gchatModels.add(gchatModel);
            }
        }
        return gchatModels;
    }

    /**
     * Builds uid2groups and gid2groupInfo from GroupInfoDaoOp, then runs handleContactQueryResult
     * with the given limit. The maps are rebuilt on every call and are not kept.
     */
    private static void doQueryGroup(SocialQueryListener socialCommonSdkQueryListener, List<IndexResult> indexResults, String queryWord, int limit, List<GlobalSearchModel> models) {
        if (PatchProxy.proxy(new Object[]{indexResults, queryWord, new Integer(limit), models}, socialCommonSdkQueryListener, changeQuickRedirect, false, "doQueryGroup(java.util.List,java.lang.String,int,java.util.List)", new Class[]{List.class, String.class, Integer.TYPE, List.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Set<GroupInfo>> uid2groups = new HashMap<String, Set<GroupInfo>>();
        HashMap<String, GroupInfo> gid2groupInfo = new HashMap<String, GroupInfo>();
        GroupInfoDaoOp groupInfoOp = UserIndependentCache.getCacheObj(GroupInfoDaoOp.class);
        // Fills both maps in place; they must be filled before handleContactQueryResult, which
        // only reads them.
        groupInfoOp.composeMemberMappingGroup(false, true, uid2groups, gid2groupInfo);
        socialCommonSdkQueryListener.handleContactQueryResult(indexResults, queryWord, models, uid2groups, gid2groupInfo, limit);
    }

    /**
     * 查询近期联系人,封装成GlobalSearchModel
     *
     * @param socialCommonSdkQueryListener
     * @param contactList
     * @param query
     * @param models
     */
    private static void queryRecentContact(SocialQueryListener socialCommonSdkQueryListener, List<RecentModel> contactList, final String query, List<GlobalSearchModel> models) {
        if (PatchProxy.proxy(new Object[]{contactList, query, models}, socialCommonSdkQueryListener, changeQuickRedirect, false, "queryRecentContact(java.util.List,java.lang.String,java.util.List)", new Class[]{List.class, String.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Collects primeKey as the user id, shotFiled and saveTime from each contact record into
        // parallel lists. A repeated user id stays twice in rowIds, while the field and time maps
        // keep its last record.
        List<String> rowIds = new ArrayList<String>();
        List<String> fields = new ArrayList<String>();
        // id to show time
        Map<String, Long> id2ShowTime = new HashMap<String, Long>();

        for (RecentModel gsModel : contactList) {
            // Records of other types are skipped here too.
            if (TextUtils.equals(gsModel.type, "contact")) {
                rowIds.add(gsModel.primeKey);
                fields.add(gsModel.shotFiled);
                id2ShowTime.put(gsModel.primeKey, gsModel.saveTime);
            }
        }

        int size = rowIds.size();
        AliAccountDaoOp accountDao = UserIndependentCache.getCacheObj(AliAccountDaoOp.class);
        // With no existing accounts nothing is added to models.
        HashMap<String, ContactAccount> uid2Accounts = accountDao.queryExistingAccounts(rowIds, true, false);
        if (uid2Accounts == null || uid2Accounts.isEmpty()) {
            return;
        }

        HashMap<String, String> f2rMap = new HashMap<String, String>(size);
        StringBuilder debugBuf = new StringBuilder("");

        // Rebuilds the row-id-to-field map used by composePersonalResult2, which reads the field
        // by user id.
        for (int i = 0; i < size; i++) {
            String userId = rowIds.get(i);
            String field = fields.get(i);
            f2rMap.put(userId, field);
            debugBuf.append(userId).append("-").append(field);
        }

        SocialLogger.info("cm", "常用命中好友库:" + debugBuf);

        for (String aid : rowIds) {
            ContactAccount memberAccount = uid2Accounts.get(aid);
            if (memberAccount != null) {
                // Uses the saved saveTime and showRealName false, matching the flag the contact
                // listener uses for fresh results.
                socialCommonSdkQueryListener.composePersonalResult2(aid, memberAccount, f2rMap, query, models, id2ShowTime.get(aid), false);
            }
        }
    }

    /**
     * 查询近期群,封装成GlobalSearchModel
     *
     * @param socialCommonSdkQueryListener
     * @param recents
     * @param queryWord
     * @param result
     */
    private static void queryRecentGroup(SocialQueryListener socialCommonSdkQueryListener, List<RecentModel> recents, String queryWord, List<GlobalSearchModel> result) {
        if (PatchProxy.proxy(new Object[]{recents, queryWord, result}, socialCommonSdkQueryListener, changeQuickRedirect, false, "queryRecentGroup(java.util.List,java.lang.String,java.util.List)", new Class[]{List.class, String.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Builds the group maps once for all records, then routes each record by the table it came
        // from, as handleContactQueryResult does. Results are collected by group id in record
        // order and then appended to result.
        HashMap<String, Set<GroupInfo>> uid2groups = new HashMap<String, Set<GroupInfo>>();
        HashMap<String, GroupInfo> gid2groupInfo = new HashMap<String, GroupInfo>();
        GroupInfoDaoOp groupInfoOp = UserIndependentCache.getCacheObj(GroupInfoDaoOp.class);
        groupInfoOp.composeMemberMappingGroup(false, true, uid2groups, gid2groupInfo);
        LinkedHashMap<String, GlobalSearchModel> outrageResult = new LinkedHashMap<String, GlobalSearchModel>();

        for (RecentModel recentModel : recents) {
            // Group-name records need only the saved group id and field.
            if ("chatgroup_info".equals(recentModel.tableName)) {
                socialCommonSdkQueryListener.queryRecentByGroupId(gid2groupInfo, outrageResult, recentModel, queryWord);
            } else if ("contact_relation".equals(recentModel.tableName)) {
                ContactDataRelationDaoOp relationOp = UserIndependentCache.getCacheObj(ContactDataRelationDaoOp.class);
                // additionpKey holds the relation row id saved by the nickname path; primeKey, the
                // saved group id, limits the rebuild to that group.
                List<Integer> relationRowIds = socialCommonSdkQueryListener.convertRowIdsToIntIdList(recentModel.additionpKey);

                HashMap<Integer, DataRelation> id2relation = relationOp.queryMemberNicks(relationRowIds);
                socialCommonSdkQueryListener.queryRecentByGroupNick2(queryWord, outrageResult, relationRowIds, id2relation, gid2groupInfo, recentModel.tableName, recentModel.saveTime, recentModel.primeKey);
            }
            else if ("ali_account".equals(recentModel.tableName)) {
                List<String> rowIds = new ArrayList<String>();
                // additionpKey holds the member's user id and shotFiled the field it matched,
                // forming a one-row hit for the person path.
                rowIds.add(recentModel.additionpKey);
                HashMap<String, String> f2rMap = new HashMap<String, String>();
                f2rMap.put(recentModel.additionpKey, recentModel.shotFiled);

                socialCommonSdkQueryListener.queryRecentByPersonal2(rowIds, f2rMap, queryWord, outrageResult, uid2groups, recentModel);
            }
        }

        // Appends in first-insertion order, after anything already in result.
        for (Map.Entry<String, GlobalSearchModel> entry : outrageResult.entrySet()) {
            result.add(entry.getValue());
        }
    }

    /**
     * 常用群昵称查询
     * @param queryWord
     * @param outrageResult
     * @param relationRowIds
     * @param id2relation
     * @param gid2groupInfo
     * @param tableName
     * @param saveTime
     * @param gid
     */
    private void queryRecentByGroupNick2(String queryWord, HashMap<String, GlobalSearchModel> outrageResult, List<Integer> relationRowIds, HashMap<Integer, DataRelation> id2relation,
            HashMap<String, GroupInfo> gid2groupInfo, String tableName, long saveTime, String gid) {
        if (PatchProxy.proxy(new Object[]{queryWord, outrageResult, relationRowIds, id2relation, gid2groupInfo, tableName, new Long(saveTime), gid}, this, changeQuickRedirect, false, "queryRecentByGroupNick(java.lang.String,java.util.HashMap,java.util.List,java.util.HashMap,java.util.HashMap,java.lang.String,long,java.lang.String)", new Class[]{String.class, HashMap.class, List.class, HashMap.class, HashMap.class, String.class, Long.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Works like processGroupNickQueryResult2 but without a limit. It uses the saved saveTime
        // and keeps only relations whose group equals gid, the saved group id. The first pass
        // again removes already-collected groups from the caller's list.
        Iterator<Integer> iter = relationRowIds.iterator();
        Set<String> uids = new HashSet<String>();
        while (iter.hasNext()) {
            Integer key = iter.next();
            if (id2relation.containsKey(key)) {
                DataRelation vo = id2relation.get(key);
                String groupId = vo.data1;
                if (outrageResult.containsKey(groupId)) {
                    // 过滤已经查询过的结果
                    iter.remove();
                    continue;
                }
                uids.add(vo.data2);
            }
        }

        AliAccountDaoOp accountDao = UserIndependentCache.getCacheObj(AliAccountDaoOp.class);
        // One batch account lookup for the uids gathered above, read only through containsKey and
        // get below.
        HashMap<String, ContactAccount> uid2Accounts = accountDao.queryExistingAccounts(new ArrayList<String>(uids));
        for (Integer key : relationRowIds) {
            DataRelation vo = id2relation.get(key);
            if (vo == null) {
                continue;
            }
            String groupId = vo.data1;
            if (outrageResult.containsKey(groupId)) {
                continue;
            }
            String uid = vo.data2;
            if (!uid2Accounts.containsKey(uid) || !gid2groupInfo.containsKey(groupId)) {
                continue;
            }

            GroupInfo groupInfo = gid2groupInfo.get(groupId);
            if (!groupInfo.groupMemberIds.contains(uid)) {
                // no exist
                continue;
            }
            // The group-id check comes after the membership checks, so a relation for any other
            // group is dropped even when everything else matches.
            if (!TextUtils.equals(gid, groupInfo.groupId)) {
                continue;
            }

            ContactAccount memberAccount = uid2Accounts.get(uid);

            String displayName = memberAccount.getDisplayName();
            String groupNickname = vo.data3;
            String highLightOfMember = searchService.highlightAbstract(groupNickname, queryWord, groupNickname.length(), "#108EE9");
            if (!TextUtils.equals(displayName, groupNickname)) {
                highLightOfMember = displayName + "(" + highLightOfMember + ")";
            }
            GlobalSearchModel groupModel = new GlobalSearchModel();
            int groupMemberCount = getGroupMemberCount2(groupInfo);
            groupModel.name = groupInfo.getDisplayName() + "(" + groupMemberCount + ")";
            groupModel.icon = groupInfo.groupImg;
            groupModel.actionParam = "alipays://platformapi/startApp?appId=20000167&targetAppId=back&tUserId=" + groupInfo.groupId + "&tUserType=2";
            groupModel.bizId = groupInfo.groupId;
            groupModel.desc = StringUtil.getStringByBundle(R.string.members, "包含: ") + highLightOfMember;
            groupModel.ext = new HashMap<String, String>(2);
            groupModel.ext.put("groupCount", String.valueOf(groupMemberCount));
            groupModel.ext.put("nameNoTag", groupInfo.getDisplayName());
            {
                // 用于近期搜索
                groupModel.queryWord = queryWord;
                groupModel.recentModel.primeKey = groupInfo.groupId;
                groupModel.recentModel.type = "group";
                groupModel.recentModel.shotFiled = "data3";
                // The saved saveTime is carried into the rebuilt entry, where the fresh path
                // stores 0.
                groupModel.recentModel.saveTime = saveTime;
                groupModel.recentModel.groupKey = groupInfo.groupId;
                groupModel.recentModel.additionpKey = String.valueOf(key);
                groupModel.recentModel.signedValue = groupInfo.getDisplayName() + memberAccount.getDisplayName() + "data3" + vo.data3;
                groupModel.recentModel.tableName = tableName;
            }
            // Unlike the fresh path there is no limit check, so every matching relation for this
            // group is considered.
            outrageResult.put(groupInfo.groupId, groupModel);
        }

        SocialLogger.info("cm", "常用群昵称命中群库, 找到群" + outrageResult.size());
    }

    /**
     * Rebuilds a group entry saved from a member-name hit. It looks up the saved member's account
     * and calls composeGroupResult2 with no effective limit, forceFilter true and the saved group
     * id, so only that group can be added, along with the saved table name and saveTime.
     */
    private void queryRecentByPersonal2(List<String> rowIds, HashMap<String, String> f2rMap, String queryWord, HashMap<String, GlobalSearchModel> outrageResult,
            HashMap<String, Set<GroupInfo>> uid2groups, RecentModel lastRecentModel) {
        if (PatchProxy.proxy(new Object[]{rowIds, f2rMap, queryWord, outrageResult, uid2groups, new Integer(Integer.MAX_VALUE), lastRecentModel}, this, changeQuickRedirect, false, "queryRecentByPersonal(java.util.List,java.util.HashMap,java.lang.String,java.util.HashMap,java.util.HashMap,int,com.alipay.android.phone.globalsearch.api.RecentModel)", new Class[]{List.class, HashMap.class, String.class, HashMap.class, HashMap.class, Integer.TYPE, RecentModel.class}, Void.TYPE).isSupported) {
            return;
        }
        // With no existing account for the saved member, nothing is rebuilt.
        AliAccountDaoOp accountDao = UserIndependentCache.getCacheObj(AliAccountDaoOp.class);
        HashMap<String, ContactAccount> uid2Accounts = accountDao.queryExistingAccounts(rowIds, true, false);
        if (uid2Accounts == null || uid2Accounts.isEmpty()) {
            return;
        }
        for (String userId : rowIds) {
            ContactAccount memberAccount = uid2Accounts.get(userId);
            if (memberAccount != null) {
                // Integer.MAX_VALUE as the limit means the limit check in composeGroupResult2
                // never stops the loop in practice.
                composeGroupResult2(userId, memberAccount, f2rMap, queryWord, outrageResult, uid2groups, Integer.MAX_VALUE, lastRecentModel.tableName, lastRecentModel.saveTime, lastRecentModel.primeKey, true);
            }
        }

        SocialLogger.info("cm", "常用人命中群库, 找到群" + outrageResult.size());
    }

    /**
     * Rebuilds a group entry saved from a group-name hit, using primeKey as the group id and
     * shotFiled as the matched field. Nothing is added when the group map is empty, the group is
     * not found, or the field rule from processGroupQueryResult2 fails. The saved saveTime and
     * tableName are carried over.
     */
    private void queryRecentByGroupId(HashMap<String, GroupInfo> gid2groupInfo, HashMap<String, GlobalSearchModel> outrageResult, RecentModel recentModel, String queryWord) {
        // The empty-map check shares the early return with the PatchProxy check, so an empty map
        // skips even the log line.
        if (PatchProxy.proxy(new Object[]{gid2groupInfo, outrageResult, recentModel, queryWord}, this, changeQuickRedirect, false, "queryRecentByGroupId(java.util.HashMap,java.util.HashMap,com.alipay.android.phone.globalsearch.api.RecentModel,java.lang.String)", new Class[]{HashMap.class, HashMap.class, RecentModel.class, String.class}, Void.TYPE).isSupported || gid2groupInfo.isEmpty()) {
            return;
        }

        // Only primeKey and shotFiled from the record decide whether the group is rebuilt.
        String gid = recentModel.primeKey;
        String shotField = recentModel.shotFiled;
        GroupInfo groupInfo = gid2groupInfo.get(gid);
        if (groupInfo == null) {
            // no exist
            return;
        }

        // The same rule as for fresh hits: an alias match counts only when the group's name is
        // empty.
        if ("groupName".equals(shotField) || ("aliasGroupName".equals(shotField) && TextUtils.isEmpty(groupInfo.groupName))) {
            GlobalSearchModel groupModel = new GlobalSearchModel();
            String groupName = groupInfo.getDisplayName();
            String highDisplayName = searchService.highlightAbstract(groupName, queryWord, groupName.length(), "#108EE9");
            int groupMemberCount = getGroupMemberCount2(groupInfo);
            groupModel.name = highDisplayName + "(" + groupMemberCount + ")";
            groupModel.icon = groupInfo.groupImg;
            groupModel.actionParam = "alipays://platformapi/startApp?appId=20000167&targetAppId=back&tUserId=" + groupInfo.groupId + "&tUserType=2";
            groupModel.bizId = groupInfo.groupId;
            groupModel.ext = new HashMap<String, String>(2);
            groupModel.ext.put("groupCount", String.valueOf(groupMemberCount));
            groupModel.ext.put("nameNoTag", groupInfo.getDisplayName());
            {
                // 用于搜索
                groupModel.queryWord = queryWord;
                groupModel.recentModel.primeKey = groupInfo.groupId;
                groupModel.recentModel.type = "group";
                groupModel.recentModel.shotFiled = shotField;
                groupModel.recentModel.saveTime = recentModel.saveTime;
                groupModel.recentModel.groupKey = groupInfo.groupId;
            }
            // 用于查询
            groupModel.recentModel.signedValue = shotField + groupInfo.getDisplayName();
            // signedValue and tableName are set outside the braces but are the same fields as in
            // the fresh path.
            groupModel.recentModel.tableName = recentModel.tableName;
            // This put can replace an entry added earlier for the same group, keeping its
            // position.
            outrageResult.put(groupInfo.groupId, groupModel);
        }

        SocialLogger.info("cm", "常用命中群库, 找到群" + outrageResult.size());
    }

    /**
     * 查询与标签相关的人，封装成GlobalSearchModel
     *
     * @param indexResult
     * @param query
     * @param limit
     * @param models
     */
    private static void doQueryLabel(SocialQueryListener socialCommonSdkQueryListener, IndexResult indexResult, String query, int limit, List<GlobalSearchModel> models) {
        if (PatchProxy.proxy(new Object[]{indexResult, query, new Integer(limit), models}, socialCommonSdkQueryListener, changeQuickRedirect, false, "doQueryLabel(com.alipay.android.phone.globalsearch.api.IndexResult,java.lang.String,int,java.util.List)", new Class[]{IndexResult.class, String.class, Integer.TYPE, List.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null row id list returns without adding anything.
        List<String> rowIds = indexResult.getRowIdList();
        if (rowIds == null) {
            SocialLogger.info("cm", "getRowIdList为空，返回");
            return;
        }
        /**
         * 通过标签搜索用户
         */
        UserLabelDaoOp userLabelDaoOp = UserIndependentCache.getCacheObj(UserLabelDaoOp.class);
        // The returned map is keyed by user id with the label name as value; it is read that way
        // below.
        HashMap<String, String> labelMap = userLabelDaoOp.queryUserLabelNames(rowIds);
        // People already in models, such as from a contact hit earlier in the same query, are
        // removed so each person appears once.
        for (GlobalSearchModel gsm : models) {
            labelMap.remove(gsm.bizId);
        }
        // Only the remaining user ids are sent to the account lookup.
        List<String> ids = new ArrayList<String>();
        for (String id : labelMap.keySet()) {
            ids.add(id);
        }
        HashMap<String, ContactAccount> userIds = null;
        AliAccountDaoOp accountDao = UserIndependentCache.getCacheObj(AliAccountDaoOp.class);
        // Only existing accounts come back, so labelled users without one are left out.
        userIds = accountDao.queryExistingAccounts(ids, true, true);
        if (userIds != null && !userIds.isEmpty()) {
            SocialLogger.info("cm", "全局搜索界面根据标签搜索到好友数为：" + userIds.size());
            // Iterates over the account map's keys, so output order follows that map, not the
            // label hits. The limit counts the whole list, including models added earlier.
            for (String id : userIds.keySet()) {
                if (limit > 0 && models.size() >= limit) {
                    break;
                }
                ContactAccount account = userIds.get(id);
                // Every account id here came from labelMap's keys, so a label is found for each.
                String label = labelMap.get(id);
                GlobalSearchModel gsModel = new GlobalSearchModel();
                gsModel.icon = account.headImageUrl;
                gsModel.actionParam = "alipays://platformapi/startApp?appId=20000167&targetAppId=back&tUserId=" + account.userId + "&tUserType=1&tLoginId=" + account.account;
                gsModel.bizId = account.userId;

                // The hit is recorded as a contact with the fixed field name "labelName" and
                // saveTime 0.
                String field = "labelName";
                {
                    gsModel.queryWord = query;
                    gsModel.recentModel.primeKey = account.userId;
                    gsModel.recentModel.type = "contact";
                    gsModel.recentModel.shotFiled = field;
                    gsModel.recentModel.saveTime = 0;
                }
                String displayName = account.getDisplayName();
                gsModel.name = displayName;
                // Unlike contact hits, the name stays plain; the highlighted label goes into desc
                // after the label prefix.
                gsModel.desc = StringUtil.getStringByBundle(R.string.label_search, "标签: ") + socialCommonSdkQueryListener.searchService.highlightAbstract(label, query, label.length(), "#108EE9");
                gsModel.ext = new HashMap<String, String>(1);
                gsModel.ext.put("nameNoTag", account.getDisplayName());
                models.add(gsModel);
            }
            SocialLogger.info("cm", "全局搜索根据标签命中好友数：" + models.size());
        }

    }

    /**
     * Stores the service and attaches chatListener to a whole database model. Since searchService
     * is shared, this also changes the service used by the contact and group listeners.
     */
    public void registerChatListener(LocalSearchService searchService, SqliteDbModel dbModel) {
        if (PatchProxy.proxy(new Object[]{searchService, dbModel}, this, changeQuickRedirect, false, "registerChatListener(com.alipay.android.phone.mobilesearch.LocalSearchService,com.alipay.android.phone.mobilesearch.model.SqliteDbModel)", new Class[]{LocalSearchService.class, SqliteDbModel.class}, Void.TYPE).isSupported) {
            return;
        }
        this.searchService = searchService;
        dbModel.setQueryListener(chatListener);
    }

    /**
     * Same as the database variant, but attaches chatListener to a single table.
     */
    public void registerChatListener(LocalSearchService searchService, SqliteTableModel tableModel) {
        if (PatchProxy.proxy(new Object[]{searchService, tableModel}, this, changeQuickRedirect, false, "registerChatListener(com.alipay.android.phone.mobilesearch.LocalSearchService,com.alipay.android.phone.mobilesearch.model.SqliteTableModel)", new Class[]{LocalSearchService.class, SqliteTableModel.class}, Void.TYPE).isSupported) {
            return;
        }
        this.searchService = searchService;
        tableModel.setQueryListener(chatListener);
    }

    /**
     * Attaches contactListener to the table. A null helper keeps the helper already stored.
     */
    public void registerContactListener(LocalSearchService searchService, ContactEncryptOrmliteHelper contactDbHelper, SqliteTableModel tableModel) {
        if (PatchProxy.proxy(new Object[]{searchService, contactDbHelper, tableModel}, this, changeQuickRedirect, false, "registerContactListener(com.alipay.android.phone.mobilesearch.LocalSearchService,com.alipay.mobile.socialcommonsdk.bizdata.contact.db.ContactEncryptOrmliteHelper,com.alipay.android.phone.mobilesearch.model.SqliteTableModel)", new Class[]{LocalSearchService.class, ContactEncryptOrmliteHelper.class, SqliteTableModel.class}, Void.TYPE).isSupported) {
            return;
        }
        this.searchService = searchService;
        // Only a non-null helper replaces the stored one, so registering the group listener with
        // null afterwards keeps this helper for the friend and group cursor searches.
        if (contactDbHelper != null) {
            this.contactDbHelper = contactDbHelper;
        }
        tableModel.setQueryListener(contactListener);
    }

    /**
     * Attaches groupListener under the same rules: the service is always replaced, and the helper
     * only when non-null.
     */
    public void registerGroupListener(LocalSearchService searchService, ContactEncryptOrmliteHelper contactDbHelper, SqliteTableModel tableModel) {
        if (PatchProxy.proxy(new Object[]{searchService, contactDbHelper, tableModel}, this, changeQuickRedirect, false, "registerGroupListener(com.alipay.android.phone.mobilesearch.LocalSearchService,com.alipay.mobile.socialcommonsdk.bizdata.contact.db.ContactEncryptOrmliteHelper,com.alipay.android.phone.mobilesearch.model.SqliteTableModel)", new Class[]{LocalSearchService.class, ContactEncryptOrmliteHelper.class, SqliteTableModel.class}, Void.TYPE).isSupported) {
            return;
        }
        this.searchService = searchService;
        if (contactDbHelper != null) {
            this.contactDbHelper = contactDbHelper;
        }
        tableModel.setQueryListener(groupListener);
    }
}

/*
 * Builds the list cursor for the friend selection screen, with a block of front users placed ahead
 * of the regular cursors. onViewCreate must run first, because it stores the query id, cache key
 * and KV cache that every other method relies on. genListCursorInBg then takes one of three paths:
 * with a blank query id it passes the cursors through unchanged; in local mode it combines them
 * with a cached front list and refreshes that list by RPC in the background; in network mode it
 * waits for the RPC list. Combining looks up the front accounts, rebuilds the letter index over
 * allCursors[1] and merges front rows, allCursors[0] and allCursors[1] in that order.
 */
package com.alipay.mobile.socialcontactsdk.contact.select.biz.tag;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.text.TextUtils;
import android.widget.ListView;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.util.ThreadExecutorUtil;
import com.alipay.mobile.socialcardwidget.utils.BaseHelperUtil;
import com.alipay.mobile.socialcontactsdk.contact.select.biz.ContactRelationActivity;
import com.alipay.mobile.socialcontactsdk.contact.select.biz.FriendsRelationSelectActivity;
import com.alipay.mobile.socialcontactsdk.contact.select.page.view.LettersViewHolder;
import com.alipay.mobile.socialcontactsdk.contact.select.util.SelectKVCache;
import com.alipay.mobilerelation.rpc.UserSelectionRpc;
import com.alipay.mobilerelation.rpc.protobuf.request.TlouRelationSelectionRequestPB;
import com.alipay.mobilerelation.rpc.protobuf.result.TlouRelationSelectionResultPB;
import com.alipay.mobilerelation.rpc.protobuf.result.TlouRelationUserInfoPB;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ContactFrontOperatorImpl implements RelationOperator {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by onViewCreate and package-visible so both Runnables can reach the activity; it is null
     * before onViewCreate runs.
     */
    FriendsRelationSelectActivity relationActivity;
    private String queryId;
    /**
     * Per-user, per-query cache key; for example, user 42 and query q give
     * select_front_account_v1_42_q.
     */
    private String cacheKey;
    /**
     * Fixed at construction: true shows the cached front list first and refreshes it later; false
     * waits for the RPC and uses the error and full loading views.
     */
    private boolean localMode;
    private SelectKVCache kvCache;
    /**
     * Set once the blade letter has been inserted and the letter holder set up, so later rebuilds,
     * such as the one from the background refresh, do not insert the letter again.
     */
    private boolean recommendInserted;

    public ContactFrontOperatorImpl(boolean localMode){
        this.localMode = localMode;
    }

    /**
     * Static bridge that lets ContactFrontOperatorImpl$2 call the private combine method.
     */
    static Cursor access$8600(ContactFrontOperatorImpl operator, Cursor[] allCursors, List<String> frontUserList) {
        return operator.combinedFrontAndFriendsCursor(allCursors, frontUserList);
    }

    private Cursor combinedFrontAndFriendsCursor(Cursor[] allCursors, List<String> frontUserList) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{allCursors, frontUserList}, this, changeQuickRedirect, false,
                "combinedFrontAndFriendsCursor(android.database.Cursor[],java.util.List)",
                new Class[]{Cursor[].class, List.class}, Cursor.class);
        if (proxyResult.isSupported) {
            return (Cursor) proxyResult.result;
        }
        // frontCursor stays null when the id list is empty, so no DAO lookup happens in that case.
        Cursor frontCursor = null;
        if(frontUserList.size()>0) {
            HashMap<String, ContactAccount> stringContactAccountHashMap
                    = this.relationActivity.getAliAccountDaoOp().queryByUserIdsForRelationFront(frontUserList,false);
            // Rows follow the order of frontUserList and keep only ids the DAO returned an account
            // for. They are not capped at 5, because limitFront is false, and the call also trims
            // frontUserList in place. For example, ids [a,b,c] with accounts for only a and c give
            // 2 rows.
            frontCursor = SortUidsCursorUtil.createFriendSortCursor(allCursors[0],stringContactAccountHashMap,frontUserList,false);
        }
        if(frontCursor==null){
            // An empty cursor with the columns of allCursors[0] keeps the merge at three parts
            // with matching columns.
            frontCursor = new MatrixCursor(allCursors[0].getColumnNames());
        }
        SocialLogger.info("select", "前置Cursor count:"+frontCursor.getCount());
        // The activity receives the number of front rows actually built, not the size of the id
        // list.
        this.relationActivity.updateFrontCount(frontCursor.getCount());
        //更新索引
        rebuildSectionIndex(allCursors[1]);
        //合并Cursor
        Cursor merge[] = {frontCursor,allCursors[0],allCursors[1]};
        return new MergeCursor(merge);
    }

    /**
     * Rebuilds the letter index over the given cursor; a null cursor leaves the index untouched.
     */
    private void rebuildSectionIndex(final Cursor _allFriendCursor2){
        if (PatchProxy.proxy(new Object[]{_allFriendCursor2}, this, changeQuickRedirect, false,
                "rebuildSectionIndex(android.database.Cursor)",
                new Class[]{Cursor.class}, Void.TYPE).isSupported) {
            return;
        }
        LettersViewHolder sectionViewHolder = this.relationActivity.getLettersViewHolder();
        ListView listView = this.relationActivity.getListView();
        if (_allFriendCursor2 != null) {
            // Cleared on every rebuild, before the one-time setup below.
            sectionViewHolder.recommendEnabled = false;
            if(!recommendInserted) {
                this.recommendInserted = true;
                // The blade view is changed only through executeInUi, because this method is
                // reached from genListCursorInBg and from the executor task.
                this.relationActivity.executeInUi(new ContactFrontOperatorImpl$1(this));
                sectionViewHolder.setup(this.relationActivity.getBladeView(),this.relationActivity,true);
            }
            // Letters are read from the firstAlphaChar column of the given cursor; the header
            // count, selection limit and section offset are passed through from the list and the
            // activity.
            final int headerViewsCount = listView.getHeaderViewsCount();
            sectionViewHolder.makeSectionIndexer(_allFriendCursor2, headerViewsCount, this.relationActivity.getSelectionLimit(),this.relationActivity.getSectionOffset(), "firstAlphaChar");

        }
    }

    /**
     * Fetches the ordered front user ids for queryId with a blocking RPC. On resultCode 100 it
     * returns the ids in server order, possibly an empty list, and writes stranger accounts
     * through the DAO. On any other result, or on an exception, it returns null and, outside local
     * mode, shows the error view with the exception or with null.
     */
    final List<String> getFrontUserListByRpc(boolean async) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(async ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                "getFrontUserListByRpc(boolean)",
                new Class[]{boolean.class}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        List<String> mSpmList = new ArrayList<String>();
        List<ContactAccount> strangerList = new ArrayList<ContactAccount>();
        try{
            UserSelectionRpc pbSelectionProxy = ((RpcService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName())).getRpcProxy(UserSelectionRpc.class);
            TlouRelationSelectionRequestPB requestPB = new TlouRelationSelectionRequestPB();
            requestPB.queryId = queryId;
            TlouRelationSelectionResultPB resultPB = pbSelectionProxy.getTlouRelationUserList(requestPB);
            // resultCode is checked for null before the comparison with 100, which would otherwise
            // throw when unboxing a null value.
            if(resultPB != null && resultPB.resultCode!=null && resultPB.resultCode == 100){
                for(TlouRelationUserInfoPB eacho : resultPB.relationUserList){
                    mSpmList.add(eacho.userId);
                    // Only stranger entries become new ContactAccount objects, each with
                    // friendStatus 0. For example, users A (friend) and B (stranger) return [A, B]
                    // and store only B.
                    if(eacho.stranger){
                        ContactAccount strangerAc = new ContactAccount();
                        strangerAc.userId = eacho.userId;
                        strangerAc.account = eacho.alipayAccount;
                        strangerAc.nickName = eacho.nickName;
                        strangerAc.headImageUrl = eacho.headImg;
                        strangerAc.friendStatus = 0;
                        strangerList.add(strangerAc);
                    }
                }
                // Only the background refresh writes the cache; the synchronous network-mode call
                // leaves it unchanged.
                if(async) {
                    kvCache.putStringList(cacheKey, mSpmList);
                }
                relationActivity.getAliAccountDaoOp().addOrUpdateFrontStrangerAccount(strangerList);
                SocialLogger.info("pb", "RPC获取前置数据-成功,共有"+mSpmList.size());
                return mSpmList;
            }
        } catch (Exception e){
            SocialLogger.error("pb",e);
            if(!localMode)
                relationActivity.showErrorViewInUi(e);
            return null;
        }
        if(!localMode)
            relationActivity.showErrorViewInUi(null);
        SocialLogger.info("pb","RPC获取前置数据-失败");
        return null;
    }

    /**
     * Returns the cursor the list shows, or null in network mode when the RPC fails or the
     * activity is finishing.
     */
    @Override
    public final Cursor genListCursorInBg(Cursor[] allCursors) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{allCursors}, this, changeQuickRedirect, false,
                "genListCursorInBg(android.database.Cursor[])",
                new Class[]{Cursor[].class}, Cursor.class);
        if (proxyResult.isSupported) {
            return (Cursor) proxyResult.result;
        }

        // isEmpty is checked first, so trim is never called on null; a blank or whitespace-only
        // query id skips all front handling.
        if (TextUtils.isEmpty(queryId) || TextUtils.isEmpty(queryId.trim())) {
            // All given cursors are merged unchanged, and the index is built over allCursors[1]
            // only when the merge has rows.
            Cursor mergeCursor = new MergeCursor(allCursors);
            if(mergeCursor.getCount()>0) {
                relationActivity.getLettersViewHolder().makeSectionIndexer(allCursors[1],
                        relationActivity.getListView().getHeaderViewsCount(),
                        relationActivity.getSelectionLimit(),
                        "firstAlphaChar");
            }
            return mergeCursor;
        }
        if(localMode){
            // A missing cache entry is treated as an empty list, which yields an empty front
            // block.
            List<String> frontUserList = kvCache.getStringList(cacheKey);
            if(frontUserList==null){
                frontUserList = new ArrayList<String>();
                SocialLogger.info("select", "获取本地缓存为Null");
            }
            SocialLogger.info("select", "缓存前置个数"+ frontUserList.size());
            Cursor combinedCursor = combinedFrontAndFriendsCursor(allCursors,frontUserList);
            // 异步更新
            updateLocalFrontUserListCache();
            return combinedCursor;
        } else {
            // Blocks this background thread until the RPC returns; passing false keeps the cache
            // unchanged.
            final List<String> frontUserList = getFrontUserListByRpc(false);
            if (frontUserList == null || relationActivity.isFinishing()) {
                return null;
            }
            return combinedFrontAndFriendsCursor(allCursors,frontUserList);
        }
    }

    private void updateLocalFrontUserListCache() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "updateLocalFrontUserListCache()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Runs ContactFrontOperatorImpl$2 on the urgent executor. onDestroy does not cancel it, so
        // the task itself checks isFinishing before updating the activity.
        ThreadExecutorUtil.acquireUrgentExecutor().execute(new ContactFrontOperatorImpl$2(this));
    }

    @Override
    public final void showLoadingViewInUi() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "showLoadingViewInUi()", new Class[0], Void.TYPE).isSupported){
            return;
        }
        // Network mode covers the screen with the full loading view while it waits for the RPC;
        // local mode only shows a progress indicator.
        if(!localMode) {
            this.relationActivity.showFullLoadingView();
        }else{
            this.relationActivity.showLoadingProgress();
        }
    }

    @Override
    public final void onViewCreate(String queryId, ContactRelationActivity relationActivity) {
        if(PatchProxy.proxy(new Object[]{queryId, relationActivity},
                this, changeQuickRedirect, false, "onViewCreate(java.lang.String,com.alipay.mobile.socialcontactsdk.contact.select.biz.ContactRelationActivity)",
                new Class[]{String.class, ContactRelationActivity.class}, Void.TYPE).isSupported){
            return;
        }
        this.queryId = queryId;
        // The cast requires a FriendsRelationSelectActivity; any other ContactRelationActivity
        // throws ClassCastException here.
        this.relationActivity = (FriendsRelationSelectActivity)relationActivity;
        // Combines the signed-in user id and the query id, so each user and query pair has its own
        // cached list.
        this.cacheKey = "select_front_account_v1_"+ BaseHelperUtil.obtainUserId()+"_"+queryId;
        this.kvCache = new SelectKVCache(relationActivity);
    }

    @Override
    public final void hideLoadingViewInUi(boolean showNoItems) {
        if(PatchProxy.proxy(new Object[]{new Byte(showNoItems ? (byte) 1 : (byte) 0)},
                this, changeQuickRedirect, false, "hideLoadingViewInUi(boolean)",
                new Class[]{boolean.class}, Void.TYPE).isSupported){
            return;
        }
        // Only network mode hides the full loading view, and only when showNoItems is true; every
        // other case leaves the views unchanged.
        if(showNoItems){
            if(!localMode)
                this.relationActivity.hideFullLoadingView();
        }
    }

    @Override
    public final void onDestroy() {
    }
}

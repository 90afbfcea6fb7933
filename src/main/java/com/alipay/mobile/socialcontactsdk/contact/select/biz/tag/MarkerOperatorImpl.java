/*
 * Relation operator for a selection list that has no front block. onViewCreate stores the query id
 * and activity, then starts refreshTask in the background. That task asks the activity to fetch
 * users for the query and notifies the adapter when the fetch reports success and the activity is
 * still open. genListCursorInBg merges the given cursors unchanged and builds the letter index
 * over allCursors[1]; onDestroy drops refreshTask if it has not started.
 */
package com.alipay.mobile.socialcontactsdk.contact.select.biz.tag;

import android.database.Cursor;
import android.database.MergeCursor;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.socialcontactsdk.contact.select.biz.ContactRelationActivity;

public class MarkerOperatorImpl implements RelationOperator {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ContactRelationActivity relationActivity;
    private String queryId;
    /**
     * Selects the letter column for the index: 2 uses firstAlphaChar, and any other value uses
     * mobileFirstChar.
     */
    private final int sourceType;

    /**
     * Kept in a field so onDestroy can remove this exact instance from the executor queue.
     */
    private Runnable refreshTask = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            boolean isSupport = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                    "run()", new Class[0],Void.TYPE).isSupported;
            if (isSupport) {
                return;
            }
            fetchRelationTagsAndShow();
        }
    };

    public MarkerOperatorImpl(int sourceType){
        this.sourceType = sourceType;
    }

    private void fetchRelationTagsAndShow() {
        boolean isSupport = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "fetchRelationTagsAndShow()", new Class[0], Void.TYPE).isSupported;
        if (isSupport) {
            return;
        }
        // A false return from the fetch, or a finishing activity, ends the task without touching
        // the adapter.
        if (!relationActivity.fetchRecommendOrOriginUsersInBg(queryId) || relationActivity.isFinishing()) {
            return;
        }
        relationActivity.notifyAdapterInUi();
    }

    @Override
    public final Cursor genListCursorInBg(Cursor[] allCursors) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{allCursors}, this, changeQuickRedirect, false,
                "genListCursorInBg(android.database.Cursor[])",
                new Class[]{Cursor[].class}, Cursor.class);
        if (proxyResult.isSupported) {
            return (Cursor) proxyResult.result;
        }
        MergeCursor mergeCursor = new MergeCursor(allCursors);
        // For example, sourceType 1 indexes by mobileFirstChar; the index is skipped entirely when
        // the merge has no rows.
        String firstCharColumn = sourceType == 2 ?  "firstAlphaChar" : "mobileFirstChar";
        if(mergeCursor.getCount()>0) {
            relationActivity.getLettersViewHolder().makeSectionIndexer(allCursors[1],
                    relationActivity.getListView().getHeaderViewsCount(),
                    relationActivity.getSelectionLimit(),
                    firstCharColumn);
        }
        return mergeCursor;
    }

    @Override
    public final void showLoadingViewInUi() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "showLoadingViewInUi()", new Class[0], Void.TYPE).isSupported){
            return;
        }
        relationActivity.showLoadingProgress();
    }

    /**
     * Does nothing, so the progress shown by showLoadingViewInUi is not hidden here.
     */
    @Override
    public final void hideLoadingViewInUi(boolean showNoItems) {
    }

    @Override
    public final void onViewCreate(String queryId, ContactRelationActivity relationActivity) {
        if(PatchProxy.proxy(new Object[]{queryId, relationActivity},
                this, changeQuickRedirect, false, "onViewCreate(java.lang.String,com.alipay.mobile.socialcontactsdk.contact.select.biz.ContactRelationActivity)",
                new Class[]{String.class, ContactRelationActivity.class}, Void.TYPE).isSupported){
            return;
        }
        // Must run before the other methods, since relationActivity stays null until it is set
        // here.
        this.queryId = queryId;
        this.relationActivity = relationActivity;
        // Queues the fetch right away; its result reaches the list only through notifyAdapterInUi.
        relationActivity.executeInBg(refreshTask);
    }

    @Override
    public final void onDestroy() {
        boolean isSupport = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "onDestroy()", new Class[0], Void.TYPE).isSupported;
        if (isSupport) {
            return;
        }
        // Removing from the urgent executor's queue drops refreshTask only while it is still
        // waiting there; a run already in progress continues.
        relationActivity.getUrgentExecutor().getQueue().remove(refreshTask);
    }
}

/*
 * Builds the cursor behind a contact relation list and keeps the letter index bar in step with it,
 * working through the ContactRelationActivity handed over in onViewCreate. genListCursorInBg runs
 * on a background thread. With no filter keyword it simply merges the given cursors. With a
 * keyword it asks the activity to fetch recommended users, and when enough contacts exist it puts
 * a sorted block of them in front and rebuilds the section index through rebuildSectionIndex.
 * onViewCreate has to run first, because the other methods dereference the activity field.
 */
package com.alipay.mobile.socialcontactsdk.contact.select.biz.tag;

import android.database.Cursor;
import android.database.MergeCursor;
import android.text.TextUtils;
import android.widget.ListView;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.model.MobileRecordAccount;
import com.alipay.mobile.socialcontactsdk.contact.select.biz.ContactRelationActivity;
import com.alipay.mobile.socialcontactsdk.contact.select.page.view.LettersViewHolder;

import java.util.HashMap;
import java.util.List;

/**
 * Lists are either friend-based (sortType 2) or combined-record based (any other sortType); that
 * choice decides both the DAO queried and the section column.
 */
public class StickyOperatorImpl implements RelationOperator {
    public static ChangeQuickRedirect changeQuickRedirect;
	private ContactRelationActivity activity;
	private final int sortType;
    private final String sectionField ;
    private String filterKeyword;
    /**
     * Makes sure the extra blade-view letter is inserted only once per instance, although
     * rebuildSectionIndex can run on every background reload.
     */
    private boolean letterInserted;
    /**
     * The last cursor handed back by genListCursorInBg; it is null before the first call or after
     * a null result.
     */
    private Cursor listCursor;

    public StickyOperatorImpl(int sortType) {
        this.sortType = sortType;
        // The cursor column that groups rows into letter sections: firstAlphaChar for sortType 2,
        // mobileFirstChar for every other value.
        sectionField = (sortType == 2) ? "firstAlphaChar" : "mobileFirstChar";
    }

    /**
     * Indexes letter sections over sourceCursor, the rows after the front block, passing the
     * header count, total count and current selection limit, then binds the result to the blade
     * view. A null cursor leaves the index untouched.
     */
    private void rebuildSectionIndex(Cursor sourceCursor, LettersViewHolder lettersViewHolder, ListView listView) {
        if (PatchProxy.proxy(new Object[]{sourceCursor, lettersViewHolder, listView}, this, changeQuickRedirect, false, "rebuildSectionIndex(android.database.Cursor,com.alipay.mobile.socialcontactsdk.contact.select.page.view.LettersViewHolder,android.widget.ListView)", new Class[]{Cursor.class, LettersViewHolder.class, ListView.class}, Void.TYPE).isSupported) {
            return;
        }
        if (sourceCursor == null) {
            return;
        }
        // The flag is set before the UI work is posted, so a second background call made before
        // the runnable runs still skips the insertion. The letter goes in at position 1 of the
        // blade view.
        if (!letterInserted) {
            letterInserted = true;
            activity.executeInUi(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // java.lang.Runnable
                public final void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    StickyOperatorImpl.this.activity.getBladeView().insertLetter("荐", 1);
                }
            });
        }
        lettersViewHolder.recommendEnabled = false;
        lettersViewHolder.makeSectionIndexer(sourceCursor, listView.getHeaderViewsCount(), this.activity.getTotalCount(), this.activity.getSelectionLimit(), this.sectionField);
        lettersViewHolder.setup(this.activity.getBladeView(), this.activity, true);
    }

    @Override // com.alipay.mobile.socialcontactsdk.contact.select.biz.tag.RelationOperator
    public final Cursor genListCursorInBg(Cursor[] cursorArr) {
        Cursor reAssignListCursor;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{cursorArr}, this, changeQuickRedirect, false, "genListCursorInBg(android.database.Cursor[])", new Class[]{Cursor[].class}, Cursor.class);
        if (proxy.isSupported) {
            return (Cursor) proxy.result;
        }
        // A null, empty or whitespace-only keyword takes the plain path: all cursors are merged in
        // order, and the index is built only if the merge has rows.
        if (TextUtils.isEmpty(this.filterKeyword) || TextUtils.isEmpty(this.filterKeyword.trim())) {
            this.listCursor = new MergeCursor(cursorArr);
            if (this.listCursor.getCount() > 0) {
                LettersViewHolder lettersViewHolder = this.activity.getLettersViewHolder();
                lettersViewHolder.makeSectionIndexer(cursorArr[1], this.activity.getListView().getHeaderViewsCount(), this.activity.getTotalCount(), this.sectionField);
            }
            return this.listCursor;
        } else if (!this.activity.fetchRecommendOrOriginUsersInBg(this.filterKeyword) || this.activity.isFinishing()) {
            return null;
        } else {
            PatchProxyResult reAssignProxy = PatchProxy.proxy(new Object[]{cursorArr}, this, changeQuickRedirect, false, "reAssignListCursor(android.database.Cursor[])", new Class[]{Cursor[].class}, Cursor.class);
            if (reAssignProxy.isSupported) {
                reAssignListCursor = (Cursor) reAssignProxy.result;
            } else {
                SocialLogger.info("pb", " mListCursor == null:" + (this.listCursor == null));
                List<String> recommendContactUidsCopy = this.activity.getRecommendContactUidsCopy();
                LettersViewHolder lettersViewHolder2 = this.activity.getLettersViewHolder();
                ListView listView = this.activity.getListView();
                reAssignListCursor = null;
                // Recommended contacts are put in front of the full list
                if (this.sortType == 2 && this.activity.getAliAccountDaoOp().queryAllFriendsNum() >= 10 && recommendContactUidsCopy.size() > 0) {
                    SocialLogger.info("pb", "满足前置数据条件，前置数据");
                    HashMap<String, ContactAccount> queryByUserIdsForRelationFront = this.activity.getAliAccountDaoOp().queryByUserIdsForRelationFront(recommendContactUidsCopy, true);
                    Cursor sortCursor = SortUidsCursorUtil.createFriendSortCursor(cursorArr[0], queryByUserIdsForRelationFront, recommendContactUidsCopy, true);
                    // A friend front block is used when it has at least one row, while the
                    // combined path requires more than one. The selection limit becomes that row
                    // count, and rebuildSectionIndex reads it back.
                    if (sortCursor.getCount() > 0) {
                        this.activity.setSelectionLimit(sortCursor.getCount());
                        rebuildSectionIndex(cursorArr[1], lettersViewHolder2, listView);
                        // Recommended rows come first, followed by cursorArr[0] and cursorArr[1]
                        // as given.
                        reAssignListCursor = new MergeCursor(new Cursor[]{sortCursor, cursorArr[0], cursorArr[1]});
                    }
                } else if (this.sortType != 2 && this.activity.getCombinedDaoOp().querySize(this.activity.getCombinedQueryType()) >= 10L && recommendContactUidsCopy.size() > 0) {
                    SocialLogger.info("pb", "满足前置数据条件，前置数据");
                    HashMap<String, MobileRecordAccount> queryByUserIdsIgnoreStars = this.activity.getCombinedDaoOp().queryByUserIdsIgnoreStars(recommendContactUidsCopy, this.activity.getCombinedQueryType());
                    Cursor sortCursor = SortUidsCursorUtil.createCombinedSortCursor(cursorArr[0], queryByUserIdsIgnoreStars, recommendContactUidsCopy);
                    if (sortCursor.getCount() > 1) {
                        this.activity.setSelectionLimit(sortCursor.getCount());
                        rebuildSectionIndex(cursorArr[1], lettersViewHolder2, listView);
                        reAssignListCursor = new MergeCursor(new Cursor[]{sortCursor, cursorArr[0], cursorArr[1]});
                    }
                }
                // If neither path produced a front block, the result matches the no-keyword merge
                // and the selection limit is left as it was.
                if (reAssignListCursor == null) {
                    reAssignListCursor = new MergeCursor(cursorArr);
                    if (reAssignListCursor.getCount() > 0) {
                        lettersViewHolder2.makeSectionIndexer(cursorArr[1], listView.getHeaderViewsCount(), this.activity.getTotalCount(), this.sectionField);
                    }
                }
            }
            this.listCursor = reAssignListCursor;
            return this.listCursor;
        }
    }

    @Override // com.alipay.mobile.socialcontactsdk.contact.select.biz.tag.RelationOperator
    public final void showLoadingViewInUi() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "showLoadingViewInUi()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.activity.showFullLoadingView();
    }

    @Override // com.alipay.mobile.socialcontactsdk.contact.select.biz.tag.RelationOperator
    public final void onViewCreate(String str, ContactRelationActivity contactRelationActivity) {
        // genListCursorInBg later tests this keyword; a null or blank one means no reordering.
        this.filterKeyword = str;
        this.activity = contactRelationActivity;
    }

    @Override // com.alipay.mobile.socialcontactsdk.contact.select.biz.tag.RelationOperator
    public final void hideLoadingViewInUi(boolean z) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "hideLoadingViewInUi(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Only true hides the full-screen loading view; false leaves it showing.
        if (z) {
            this.activity.hideFullLoadingView();
        }
    }

    @Override // com.alipay.mobile.socialcontactsdk.contact.select.biz.tag.RelationOperator
    public final void onDestroy() {
    }
}

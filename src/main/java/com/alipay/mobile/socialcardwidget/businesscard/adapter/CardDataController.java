/*
 * Keeps an ordered list of source cards and the split rows built from them, and turns add, update,
 * remove, rebuild and clear requests into row-range notifications for a list adapter. Public entry
 * points first check that they run on the main looper. They then either apply the change at once
 * or, while cardListOperations reports isNeedPostpone, queue a PendingOperation and try to drain
 * the queue. A drain applies queued work in FIFO order before any immediate change, so earlier
 * postponed requests land first. Most changes stamp lastUpdateTime and copy it into the extras
 * bundle that getCell receives when rows are built.
 */
package com.alipay.mobile.socialcardwidget.businesscard.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.view.View;

import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.recyclabilitylist.converter.SplitDataList;
import com.alipay.mobile.recyclabilitylist.model.BaseCardModelWrapper;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.menurouter.BaseMenuRouter;
import com.alipay.mobile.socialcardwidget.service.CardWidgetService;
import com.alipay.mobile.socialcardwidget.service.listener.CardDataChangedListener;
import com.alipay.mobile.socialcardwidget.service.listener.CardEventListener;
import com.alipay.mobile.socialcardwidget.service.listener.RelationProcessor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

@SuppressWarnings({"rawtypes", "unchecked"})
final class CardDataController {

    // Optional hooks, null-checked at each use; when this is null, requests are never postponed
    // and are applied immediately.
    final CardListOperations cardListOperations;
    // Holds both the source cards and the split rows built from them. Adapter positions index the
    // split rows, and notifications treat a card's rows as a range that starts at its first split
    // index and has one row per index.
    final SplitDataList<BaseCard> splitDataList;
    @NonNull
    final Activity activity;
    @NonNull
    final CardWidgetService cardWidgetService;
    final BaseMenuRouter menuRouter;
    final CardDataChangedListener dataChangedListener;
    final RelationProcessor relationProcessor;
    final CardEventListener cardEventListener;
    final IAdapterLogger adapterLogger;
    // The drain task most recently created; drainPendingOperations uses it to cancel a retry that
    // is still waiting before it starts a new one.
    DrainRunnable drainRunnable;
    // Passed to getCell for every row; its now_timestamp entry is rewritten whenever
    // lastUpdateTime changes.
    private final Bundle extras;
    // FIFO of requests deferred while the list asks to postpone; entries are only offered after an
    // isUiThread check.
    final Queue<PendingOperation> pendingOperations = new LinkedList<>();
    long lastUpdateTime;
    // Bound to the main looper, so delayed drain retries run on the same thread as the entry
    // points.
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    @NonNull
    final CardAdapterNotifier notifier;

    // str is stored as the "from" value both in the split list's option map and in the extras
    // bundle.
    CardDataController(@NonNull CardAdapterNotifier cardAdapterNotifier, CardListOperations cardListOperations, IAdapterLogger iAdapterLogger, @NonNull Activity activity, @NonNull CardWidgetService cardWidgetService, BaseMenuRouter baseMenuRouter, CardDataChangedListener cardDataChangedListener, CardEventListener cardEventListener, RelationProcessor relationProcessor, String str) {
        this.notifier = cardAdapterNotifier;
        this.cardListOperations = cardListOperations;
        this.adapterLogger = iAdapterLogger;
        HashMap map = new HashMap();
        map.put("from", str);
        map.put("tUpgrade", "upgrade");
        this.splitDataList = new SplitDataList<>(cardWidgetService.getNativeTemplateManager(), cardWidgetService.getDynamicTemplateManager(), map);
        this.splitDataList.splitDataSource((List) null);
        this.activity = activity;
        this.cardWidgetService = cardWidgetService;
        this.menuRouter = baseMenuRouter;
        this.dataChangedListener = cardDataChangedListener;
        this.relationProcessor = relationProcessor;
        this.cardEventListener = cardEventListener;
        this.lastUpdateTime = System.currentTimeMillis();
        this.extras = new Bundle();
        this.extras.putString("from", str);
        this.extras.putLong("now_timestamp", this.lastUpdateTime);
    }

    // Logs and returns false instead of throwing, so callers on other threads quietly do nothing:
    // getItem yields null, getSourceCount yields 0, and the mutators return without queuing
    // anything.
    static boolean isUiThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return true;
        }
        SocialLogger.error("cawd", "all adapter operation must invoke from ui thread");
        return false;
    }

    final int getSplitCount() {
        return this.splitDataList.getSplitData().size();
    }

    // Asks the card service to build the row at position i. A missing wrapper yields an empty
    // placeholder View. If getCell throws, the recycled view passed in is returned unchanged. A
    // failing logger is only logged and does not discard the view that was built.
    final View getView(Context context, int i, View view) {
        View view2;
        BaseCardModelWrapper<BaseCard> wrapper = getItem(i);
        if (wrapper == null) {
            return new View(context);
        }
        try {
            view2 = this.cardWidgetService.getCell(this.activity, wrapper, null, this.menuRouter, this.relationProcessor, this.extras);
            try {
                if (this.adapterLogger != null) {
                    this.adapterLogger.showView(i, view2);
                }
            } catch (Throwable th) {
                SocialLogger.error("cawd", th);
                return view2;
            }
        } catch (Throwable th2) {
            SocialLogger.error("cawd", th2);
            view2 = view;
        }
        return view2;
    }

    final int[] getSplitIndex(BaseCard baseCard) {
        return this.splitDataList.getSplitIndex(baseCard);
    }

    // Collects the wrappers at the card's split positions and skips any index at or past the
    // current row count; the result is an empty list when the card has no rows.
    final List<BaseCardModelWrapper<BaseCard>> getCardWrappers(BaseCard baseCard) {
        List list = new ArrayList();
        int[] splitIndex = getSplitIndex(baseCard);
        if (splitIndex != null && splitIndex.length > 0) {
            List splitData = this.splitDataList.getSplitData();
            int size = splitData.size();
            for (int index : splitIndex) {
                if (index < size) {
                    list.add(splitData.get(index));
                }
            }
        }
        return list;
    }

    final void removeFromSource(List<BaseCard> list) {
        this.splitDataList.removeFromSource(list);
    }

    // Returns null for calls off the main thread and for positions outside the split rows, rather
    // than throwing.
    final BaseCardModelWrapper<BaseCard> getItem(int i) {
        if (isUiThread() && i >= 0 && i < this.splitDataList.getSplitData().size()) {
            return this.splitDataList.getSplitData().get(i);
        }
        return null;
    }

    // Without postponement, pending work is drained first, so this update lands after everything
    // queued earlier. Otherwise the card is wrapped in a one-element request and a drain is
    // attempted; that drain either runs now or schedules a retry.
    public final void addCard(BaseCard baseCard, Comparator<BaseCard> comparator) {
        if (isUiThread()) {
            if (this.cardListOperations == null || !this.cardListOperations.isNeedPostpone()) {
                drainPendingOperations();
                applyCardUpdate(baseCard, comparator);
                return;
            }
            ArrayList arrayList = new ArrayList();
            arrayList.add(baseCard);
            PendingSortOperation pendingSortOperation = new PendingSortOperation((byte) 0);
            // Type 2 is dispatched to applyCardUpdate for a single card and to applyCardsUpdate
            // for more than one.
            pendingSortOperation.opType = 2;
            pendingSortOperation.cards = arrayList;
            pendingSortOperation.comparator = comparator;
            this.pendingOperations.offer(pendingSortOperation);
            drainPendingOperations();
        }
    }

    /** Re-sorts the whole list when a comparator is given, otherwise updates the card in place. */
    final void applyCardUpdate(BaseCard baseCard, Comparator<BaseCard> comparator) {
        if (baseCard != null) {
            if (comparator != null) {
                // The card is removed from a copy of the source and then appended, so it ends up
                // there once by equals whether it was new or already present. Example: source [A,
                // B], updated B' equal to B gives [A, B'], which is then sorted and passed to
                // rebuildCards.
                ArrayList arrayList = new ArrayList(this.splitDataList.getSourceData());
                arrayList.remove(baseCard);
                arrayList.add(baseCard);
                Collections.sort(arrayList, comparator);
                rebuildCards(arrayList);
            } else {
                // A true result from updateCardData triggers a full data-set change. On false,
                // only this card's rows are re-notified, from its first split index for as many
                // rows as it has; a card with no rows gets no notification.
                boolean boolUpdateCardData = this.splitDataList.updateCardData(baseCard);
                this.lastUpdateTime = System.currentTimeMillis();
                ArrayList arrayList2 = new ArrayList();
                arrayList2.add(baseCard);
                if (this.cardListOperations != null) {
                    this.cardListOperations.onUpdate(arrayList2);
                }
                if (!boolUpdateCardData) {
                    int[] splitIndex = this.splitDataList.getSplitIndex(baseCard);
                    if (splitIndex != null && splitIndex.length > 0) {
                        this.notifier.notifyCardRangeChanged(splitIndex[0], splitIndex.length);
                    }
                } else {
                    this.notifier.notifyCardSetChanged();
                }
            }
            // Refreshes the bundle timestamp on both paths; on the sort path lastUpdateTime has
            // already been stamped by doAddCardList.
            this.extras.putLong("now_timestamp", this.lastUpdateTime);
        }
    }

    // Same flow as addCard, but the caller's list is queued by reference rather than copied.
    public final void addCards(List<BaseCard> list, Comparator<BaseCard> comparator) {
        if (isUiThread()) {
            if (this.cardListOperations == null || !this.cardListOperations.isNeedPostpone()) {
                drainPendingOperations();
                applyCardsUpdate(list, comparator);
                return;
            }
            PendingSortOperation pendingSortOperation = new PendingSortOperation((byte) 0);
            pendingSortOperation.opType = 2;
            pendingSortOperation.cards = list;
            pendingSortOperation.comparator = comparator;
            this.pendingOperations.offer(pendingSortOperation);
            drainPendingOperations();
        }
    }

    // Does nothing for a null or empty list. The sort path removes every source entry equal to one
    // of the given cards and appends the given list. Example: source [A, B, C] with list [C, D]
    // gives [A, B, C, D] before sorting and rebuilding.
    final void applyCardsUpdate(List<BaseCard> list, Comparator<BaseCard> comparator) {
        if (list != null && !list.isEmpty()) {
            if (comparator != null) {
                ArrayList arrayList = new ArrayList(this.splitDataList.getSourceData());
                arrayList.removeAll(list);
                arrayList.addAll(list);
                Collections.sort(arrayList, comparator);
                rebuildCards(arrayList);
            } else {
                boolean boolUpdateCardData = this.splitDataList.updateCardData(list);
                this.lastUpdateTime = System.currentTimeMillis();
                if (this.cardListOperations != null) {
                    this.cardListOperations.onUpdate(list);
                }
                // Split positions are read for all cards before any notification is sent. Each
                // card then gets its own range notification, and cards without rows are skipped.
                if (!boolUpdateCardData) {
                    int size = list.size();
                    int[][] iArr = new int[size][];
                    for (int i = 0; i < size && i < size; i++) {
                        iArr[i] = this.splitDataList.getSplitIndex(list.get(i));
                    }
                    for (int i2 = 0; i2 < size; i2++) {
                        if (iArr[i2] != null && iArr[i2].length > 0) {
                            this.notifier.notifyCardRangeChanged(iArr[i2][0], iArr[i2].length);
                        }
                    }
                } else {
                    this.notifier.notifyCardSetChanged();
                }
            }
            this.extras.putLong("now_timestamp", this.lastUpdateTime);
        }
    }

    // z selects head insertion. A postponed request is queued as type 0 with notifyAfterAdd false,
    // which matches the direct call.
    final void addCardList(boolean z, List<BaseCard> list) {
        if (isUiThread()) {
            if (this.cardListOperations == null || !this.cardListOperations.isNeedPostpone()) {
                drainPendingOperations();
                doAddCardList(z, false, list);
                return;
            }
            PendingAddOperation pendingAddOperation = new PendingAddOperation((byte) 0);
            pendingAddOperation.opType = 0;
            pendingAddOperation.notifyAfterAdd = false;
            pendingAddOperation.atHead = z;
            pendingAddOperation.cards = list;
            this.pendingOperations.offer(pendingAddOperation);
            drainPendingOperations();
        }
    }

    // z places the cards at the head, and z2 is handed to afterAddCardList. The inserted row count
    // is the change in split size, because one card can produce several rows. Example: with 5
    // rows, appending two cards that split into 3 rows notifies an insert at (5, 3); adding them
    // at the head notifies (0, 3).
    final void doAddCardList(boolean z, boolean z2, List<BaseCard> list) {
        if (list != null && !list.isEmpty()) {
            // The value from beforeAddCardList is passed back to afterAddCardList only after the
            // insertion has been notified.
            int iBeforeAddCardList = this.cardListOperations != null ? this.cardListOperations.beforeAddCardList() : 0;
            int size = this.splitDataList.getSplitData().size();
            if (z) {
                this.splitDataList.addListHead(list);
            } else {
                this.splitDataList.addListTail(list);
            }
            this.lastUpdateTime = System.currentTimeMillis();
            this.extras.putLong("now_timestamp", this.lastUpdateTime);
            if (this.cardListOperations != null) {
                this.cardListOperations.onAdd(z, list);
            }
            int size2 = this.splitDataList.getSplitData().size() - size;
            if (size2 > 0) {
                if (z) {
                    this.notifier.notifyCardRangeInserted(0, size2);
                } else {
                    this.notifier.notifyCardRangeInserted(size, size2);
                }
            }
            if (this.cardListOperations != null) {
                this.cardListOperations.afterAddCardList(iBeforeAddCardList, z2);
            }
            if (size2 > 0 && z) {
                // refresh the cards around the boundary of the newly inserted head
                BaseCard baseCard = list.get(list.size() - 1);
                // The neighbours go through applyCardsUpdate with no comparator, so they are
                // updated in place and re-notified rather than causing a rebuild.
                List<BaseCard> listBefore = this.splitDataList.queryBeforeCards(baseCard, 4);
                List<BaseCard> listNext = this.splitDataList.queryNextCards(baseCard, 4);
                if (listBefore != null && !listBefore.isEmpty()) {
                    applyCardsUpdate(listBefore, null);
                }
                if (listNext != null && !listNext.isEmpty()) {
                    applyCardsUpdate(listNext, null);
                }
            }
        }
    }

    // A postponed removal is queued as type 1 with a one-element list.
    public final void removeCard(BaseCard baseCard) {
        if (isUiThread()) {
            if (this.cardListOperations == null || !this.cardListOperations.isNeedPostpone()) {
                drainPendingOperations();
                doRemoveCard(baseCard);
                return;
            }
            ArrayList arrayList = new ArrayList();
            arrayList.add(baseCard);
            PendingOperation pendingOperation = new PendingOperation((byte) 0);
            pendingOperation.opType = 1;
            pendingOperation.cards = arrayList;
            this.pendingOperations.offer(pendingOperation);
            drainPendingOperations();
        }
    }

    final void removeCardAndRefreshNeighbors(BaseCard baseCard) {
        // Neighbours are looked up before the removal, because both queries are keyed on the card
        // being removed.
        List<BaseCard> listBefore = this.splitDataList.queryBeforeCards(baseCard, 4);
        List<BaseCard> listNext = this.splitDataList.queryNextCards(baseCard, 4);
        doRemoveCard(baseCard);
        if (listBefore != null && !listBefore.isEmpty()) {
            applyCardsUpdate(listBefore, null);
        }
        if (listNext != null && !listNext.isEmpty()) {
            applyCardsUpdate(listNext, null);
        }
    }

    // A null card, or one with no split rows, is ignored, so no callbacks or notifications fire.
    // Positions are read before the source changes, and the removed range covers all of the card's
    // rows. Example: a card at rows [7, 8] notifies removal at (7, 2).
    final void doRemoveCard(BaseCard baseCard) {
        if (baseCard != null) {
            int[] splitIndex = this.splitDataList.getSplitIndex(baseCard);
            if (splitIndex != null && splitIndex.length > 0) {
                this.splitDataList.removeFromSource(baseCard);
                ArrayList arrayList = new ArrayList();
                arrayList.add(baseCard);
                if (this.cardListOperations != null) {
                    this.cardListOperations.onRemoved(arrayList);
                }
                this.lastUpdateTime = System.currentTimeMillis();
                this.extras.putLong("now_timestamp", this.lastUpdateTime);
                this.notifier.notifyCardRangeRemoved(splitIndex[0], splitIndex.length);
            }
        }
    }

    // Split indices are re-read for each card, so every notification uses positions that already
    // reflect the earlier removals.
    final void doRemoveCards(List<BaseCard> list) {
        for (BaseCard baseCard : list) {
            doRemoveCard(baseCard);
        }
    }

    // onRebuild fires even when nothing is shown. Existing rows are removed with one range
    // notification, and the new list is then appended at the tail with z2 true. An empty list
    // leaves the view cleared.
    final void rebuildCards(List<BaseCard> list) {
        if (this.cardListOperations != null) {
            this.cardListOperations.onRebuild();
        }
        int size = this.splitDataList.getSplitData().size();
        if (size > 0) {
            this.splitDataList.clearDataSource();
            if (this.cardListOperations != null) {
                this.cardListOperations.clearAll();
            }
            this.notifier.notifyCardRangeRemoved(0, size);
        }
        doAddCardList(false, true, list);
    }

    // Acts only when rows exist. Unlike rebuildCards, it leaves lastUpdateTime and the bundle
    // timestamp unchanged.
    final void clearAll() {
        int size = this.splitDataList.getSplitData().size();
        if (size > 0) {
            this.splitDataList.clearDataSource();
            if (this.cardListOperations != null) {
                this.cardListOperations.clearAll();
            }
            this.notifier.notifyCardRangeRemoved(0, size);
        }
    }

    final void resetAccountCacheData() {
        List<BaseCardModelWrapper<BaseCard>> splitData = this.splitDataList.getSplitData();
        if (splitData != null) {
            for (BaseCardModelWrapper<BaseCard> baseCardModelWrapper : splitData) {
                // isInstance also rejects a null cardData, so rows without a card are skipped.
                if (BaseCard.class.isInstance(baseCardModelWrapper.cardData)) {
                    baseCardModelWrapper.cardData.resetAccountCacheData();
                }
            }
        }
        if (this.cardListOperations != null) {
            // Every source card is reported as updated, and all current rows are notified as
            // changed in one range.
            this.cardListOperations.onUpdate(this.splitDataList.getSourceData());
        }
        this.notifier.notifyCardRangeChanged(0, this.splitDataList.getSplitData().size());
    }

    // Off the main thread the result is 0, which callers cannot tell apart from an empty list.
    public final int getSourceCount() {
        if (isUiThread()) {
            return this.splitDataList.getSourceData().size();
        }
        return 0;
    }

    // Wraps whatever getSourceData returns in a read-only view, so callers cannot modify it
    // through this list.
    public final List<BaseCard> getCards() {
        return Collections.unmodifiableList(this.splitDataList.getSourceData());
    }

    // Any waiting retry is cancelled and a fresh runnable runs synchronously, so only the newest
    // drain can be rescheduled. If the list still asks to postpone, that runnable reposts itself.
    final void drainPendingOperations() {
        if (this.pendingOperations.size() > 0) {
            if (this.drainRunnable != null) {
                this.mainHandler.removeCallbacks(this.drainRunnable);
            }
            this.drainRunnable = new DrainRunnable((byte) 0);
            this.drainRunnable.run();
        }
    }

    /** Applies queued operations, or retries later while the list asks to postpone them. */
    final class DrainRunnable implements Runnable {
        private DrainRunnable() {
        }

        DrainRunnable(byte b) {
            this();
        }

        @Override
        public final void run() {
            PendingOperation pendingOperationPoll;
            // With no cardListOperations, or once the activity is finishing, it returns without
            // draining or rescheduling and leaves the queue intact. Otherwise it retries every 100
            // ms until postponement ends.
            if (CardDataController.this.cardListOperations == null || CardDataController.this.cardListOperations.isNeedPostpone()) {
                boolean z = CardDataController.this.activity != null ? CardDataController.this.activity.isFinishing() : false;
                if (CardDataController.this.cardListOperations != null && !z) {
                    CardDataController.this.mainHandler.postDelayed(this, 100L);
                    return;
                }
                return;
            }
            // If poll throws, the whole queue is cleared and logged, and this drain ends.
            try {
                pendingOperationPoll = CardDataController.this.pendingOperations.poll();
            } catch (Throwable th2) {
                pendingOperationPoll = null;
                CardDataController.this.pendingOperations.clear();
                SocialLogger.error("cawd", th2);
            }
            PendingOperation pendingOperation = pendingOperationPoll;
            while (pendingOperation != null) {
                // The types are 0 add, 1 remove, 2 update or sort, 3 rebuild with the attached
                // cards, 4 clear, 5 reset account data, and 6 remove one card and refresh its
                // neighbours. Unknown types are skipped.
                switch (pendingOperation.opType) {
                    case 0:
                        PendingAddOperation pendingAddOperation = (PendingAddOperation) pendingOperation;
                        CardDataController.this.doAddCardList(pendingAddOperation.atHead, pendingAddOperation.notifyAfterAdd, pendingOperation.cards);
                        break;
                    case 1:
                        List<BaseCard> list = pendingOperation.cards;
                        if (list != null) {
                            // A one-card list goes to the single-card method and a longer list to
                            // the list version; an empty list does nothing.
                            if (list.size() > 1) {
                                CardDataController.this.doRemoveCards(list);
                            } else if (list.size() == 1) {
                                CardDataController.this.doRemoveCard(list.get(0));
                            }
                        }
                        break;
                    case 2:
                        PendingSortOperation pendingSortOperation = (PendingSortOperation) pendingOperation;
                        List<BaseCard> list2 = pendingOperation.cards;
                        if (list2 != null) {
                            if (list2.size() > 1) {
                                CardDataController.this.applyCardsUpdate(list2, pendingSortOperation.comparator);
                            } else if (list2.size() == 1) {
                                CardDataController.this.applyCardUpdate(list2.get(0), pendingSortOperation.comparator);
                            }
                        }
                        break;
                    case 3:
                        CardDataController.this.rebuildCards(pendingOperation.cards);
                        break;
                    case 4:
                        CardDataController.this.clearAll();
                        break;
                    case 5:
                        CardDataController.this.resetAccountCacheData();
                        break;
                    case 6:
                        List<BaseCard> list3 = pendingOperation.cards;
                        // Type 6 acts only when exactly one card is attached.
                        if (list3.size() == 1) {
                            CardDataController.this.removeCardAndRefreshNeighbors(list3.get(0));
                        }
                        break;
                }
                // Operations keep being applied in queue order until the queue is empty; a failed
                // poll clears the rest.
                try {
                    pendingOperation = CardDataController.this.pendingOperations.poll();
                } catch (Throwable th3) {
                    CardDataController.this.pendingOperations.clear();
                    SocialLogger.error("cawd", th3);
                    pendingOperation = null;
                }
            }
        }
    }

    // opType selects the branch in DrainRunnable.run, and cards holds the cards that branch works
    // on.
    class PendingOperation {
        int opType;
        List<BaseCard> cards;

        private PendingOperation() {
        }

        PendingOperation(byte b) {
            this();
        }
    }

    // atHead and notifyAfterAdd are passed to doAddCardList as z and z2.
    private final class PendingAddOperation extends PendingOperation {
        boolean atHead;
        boolean notifyAfterAdd;

        private PendingAddOperation() {
            super((byte) 0);
        }

        PendingAddOperation(byte b) {
            this();
        }
    }

    // A null comparator means an in-place update, while a non-null one means merge, sort and
    // rebuild.
    private final class PendingSortOperation extends PendingOperation {
        Comparator<BaseCard> comparator;

        private PendingSortOperation() {
            super((byte) 0);
        }

        PendingSortOperation(byte b) {
            this();
        }
    }
}

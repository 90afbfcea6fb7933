/*
 * Adapts a card list to a pull-refresh RecyclerView, where one card can expand into several
 * adapter items and each card owns one layout slot with its own layout helper. A
 * CardDataController, built with this adapter as its callback target, holds the cards, their split
 * items and a queue of pending operations. When cards are added, removed or resized, the onAdd,
 * onRemoved and onUpdate callbacks keep the slot list, the key-to-slot map and the layout
 * manager's helper list in step. Slots cover contiguous, increasing position ranges that start
 * right after the header views. Any add, removal or size change therefore renumbers every later
 * slot and reapplies the whole helper list. Many public mutating calls act only on the UI thread,
 * and several of them queue their work in the controller while the list is scrolling or computing
 * layout.
 */
package com.alipay.mobile.socialcardwidget.businesscard.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.SimpleArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.beehive.template.view.recyclerview.BosomPullRefreshRecyclerView;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.recyclabilitylist.model.BaseCardModelWrapper;
import com.alipay.mobile.recyclabilitylist.template.NativeTemplateEntity;
import com.alipay.mobile.socialcardwidget.R;
import com.alipay.mobile.socialcardwidget.base.view.BaseCardView;
import com.alipay.mobile.socialcardwidget.businesscard.NativeTemplateManager;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.layouthelper.LayoutHelper;
import com.alipay.mobile.socialcardwidget.layouthelper.VirtualLayoutManager;
import com.alipay.mobile.socialcardwidget.layouthelper.layout.BaseLayoutHelper;
import com.alipay.mobile.socialcardwidget.layouthelper.style.CardStyleMetaData;
import com.alipay.mobile.socialcardwidget.menurouter.BaseMenuRouter;
import com.alipay.mobile.socialcardwidget.service.CardWidgetService;
import com.alipay.mobile.socialcardwidget.service.listener.CardDataChangedListener;
import com.alipay.mobile.socialcardwidget.service.listener.CardEventListener;
import com.alipay.mobile.socialcardwidget.service.listener.RelationProcessor;
import com.alipay.mobile.socialcardwidget.utils.RecyclerViewItemDeleteAnimationHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class RecyclerCardAdapter extends RecyclerView.Adapter<CardViewHolder>
		implements View.OnTouchListener, CardListOperations, CardAdapterNotifier {
	/**
	 * Position from the latest getItemViewType call; onCreateViewHolder relies on it because it
	 * only receives the view type.
	 */
	private int lastItemPosition;
    /**
     * Set only when attached to a BosomPullRefreshRecyclerView; while it is null, the callbacks
     * that need it skip their work.
     */
    private BosomPullRefreshRecyclerView recyclerView;

    /** Card 唯一键 → Slot 映射 */
    private SimpleArrayMap<String, LayoutSlot> cardSlotMap = new SimpleArrayMap<>();
    /** 按 startIndex 递增的 Slot 列表（二分查找用） */
    private List<LayoutSlot> layoutSlots = new ArrayList<>();
    /** 下一个可用 adapter position */
    private int nextStartIndex = 0;

	/**
	 * True from onRebuild until rebuildRunnable runs about 150 ms later; onTouch returns it, so
	 * touches on the list are consumed while it is set.
	 */
	private boolean rebuilding = false;
	/**
	 * Bound to the main looper, so the delayed reset always runs on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Clears the rebuilding flag; onRebuild reposts it on each call, so the flag stays set until
	 * 150 ms after the last call.
	 */
	private final Runnable rebuildRunnable = new Runnable() {
		@Override
		public final void run() {
			rebuilding = false;
		}
	};
	/** Header View 数量 */
	private int headerCount;

	/**
	 * Used to create card views, for the delete animation check, and to skip the delayed reset
	 * once it is finishing.
	 */
	private Activity activity;
	/**
	 * Owns the card data, the split items and the pending operation queue; it receives this
	 * adapter in the constructor for its callbacks.
	 */
	@NonNull private CardDataController cardListManager;
	/**
	 * Created in the constructor and installed on the list when attached; its helper list is the
	 * one kept in step with the slots.
	 */
	@NonNull private VirtualLayoutManager layoutManager;

	/**
	 * Must be non-null, since onBindViewHolder calls it for every position to decide which views
	 * are collapsed for a deletion.
	 */
	private RecyclerViewItemDeleteAnimationHelper deleteAnimationHelper;

	/**
	 * Business code passed with every template lookup, so whether a template is supported is
	 * decided per business.
	 */
	private String bizCode;

	/**
	 * 自建布局槽位
	 * <p>
	 *     每个 Slot 对应一个 BaseCard 对应的一个layoutHelper（支持多item）
	 */
	static final class LayoutSlot {
		/** 模板样式 */
		NativeTemplateEntity entity;
		/** 分配的 LayoutHelper */
		LayoutHelper layoutHelper;

		/** 模板对应的唯一id */
		String templateId;

		/** 起始 adapter position */
        int startIndex;
		/** 该 Card 产生的 item 数量 */
        int itemCount;
	}

	/**
	 * Builds the layout manager and the data controller up front, so both exist before the adapter
	 * is attached to a list.
	 */
	public RecyclerCardAdapter(Activity activity,
							   IAdapterLogger logger,
							   CardWidgetService service,
							   BaseMenuRouter router,
							   CardDataChangedListener dataChangedListener,
							   RelationProcessor processor,
							   CardEventListener eventListener,
							   RecyclerViewItemDeleteAnimationHelper deleteAnimationHelper,
							   String biz) {
		this.activity = activity;
		layoutManager = new VirtualLayoutManager(activity);
        bizCode = biz;
		cardListManager = new CardDataController(this, this,
				logger, activity, service, router,
				dataChangedListener, eventListener,
				processor, bizCode);
		this.deleteAnimationHelper = deleteAnimationHelper;
        // Runs on every full data-set change, but slots are only rebuilt when the list's header
        // count differs from the cached one, since slot positions start right after the headers.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public final void onChanged() {
                if (recyclerView == null) {
                    return;
                }
                if (headerCount != recyclerView.getHeaderCount()) {
                    headerCount = recyclerView.getHeaderCount();
                    //rebuild slot map
                    List<BaseCard> cards = cardListManager.getCards();
                    // With no cards there is nothing to renumber, but the next slot must still
                    // start after the new headers.
                    if (cards == null || cards.size() == 0) {
                        nextStartIndex = headerCount;
                        return;
                    }
                    // Header count 变化，清空所有 Slot 重新分配
                    layoutSlots.clear();
                    cardSlotMap.clear();
                    nextStartIndex = headerCount;

                    List<LayoutHelper> newLayoutHelpers = new ArrayList<>();
                    List<BaseCard> invalids = buildSlots(cards, layoutSlots, cardSlotMap, newLayoutHelpers);
                    // Cards that buildSlots rejects are removed from the controller's source data,
                    // so no items remain without a slot.
                    if (invalids != null && !invalids.isEmpty()) {
                        cardListManager.removeFromSource(invalids);
                    }
                    applyLayoutHelpers(newLayoutHelpers);
                }
            }
        });
	}

	/**
	 * Find the Slot index that contains the given adapter position.
	 * Returns -1 if Not found.
	 */
	private int findSlotIndex(final int position) {
		// Binary search over the ranges startIndex..startIndex+itemCount-1, valid because slots
		// are sorted and do not overlap. Example: with slots 1..3, 4..5 and 6..6, position 5 hits
		// mid 1 and returns 1. Position 0, a header, moves right below left and returns -1.
		int n = layoutSlots.size();
		if (n == 0) {
			return -1;
		}
		int left = 0, right = n - 1, result = -1;
		boolean flag = true;
		while (left <= right) {
			int mid = (left + right) >> 1;
			final LayoutSlot slot = layoutSlots.get(mid);
			int end = slot.startIndex + slot.itemCount - 1;
			if (slot.startIndex <= position && end >= position) {
				result = mid;
				flag = false;
				break;
			} else if (slot.startIndex > position) {
				right = mid - 1;
			} else if (end < position) {
				left = mid + 1;
			}
		}
		if (flag) {
			result = -1;
		}

		return result;
	}

	/** 检查卡片布局ITEM样式 */
	@Nullable
	private static NativeTemplateEntity findTemplateEntity(String templateId, String bizCode) {
		// Returns null when the manager does not support the template for this business code;
		// callers then treat the card as not layoutable.
		final NativeTemplateManager manager = NativeTemplateManager.getInstance();
		if (manager.supportTheTemplate(templateId, bizCode)) {
			return manager.getNativeTemplateEntity(templateId, bizCode, null);
		}

		return null;
	}

    /**
     * 为给定的 BaseCard 列表构建 LayoutSlot，并将新生成的 LayoutHelper 添加到 newLayoutHelpers 中。
     * @return 返回非法的Card列表，需要移除
     */
    private List<BaseCard> buildSlots(List<BaseCard> cards,
									  List<LayoutSlot> layoutSlots,
									  SimpleArrayMap<String, LayoutSlot> cardSlotMap,
									  List<LayoutHelper> newLayoutHelpers) {
        // Each accepted card gets the next free range starting at nextStartIndex, which this
        // method advances. Callers must set nextStartIndex to the first position the new slots
        // should take before calling.
        LayoutHelperFactory factory = LayoutHelperFactory.getInstance();
        List<BaseCard> invalids = new ArrayList<>();
        // A card is rejected if it has no supported template, no split wrappers, or no helper from
        // the factory. A rejected card takes no positions, so the next accepted card starts where
        // it would have started.
        for (BaseCard card : cards) {
			final NativeTemplateEntity entity = findTemplateEntity(card.templateId, bizCode);
			if (entity == null) {
				invalids.add(card);
				continue;
			}
            List<BaseCardModelWrapper<BaseCard>> wrappers = cardListManager.getCardWrappers(card);
            // One card yields as many adapter items as it has wrappers.
            int itemCount = wrappers.size();
            if(itemCount == 0) {
                invalids.add(card);
				continue;
            }
            // Create Slot
            LayoutSlot slot = new LayoutSlot();
			slot.entity = entity;
			slot.templateId = entity.getTemplateId();
            // Example: with nextStartIndex 1 and a card of 3 wrappers, the slot covers 1..3 and
            // nextStartIndex is left at 4.
            slot.startIndex = nextStartIndex;
            slot.itemCount = itemCount;
            // Allocate LayoutHelper from factory，并添加到新列表中
            final BaseLayoutHelper lh = factory.getLayoutHelper(slot);
            if(lh == null) {
				invalids.add(card);
				continue;
			}
            slot.layoutHelper = lh;
            nextStartIndex += slot.itemCount;
			layoutSlots.add(slot);
            // Keyed by the card's unique id; a second card with the same id replaces the earlier
            // map entry, while both slots stay in the list.
            cardSlotMap.put(card.getUniqueId(), slot);
			// Helpers are appended in the same order as the slots, so the helper order matches the
			// slot order.
			newLayoutHelpers.add(lh);
        }

        return invalids;
    }

    private void applyLayoutHelpers(List<LayoutHelper> newLayoutHelpers) {
        // If the layout manager throws on the new list, the error is logged and an empty list is
        // set with the second argument true; an error from that second call is not caught here.
        try {
            layoutManager.setLayoutHelpers(newLayoutHelpers, false);
        } catch (Throwable e) {
            SocialLogger.error("cawd", "set layout helpers error," + e.getMessage());
            // retry with an empty list
            layoutManager.setLayoutHelpers(new ArrayList<LayoutHelper>(), true);
        }
    }

	/** 是否支持该卡片的布局样式 */
	private boolean canLayoutCard(BaseCard card) {
		// Unlike buildSlots, this checks for style metadata and a factory helper registered for
		// the layout type, and does not count wrappers.
		NativeTemplateEntity entity = findTemplateEntity(card.templateId, bizCode);
		if (entity == null)
			return false;
		CardStyleMetaData data = entity.getCardStyleMetaData();
		if (data == null) {
			return false;
		}

		LayoutHelperFactory factory = LayoutHelperFactory.getInstance();
		int layout = data.getLayoutHelperType();

		// 当前线程是子线程，不允许layoutCard布局
		if (Looper.myLooper() != Looper.getMainLooper()) {
			return false;
		}

		// A missing factory entry for the style's layout type means the card cannot be laid out.
		return factory.layoutHelpers.get(layout) != null;
	}

    /**
     * Undoes a delete-animation collapse: a view still marked and at height 0 or GONE is made
     * visible, given wrap-content height and unmarked. Card views carry the mark through
     * needInflate; other views carry it through a delete_card_tag whose text parses as true.
     */
    private static void resetItemLayout(RecyclerView.ViewHolder holder) {
		View item = holder.itemView;
        if (item instanceof BaseCardView) {
			BaseCardView bcv = (BaseCardView)holder.itemView;
            if (bcv.needInflate()) {
                // A marked view that was never collapsed keeps its mark.
                if (bcv.getLayoutParams().height == 0 ||
                        bcv.getVisibility() == View.GONE) {
                    bcv.setVisibility(View.VISIBLE);
                    bcv.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
					bcv.setNeedInflate(false);
                }
            }
        } else {
			Object tag = item.getTag(R.id.delete_card_tag);
			if (tag != null && Boolean.parseBoolean(tag.toString())) {
				if (item.getLayoutParams().height == 0 ||
						item.getVisibility() == View.GONE) {
					item.setVisibility(View.VISIBLE);
					item.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
					item.setTag(R.id.delete_card_tag, false);
				}
			}
		}
    }

	// Add cards at the end
	public final void addCard(List<BaseCard> cards) {
		// The boolean passed to addCardList selects the tail here (false) and the head in
		// addCardFromHead (true).
		cardListManager.addCardList(false, cards);
	}

	// Add cards at the head
	public final void addCardFromHead(List<BaseCard> cardList) {
		cardListManager.addCardList(true, cardList);
	}

	@Override
	public final void afterAddCardList(int indexTo, boolean changeFirst) {
		// Load-more is restored only when indexTo is 0 and changeFirst is false; any other
		// combination does nothing.
		if (indexTo == 0 && !changeFirst) {
			final BosomPullRefreshRecyclerView r = recyclerView;
			if (r != null) {
				r.recoverLoadMore();
			}
		}
	}

	/**
	 * Ignored off the UI thread. While the list is busy, the card is wrapped in a one-element list
	 * and queued as operation type 6. Otherwise the queue is drained first and the card is removed
	 * right away.
	 */
	public final void animationDeleteCard(BaseCard card) {
		final CardDataController manager = cardListManager;
		if (CardDataController.isUiThread()) {
			if (manager.notifier != null && manager.notifier.isNeedPostpone()) {
				List<BaseCard> cards = new ArrayList<>();
				cards.add(card);
				CardDataController.PendingOperation operation = manager.new PendingOperation((byte) 0);
				operation.opType = 6;
				operation.cards = cards;
				manager.pendingOperations.offer(operation);
				manager.drainPendingOperations();
			} else {
				manager.drainPendingOperations();
				manager.removeCardAndRefreshNeighbors(card);
			}
		}
	}

	@Override
	public final int beforeAddCardList() {
		// The source card count before an add, not the split item count.
		return cardListManager.getSourceCount();
	}

	@Override
	public final void clearAll() {
        // Resets only the slot bookkeeping: positions restart after the headers and the layout
        // manager gets an empty helper list.
        nextStartIndex = headerCount;
        layoutSlots.clear();
        cardSlotMap.clear();
        applyLayoutHelpers(new ArrayList<LayoutHelper>());
	}

	/**
	 * In the busy case the queue is emptied before the clear is queued as type 4, so earlier
	 * queued operations are discarded. Otherwise the queue is drained before clearing.
	 */
	public final void clearCards() {
		final CardDataController manager = cardListManager;
		if (CardDataController.isUiThread()) {
			if (manager.notifier != null && manager.notifier.isNeedPostpone()) {
				manager.pendingOperations.clear();
				CardDataController.PendingOperation operation = manager.new PendingOperation((byte) 0);
				operation.opType = 4;
				manager.pendingOperations.offer(operation);
				manager.drainPendingOperations();
			} else {
				manager.drainPendingOperations();
				manager.clearAll();
			}
		}
	}

	public final void deleteCard(BaseCard card) {
		// Goes straight to the controller, with no thread check or postponing in this class.
		cardListManager.removeCard(card);
	}

	/**
	 * Scans all source cards without stopping at a match, so when several share the id the last
	 * one is removed; an unknown id removes nothing.
	 */
	public final void deleteCard(String cardId) {
		final CardDataController manager = cardListManager;
		if (CardDataController.isUiThread()) {
			List<BaseCard> sourceData = manager.splitDataList.getSourceData();
			BaseCard target = null;
			for (BaseCard item : sourceData) {
				if (TextUtils.equals(cardId, item.cardId)) {
					target = item;
				}
			}
			if (target != null) {
				manager.removeCard(target);
			}
		}
	}

	/**
	 * The caller's list is stored in the queued operation without copying.
	 */
	public final void deleteCard(List<BaseCard> cards) {
		final CardDataController manager = cardListManager;
		if (CardDataController.isUiThread()) {
			if (manager.notifier != null && manager.notifier.isNeedPostpone()) {
				CardDataController.PendingOperation operation = manager.new PendingOperation((byte) 0);
				operation.opType = 1;
				operation.cards = cards;
				manager.pendingOperations.offer(operation);
				manager.drainPendingOperations();
			} else {
				manager.drainPendingOperations();
				manager.doRemoveCards(cards);
			}
		}
	}

	/**
	 * The controller's queue and drain callback are only cleared on the UI thread. The delayed
	 * rebuild reset and the touch listener are removed in any case.
	 */
	public final void destroy() {
		final CardDataController manager = cardListManager;
		if (CardDataController.isUiThread()) {
			manager.pendingOperations.clear();
			if (manager.drainRunnable != null) {
				manager.mainHandler.removeCallbacks(manager.drainRunnable);
			}
		}
		handler.removeCallbacks(rebuildRunnable);
		final BosomPullRefreshRecyclerView r = recyclerView;
		if (r != null) {
			r.setOnTouchListener(null);
		}
	}

	@Nullable
	public final int[] getCardCellsIndices(BaseCard card) {
		return cardListManager.getSplitIndex(card);
	}

	public final int getCardCellsSize(BaseCard card) {
		final int[] ints = cardListManager.getSplitIndex(card);
		return ints != null ? ints.length : 0;
	}

	public final int getCardTotalCount() {
		return cardListManager.getSourceCount();
	}

	@Override
	public final int getItemCount() {
		// Counts split items, not cards, since one card can produce several items.
		return cardListManager.getSplitCount();
	}

    /**
     * RecyclerView asks for a position's view type before creating its holder, so the position
     * recorded here lets onCreateViewHolder build the view for that exact item.
     */
    @Override
    public final int getItemViewType(int pos) {
		// 记录位置，供 onCreateViewHolder 使用
		lastItemPosition = pos;

		CardDataController manager = cardListManager;
		// Positions past the split data get type -1 instead of failing.
		if (pos >= manager.splitDataList.getSplitData().size()) {
			return -1;
		}

		return manager.cardWidgetService
				.getSplitListViewType(manager.splitDataList.getSplitData().get(pos));
	}

	public final boolean hasIndex(String key) {
		final CardDataController manager = cardListManager;
		// Off the UI thread this reports false without looking.
		return CardDataController.isUiThread() ? manager.splitDataList.hasIndex(key) : false;
	}

	public final boolean isAdapterEmpty() {
		final CardDataController manager = cardListManager;
		// Off the UI thread this reports true without looking.
		return CardDataController.isUiThread() ? manager.getSplitCount() == 0 : true;
	}

	@Override
	public final boolean isNeedPostpone() {
		BosomPullRefreshRecyclerView r = recyclerView;
		// True while the list computes layout or is not idle; an unattached adapter never
		// postpones. RecyclerView forbids adapter notifications during layout, which is why busy
		// callers queue their work instead.
		return r != null ? r.isComputingLayout() || r.getScrollState() != RecyclerView.SCROLL_STATE_IDLE : false;
	}

	public final boolean needUpDataTime() {
		CardDataController manager = cardListManager;
		// 3 * 60 * 1000 ms is three minutes; the absolute difference also counts a clock set
		// backwards. Off the UI thread this returns false.
		return CardDataController.isUiThread() ? Math.abs(System.currentTimeMillis() -
				manager.lastUpdateTime) > 3 * 60 * 1000L : false;
	}

	@Override
	public final void notifyCardRangeChanged(int index, int number) {
		final BosomPullRefreshRecyclerView r = recyclerView;
		if (r != null) {
			// Skipped when not attached; a fresh non-null payload marks this as a partial change
			// of the range.
			notifyItemRangeChanged(index, number, new Object());
		}
	}

	@Override
	public final void notifyCardRangeInserted(int index, int number) {
		// Insert and remove notifications pass straight through, unlike the range change, which
		// needs an attached list.
		notifyItemRangeInserted(index, number);
	}

	@Override
	public final void notifyCardRangeRemoved(int index, int number) {
		notifyItemRangeRemoved(index, number);
	}

	@Override
	public final void notifyCardSetChanged() {
		notifyDataSetChanged();
	}

    @Override
    public final void onAdd(boolean addFirst, List<BaseCard> cardList) {
        // Null or empty input changes nothing.
        if (cardList == null || cardList.size() == 0) {
            return;
        }
        // copy collects the new helper list: new helpers then existing ones for a head add,
        // existing ones then new ones for a tail add, matching slot order.
        List<LayoutHelper> newLayoutHelpers = layoutManager.getLayoutHelpers();
		List<LayoutHelper> copy = new ArrayList<>();
        // addFirst = true,在头部添加cards
        if (addFirst) {
            // New slots are numbered from the first position after the headers, and existing slots
            // are then renumbered to follow them. Example: with 1 header, an existing slot 1..2
            // and a new card of 3 items, the new slot is 1..3, the old one moves to 4..5 and
            // nextStartIndex ends at 6.
            nextStartIndex = headerCount;
			// 从0的位置进行插入
            List<LayoutSlot> newLayoutSlots = new ArrayList<>();
			// New slots go into a separate list so they can be placed before the existing ones;
			// the map is shared and updated directly.
			List<BaseCard> remains = buildSlots(cardList, newLayoutSlots, cardSlotMap, copy);
			if (!remains.isEmpty()) {
				cardListManager.removeFromSource(remains);
			}
            //重排
			int size = layoutSlots.size();
            for (int i = 0; i < size; ++i) {
                LayoutSlot slot = layoutSlots.get(i);
                slot.startIndex = nextStartIndex;
                nextStartIndex += slot.itemCount;
            }
			layoutSlots.addAll(0, newLayoutSlots);
			copy.addAll(newLayoutHelpers);
        } else {
            // Filter out new cards，然后生成 LayoutHelper
            //  append到List最后
			copy.addAll(newLayoutHelpers);
			List<BaseCard> invalidCards = buildSlots(cardList, layoutSlots, cardSlotMap, copy);
			if (!invalidCards.isEmpty()) {
				cardListManager.removeFromSource(invalidCards);
			}
        }

        applyLayoutHelpers(copy);
    }

	@Override
	public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);

		// Only a BosomPullRefreshRecyclerView is wired up; with any other RecyclerView no
		// reference is kept and the header count is never read.
		if (recyclerView instanceof BosomPullRefreshRecyclerView) {
			this.recyclerView = (BosomPullRefreshRecyclerView) recyclerView;
			// The custom pool and this adapter's layout manager are installed, and the header
			// count is read so the first slot starts after the headers.
			RecyclerView.RecycledViewPool pool = new CardRecycledViewPool();
			this.recyclerView.setRecycledViewPool(pool);
			this.recyclerView.setLayoutManager(layoutManager);
			headerCount = this.recyclerView.getHeaderCount();
			// Existing slots keep their positions; numbering is only reset when there are no slots
			// yet.
			if (layoutSlots.isEmpty()) {
				nextStartIndex = headerCount;
			}
			this.recyclerView.setItemAnimator(new com.alipay.mobile.socialcardwidget.a.b(this.recyclerView));
			// Registering as touch listener lets onTouch consume touches during a rebuild.
			this.recyclerView.setOnTouchListener(this);
		}
	}

	@Override
	public final void onBindViewHolder(com.alipay.mobile.socialcardwidget.businesscard.adapter.CardViewHolder holder, int position) {
		View view = holder.itemView;
		view.setTag(R.id.view_source_index, position);
        // True when the view is still marked from a deletion: read from needInflate for card
        // views, or from delete_card_tag otherwise. An error while reading is logged and the view
        // counts as unmarked.
        boolean notInflated = false;
        try {
			if (view instanceof BaseCardView) {
				notInflated = ((BaseCardView) view).needInflate();
			} else {
				Object tag = view.getTag(R.id.delete_card_tag);
				if (tag != null) {
					notInflated = Boolean.parseBoolean(tag.toString());
				}
			}
		} catch (Exception e) {
			SocialLogger.error("cawd", e);
		}

        // 设置删除动画
		if (deleteAnimationHelper.relayoutIfDeleteView(activity, position)) {
			if(!notInflated) {
				deleteAnimationHelper.dirtyTheView(view);
				view.getLayoutParams().height = 0;
				view.setVisibility(View.GONE);
			}

		} else {
			// Card还原样式
			resetItemLayout(holder);
			if (!notInflated) {
				final CardDataController manager = cardListManager;
				if (view != null) {
					BaseCardModelWrapper<BaseCard> wrapper = manager.getItem(position);
					if (wrapper != null) {
						// Errors from binding or logging are logged and not rethrown.
						try {
							manager.cardWidgetService.bindCell(view, wrapper, manager.menuRouter,
									manager.relationProcessor, manager.dataChangedListener, manager.cardEventListener);
							if (manager.adapterLogger != null) {
								manager.adapterLogger.bindData(position, wrapper);
							}
						} catch (Throwable e) {
							SocialLogger.error("cawd", e);
						}
					}
				}
			}
		}
	}

	@Override
	public final com.alipay.mobile.socialcardwidget.businesscard.adapter.CardViewHolder onCreateViewHolder(ViewGroup viewGroup, int cardType) {
		// The view type argument is ignored; the view is built for the position getItemViewType
		// recorded last.
		return new com.alipay.mobile.socialcardwidget.businesscard.adapter.CardViewHolder(cardListManager.getView(activity, lastItemPosition, null));
	}

	@Override
	public final void onRebuild() {
		final BosomPullRefreshRecyclerView r = recyclerView;
		if (r != null) {
			rebuilding = true;
			Activity a = activity;
			if (a != null ? !a.isFinishing() : true) {
				handler.removeCallbacks(rebuildRunnable);
				handler.postDelayed(rebuildRunnable, 150);
			} else {
				rebuilding = false;
			}
		} else {
			rebuilding = false;
		}
	}

    @Override
    public final void onRemoved(List<BaseCard> cardList) {
        if (cardList == null || cardList.size() == 0) {
            return;
        }
		boolean removed = false;
		List<LayoutHelper> newList = new ArrayList<>(layoutManager.getLayoutHelpers());
		for (BaseCard card : cardList) {
			LayoutSlot slot = cardSlotMap.get(card.getUniqueId());
			if (slot == null)
				continue;
			// Find slot index via binary search (layoutSlots is sorted by startIndex)
            int pos = findSlotIndex(slot.startIndex);
            if (pos < 0) {
				continue;
			}

			removed = true;

			// Renumbering starts at the removed slot's own start, so when it is the last slot
			// nextStartIndex simply falls back to it.
			nextStartIndex = slot.startIndex;
			int n = layoutSlots.size();
			for (int i = pos + 1; i < n; ++i) {
				LayoutSlot next = layoutSlots.get(i);
				next.startIndex = nextStartIndex;
				nextStartIndex += next.itemCount;
			}
			cardSlotMap.remove(card.getUniqueId());
			// The slot is removed only after the shift loop, which reads indexes from pos + 1.
			layoutSlots.remove(slot);
			newList.remove(slot.layoutHelper);
		}
		// The layout manager is only updated when at least one slot was removed.
		if (removed) {
			applyLayoutHelpers(newList);
		}

    }

    @Override
	public final boolean onTouch(View view, MotionEvent motionEvent) {
		return rebuilding;
	}

	@Override
	public final void onUpdate(List<BaseCard> cardList) {
        if (cardList == null || cardList.size() == 0) {
            return;
        }
		boolean updated = false;
		final List<LayoutHelper> newList = new ArrayList<>(layoutManager.getLayoutHelpers());
		for (BaseCard card : cardList) {
			final List<BaseCardModelWrapper<BaseCard>> wrappers = cardListManager.getCardWrappers(card);
			if (wrappers.size() == 0) {
				continue;
			}
			int itemCount = wrappers.size();

			LayoutSlot slot = cardSlotMap.get(card.getUniqueId());
			if (slot == null) {
				continue;
			}

            if (slot.itemCount == itemCount) {
				// item count unchanged
                continue;
			}

            // Find position via binary search
			final int pos = findSlotIndex(slot.startIndex);
            if (pos < 0) {
				continue;
			}

            // Replace LayoutHelper in-place in newList
			LayoutHelper helper = slot.layoutHelper;
			// The old helper must still be in the current helper list; its index is where the new
			// helper goes, keeping helper order aligned with slot order.
			int index = newList.indexOf(helper);
            if (index < 0) {
                continue;
			}

			updated = true;
            // 设置新的模板样板、LayoutHelper
			slot.templateId = card.templateId;
			// Template and helper are looked up again for the card's current template, while the
			// slot keeps its start position.
			slot.entity = findTemplateEntity(card.templateId, bizCode);
			slot.layoutHelper = LayoutHelperFactory.getInstance().getLayoutHelper(slot);
			// Inserting before removing keeps the old helper's index valid for the insert.
			newList.add(index, slot.layoutHelper);newList.remove(helper);

			// Correct all subsequent slots's startIndex
			slot.itemCount = itemCount;

			slot.layoutHelper.setItemCount(slot.itemCount);
			// Later slots are renumbered from the end of this one. Example: a slot at 4..5 that
			// grows to 3 items ends at 6, so the next slot moves from 6 to 7.
			nextStartIndex = slot.startIndex + slot.itemCount;
			int n = layoutSlots.size();
			for (int j = pos + 1; j < n; ++j) {
				LayoutSlot s = layoutSlots.get(j);
				s.startIndex = nextStartIndex;
				nextStartIndex += s.itemCount;
			}
		}
		if (updated) {
			applyLayoutHelpers(newList);
		}
	}

	public final List<BaseCard> queryCard() {
		return cardListManager.getCards();
	}

	public final BaseCard queryCardByKey(String key) {
		return cardListManager.splitDataList.getItemByKey(key);
	}

	public final List<BaseCardModelWrapper<BaseCard>> querySplitCard() {
		// A read-only view over the live split list, so it reflects later changes.
		return Collections.unmodifiableList(this.cardListManager.splitDataList.getSplitData());
	}

	/**
	 * As in clearCards, the busy case drops earlier queued operations before queuing type 3 with
	 * the new cards.
	 */
	public final void rebuild(List<BaseCard> cards) {
		final CardDataController manager = cardListManager;
		if (CardDataController.isUiThread()) {
			if (manager.notifier != null && manager.notifier.isNeedPostpone()) {
				manager.pendingOperations.clear();
				CardDataController.PendingOperation operation = manager.new PendingOperation((byte) 0);
				operation.opType = 3;
				operation.cards = cards;
				manager.pendingOperations.offer(operation);
				manager.drainPendingOperations();
			} else {
				manager.drainPendingOperations();
				manager.rebuildCards(cards);
			}
		}
	}

	/**
	 * When busy, this is queued as type 5 without clearing the queue; otherwise queued operations
	 * are drained and the account cache data is reset.
	 */
	public final void refreshAccount() {
		final CardDataController manager = cardListManager;
		if (CardDataController.isUiThread()) {
			if (manager.notifier != null && manager.notifier.isNeedPostpone()) {
				CardDataController.PendingOperation operation = manager.new PendingOperation((byte) 0);
				operation.opType = 5;
				manager.pendingOperations.offer(operation);
				manager.drainPendingOperations();
			} else {
				manager.drainPendingOperations();
				manager.resetAccountCacheData();
			}
		}
	}

	public final void updateCard(BaseCard card) {
		// A card that cannot be laid out, or any call off the main thread, is silently dropped;
		// the plain variant passes a null comparator.
		if(this.canLayoutCard(card)) {
			this.cardListManager.addCard(card, null);
		}
	}

	public final void updateCard(BaseCard card, Comparator<BaseCard> comparator) {
		if(this.canLayoutCard(card)) {
			this.cardListManager.addCard(card, comparator);
		}
	}

	public final void updateCard(List<BaseCard> cards) {
		// Every card must pass; one failing card drops the whole list, and none are added.
		for (BaseCard card : cards) {
			if (!this.canLayoutCard(card)) {
				return;
			}
		}
		this.cardListManager.addCards(cards, null);
	}

	public final void updateCard(List<BaseCard> cards, Comparator<BaseCard> comparator) {
		for (BaseCard card : cards) {
			if (!this.canLayoutCard(card)) {
				return;
			}
		}
		this.cardListManager.addCards(cards, comparator);
	}

    /**
     * Pool that refuses to hand out some recycled card views and resets the rest before reuse.
     */
    private final class CardRecycledViewPool extends RecyclerView.RecycledViewPool {
        private CardRecycledViewPool() {
        }

        @Override
        public final RecyclerView.ViewHolder getRecycledView(int cardType) {
            // super.getRecycledView takes the holder out of the pool.
            RecyclerView.ViewHolder baseCardAdapterViewHolder = super.getRecycledView(cardType);
			if (baseCardAdapterViewHolder != null) {
                // A card view flagged as a replace view, or any card view of type 28, is not
                // reused: every pooled holder of that type is pulled out and dropped, and
                // returning null makes RecyclerView create a new view.
                if ((baseCardAdapterViewHolder.itemView instanceof BaseCardView &&
                        (((BaseCardView)baseCardAdapterViewHolder.itemView).isReplaceView() || cardType == 28))) {
                    // 清空该类型的缓存，不复用
                    if (cardType >= 0) {
                        while (super.getRecycledView(cardType) != null) {
                        }
					}
					return null;
				}
				// Reused holders have any delete-animation collapse undone before they are bound.
				RecyclerCardAdapter.resetItemLayout(baseCardAdapterViewHolder);
			}

			return baseCardAdapterViewHolder;
		}
    }
}

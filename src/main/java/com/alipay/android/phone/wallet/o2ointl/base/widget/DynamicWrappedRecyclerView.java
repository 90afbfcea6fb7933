/*
 * Wraps a MenuRecyclerView with an overlaid CommonTabLayout, MenuBarView and SubMenuView, and
 * shows the tab layout or menu bar as a sticky header once the adapter's last paging item has
 * scrolled to or above the first visible row. Scroll callbacks and full adapter change
 * notifications run the same show/hide check. Scrolling also calls loadMore on the last paging
 * block when the final item is visible, at most once per second. Menu and radio selections
 * arriving through MenuInterface reach the menu bar at once if it is visible, or are stored as
 * pending and replayed by updateMenuBar when it next appears. setLayoutManager and setAdapter must
 * both run before the list scrolls, since the scroll listener reads both fields directly.
 */
package com.alipay.android.phone.wallet.o2ointl.base.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.alipay.android.phone.wallet.o2ointl.R;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.adapter.IntlBaseDynamicAdapter;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.block.IntlTabAndListMixedBlock;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.block.PagingBlockSupporter;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.data.CommonTabLayoutData;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.data.MenuBarData;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.delegate.PlaceHolderDelegate;
import com.alipay.android.phone.wallet.o2ointl.base.interfaces.MenuInterface;
import com.alipay.android.phone.wallet.o2ointl.base.widget.menu.MenuBarView;
import com.alipay.android.phone.wallet.o2ointl.base.widget.menu.SubMenuView;

public class DynamicWrappedRecyclerView extends FrameLayout implements MenuInterface {
	private LinearLayoutManager layoutManager;
	private IntlBaseDynamicAdapter adapter;
	private MenuRecyclerView recyclerView;
	private CommonTabLayout tabLayout;
	private MenuBarView menuBarView;
	private SubMenuView subMenuView;
	/**
	 * Time of the last loadMore request in milliseconds; starting at 0 means the first request is
	 * never throttled.
	 */
	private long lastLoadMoreTime = 0;
	/**
	 * Menu position requested while the menu bar was hidden, with -1 meaning none; updateMenuBar
	 * applies it and resets it to -1.
	 */
	private int pendingMenuPosition = -1;
	/**
	 * Set when a radio check arrives while the menu bar is hidden; updateMenuBar replays it and
	 * clears it.
	 */
	private boolean pendingRadioCheck = false;

	public DynamicWrappedRecyclerView(Context context) {
		super(context);
		initViews(context);
	}

	public DynamicWrappedRecyclerView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public DynamicWrappedRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews(context);
	}

	/**
	 * Inflates the layout into this frame and looks up the four child views, which must be present
	 * in that layout, before any listener is attached to them.
	 */
	private void initViews(Context context) {
		View.inflate(context, R.layout.layout_dynamic_wrapped_recycler_view, this);
		recyclerView = (MenuRecyclerView) findViewById(R.id.wrapped_recycler_view);
		tabLayout = (CommonTabLayout) findViewById(R.id.common_tab_layout);
		menuBarView = (MenuBarView) findViewById(R.id.menu_bar_view);
		subMenuView = (SubMenuView) findViewById(R.id.sub_menu_view);

		menuBarView.setOnMenuSelectedListener(new MenuBarView.OnMenuSelectedListener() {
			@Override
			public void onMenuSelect(int menuPosition) {
				// Picking a top menu only refreshes the sub-menu contents for that position; no
				// request goes out until a sub-menu item is chosen.
				subMenuView.updateSubMenus(menuPosition);
			}

			@Override
			public void onRadioButtonCheck(boolean checked) {
				IntlTabAndListMixedBlock pagingBlock = getLastPagingBlock();
				if (pagingBlock != null && pagingBlock.isMenuBlock()) {
					MenuBarData menuBarData = pagingBlock.getMenuBarData();
					if (menuBarData != null) {
						menuBarData.updateRadioButton(checked);
					}

					// Runs the sub-menu's own click handler when it is showing, before the filter
					// request is sent.
					if (subMenuView.getVisibility() == View.VISIBLE) {
						subMenuView.callOnClick();
					}

					// A checked radio sends the filter code with the promotion value; an unchecked
					// one sends an empty value.
					pagingBlock.requestMenu("gm_mg_filter", checked ? "mi_promotion" : "");
					if (layoutManager != null && adapter != null) {
						// Puts the paging item at the top of the list, the point where the sticky
						// header takes over.
						layoutManager.scrollToPositionWithOffset(adapter.getLastPagingPosition(), 0);
					}
				}
			}
		});

		subMenuView.setOnSubMenuSelectListener(new SubMenuView.OnSubMenuSelectListener() {
			@Override
			public void onSubMenuSelect(int menuPosition, SubMenuView.SelectedSubMenuInfos selectedSubMenuInfos) {
				if (selectedSubMenuInfos != null) {
					menuBarView.updateMenuName(menuPosition, selectedSubMenuInfos);
				}

				// The menu bar is re-selected after its label is updated, whether or not a
				// sub-menu choice was passed in.
				menuBarView.onMenuSelect(menuPosition);

				IntlTabAndListMixedBlock pagingBlock = getLastPagingBlock();

				if (pagingBlock != null && pagingBlock.isMenuBlock()) {
					MenuBarData menuBarData = pagingBlock.getMenuBarData();

					if (menuBarData != null && menuBarData.menuInfos != null) {
						menuBarData.updateSelectedData(menuPosition, selectedSubMenuInfos);
						menuBarData.bindSubMenuView(subMenuView);

						// A request goes out only for a valid menu index with at least a left
						// choice, and the right choice's code wins when present: left A with right
						// B sends B, left A with right null sends A.
						if (menuPosition >= 0 && menuPosition < menuBarData.menuInfos.size() && selectedSubMenuInfos != null && selectedSubMenuInfos.leftInfo != null) {
							pagingBlock.requestMenu(menuBarData.menuInfos.get(menuPosition).code, selectedSubMenuInfos.rightInfo == null ? selectedSubMenuInfos.leftInfo.code : selectedSubMenuInfos.rightInfo.code);
							if (layoutManager != null && adapter != null) {
								layoutManager.scrollToPositionWithOffset(adapter.getLastPagingPosition(), 0);
							}
						}

					}
				}
			}
		});

		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				// The sticky-header logic below runs only when the last paging block is a tab
				// block or a menu block.
				PagingBlockSupporter pagingBlock = adapter.getLastPagingBlockSupporter();
				if (pagingBlock != null && pagingBlock instanceof IntlTabAndListMixedBlock
						&& (((IntlTabAndListMixedBlock)pagingBlock).isTabBlock() || ((IntlTabAndListMixedBlock)pagingBlock).isMenuBlock())) {
					int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
					int pagingItem = adapter.getLastPagingPosition();
					if (firstVisibleItem >= 0 && pagingItem >= 0) {
						// needShow is true once the paging item is at or above the top row: with
						// pagingItem 5, a firstVisibleItem of 4 keeps the header hidden, while 5
						// or 6 shows it.
						boolean needShow = pagingItem <= firstVisibleItem;
						IntlTabAndListMixedBlock intlMixedBlock = (IntlTabAndListMixedBlock) pagingBlock;
						if (((IntlTabAndListMixedBlock)pagingBlock).isTabBlock()) {
							// The tab layout is toggled only while more pages can be loaded;
							// otherwise its visibility stays as it is.
							if (adapter.canPagingLoadMore()) {
								// Tab data is pushed into the layout only on the change from GONE
								// to VISIBLE, not on every scroll event.
								if (needShow && tabLayout.getVisibility() == View.GONE && pagingBlock != null) {
									tabLayout.setVisibility(View.VISIBLE);
									CommonTabLayoutData data = intlMixedBlock.getTabLayoutData();
									if (data != null) {
										data.refreshToLayout(tabLayout);
									}
								} else if (!needShow) {
									tabLayout.setVisibility(View.GONE);
								}
							}
						} else if (((IntlTabAndListMixedBlock)pagingBlock).isMenuBlock()) {
							updateMenuBar(intlMixedBlock, needShow);
						}
					}
				}
				// Loads more when scrolling down or not moving vertically (dy >= 0) and the final
				// adapter item is visible, at most once per 1000 ms. With 20 items,
				// lastVisibleItem 19 triggers a load, and a second trigger 600 ms later is
				// skipped.
				if (adapter.canPagingLoadMore()) {
					int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
					if (dy >= 0 && lastVisibleItem >= 0) {
						if (lastVisibleItem + 1 == adapter.getItemCount() && System.currentTimeMillis() - lastLoadMoreTime >= 1000L) {
							lastLoadMoreTime = System.currentTimeMillis();
							pagingBlock.loadMore();
						}
					}
				}
			}
		});
	}

	/**
	 * Shows or hides the menu bar. On showing, it binds the block's MenuBarData to both menu
	 * views, then replays any pending menu selection and then any pending radio check. Pending
	 * values stay set if the bar is already visible or the block has no menu data.
	 */
	private void updateMenuBar(IntlTabAndListMixedBlock intlMixedBlock, boolean needShow) {
		if (needShow && menuBarView.getVisibility() == View.GONE && intlMixedBlock != null) {
			menuBarView.setVisibility(View.VISIBLE);
			MenuBarData menuBarData = intlMixedBlock.getMenuBarData();
			if (menuBarData != null) {
				menuBarData.bindMenuView(menuBarView);
				menuBarData.bindSubMenuView(subMenuView);
				if (pendingMenuPosition >= 0) {
					menuBarView.onMenuSelect(pendingMenuPosition);
					pendingMenuPosition = -1;
				}

				if (pendingRadioCheck) {
					menuBarView.onRadioButtonCheck();
					pendingRadioCheck = false;
				}
			}
		} else if (!needShow) {
			menuBarView.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns the adapter's last paging block only when it is an IntlTabAndListMixedBlock;
	 * otherwise it returns null.
	 */
	private IntlTabAndListMixedBlock getLastPagingBlock() {
		PagingBlockSupporter pagingBlock = adapter.getLastPagingBlockSupporter();
		if (pagingBlock != null && pagingBlock instanceof IntlTabAndListMixedBlock) {
			IntlTabAndListMixedBlock intlMixedBlock = (IntlTabAndListMixedBlock) pagingBlock;
			return intlMixedBlock;
		}

		return null;
	}

	public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
		recyclerView.addOnScrollListener(listener);
	}

	@Override
	public void onCheckRadioButton(boolean checked) {
		// A shown menu bar takes the check now; otherwise it is marked pending and updateMenuBar
		// applies it once the scroll below shows the menu bar.
		if (menuBarView.getVisibility() == View.VISIBLE) {
			menuBarView.onRadioButtonCheck();
		} else {
			pendingRadioCheck = true;
		}
		scrollToLastPagingPosition();
	}

	@Override
	public void onSelectMenu(int menuPosition) {
		if (menuBarView.getVisibility() == View.VISIBLE) {
			menuBarView.onMenuSelect(menuPosition);
		} else {
			pendingMenuPosition = menuPosition;
		}
		scrollToLastPagingPosition();
	}

	/**
	 * Calls setLayoutHeight(true) on the last attached child if it is a placeholder. It then puts
	 * the paging item at the top and, for menu blocks, forces the menu bar visible so that pending
	 * selections are applied right away.
	 */
	private void scrollToLastPagingPosition() {
		if (layoutManager != null && adapter != null) {
			int childCount = recyclerView.getChildCount();
			if (childCount > 0) {
				// Children are indexed in their attached order, so childCount - 1 is the last
				// attached view.
				RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(recyclerView.getChildAt(childCount - 1));
				if (viewHolder instanceof PlaceHolderDelegate.PlaceViewHolder) {
					((PlaceHolderDelegate.PlaceViewHolder) viewHolder).setLayoutHeight(true);
				}
			}

			layoutManager.scrollToPositionWithOffset(adapter.getLastPagingPosition(), 0);
			IntlTabAndListMixedBlock pagingBlock = getLastPagingBlock();
			if (pagingBlock != null && pagingBlock.isMenuBlock()) {
				updateMenuBar(pagingBlock, true);
			}
		}
	}

	public void scrollToPosition(int position) {
		recyclerView.scrollToPosition(position);
	}

	/**
	 * Accepts only an IntlBaseDynamicAdapter and throws RuntimeException for any other adapter. It
	 * registers this view as the adapter's MenuInterface and gives the adapter a handler to read
	 * and set the first visible position. It also observes whole-set data changes, so the sticky
	 * header is rechecked without waiting for a scroll.
	 */
	public void setAdapter(RecyclerView.Adapter adapter) {
		if (adapter instanceof IntlBaseDynamicAdapter) {
			this.adapter = (IntlBaseDynamicAdapter) adapter;
			this.adapter.getInterfaceManager().addInterface(MenuInterface.class, this);
			recyclerView.setAdapter(adapter);
			this.adapter.setRecyclerViewHandler(new IntlBaseDynamicAdapter.RecyclerViewHandler() {
				@Override
				public int getCurrentPosition() {
					// Relies on setLayoutManager having been called before the adapter asks for a
					// position.
					return layoutManager.findFirstVisibleItemPosition();
				}

				@Override
				public void setCurrentPosition(int position) {
					scrollToPosition(position);
				}
			});

			adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
				@Override
				public void onChanged() {
					super.onChanged();
					PagingBlockSupporter pagingBlock = DynamicWrappedRecyclerView.this.adapter.getLastPagingBlockSupporter();
					if (pagingBlock != null && pagingBlock instanceof IntlTabAndListMixedBlock
							&& (((IntlTabAndListMixedBlock)pagingBlock).isTabBlock() || ((IntlTabAndListMixedBlock)pagingBlock).isMenuBlock())) {
						int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
						int pagingItem = DynamicWrappedRecyclerView.this.adapter.getLastPagingPosition();
						if (firstVisibleItem >= 0 && pagingItem >= 0) {
							boolean needShow = pagingItem <= firstVisibleItem;
							IntlTabAndListMixedBlock intlMixedBlock = (IntlTabAndListMixedBlock) pagingBlock;
							if (((IntlTabAndListMixedBlock)pagingBlock).isTabBlock()) {
								if (DynamicWrappedRecyclerView.this.adapter.canPagingLoadMore()) {
									if (needShow && tabLayout.getVisibility() == View.GONE && pagingBlock != null) {
										tabLayout.setVisibility(View.VISIBLE);
										CommonTabLayoutData data = intlMixedBlock.getTabLayoutData();
										if (data != null) {
											data.refreshToLayout(tabLayout);
										}
									} else if (!needShow) {
										tabLayout.setVisibility(View.GONE);
									}
								}
							} else if (((IntlTabAndListMixedBlock)pagingBlock).isMenuBlock()) {
								updateMenuBar(intlMixedBlock, needShow);
							}
						}
					}
				}
			});
			menuBarView.setSpmHandler(this.adapter.getSpmHandler());
			subMenuView.setSpmHandler(this.adapter.getSpmHandler());
		} else {
			throw  new RuntimeException("DynamicRecyclerView only support IntlBaseDynamicAdapter!!");
		}
	}

	/**
	 * Only a LinearLayoutManager is accepted, because the scroll logic uses its first and last
	 * visible position queries; any other manager throws.
	 */
	public void setLayoutManager(RecyclerView.LayoutManager layout) {
		if (layout instanceof LinearLayoutManager) {
			layoutManager = (LinearLayoutManager)layout;
			recyclerView.setLayoutManager(layout);
		} else {
			throw new RuntimeException("DynamicRecyclerView only support LinearLayoutManager!!");
		}
	}
}

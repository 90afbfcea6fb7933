/*
 * Runs a filterable paged list: a title, a menu bar, the items, a blank view when empty and a
 * trailing placeholder. A pagingState field decides which of these parseListInternal emits.
 * preProcessInWorker and processOtherItems set up the request parameters, the preselected menu
 * conditions and the extra item data. loadMore moves from the normal state to load-more.
 * requestMenu moves to switch-menu and shows a progress dialog. Both go through loadMenuData,
 * whose callback returns the state to normal, hides the dialog, replaces or appends items and asks
 * the block to rebuild.
 */
package com.alipay.android.phone.wallet.o2ointl.base.dynamic.block.paging;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.wallet.o2ointl.R;
import com.alipay.android.phone.wallet.o2ointl.base.data.model.O2oError;
import com.alipay.android.phone.wallet.o2ointl.base.data.model.O2oLBSLocation;
import com.alipay.android.phone.wallet.o2ointl.base.data.provider.DataProviderCallback;
import com.alipay.android.phone.wallet.o2ointl.base.data.provider.impl.CommonMenuDataProvider;
import com.alipay.android.phone.wallet.o2ointl.base.data.rpc.IntlCommonMenuRequest;
import com.alipay.android.phone.wallet.o2ointl.base.data.rpc.IntlCommonMenuResponse;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.DynamicUtils;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.block.IntlTabAndListMixedBlock;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.data.CommonTabContentBlankData;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.data.MenuBarData;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.data.PlaceHolderData;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.delegate.CommonTabContentBlankDelegate;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.delegate.MenuBarDelegate;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.delegate.PlaceHolderDelegate;
import com.alipay.android.phone.wallet.o2ointl.base.interfaces.PagingBlockSupportInterface;
import com.alipay.android.phone.wallet.o2ointl.base.utils.O2oIntlLbsManager;
import com.alipay.android.phone.wallet.o2ointl.base.widget.CommonTabBlankLayout;
import com.alipay.android.phone.wallet.o2ointl.base.widget.menu.MenuBarView;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.lorrezo.android.block.DynamicDelegate;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.block.TemplateData;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 带筛选菜单的分页策略，包含标题、菜单栏、列表、空白页和尾部占位
 * @see IntlTabAndListMixedBlock
 */
public class IntlPagingMenuStrategy extends IntlBasePagingStrategy {

	/**分页状态：正常*/
	private static final int STATE_NORMAL = 1001;
	/**分页状态：切换菜单*/
	private static final int STATE_SWITCH_MENU = 1002;
	/**分页状态：加载更多*/
	private static final int STATE_LOAD_MORE = 1003;

	/**当前的分页状态：正常、切换菜单、加载更多*/
	private int pagingState = STATE_NORMAL;

	/**--------------------分页业务-----------------------------*/
	/***menuBizType 大类标识***/
	protected String mMenuBizType;
	/***请求参数chInfo***/
	protected String mChInfo;
	/***pageIndex 服务端分页标识***/
	protected int mPageIndex;
	/***query 服务端分页关键词***/
	protected String mQuery;
	/***cityCode 服务端分页城市编码***/
	protected String mCityCode;
	/***menus 服务端分页条件***/
	protected Map<String, String> mMenus;
	/***是否还有更多***/
	protected boolean mHasMore = true;

	/**---------------------业务Block其他元素--------------------------*/
	/***条件框***/
	private MenuBarData menuBarData;
	/***空白数据***/
	private CommonTabContentBlankData blankData;
	/***尾部的placeholder***/
	private PlaceHolderData placeHolderData;

	/**
	 * As in the list strategy, mContext is already assigned by the base constructor when this
	 * initializer runs.
	 */
	private CommonMenuDataProvider menuDataProvider = new CommonMenuDataProvider(mContext);

	public IntlPagingMenuStrategy(Context mContext, IntlTabAndListMixedBlock pagingBlock) {
		super(mContext, pagingBlock);
	}

	/**
	 * 添加子条件
	 */
	public void addMenu(String menuCode, String menuValue) {
		// The map is created lazily here. processOtherItems later replaces it with a fresh map
		// built from the preselected menus.
		if (mMenus == null) {
			mMenus = new HashMap<String, String>(4);
		}//end if
		// Putting a code again overwrites its value, so each menu code holds one condition value.
		mMenus.put(menuCode, menuValue);
	}

	/**
	 * 获取菜单栏数据
	 */
	public MenuBarData getMenuBarData() {
		return menuBarData;
	}

	public String getPagingBizType() {
		return mMenuBizType;
	}

	@Override
	public void loadMore() {
		// A request is made only from the normal state. Calls during a menu switch or another
		// load, or after the last page, are ignored.
		if (pagingState == STATE_NORMAL && mHasMore) {
			pagingState = STATE_LOAD_MORE;

			//加载更多时，就无需占位提示了
			mPagingBlock.notifyPagingDataChanged();

			// The request uses the current mPageIndex, which earlier successful non-empty loads
			// have advanced.
			loadMenuData();
		}//end if
	}

	@Override
	public boolean parseListInternal(List<IDelegateData> dataList) {
		mPagingBlock.addTitleData(dataList);
		// The menu bar is emitted in every state, so the filters stay visible while a switch is
		// pending.
		dataList.add(menuBarData);

		// In the switch-menu state no items are emitted, so the list shows only the title and the
		// menu bar until the response arrives.
		if (pagingState == STATE_NORMAL
				|| pagingState == STATE_LOAD_MORE) {

			List<TemplateData> templateDataList = mPagingBlock.getItemDataList();
			dataList.addAll(templateDataList);

			// 搜索结果处理
			if (pagingState == STATE_NORMAL && templateDataList.isEmpty()) {
				// The blank view appears only when idle with no items, for example after a
				// successful switch that returned no data.
				blankData.blankReason = CommonTabBlankLayout.BlankReason.SearchEmpty;
				dataList.add(blankData);
			}
		}

		if (pagingState == STATE_LOAD_MORE) {
			mPagingBlock.addLoadingFootData(dataList);
		}

		// The placeholder goes last, and only once the server has said there are no more pages and
		// no load is running.
		if (pagingState == STATE_NORMAL && !mHasMore) {
			dataList.add(placeHolderData);
		}

		return true;
	}

	@Override
	public void preProcessInWorker(JSONObject bizData) {
		mPageIndex = 1;
		mMenuBizType = bizData.getString(Attrs.menuBizType);
		mCityCode = mPagingBlock.getCityCode();
		mChInfo = mPagingBlock.getChInfo();
		mQuery = mPagingBlock.getQuery();
	}

	@Override
	public void processOtherItems() {
		super.processOtherItems();

		// The menu bar, the blank view and the placeholder all share the block's unique key as
		// their id.
		String bizId = model.templateModel.getBlockUniqueKey();
		menuBarData = new MenuBarData(bizId, mCityCode);
		JSONArray menuGroups = DynamicUtils.Json.getJSONArraySafe(model.bizData, Attrs.menuGroups);
		// menuInfos is null when menuGroups is missing or empty. In that case the loop below is
		// skipped and mMenus stays empty.
		menuBarData.menuInfos = menuGroups != null && !menuGroups.isEmpty() ? JSON.parseArray(menuGroups.toString(), MenuBarView.MenuInfo.class) : null;
		mMenus = new HashMap<String, String>(4);
		// This builds one condition per group from the preselected options. Take group "g": if a
		// selected sub-menu has selected items "a" and "b", the entry is g -> "a,b". A selected
		// sub-menu without items contributes its own code instead.
		if (menuBarData.menuInfos != null) {
			for (MenuBarView.MenuInfo pMenu : menuBarData.menuInfos) {
				StringBuilder subSb = new StringBuilder();
				if (pMenu.menuInfos != null) {
					for (MenuBarView.SubMenuInfo subMenu : pMenu.menuInfos) {
						if (subMenu.selected) {
							if (subMenu.subMenuInfos != null && !subMenu.subMenuInfos.isEmpty()) {
								for (MenuBarView.SubMenuInfo itemMenu : subMenu.subMenuInfos) {
									if (itemMenu.selected) {
										subSb.append(itemMenu.code).append(",");
									}
								}
							} else {
								subSb.append(subMenu.code).append(",");
							}
						}
					}
				}
				if (subSb.length() > 0) {
					// The trailing comma is dropped. Groups with nothing selected get no entry.
					mMenus.put(pMenu.code, subSb.substring(0, subSb.length() - 1));
				}
			}
		}

		blankData = new CommonTabContentBlankData(bizId);
		blankData.blankContentBkgColor = 0xfff5f5f9;
		PagingBlockSupportInterface pagingBlockSupporter = mPagingBlock.getPagingBlockSupporter();
		// Without a supporter the blank view height is 0.
		blankData.blankContentHeight = pagingBlockSupporter != null ? pagingBlockSupporter.getScreenTabBlankPageHeight() : 0;
		blankData.errorMessage = mContext.getString(R.string.intl_common_system_error);

		placeHolderData = new PlaceHolderData(bizId);
	}

	@Override
	public int requireDelegate(TemplateModel templateModel, List<DynamicDelegate> delegates, int type) {
		// The base call returns the index unchanged, and the three delegates then take consecutive
		// types. With type 5, the menu bar gets 5, the blank view 6 and the placeholder 7, and 8
		// is returned for the caller's next delegate.
		int delegate = super.requireDelegate(templateModel, delegates, type);

		delegates.add(new MenuBarDelegate(templateModel, delegate++));
		delegates.add(new CommonTabContentBlankDelegate(templateModel, delegate++));

		delegates.add(new PlaceHolderDelegate(templateModel, delegate++));

		return delegate;
	}

	public static class Attrs {
		public static final String menuBizType = "menuBizType";
		public static final String menuGroups = "menuGroups";
		public static final String itemList = "itemList";
	}

	/**添加菜单条件并重新请求数据*/
	public void requestMenu(String code, String value) {
		// The new value is merged into the existing conditions, and other menu codes keep their
		// values.
		addMenu(code, value);

		//切换菜单
		pagingState = STATE_SWITCH_MENU;
		// The progress dialog is shown only when the host is a BaseFragmentActivity. Both
		// callbacks dismiss it under the same check when leaving the switch-menu state.
		if (mContext instanceof BaseFragmentActivity) {
			((BaseFragmentActivity) mContext).showProgressDialog("");
		}
		// A switch request is sent with page index 0, while preProcessInWorker starts at 1. A
		// successful non-empty response then increments it.
		mPageIndex = 0;
		loadMenuData();
	}

	/**
	 * 请求菜单分页数据
	 */
	private void loadMenuData() {
		// Every field is read at call time, so conditions added by requestMenu just before this
		// call are included.
		IntlCommonMenuRequest request = new IntlCommonMenuRequest();
		request.menuBizType = mMenuBizType;
		request.pageIndex = mPageIndex;
		request.cityCode = mCityCode;
		request.query = mQuery;
		request.menus = mMenus;
		request.chInfo = mChInfo;
		//取有效的定位信息，不为空时赋值经纬度
		O2oLBSLocation o2oLBSLocation = O2oIntlLbsManager.getInstance().getValidLbsLocation();
		if (o2oLBSLocation != null) {
			request.latitude = o2oLBSLocation.getLatitude();
			request.longitude = o2oLBSLocation.getLongitude();
		}
		menuDataProvider.fetchFromRpc(request, new DataProviderCallback<IntlCommonMenuResponse>() {
			@Override
			public void onFailure(O2oError o2oError) {
				String errorMsg;
				// The error type picks the message: -2000 gives the network error string, -1000
				// gives the server's message, and anything else gives the system error string.
				if (o2oError.errorType == -2000) {
					errorMsg = mContext.getString(R.string.intl_common_flow_network_error);
				} else if (o2oError.errorType == -1000) {
					errorMsg = o2oError.errorMessage;
				} else {
					errorMsg = mContext.getString(R.string.intl_common_system_error);
				}
				// Any failure returns the state to normal. Items are not cleared, so the rebuild
				// shows the previous list again.
				if (pagingState == STATE_SWITCH_MENU) {
					pagingState = STATE_NORMAL;
					if (mContext instanceof BaseFragmentActivity) {
						((BaseFragmentActivity) mContext).dismissProgressDialog();
					}
				} else if (pagingState == STATE_LOAD_MORE) {
					pagingState = STATE_NORMAL;
				}
				mPagingBlock.notifyPagingDataChanged();
				// An empty message from a -1000 error still produces a toast, because the helper
				// falls back to the system error string.
				showErrorToastIfEmpty(errorMsg);
			}

			@Override
			public void onSuccess(IntlCommonMenuResponse result) {
				// An unsuccessful response resets the state the same way as a failure, but takes
				// its message from desc.
				if (!result.success) {
					if (pagingState == STATE_SWITCH_MENU) {
						pagingState = STATE_NORMAL;
						if (mContext instanceof BaseFragmentActivity) {
							((BaseFragmentActivity) mContext).dismissProgressDialog();
						}
					} else if (pagingState == STATE_LOAD_MORE) {
						pagingState = STATE_NORMAL;
					}
					showErrorToastIfEmpty(result.desc);
				} else {
					if (pagingState == STATE_SWITCH_MENU) {
						// Old items are cleared only after a successful switch, so the new
						// filter's page replaces them. A failed switch keeps the old results.
						mPagingBlock.getItemDataList().clear();
						if (mContext instanceof BaseFragmentActivity) {
							((BaseFragmentActivity) mContext).dismissProgressDialog();
						}
					}

					// hasMore is updated even when data is empty, which can end paging on an empty
					// page.
					mHasMore = result.hasMore;
					if (result.data != null && !result.data.isEmpty()) {
						// The page advances only when data is non-empty. After an empty page with
						// hasMore still true, the next loadMore asks for the same index again.
						mPageIndex++;
						pagingState = STATE_NORMAL;
						mPagingBlock.addItemList(result.data);
					} else {
						if (pagingState == STATE_SWITCH_MENU) {
							//切换菜单
							pagingState = STATE_NORMAL;
						} else if (pagingState == STATE_LOAD_MORE) {
							pagingState = STATE_NORMAL;
						}
					}
				}
				// The block is notified on every path, so the list is rebuilt from the updated
				// state and items.
				mPagingBlock.notifyPagingDataChanged();
			}
		});
	}
}

/*
 * Renders a paged grid of menu entries from the business data's item list, and each cell opens its
 * jump URL on tap. bindInternal rejects a missing or empty list, sizes the grid with
 * computeGridSize, then passes rows, columns and the item template to the holder. The holder
 * configures the menu layout view and reloads its background image. The layout view calls back
 * into an item delegate that inflates cells from the template and maps each page, row and column
 * to a list index.
 */
package com.alipay.android.phone.wallet.o2ointl.homepage.dynamic.resolver;

import android.annotation.SuppressLint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.DynamicUtils;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.resolver.IntlResolver;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.resolver.IntlResolverHolder;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.spm.IntlSpmTracker;
import com.alipay.android.phone.wallet.o2ointl.homepage.dynamic.widget.DynamicHomeMenuLayoutView;
import com.alipay.mobile.common.logging.LogCatLog;

public class MenuNavigationResolver extends IntlResolver {

	private static class Attrs {
		public static final String bkgImageUrl = "bkgImageUrl";
		public static final String nameStyle = "nameStyle";
		public static final String nameColor = "nameColor";
		public static final String itemList = "itemList";

		public static final String name = "name";
		public static final String jumpUrl = "jumpUrl";

		public static final String pageRow = "pageRow";
		public static final String pageColumn = "pageColumn";
		public static final String imageSize = "imageSize";

		private static class Config {
			public static final String item = "item";
		}
	}

	/**
	 * Returns rows in x and columns in y. If either size fails to read, or their product is zero
	 * or negative, the grid falls back to 2 by 4. When the list fills a page, the configured rows
	 * are kept. A shorter list keeps the columns and uses only as many rows as it needs, rounding
	 * up: 5 items on 2 by 4 gives 5 / 4 = 1 with remainder 1, so 2 rows, and 3 items give 1 row.
	 */
	private static Point computeGridSize(JSONObject config, int count) {
		int row = 0;
		int column = 0;
		try {
			row = config.getIntValue(Attrs.pageRow);
			column = config.getIntValue(Attrs.pageColumn);
		} catch (Exception e) {
			LogCatLog.e("MenuNavigationResolver", "Parse Menu Navigation row/column Failed!", e);
		}
		if (row * column <= 0) {
			// use default row * column value
			row = 2;
			column = 4;
		}

		if (count >= row * column) {
			return new Point(row, column);
		} else {
			int gridRow = 1;
			if (count <= column) {
				gridRow = 1;
			} else {
				gridRow = count / column;
				if (count - gridRow * column != 0) {
					gridRow++;
				}

			}

			return new Point(gridRow, column);
		}
	}

	@Override
	protected IntlResolverHolder createHolder(View mainView) {
		return new Holder(mainView);
	}

	@Override
	protected boolean bindInternal(IntlResolverHolder holder) {
		Holder resHolder = (Holder) holder;
		JSONArray menuList = resHolder.mBizData.getJSONArray(Attrs.itemList);
		// With no items the holder is left unbound, no background is loaded and false is returned.
		if (menuList == null || menuList.isEmpty()) {
			return false;
		} else {
			// The template name comes from the resolver config, while sizes and styling come from
			// the business data.
			String itemName = resHolder.getResolverConfig().getString(Attrs.Config.item);
			int count = menuList.size();
			Point grid = computeGridSize(resHolder.mBizData, count);
			resHolder.bind(count, grid.x, grid.y, itemName, menuList);
			resHolder.refreshBkgImage();
			return true;
		}
	}

	private static class Holder extends IntlResolverHolder {
		public DynamicHomeMenuLayoutView mMenuLayoutView;

		public Holder(View mainView) {
			super(mainView);

			// The main view must contain a view of this type tagged menu_layout.
			mMenuLayoutView = (DynamicHomeMenuLayoutView) findViewWithTag("menu_layout");

			mMenuLayoutView.setPageListener(new DynamicHomeMenuLayoutView.PageListener() {
				@Override
				@SuppressLint("DefaultLocale")
				public void onPageSelected(View view, int position) {
					// Pages are 1-based in the spm id, so position 0 is reported as page 1.
					String pageSpmId = IntlSpmTracker.buildSeedID__X_N("a108.b553.c1397", position + 1);
					setViewSpmTag(mMenuLayoutView, pageSpmId);
					newSpmTracker(pageSpmId).exposure(mContext);
				}

				@Override
				public void onPageCreated(View view, int position) {
				}
			});
		}

		public void refreshBkgImage() {
			mMenuLayoutView.refreshBkgImage(mBizData.getString(Attrs.bkgImageUrl));
		}

		/**
		 * @param count              数据结果的数量
		 * @param pageRow            每页行数
		 * @param pageColumn         每页条数
		 * @param itemTemplateName   item模板名
		 * @param menuList           menu item的结果
		 */
		public void bind(int count, final int pageRow, final int pageColumn, final String itemTemplateName, final JSONArray menuList) {
			final int itemNameColor = DynamicUtils.parseColor(mBizData.getString(Attrs.nameColor), 0xFF383838);
			final boolean isNameBold = "bold".equalsIgnoreCase(mBizData.getString(Attrs.nameStyle));

			final int imageSize = DynamicUtils.Json.getIntSafe(mBizData, Attrs.imageSize);
			final int itemHeight;
			// The default cell is 78 dp tall for a 45 dp image. A configured imageSize is halved
			// to get the image side in dp, and the cell changes by the difference: imageSize 120
			// gives 60 dp, so 60 - 45 + 78 = 93 dp.
			if (imageSize > 0) {
				int rowSize = imageSize/2;
				itemHeight = rowSize - 45 + 78;
			} else {
				// default item height
				itemHeight = 78;
			}

			int targetMenuHeight = CommonUtils.dp2Px(itemHeight);
			// Every page gets the same height, one cell height times the rows per page.
			mMenuLayoutView.setViewPagerHeight(targetMenuHeight * pageRow);

			mMenuLayoutView.setPageInfo(count, pageRow, pageColumn, new DynamicHomeMenuLayoutView.ItemViewDelegate() {
				@Override
				public View createItemView(ViewGroup parent) {
					return inflate(itemTemplateName, parent, false);
				}

				@Override
				public void bindItemView(View view, int page, int row, int column) {
					// update imageView
					ImageView imageView = (ImageView) view.findViewWithTag("image");
					ViewGroup.LayoutParams params = imageView.getLayoutParams();
					if (imageSize > 0) {
						params.height = CommonUtils.dp2Px(imageSize/2);
						params.width = CommonUtils.dp2Px(imageSize/2);
					} else {
						params.height = CommonUtils.dp2Px(45);
						params.width = CommonUtils.dp2Px(45);
					}
					imageView.setLayoutParams(params);

					// update item name
					TextView navTextView = (TextView) view.findViewWithTag("navi_text");
					navTextView.setTextColor(itemNameColor);
					navTextView.setTypeface(null, isNameBold ? Typeface.BOLD : Typeface.NORMAL);

					// bind item data
					int index = page * pageRow * pageColumn + row * pageColumn + column;
					// Cells past the last item on a partly filled page keep their styling but get
					// no data, spm tag or click listener.
					if (index < menuList.size()) {
						final int indexInPage = row * pageColumn + column;
						final JSONObject item = menuList.getJSONObject(index);

						bindView(view, item);

						final String spmId = IntlSpmTracker.buildSeedID__X_M$N("a108.b553.c1397", page + 1, indexInPage + 1);
						setViewSpmTag(view, spmId);

						view.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View target) {
								newSpmTracker(spmId)
										.addExtParam(Attrs.name, item.getString(Attrs.name))
										.click(mContext);

								AlipayUtils.executeUrl(item.getString(Attrs.jumpUrl));
							}
						});
					}
				}
			});
		}
	}
}

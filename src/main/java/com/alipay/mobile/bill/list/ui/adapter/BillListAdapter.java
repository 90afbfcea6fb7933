/*
 * Backs the bill ListView with one flat list of SingleListItem rows in which month header rows and
 * bill rows are interleaved, each row's recordType choosing its layout. getView reuses view
 * holders per row type. A bill row gets its texts, status colour, an avatar loaded through
 * MultimediaImageService, a member badge, tags, a category and its click, long-click and more-icon
 * listeners. A month row is bound through MonthHeaderViewHolder. Paging goes through
 * isLoadMoreEnabled and onLoadMore, which forward to the BillListAdapterListner, while removeItem,
 * addItems and clearItems edit items and refresh the list.
 */
package com.alipay.mobile.bill.list.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.mobile.antui.amount.AUAmountTextView;
import com.alipay.mobile.antui.iconfont.AUIconView;
import com.alipay.mobile.bill.list.R;
import com.alipay.mobile.bill.list.common.newList.BillListMonthModel;
import com.alipay.mobile.bill.list.common.newList.MonthHeaderViewHolder;
import com.alipay.mobile.bill.list.newpkg.ui.frgaments.BillListViewFooterView;
import com.alipay.mobile.bill.list.ui.widget.SingleLineWrapLayout;
import com.alipay.mobile.bill.list.utils.BillItemMoreFunctionController;
import com.alipay.mobile.bill.list.utils.BillListItemUtils;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APCircleImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobilebill.common.service.model.pb.RecordType;
import com.alipay.mobilebill.common.service.model.pb.SingleListItem;

import java.util.ArrayList;
import java.util.List;

public class BillListAdapter extends BillListMoreAdapter {
	private final String					TAG									= "BillListAdapter";
	/**
	 * Public and edited in place; removeItem expects a month header row to come right before the
	 * bill rows of its month.
	 */
	public List<SingleListItem>				items								= new ArrayList<SingleListItem>();
	/**
	 * The constructor's context cast to Activity; it is used for inflation, resources and the
	 * more-functions menu.
	 */
	Activity								activity;
	final BillListAdapterListner			listener;

	BillItemMoreFunctionController			moreFunctionController;
	/**
	 * The context must be an Activity because it is cast, and a null footerView throws a
	 * RuntimeException; that check comes after the super call, which has already received
	 * footerView.
	 */
	public BillListAdapter(Context context, final ListView listView, BillListViewFooterView footerView, BillListAdapterListner listner,
						   ViewGroup listLayout) {
		super(context, listView, listLayout,listner,footerView);
		activity = (Activity) context;
		if (footerView == null) {
			throw new RuntimeException(getClass().getName() + " foot View must be set");
		}
		listener = listner;
		super.initialize();
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

		moreFunctionController = new BillItemMoreFunctionController();
	}

	// Shows the more-functions menu for the given item
	static void openMoreFunctions(BillListAdapter adapter, SingleListItem item) {
		// Each call installs a new MoreFunctionCallback for this item before showing the menu, so
		// the menu acts on the item last opened; item.canDelete must be non-null because it is
		// unboxed.
		if (adapter.moreFunctionController != null) {
			adapter.moreFunctionController.listener = new MoreFunctionCallback(adapter, item);
			adapter.moreFunctionController.showMoreFunctions(adapter.activity, item.canDelete.booleanValue());
		}
	}

	public final void removeItem(SingleListItem item){
		// indexOf finds the first equal row; a missing item gives -1, which fails the header test
		// and makes remove(item) a no-op.
		int index = items.indexOf(item);

		// drop the month header too when this item was the only one in its month
		if(index  > 0
				&& items.get(index-1) != null
				&& items.get(index-1).recordType == RecordType.MONTH
				&& (index == items.size()-1 || (items.get(index+1) != null && items.get(index+1).recordType == RecordType.MONTH))){
			// For example, with [MONTH Jan, bill A, MONTH Feb, bill B], removing A at index 1
			// finds month rows on both sides and drops the Jan header first; removing B, the last
			// row, also drops the Feb header. The item itself is then removed by value, so the
			// shifted index does not matter.
			items.remove(index - 1);
		}

		items.remove(item);

		notifyDataSetChanged();
	}

	public final void addItems(List<SingleListItem> additional){
		// Rows are appended exactly as given; no month header is inserted here.
		items.addAll(additional);

		notifyDataSetChanged();
	}

	@Override
	protected final boolean isLoadMoreEnabled() {
		// Paging decisions come from the listener: canLoadMore gates loading and loadMore fetches
		// the next page.
		return listener.canLoadMore();
	}

	@Override
	protected final void onLoadMore() {
		listener.loadMore();
	}

	@Override
	public final List<SingleListItem> getItems() {
		return items;
	}

	public final void clearItems() {
		// An already empty list skips notifyDataSetChanged.
		if (items != null && items.size() > 0) {
			items.clear();
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions at or past the end return null, which getItemViewType maps to type 0.
		if (items == null || position >= items.size()) {
			return null;
		}
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so a row's id shifts when earlier rows are removed.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// getView renders type 1 as a bill row and type 2 as a month header; ListView requires
		// every value from getItemViewType to lie in the range 0 to 2.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		Object item = getItem(position);
		if (item != null && item instanceof SingleListItem) {
			// The row's recordType value is used directly as its view type.
			return ((SingleListItem) item).recordType.getValue();
		}
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LoggerFactory.getTraceLogger().debug(TAG, "get view type:" + this.getItemViewType(position));
		// Rows of any other type return the given convertView as it is.
		if (this.getItemViewType(position) == 1) {

			final SingleListItem item = (SingleListItem) this.getItem(position);

			ItemViewHolder holder;
            // A recycled view is reused only if its tag is an ItemViewHolder; otherwise the bill
            // row layout is inflated and its child views are cached in a new holder stored as the
            // tag.
            if (convertView != null
                    && convertView.getTag() != null
                    && convertView.getTag() instanceof ItemViewHolder) {
                holder = (ItemViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(activity).inflate(R.layout.bill_list_trade_item, null);

                holder = new ItemViewHolder();
                holder.billName = (TextView) convertView.findViewById(R.id.billName);
                holder.avatarIcon = (ImageView) convertView.findViewById(R.id.avatarIcon);
                holder.billAmount = (AUAmountTextView) convertView.findViewById(R.id.billAmount);
                holder.timeInfo2 = (TextView) convertView.findViewById(R.id.timeInfo2);
                holder.timeInfo1 = (TextView) convertView.findViewById(R.id.timeInfo1);
                holder.billStatus = (TextView) convertView.findViewById(R.id.billStatus);
                holder.listItem = convertView.findViewById(R.id.listItem);
                holder.separateLine = convertView.findViewById(R.id.separateLine);
                holder.billTipInfo = (TextView) convertView.findViewById(R.id.billTipInfo);
                holder.memberLevelIcon = (APCircleImageView) convertView.findViewById(R.id.memberLevelIcon);
                holder.itemTags = (SingleLineWrapLayout) convertView.findViewById(R.id.item_tags);
                holder.categoryTextView = (APTextView) convertView.findViewById(R.id.categoryTextView);
                holder.moreIcon = (AUIconView) convertView.findViewById(R.id.more_icon);
                convertView.setTag(holder);
            }

			// Visibilities below are set in both branches, so a recycled row does not keep the
			// views shown for its previous item.
			if (item.recordType.getValue() == 1) {
				holder.billName.setText(item.consumeTitle);
				BillListItemUtils.setTextOrEmpty(holder.billAmount, item.consumeFee);
				holder.timeInfo1.setText(item.createDesc);
				holder.timeInfo2.setText(item.createTime);
				String consumeStatus = item.consumeStatus;
				TextView billStatus = holder.billStatus;
				if (null != billStatus && null != consumeStatus) {
					// A consumeStatus of "1", compared case-insensitively, gets the light status
					// colour and any other non-null value gets gray; a null status leaves the
					// colour untouched.
					if (consumeStatus.equalsIgnoreCase("1")) {
						billStatus.setTextColor(activity.getResources().getColor(R.color.bill_status_light));
					} else {
						billStatus.setTextColor(activity.getResources().getColor(R.color.text_light_gray));
					}
				}

				if (StringUtils.isNotEmpty(item.bizStateDesc)) {
					holder.billStatus.setText(item.bizStateDesc);
					holder.billStatus.setVisibility(View.VISIBLE);
				} else {
					holder.billStatus.setVisibility(View.GONE);

				}

				if (StringUtils.isNotEmpty(item.memo)) {
					holder.billTipInfo.setText(item.memo);
					holder.billTipInfo.setVisibility(View.VISIBLE);
				} else {
					holder.billTipInfo.setVisibility(View.GONE);
				}

				// The divider is hidden when the next row is a month header, so the last bill of a
				// month has no line against the next header; the final row of the list keeps it.
				holder.separateLine.setVisibility(View.VISIBLE);
				if ((position + 1) < getCount()) {
					Object object = getItem(position + 1);
					if (null != object && object instanceof SingleListItem) {
						SingleListItem nexItem = (SingleListItem) object;
						if (nexItem.recordType.getValue() == 2) {
							holder.separateLine.setVisibility(View.INVISIBLE);
						}
					}
				}

				// 设置logo
				holder.avatarIcon.setImageResource(R.drawable.billlist_default);
				// The default drawable is set first, so a recycled row does not show the previous
				// item's avatar while the new logo loads or when oppositeLogo is empty.
				if (StringUtils.isNotEmpty(item.oppositeLogo)) {

					MultimediaImageService mis = (MultimediaImageService) AlipayApplication.getInstance().getMicroApplicationContext()
							.getExtServiceByInterface(MultimediaImageService.class.getName());

					// The image is requested at bill_list_image_size on both sides, showing the
					// default drawable while loading; if the image service is not found, the
					// default drawable stays.
					DisplayImageOptions options = new DisplayImageOptions.Builder()
							.width(activity.getResources().getDimensionPixelOffset(R.dimen.bill_list_image_size))
							.height(activity.getResources().getDimensionPixelOffset(R.dimen.bill_list_image_size))
							.showImageOnLoading(activity.getResources().getDrawable(R.drawable.billlist_default))
							.build();
					if (null != mis) {
						mis.loadImage(item.oppositeLogo, holder.avatarIcon, options, null, "bill_list_avatar");
					}
				}

				// The grades primary, golden, platinum and diamond each map to their own badge
				// drawable, drawn with a white border.
				if (StringUtils.isNotEmpty(item.oppositeMemGrade)) {
					holder.memberLevelIcon.setBorderColor(Color.WHITE);
					holder.memberLevelIcon.setVisibility(View.VISIBLE);

					if (StringUtils.equals(item.oppositeMemGrade, "primary")) {
						holder.memberLevelIcon.setImageResource(com.alipay.mobile.ui.R.drawable.member_primary);
					} else if (StringUtils.equals(item.oppositeMemGrade, "golden")) {
						holder.memberLevelIcon.setImageResource(com.alipay.mobile.ui.R.drawable.member_golden);
					} else if (StringUtils.equals(item.oppositeMemGrade, "platinum")) {
						holder.memberLevelIcon.setImageResource(com.alipay.mobile.ui.R.drawable.member_platinum);
					} else if (StringUtils.equals(item.oppositeMemGrade, "diamond")) {
						holder.memberLevelIcon.setImageResource(com.alipay.mobile.ui.R.drawable.member_diamond);
					}
				} else {
					holder.memberLevelIcon.setVisibility(View.GONE);
				}

				//设置tag
				if (null != item.tagNameList && item.tagNameList.size() > 0) {
					holder.itemTags.setTags(item.tagNameList);
					holder.itemTags.setVisibility(View.VISIBLE);
				} else {
					holder.itemTags.setVisibility(View.GONE);
				}

				// New listeners are bound on every bind, so clicks act on the item the recycled
				// row now shows.
				holder.listItem.setOnClickListener(new ItemClickListener(this, item));

				holder.listItem.setOnLongClickListener(new ItemLongClickListener(this, item));

				// The controller's swipeEnabled decides whether the more icon shows; when it is
				// off, the long-click listener set just above is removed as well.
				if (moreFunctionController.swipeEnabled) {
					// 设置更多的图标
					holder.moreIcon.setVisibility(View.VISIBLE);

					holder.moreIcon.setOnClickListener(new MoreIconClickListener(this, item));
				} else {
					holder.listItem.setOnLongClickListener(null);
					holder.moreIcon.setVisibility(View.GONE);
				}

				// The subcategory name takes precedence, and the category name is used only when
				// the subcategory is empty; with neither, the label is hidden.
				String categoryName = null;
				if (!StringUtils.isEmpty(item.subCategoryName)) {
					categoryName = item.subCategoryName;
				} else if (!StringUtils.isEmpty(item.categoryName)) {
					categoryName = item.categoryName;
				}

				if (null != holder.categoryTextView) {
					if (StringUtils.isEmpty(categoryName)) {
						holder.categoryTextView.setVisibility(View.GONE);
					} else {
						holder.categoryTextView.setVisibility(View.VISIBLE);
						holder.categoryTextView.setText(categoryName);
					}
				}

				// A contentRender of 1 colours the amount with the light status colour; null or
				// any other value uses the expense colour.
				if(item.contentRender != null && item.contentRender == 1){
					holder.billAmount.setTextColor(activity.getResources().getColor(R.color.bill_status_light));
				}else{
					holder.billAmount.setTextColor(activity.getResources().getColor(R.color.money_expense));
				}
			}

		} else if (this.getItemViewType(position) == 2) {

			final SingleListItem item = (SingleListItem) this.getItem(position);

			// A fresh BillListMonthModel wraps the header row on each bind.
			final BillListMonthModel model = new BillListMonthModel(item);

			MonthHeaderViewHolder holder;
		    // A recycled view is reused only when its tag is a MonthHeaderViewHolder; a new
		    // holder's root gets full width and the section-header-with-statistic height.
		    if (convertView != null
                    && convertView.getTag() != null
                    && convertView.getTag() instanceof MonthHeaderViewHolder) {
                holder = (MonthHeaderViewHolder) convertView.getTag();
            } else {
                holder = new MonthHeaderViewHolder(activity);
                AbsListView.LayoutParams layoutParam = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,activity.getResources().getDimensionPixelSize(R.dimen.bill_list_section_header_with_statistic));
                holder.rootView.setLayoutParams(layoutParam);
            }

			holder.bind(model);
			// setCompoundDrawables draws arrowDrawable at its already set bounds, to the right of
			// the month text.
			holder.monthText.setCompoundDrawables(null, null, arrowDrawable, null);

			holder.monthText.setOnClickListener(new MonthHeaderClickListener(this));

			// The holder's root view is returned as the row, replacing whatever convertView was
			// passed in.
			convertView = holder.rootView;
		}

		return convertView;
	}
}

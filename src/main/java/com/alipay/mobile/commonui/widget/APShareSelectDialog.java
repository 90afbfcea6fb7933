/*
 * Shows a paged grid of share channels in a dialog and reports which one the user taps. Each
 * constructor stores either a bitmask of share types or a list of ShareItem, plus one of two
 * listener kinds, and onCreate hands these to ShareSelectView, which builds the grid. The view
 * reads the class-wide shareFilter and shareAlert while it is built, so their setters must run
 * before the dialog is first shown. The filter config narrows which channels appear, and the alert
 * config marks which ones carry an alert flag. Items are split into pages of eight in four-column
 * GridViews inside a ViewPager, and a tap is mapped back to its item and sent to the alert
 * listener if one is set, otherwise to the plain one.
 */
package com.alipay.mobile.commonui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alipay.mobile.common.share.ShareAlert;
import com.alipay.mobile.common.share.ShareFilter;
import com.alipay.mobile.common.share.ShareItem;
import com.alipay.mobile.commonui.widget.hgridview.CirclePageIndicator;
import com.alipay.mobile.commonui.widget.hgridview.GridViewPagerAdapter;
import com.alipay.mobile.commonui.widget.hgridview.share.ShareListAdapter;
import com.alipay.mobile.commonui.widget.hgridview.share.ShareTypeAdapter;
import com.alipay.mobile.ui.R;

import java.util.ArrayList;

public class APShareSelectDialog extends APDialog {
	public static final String TAG = "APShareSelectDialog";
	
	// 每页的分享个数
	public static final float ITEM_PAGE_SIZE = 8;
	
	// 启动方式，按分享渠道区分，也即shareType形式
	public static final int INIT_BY_SHARETYPE = 0;
	// 启动方式，分享列表（由shareItem组成）
	public static final int INIT_BY_LIST = 1;
	// 启动方式，预留
	public static final int INIT_BY_BIZ = 2;
	
	/**
	 * Chooses whether the view is built from shareTypes or from shareItems; the constructor that
	 * was used sets it.
	 */
	private int initMode = INIT_BY_SHARETYPE;
	/**
	 * Bitmask of share types, read only when initMode is INIT_BY_SHARETYPE.
	 */
	private int shareTypes = 0;
	private ArrayList shareItems = null;
	/**
	 * Static, so one filter source and one alert source serve every dialog; both are read when the
	 * view is built in onCreate, so changing them affects only views built afterwards.
	 */
	static ShareFilter shareFilter; 
	static ShareAlert shareAlert; 
	/**
	 * Each constructor sets exactly one of selectListener and alertSelectListener; the other stays
	 * null.
	 */
	OnShareSelectListener selectListener;
	private OnAlertShareSelectListener alertSelectListener;
	
	public static void setShareFilter(ShareFilter shareFilter) {
		APShareSelectDialog.shareFilter = shareFilter;
	}
	
	public static ShareFilter getShareFilter() {
		return APShareSelectDialog.shareFilter;
	}
	
	public static void setShareAlert(ShareAlert shareAlert) {
		APShareSelectDialog.shareAlert = shareAlert;
	}
	
	public static ShareAlert getShareAlert() {
		return APShareSelectDialog.shareAlert;
	}

	public APShareSelectDialog(Context context, int sharetypes, OnShareSelectListener listener) {
		super(context, R.style.share_select_dialog);
		this.selectListener = listener;
		shareTypes = sharetypes;
		initMode = INIT_BY_SHARETYPE;
	}
	
	public APShareSelectDialog(Context context, int sharetypes, OnAlertShareSelectListener listener) {
		super(context, R.style.share_select_dialog);
		this.alertSelectListener = listener;
		shareTypes = sharetypes;
		initMode = INIT_BY_SHARETYPE;
	}

	public APShareSelectDialog(Context context, ArrayList items, OnShareSelectListener listener) {
		super(context, R.style.share_select_dialog);
		this.selectListener = listener;
		shareItems = items;
		initMode = INIT_BY_LIST;
	}
	
	public APShareSelectDialog(Context context, ArrayList items, OnAlertShareSelectListener listener) {
		super(context, R.style.share_select_dialog);
		this.alertSelectListener = listener;
		shareItems = items;
		initMode = INIT_BY_LIST;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//设置点击对话框外让对话框消失
		this.setCanceledOnTouchOutside(true);
		
		// 在该dialog背景图上点击，关闭该dialog
		 OnTouchBackgroundListener listener = new OnTouchBackgroundListener() {
		
			@Override
			public void OnTouch() {
				// The view calls this on a press of its background image, so tapping the area
				// above the grid closes the dialog like a touch outside.
				if(isShowing()){
					dismiss();
				}
			}
		};
		
		// The view does all filtering, marking and paging in its constructor, so the static filter
		// and alert must already be set at this point.
		ShareSelectView  view = new ShareSelectView(this.getContext(), 
				initMode, 
				shareTypes, 
				shareItems, 
				listener);
		android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(params);
		// The alert listener goes to the view unwrapped, so a tap that reaches it does not dismiss
		// the dialog; only the wrapper below dismisses.
		view.setOnAlertShareSelectListener(alertSelectListener);
		// Wraps the plain listener so that a tap closes the dialog after reporting, even when no
		// listener was given; the view calls this only when no alert listener is set.
		view.setOnShareSelectListener(new OnShareSelectListener() {

			@Override
			public void onSelect(int shareType) {
				if(selectListener != null )
					selectListener.onSelect(shareType);
				dismiss();
			}
			
		});
		// The cancel button comes from the inflated layout, so layout_share_select must contain
		// btn_cancel.
		Button cancelBtn = (Button) view.findViewById(R.id.btn_cancel);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(view);
	}
	
	public interface OnTouchBackgroundListener {
		void OnTouch() ;
	}
	
	public interface OnShareSelectListener {
		void onSelect(int shareType);
	}	
	
	public interface OnAlertShareSelectListener {
		void onSelect(int shareType, boolean alert);
	}	
	
	/**
	 * Builds the whole pager in its constructor; taps read the listener fields at tap time, so the
	 * setters still take effect after construction.
	 */
	public static class ShareSelectView extends LinearLayout {
		ViewPager mViewPager;
		CirclePageIndicator indicator;
		ImageView imageViewBg;
		ArrayList shareTypes;
		ArrayList shareItems = null;
		private ArrayList pages;
		Context mContext;
		private int shareTypeMask;
		/**
		 * Bits of shareTypeMask that the alert config includes; used only in share-type mode to
		 * flag a tapped type.
		 */
		int alertMask;
		OnShareSelectListener selectListener;
		OnAlertShareSelectListener alertSelectListener;
		@SuppressLint({ "NewApi", "Recycle" })
		public ShareSelectView(Context context, int type, int sharetypes, ArrayList items,
				final OnTouchBackgroundListener listener) {
			super(context, null);
			
			// A null context returns before inflating, leaving every view field null.
			if(context == null){
				return;
			}
			
			mContext = context;
			shareItems = items;
			shareTypeMask = sharetypes;
			LayoutInflater.from(context).inflate(R.layout.layout_share_select, this, true);
			mViewPager = (ViewPager) findViewById(R.id.myviewpager);
			indicator = (CirclePageIndicator) findViewById(R.id.indicator);
			imageViewBg = (ImageView) findViewById(R.id.share_above_bg);
			imageViewBg.setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction()==MotionEvent.ACTION_DOWN){
						if(listener != null) 
							listener.OnTouch();
						return true;
					}
					return false;
				}
			});
			// Alert marking runs before filtering, so it sees the full list; an item keeps its
			// mark even if filtering later drops it.
			switch(type) {
			case INIT_BY_SHARETYPE:
				alertMask = getAlertMask(shareTypeMask);
				break;
			case INIT_BY_LIST: // 分享item列表角标区分
				shareItems = markAlertItems(shareItems);
				break;
			default:
				break;
			}
					
			int itemsSize = 0;
			// getItemsSize also fills shareTypes, which addShareTypePages reads, so this switch
			// must run before paging; INIT_BY_BIZ leaves itemsSize at 0.
			switch(type) {
			case INIT_BY_SHARETYPE:
				itemsSize = getItemsSize(shareTypeMask);
				break;
			case INIT_BY_LIST:
				if(shareItems!= null) {
					shareItems = filterShareItems(shareItems);
					itemsSize = shareItems.size();
				}
				break;
			}
			
			// With nothing to show, the pager gets no adapter and the indicator is left as
			// inflated.
			if(itemsSize == 0)
				return;
			
			// 设置单行布局（参数为<5）的高度
			if(itemsSize < 5 ) {
				// Up to four items fit in one row of the four-column grid, so the pager is shrunk
				// to the height of one row.
				LinearLayout.LayoutParams pagerParams = (LinearLayout.LayoutParams)mViewPager.getLayoutParams();
				pagerParams.height = (int) mContext.getResources().getDimension(R.dimen.share_singleline_height);
				mViewPager.setLayoutParams(pagerParams);
			}
			// ITEM_PAGE_SIZE is a float so the division keeps its fraction: 10 items give 10/8 =
			// 1.25, rounded up to 2 pages, where integer division would give 1 and drop items 8
			// and 9.
			int pageNum = (int) Math.ceil( itemsSize / ITEM_PAGE_SIZE);
			pages = new ArrayList();
			
			switch(type) {
			case INIT_BY_SHARETYPE:
				addShareTypePages(pageNum, itemsSize);
				break;
			case INIT_BY_LIST:
				addShareItemPages(pageNum, itemsSize);
				break;
			}
			GridViewPagerAdapter adapter = new GridViewPagerAdapter(mContext, pages);
			mViewPager.setAdapter(adapter);
			
			// A single page needs no dots, so the indicator is hidden rather than bound to the
			// pager.
			if(pageNum==1){
				indicator.setVisibility(GONE);
			}else{
				indicator.setRadius(this.getResources().getDimension(R.dimen.indicator_radius));
				indicator.setStrokeColor(this.getResources().getColor(R.color.indicator_stroke));
				indicator.setSnap(true);
				indicator.setViewPager(mViewPager);
			}
		}

		/**
		 * Returns the share-type bits that the filter config allows, or 0 when there is no filter,
		 * the config is empty or not a number, or no bit passes; getItemsSize treats 0 as showing
		 * the unfiltered mask. Bits above the config's highest set bit always pass.
		 */
		private static int getFilterBits(int shareType) {
			 
			 if(shareFilter != null) {
				 String fstr = shareFilter.loadFilter("ShareFilterAndroid");
				 if(TextUtils.isEmpty(fstr)){
					return 0;
				 }
				 try {
					int filterValue = Integer.parseInt(fstr);
					// Example: filter 12 (binary 1100, length 4) and shareType 1032 (length 11)
					// give n = 7, so bits 4 to 10 are added, filterValue becomes 2044, and 2044 &
					// 1032 = 1032.
					if(shareType > filterValue){
						int len = bitLength(filterValue);
						int n = bitLength(shareType) - len;
						for(int i=0; i< n; i++) {
							filterValue += (int) Math.pow(2, len + i);
						}
					}
					return filterValue & shareType;
				 } catch (Exception e)  {
					return 0;
				 }
			 }

			 return 0;
		}
		
		/**
		 * 获取本身位数
		 */
		private static int bitLength(int value) {
			// Counts halvings until the value reaches zero, which is the position of the highest
			// set bit plus one: 12 gives 4, 1 gives 1, and 0 or any negative value gives 0.
			int mask = 0;
			while(value > 0){
				value /= 2;
				mask++;
			}
			return mask;
		}
		
		/**
		 * 过滤分享渠道位 (填充新的分享item列表)
		 */
		private static ArrayList filterShareItems(ArrayList items) {
			// Keeps an item when its type is above the filter value, is not a single flag from 2
			// up, or shares a bit with the filter; when the result is used, null items are
			// dropped. A parse or cast failure returns the list that was passed in.
			if (APShareSelectDialog.shareFilter != null) {
				String filterStr = APShareSelectDialog.shareFilter.loadFilter("ShareFilterAndroid");
				if (!TextUtils.isEmpty(filterStr)) {
					try {
						ArrayList filterItems = new ArrayList();
						int size = items.size();
						int filterMask = Integer.parseInt(filterStr);
						for (int i = 0; i < size; i++) {
							ShareItem item = (ShareItem) items.get(i);
							if (item != null) {
								int type = item.getShareType();
								if (type > filterMask || isNotSingleFlag(type)) {
									filterItems.add(item);
								} else if ((type & filterMask) != 0) {
									filterItems.add(item);
								}
							}
						}
						// An empty result falls back to the full list, so a filter that matches
						// nothing still shows every item.
						if (!filterItems.isEmpty()) {
							items = filterItems;
						}
					} catch (Exception e) {
					}
				}
			}
			return items;
		}
		
		/**
		 * 判断是否不是单个标识位
		 */
		private static boolean isNotSingleFlag(int shareType) {
			 // True for 0, 1, negatives and any value with more than one bit set; false only for
			 // powers of two from 2 up, so 8 gives false and 12 gives true.
			 if (shareType > 1 && (shareType & (shareType -1)) == 0) {
				 return false;
			 }
			 return true;
		}
		
		private static int getAlertMask(int shareTypeMask) {
			// Returns the alert config ANDed with the mask, so config 6 and mask 12 give 4;
			// returns 0 when the config is missing, empty or not a number.
			if (APShareSelectDialog.shareAlert != null) {
				String alertStr = APShareSelectDialog.shareAlert.loadAlert("ShareAlertAndroid");
				if (!TextUtils.isEmpty(alertStr)) {
					try {
						int filterValue = Integer.parseInt(alertStr);
						return filterValue & shareTypeMask;

					} catch (Exception e) {
						return 0;
					}
				}
			}

			return 0;
		}
		
		/**
		 * 角标分享渠道位(直接修改原有的列表)
		 */
		private static ArrayList markAlertItems(ArrayList items) {
			// Sets the alert flag in place on items whose type is a single flag from 2 up that the
			// alert config includes; flags are only set, never cleared. A null list or a parse
			// failure is caught and the list is returned as given.
			if (APShareSelectDialog.shareAlert != null) {
				String alertStr = APShareSelectDialog.shareAlert.loadAlert("ShareAlertAndroid");
				if (!TextUtils.isEmpty(alertStr)) {
					try {
						int size = items.size();
						int alertMask = Integer.parseInt(alertStr);
						for (int i = 0; i < size; i++) {
							ShareItem item = (ShareItem) items.get(i);
							if (item != null) {
								int type = item.getShareType();
								if ((type & alertMask) != 0 && !isNotSingleFlag(type)) {
									item.setAlert(true);
								}
							}
						}
					} catch (Exception e) {
					}
				}
			}
			return items;
		}
		
		/** 
		 * 添加分页 
		 */
		private void addShareItemPages(int pageNum, int itemsSize) {
			for (int pageIndex = 0; pageIndex < pageNum; pageIndex++) {
				final int curPage = pageIndex;
				GridView gridView = new GridView(mContext);
				// Page i holds items from 8i up to, but not including, min(8i + 8, itemsSize);
				// with 10 items page 0 holds 0 to 7 and page 1 holds 8 and 9. The literal 8 must
				// match ITEM_PAGE_SIZE, or pageNum and the page contents disagree.
				int start = pageIndex * 8, end = pageIndex * 8 + 8;
				ArrayList list = new ArrayList();
				for (; start < itemsSize && start < end; start++) {
					list.add(shareItems.get(start));
				}
				gridView.setBackgroundResource(R.color.transparent);
				gridView.setCacheColorHint(0);
				gridView.setSelector(R.color.transparent);
				int top =(int) mContext.getResources().getDimension(R.dimen.share_top_padding);
				int side =(int) mContext.getResources().getDimension(R.dimen.share_side_padding);
				int verticalSpacing =(int) mContext.getResources().getDimension(R.dimen.share_vertical_spacing);
				gridView.setPadding(side, top, side, 0);
				gridView.setHorizontalSpacing(0);
				gridView.setVerticalSpacing(verticalSpacing);
				gridView.setAdapter(new ShareListAdapter(mContext, list));
				gridView.setNumColumns(4);
				gridView.setOnItemClickListener(new OnItemClickListener(){
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						 if(shareItems != null) {
							 // Rebuilds the list index from the page and the grid position, so
							 // position 1 on page 1 is item 9 of the filtered list that the grids
							 // were built from.
							 int pos = curPage * 8 + position;
							 if(pos >=0 && pos < shareItems.size()) {
								 ShareItem sItem = (ShareItem) shareItems.get(pos);
								 if(sItem != null) {
									 // The alert listener takes precedence; the plain listener is
									 // called only when no alert listener is set.
									 if(alertSelectListener != null) {
										 alertSelectListener.onSelect(sItem.getShareType(), sItem.isAlert());
									 } else if(selectListener != null) {
										 selectListener.onSelect(sItem.getShareType());
									 }
								 }
							 }
						 }
					}
				});
				pages.add(gridView);
			}
		}
	
		/**
		 * 获取item数量
		 * @param mask 分享渠道位
		 */
		private int getItemsSize(int mask) {
			 // A 0 from getFilterBits means either that no filter applied or that nothing passed,
			 // and in both cases the full mask is shown.
			 int filterBits = getFilterBits(mask);
			 mask = filterBits == 0 ? mask : filterBits;
			 // Rebuilds shareTypes by adding bits in this fixed order, which is the order shown in
			 // the grid; bits other than these ten are ignored. For example, mask 12 gives [8, 4]
			 // and a size of 2.
			 shareTypes = new ArrayList();
			 if((mask & 1024) != 0) {
				 shareTypes.add(1024);
			 }
			 if((mask & 8) != 0) {
				 shareTypes.add(8);
			 }
			 if((mask & 16) != 0) {
				 shareTypes.add(16);
			 }
			 if((mask & 4) != 0) {
				 shareTypes.add(4);
			 }
			 if((mask & 512) != 0) {
				 shareTypes.add(512);
			 }
			 if((mask & 256) != 0) {
				 shareTypes.add(256);
			 }
			 if((mask & 64) != 0) {
				 shareTypes.add(64);
			 }
			 if((mask & 128) != 0) {
				 shareTypes.add(128);
			 }
			 if((mask & 2) != 0) {
				 shareTypes.add(2);
			 }
			 if((mask & 32) != 0) {
				 shareTypes.add(32);
			 }
			 return shareTypes.size();
		}
		
		/** 
		 * 添加分页 
		 */
		private void addShareTypePages(int pageNum, int itemsSize) {
			for (int pageIndex = 0; pageIndex < pageNum; pageIndex++) {
				final int curPage = pageIndex;
				GridView gridView = new GridView(mContext);
				// Same paging as addShareItemPages, applied to the Integer list that getItemsSize
				// built.
				int start = pageIndex * 8, end = pageIndex * 8 + 8;
				ArrayList list = new ArrayList();
				for (; start < itemsSize && start < end; start++) {
					list.add(shareTypes.get(start));
				}
				gridView.setBackgroundResource(R.color.transparent);
				gridView.setCacheColorHint(0);
				gridView.setSelector(R.color.transparent);
				int top =(int) mContext.getResources().getDimension(R.dimen.share_top_padding);
				int side =(int) mContext.getResources().getDimension(R.dimen.share_side_padding);
				int verticalSpacing =(int) mContext.getResources().getDimension(R.dimen.share_vertical_spacing);
				gridView.setPadding(side, top, side, 0);
				gridView.setHorizontalSpacing(0);
				gridView.setVerticalSpacing(verticalSpacing);
				gridView.setAdapter(new ShareTypeAdapter(mContext, list));
				gridView.setNumColumns(4);
				gridView.setOnItemClickListener(new OnItemClickListener(){
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						 if(shareTypes != null) {
							 int pos = curPage * 8 + position;
							 if(pos >=0 && pos < shareTypes.size()) {
								 int type = (Integer) shareTypes.get(pos);
								 if(alertSelectListener != null) {
									 boolean alert = false;
									 // A type counts as alerted when it shares any bit with
									 // alertMask, which the constructor computes once.
									 if((type & alertMask) != 0) {
										 alert = true;
									 }
									 alertSelectListener.onSelect((Integer) shareTypes.get(pos),
											 alert);
								 } else if(selectListener != null) {
									 selectListener.onSelect(type);
								 }
							 }
						 }
					}
				});
				pages.add(gridView);
			}
		}
		
		/**
		 * Both setters only replace the field; the grid click handlers read it at tap time.
		 */
		public void setOnAlertShareSelectListener(OnAlertShareSelectListener listener) {
			this.alertSelectListener = listener;
		}
		
		public void setOnShareSelectListener(OnShareSelectListener listener) {
			this.selectListener = listener;
		}
		
	}
	
	
}

/*
 * One entry in an auto-transfer list: a title row with an icon and left and right texts, a column
 * of key-value rows, and delete and edit buttons that can be hidden. Setters return this, so a
 * page can chain them, e.g. setBizId(2).setLeftText(name).setBizItems(items). Clicks on delete,
 * edit or the title go to the OpListener with the entry's bizId and are then tracked under codes
 * chosen by the static typeEnum. setBizItems reuses existing key-value rows, adding or removing
 * rows so their count matches the list.
 */
package com.alipay.mobile.fund.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APFrameLayout;
import com.alipay.mobile.fund.util.AutoTransferItemEnum;
import com.alipay.mobile.fund.util.FundSpmTracker;
import com.alipay.mobile.fund.util.ImageLoadWrapper;
import com.alipay.mobilewealth.core.model.models.common.BizItem;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EViewGroup;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.List;

@EViewGroup(resName = "fund_auto_transfer_list_item")
public class FundAutoTransferItem extends APFrameLayout implements View.OnClickListener {
	
	/**
	 * Static, so every entry shares it and setting it for one page changes the click tracking of
	 * all entries.
	 */
	public static AutoTransferItemEnum typeEnum;
	
	@ViewById
	TextView tableRightText;

	@ViewById
	LinearLayout bizItemList;

	@ViewById
	View titleView;
	@ViewById
	Button edit;
	@ViewById
	ImageView tableIconView;
	@ViewById
	FrameLayout operateBtnLayout;
	@ViewById
	Button delete;
	@ViewById
	TextView tableLeftText;

	private OpListener opListener;

	/**
	 * 条目标识
	 */
	private int bizId = -1;

	/** Layout params of the first row, kept when every row is removed. */
	private ViewGroup.LayoutParams rowParams;

	public FundAutoTransferItem(Context context) {
		super(context);
	}

	public FundAutoTransferItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FundAutoTransferItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public FundAutoTransferItem hideOpBtn() {
		if (operateBtnLayout.getVisibility() == View.VISIBLE) {
			operateBtnLayout.setVisibility(View.GONE);
		}
		return this;
	}

	@AfterViews
	void init() {
		// Runs from the subclass's onViewChanged once the views exist; all three targets share
		// onClick.
		this.delete.setOnClickListener(this);
		this.edit.setOnClickListener(this);
		this.titleView.setOnClickListener(this);
	}

	/**
	 * 将右侧文字设置为正常样式
	 */
	public FundAutoTransferItem normal() {
		this.tableRightText.setTextColor(Color.parseColor("#999999"));
		return this;
	}

	@Override
	public void onClick(View v) {
		// Clicks do nothing without a listener or while bizId is negative, e.g. the default -1
		// before setBizId is called.
		if ((opListener != null) && (v == this.delete) && (bizId >= 0)) {
			opListener.onDelete(bizId);
			// Tracking follows the listener call and only happens for the two known types.
			if (typeEnum == AutoTransferItemEnum.TYPE_AUTO_TRANSFER_IN) {
				FundSpmTracker.trackClick("a124.b3590.c8279.d14605");
			} else if (typeEnum == AutoTransferItemEnum.TYPE_AUTO_TRANSFER_OUT) {
				FundSpmTracker.trackClick("a124.b3592.c8301.d14613");
			}
		}

		if ((opListener != null) && (v == this.edit) && (bizId >= 0)) {
			opListener.onEdit(bizId);
			if (typeEnum == AutoTransferItemEnum.TYPE_AUTO_TRANSFER_IN) {
				FundSpmTracker.trackClick("a124.b3590.c8279.d14606");
			} else if (typeEnum == AutoTransferItemEnum.TYPE_AUTO_TRANSFER_OUT) {
				FundSpmTracker.trackClick("a124.b3592.c8301.d14612");
			}
		}

		if ((opListener != null) && (v == this.titleView) && (bizId >= 0)) {
			opListener.onTitleClick(bizId);
			if (typeEnum == AutoTransferItemEnum.TYPE_AUTO_TRANSFER_IN) {
				FundSpmTracker.trackClick("a124.b3590.c8279.d14576");
			} else if (typeEnum == AutoTransferItemEnum.TYPE_AUTO_TRANSFER_OUT) {
				FundSpmTracker.trackClick("a124.b3592.c8301.d14615");
			}
		}
	}

	public FundAutoTransferItem setBizId(int bizId) {
		this.bizId = bizId;
		return this;
	}

	
	public FundAutoTransferItem setBizItems(List<BizItem> list) {
		if (list != null) {
			//新的数集合
			final int newSize = list.size();
			//当前控件已有数量
			int of = this.bizItemList.getChildCount();
			//需要新增的数量
			if (of < newSize) {
				//CHECKSTYLE:OFF
				ViewGroup.LayoutParams blp = of > 0 ? this.bizItemList.getChildAt(0).getLayoutParams() : rowParams;
				// New rows copy the first row's layout params, or those kept when every row was
				// removed.
				FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(blp);
				// E.g. 1 row and 3 items: two rows are added, all sharing one params object copied
				// from row 0's params, or from rowParams when no row is left.
				while (of < newSize) {
					// build inflates each row at once, so the cast and setTitleAndValue below find
					// its text views.
					FundAutoTransferKvItem kv = FundAutoTransferKvItem_.build(getContext());
					this.bizItemList.addView(kv, fp);
					of++;
				}
				//CHECKSTYLE:ON
			} else if (of > newSize) {
				// E.g. 4 rows and 2 items: row 0's params are kept and rows 2 and 3 are removed;
				// an empty list removes every row.
				rowParams = bizItemList.getChildAt(0).getLayoutParams();
				bizItemList.removeViews(newSize, of - newSize);
			}
			// Every row up to newSize is refilled, reused rows included; a null list leaves the
			// rows untouched.
			for (int i=0; i<newSize; i++) {
				BizItem bizItem = list.get(i);
				// bizItemList must hold only key-value rows for this cast to hold.
				FundAutoTransferKvItem kv = (FundAutoTransferKvItem) this.bizItemList.getChildAt(i);
				kv.setTitleAndValue(bizItem.bizItemName, bizItem.bizItemValue);
			}
		}
		return this;
	}

	public FundAutoTransferItem setIcon(int iconId) {
		this.tableIconView.setImageResource(iconId);
		return this;
	}
	
	/**
	 * 设置图标，地址非空时再加载网络图片
	 */
	public FundAutoTransferItem setIcon(String iconUrl,int reId) {
		this.tableIconView.setImageResource(reId);
		if(StringUtils.isNotBlank(iconUrl)){
			// The icon's measured height is passed as both sizes; it is 0 before the icon is laid
			// out.
			ImageLoadWrapper.loadImage(iconUrl, tableIconView, reId, tableIconView.getMeasuredHeight(), tableIconView.getMeasuredHeight());
		}
		return this;
	}

	public FundAutoTransferItem setLeftText(String text) {
		this.tableLeftText.setText(text);
		return this;
	}

	public FundAutoTransferItem setOpListener(OpListener opListener) {
		this.opListener = opListener;
		return this;
	}

	public FundAutoTransferItem setRightText(String text) {
		this.tableRightText.setText(text);
		return this;
	}

	public FundAutoTransferItem showOpBtn() {
		if (operateBtnLayout.getVisibility() != View.VISIBLE) {
			operateBtnLayout.setVisibility(View.VISIBLE);
		}
		return this;
	}

	/**
	 * 将右侧文字设置为警告样式
	 */
	public FundAutoTransferItem warn() {
		this.tableRightText.setTextColor(Color.parseColor("#ff3300"));
		return this;
	}

	/** The page's answer to the row's delete and edit buttons and to a tap on its title. */
	public interface OpListener {
		void onDelete(int bizId);

		void onEdit(int bizId);

		void onTitleClick(int bizId);
	}
}

/*
 * A card showing one small prize: a header image chosen by prize type, the count, its unit, its
 * name, and a choose button with fixed text. The constructor inflates the layout, and onInit
 * caches its views in a ViewHolder, so they are ready before updateView or setOnClickListener can
 * be called. Click listeners set on this view are passed to the choose button only.
 */
package com.alipay.mobile.blessingcard.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.giftprod.common.service.facade.wufu.vo.HuaUnWinPrizeModelPB;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.blessingcard.R;
import com.alipay.mobile.blessingcard.util.CommonUtil;

public class HuaHuaSmallPrizeChooserView extends ScaleRelativeLayout {
	public static ChangeQuickRedirect changeQuickRedirect;
	private ViewHolder mViewHolder;

	public HuaHuaSmallPrizeChooserView(Context context) {
		this(context, null);
	}

	public HuaHuaSmallPrizeChooserView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HuaHuaSmallPrizeChooserView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Inflation must come before onInit, whose lookups search the inflated children.
		View.inflate(context, R.layout.tile_card_huahua_small_prize, this);
		onInit();
	}

	private void onInit() {
		if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onInit()", new Class[0], Void.TYPE).isSupported) {
			mViewHolder = new ViewHolder();
			mViewHolder.headerImg =(ImageView) findViewById(R.id.small_prize_header_img);
			mViewHolder.prizeNumber =(TextView) findViewById(R.id.small_prize_num);
			mViewHolder.prizeUnit =(TextView) findViewById(R.id.small_prize_unit);
			mViewHolder.prizeName =(TextView) findViewById(R.id.small_prize_name);
			mViewHolder.chooseBtn =(TextView) findViewById(R.id.small_prize_btn);
		}
	}

	/**
	 * Returns the same button that setOnClickListener wires.
	 */
	public TextView getActionBtn(){
		return mViewHolder.chooseBtn;
	}

	/**
	 * The listener is attached to the choose button instead of this view, so the card itself gets
	 * no listener.
	 */
	@Override
	public void setOnClickListener(@Nullable OnClickListener l) {
		if (!PatchProxy.proxy(new Object[]{l}, this, changeQuickRedirect, false, "setOnClickListener(android.view.View$OnClickListener)", new Class[]{OnClickListener.class}, Void.TYPE).isSupported) {
			mViewHolder.chooseBtn.setOnClickListener(l);
		}
	}

	public void updateView(HuaUnWinPrizeModelPB prize) {
		if (!PatchProxy.proxy(new Object[]{prize}, this, changeQuickRedirect, false, "updateView(com.alipay.giftprod.common.service.facade.wufu.vo.HuaUnWinPrizeModelPB)", new Class[]{HuaUnWinPrizeModelPB.class}, Void.TYPE).isSupported) {
			// A null prize hides the card; a later non-null prize fills the fields but leaves the
			// visibility as it is.
			if (prize == null) {
				setVisibility(GONE);
			} else {
				mViewHolder.headerImg.setImageResource(CommonUtil.getHuaSmallPrizeImgRes(prize.prizeType,true));
				// The count is shown as its decimal text, e.g. 5 becomes "5".
				mViewHolder.prizeNumber.setText(String.valueOf(prize.count));
				mViewHolder.prizeUnit.setText(prize.unit);
				mViewHolder.prizeName.setText(prize.prizeName);
				mViewHolder.chooseBtn.setText(getResources().getString(R.string.huahua_card_small_prize_btn_text));
			}
		}
	}

	private class ViewHolder {
		ImageView  headerImg;
		TextView prizeNumber;
		TextView prizeUnit;
		TextView prizeName;
		TextView chooseBtn;
	}
}

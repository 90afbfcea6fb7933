/*
 * Vertical container that turns a list of FundFlowData into stacked FundFlowItemView rows, one per
 * entry and in list order. Each row is built in code, rendered from its entry, linked to the entry
 * after it, then appended.
 */
package com.alipay.mobile.fund.component;

import android.content.Context;
import android.util.AttributeSet;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.commonui.widget.APLinearLayout;

import java.util.List;

/**
 * @ClassName: FundFlowView
 * @Description: 展现FundFlowItemView的容器
 */
public class FundFlowView extends APLinearLayout {

	

	public FundFlowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setOrientation(VERTICAL);
		if (Boolean.FALSE) {
			ClassVerifier.class.toString();
		}
	}

	public FundFlowView(Context context) {
		super(context);
		this.setOrientation(VERTICAL);
	}
	
	public void addFlowDataList(List<FundFlowData> fundFlowDatas) {
		// A null or empty list adds nothing, and existing children are never removed, so each call
		// appends.
		if(null == fundFlowDatas || fundFlowDatas.isEmpty()){
			return;
		}
		
		int length = fundFlowDatas.size();
		
		FundFlowItemView flowItemView;
		FundFlowData fundFlowData;
		for(int i = 0; i < length; i++){
			fundFlowData = fundFlowDatas.get(i);
			flowItemView = FundFlowItemView_.build(getContext());
			flowItemView.renderFlow(fundFlowData);
			
			// Every row except the last gets the following entry; with three entries, rows 0 and 1
			// get entries 1 and 2, and row 2 gets none.
			if(i < length - 1){
				flowItemView.linkNextFlowItem(fundFlowDatas.get(i + 1));
			}
			
			addView(flowItemView);
		}
	}
}

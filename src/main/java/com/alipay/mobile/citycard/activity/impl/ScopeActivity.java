/*
 * Shows the area where a card can be used. loadView binds a CityScopeAdapter to the city list.
 * handleIntent posts ScopeLoadingRunnable, parses the INTENT_CITY_LIST JSON array into cities, and
 * then posts ScopeUpdateRunnable to the UI thread, which works from that list.
 */
package com.alipay.mobile.citycard.activity.impl;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.CityCardIds;
import com.alipay.mobile.citycard.CityCardLayouts;
import com.alipay.mobile.citycard.activity.base.BaseCityCardActivity;
import com.alipay.mobile.citycard.adapter.CityScopeAdapter;
import com.alipay.mobile.citycard.model.CityInfoModel;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APTextView;

import java.util.List;

public class ScopeActivity extends BaseCityCardActivity {

	private static final String TAG = "CityCard/ScopeActivity";

	APLinearLayout cityListLayout;
	// 多城市合作时使用的列表
	private APListView cityListView;
	CityScopeAdapter adapter;
	// 调用本activity需要传输的参数 
	List<CityInfoModel> cities = null;
	// 单城市不用合作时的文本
	APTextView singleScopeText;

	public ScopeActivity() {
		if (Boolean.FALSE) {
			ClassVerifier.class.toString();
		}
	}

	@Override
	protected final void loadView() {
		LogCatLog.d(TAG, "loadView");
		setContentView(CityCardLayouts.activity_scope);

		cityListLayout = (APLinearLayout) findViewById(CityCardIds.layout_card_scope_list);
		cityListView = (APListView) findViewById(CityCardIds.card_scope_list);
		singleScopeText = (APTextView) findViewById(CityCardIds.single_scope_text);

		adapter = new CityScopeAdapter(this);
		cityListView.setAdapter(adapter);
	}

	@Override
	protected final synchronized void handleIntent(Intent intent) {

		// The loading task is posted before parsing, so it is queued ahead of the update task
		// posted at the end.
		runOnUiThread(new ScopeLoadingRunnable(this));
		
		try {
			String cityInfoListJson = intent
					.getStringExtra("INTENT_CITY_LIST");
			LogCatLog.w(TAG, "cityInfoListJson = " + cityInfoListJson);
			// Invalid JSON is logged, and cities keeps its previous value, which is null on the
			// first intent.
			cities = JSON.parseArray(cityInfoListJson, CityInfoModel.class);
		} catch (Exception e) {
			LogCatLog.e(TAG, "exception", e);
		}
		// Posted even after a parse failure, so the update task runs with whatever cities holds.
		runOnUiThread(new ScopeUpdateRunnable(this));
	}

}

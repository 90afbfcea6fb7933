/*
 * Lists the transaction records of a card passed in as JSON. handleIntent parses the card, turns
 * each record with a positive amount into a RecordInfoModel titled as a recharge or a consumption,
 * gives the list to the records view, and then calls onNfcDetected. onNfcPrepared swaps in the
 * empty layout when the card carries no records.
 */
package com.alipay.mobile.citycard.activity.impl;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.CityCardIds;
import com.alipay.mobile.citycard.CityCardLayouts;
import com.alipay.mobile.citycard.CityCardResources;
import com.alipay.mobile.citycard.activity.base.BaseCityCardActivity;
import com.alipay.mobile.citycard.model.CardInfoModel;
import com.alipay.mobile.citycard.model.RecordInfoModel;
import com.alipay.mobile.citycard.model.TransactionRecordModel;
import com.alipay.mobile.citycard.widget.RecordsListView;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.commonui.widget.APLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易记录列表Activity类
 */
public class RecordsListActivity extends BaseCityCardActivity {

	private static final String TAG = "CityCard/RecordsListActivity";

	private RecordsListView recordsList;
	private APLinearLayout emptyLayout;
	private CardInfoModel cardInfo;

	public RecordsListActivity() {
		if (Boolean.FALSE) {
			ClassVerifier.class.toString();
		}
	}

	@Override
	protected final void loadView() {
		LogCatLog.d(TAG, "loadView");
		setContentView(CityCardLayouts.activity_records_list);

		recordsList = (RecordsListView) findViewById(CityCardIds.card_records_list);
		emptyLayout = (APLinearLayout) findViewById(CityCardIds.layout_no_records);
	}

	@Override
	protected final synchronized void handleIntent(Intent intent) {
		// 从Intent中解析已读卡的信息
		try {
			// If parsing throws, finish() does not return early. The code below still runs with
			// cardInfo unchanged, and onNfcDetected is still called.
			cardInfo = JSON.parseObject(
					intent.getStringExtra("INTENT_CARD_INFO"),
					CardInfoModel.class);
		} catch (Exception e) {
			LogCatLog.e(TAG, "exception", e);
			finish();
		}
		// With no card or no record list, the list view is left untouched, and onNfcPrepared shows
		// the empty layout instead.
		if (cardInfo != null && cardInfo.getTransactionRecords() != null) {
			List<TransactionRecordModel> transactionRecordList = cardInfo
					.getTransactionRecords();
			
			List<RecordInfoModel> recordInfoList = new ArrayList<RecordInfoModel>();
			for (int i = 0; i < transactionRecordList.size(); i++) {
				TransactionRecordModel transactionRecord = transactionRecordList
						.get(i);
				// An amount that fails to parse stays 0, and non-positive amounts are skipped. For
				// example, "300" is kept, while "0" or "" is dropped.
				int recordAmount = 0;
				try {
					recordAmount = Integer.parseInt(transactionRecord
							.getAmount());
				} catch (Exception e) {
					LogCatLog.e(TAG, "exception: " + e.getMessage());
				}

				if (recordAmount > 0) {

					RecordInfoModel record = new RecordInfoModel();
					// A type of "load", in any letter case, counts as a recharge; every other
					// type, including null, is titled as a consumption.
					if ("load".equalsIgnoreCase(transactionRecord.getType())) {
						record.setRecharge(true);
						record.setRecordTitle(getResources().getString(
								CityCardResources.record_type_recharge));
					} else {
						record.setRecharge(false);
						record.setRecordTitle(getResources().getString(
								CityCardResources.record_type_consume));
					}

					record.setRecordAmount(recordAmount);
					record.setRecordTime(transactionRecord.getTime());
					record.setRecordPlace(transactionRecord.getStation());

					recordInfoList.add(record);
				}
			}
			// 显示Record列表
			recordsList.setRecordInfoList(recordInfoList);
		}
		onNfcDetected();
	}

	@Override
	public final void onNfcPrepared() {

		// 交易记录为空则不显示控件
		if (cardInfo == null || cardInfo.getTransactionRecords() == null
				|| cardInfo.getTransactionRecords().size() <= 0) {

			recordsList.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		}

	}

}

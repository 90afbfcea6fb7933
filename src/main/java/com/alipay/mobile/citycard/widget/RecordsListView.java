/*
 * A list view that creates its own RecordsListAdapter at construction and feeds it the record list
 * by assigning the adapter's recordList field directly.
 */
package com.alipay.mobile.citycard.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.adapter.RecordsListAdapter;
import com.alipay.mobile.citycard.model.RecordInfoModel;
import com.alipay.mobile.commonui.widget.APListView;

import java.util.List;

/**
 * 消费记录ListView
 */
public class RecordsListView extends APListView {

	public static final String TAG = "CityCard/RecordsListView";
	
	/**
	 * Created in initView; setRecordInfoList relies on it being present.
	 */
	private RecordsListAdapter adapter;
	
	/**
	 * 消费记录列表
	 */
	private List<RecordInfoModel> recordInfos;

	/**
	 * Construct
	 * @param context
	 */
	public RecordsListView(Context context) {
		super(context);
		initView(context, null);
		if (Boolean.FALSE) {
			ClassVerifier.class.toString();
		}
	}

	/**
	 * Construct
	 * @param context
	 * @param attrs
	 */
	public RecordsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	/**
	 * Construct
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public RecordsListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context, attrs);
	}

	/**
	 * Getters
	 * @return
	 */
	public List<RecordInfoModel> getRecordInfoList() {
		return recordInfos;
	}

	public RecordsListAdapter getRecordsListAdapter() {
		return adapter;
	}

	/**
	 * Initialize records list view
	 * @param context
	 * @param attrs
	 */
	public void initView(Context context, AttributeSet attrs) {
		// Every constructor ends here while recordInfos is still null, so the adapter starts with
		// no list. Calling this again replaces the adapter with a new one that holds the current
		// list.
		this.adapter = new RecordsListAdapter(context);
		adapter.recordList = recordInfos;
		this.setAdapter(adapter);
	}

	/**
	 * Setters
	 * @param recordInfos
	 */
	public void setRecordInfoList(List<RecordInfoModel> recordInfos) {
		this.recordInfos = recordInfos;
		// The adapter gets the same list reference, not a copy, so later edits to that list show
		// up after the next notifyDataSetChanged.
		adapter.recordList = this.recordInfos;
		adapter.notifyDataSetChanged();
	}
}

package com.alipay.android.widgets.asset.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.alipay.android.widgets.asset.model.WealthHomeSection;
import com.alipay.asset.common.view.WealthSectionView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的Tab列表的适配器：每个分组section一行，由WealthSectionView显示
 *
 */
public class AssetWidgetAdapter extends BaseAdapter {
	private final Context context;
	public List<WealthHomeSection> dataList = new ArrayList<WealthHomeSection>();

	public AssetWidgetAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public WealthHomeSection getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WealthSectionView sectionView;
		if (convertView instanceof WealthSectionView) {
			sectionView = (WealthSectionView) convertView;
		} else {
			sectionView = new WealthSectionView(context);
			sectionView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
		}
		sectionView.setSection(getItem(position));
		return sectionView;
	}
}

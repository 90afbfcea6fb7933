/*
 * Shows one checkbox row per AuthOption. Each bind inflates a fresh view and ignores convertView.
 * It remembers by position the option first shown there, and later binds of that position use the
 * remembered option. Forced options appear greyed, with no checkbox and no click handling, while
 * the others flip their checkbox when the row is tapped.
 */
package com.alipay.mobile.deviceAuthorization.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alipay.android.phone.authorization.R;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobilesecurity.common.spi.approve.AuthOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AuthOptionAdapter extends BaseAdapter {

	public AuthOptionAdapter(Context ctx, List<AuthOption> opts) {
		context = ctx;
		inflater = LayoutInflater.from(ctx);
		options = opts;
	}

	public final AuthOption getOption(int position) {
		return  options.get(position);
	}

	@Override
	public final int getCount() {
		return options.size();
	}

	@Override
	public final Object getItem(int position) {
		return getOption(position);
	}

	@Override
	public final long getItemId(int position) {
		// Every row reports id -1.
		return -1;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Keys are the position as a string, and once stored an entry outlives any change to the
		// options list at that position.
		AuthOption cachedOpt = overrides.get(String.valueOf(position));
		AuthOption opt = cachedOpt != null ? cachedOpt : options.get(position);
		View itemView = inflater.inflate(R.layout.adapter_auth_info_item, null);
		final CheckBox cb = itemView.findViewById(R.id.auth_info_checkbox);
		// This is set from the option on every bind, and toggles made through
		// CheckBoxClickListener change only this CheckBox, so a rebuilt row starts again from
		// defaultChecked.
		cb.setChecked(opt.defaultChecked);
		cb.setEnabled(!opt.forceChecked);

		TextView tv = itemView.findViewById(R.id.auth_info_text);
		tv.setText(opt.optionText);

		// The padding follows list order: the first row and every row after a forced one get it.
		if (!opt.forceChecked) {
			// only the first selectable item after a forced one gets the top padding
			if (position == 0 || options.get(position - 1).forceChecked) {
				itemView.setPadding(0, DensityUtil.dip2px(context, 16), 0, 0);
			}
			itemView.setClickable(true);
			itemView.setOnClickListener(new CheckBoxClickListener(AuthOptionAdapter.this, cb));
		} else {
			tv.setTextColor(context.getResources().getColor(R.color.listview_item_cannot_click));
			cb.setVisibility(View.GONE);
		}

		// cache
		if (cachedOpt == null) {
			overrides.put(String.valueOf(position), opt);
		}

		return itemView;
	}

	private List<AuthOption> options = new ArrayList<>();

	private Map<String, AuthOption> overrides = new HashMap(); // position -> AuthOption
	private Context         context;
	private LayoutInflater  inflater;
}

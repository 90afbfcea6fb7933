/*
 * Supplies the language list rows and holds the selection state shared with
 * AdapterItemClickListener and the settings screen. Each row shows a locale name, an item-position
 * style, and a check mark only when its flag equals selectedFlag. getView gives every bound row a
 * fresh listener, which updates the selectedFlag, checkedArrowView and confirm button held here.
 * originalFlag stays fixed, so a tap is compared with the language in effect when the adapter was
 * built.
 */
package com.alipay.android.phone.businesscommon.language;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.alipay.android.resourcemanager.api.ResourcePreDownloadService;
import com.alipay.mobile.antui.iconfont.AUIconView;
import com.alipay.mobile.antui.specialspec.tablelist.SpecialSpecAUSingleTitleListItem;
import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

import java.util.ArrayList;

public class LanguageAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	/**
	 * AdapterItemClickListener reads the tapped row's flag from here by position.
	 */
	final ArrayList<LocaleInfo> localeList;
	/** Locale flag currently checked in the list. */
	int selectedFlag;
	/** Locale flag that was active when the list was created. */
	final int originalFlag;

	final APButton confirmButton;
	/** Check mark of the currently selected row. */
	AUIconView checkedArrowView;
    private Context context;
    private ResourcePreDownloadService preDownloadService;

	public LanguageAdapter(Context context, ArrayList<LocaleInfo> localeList, int currentLanguage, APButton confirmButton) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.localeList = localeList;
		this.selectedFlag = currentLanguage;
		this.originalFlag = currentLanguage;
		this.confirmButton = confirmButton;
        this.context = context;
        MicroApplicationContext  microApplicationContext  = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        preDownloadService = (ResourcePreDownloadService)microApplicationContext.findServiceByInterface(ResourcePreDownloadService.class.getName());
	}

	@Override
	public int getCount() {
		return localeList.size();
	}

	@Override
	public Object getItem(int position) {
		return localeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Recycled rows keep their ViewHolder in the view tag, so findViewById runs only when a
		// row is first inflated.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.language_item_new, null);
			holder = new ViewHolder();
			convertView.setTag(holder);
			holder.listItem = (SpecialSpecAUSingleTitleListItem) convertView.findViewById(R.id.language_item_bg);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
        // The content description joins name and flag; for example, name "English" with flag 2
        // gives "English2".
        convertView.setContentDescription(localeList.get(position).name + localeList.get(position).flag);
		holder.listItem.setLeftText(localeList.get(position).name);
        preDownloadService.loadDrawableIntoImageView("checkbox_beta", holder.listItem.getLeftTitleLabelView(), null);
		holder.listItem.getLeftTitleLabelView().setVisibility(View.VISIBLE);
		holder.listItem.getArrowImage().setIconfontUnicode(context.getResources().getString(
				com.alipay.mobile.antui.R.string.iconfont_selected));
		holder.listItem.getArrowImage().setIconfontColor(context.getResources().getColor(com.alipay.mobile.antui.R.color.AU_COLOR_LINK));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.TOP;
        layoutParams.leftMargin = context.getResources().getDimensionPixelOffset(R.dimen.beta_left_margin);
        holder.listItem.getLeftTitleLabelView().setLayoutParams(layoutParams);
		// The first row gets style 17 with its left label hidden, the last row also gets style 17,
		// and middle rows get style 19. With a single locale, only the first-row branch runs.
		if (position == 0) {// 第一行
			holder.listItem.setItemPositionStyle(17);
            holder.listItem.getLeftTitleLabelView().setVisibility(View.INVISIBLE);
        } else if (position == localeList.size() - 1) {
			holder.listItem.setItemPositionStyle(17);
		}else{
			holder.listItem.setItemPositionStyle(19);
		}

		// Recycled views may still carry a mark from another row, so visibility is set in both
		// branches. The matching row also becomes checkedArrowView, for the next tap to hide.
		if (localeList.get(position).flag == selectedFlag) {
			holder.listItem.getArrowImage().setVisibility(View.VISIBLE);
			checkedArrowView = holder.listItem.getArrowImage();
		} else{
			holder.listItem.getArrowImage().setVisibility(View.GONE);
		}
		// A new listener per bind captures this position and holder, so a recycled view always
		// acts for the row it shows now.
		holder.listItem.setOnClickListener(new AdapterItemClickListener(this, position, holder));
		return convertView;

	}

}

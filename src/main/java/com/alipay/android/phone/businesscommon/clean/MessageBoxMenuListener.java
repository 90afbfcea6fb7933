/*
 * Builds and shows the message box action sheet; the current messageboxSize decides which items
 * appear and which listener handles taps.
 */
package com.alipay.android.phone.businesscommon.clean;

import android.view.View;

import com.alipay.android.phone.businesscommon.clean.api.CacheCleanerUtil;
import com.alipay.android.phone.businesscommon.language.R;
import com.alipay.mobile.antui.dialog.AUActionSheet;
import com.alipay.mobile.antui.iconfont.model.MessagePopItem;

import java.util.ArrayList;
import java.util.HashMap;

final class MessageBoxMenuListener implements View.OnClickListener {
	final CleanUI cleanUi;

	MessageBoxMenuListener(CleanUI ui) {
		cleanUi = ui;
	}

	@Override
	public final void onClick(View v) {
		CleanUI.logClick("a160.b6109.c13371.d24627");// 无痕监控
		boolean needSimpleSubItems = false;
		// Below 1 << 20 (1,048,576 bytes) only a clear-all item is offered and taps go to
		// chatItemClickListener; 600,000 bytes, for example, gives that single item. Otherwise
		// three items, in the order one month, seven days, all, go to messageBoxItemClickListener;
		// this order matches the 0, 1 and 2 cases of MessageBoxTimedClearTask.
		long size = CleanUI.sizeMap.get("messageboxSize").longValue();
		if (size < 1 << 20) {
			needSimpleSubItems = true;
		}
		ArrayList<MessagePopItem> actionSheetItems = new ArrayList<MessagePopItem>();
		String titleString;
		if (needSimpleSubItems) {
			MessagePopItem clearAllMessagesItem = new MessagePopItem(
					null,
					cleanUi.getString(R.string.clean_ui_messagebox_all_data));
			clearAllMessagesItem.externParam = new HashMap<>(1);
			// Every item carries warning_text set to true in its externParam map.
			clearAllMessagesItem.externParam.put("warning_text", true);
			actionSheetItems.add(clearAllMessagesItem);
		} else {
			MessagePopItem deleteOneMonthAgoItem = new MessagePopItem(
					null,
					cleanUi.getString(R.string.clean_ui_messagebox_one_month_ago));
			deleteOneMonthAgoItem.externParam = new HashMap<>(1);
			deleteOneMonthAgoItem.externParam.put("warning_text", true);
			actionSheetItems.add(deleteOneMonthAgoItem);

			MessagePopItem deleteSevenDaysAgoItem = new MessagePopItem(null,
					cleanUi.getString(R.string.clean_ui_messagebox_seven_days_ago));
			deleteSevenDaysAgoItem.externParam = new HashMap<>(
					1);
			deleteSevenDaysAgoItem.externParam.put("warning_text", true);
			actionSheetItems.add(deleteSevenDaysAgoItem);

			MessagePopItem clearAllMessagesItem = new MessagePopItem(
					null,
					cleanUi.getString(R.string.clean_ui_messagebox_all_data));
			clearAllMessagesItem.externParam = new HashMap<>(1);
			clearAllMessagesItem.externParam.put("warning_text", true);
			actionSheetItems.add(clearAllMessagesItem);
		}
		// The title formats the same stored size with formatSize.
		titleString = String
				.format(cleanUi.getString(R.string.clean_ui_messagebox_dialog_title),
						CacheCleanerUtil.formatSize(
								CleanUI.sizeMap.get("messageboxSize")));
		// The sheet is stored on the screen so the clear tasks can dismiss it when they finish.
		cleanUi.actionSheet = new AUActionSheet(cleanUi, null,
				titleString, actionSheetItems,
				needSimpleSubItems ? cleanUi.chatItemClickListener : cleanUi.messageBoxItemClickListener,
				16);
		cleanUi.actionSheet.show();
	}
}

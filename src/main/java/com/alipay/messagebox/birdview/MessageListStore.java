/*
 * Keeps the message list's rows in time order, alongside a set of the message ids they contain, so
 * each message id appears at most once. Section and Empty rows carry no id and are added without
 * that check. Adding inserts new rows, keeps one Entrance row per template code, then sorts newest
 * first. The remove methods drop rows and their ids together so the two collections stay in step.
 * sectionTime holds the oldest creation time among rows added for the history container.
 */
package com.alipay.messagebox.birdview;

import android.text.TextUtils;

import com.alipay.android.phone.messageboxapp.model.ItemType;
import com.alipay.android.phone.messageboxapp.model.ItemTypeModel;
import com.alipay.android.phone.messageboxstatic.api.model.MessageInfo;
import com.alipay.android.phone.messageboxstatic.api.model.MsgRecallModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * @Description
 *          存储MsgBox
 * 
 */
public final class MessageListStore {
	public List<ItemTypeModel> items;
	public Set<String> itemIds;
	public long sectionTime;
	private static Comparator TIME_DESC_COMPARATOR = new Comparator() {

		@Override
		public final int compare(Object obj1, Object obj2) {
			ItemTypeModel data0 = (ItemTypeModel) obj1;
			ItemTypeModel data1 = (ItemTypeModel) obj2;
			int rc;
			if (data0 == null || data1 == null) {
				return 0;
			}
			// Orders by gmtCreate descending, so 200 comes before 100. Equal times and null
			// entries compare as 0, and because Collections.sort is stable, such rows keep their
			// relative order.
			rc = (data0.gmtCreate > data1.gmtCreate) ? -1 : ((data0.gmtCreate == data1.gmtCreate) ? 0 : 1);
			return rc;
		}
	};

	//构造函数
	public MessageListStore() {
		items = Collections.synchronizedList(new ArrayList<ItemTypeModel>());
		itemIds = Collections.synchronizedSet(new HashSet<String>());
		sectionTime = 0L;
	}

	public final int size() {
		return items.size();
	}

	public final void removeItemsOfType(ItemType itemType) {
		for (int i = items.size() - 1; i >= 0; i--) {
			ItemTypeModel model = (ItemTypeModel) items.get(i);
			if (model.type == itemType) {
				items.remove(i);
				if (model.messageInfo != null)
					itemIds.remove(model.messageInfo.id);
			}
		}
		
	}

	public final void removeMessage(MessageInfo message) {
		for (int i = items.size() - 1; i >= 0; i--) {
			ItemTypeModel itemTypeModel = (ItemTypeModel) items.get(i);
			if (itemTypeModel.messageInfo != null && TextUtils.equals(itemTypeModel.messageInfo.id, message.id)) {
				items.remove(i);
				itemIds.remove(message.id);
				break;
			}
		}

		// If the removal left a Section row at the end, every Section row in the list is removed,
		// not only the trailing one.
		if (!items.isEmpty() && ((ItemTypeModel) items.get(-1 + items.size())).type == ItemType.Section) {
			removeItemsOfType(ItemType.Section);
		}
	}

	public final void removeMessages(List<MessageInfo> messageList) {
		for (final MessageInfo mwo: messageList) {
			removeMessage(mwo);
		}
	}

	/**
	 * Walks the input from last to first and skips any message row whose id is already in itemIds.
	 */
	public final synchronized void addItems(List<ItemTypeModel> itemList, boolean inHistoryContainer) {
		ItemTypeModel itemTypeModel;
		if (itemList != null && !itemList.isEmpty()) {
			int index = itemList.size() - 1;
			for (; index >= 0; index--) {
				itemTypeModel = (ItemTypeModel) itemList.get(index);
				if (itemTypeModel.type == ItemType.Section || itemTypeModel.type == ItemType.Empty) {
					items.add(itemTypeModel);
				} else if (itemTypeModel.messageInfo != null && !itemIds.contains(itemTypeModel.messageInfo.id)) {
					// A new Entrance row replaces the first existing Entrance row with the same
					// template code, found by scanning from the end.
					if (itemTypeModel.type == ItemType.Entrance) {
						int i = items.size() - 1;
						for (; i >= 0; i--) {
							ItemTypeModel itemTypeModel2 = (ItemTypeModel) items.get(i);
							if (itemTypeModel2.type == ItemType.Entrance 
									&& TextUtils.equals(itemTypeModel2.messageInfo.templateCode, itemTypeModel.messageInfo.templateCode)) {
								items.remove(i);
								itemIds.remove(itemTypeModel2.messageInfo.id);
								break;
							}
						}
					}
					itemIds.add(itemTypeModel.messageInfo.id);
					items.add(itemTypeModel);
					// Example: adding rows created at 500 and 300 to a store whose sectionTime is
					// 0 leaves sectionTime at 300.
					if (inHistoryContainer) {
						if (sectionTime == 0L)
							sectionTime = itemTypeModel.gmtCreate;
						else if (sectionTime > itemTypeModel.gmtCreate)
							sectionTime = itemTypeModel.gmtCreate;
					}
				}
			}

			// Sorted once after all rows are added, so the order of insertion does not matter.
			Collections.sort(items, TIME_DESC_COMPARATOR);
		}
	}

	public final void clear() {
		itemIds.clear();
		items.clear();
		sectionTime = 0L;
	}

	/**
	 * Besides the rows with the given template code, every Section row is removed too.
	 */
	public final void removeByTemplate(MessageInfo mes) {
		ItemTypeModel itemTypeModel;
		MessageInfo mo;
		for (int i = items.size() - 1; i >= 0; i--) {
			itemTypeModel = (ItemTypeModel) items.get(i);
			if (itemTypeModel.type == ItemType.Section) {
				items.remove(i);
			} else if (itemTypeModel.messageInfo != null) {
				mo = itemTypeModel.messageInfo;
				if (TextUtils.equals(mes.templateCode, mo.templateCode)) {
					items.remove(i);
					itemIds.remove(mo.id);
				}
			}

		}

	}

	/**
	 * For each recall, Data rows with its template code are removed in list order. The recall type
	 * "NEAREST" stops after the first match, which after addItems's sort is the newest; any other
	 * type removes every match.
	 */
	public final void removeRecalled(List<MsgRecallModel> recalled) {
		for (int i = 0; i < recalled.size(); i++) {
			MsgRecallModel msgRecalled = (MsgRecallModel) recalled.get(i);
			Iterator<ItemTypeModel> iterator = items.iterator();
			do {
				if (!iterator.hasNext())
					break;
				ItemTypeModel data = (ItemTypeModel) iterator.next();
				if (data.type == ItemType.Data
						&& TextUtils.equals(data.messageInfo.templateCode, msgRecalled.templateCode)) {
					iterator.remove();
					itemIds.remove(data.messageInfo.id);
					if (TextUtils.equals(msgRecalled.recallType, "NEAREST"))
						break;
				}
			} while (true);
		}

	}

}

/*
 * Converts ShareItem objects into PopMenuItem cells for the share dialog, picking a localized
 * label and icon for each known share type and keeping the item's own name and icon for other
 * types. Static state steers the conversion: when isInWallet is true, the items are first
 * reordered and filtered by shareTypeOrderList, or by typeList when that is null. getSharePopList
 * clears shareTypeOrderList after each full conversion, so a custom order must be set again before
 * every call.
 */
package com.alipay.mobile.common.share.widget;

import com.alipay.mobile.quinox.splash.ResUtils;
import android.content.Context;

import com.alipay.mobile.common.share.ShareItem;
import com.alipay.mobile.commonui.widget.item.PopMenuItem;

import java.util.ArrayList;
import java.util.Arrays;

public class CommonShareDialogHelper {
	/**
	 * When true, getSharePopList sorts and filters by the order list; when false, the input order
	 * is kept and nothing is dropped.
	 */
	public static boolean isInWallet = false;
	/**
	 * Caller-set order for the next wallet conversion; null means typeList is used.
	 */
	public static ArrayList<Integer> shareTypeOrderList = null;
	public static ArrayList<Integer> typeList = new ArrayList<Integer>(Arrays.asList(1024,
																					 2048,
																					 4,
																					 8,
																					 16,
																					 512,
																					 256,
																					 32,
																					 2));
	
	public static ArrayList<Integer> fukaTypeList = new ArrayList<Integer>(Arrays.asList(1024,
																						 4,
																						 4096,
																						 8));
	
	public static ArrayList<Integer> xiuxiuTypeList = new ArrayList<Integer>(Arrays.asList(1024,
				 																			2048,
				 																			8192,
				 																			4096,
				 																			4,
				 																			8));
	/**
	 * 按shareTypeOrderList的顺序排列shareItems
	 * @param shareItems
	 * @return 排序后的列表
	 */
	private static ArrayList<ShareItem> sortByTypeOrder(ArrayList<ShareItem> shareItems){
		// Points at typeList itself rather than at a copy.
		if (shareTypeOrderList==null) {
			shareTypeOrderList=typeList;
		}
		ArrayList<ShareItem> sortedShareItemList = new ArrayList<ShareItem>();
		// The outer loop walks the order and the inner loop the items, so the output follows the
		// order list, items of the same type keep their input order, and types not in the list are
		// dropped; with typeList, input types 2, 8, 64 come out as 8 then 2.
		for (int i = 0; i < shareTypeOrderList.size(); i++) {
			for(int j = 0; j < shareItems.size(); j++){
				ShareItem shar_item = shareItems.get(j);
				int shareType = shar_item.getShareType();
				if(shareType == shareTypeOrderList.get(i)){
					sortedShareItemList.add(shar_item);
					StringBuilder appendBuilder = new StringBuilder("add").append(shar_item.getShareType());
				}
			}
		}
		
		return sortedShareItemList;

	}
	
	
	public static ArrayList<PopMenuItem> getSharePopList(Context context, ArrayList<ShareItem> shareItems){
		ArrayList<PopMenuItem> items = new ArrayList<PopMenuItem>();
		// On null input the empty list is returned before shareTypeOrderList is cleared.
		if(null == shareItems || context == null)
		{
			return items;
		}
		if (isInWallet) {
			shareItems = sortByTypeOrder(shareItems);
		}
		for(int i = 0; i < shareItems.size(); i++)
		{
			ShareItem shar_item = shareItems.get(i);
			PopMenuItem item = null;
			switch(shar_item.getShareType())
			{
				case 2:
					item = new PopMenuItem(context.getString(ResUtils.getResId(context, "string","share_to_sms")),ResUtils.getResId(context, "drawable", "share_chats"));
					break;
				case 8:
					item = new PopMenuItem(context.getString(ResUtils.getResId(context, "string","share_to_weixin")),ResUtils.getResId(context, "drawable", "share_weixin"));
					break;
				case 16:
					item = new PopMenuItem(context.getString(ResUtils.getResId(context, "string","share_to_weixin_timeline")),ResUtils.getResId(context, "drawable", "share_circle_friends"));
					break;
				case 512:
					item = new PopMenuItem(context.getString(ResUtils.getResId(context, "string","share_to_qq")),ResUtils.getResId(context, "drawable", "share_qq"));
					break;
				case 256:
					item = new PopMenuItem(context.getString(ResUtils.getResId(context,"string","share_to_qzone")),ResUtils.getResId(context, "drawable", "share_qq_space"));
					break;
				case 4:
					item = new PopMenuItem(context.getString(ResUtils.getResId(context, "string","share_to_weibo")),ResUtils.getResId(context, "drawable", "share_sina"));
					break;
				case 64:
					item = new PopMenuItem(context.getString(ResUtils.getResId(context, "string", "share_to_qrcode")),ResUtils.getResId(context, "drawable", "share_qrcode"));
					break;
				case 32:
					item = new PopMenuItem(context.getString(ResUtils.getResId(context, "string", "share_to_linkcopy")),ResUtils.getResId(context, "drawable", "share_copy"));
					break;
				case 2048:
					item = new PopMenuItem(context.getString(ResUtils.getResId(context,"string","share_to_mylife")),ResUtils.getResId(context, "drawable", "share_friends"));
					break;
				// Types 32768 and 32769 reuse the label and icon of type 8.
				case 32768:
				case 32769:
                    item = new PopMenuItem(context.getString(ResUtils.getResId(context,"string","share_to_weixin")),ResUtils.getResId(context, "drawable", "share_weixin"));
                    break;
				case 1024:
					item = new PopMenuItem(context.getString(ResUtils.getResId(context, "string","share_to_contact")),ResUtils.getResId(context, "drawable", "share_alipay"));
					break;
				case 4096:
					item = new PopMenuItem(context.getString(ResUtils.getResId(context, "string","share_to_dingding")),ResUtils.getResId(context, "drawable", "share_dingding"));
					break;
				case 8192:
					item = new PopMenuItem(context.getString(ResUtils.getResId(context,"string", "share_to_group")),ResUtils.getResId(context, "drawable", "share_group"));
					break;
				case 16384:
					item = new PopMenuItem(context.getString(ResUtils.getResId(context, "string","share_to_alipay")),ResUtils.getResId(context, "drawable", "share_alipay_all"));
					break;
				default:
					// Unlisted types take their name and icon from the ShareItem itself.
					item = new PopMenuItem(shar_item.getName(),shar_item.getResId());
					break;
			}
			// The share type is stored on the cell so it can be read back from the PopMenuItem;
			// the dialog reserves -1 for its "more" cell.
			item.setType(shar_item.getShareType());
			items.add(item);
		}
		// Reset so a custom order applies to one conversion only.
		shareTypeOrderList = null;
		return items;
	}
}

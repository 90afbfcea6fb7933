/*
 * Builds the letter side-index for a contact selection list and connects it to a blade view and a
 * popup showing the pressed letter. makeSectionIndexer or makeGroupMemberIndexer walks a cursor,
 * counts rows per first character and stores a SocialSectionIndexer made from a title array and
 * those counts. setup then installs a blade listener that looks the pressed letter up in that
 * indexer, shows the popup, records the position and notifies selectChangedListener. Clicks before
 * an indexer exists do nothing, and recommendEnabled must have the same value in both steps so
 * that the letter string and the title array agree.
 */
package com.alipay.mobile.socialcontactsdk.contact.select.page.view;

import android.app.Activity;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.commonui.widget.APPopupWindow;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.view.CustomBladeView;
import com.alipay.mobile.socialcommonsdk.api.widget.SocialSectionIndexer;
import com.alipay.mobile.socialcontactsdk.R;

/**
 * 字母 表格 封装
 */
public class LettersViewHolder {
    public static ChangeQuickRedirect quickRedirect;
    private APTextView letterText;//字母 弹窗内的文字
    private APPopupWindow letterPopup;//字母 弹窗

	private CustomBladeView bladeView;//列表右侧的 Blade View
	private SocialSectionIndexer sectionIndexer;
	/**
	 * Titles used when recommendEnabled is true; their order must match the alias string in
	 * makeSectionIndexer and the letters in setup, so one index names the same section in all
	 * three.
	 */
	private static final String[] sectionTitles = 
		new String[] { "↑", "☆", "A", "B", "C", "D",
					   "E", "F", "G", "H", "I", "J", "K",
					   "L", "M", "N", "O", "P", "Q", "R",
					   "S", "T", "U", "V", "W", "X",
					   "Y", "Z" ,"#"};
	
	/**
	 * Variant with an extra "荐" slot, chosen when recommendEnabled is false.
	 */
	private static final String[] sectionTitlesWithRecommend = 
		new String[] { "↑", "荐", "☆", "A", "B", "C", "D",
					   "E", "F", "G", "H", "I", "J", "K",
					   "L", "M", "N", "O", "P", "Q", "R",
					   "S", "T", "U", "V", "W", "X",
					   "Y", "Z" ,"#"};
	/**
	 * Titles without star or recommend slots, used by makeGroupMemberIndexer and matched by the
	 * letter string setup picks when hasRecommend is false.
	 */
	private static final String[] groupMemberSectionTitles = 
		new String[] { "↑", "A", "B", "C", "D",
					   "E", "F", "G", "H", "I", "J", "K",
					   "L", "M", "N", "O", "P", "Q", "R",
					   "S", "T", "U", "V", "W", "X",
					   "Y", "Z" ,"#"};
	
	/**选中的联系人 索引号（或者索引）*/
	private int selectedPosition = -1;
	
	/**
	 * Public switch read by both makeSectionIndexer and setup; true picks the title set without
	 * "荐".
	 */
	public boolean recommendEnabled = true;
	
	public final synchronized void makeSectionIndexer(Cursor contactCursor, int starCount, int arrowCount, int recommendCount, String firstCharColumnName) {
		// The body runs only when PatchProxy.proxy does not report isSupported; the same guard
		// wraps every method here that calls it.
		if (!PatchProxy.proxy(new Object[] { contactCursor, new Integer(starCount), new Integer(arrowCount), new Integer(recommendCount), firstCharColumnName }, this, quickRedirect, false, "makeSectionIndexer(android.database.Cursor,int,int,int,java.lang.String)", new Class[] { Cursor.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, String.class }, Void.TYPE).isSupported) {
			try {
				int i;
				
				String[] sectiontitles = recommendEnabled? sectionTitles : sectionTitlesWithRecommend;

				// cache all the letters in the left letter list
				int[] counts = new int[sectiontitles.length];
				String letterOrdersAlias = recommendEnabled? "↑☆ABCDEFGHIJKLMNOPQRSTUVWXYZ#" : "↑荐☆ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
				i = 0;
				
				// The leading slots are preset from the caller's counts in this order: starCount
				// then arrowCount, or starCount, recommendCount, arrowCount for the "荐" set;
				// cursor rows are then added on top.
				counts[i++] = starCount;
				if (recommendEnabled) {
					counts[i++] = arrowCount;
				}
				else {
					counts[i++] = recommendCount;
					counts[i++] = arrowCount;
				}
				// all letters in the cursor
				int columnIndex = contactCursor.getColumnIndex(firstCharColumnName);
				if (contactCursor.moveToFirst()) {
					do {
						String firstChar = contactCursor.getString(columnIndex);
						if (firstChar == null) {
							firstChar = "#";
						}
						// The index in the alias string is the slot in counts, e.g. "C" gives 4 in
						// the 29-title set and 5 in the "荐" set. A character missing from the
						// string gives -1, the array access throws, the catch logs it and
						// sectionIndexer keeps its previous value.
						int letterIndex = letterOrdersAlias.indexOf(firstChar);
						counts[letterIndex] = counts[letterIndex] + 1;
					} while (contactCursor.moveToNext());
					// Rewinds so the caller can read the cursor again from the first row after
					// counting.
					contactCursor.moveToFirst(); // reset
				}
				
				sectionIndexer = new SocialSectionIndexer(sectiontitles, counts);
				
			} catch (Exception e) {
				SocialLogger.error("select", e);
			}
		}
	}
	
	/**
	 * Delegates with recommendCount 0, so the "荐" slot, when present, starts empty.
	 */
	public final synchronized void makeSectionIndexer(Cursor contactCursor, int starCount, int arrowCount, String firstCharColumnName) {
		if (!PatchProxy.proxy(new Object[] { contactCursor, new Integer(starCount), new Integer(arrowCount), firstCharColumnName }, this, quickRedirect, false, "makeSectionIndexer(android.database.Cursor,int,int,java.lang.String)", new Class[] { Cursor.class, Integer.TYPE, Integer.TYPE, String.class }, Void.TYPE).isSupported) {
			makeSectionIndexer(contactCursor, starCount, arrowCount, 0, firstCharColumnName);
		}
	}
	
	public final void makeGroupMemberIndexer(Cursor contactCursor, int arrowCount, String firstCharColumnName) {
		if (!PatchProxy.proxy(new Object[]{contactCursor, new Integer(arrowCount), firstCharColumnName}, this, quickRedirect, false, "makeGroupMemberIndexer(android.database.Cursor,int,java.lang.String)", new Class[]{Cursor.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
			try {
				String[] sectiontitles = groupMemberSectionTitles;
				int[] counts = new int[sectiontitles.length];
				String letterOrdersAlias = "↑ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

				// Only slot 0 is preset here; every other slot comes from the cursor, e.g. two
				// rows starting with "B" make counts[2] equal 2.
				counts[0] = arrowCount;
				
				int columnIndex = contactCursor.getColumnIndex(firstCharColumnName);
				if (contactCursor.moveToFirst()) {
					do {
						String firstChar = contactCursor.getString(columnIndex);
						if (firstChar == null) {
							firstChar = "#";
						}
						int letterIndex = letterOrdersAlias.indexOf(firstChar);
						counts[letterIndex] = counts[letterIndex] + 1;
					} while (contactCursor.moveToNext());
					contactCursor.moveToFirst(); // reset
				}
				
				sectionIndexer = new SocialSectionIndexer(sectiontitles, counts);
			} catch (Exception e2) {
				SocialLogger.error("select", e2);
			}
		}
	}
	
	public final void setup(CustomBladeView bladeView, final Activity activity, boolean hasRecommend) {
		if (!PatchProxy.proxy(new Object[] { bladeView, activity, new Byte(hasRecommend?(byte)1:(byte)0) }, this, quickRedirect, false, "setup(com.alipay.mobile.personalbase.view.CustomBladeView,android.app.Activity,boolean)", new Class[] { CustomBladeView.class, Activity.class, Boolean.TYPE }, Void.TYPE).isSupported) {
			this.bladeView = bladeView;
			final String letters;
			// The chosen string must line up with the indexer's titles: group-member letters when
			// there is no recommend section, otherwise the set recommendEnabled selected.
			if (!hasRecommend) {
				letters = "↑ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
			}
			else if (this.recommendEnabled) {
				letters = "↑☆ABCDEFGHIJKLMNOPQRSTUVWXYZ#";	
			}
			else {
				letters = "↑荐☆ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
			}
			this.bladeView.setOnItemClickListener(new CustomBladeView.OnItemClickListener() {
				public static ChangeQuickRedirect quickRedirect;

				@Override
				public void onItemClick(String keyCode) {
					if (!PatchProxy.proxy(new Object[] { keyCode }, this, quickRedirect, false, "onItemClick(java.lang.String)", new Class[] { String.class }, Void.TYPE).isSupported) {
						if (keyCode != null && sectionIndexer != null) {
							// The letter's position in this string serves as the section number; a
							// result of -1 from getPositionForSection means no position and the
							// click is ignored.
							int letterIndex = letters.indexOf(keyCode);
							int sectionPosition = sectionIndexer.getPositionForSection(letterIndex);
							if (sectionPosition != -1) {
								// The popup is shown only if it exists, is not already showing and
								// the activity is still alive.
								if (letterPopup != null && !letterPopup.isShowing() && activity != null && !activity.isFinishing()) { 
									letterPopup.showAtLocation(activity.getWindow().getDecorView(), 17, 0, 0);
								}
								if (letterText != null) {
									letterText.setText(keyCode);
								}
								selectedPosition = sectionPosition;
								
								// The listener hears only about sections holding rows, or about
								// "↑", so tapping an empty letter updates the popup text but does
								// not move the list.
								if (selectChangedListener != null && (sectionIndexer.getmAllCounts()[letterIndex] != 0 || TextUtils.equals("↑", keyCode))) {
									selectChangedListener.onSelectChange(keyCode, sectionPosition);
								}
							}
						}
					}
				}

				@Override
				public void onClickUp() {
					if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "onClickUp()", new Class[0], Void.TYPE).isSupported) {
						// Releasing the blade hides the popup.
						if (letterPopup != null) {
							letterPopup.dismiss();//消失
						}
					}
				}
			});
			if (activity != null && !activity.isFinishing()) {
				
				// The popup is built once, on the first setup with a live activity: an 80dp square
				// inflated from firstchar_dialog_layout, whose text view later receives the
				// pressed letter.
				if (letterPopup == null && !PatchProxy.proxy(new Object[] { activity }, this, quickRedirect, false, "initLetterPopup(android.app.Activity)", new Class[] { Activity.class }, Void.TYPE).isSupported) {
					int size = DensityUtil.dip2px(activity, 80.0f);
					View contentView = LayoutInflater.from(activity).inflate(R.layout.firstchar_dialog_layout, null);
					letterText = (APTextView) contentView.findViewById(R.id.tv_first_char);
					letterPopup = new APPopupWindow(contentView, size, size, false);
				}
			}
		}
	}
	
	/**
	 * Set by callers; when null, blade clicks only update the popup.
	 */
	public OnSelectChangedListener selectChangedListener;

	public static interface OnSelectChangedListener {
		void onSelectChange(String keyCode, int itemIndex);
	}
}

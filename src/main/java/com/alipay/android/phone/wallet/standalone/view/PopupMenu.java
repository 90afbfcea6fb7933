/*
 * Shows a popup listing MenuItem2 entries and reports which index was tapped. The constructor
 * inflates the popmenu layout, fills the list once with populateItems and wraps the view in a
 * focusable PopupWindow that outside touches dismiss. populateItems builds each row with
 * createItemView, tags it with its index, adds 1px dividers and tracks the widest row in
 * contentWidth. Tapping a row calls onClick, which passes the tag to itemSelectListener and
 * dismisses the popup; the dismiss handler then removes dimView from the activity content frame.
 */
package com.alipay.android.phone.wallet.standalone.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.phone.wallet.standalone.util.DisplayUtil3;
import com.alipay.android.phone.wallet.standalone.util.MemberLevel;
import com.alipay.android.phone.wallet.standalone.util.ResourceHelper;

import java.util.ArrayList;
import java.util.HashMap;

public final class PopupMenu implements View.OnClickListener {

	public Context context;
	private LayoutInflater inflater;
	private LinearLayout listView;
	private TextView titleView;
	private RelativeLayout titleBg;
	
	/**
	 * Width the list is fixed to: at least 118dp, reset to 200dp when a title shows, and widened
	 * to the widest measured row.
	 */
	public int contentWidth;

	public PopupMenuItemListener itemSelectListener;
	private ArrayList<MenuItem2> items = new ArrayList<MenuItem2>();

	public RelativeLayout container;
	public PopupWindow popupWindow;

	private int popupWidth = 0;

	public FrameLayout contentFrame;
	public ViewGroup.LayoutParams fullLayoutParams;
	public View dimView;

	public PopupMenu(Context context, ArrayList<MenuItem2> items) {
		this.items = items;
		this.context = context;
		this.popupWidth = ViewGroup.LayoutParams.WRAP_CONTENT;

		// contentFrame is looked up only for an Activity context; the dismiss handler uses it to
		// take the dim view back out.
		if (context instanceof Activity) {
			this.contentFrame = (FrameLayout) ((Activity) context).findViewById(android.R.id.content);
		}

		this.dimView = new View(context);
		this.dimView.setBackgroundColor(Color.parseColor("#000000"));
		
		// A black view at 40% alpha serves as the dim layer, and fullLayoutParams gives a
		// match-parent size.
		this.dimView.setAlpha(0.4f);
		this.fullLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		int id = context.getResources().getIdentifier("popmenu", "layout", context.getPackageName());
		View view = inflater.inflate(id, null);

		listView = (LinearLayout) ResourceHelper.findView(view, context, "listView");
		titleView = (TextView) ResourceHelper.findView(view, context, "title");
		titleBg = (RelativeLayout) ResourceHelper.findView(view, context, "title_bg");
		container = (RelativeLayout) ResourceHelper.findView(view, context, "container");
		// Rows are built before the PopupWindow exists, so the list width is already fixed when
		// the window sizes itself to wrap_content.
		populateItems(this.items);

		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// A non-null background together with outside-touchable lets touches outside the popup
		// dismiss it.
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			public void onDismiss() {
				contentFrame.removeView(dimView);
			}
		});

	}

	private void populateItems(ArrayList<MenuItem2> listMenu) {

		// Reset first, so a null or empty list leaves an empty list view and a contentWidth of 0.
		contentWidth = 0;
		listView.removeAllViews();
		if (listMenu == null || listMenu.isEmpty()) {
			return;
		}

		final int spaceSmall = DisplayUtil3.dip2px(context, 118.0f);
		contentWidth = spaceSmall;
		for (int i = 0; i < listMenu.size(); i++) {

			View subview = createItemView(i, listMenu);
			// The tag is the item index that onClick reports back.
			subview.setTag(i);

			subview.setOnClickListener(this);
			ViewGroup.LayoutParams listItemLayout = listView.getLayoutParams();

			try {
				// Rows are measured without a size limit to get their natural width; a failure is
				// logged and the row keeps its previous measured width.
				subview.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			} catch (Exception e) {
				MemberLevel.getInstance();
				MemberLevel.error("commonui", "error", e);
			}
			if (contentWidth < subview.getMeasuredWidth()) {
				contentWidth = subview.getMeasuredWidth();
			}
			// Dividers are 1px high and as wide as the list.
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
			// With the title bar showing, the width resets to 200dp and a divider goes above the
			// first row; later rows can still widen it.
			if (0 == i && titleBg.getVisibility() == View.VISIBLE) {
				contentWidth = DisplayUtil3.dip2px(context, 200.0f);
				View devider = new View(context);
				devider.setBackgroundResource(ResourceHelper.getDrawableId(context, "popmenu_list_devider"));
				listView.addView(devider, params);
			}
			listView.addView(subview);

			// The final width is applied only after the last row, and every other row is followed
			// by a divider, so three rows without a title give row, divider, row, divider, row.
			if (i == listMenu.size() - 1) {
				listItemLayout.width = contentWidth;
				listView.setLayoutParams(listItemLayout);
			} else {
				View devider = new View(context);
				devider.setBackgroundResource(ResourceHelper.getDrawableId(context, "popmenu_list_devider"));
				listView.addView(devider, params);
			}
		}
	}

	private View createItemView(int index, ArrayList<MenuItem2> listMenu) {
		MenuItem2 item = listMenu.get(index);
		// Each row inflates the pomenu_item layout, looked up by name.
		int id = context.getResources().getIdentifier("pomenu_item", "layout", context.getPackageName());
		View subview = inflater.inflate(id, null);

		TextView name = (TextView) ResourceHelper.findView(subview, context, "item_name");
		ImageView icon = (ImageView) ResourceHelper.findView(subview, context, "item_icon");
		LinearLayout item_bg = (LinearLayout) ResourceHelper.findView(subview, context, "item_bg");
		TextView red_point_text = (TextView) ResourceHelper.findView(subview, context, "red_point_text");

		ImageView red_point = (ImageView) ResourceHelper.findView(subview, context, "red_point");

		name.setText(item.text);

		try {
			// An icon resource wins over a drawable, and with neither the icon is GONE; errors
			// here are swallowed so the row is still returned.
			if (item.iconRes != 0) {
				icon.setBackgroundResource(item.iconRes);
				icon.setVisibility(View.VISIBLE);
			} else if (item.iconDrawable != null) {
				icon.setBackgroundDrawable(item.iconDrawable);
				icon.setVisibility(View.VISIBLE);
			} else {
				icon.setVisibility(View.GONE);
			}
		} catch (Throwable e) {
			;
		}

		try {
			HashMap<String, Object> badges = item.badges;

			// A null badge map hides both badge views; msg_redpoint shows the small dot and any
			// other unknown type hides both.
			if (badges != null) {
				String msgType = (String) badges.get("badgeType");

				// An empty badgeType leaves both badge views as the layout defines them.
				if (!TextUtils.isEmpty(msgType)) {
					if (msgType.equals("msg_redpoint")) {
						red_point_text.setVisibility(View.GONE);
						red_point.setBackgroundResource(ResourceHelper.getDrawableId(context, "shock_point_small"));
						red_point.setVisibility(View.VISIBLE);
					} else if (msgType.equals("msg_text")) {
						String msgNum = (String) badges.get("badgeText");
						if (!TextUtils.isEmpty(msgNum)) {
							try {
								int number = Integer.parseInt(msgNum);
								// Example: badgeText 5 shows the number 5, while 250 shows the
								// more-dot instead; 0 or below changes nothing.
								if (number > 0 && number < 100) {
									red_point.setVisibility(View.GONE);
									red_point_text.setBackgroundResource(ResourceHelper.getDrawableId(context, "shock_point_large"));

									red_point_text.setText(msgNum);
									red_point_text.setVisibility(View.VISIBLE);

								} else if (number >= 100) {
									red_point_text.setVisibility(View.GONE);
									red_point.setBackgroundResource(ResourceHelper.getDrawableId(context, "shock_point_more"));
									red_point.setVisibility(View.VISIBLE);
								}
							} catch (Exception e) {
								red_point_text.setVisibility(View.GONE);
								red_point.setVisibility(View.GONE);
							}
						}
					} else {
						red_point_text.setVisibility(View.GONE);
						red_point.setVisibility(View.GONE);
					}
				}
			} else {
				red_point_text.setVisibility(View.GONE);
				red_point.setVisibility(View.GONE);
			}

		} catch (Throwable e) {
			;
		}

		// Rows with no title above them get the single shape when alone and the top shape when
		// first; the last row gets the bottom shape and the rest the middle one. With a title
		// visible, a lone row is both first and last, so it gets the bottom shape.
		if (titleBg.getVisibility() == View.GONE && listMenu.size() == 1) {
			item_bg.setBackgroundResource(ResourceHelper.getDrawableId(context, "popmenu_item_mid_bg_single"));
		} else if (titleBg.getVisibility() == View.GONE && index == 0) {
			item_bg.setBackgroundResource(ResourceHelper.getDrawableId(context, "popmenu_item_mid_bg_up"));
		} else if (index == listMenu.size() - 1) {
			item_bg.setBackgroundResource(ResourceHelper.getDrawableId(context, "popmenu_item_mid_bg_down"));
		} else {
			item_bg.setBackgroundResource(ResourceHelper.getDrawableId(context, "popmenu_item_mid_bg"));
		}
		return subview;
	}

	/**
	 * The listener gets the row's tag before dismissal; without a listener the tap only dismisses.
	 */
	public final void onClick(View v) {
		if (itemSelectListener != null) {
			itemSelectListener.onItemSelected((Integer) v.getTag());
		}
		popupWindow.dismiss();
	}

	/**
	 * Receives the index of the tapped item in the list given to the constructor.
	 */
	public interface PopupMenuItemListener {
		void onItemSelected(int i);
	}


}

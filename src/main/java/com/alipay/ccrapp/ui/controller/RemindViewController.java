package com.alipay.ccrapp.ui.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.alipay.ccrapp.ResourceIds;
import com.alipay.mobile.antui.badge.AUBadgeView;
import com.alipay.android.phone.mobilesdk.storage.sp.SharedPreferencesManager;
import com.alipay.mobile.commonui.widget.APTableView;
import com.alipay.mobile.commonui.widget.APToggleButton;

/**
 * The repayment remind block of the add-card page: the remind switch row (remindLayout, with its
 * toggle and a "recommended" badge) and the row that shows and picks the day of the month.
 * remindStatus is "OPEN" or "CLOSE" and remindDay the chosen day, both read when the card is
 * submitted.
 */
public class RemindViewController {
	/** The days a remind can be set on. */
	private static final int LAST_DAY = 28;

	private final Activity activity;
	private APTableView dateView;
	public RelativeLayout remindLayout;
	public AUBadgeView badgeView;
	public APToggleButton toggleButton;
	public String remindStatus;
	/** The day of the month; 0 until one is chosen, shown then as day 1. */
	public int remindDay;

	public RemindViewController(Activity activity) {
		this.activity = activity;
	}

	public void setDateView(APTableView dateView) {
		this.dateView = dateView;
	}

	public APTableView getDateView() {
		return dateView;
	}

	public void onRemindOpened() {
		remindStatus = "OPEN";
		if (dateView != null) {
			dateView.setVisibility(View.VISIBLE);
		}
	}

	public void onRemindClosed() {
		remindStatus = "CLOSE";
		if (dateView != null) {
			dateView.setVisibility(View.GONE);
		}
	}

	/** Shows the chosen day on the date row. */
	public void refresh() {
		if (remindDay < 1) {
			remindDay = 1;
		}
		if (dateView != null) {
			dateView.setRightText(String.format(activity.getString(ResourceIds.StringIds.ccr_remind_date), remindDay));
		}
	}

	/**
	 * The toggle opens or closes the remind; once it has been switched on, the badge is gone for
	 * good (SP_KEY_REMIND false). A tap on the date row picks the day.
	 */
	public void bindEvents() {
		if (toggleButton != null) {
			toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						onRemindOpened();
						if (badgeView != null && badgeView.getVisibility() == View.VISIBLE) {
							badgeView.setVisibility(View.GONE);
							SharedPreferencesManager.getInstance(activity.getApplicationContext(), "creditCard")
									.putBoolean("SP_KEY_REMIND", false);
							SharedPreferencesManager.getInstance(activity.getApplicationContext(), "creditCard").commit();
						}
					} else {
						onRemindClosed();
					}
				}
			});
		}
		if (dateView != null) {
			dateView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pickDay();
				}
			});
		}
	}

	private void pickDay() {
		String[] days = new String[LAST_DAY];
		for (int i = 0; i < LAST_DAY; i++) {
			days[i] = String.format(activity.getString(ResourceIds.StringIds.ccr_remind_date), i + 1);
		}
		new AlertDialog.Builder(activity).setItems(days, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				remindDay = which + 1;
				refresh();
			}
		}).show();
	}

	/** The page only sets a remind: the switch row goes, the date row stays. */
	public void showRemindOnly() {
		remindStatus = "OPEN";
		if (remindLayout != null) {
			remindLayout.setVisibility(View.GONE);
		}
		if (dateView != null) {
			dateView.setVisibility(View.VISIBLE);
		}
	}
}

/*
 * Handles the calendar query RPC for the backlog screen. On start it shows a progress dialog, and
 * when the call ends it dismisses the dialog and stops the pull-refresh indicator; exceptions and
 * failures show the network error view. On a successful result it marks red-point and bill dates
 * on the calendar adapter and copies returned contents into the activity's matching DateContent
 * days. It then clears the list adapter's exposure record, refreshes the list and scrolls to the
 * selected date.
 */
package com.alipay.android.phone.wealth.bankcardmanager.ui;

import com.alipay.android.phone.wealth.bankcardmanager.component.calendarView.CalendarUtils;
import com.alipay.android.phone.wealth.bankcardmanager.component.calendarView.model.CalendarDate;
import com.alipay.android.phone.wealth.bankcardmanager.model.DateContent;
import com.alipay.finbankbff.bankService.todoManager.BillDatePB;
import com.alipay.finbankbff.bankService.todoManager.CalendarQueryResultPB;
import com.alipay.finbankbff.bankService.todoManager.DateContentPB;
import com.alipay.finbankbff.bankService.todoManager.RedPointPB;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.HashMap;
import java.util.List;

final class BacklogQuerySubscriber extends RpcSubscriber<CalendarQueryResultPB>
{
  final BacklogActivity activity;

  BacklogQuerySubscriber(BacklogActivity paramBacklogActivity)
  {
    this.activity = paramBacklogActivity;
  }

	/**
	 * Exceptions and onFail results both lead to the same net-error view on the activity.
	 */
	protected final void onException(Exception paramException, RpcTask paramRpcTask) {
		super.onException(paramException, paramRpcTask);
		BacklogActivity.showNetError(this.activity);
		LoggerFactory.getTraceLogger().debug("BackLogActivity", "rpc onException");
	}

	protected final void onFail(CalendarQueryResultPB paramCalendarQueryResultPB)
	{
		super.onFail(paramCalendarQueryResultPB);
		BacklogActivity.showNetError(this.activity);
		LoggerFactory.getTraceLogger().debug("BackLogActivity", "rpc onFail");
	}

	/**
	 * Dismisses the dialog opened in onStart and stops the pull-refresh indicator that
	 * BacklogPullRefreshListener may have left running.
	 */
	protected final void onFinishEnd()
	{
		super.onFinishEnd();
		this.activity.dismissProgressDialog();
		BacklogActivity.stopRefreshing(this.activity);
		LoggerFactory.getTraceLogger().debug("BackLogActivity", "rpc onFinishEnd");
	}

	protected final void onStart()
	{
		super.onStart();
		this.activity.showProgressDialog("加载中", false, null);
	}

	protected final void onSuccess(CalendarQueryResultPB paramCalendarQueryResultPB)
	{
		super.onSuccess(paramCalendarQueryResultPB);

		// A null result, or one with success false, leaves the screen unchanged here.
		if ((paramCalendarQueryResultPB != null) && (paramCalendarQueryResultPB.success))
		{
			LoggerFactory.getTraceLogger().debug("BackLogActivity", "rpc onSuccess");
			BacklogActivity.hideNetError(this.activity);
			List localList1 = paramCalendarQueryResultPB.redPoints;
			List localList2 = paramCalendarQueryResultPB.billDates;
			List localList3 = paramCalendarQueryResultPB.dateContents;
			// One map collects both kinds of mark. Each key is the millisecond time that
			// CalendarUtils.toCalendar gives for a timestamp's CalendarDate. Red points store "0"
			// and bill dates store "1"; bill dates are written second, so a day that has both ends
			// up as "1".
			HashMap localHashMap = new HashMap();
			int i;
			if ((localList1 != null) && (localList1.size() > 0))
			{
				for (i = 0;i < localList1.size();i++) {
					// Entries that are null or have no timestamp are skipped.
					if ((localList1.get(i) == null) || (((RedPointPB)localList1.get(i)).timestamp == null))
						continue;
					localHashMap.put(Long.valueOf(CalendarUtils.toCalendar(new CalendarDate(((RedPointPB)localList1.get(i)).timestamp)).getTimeInMillis()), "0");
				}
				// The calendar adapter gets the map and the calendar view is redrawn if it exists.
				// After bill dates are added, the same map, which still holds the red points, is
				// passed again.
				this.activity.calendarViewAdapter.setMarkedDates(localHashMap);
				this.activity.calendarViewAdapter.notifyDataSetChanged();
				if (this.activity.calendarView != null)
					this.activity.calendarView.invalidate();
			}
			int j;
			if ((localList2 != null) && (localList2.size() > 0))
			{
				for (j = 0;j < localList2.size();j++) {
					if ((localList2.get(j) == null) || (((BillDatePB)localList2.get(j)).timestamp == null))
						continue;
					localHashMap.put(Long.valueOf(CalendarUtils.toCalendar(new CalendarDate(((BillDatePB)localList2.get(j)).timestamp)).getTimeInMillis()), "1");
				}
				this.activity.calendarViewAdapter.setMarkedDates(localHashMap);
				this.activity.calendarViewAdapter.notifyDataSetChanged();
				if (this.activity.calendarView != null)
					this.activity.calendarView.invalidate();
			}
			// Contents are merged only when both the returned list and the activity's day list are
			// non-empty. Returned days with null or empty contents are skipped, so they never
			// clear a local day. Local days with no match keep what they had.
			if ((localList3 != null) && (localList3.size() > 0) && (this.activity.dateContents != null) && (this.activity.dateContents.size() > 0)) {
				for (j = 0;j < localList3.size();j++) {
					DateContentPB localDateContentPB = (DateContentPB)localList3.get(j);
					if ((localDateContentPB == null) || (localDateContentPB.contents == null) || (localDateContentPB.contents.size() <= 0))
						continue;
					for (int k = 0;k < this.activity.dateContents.size();k++) {
						DateContent localDateContent1 = (DateContent)this.activity.dateContents.get(k);
						// Days are matched with CalendarDate.isSameDay. A returned day with no
						// timestamp matches nothing, and every matching local day takes the
						// returned contents list.
						if ((localDateContent1 == null) || (localDateContentPB.timestamp == null) || (!new CalendarDate(localDateContentPB.timestamp).isSameDay(localDateContent1.calendarDate)))
							continue;
						localDateContent1.contents = localDateContentPB.contents;
					}
				}
			}
			// Clearing the map lets BacklogDateAdapter report every item again on the rebind that
			// notifyDataSetChanged triggers.
			if (this.activity.adapter.exposedItems != null)
				this.activity.adapter.exposedItems.clear();
			this.activity.adapter.notifyDataSetChanged();
			BacklogActivity.scrollToDate(this.activity, this.activity.mSelectedDate);
		}
	}
}

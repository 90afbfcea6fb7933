/*
 * Adapter for bill flows grouped into sticky sections by day of the month. setData totals each
 * day's income and expense into formatted strings before it hands the list to the base adapter.
 * getSectionKey keys each flow by its day, getHeaderData builds header text from those totals, and
 * the view methods bind recycled header and flow rows. setData must therefore run before any
 * header is built.
 */
package com.alipay.android.phone.wealth.tally.adapter;

import com.alipay.android.phone.wealth.tally.R.drawable;
import com.alipay.android.phone.wealth.tally.app.TallyConst;
import com.alipay.android.phone.wealth.tally.R;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.android.phone.wealth.tally.bean.TallyFlow;
import com.alipay.android.phone.wealth.tally.uiwight.StickyHeaderListBaseAdapter;
import com.alipay.android.phone.wealth.tally.uiwight.TallyDayBillItem2;
import com.alipay.android.phone.wealth.tally.util.BankCardUtil;
import com.alipay.mobile.common.misc.MoneyUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SegmentListViewBaseAdapter extends StickyHeaderListBaseAdapter
{
  private Context context;
  private List<TallyFlow> flows;
  private final LayoutInflater inflater;
  /**
   * Maps a day of the month to formatted totals, with income at [0] and expense at [1]; it is
   * rebuilt on each setData call with a non-null list.
   */
  private Map<Integer, String[]> daySummaries;

  public SegmentListViewBaseAdapter(Context context)
  {
    this.context = context;
    this.inflater = LayoutInflater.from(context);
    this.flows = new ArrayList<>();
  }

  public final View getHeaderView(int position, View convertView, ViewGroup parent)
  {
    SegmentHeaderViewHolder holder;
    if (convertView == null)
    {
      holder = new SegmentHeaderViewHolder(this);
      convertView = this.inflater.inflate(R.layout.segment_header_text, parent, false);
      holder.dateView = ((TextView)convertView.findViewById(R.id.text));
      holder.summaryView = ((TextView)convertView.findViewById(R.id.day_summary));
      convertView.setTag(holder);
    }
    else
    {
      holder = (SegmentHeaderViewHolder)convertView.getTag();
    }
    StickyHeaderListBaseAdapter.InnerItem innerItem = (StickyHeaderListBaseAdapter.InnerItem)getItem(position);
    if ((innerItem.data instanceof SegmentListViewBaseAdapter.HeaderData))
    {
      SegmentListViewBaseAdapter.HeaderData headerData = (SegmentListViewBaseAdapter.HeaderData)innerItem.data;
      holder.dateView.setText(headerData.dateLabel);
      holder.summaryView.setText(headerData.summary);
    }
    return convertView;
  }

  public final Object getHeaderData(Object item)
  {
    SegmentListViewBaseAdapter.HeaderData headerData = new SegmentListViewBaseAdapter.HeaderData(this);
    long gmtDate = ((TallyFlow)item).getGmtDate();
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(new Date(gmtDate));
    // Field 5 is Calendar.DAY_OF_MONTH in the default time zone, which is the same key setData
    // uses for its totals.
    int day = calendar.get(5);
    headerData.dateLabel = BankCardUtil.formatDateWithWeekday(gmtDate, this.context);
    // Expense is shown first, from [1], then income from [0]. The flow's day must have an entry,
    // which holds when the flow was in the list given to setData. For example, a day with income
    // 10 and expense 3.5 stores totals [10.0, 3.5], and each is formatted by
    // MoneyUtil.formatMoney.
    headerData.summary = String.format("%s:%s %s:%s", new Object[] { this.context.getString(R.string.tally_month_tilte_expend), this.daySummaries.get(Integer.valueOf(day))[1], this.context.getString(R.string.tally_month_tilte_income), this.daySummaries.get(Integer.valueOf(day))[0] });
    return headerData;
  }

  public final View getItemView(int position, View convertView)
  {
    View itemView = convertView;
    if (itemView == null)
    {
      itemView = this.inflater.inflate(R.layout.tally_day_bill_item2, null);
      itemView.setBackgroundColor(-1);
    }
    TallyDayBillItem2 billItem = (TallyDayBillItem2)itemView;
    // The selector is set on every bind and replaces the white background (-1 as an ARGB int) that
    // is set only when the row is first inflated.
    billItem.setBackgroundDrawable(billItem.getResources().getDrawable(R.drawable.table_center_noline_selector));
    StickyHeaderListBaseAdapter.InnerItem innerItem = (StickyHeaderListBaseAdapter.InnerItem)getItem(position);
    if ((innerItem.data instanceof TallyFlow))
      billItem.setContentData((TallyFlow)innerItem.data);
    return itemView;
  }

  public final String getSectionKey(int position)
  {
    // The position is read as an index into flows, not into the items that include headers.
    // Date.getDate is also the local day of month, so flows from the same day of different months
    // share one key.
    long gmtDate = this.flows.get(position).getGmtDate();
    return String.valueOf(new Date(gmtDate).getDate());
  }

  public final void setData(List<?> list)
  {
    this.flows = (List<TallyFlow>)list;
    List<TallyFlow> currentFlows = this.flows;
    // A null list is still stored and passed on but skips the totals, so daySummaries keeps its
    // previous contents.
    if (currentFlows != null)
    {
      // per day of month: [0] is the income total, [1] the expense total
      Map<Integer, double[]> dayTotals = new HashMap<>();
      Calendar calendar = Calendar.getInstance();
      for (TallyFlow flow : currentFlows)
      {
        String tallyClass = flow.getTallyClass();
        boolean isIncome = TallyConst.TALLYCLASS.INCOME.equals(tallyClass);
        boolean isExpend = TallyConst.TALLYCLASS.EXPEND.equals(tallyClass);
        long gmtDate = flow.getGmtDate();
        calendar.setTime(new Date(gmtDate));
        // Every flow creates an entry for its day, so a day that has only flows of other classes
        // shows zeros.
        int day = calendar.get(5);
        String amountText = flow.getAmount();
        double amount;
        // An empty or missing amount counts as zero; any other text must parse as a double, or
        // parseDouble throws.
        if (TextUtils.isEmpty(amountText))
          amount = 0.0D;
        else
          amount = Double.parseDouble(amountText);
        double[] totals;
        if (!dayTotals.containsKey(day))
        {
          totals = new double[2];
          dayTotals.put(day, totals);
        }
        else
        {
          totals = dayTotals.get(day);
        }
        // A flow adds to at most one total, because the continue skips the expense check once
        // income has been added.
        if (isIncome)
        {
          totals[0] += amount;
          continue;
        }
        if (isExpend)
          totals[1] += amount;
      }
      // A fresh map replaces the old one, so days absent from the new list lose their summaries.
      this.daySummaries = new HashMap<>();
      for (Map.Entry<Integer, double[]> entry : dayTotals.entrySet())
      {
        Integer day = entry.getKey();
        double[] totals = entry.getValue();
        String[] formatted = new String[totals.length];
        for (int i = 0; i < totals.length; i++)
          formatted[i] = MoneyUtil.formatMoney(totals[i]);
        this.daySummaries.put(day, formatted);
      }
    }
    // The summaries are built first, so they are in place before the base adapter processes the
    // list.
    super.setData(list);
  }

  /**
   * The index in the flow list of the row at this position: the position less the section headers
   * before it, or -1 for a header or a position outside the list.
   */
  public int getFlowPosition(int position)
  {
    return position < 0 || position >= this.items.size() ? -1 : getPositionWithoutHeaders(position);
  }

  /**
   * Label and summary text for one section header, built by getHeaderData and read by
   * getHeaderView.
   */
  public static class HeaderData
  {
    public String dateLabel;
    public String summary;
    final SegmentListViewBaseAdapter adapter;

    protected HeaderData(SegmentListViewBaseAdapter adapter)
    {
      this.adapter = adapter;
    }
  }
}

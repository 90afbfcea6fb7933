/*
 * Adapter for the monthly statistics list that also acts as a section indexer. setData replaces
 * the statistics, sums amounts per tally class and records section letters in order of first
 * appearance. getView binds either a category row with its statistic and its class total, or an
 * account row, depending on the statistic's type. The section methods map between those letters
 * and row positions.
 */
package com.alipay.android.phone.wealth.tally.adapter;

import com.alipay.android.phone.wealth.tally.R.drawable;
import com.alipay.android.phone.wealth.tally.app.TallyConst;
import com.alipay.android.phone.wealth.tally.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import com.alipay.android.phone.wealth.tally.bean.MonthStatistic;
import com.alipay.android.phone.wealth.tally.interfaces.ISwtichMonthBillType;
import com.alipay.android.phone.wealth.tally.uiwight.TallyMonthBillItem;
import com.alipay.android.phone.wealth.tally.uiwight.TallyMonthBillItemAccount;
import com.alipay.android.phone.wealth.tally.uiwight.segmentListView.StickyListHeadersAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class SegmentListViewStaticAdapter extends BaseAdapter
  implements SectionIndexer, StickyListHeadersAdapter
{
  private Context context;
  public ISwtichMonthBillType monthBillTypeSwitcher;
  private final LayoutInflater inflater;
  private List<MonthStatistic> statistics = new ArrayList<>();
  private ArrayList<String> sections = new ArrayList<>();
  private BigDecimal expendTotal = BigDecimal.valueOf(0L);
  private BigDecimal incomeTotal = BigDecimal.valueOf(0L);
  private BigDecimal otherTotal = BigDecimal.valueOf(0L);

  public SegmentListViewStaticAdapter(Context context)
  {
    this.inflater = LayoutInflater.from(context);
    this.context = context;
  }

  /**
   * Section letter of a statistic: Z for type 1 rows, otherwise the first character of its tally
   * class, so tallyClass must be non-empty for any other type.
   */
  private static long getSectionChar(MonthStatistic statistic)
  {
    if (1 == statistic.type)
      return "Z".charAt(0);
    return statistic.tallyClass.charAt(0);
  }

  public final void setData(List<MonthStatistic> list)
  {
    this.statistics.clear();
    this.statistics = list;
    // Totals and sections restart from zero on every call, so nothing carries over from the
    // previous list.
    this.expendTotal = BigDecimal.valueOf(0L);
    this.incomeTotal = BigDecimal.valueOf(0L);
    this.otherTotal = BigDecimal.valueOf(0L);
    this.sections = new ArrayList<>();
    for (MonthStatistic statistic : list)
    {
      String section = "" + (char) getSectionChar(statistic);
      // Sections keep first-appearance order without duplicates. For example, if rows 0 and 1 are
      // type 0 with a class starting with x and row 2 is type 1, the sections become [x, Z].
      if (!this.sections.contains(section))
        this.sections.add(section);
      // Class names match ignoring case, and a class outside the three adds to no total.
      if (TallyConst.TALLYCLASS.EXPEND.equalsIgnoreCase(statistic.tallyClass))
        this.expendTotal = this.expendTotal.add(statistic.amount);
      else if (TallyConst.TALLYCLASS.INCOME.equalsIgnoreCase(statistic.tallyClass))
        this.incomeTotal = this.incomeTotal.add(statistic.amount);
      else if (TallyConst.TALLYCLASS.OTHER.equalsIgnoreCase(statistic.tallyClass))
        this.otherTotal = this.otherTotal.add(statistic.amount);
    }
  }

  public int getCount()
  {
    return this.statistics.size();
  }

  public Object getItem(int position)
  {
    return this.statistics.get(position);
  }

  public long getItemId(int position)
  {
    return position;
  }

  public int getItemViewType(int position)
  {
    // A position past the end reports type 1, the account row type.
    if (this.statistics.size() > position)
      return this.statistics.get(position).type;
    return 1;
  }

  public int getPositionForSection(int section)
  {
    // An out-of-range section is clamped to the first or last one. The result is the first row
    // with that letter, or 0 if there is none; in the example above, section 1 gives row 2.
    if (section >= this.sections.size())
      section = this.sections.size() - 1;
    else if (section < 0)
      section = 0;
    char sectionChar = this.sections.get(section).charAt(0);
    for (int i = 0; i < this.statistics.size(); i++)
      if (sectionChar == getSectionChar(this.statistics.get(i)))
        return i;
    return 0;
  }

  public int getSectionForPosition(int position)
  {
    // The position is clamped into the list the same way. In the example above, rows 0 and 1 give
    // section 0 and row 2 gives section 1.
    if (position >= this.statistics.size())
      position = this.statistics.size() - 1;
    else if (position < 0)
      position = 0;
    return this.sections.indexOf("" + (char) getSectionChar(this.statistics.get(position)));
  }

  public Object[] getSections()
  {
    return this.sections.toArray(new String[this.sections.size()]);
  }

  public View getView(int position, View convertView, ViewGroup parent)
  {
    View itemView;
    // Type 0 is a category row and type 1 an account row, matching getViewTypeCount of 2; any
    // other type returns convertView unchanged.
    switch (getItemViewType(position))
    {
    case 0:
      {
        if (convertView == null)
          itemView = this.inflater.inflate(R.layout.tally_month_bill_item, null);
        else
          itemView = convertView;
        TallyMonthBillItem billItem = (TallyMonthBillItem)itemView;
        // The row receives its class's total from setData, or zero for a class outside the three.
        BigDecimal classTotal = BigDecimal.valueOf(0L);
        if (TallyConst.TALLYCLASS.EXPEND.equalsIgnoreCase(this.statistics.get(position).tallyClass))
          classTotal = this.expendTotal;
        else if (TallyConst.TALLYCLASS.INCOME.equalsIgnoreCase(this.statistics.get(position).tallyClass))
          classTotal = this.incomeTotal;
        else if (TallyConst.TALLYCLASS.OTHER.equalsIgnoreCase(this.statistics.get(position).tallyClass))
          classTotal = this.otherTotal;
        billItem.setContentData(this.statistics.get(position), classTotal);
        break;
      }
    case 1:
      {
        if (convertView == null)
          itemView = this.inflater.inflate(R.layout.tally_month_bill_item_account, null);
        else
          itemView = convertView;
        itemView.setBackgroundResource(R.color.white);
        TallyMonthBillItemAccount accountItem = (TallyMonthBillItemAccount)itemView;
        // The selector drawable set here replaces the white background resource set just above.
        accountItem.setBackgroundDrawable(accountItem.getResources().getDrawable(R.drawable.table_center_noline_selector));
        accountItem.setContentData(this.context, this.statistics.get(position));
        break;
      }
    default:
      itemView = convertView;
      break;
    }
    return itemView;
  }

  public int getViewTypeCount()
  {
    return 2;
  }

  public boolean isEnabled(int position)
  {
    // Position -1 is reported as disabled instead of being passed to the base check.
    if (-1 == position)
      return false;
    return super.isEnabled(position);
  }
}

/*
 * Pie chart data source backed by a list of sectors in insertion order. addSector appends,
 * getCount reports the size, and getSector returns null instead of throwing for an index at or
 * past the end.
 */
package com.alipay.android.phone.wealth.tally.adapter;

import com.alipay.android.phone.wealth.tally.uiwight.piechart.PieChartAdapter;
import com.alipay.android.phone.wealth.tally.uiwight.piechart.PieChartSector;

import java.util.ArrayList;
import java.util.List;

public class PieChartAdapterImpl extends PieChartAdapter
{
  public final List<PieChartSector> sectors = new ArrayList<>();

  public final int getCount()
  {
    return this.sectors.size();
  }

  public final PieChartSector getSector(int index)
  {
    if (index + 1 > this.sectors.size())
      return null;
    return this.sectors.get(index);
  }

  public final void addSector(PieChartSector sector)
  {
    this.sectors.add(sector);
  }
}

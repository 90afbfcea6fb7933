package com.alipay.android.phone.wealth.tally.adapter;

/**
 * Holds a day header's content, as built by getHeaderData: the date label and the expense/income
 * summary line.
 */
public class SegmentListViewBaseAdapter$HeaderData
{
  public String dateLabel;
  public String summary;
  final SegmentListViewBaseAdapter adapter;

  protected SegmentListViewBaseAdapter$HeaderData(SegmentListViewBaseAdapter adapter)
  {
    this.adapter = adapter;
  }
}

/*
 * Cache of the date and daily summary text views of one section header row, kept in that row's
 * tag.
 */
package com.alipay.android.phone.wealth.tally.adapter;

import android.widget.TextView;

final class SegmentHeaderViewHolder
{
  TextView dateView;
  TextView summaryView;
  final SegmentListViewBaseAdapter adapter;

  SegmentHeaderViewHolder(SegmentListViewBaseAdapter adapter)
  {
    this.adapter = adapter;
  }
}

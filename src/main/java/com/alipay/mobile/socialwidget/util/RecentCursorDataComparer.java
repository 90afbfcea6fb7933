/*
 * Detects whether a cursor's rows changed between passes by hashing chosen columns of each row and
 * comparing the hashes with those kept from the previous pass. initColumnIndex builds the list of
 * column indexes through parseCursorColumn, and leaves it empty when the cursor has no rows or any
 * column is absent. compareCursorData then hashes each row's concatenated values into a
 * SparseArray keyed by row position, and can also fill a map from _id to a formatted time. The
 * public list and SparseArray fields hold this state for two separate cursors.
 */
package com.alipay.mobile.socialwidget.util;

import android.content.Context;
import android.database.Cursor;
import android.text.format.DateFormat;
import android.util.SparseArray;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.locale.LocaleHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RecentCursorDataComparer
{
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Each index list pairs with the SparseArray below it; the methods take their lists and arrays
   * as parameters and do not use these fields directly.
   */
  public List<Integer> columnIndexes = new ArrayList();
  public SparseArray<Integer> rowHashes = new SparseArray();
  public List<Integer> secondColumnIndexes = new ArrayList();
  public SparseArray<Integer> secondRowHashes = new SparseArray();
  
  public final void initColumnIndex(Cursor cursor, List<Integer> columnList, boolean withUri)
  {
    if (!PatchProxy.proxy(new Object[] { cursor, columnList, new Byte(withUri ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, "initColumnIndex(android.database.Cursor,java.util.List,boolean)", new Class[] { Cursor.class, List.class, Boolean.TYPE }, Void.TYPE).isSupported)
    {
      // The list is cleared first because parseCursorColumn only appends, so a reused list would
      // otherwise keep stale indexes.
      columnList.clear();
      if (cursor.getCount() != 0)
      {
        parseCursorColumn(cursor, columnList, withUri);
        boolean hasMissingColumn = false;
        // Cursor.getColumnIndex returns -1 for a name the cursor lacks, so any negative entry
        // means a missing column.
        for (Integer columnIndex : columnList) {
          if (columnIndex.intValue() < 0)
          {
            hasMissingColumn = true;
            break;
          }
        }
        // a missing column invalidates the whole index list
        if (hasMissingColumn) {
          columnList.clear();
        }
      }
    }
  }
  
  public final boolean compareCursorData(Context context, Cursor cursor, SparseArray<Integer> hashArray, List<Integer> columnList, Map<String, String> timeMap)
  {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[] { context, cursor, hashArray, columnList, timeMap }, this, changeQuickRedirect, false, "compareCursorData(android.content.Context,android.database.Cursor,android.util.SparseArray,java.util.List,java.util.Map)", new Class[] { Context.class, Cursor.class, SparseArray.class, List.class, Map.class }, Boolean.TYPE);
    if (patchProxyResult.isSupported) {
      return ((Boolean) patchProxyResult.result).booleanValue();
    }
    int count = cursor.getCount();
    boolean changed = false;
    // A change in row count counts as a change, and the array is cleared so positions beyond the
    // new count disappear; for example, 5 stored hashes against 3 rows.
    if (count != hashArray.size())
    {
      changed = true;
      hashArray.clear();
    }
    long currentTimeMillis = System.currentTimeMillis();
    int localeFlag = 0;
    int createTimeIndex = 0;
    int idIndex;
    boolean is24HourFormat;
    // Time formatting needs a context; the time and _id columns are looked up by name here, and
    // only the loop's timeMap branch uses them.
    if (context != null)
    {
      is24HourFormat = DateFormat.is24HourFormat(context);
      localeFlag = LocaleHelper.getInstance().getAlipayLocaleFlag();
      createTimeIndex = cursor.getColumnIndex("lastCreateTime");
      idIndex = cursor.getColumnIndex("_id");
    }
    else
    {
      // With a null context idIndex is 0, but it is never read, because the timeMap branch also
      // requires a context.
      idIndex = 0;
      is24HourFormat = false;
    }
    // oldSize is read after the possible clear, so after a count change it is 0 and every row
    // compares against 0.
    int oldSize = hashArray.size();
    for (int position = 0; position < count; position++)
    {
      cursor.moveToPosition(position);
      // A position with no stored hash compares against 0.
      int oldHash = position < oldSize ? hashArray.get(position).intValue() : 0;
      int columnCount = columnList.size();
      StringBuilder builder = new StringBuilder();
      for (int column = 0; column < columnCount; column++) {
        // Values are appended in the order of columnList. With an empty list, every row hashes the
        // same string, so only a change in row count is detected.
        builder.append(cursor.getString(columnList.get(column).intValue()));
      }
      int hash = builder.toString().hashCode();
      // The first difference sets the flag, but the loop goes on so that every hash and time entry
      // is refreshed.
      if (!changed && hash != oldHash) {
        changed = true;
      }
      hashArray.put(position, Integer.valueOf(hash));
      if (context != null && timeMap != null)
      {
        String dateTime = WidgetHelperUtil.getDateTime(context, is24HourFormat, currentTimeMillis, localeFlag, createTimeIndex, cursor);
        // Times are keyed by the row's _id string, so duplicate ids keep only the last row's time.
        timeMap.put(cursor.getString(idIndex), dateTime);
      }
    }
    return changed;
  }
  
  public void parseCursorColumn(Cursor cursor, List<Integer> columnList, boolean withUri)
  {
    if (!PatchProxy.proxy(new Object[] { cursor, columnList, new Byte(withUri ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, "parseCursorColumn(android.database.Cursor,java.util.List,boolean)", new Class[] { Cursor.class, List.class, Boolean.TYPE }, Void.TYPE).isSupported)
    {
      // Seven common columns come first. withUri adds only uri, for 8 entries; otherwise 15 more
      // follow, for 22. Entries are appended without clearing.
      columnList.add(Integer.valueOf(cursor.getColumnIndex("itemType")));
      columnList.add(Integer.valueOf(cursor.getColumnIndex("icon")));
      columnList.add(Integer.valueOf(cursor.getColumnIndex("itemId")));
      columnList.add(Integer.valueOf(cursor.getColumnIndex("lastCreateTime")));
      columnList.add(Integer.valueOf(cursor.getColumnIndex("lastBizMemo")));
      columnList.add(Integer.valueOf(cursor.getColumnIndex("unread")));
      columnList.add(Integer.valueOf(cursor.getColumnIndex("redPointStyle")));
      if (withUri) {
        columnList.add(Integer.valueOf(cursor.getColumnIndex("uri")));
      }
      else
      {
        columnList.add(Integer.valueOf(cursor.getColumnIndex("_id")));
        columnList.add(Integer.valueOf(cursor.getColumnIndex("sendingState")));
        columnList.add(Integer.valueOf(cursor.getColumnIndex("notDisturb")));
        columnList.add(Integer.valueOf(cursor.getColumnIndex("displayName")));
        columnList.add(Integer.valueOf(cursor.getColumnIndex("voiceNotReadState")));
        columnList.add(Integer.valueOf(cursor.getColumnIndex("atMe")));
        columnList.add(Integer.valueOf(cursor.getColumnIndex("draft")));
        columnList.add(Integer.valueOf(cursor.getColumnIndex("top")));
        columnList.add(Integer.valueOf(cursor.getColumnIndex("isCurrentUserQuit")));
        columnList.add(Integer.valueOf(cursor.getColumnIndex("memoParseType")));
        columnList.add(Integer.valueOf(cursor.getColumnIndex("lastSenderName")));
        columnList.add(Integer.valueOf(cursor.getColumnIndex("lastSide")));
        columnList.add(Integer.valueOf(cursor.getColumnIndex("bizRemind")));
        columnList.add(Integer.valueOf(cursor.getColumnIndex("isStranger")));
        columnList.add(Integer.valueOf(cursor.getColumnIndex("groupCount")));
      }
    }
  }
  
  public static class CompareResult
  {
    public Map<String, String> dataMap;
    public boolean isChanged;
  }
}

/*
 * Generic list adapter base that holds the rows of type T for a search list and routes taps to the
 * subclass. Subclasses supply the current request, source, result callback, selection and
 * handleItemClick; this class supplies the item list, counting and lookup, clearing on the UI
 * thread, and a shared click listener. dispose drops the activity and context and empties the
 * list, so the task that clearItems posts afterwards does nothing.
 */
package com.alipay.android.phone.globalsearch.item;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.alipay.android.phone.IDisposable;
import com.alipay.android.phone.ThreadHandler;
import com.alipay.android.phone.businesscommon.globalsearch.base.SearchContext;
import com.alipay.android.phone.globalsearch.model2.SearchRequest2;
import com.alipay.android.phone.globalsearch.search.SearchDataUpdater;
import com.alipay.mobile.common.logging.LogCatLog;

import java.util.ArrayList;
import java.util.List;

public abstract class SearchListAdapter<T, M>
    extends BaseAdapter
    implements IDisposable {

  public SearchContext searchContext;
  public Activity activity;

  public List<T> items;
  /**
   * Static, so the one-second tap guard below applies across every adapter instance, not just to
   * this list.
   */
  private static long lastItemClickTime;
  public static long clickTime = -1L;

  protected SearchListAdapter(Activity activity, SearchContext searchContext) {
    this.activity = activity;
    this.searchContext = searchContext;
    this.items = new ArrayList<T>();
  }

  public abstract SearchRequest2 getSearchSession();

  protected abstract boolean handleItemClick(T item, int position);

  public abstract int getSource();

  public abstract SearchDataUpdater getResultCallback();

  public abstract M getSelection();

  @Override
  public void dispose() {
    this.activity = null;
    this.searchContext = null;
    this.items.clear();
  }

  /**
   * Returns at once; the clear happens later on the UI thread and is skipped if the activity is
   * gone or finishing by then, so callers must not expect the list to be empty when this returns.
   */
  public synchronized void clearItems() {
    Runnable run = new Runnable() {
      @Override
      public final void run() {
        if ((activity != null) && !activity.isFinishing()) {
          SearchListAdapter.this.items.clear();
          SearchListAdapter.this.notifyDataSetInvalidated();
        }
      }
    };
    ThreadHandler.getInstance().addUiTask(run);
  }

  public final synchronized boolean hasItems() {
    return (this.items.size() > 0);
  }

  @Override
  public int getCount() {
    return this.items.size();
  }

  @Override
  public synchronized T getItem(int position) {
    // A position at or past the end returns null instead of throwing, so handleItemClick may
    // receive a null item.
    if (this.items.size() <= position) {
      return null;
    }
    return this.items.get(position);
  }

  @Override
  public long getItemId(int position) {
    return 0L;
  }

  public final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
      if ((SearchListAdapter.this.searchContext != null) && (SearchListAdapter.this.searchContext.getSearchHandler() != null)) {
        SearchListAdapter.this.searchContext.getSearchBar().onItemClick();
      }

      // Taps within one second of the last handled tap are dropped. The absolute difference also
      // drops a tap when the stored time lies ahead of the clock.
      if (Math.abs(System.currentTimeMillis() - SearchListAdapter.lastItemClickTime) < 1000L) {
        LogCatLog.e("searchlog", "click too fast");
        return;
      }

      // The timestamp advances only when the subclass reports the tap as handled, so an unhandled
      // tap does not block the next one. Exceptions are logged and swallowed, and they leave the
      // timestamp unchanged.
      try {
        if (SearchListAdapter.this.handleItemClick(SearchListAdapter.this.getItem(position), position)) {
          SearchListAdapter.lastItemClickTime = System.currentTimeMillis();
        }
      } catch (Exception e) {
        LogCatLog.printStackTraceAndMore(e);
      }
    }
  };
}

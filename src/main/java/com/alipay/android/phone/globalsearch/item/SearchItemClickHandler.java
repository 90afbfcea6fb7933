/*
 * Shared click handling and HTML field helpers for result rows built on
 * AbstractSearchItemRenderer. isItemClickable is where a tap is acted on: it reads the model's
 * actionType and either runs a new query, opens the chat-message list, or hands actionParam to
 * SearchItemFactory, returning false when nothing could be done. The successful paths record the
 * search bar keyword through trackRecent, and the query and action paths also send click logs and
 * tracker events through trackResultClick. The static helpers read a value from the model's JSON
 * form and show it as HTML in a TextView, hiding the view when the value is missing.
 */
package com.alipay.android.phone.globalsearch.item;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alipay.android.phone.ThreadHandler;
import com.alipay.android.phone.businesscommon.globalsearch.GlobalSearchUtils;
import com.alipay.android.phone.businesscommon.globalsearch.base.SearchContext;
import com.alipay.android.phone.businesscommon.globalsearch.base.SearchPageBase;
import com.alipay.android.phone.businesscommon.globalsearch.ui.ResultListAdapter;
import com.alipay.android.phone.businesscommon.globalsearch.ui2.MoreChatMessageActivity;
import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.globalsearch.api.RecentModel;
import com.alipay.android.phone.globalsearch.cache.RecentSaveTask;
import com.alipay.android.phone.globalsearch.cache.RecentSearchDatabase;
import com.alipay.android.phone.globalsearch.util.LocationInfo2;
import com.alipay.android.phone.globalsearch.util.SearchItemFactory;
import com.alipay.android.phone.globalsearch.logging.SearchLog;
import com.alipay.android.phone.globalsearch.logging.SearchMonitorTask;
import com.alipay.android.phone.globalsearch.logging.SearchTracker;
import com.alipay.android.phone.globalsearch.model2.SearchRequest2;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.AlipayApplication;

import java.util.HashMap;
import java.util.Map;

public abstract class SearchItemClickHandler extends AbstractSearchItemRenderer {
  protected SearchItemClickHandler(Activity activity) {
    super(activity);
  }
  
  /**
   * Returns null when the model or its ext is null or when the key is absent. The lookup goes
   * through the model's JSON form, which is built twice here.
   */
  protected static String getExtValue(GlobalSearchModel model, String key) {
    if (model != null && (model.ext != null)) {
      if (model.toJson().containsKey(key)) {
        return model.toJson().getString(key);
      }
    }
    return null;
  }
  
  /**
   * A missing or empty value yields null rather than an empty Spanned, so callers can use null to
   * mean "hide the field".
   */
  protected static Spanned getHtmlField(GlobalSearchModel model, String key) {
    String value = getExtValue(model, key);
    if (TextUtils.isEmpty(value)) {
      return null;
    }
    return Html.fromHtml(value);
  }
  
  /**
   * The view's visibility is set on every call, so a recycled row that had the field shows or
   * hides it correctly for the new model.
   */
  protected static void bindHtmlField(TextView textView, GlobalSearchModel model, String key) {
    Spanned htmlField = getHtmlField(model, key);
    if (htmlField == null) {
      textView.setVisibility(View.GONE);
    } else {
      textView.setVisibility(View.VISIBLE);
      textView.setText(htmlField);
    }
  }
  
  /**
   * Records the current search bar text under the context's channel. Nothing is recorded when the
   * context or search bar is missing or the text is empty.
   */
  private static void trackRecent(SearchListAdapter adapter) {
    SearchContext searchContext = adapter.searchContext;
    if ((searchContext != null) && (searchContext.getSearchBar() != null)) {
      String keyword = searchContext.getSearchBar().getInputText();
      if (!TextUtils.isEmpty(keyword)) {
        SearchPageBase.recordKeyword(searchContext.getChannel(), keyword);
      }
    }
  }
  
  /**
   * Sends the result-click log and tracker event, and for recommended rows also queues a monitor
   * task with an adjusted item count.
   */
  private void trackResultClick(SearchListAdapter adapter, GlobalSearchModel model, String keyword) {
    if (TextUtils.equals("recommend", model.button)) {
      // The count excludes non-result rows: for example, with 10 adapter rows, an app_recommend
      // item reports 9 and any other recommend item reports 8.
      int searchWordCount = adapter.getCount();
      if (TextUtils.equals(model.discount, "app_recommend")) {
        searchWordCount -= 1;
      } else {
        searchWordCount -= 2;
      }
      ThreadHandler.getInstance().addMonitorTask(new SearchMonitorTask(model.discount, searchWordCount, model.position));
    }
    
    String pageType = null;
    // Source 64 marks the click as a recommendation click; every other source is logged as a
    // search click.
    if (adapter.getSource() == 64) {
      pageType = "recClick";
    } else {
      pageType = "searchClick";
    }
    SearchLog.logClickedItem("UC-SS-150324-02", pageType, keyword, "resultClick", model.bizId, model.groupIdForLog,
        model.position, model.name);
    SearchTracker tracker = adapter.getSearchSession().getListener();
    if (tracker != null) {
      tracker.trackClick(pageType, keyword, "resultClick", model.bizId, model.groupIdForLog, model.position, model.name, adapter.searchContext.getActionSrc());
    }
    
    // The full model JSON is logged on the monitor thread, so this work stays off the caller's
    // thread.
    ThreadHandler.getInstance().addMonitorTask(new Runnable() {
      @Override
      public final void run() {
        LogCatLog.i("searchResult", model.toJson().toJSONString());
      }
    });
  }
  
  @Override
  public boolean isItemClickable(SearchListAdapter adapter, GlobalSearchModel model, int position) {
    boolean handled = true;
    LogCatLog.e("search", "onItemClick : " + position + " " + model.name + " onClick ,actionType : " + model.actionType + " ,action : " + model.actionParam);
    ResultListAdapter.lastClickTime = System.currentTimeMillis();
    
    // The query word is taken from actionParam and searched again. Logging happens only if the
    // handler accepts the search, and the result is false only when there is no search context.
    if ("query".equalsIgnoreCase(model.actionType)) {
      final SearchContext ctx = adapter.searchContext;
      if (adapter.searchContext != null) {
        final String word = SearchItemFactory.getQueryWord(model.actionParam);
        SearchRequest2 searchRequest = new SearchRequest2(word);
        searchRequest.requestType = "search";
        searchRequest.buttonText = String.format("suggest_[%s]", model.bizId);
        int source = ctx.getSource();
        String originalKeyword = ctx.getChannel();
        if (ctx.getSearchHandler().search(source, originalKeyword, searchRequest)) {
          trackRecent(adapter);
          trackResultClick(adapter, model, word);
        }
      } else {
        handled = false;
      }
      
    } else if (TextUtils.equals(model.actionType, "chatGroup")) {
      Map<String, Object> param = new HashMap<String, Object>();
      param.put(model.groupIdForLog, "" + model.position);
      param.put("bizId", model.bizId);
      param.put("group", model.groupIdForLog);
      param.put("rstt", model.name);
      param.put("lng", LocationInfo2.getLongitude());
      param.put("lat", LocationInfo2.getLatitude());
      param.put("resource", GlobalSearchUtils.getChannelId());
      param.put("clickId", "" + ResultListAdapter.lastClickTime);
      param.put("bucketId", GlobalSearchUtils.defaultQuery);
      
      String titleName = model.name;
      Intent intent = new Intent();
      intent.setClass(adapter.activity, MoreChatMessageActivity.class);
      intent.putExtra("titleName", titleName);
      intent.putExtra("keyword", adapter.getSearchSession().getKeyword());
      intent.putExtra("tableName", model.tableName);
      intent.putExtra("size", model.chatMsgSize);
      intent.putExtra("userId", GlobalSearchUtils.getUserId());
      intent.putExtra("actionSrc", adapter.searchContext.getActionSrc());
      LogCatLog.i("search", "tableName = " + model.tableName);
      param.put("chatGroup", "y");
      AlipayApplication.getInstance().getMicroApplicationContext().startActivity(AlipayApplication.getInstance().getMicroApplicationContext().findTopRunningApp(), intent);
      trackRecent(adapter);
    } else if (TextUtils.isEmpty(model.actionParam)) {
      LogCatLog.e("search", "actionParam is null, can do nothing ,return this method !!!!!");
      handled = false;
    } else {
      String keyword = adapter.getSearchSession().getKeyword();
      
      RecentModel recentModel = model.recentModel;
      // A recent entry is saved on the IO thread only when it has both a prime key and a type, so
      // models without them are not written to the recent-search database.
      if ((recentModel != null) && (!TextUtils.isEmpty(recentModel.primeKey)) && (!TextUtils.isEmpty(recentModel.type))) {
        ThreadHandler.getInstance().addIoTask(new RecentSaveTask(RecentSearchDatabase.getInstance(), keyword, model.recentModel));
      }
      
      // The action runs before the result callback and logging; the session keyword is read first,
      // so it refers to the search that produced this row.
      SearchItemFactory.handleAction(model.actionParam);
      adapter.getResultCallback().onItemSaved("item_save_result", model);
      
      trackResultClick(adapter, model, keyword);
      trackRecent(adapter);
    }
    
    return handled;
  }
}

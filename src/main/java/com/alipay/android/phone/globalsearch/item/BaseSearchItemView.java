/*
 * Base row renderer for search suggestions that show a left icon, a right icon and one line of
 * HTML text. getView2 and bindContentView both end in bindModel. createContentView inflates the
 * row once and stores a ViewHolder as its tag, and bindModel reads that holder to load the icons
 * chosen by the subclass's getLeftIcon and getRightIcon and to set the text and the divider
 * visibility. A tap runs onClick, which starts a new search for the row's plain-text name and
 * records keywords when the search handler accepts it.
 */
package com.alipay.android.phone.globalsearch.item;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.phone.businesscommon.globalsearch.SearchResourceIds;
import com.alipay.android.phone.businesscommon.globalsearch.base.SearchContext;
import com.alipay.android.phone.businesscommon.globalsearch.base.SearchPageBase;
import com.alipay.android.phone.businesscommon.globalsearch.image.ImageLoader;
import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.globalsearch.model2.SearchRequest2;

public abstract class BaseSearchItemView implements SearchItemRenderer {
  protected Activity activity;
  /**
   * Width and height in pixels passed to the image loader; both are set from the same dimension,
   * so icons are square.
   */
  protected int[] iconSize;
  
  protected BaseSearchItemView(Activity activity) {
    this.iconSize = new int[]{0, 0};
    this.activity = activity;
    this.iconSize[0] = activity.getResources().getDimensionPixelSize(SearchResourceIds.DimenIds.suggest_global_icon);
    this.iconSize[1] = activity.getResources().getDimensionPixelSize(SearchResourceIds.DimenIds.suggest_global_icon);
  }
  
  @Override
  public View createContentView(View convertView, ViewGroup parent) {
    if (convertView == null) {
      convertView = LayoutInflater.from(this.activity).inflate(SearchResourceIds.LayoutIds.item_suggest_global, parent, false);
      ViewHolder holder = new ViewHolder();
      // The holder is attached before its fields are filled; this works because the tag is the
      // same object the fields are then written to.
      convertView.setTag(holder);
      holder.topLine = convertView.findViewById(SearchResourceIds.ViewIds.top_line);
      holder.splitLine = convertView.findViewById(SearchResourceIds.ViewIds.item_split_line);
      holder.icon = (ImageView) convertView.findViewById(SearchResourceIds.ViewIds.suggest_icon);
      holder.rightIcon = (ImageView) convertView.findViewById(SearchResourceIds.ViewIds.suggest_right_icon);
      holder.text = (TextView) convertView.findViewById(SearchResourceIds.ViewIds.suggest_txt);
      holder.rightArea = convertView.findViewById(SearchResourceIds.ViewIds.right_area);
    }
    return convertView;
  }
  
  @Override
  public final View getView2(SearchListAdapter adapter, Object item, int position, View convertView, ViewGroup parent) {
    GlobalSearchModel model = (GlobalSearchModel) item;
    View view = this.createContentView(convertView, parent);
    this.bindModel(view, adapter, model, position);
    return view;
  }
  
  public abstract String getRightIcon(GlobalSearchModel searchModel);
  
  public abstract String getLeftIcon(GlobalSearchModel searchModel);
  
  /**
   * Fills the recycled row from the model. It is safe to call again on a reused view, because it
   * sets every field on each call rather than only when one changes.
   */
  public void bindModel(View convertView, SearchListAdapter adapter, GlobalSearchModel model, int position) {
    ViewHolder holder = (ViewHolder) convertView.getTag();
    
    // An empty icon is replaced with a fixed default address. This writes into the model itself,
    // so the change persists for later binds of the same model.
    if (TextUtils.isEmpty(model.icon)) {
      model.icon = "https://static.example/icons/default-icon.png";
    }
    ImageLoader.getInstance().loadImage(holder.icon, getLeftIcon(model), this.iconSize, 0);
    ImageLoader.getInstance().loadImage(holder.rightIcon, getRightIcon(model), this.iconSize, 0);
    
    // The name may contain HTML markup; an empty name clears the text so a recycled row does not
    // keep the previous row's label.
    if (TextUtils.isEmpty(model.name)) {
      holder.text.setText("");
    } else {
      holder.text.setText(Html.fromHtml(model.name));
    }
    // The top line is hidden only for the first item in its group.
    if (model.position == 0) {
      holder.topLine.setVisibility(View.GONE);
    } else {
      holder.topLine.setVisibility(View.VISIBLE);
    }
    // The split line is hidden for every position before the last and shown on the last one; for
    // example, with sumTotal 3, positions 0 and 1 hide it and position 2 shows it.
    if (model.position < (model.sumTotal - 1)) {
      holder.splitLine.setVisibility(View.GONE);
    } else {
      holder.splitLine.setVisibility(View.VISIBLE);
    }
  }
  
  @Override
  public void bindContentView(View view, SearchListAdapter adapter, Object data, int position) {
    GlobalSearchModel model = (GlobalSearchModel) data;
    this.bindModel(view, adapter, model, position);
  }
  
  public final class ViewHolder {
    public ImageView icon;
    public ImageView rightIcon;
    public TextView text;
    public View rightArea;
    public View topLine;
    public View splitLine;
    
    protected ViewHolder() {
    }
  }
  
  /**
   * Returns true only when the name is non-empty and the search handler accepts the request. The
   * HTML name is converted to plain text before it becomes the new search word.
   */
  public boolean onClick(SearchListAdapter adapter, GlobalSearchModel model, int position) {
    boolean success = false;
    if (!TextUtils.isEmpty(model.name)) {
      SearchRequest2 searchRequest;
      final SearchContext searchContext = adapter.searchContext;
      int source = searchContext.getSource();
      final String originalKeyword = searchContext.getChannel();
      final String name = Html.fromHtml(model.name).toString();
      
      searchRequest = new SearchRequest2(name);
      // The request remembers what the user had typed, which is recorded below together with the
      // tapped name.
      searchRequest.originalKeyword = searchContext.getSearchBar().getInputText();
      searchRequest.requestType = "search";
      
      // The context's channel is passed as the second search argument, and the keywords are
      // recorded only after the handler accepts the search, so a rejected search leaves no trace.
      if (searchContext.getSearchHandler().search(source, originalKeyword, searchRequest)) {
        SearchPageBase.recordKeyword(originalKeyword, name);
        SearchPageBase.recordKeyword(originalKeyword, searchRequest.originalKeyword, name);
        success = true;
      }
    }
    return success;
  }
  
  @Override
  public boolean isItemClickable(SearchListAdapter adapter, Object data, int position) {
    GlobalSearchModel model = (GlobalSearchModel) data;
    return this.onClick(adapter, model, position);
  }
  
  @Override
  public void dispose() {
    this.activity = null;
  }
}

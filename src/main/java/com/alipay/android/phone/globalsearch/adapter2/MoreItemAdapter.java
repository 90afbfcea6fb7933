/*
 * Renders the "more" row under a search result group and handles its tap. Binding shows the
 * model's value as HTML in a text view kept in the row's tag. A tap stamps a shared click time
 * and, if the session has a keyword, either asks the action handler to search the category, opens
 * the chat-message list, opens the more-results screen or runs the item's label action. Without a
 * keyword, the label action always runs. Every tap is then reported to SearchLog and, if one is
 * present, to the session's tracker.
 */
package com.alipay.android.phone.globalsearch.adapter2;

import com.alipay.android.phone.globalsearch.config.category.SearchCategory;
import com.alipay.android.phone.globalsearch.config.category.SearchCategories;
import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.businesscommon.globalsearch.GlobalSearchUtils;
import com.alipay.android.phone.businesscommon.globalsearch.SearchResourceIds;
import com.alipay.android.phone.businesscommon.globalsearch.ui.ResultListAdapter;
import com.alipay.android.phone.businesscommon.globalsearch.ui2.MoreChatMessageActivity;
import com.alipay.android.phone.businesscommon.globalsearch.ui2.MoreSearchActivity;
import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.globalsearch.model.BaseSearchArgs;
import com.alipay.android.phone.businesscommon.globalsearch.GlobalSearchUtils;
import com.alipay.android.phone.globalsearch.item.AbstractSearchItemRenderer;
import com.alipay.android.phone.globalsearch.item.SearchListAdapter;
import com.alipay.android.phone.globalsearch.logging.SearchLog;
import com.alipay.android.phone.globalsearch.logging.SearchTracker;
import com.alipay.android.phone.globalsearch.model2.SearchItemModel;
import com.alipay.android.phone.globalsearch.model2.SearchRequest2;
import com.alipay.android.phone.globalsearch.util.LocationInfo2;
import com.alipay.android.phone.globalsearch.util.SearchItemFactory;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.commonui.widget.APTextView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MoreItemAdapter extends AbstractSearchItemRenderer {

    public MoreItemAdapter(Activity context) {
        super(context);
    }

    @Override
    protected final int getBackgroundResId() {
        return SearchResourceIds.DrawableIds.search_item_selector;
    }

    @Override
    public View createContentView(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(this.activity).inflate(
                    SearchResourceIds.LayoutIds.item_more, parent, false);
            // The more_info text view is cached as the tag, so bindModel needs a view created
            // here.
            convertView.setTag((APTextView) convertView.findViewById(SearchResourceIds.ViewIds.more_info));
        }

        return convertView;
    }

    @Override
    public void bindContentView(View view, SearchListAdapter listAdapter, GlobalSearchModel model, int position) {
        bindModel(view, model);
    }

    /**
     * The model must be a SearchItemModel. An empty value clears the row's text.
     */
    public void bindModel(View view, GlobalSearchModel searchModel) {
        APTextView titleView = (APTextView) view.getTag();
        SearchItemModel m = (SearchItemModel) searchModel;

        String value = m.value;
        if (!TextUtils.isEmpty(value)) {
            // The value may carry HTML markup, which is rendered as styled text.
            titleView.setText(Html.fromHtml(value));
        } else {
            titleView.setText("");
        }

    }

    @Override
    public final boolean isItemClickable(SearchListAdapter listAdapter, GlobalSearchModel modelObj, int position) {
    	GlobalSearchModel model = modelObj;
        SearchItemModel itemModel = (SearchItemModel) model;
        // 如果有点击行为，需要对点击事件进行处理
        ResultListAdapter.lastClickTime = System.currentTimeMillis();
        // The click time just stored on ResultListAdapter also becomes this log's clickId. The
        // group's log id maps to the item's position; for example, groupIdForLog "app" at position
        // 3 gives app=3.
        Map<String, String> logInfo = new HashMap<String, String>();
        logInfo.put(model.groupIdForLog, "" + model.position);
        logInfo.put("bizId", model.bizId);
        logInfo.put("group", model.groupIdForLog);
        logInfo.put("rstt", model.groupId);
        logInfo.put("lng", LocationInfo2.getLongitude());
        logInfo.put("lat", LocationInfo2.getLatitude());
        logInfo.put("resource", GlobalSearchUtils.getChannelId());
        logInfo.put("clickId", "" + ResultListAdapter.lastClickTime);
        logInfo.put("bucketId", GlobalSearchUtils.defaultQuery);

        LogCatLog.e("searchLog", "more item click , map : " + logInfo.toString());

        // The keyword from the search session decides the route; an empty one skips all activity
        // launches and only runs the label action.
        String query = listAdapter.getSearchSession().getKeyword();
        if (!TextUtils.isEmpty(query)) {
            // Category groups are searched in place: action 105 is sent with a search_auto request
            // whose buttonText is category, keyed by the group id.
            if (SearchCategories.isCategoryGroup(itemModel.groupId)) {
                SearchRequest2 request = new SearchRequest2(query);
                request.requestType = "search_auto";
                request.buttonText = "category";
                listAdapter.searchContext.getActionHandler().handleAction(105, itemModel.groupId, request);
            } else if (TextUtils.equals(model.actionType, SearchCategory.ChatGroup.getId())) {// 更多聊天记录
                Activity context = listAdapter.activity;
                String titleName = itemModel.groupId;

                Intent intent = new Intent();
                // The chat list screen gets the group id as its title, plus the keyword, table
                // name, message count, user id and action source.
                intent.setClass(context, MoreChatMessageActivity.class);
                intent.putExtra("titleName", titleName);
                intent.putExtra("keyword", listAdapter.getSearchSession().getKeyword());
                intent.putExtra("tableName", itemModel.tableName);
                intent.putExtra("size", itemModel.chatMsgSize);
                intent.putExtra("userId", GlobalSearchUtils.getUserId());
                intent.putExtra("actionSrc", listAdapter.searchContext.getActionSrc());
                LogCatLog.i("search","tableName = "+itemModel.tableName);
                // 添加聊天组的标记
                Map<String, String> map = logInfo;
                map.put("chatGroup", "y");
                context.startActivity(intent);

            } else {// 默认处理
                // Without a label, the more-results screen opens for this group; with one, the
                // label action runs instead.
                if (TextUtils.isEmpty(itemModel.label)) {
                    Activity activity = listAdapter.activity;
                    Intent intent = new Intent();
                    intent.setClass(activity, MoreSearchActivity.class);
                    intent.putExtra(BaseSearchArgs.groupIdKey, itemModel.groupId);
                    intent.putExtra(BaseSearchArgs.keywordKey, listAdapter.getSearchSession().getKeyword());
                    intent.putExtra(BaseSearchArgs.needFocusKey, false);
                    intent.putExtra("homeType", "recommend");
                    Map<String, String> map = new HashMap<String, String>();
                    // Item ext is copied first and search context params after, so context values
                    // win on shared keys: ext {a=1} with params {a=2, b=3} gives {a=2, b=3}.
                    map.putAll(itemModel.ext);
                    if(listAdapter.searchContext != null){
                        Map<String, String> extMap = listAdapter.searchContext.getExtParams();
                        if(extMap != null && extMap.size() > 0){
                            map.putAll(extMap);
                        }
                        // extParams is attached only when a search context exists and the merged
                        // map is not empty.
                        if(map.size() > 0){
                            JSONObject json = new JSONObject(map);
                            intent.putExtra("extParams", json.toString());
                        }
                    }

                    activity.startActivity(intent);
                } else {
                    SearchItemFactory.startAction(itemModel.label);
                }
            }

        } else {
            SearchItemFactory.startAction(itemModel.label);
        }

        // 如果有点击事件，则上报

        String eventId = listAdapter.getSource() == 64 ? "recClick" : "searchClick";
        // Source 64 is logged as recClick and any other source as searchClick; the same event id
        // goes to the tracker below.
        SearchLog.logClickedItem("UC-SS-150324-02",eventId,listAdapter.getSearchSession().getKeyword(), "moreClick",model.bizId,
                model.groupIdForLog,model.position,model.name);

        SearchTracker tracker = listAdapter.getSearchSession().getListener();
        // The tracker is optional; without one, only SearchLog records the click.
        if (tracker != null) {
            tracker.trackClick(eventId, listAdapter.getSearchSession().getKeyword(),"moreClick", model.bizId, model.groupIdForLog, model.position, model.name, listAdapter.searchContext.getActionSrc());
        }

        return true;
    }
}

/*
 * Lists the public accounts of one topic type, with paging and a follow button on each row.
 * setupViews resets the page state, reads "type" from the arguments, builds an adapter that
 * registers itself, and loads the first page. loadTopicPage and loadTopic fetch off the UI thread
 * and pass results to showTopicResult, which either replaces or appends rows and records
 * lastPublicId as the cursor for the next page. hasNextPage is set after each successful fetch; it
 * answers hasMore and decides whether a network failure shows the error tip. A tap on an item
 * opens a scheme or an account page, and a follow tap subscribes in the background and then
 * updates the row from the result code.
 */
package com.alipay.mobile.publicadd.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APFlowTipView;
import com.alipay.mobile.publicadd.adapter.PublicItemListAdapter;
import com.alipay.mobile.publicadd.adapter.PublicItemListener;
import com.alipay.mobile.publicadd.adapter.PublicItemModelConverter;
import com.alipay.mobile.publicadd.adapter.PublicListItemModel;
import com.alipay.mobile.publicsvc.ppchat.proguard.jump.JumpUtils;
import com.alipay.mobile.publicsvc.ppchat.proguard.res.R;
import com.alipay.mobile.publicsvc.ppchat.proguard.f.PublicServiceManager;
import com.alipay.mobile.publicsvc.ppchat.proguard.g.PublicAddUtils;
import com.alipay.mobile.pubsvc.app.util.UserIdUtil;
import com.alipay.publiccore.common.service.facade.model.result.PublicResult;
import com.alipay.publicexprod.core.client.result.TopicOfficialListResult;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@EFragment(resName = "pp_frg_search_result")
public class TopicSearchResultFragment extends SearchBaseFragment implements PublicItemListener {

    @ViewById
    protected ListView  resultList;                             // 搜索结果列表
    @ViewById
    protected LinearLayout listContainer;                       // 结果列表容器
    @ViewById
    protected APFlowTipView    emptyTip;                        // 无结果提示
    @ViewById
    protected APFlowTipView    errorTip;                        // 错误提示

    /**
     * Written on the background thread after each successful fetch, and read by hasMore, the
     * loading callback and the error branches. It starts false and setupViews doesn't reset it.
     */
    private boolean hasNextPage;                                // 是否有下一页记录
    /**
     * Taken from the "type" argument. It is also appended to "publicSearchView" to form the source
     * id used on item clicks.
     */
    String type = null;                                         // 搜索类型
    /**
     * Reset to 1 by setupViews; TopicRetryClickListener chooses what to retry from it.
     */
    int pageIndex = 1;                                          // 页码
    /**
     * Optional. Page loads pass it hasNextPage, and appended loads always pass true.
     */
    InstallDialogClickListener loadingCallback;                 // 搜索loading回调

    private PublicItemListAdapter adapter;                      // 数据适配器
    private final PublicServiceManager topicRepository = PublicServiceManager
        .getInstance();

    /**
     * The publicId of the last account in the most recent non-empty result, used as the cursor for
     * the next page.
     */
    String lastPublicId;

    public static interface TopicTitleListener {
        void onTopicNameChanged(String topicName);
    }
    /**
     * Optional; it gets the topic name from each non-empty result.
     */
    TopicTitleListener topicListener;

    /**
     * 初始化view，并加载数据
     */
    @AfterViews
    protected final void setupViews() {
        // The repository comes from getInstance in a final field; if that is null, the activity is
        // closed and nothing is set up.
        if (topicRepository == null) {
            getActivity().finish();
            return;
        }
        type = null;
        pageIndex = 1;
        // The old adapter is emptied here because the field is overwritten below.
        if (adapter != null) {
            adapter.clear();
            adapter.notifyDataSetChanged();
            adapter.unregisterReceiver2();
        }
        emptyTip.setVisibility(View.GONE);
        errorTip.setVisibility(View.GONE);
        listContainer.setVisibility(View.VISIBLE);
        Bundle bundle = getArguments();
        type = bundle.getString("type");

        // The list container and the root view both consume touches their children leave
        // unhandled.
        listContainer.setOnTouchListener(new TopicTouchConsumer(this));
        getView().setOnTouchListener(new TopicBodyTouchConsumer(this));
        errorTip.setTips(getResources().getString(R.string.ui_flow_network_error));
        errorTip.setAction(getResources().getString(R.string.ui_tryAgin),new TopicRetryClickListener(this));

        adapter = new PublicItemListAdapter(getActivity(),resultList);
        // Registered here and released on the next view setup or in onDestroy through the same adapter field.
        adapter.registerReceiver2();
        adapter.listener = this;
        resultList.setAdapter(adapter);

        // Below API 14, a row moved to the scrap heap has its icon reset to the default image, so
        // a recycled row starts from the placeholder.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            resultList.setRecyclerListener(new AbsListView.RecyclerListener() {

                @Override
                public void onMovedToScrapHeap(View view) {
                    if (view == null)
                        return;

                    if (view.getTag() != null && view.getTag() instanceof PublicItemListAdapter.ViewHolder) {
                        PublicItemListAdapter.ViewHolder holder = (PublicItemListAdapter.ViewHolder)view.getTag();
                        holder.icon.setImageResource(R.drawable.public_platform_default_icon);
                    }
                }
            });
        }
        emptyTip.setTips(getResources().getString(R.string.search_no_public_service_tips));
        adapter.getMoreFinish(true);
        loadTopicPage(type);
    }


    /**
     * 加载话题数据
     *
     * @param type 话题类型
     */
    @Background
    protected void loadTopicPage(String type) {

        // 显示loading
        if (loadingCallback != null) {
            // hasNextPage still holds the previous load's value here, or false on a new instance.
            loadingCallback.onLoadStarted(hasNextPage);
        }

        try {
            // 从网络读取话题列表
            TopicOfficialListResult result = topicRepository.loadTopicOfficialList(type, null);
            // The display is posted to the UI thread, and hasNextPage is set on this thread right
            // after posting.
            showTopicResult(result, false);
            hasNextPage = result != null && result.hasNextPage;
        } catch (RpcException e) {
            finishLoadMore();
            // A failure only shows when hasNextPage is false. When the last load promised another
            // page, the exception is swallowed after the load-more state is finished.
            if (!hasNextPage) {// 如果是最后一页，就显示错误页面
                // 网络类错误码显示错误页，其余继续抛出
                if (e.getCode() == 7
                        || e.getCode() == 2
                        || e.getCode() == 4) {
                    showErrorView();
                } else {
                    throw e;
                }
            }
        } finally {
            if (loadingCallback != null) {
                // Reports hasNextPage as updated by a successful fetch, or unchanged after a
                // failure.
                loadingCallback.onLoadFinished(hasNextPage);
            }
        }
    }

    /**
     * 加载更多话题数据
     *
     * @param type 话题类型
     * @param lastPublicId 最后一个账户id
     */
    @Background
    protected void loadTopic(String type, String lastPublicId) {

        // 显示loading
        if (loadingCallback != null) {
            // Appended loads always report true to the loading callback.
            loadingCallback.onLoadStarted(true);
        }

        try {
            // 从网络读取话题列表
            TopicOfficialListResult result = topicRepository.loadTopicOfficialList(type, lastPublicId);
            showTopicResult(result, true);
            hasNextPage = result != null && result.hasNextPage;
        } catch (RpcException e) {
            finishLoadMore();
            if (!hasNextPage) {// 如果是最后一页，就显示错误页面
                // 网络类错误码显示错误页，其余继续抛出
                if (e.getCode() == 7
                        || e.getCode() == 2
                        || e.getCode() == 4) {
                    showErrorView();
                } else {
                    throw e;
                }
            }
        } finally {
            if (loadingCallback != null) {
                loadingCallback.onLoadFinished(true);
            }
        }
    }

    /**
     * 显示话题列表
     *
     * @param result 列表数据
     * @param addNew 是否追加到现有列表
     */
    @UiThread
    protected void showTopicResult(TopicOfficialListResult result, boolean addNew) {
        // The activity may be gone by the time this posted call runs.
        if (getActivity() == null) {
            return;
        }
        listContainer.setVisibility(View.VISIBLE);
        errorTip.setVisibility(View.GONE);
        // A null, failed or empty result hides the list and shows the empty tip, unless a page
        // is appended to items already shown.
        if (result != null && result.success && result.officialAccountInfoList != null && result.officialAccountInfoList.size() > 0) {
            if (topicListener != null) {
                topicListener.onTopicNameChanged(result.topicName);
            }
            // Only a first-page load clears the list; appended pages keep the existing rows.
            if(!addNew){
                adapter.clear();
            }
            // The cursor is taken from the raw account list before conversion; for example,
            // accounts A, B, C set lastPublicId to C's publicId.
            lastPublicId = result.officialAccountInfoList.get(result.officialAccountInfoList.size() - 1).publicId;
            List<PublicListItemModel> models = PublicItemModelConverter.toPublicListItems(result.officialAccountInfoList);
            adapter.addAllData((List) models);
            resultList.setVisibility(View.VISIBLE);
            emptyTip.setVisibility(View.GONE);
            adapter.getMoreFinish(true);
        } else if (addNew && adapter.getCount() > 0) {
            adapter.getMoreFinish(true);
        } else {
            emptyTip.setVisibility(View.VISIBLE);
            resultList.setVisibility(View.GONE);
        }
    }

    @UiThread
    protected void showErrorView() {
        // Unlike the category fragment, this doesn't check that the views are bound.
        listContainer.setVisibility(View.GONE);
        errorTip.setVisibility(View.VISIBLE);
    }

    @UiThread
    protected void finishLoadMore() {
        // Called from the background error path, so it runs posted to the UI thread.
        adapter.getMoreFinish(true);
    }

    /**
     * 注销相关observer
     */
    @Override
    public void onDestroy() {
        // The adapter is null if setupViews never created one.
        if(adapter != null){
            adapter.unregisterReceiver2();
        }

        super.onDestroy();
    }

    @Override
    public void onItemClick(PublicListItemModel targetItem) {
        // 空数据或重复点击时不处理
        if (targetItem == null || PublicAddUtils.isDuplicateClick()) {
            return;
        }
        //若是有模板页面直接跳出
        if(StringUtils.isNotBlank(targetItem.schemeUrl)){
            // The source id is "publicSearchView" followed by type; a type of "food" gives
            // "publicSearchViewfood".
            Map<String, String> params = new HashMap<String, String>();
            params.put("sourceId", "publicSearchView"+type);
            params.put("avater", targetItem.avatar);
            params.put("isFollow", targetItem.isFollow);
            params.put("publicName",targetItem.publicName);
            params.put("backPublicTab", "1");
            PublicAddUtils.openScheme(targetItem.schemeUrl, params);
            return;
        }

        // An isFollow of "1", in any case, opens the account's message list. Anything else, null
        // included, opens the account's home page.
        if ("1".equalsIgnoreCase(targetItem.isFollow)) {
            JumpUtils.openTargetList(targetItem.publicId, targetItem.publicName, "publicSearchView"+type);
        } else {
            JumpUtils.openPublicHome(targetItem.publicId, "publicSearchView"+type);
        }
    }

    @Override
    public boolean hasMore() {
        return hasNextPage;
    }

    /**
     * Continues from lastPublicId; loadTopic runs off the UI thread.
     */
    @Override
    public void onLoadMore() {
        loadTopic(type, lastPublicId);
    }

    @Override
    public void onFollowClick(PublicListItemModel item) {
        if (item != null) {
            // The row shows processing before the background subscribe starts. The click is logged
            // right away, without waiting for the result.
            adapter.showProcessing(item.publicId);
            subscribePublic(item);
            String val = item.publicId;
            Behavor behavor = new Behavor();
            behavor.setUserCaseID("UC-FFC-1021-18");
            behavor.setAppID("20000048");
            behavor.setSeedID("topicAddCB");
            behavor.setParam1(val);
            LoggerFactory.getBehavorLogger().click(behavor);
        }
    }

    @Background
    public void subscribePublic(final PublicListItemModel item) {
        if (item == null)
            return;

        PublicResult publicResult;
        try {
            publicResult = topicRepository.addFollow(item.publicId,
                    "PUBLIC",
                    "PPSpecialTopic");
        } catch (RpcException e) {
            // On an RPC failure the row is reset to not followed on the UI thread and the
            // exception is rethrown, so onFollowResult isn't reached.
            Activity activity = getActivity();
            if (activity != null && adapter != null) {
                // This catch runs on the background thread, so the row update is posted with
                // runOnUiThread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.updateFollowStatus(item.publicId, "0");
                    }
                });
            }
            throw e;
        }
        onFollowResult(publicResult, item);
    }

    @UiThread
    public void onFollowResult(PublicResult result, final PublicListItemModel item) {
        // Result code 200 marks the row followed. Code 400 also removes the follow for the current
        // user, shows resultMsg and resets the row. Code 410 shows resultMsg and resets the row.
        // Anything else, null included, shows a busy toast and resets the row.
        if (result != null && result.resultCode == 200) {
            if (getActivity() != null && adapter != null)
                adapter.updateFollowStatus(item.publicId,"1");
        } else if (result != null && result.resultCode == 400) {
            // Only this branch removes the follow through the repository before alerting.
            topicRepository.removeFollow(UserIdUtil.getUserId(), item.publicId);
            alert("", result.resultMsg,
                    getActivity().getString(R.string.ui_confirm_ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            if (getActivity() != null && adapter != null)
                adapter.updateFollowStatus(item.publicId,"0");
        } else if (result != null && result.resultCode ==410 && getActivity() != null) {
            alert("", result.resultMsg,
                    getActivity().getString(R.string.ui_confirm_ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            if (getActivity() != null && adapter != null)
                adapter.updateFollowStatus(item.publicId,"0");
        }
        else if (getActivity() != null && isVisible() && adapter != null)
        {
            // This branch needs an activity, visibility and an adapter; otherwise the row keeps
            // its processing state.
            toast(getActivity().getString(R.string.ui_system_busy));
            adapter.updateFollowStatus(item.publicId,"0");
        }
    }
}

/*
 * Runs a "my comments" list screen that can sit in its own activity or inside a fragment:
 * initWidget builds the title bar, pull-to-refresh view and load-more RecyclerView, and the
 * presenter fetches pages of 20 comments and calls back into onDataChanged. Changes made elsewhere
 * arrive through broadcasts, activity results and route messages. They are stored as pending state
 * (pendingCommentId, commentDetail, needRefresh, hasPendingDetail) and applied to the shared
 * comments list when onDataChanged runs without new data. setMyCommentFragment must be called
 * before initWidget when the host is not DynamicMyCommentActivity, because initWidget reads
 * fragment to hide the title bar and to build the presenter. Refresh and delete messages are
 * subscribed from initWidget until onDestroy; detail and route messages only between onStart and
 * onStop.
 */
package com.alipay.android.phone.o2o.comment.personal.delegate;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.comment.message.CommentDelMessage;
import com.alipay.android.phone.o2o.comment.message.CommentRefreshMessage;
import com.alipay.android.phone.o2o.comment.personal.activity.DynamicMyCommentActivity;
import com.alipay.android.phone.o2o.comment.personal.activity.DynamicMyCommentDetailsActivity;
import com.alipay.android.phone.o2o.comment.personal.adapter.DynamicMyCommentAdapter;
import com.alipay.android.phone.o2o.comment.personal.fragment.DynamicMyCommentFragment;
import com.alipay.android.phone.discovery.o2o.personal.model.MessageModel;
import com.alipay.android.phone.o2o.comment.personal.model.msg.CommentDetailMsg;
import com.alipay.android.phone.o2o.comment.personal.model.msg.RouteDetailMsg;
import com.alipay.android.phone.o2o.comment.personal.presenter.DynamicMyCommentPresenter;
import com.alipay.android.phone.o2o.comment.personal.view.ICommentView;
import com.alipay.android.phone.o2o.comment.ui.R;
import com.alipay.android.phone.o2o.common.view.O2OLoadMoreRecyclerView;
import com.alipay.android.phone.o2o.common.view.scrollable.ScrollableLayout;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.route.IRouteCallback;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.alipay.kbcomment.common.service.rpc.response.DynamicResponse;
import com.alipay.mobile.android.mvp.scene.app.AppDelegate;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.commonui.widget.APFlowTipView;
import com.alipay.mobile.commonui.widget.APPullRefreshView;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DynamicMyCommentDelegate extends AppDelegate implements ICommentView, IRouteCallback<Object> {

    private static final String logTag = DynamicMyCommentDelegate.class.getSimpleName();
    /**
     * Package-private, like several fields below, so the load-more and refresh listener classes
     * can read and set them directly.
     */
    DynamicMyCommentPresenter presenter;
    private O2OLoadMoreRecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    DynamicMyCommentAdapter adapter;
    APPullRefreshView pullRefreshView;
    private AUTitleBar titleBar;
    ScrollableLayout scrollableLayout;
    String pushProtocolUrl = "";
    /**
     * Paging cursor from the last response; the empty string makes the presenter fetch from the
     * first page.
     */
    String lastCommentId = "";
    private String commentTotal;
    /**
     * True when the last page held a full 20 items; it gates load-more and the footer.
     */
    boolean hasMore;
    /**
     * The same list instance is handed to the adapter in initWidget, so every change here shows
     * after the adapter is notified.
     */
    private List<Object> comments = new ArrayList<Object>();
    private String source = "";
    /**
     * Controls the progress bar on the first load only. While true, the next data page replaces
     * the list instead of being appended.
     */
    private boolean firstLoad = true;
    /**
     * Set by pull-to-refresh, onResume and refresh messages; the next non-empty page clears the
     * list, and that page resets this flag.
     */
    boolean forceRefresh = true;
    /**
     * Set from an activity result; onResume triggers a refresh while it is true, and
     * applyPendingChange clears it.
     */
    private boolean needRefresh = true;
    /**
     * Id of a comment changed elsewhere; an empty value means no pending change. It is cleared
     * once applyPendingChange handles it.
     */
    private String pendingCommentId = "";
    private JSONObject commentDetail;
    /**
     * Chooses the patch-in-place branch of applyPendingChange over the removal branch.
     */
    private boolean hasPendingDetail = false;
    private DynamicMyCommentFragment fragment;
    private APFlowTipView flowTipView; //全局错误布局
    private NestedScrollView nestedScrollView; //全局错误布局容器


    /**
     * Opens a fixed app URL, then finishes the hosting activity. Used by the back button and back
     * key when source is "commentResult", and by the settings button.
     */
    final void launchAppAndFinish() {
        String url = "alipays://platformapi/startapp?appId=20000001&actionType=20000238";
        AlipayUtils.executeUrl(url);
        getContext().finish();
    }

    /**
     * Posts to the UI thread so loading callbacks can call it from any thread. It does nothing if
     * the title bar is not yet bound.
     */
    private void showProgress(final boolean isShow) {
        getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (titleBar != null) {
                    if (isShow) {
                        titleBar.startProgressBar();
                    } else {
                        titleBar.stopProgressBar();
                    }
                }
            }
        });
    }

    /**
     * 对返回结果的处理
     * 评论被删除时从列表移除并更新总数
     * 如果评论点赞或者打赏则更新对应数据
     */
    private void applyPendingChange() {
        // Does nothing unless an id is pending. When the list is empty the pending id and
        // needRefresh are still cleared, so the change is dropped.
        if (!TextUtils.isEmpty(pendingCommentId)) {
            if (!comments.isEmpty()) {
                if (hasPendingDetail) {
                    if (commentDetail != null) {
                        // Patches praise and reward fields in place on the first item whose
                        // commentId matches. Nothing is added or removed, so a notify is enough to
                        // redraw.
                        for (Object object : comments) {
                            if (object instanceof JSONObject) {
                                JSONObject json = (JSONObject) object;
                                String commentId = ((JSONObject) object).getString("commentId");
                                if (json != null && commentId != null && pendingCommentId.equals(commentId)) {
                                    ((JSONObject) object).put("praised", commentDetail.getBooleanValue("praised"));
                                    ((JSONObject) object).put("praiseCount", commentDetail.getString("praiseCount"));
                                    ((JSONObject) object).put("largess", commentDetail.getBooleanValue("largess"));
                                    ((JSONObject) object).put("largessNum", commentDetail.getString("largessNum"));
                                    break;
                                }
                            }
                        }
                    }
                    // Cleared even when no item matched, so a detail is applied at most once.
                    hasPendingDetail = false;
                } else if (needRefresh) {
                    // Removal works on a CopyOnWriteArrayList copy because its iterator is a
                    // snapshot. Removing from the ArrayList inside a for-each would throw
                    // ConcurrentModificationException.
                    CopyOnWriteArrayList<Object> temp = new CopyOnWriteArrayList<Object>(comments);
                    for (Object object : temp) {
                        if (object instanceof JSONObject) {
                            JSONObject json = (JSONObject) object;
                            String commentId = ((JSONObject) object).getString("commentId");
                            if (json != null && commentId != null && pendingCommentId.equals(commentId)) {
                                temp.remove(object);
                                try {
                                    // Keeps the title count in step with the removal, e.g. "12"
                                    // becomes "11". A non-numeric total is logged and left
                                    // unchanged.
                                    if (!TextUtils.isEmpty(commentTotal)) {
                                        commentTotal = String.valueOf((Integer.parseInt(commentTotal) - 1));
                                    }
                                } catch (NumberFormatException e) {
                                    O2OLog.getInstance().getExceptionMsg(e);
                                }
                                break;
                            }
                        }
                    }
                    // Copies the filtered items back into the same list object rather than
                    // replacing it, because the adapter holds that instance.
                    comments.clear();
                    comments.addAll(temp);
                }
                recyclerView.notifyClear();
            }
            needRefresh = false;
            pendingCommentId = "";
        }
        recyclerView.notifyClear();
    }

    /**
     * 展示/隐藏异常页面, 隐藏后展示列表
     */
    private void showErrorLayout(boolean ifShowError) {
        // Views are looked up on demand, so this still works when the fields have not been bound
        // yet.
        if (flowTipView == null) {
            flowTipView = (APFlowTipView) get(R.id.comment_error);
        }
        if (nestedScrollView == null) {
            nestedScrollView = (NestedScrollView) get(R.id.nsv_comment_error);
        }
        if (pullRefreshView == null) {
            pullRefreshView = (APPullRefreshView) get(R.id.pull_refresh_view);
        }
        if (ifShowError) {
            nestedScrollView.setVisibility(View.VISIBLE);
            pullRefreshView.setVisibility(View.GONE);
            //fragment中不展示全局异常
            if (fragment != null) {
                flowTipView.setVisibility(View.GONE);
            } else {
                flowTipView.setVisibility(View.VISIBLE);
            }
        } else {
            nestedScrollView.setVisibility(View.GONE);
            flowTipView.setVisibility(View.GONE);
            pullRefreshView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterLoading() {
        // The progress bar is stopped only after the first load. Clearing firstLoad here changes
        // onDataChanged from replacing the list to appending later pages.
        if (firstLoad) {
            showProgress(false);
            firstLoad = false;
        }
    }

    @Override
    public void beforeLoading() {
        // Every new load first hides any earlier error page.
        showErrorLayout(false);
        if (firstLoad) {
            showProgress(true);
        }
    }

    /**
     * Reads the id and detail of a comment changed on another screen. A failed read, such as a
     * wrong extra type, resets both, which leaves the removal branch of applyPendingChange.
     */
    public void doAppreciateOrLargessBroadcast(Intent intent) {
        if (intent != null) {
            try {
                pendingCommentId = intent.getStringExtra("commentId");
                commentDetail = (JSONObject) intent.getSerializableExtra("commentDetail");
            } catch (Exception e) {
                pendingCommentId = "";
                commentDetail = null;
            }
            hasPendingDetail = commentDetail != null;
            if (!"".equals(pendingCommentId)) {
                // Clears the presenter's cached data so a later fetch does not serve the state
                // from before the change.
                presenter.clearCacheData();
            }
            // Passing null skips parsing, so onDataChanged goes straight to applyPendingChange and
            // refreshes the title and footer.
            onDataChanged(null);
        }
    }

    @Override
    public void doDynamicProcessInWork(DynamicResponse response) {
        if (response == null) {
            return;
        }
        // Worker-side processing by the adapter runs only when the list is about to be replaced:
        // empty, first load, or forced refresh.
        if (comments == null || comments.isEmpty() || firstLoad || forceRefresh) {
            adapter.doProcessInWorker(response);
        }
    }

    public void doMessageBroadcast() {
        presenter.requestMessageTips();
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_my_comment;
    }

    @Override
    public void initDynamicProcessInWork(DynamicResponse response) {
        adapter.initProcessInWorker(response);
    }

    @Override
    public void initWidget() {

        super.initWidget();
        Intent intent = getContext().getIntent();
        if (intent != null) {
            // Extras that cannot be read finish the hosting activity.
            try {
                Bundle bundle = intent.getExtras();
                if (bundle != null && !TextUtils.isEmpty(bundle.getString("source"))) {
                    source = bundle.getString("source");
                }
            } catch (Exception err) {
                getContext().finish();
            }
        }
        titleBar = (AUTitleBar) get(R.id.title_bar);
        titleBar.setTitleText(getContext().getString(R.string.kb_personal_comment));
        titleBar.startProgressBar();
        SpmMonitorWrap.setViewSpmTag("a13.b49.c124.d197", titleBar.getBackButton());
        // When opened with source "commentResult", back leaves through launchAppAndFinish instead
        // of a plain finish.
        if ("commentResult".equals(source)) {
            titleBar.getBackButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    launchAppAndFinish();
                }
            });
        }
        if (fragment != null) {
            titleBar.setVisibility(View.GONE);
        }
        flowTipView = (APFlowTipView) get(R.id.comment_error);
        nestedScrollView = (NestedScrollView) get(R.id.nsv_comment_error);
        pullRefreshView = (APPullRefreshView) get(R.id.pull_refresh_view);
        pullRefreshView.setRefreshListener(new DynamicMyCommentRefreshListener(this));
        // Pull-to-refresh is turned off inside the fragment when CommonUtils.hasLorreZo() returns
        // true.
        if (CommonUtils.hasLorreZo() && fragment != null) {
            pullRefreshView.setEnablePull(false);
        }
        recyclerView = (O2OLoadMoreRecyclerView) get(R.id.rcv_comment);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setAutoLoadMoreEnable(true);
        // The footer stays off until onDataChanged learns whether more pages exist.
        recyclerView.setFooterEnable(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        adapter = new DynamicMyCommentAdapter(comments);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadMoreListener(new DynamicMyCommentLoadMoreListener(this));
        // Outside DynamicMyCommentActivity the presenter takes the fragment's activity, so
        // fragment must already be set.
        if (getContext() instanceof DynamicMyCommentActivity) {
            presenter = new DynamicMyCommentPresenter(getContext(), this);
            presenter.isInLorrezoFragment = false;
        } else {
            presenter = new DynamicMyCommentPresenter(fragment.getActivity(), this);
            presenter.isInLorrezoFragment = true;
        }
        // These two subscriptions last for the delegate's whole life and are removed in onDestroy.
        RouteManager.getInstance().subscribe(CommentRefreshMessage.class, this);
        RouteManager.getInstance().subscribe(CommentDelMessage.class, this);
    }

    /**
     * Only records the result. onResume then refreshes when needRefresh is true, and
     * applyPendingChange later removes or patches the item.
     */
    public void onActivityResult(Intent data) {
        if (data != null) {
            try {
                needRefresh = data.getBooleanExtra("refresh", false);
                pendingCommentId = data.getStringExtra("commentId");
            } catch (Exception e) {
                needRefresh = false;
                pendingCommentId = "";
            }
            if (!"".equals(pendingCommentId)) {
                presenter.clearCacheData();
            }
        }
    }

    @Override
    public void onDataChanged(DynamicResponse response) {
        List<JSONObject> temp = null;
        // 1.先获取数据
        if (adapter.getProcessResult() && response != null && response.blockList != null && response.blockList.size() > 0) {
            Object object = response.blockList.get(0).data;
            if (object instanceof JSONObject) {
                JSONArray comments = ((JSONObject) object).getJSONArray("commentDetails");
                if (comments != null) {
                    temp = JSONObject.parseArray(comments.toString(), JSONObject.class);
                }
            }
        }
        // 2.刷新Title和适配器
        if (temp != null && !temp.isEmpty()) {
            // Safe to read: temp is non-empty only when this response and its first block were
            // parsed above.
            JSONObject object = (JSONObject) response.blockList.get(0).data;
            commentTotal = TextUtils.isEmpty(object.getString("totalCommentSum")) ? "" : object.getString("totalCommentSum");
            lastCommentId = TextUtils.isEmpty(object.getString("lastCommentId")) ? "" : object.getString("lastCommentId");
            pushProtocolUrl = TextUtils.isEmpty(object.getString("pushProtocolUrl")) ? "" : object.getString("pushProtocolUrl");
            // A non-empty protocol URL shows the settings button; an empty one hides it and
            // removes its listener.
            if (!TextUtils.isEmpty(pushProtocolUrl)) {
                titleBar.setRightButtonText(getContext().getString(R.string.comment_setting));
                titleBar.getRightButton().setVisibility(View.VISIBLE);
                titleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        launchAppAndFinish();
                        Bundle params = new Bundle();
                        params.putString("targetUrl", pushProtocolUrl);
                        AlipayUtils.startOOAApp("20000067", "", params);
                    }
                });
            } else {
                titleBar.setRightButtonText("");
                titleBar.getRightButton().setVisibility(View.GONE);
                titleBar.getRightButton().setOnClickListener(null);
            }

            // 刷新或第一次加载更新列表
            if (comments == null) {
                comments = new ArrayList<Object>();
            } else if (firstLoad || forceRefresh) {
                forceRefresh = false;
                recyclerView.notifyClear();
                comments.clear();
            }
            comments.addAll(temp);
            if (flowTipView != null && pullRefreshView != null) {
                nestedScrollView.setVisibility(View.GONE);
                flowTipView.setVisibility(View.GONE);
                pullRefreshView.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
            try {
                // A short page ends paging, e.g. 20 items give hasMore true and 13 give false.
                hasMore = temp.size() >= 20;
            } catch (NumberFormatException nfe) {
                hasMore = false;
            }
        } else {
            // No new data (a null response, a failed worker step or an empty page) applies any
            // pending change instead.
            applyPendingChange();
        }

        // An empty list after either branch shows the error page with type 17.
        if (comments.isEmpty()) {
            showError(17);
        } else {
            if (pullRefreshView != null) {
                pullRefreshView.refreshFinished();
            }
            String defaultTitle = getContext().getString(R.string.kb_personal_comment);
            // With a total of "12" the title is the numbered string formatted with "12"; without a
            // total the plain title is used.
            String commentTitle = !TextUtils.isEmpty(commentTotal) ? String.format(getContext().getString(R.string.kb_personal_comment_num),
                    commentTotal) : defaultTitle;
            titleBar.setTitleText(commentTitle);
            recyclerView.setFooterEnable(hasMore);
            recyclerView.notifyMoreFinish(hasMore);
        }
    }

    @Override
    public void onDestroy() {
        // Matches the two subscriptions made in initWidget.
        RouteManager.getInstance().unSubscribe(CommentRefreshMessage.class, this);
        RouteManager.getInstance().unSubscribe(CommentDelMessage.class, this);
        presenter.onDestroy();
    }

    /**
     * Only the back key with source "commentResult" is handled. The method returns nothing, so the
     * caller decides whether the event is consumed.
     */
    public void onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ("commentResult".equals(source)) {
                launchAppAndFinish();
            }
        }
    }

    @Override
    public void onMessageChanged(MessageModel message) {
        // 1.无数据或强刷,重新拉取
        if (comments == null || comments.isEmpty() || firstLoad || forceRefresh) { // 无数据,重新拉取
            // Resetting the cursor makes the request start from the first page.
            lastCommentId = "";
            presenter.requestData(lastCommentId, 20);
            return;
        }
        // 2.有数据处理更新
        onDataChanged(null);
    }

    /**
     * Rebuilds the presenter if it is missing, then runs a forced refresh of 20 items while
     * needRefresh is set.
     */
    public void onResume() {
        if (presenter == null) {
            if (getContext() instanceof DynamicMyCommentActivity) {
                presenter = new DynamicMyCommentPresenter((DynamicMyCommentActivity) getContext(), this);
            } else {
                presenter = new DynamicMyCommentPresenter(fragment.getActivity(), this);
            }
        }
        if (needRefresh) {
            forceRefresh = true;
            presenter.refreshRpc(20);
        }
    }

    /**
     * 处理订阅的路由消息
     */
    @Override
    public void onRouteMessage(Object object) {
        if (object instanceof CommentDetailMsg) {
            CommentDetailMsg msg = (CommentDetailMsg) object;
            if (msg != null) {
                JSONObject commentDetail = msg.commentDetail;
                int position = msg.position;
                // Bounds-checked against the list, then praise fields are written into the
                // existing item; the adapter is not notified here.
                if (commentDetail != null && position >= 0) {
                    if (position < comments.size()) {
                        Object temp = comments.get(position);
                        if (temp instanceof JSONObject) {
                            try {
                                JSONObject json = (JSONObject) temp;
                                json.put("praised", commentDetail.getBooleanValue("praised"));
                                json.put("praiseCount", commentDetail.getString("praiseCount"));
                                comments.set(position, json);
                            } catch (Exception e) {
                                O2OLog.getInstance().error(logTag, e.toString());
                            }
                        }
                    }
                }
            }
        } else if (object instanceof RouteDetailMsg) {
            RouteDetailMsg msg = (RouteDetailMsg) object;
            if (msg != null && msg.commentDetail != null) {
                Intent intent = new Intent(getContext(), DynamicMyCommentDetailsActivity.class);
                intent.putExtra("commentId", msg.commentDetail.getString("commentId"));
                intent.putExtra("source", "my_comment_item");
                // Request code 1 is used for both hosts. Starting through the fragment sends the
                // result to the fragment instead of the activity.
                intent.putExtra("position", msg.commentDetail.getIntValue("_position"));
                //fragment startActivityForResult
                if (fragment != null) {
                    AlipayUtils.startActivityForResult(fragment, intent, 1);
                } else {
                    AlipayUtils.startActivityForResult(getContext(), intent, 1);
                }
            }
        } else if (object instanceof CommentRefreshMessage) {
            // Only sets flags; the refetch happens at the next onResume because needRefresh is
            // true.
            needRefresh = true;
            firstLoad = true;
            forceRefresh = true;
        } else if (object instanceof CommentDelMessage) {
            CommentDelMessage msg = (CommentDelMessage) object;
            // getChildAt indexes rows currently attached to the RecyclerView, not adapter
            // positions.
            View childView = recyclerView.getChildAt(msg.index);
            if (childView != null) {
                childView.setVisibility(View.GONE);
                // The row is collapsed to zero size and hidden at once, before applyPendingChange
                // removes the matching item from the data.
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) childView.getLayoutParams();
                lp.height = 0;
                lp.width = 0;
                applyPendingChange();
            }
        }
    }

    public void onStart() {
        // Detail and route messages are handled only between onStart and onStop.
        RouteManager.getInstance().subscribe(CommentDetailMsg.class, this);
        RouteManager.getInstance().subscribe(RouteDetailMsg.class, this);
    }

    public void onStop() {
        RouteManager.getInstance().unSubscribe(CommentDetailMsg.class, this);
        RouteManager.getInstance().unSubscribe(RouteDetailMsg.class, this);
    }

    /**
     * Must run before initWidget when hosted in a fragment; the refresh listener also needs
     * scrollableLayout.
     */
    public void setMyCommentFragment(DynamicMyCommentFragment fragment, ScrollableLayout scrollableLayout) {
        this.fragment = fragment;
        this.scrollableLayout = scrollableLayout;
    }


    @Override
    public void showError(int type) {
        if (pullRefreshView != null) {
            pullRefreshView.refreshFinished();
        }
        // An error page appears only when there is nothing to show; with items on screen only the
        // refresh indicator stops.
        if (comments == null || comments.isEmpty()) {
            showErrorLayout(true);
            flowTipView.resetFlowTipType(type);
            // Type 18 gets a retry that requests from the current cursor. Any other type is reset
            // to 17 with the empty-list text and no action.
            if (type == 18) {
                //展示全局的提示
                flowTipView.setTips(getContext().getString(R.string.system_error_msg));
                flowTipView.setAction(getContext().getString(R.string.try_once_again), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.requestData(lastCommentId, 20);
                    }
                });
            } else {
                flowTipView.resetFlowTipType(17);
                flowTipView.setTips(getContext().getString(R.string.personal_comment_empty));
                flowTipView.setNoAction();
            }
        }
    }

}

/*
 * Shows the user's collected articles and lets them remove one. A refresh requests the first page
 * with no cursor, and paging passes the adapter's last object id. All RPC results arrive through
 * shared callbacks, which tell requests apart by comparing the calling executor with listExecutor
 * or cancelExecutor. The isRefreshList flag decides whether a failure or an empty result replaces
 * the whole view or only affects the load-more row. mInPersonalTab switches the models to UNAWARE
 * loading and uses the base retry and empty views instead of the local error view. A removal
 * starts from a broadcast carrying an article id, is confirmed in a one-item list dialog, and then
 * runs as a separate RPC.
 */
package com.alipay.android.phone.discovery.o2o.collectlist.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.discovery.o2o.R;
import com.alipay.android.phone.discovery.o2o.collectlist.adapter.BaseCollectListAdapter;
import com.alipay.android.phone.discovery.o2o.collectlist.adapter.FavoriteArticlesAdapter;
import com.alipay.android.phone.discovery.o2o.collectlist.model.CancelCollectArticleModel;
import com.alipay.android.phone.discovery.o2o.collectlist.model.CollectArticleListModel;
import com.alipay.android.phone.discovery.o2o.search.utils.CommonUtil;
import com.alipay.android.phone.o2o.o2ocommon.model.O2OBizErrorCodeEnum;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.util.MonitorBizLogHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.kbcontentprod.common.service.rpc.result.ArticleCollectsQueryForPageResp;
import com.alipay.mobile.antui.dialog.AUListDialog;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FavoriteArticlesFragment extends BaseFavoriteListFragment {

    /**
     * Executor for the latest removal request; callbacks match it by reference, so once it is
     * replaced, results of an earlier removal fall through every branch here.
     */
    private RpcExecutor cancelExecutor;

    /**
     * Replaced on every refresh and page load, so only the newest list request is handled by the
     * callbacks.
     */
    private RpcExecutor listExecutor;

    private CollectArticleListModel listModel;

    /**
     * Id of the article in the last confirmed removal, read by the success toast path and by the
     * failure monitoring logs.
     */
    private String pendingArticleId;

    /**
     * Broadcast asking to remove the article whose id is in EXTRA_ARTICLE_ID; handleBroadcast
     * ignores it when that extra is null or empty.
     */
    public static final String ACTION_UNFOLLOW_ARTICLE = "com.alipay.android.phone.discovery.o2o.collectlist.fragment.FavoriteArticlesFragment.ACTION_UNFOLLOW_ARTICLE";

    /**
     * Broadcast that triggers a full reload of the list.
     */
    public static final String ACTION_ARTICLE_COLLECT_LIST_CHANGE = "NEBULANOTIFY_ARTICLE_COLLECT_STATUS_CHANGE";

    public static final String EXTRA_ARTICLE_ID = "articleId";

    /**
     * The type is passed unchanged to the error view, and callers choose it per failure kind; the
     * retry action reloads from the first page.
     */
    private void showErrorView(int type, String tips) {
        this.mErrorView.resetNetErrorType(type);
        this.mErrorView.setTips(tips);
        this.mErrorView.setAction(this.mErrorView.getContext().getResources().getString(R.string.try_once_again), new View.OnClickListener() {
            public void onClick(View v) {
                FavoriteArticlesFragment.this.refreshListRpc();
            }
        });
        this.mErrorViewWrapper.setVisibility(View.VISIBLE);
        this.mErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * Cancels and detaches both executors so a late response cannot update the list; the null
     * checks cover calls made before any request has been created.
     */
    protected void cleanRPC() {
        if (this.listExecutor != null) {
            this.listExecutor.cancelRpc();
            this.listExecutor.clearListener();
        }
        if (this.cancelExecutor != null) {
            this.cancelExecutor.cancelRpc();
            this.cancelExecutor.clearListener();
        }
    }

    protected BaseCollectListAdapter createListAdapter() {
        return new FavoriteArticlesAdapter(getActivity());
    }

    /**
     * Returns 0 instead of a drawable resource id.
     */
    protected int getEmptyImageRes() {
        return 0;
    }

    /**
     * Server text takes priority; null or "" falls back to the default string, e.g.
     * getEmptyTips("") gives the kb_collect_article_list_empty text.
     */
    protected String getEmptyTips(String emptyTips) {
        if (!TextUtils.isEmpty(emptyTips)) {
            return emptyTips;
        }
        return getString(R.string.kb_collect_article_list_empty);
    }

    /**
     * Broadcast actions this fragment adds for handleBroadcast to receive.
     */
    protected String[] getExtraActions() {
        return new String[]{ACTION_UNFOLLOW_ARTICLE, ACTION_ARTICLE_COLLECT_LIST_CHANGE};
    }

    /**
     * The base class gets the intent first, and these actions are checked only when it did not
     * consume it. An unfollow intent without an id returns false and does nothing.
     */
    protected boolean handleBroadcast(Context context, Intent intent) {
        if (!super.handleBroadcast(context, intent)) {
            String action = intent.getAction();
            if (ACTION_UNFOLLOW_ARTICLE.equals(action)) {
                String articleId = intent.getStringExtra(EXTRA_ARTICLE_ID);
                if (!TextUtils.isEmpty(articleId)) {
                    showCancelCollectArticle(articleId);
                    return true;
                }
            } else if (ACTION_ARTICLE_COLLECT_LIST_CHANGE.equals(action)) {
                refreshListRpc();
                return true;
            }
        }
        return false;
    }

    protected void listNextPageRpc() {
        // Only the list executor is cancelled and detached here, so a cancel-collect request
        // still running keeps its listener.
        if (this.listExecutor != null) {
            this.listExecutor.cancelRpc();
            this.listExecutor.clearListener();
        }
        // Switches the adapter's load-more row before the request starts.
        this.mAdapter.changeLoadMoreItem();
        // With the flag false, a failure only calls onNextPageFailed and a success goes straight
        // to setAdapterData with no empty check.
        this.isRefreshList = false;
        // The personal-tab model is an anonymous subclass whose only change is setting the loading
        // mode to UNAWARE.
        if (this.mInPersonalTab) {
            this.listModel = new CollectArticleListModel() {
                public RpcRunConfig getRpcRunConfig() {
                    RpcRunConfig config = super.getRpcRunConfig();
                    config.loadingMode = LoadingMode.UNAWARE;
                    return config;
                }
            };
        } else {
            this.listModel = new CollectArticleListModel();
        }
        // Cursor for the next page comes from the last item already in the adapter.
        this.listModel.setParams(this.mAdapter.getLastObjectId());
        this.listExecutor = new RpcExecutor(this.listModel, this);
        this.listExecutor.setListener(this);
        this.listExecutor.run();
    }

    /**
     * Only list responses of the expected type reach the adapter's worker step; removal results
     * and other objects are skipped here.
     */
    public void onDataSuccessAtBg(RpcExecutor executor, Object result) {
        if (executor == this.listExecutor && (result instanceof ArticleCollectsQueryForPageResp)) {
            this.mAdapter.doProcessInWorker(result);
        }
    }

    /**
     * A failed refresh replaces the list with the retry view or the local error view, while a
     * failed page load only notifies the adapter. Both cases are logged, and a failed removal also
     * shows a toast.
     */
    public void onFailed(RpcExecutor executor, String errorCode, String errorMsg, boolean local) {
        super.onFailed(executor, errorCode, errorMsg, local);
        if (executor == this.listExecutor) {
            if (this.isRefreshList) {
                if (this.mInPersonalTab) {
                    showRetry(CommonUtil.getAUNetErrorType(errorCode), errorMsg);
                } else {
                    showErrorView(17, getEmptyTips(errorMsg));
                }
            } else {
                this.mAdapter.onNextPageFailed();
            }
            Map<String, String> args = new HashMap();
            // String.valueOf turns a null code into the text "null" rather than failing.
            args.put("REASON_CODE", String.valueOf(errorCode));
            args.put("REASON_MSG", errorMsg);
            MonitorBizLogHelper.bizLogMonitor("BIZ_O2O_ARTICLE_COLLECTLIST_LIST_FAILED", O2OBizErrorCodeEnum.ErrorCode.BIZ_O2O_COLLECTLIST_LIST_FAILED.value, args);
        } else if (executor == this.cancelExecutor) {
            toast(getString(R.string.kb_collectlist_del_fail), 0);
            Map<String, String> args2 = new HashMap();
            args2.put("REASON_CODE", String.valueOf(errorCode));
            args2.put("REASON_MSG", errorMsg);
            args2.put(EXTRA_ARTICLE_ID, this.pendingArticleId);
            MonitorBizLogHelper.bizLogMonitor("BIZ_O2O_ARTICLE_COLLECTLIST_CANCEL_FAILED", O2OBizErrorCodeEnum.ErrorCode.BIZ_O2O_COLLECTLIST_CANCEL_FAILED.value, args2);
        }
    }

    /**
     * Gateway errors carry an int code. Outside the personal tab the error view type is picked by
     * classifying it as network, overflow or other. Here the removal failure toast appears only in
     * the personal tab, unlike onFailed.
     */
    public void onGwException(RpcExecutor executor, int errorCode, String errorMsg) {
        super.onGwException(executor, errorCode, errorMsg);
        if (executor == this.listExecutor) {
            if (this.isRefreshList) {
                if (this.mInPersonalTab) {
                    showRetry(CommonUtil.getAUNetErrorType(errorCode), errorMsg);
                } else if (RpcExecutor.isNetworkException(errorCode)) {
                    showErrorView(16, errorMsg);
                } else if (RpcExecutor.isOverflowException(errorCode)) {
                    showErrorView(19, errorMsg);
                } else {
                    showErrorView(17, errorMsg);
                }
            } else {
                this.mAdapter.onNextPageFailed();
            }
            Map<String, String> args = new HashMap();
            args.put("REASON_CODE", String.valueOf(errorCode));
            args.put("REASON_MSG", errorMsg);
            MonitorBizLogHelper.bizLogMonitor("BIZ_O2O_ARTICLE_COLLECTLIST_LIST_FAILED", O2OBizErrorCodeEnum.ErrorCode.BIZ_O2O_COLLECTLIST_LIST_FAILED.value, args);
        } else if (executor == this.cancelExecutor) {
            if (this.mInPersonalTab) {
                toast(getString(R.string.kb_collectlist_del_fail), 0);
            }
            Map<String, String> args2 = new HashMap();
            args2.put("REASON_CODE", String.valueOf(errorCode));
            args2.put("REASON_MSG", errorMsg);
            args2.put(EXTRA_ARTICLE_ID, this.pendingArticleId);
            MonitorBizLogHelper.bizLogMonitor("BIZ_O2O_ARTICLE_COLLECTLIST_CANCEL_FAILED", O2OBizErrorCodeEnum.ErrorCode.BIZ_O2O_COLLECTLIST_CANCEL_FAILED.value, args2);
        }
    }

    public void onRefresh() {
        refreshListRpc();
    }

    public void onSuccess(RpcExecutor executor, Object result, boolean localCache) {
        // z marks "nothing to show": either the response failed validResponse or the adapter is
        // still empty after taking the data.
        boolean z = false;
        super.onSuccess(executor, result, localCache);
        if (executor == this.listExecutor) {
            if (this.isRefreshList) {
                if (validResponse((ArticleCollectsQueryForPageResp) result)) {
                    this.mAdapter.setAdapterData();
                    if (this.mAdapter.getItemCount() == 0) {
                        z = true;
                    }
                } else {
                    z = true;
                }
                if (z) {
                    if (this.mInPersonalTab) {
                        showEmpty();
                        return;
                    } else {
                        showErrorView(17, getEmptyTips(""));
                        return;
                    }
                } else if (this.mInPersonalTab) {
                    // Hides the error wrapper in the personal tab once rows exist; otherwise the
                    // view state is left as it was.
                    this.mErrorViewWrapper.setVisibility(View.GONE);
                    return;
                } else {
                    return;
                }
            }
            // Page load result: the adapter takes the data without any empty check.
            this.mAdapter.setAdapterData();
            return;
        } else if (executor == this.cancelExecutor) {
            toast(getString(R.string.kb_collectlist_del_success), 0);
            // pendingArticleId holds the id of the most recently confirmed removal, which is the
            // request this executor ran.
            this.mAdapter.onCollectCancelSuccess(this.pendingArticleId);
            // If that removal emptied the list, the empty state for the current tab is shown.
            if (this.mAdapter.getItemCount() != 0) {
                return;
            }
            if (this.mInPersonalTab) {
                showEmpty();
                return;
            } else {
                showErrorView(17, getEmptyTips(""));
                return;
            }
        } else {
            return;
        }
    }

    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requests data only when there is no recycler, no layout manager or no visible child, so
        // a recreated view that still shows rows is not reloaded.
        if (this.mMainRecyclerView == null || this.mMainRecyclerView.getLayoutManager() == null || this.mMainRecyclerView.getChildCount() <= 0) {
            refreshListRpc();
        }
    }

    /**
     * Reloads from the first page. cleanRPC also cancels a removal that is still running, so its
     * toast and adapter update are dropped.
     */
    protected void refreshListRpc() {
        super.refreshListRpc();
        this.mErrorViewWrapper.setVisibility(View.GONE);
        cleanRPC();
        if (this.mInPersonalTab) {
            this.listModel = new CollectArticleListModel() {
                public RpcRunConfig getRpcRunConfig() {
                    RpcRunConfig config = super.getRpcRunConfig();
                    config.loadingMode = LoadingMode.UNAWARE;
                    return config;
                }
            };
        } else {
            this.listModel = new CollectArticleListModel();
        }
        this.listModel.setParams(null);
        this.listExecutor = new RpcExecutor(this.listModel, this);
        this.listExecutor.setListener(this);
        this.listExecutor.run();
        // Hides the wrapper again after the request starts in the personal tab.
        if (this.mInPersonalTab) {
            this.mErrorViewWrapper.setVisibility(View.GONE);
        }
    }

    public void showCancelCollectArticle(final String articleId) {
        // The id is stored in a field when the removal is confirmed, because the success and
        // failure callbacks need it after the dialog is gone.
        String cancelItemStr = getString(R.string.kb_collectlist_cancel);
        List<String> actionSheetList = new ArrayList();
        actionSheetList.add(cancelItemStr);
        // The item's position is read before the dialog opens and used only in the tracking tags.
        final int index = this.mAdapter.getItemPosition(articleId);
        final AUListDialog dialog = new AUListDialog(getActivity(), actionSheetList);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnItemClickListener(new AUListDialog.OnItemClickListener() {
            // The dialog has a single entry, so position is not checked. For mTabIndex 0 and index
            // 3 the click tag is "a13.b530.c1301_1.d2084_3".
            public void onItemClick(int position) {
                Map args = new HashMap();
                args.put("articleid", articleId);
                SpmMonitorWrap.behaviorClick(FavoriteArticlesFragment.this.getActivity(), "a13.b530.c1301_" + (FavoriteArticlesFragment.this.mTabIndex + 1) + ".d2084_" + index, args);
                FavoriteArticlesFragment.this.pendingArticleId = articleId;
                CancelCollectArticleModel cancelArticleModel = new CancelCollectArticleModel();
                cancelArticleModel.setArticleId(FavoriteArticlesFragment.this.pendingArticleId);
                // A new executor replaces any earlier removal, so only this request's callbacks
                // are handled.
                FavoriteArticlesFragment.this.cancelExecutor = new RpcExecutor(cancelArticleModel, FavoriteArticlesFragment.this);
                FavoriteArticlesFragment.this.cancelExecutor.setListener(FavoriteArticlesFragment.this);
                FavoriteArticlesFragment.this.cancelExecutor.run();
                dialog.dismiss();
            }
        });
        dialog.show();
        // Tags the dialog with the same identifier used for the click event.
        SpmMonitorWrap.setViewSpmTagForDialog(dialog, 0, "a13.b530.c1301_" + (this.mTabIndex + 1) + ".d2084_" + index);
    }

    /**
     * Valid only with a non-null response, non-null blockTemplates and a non-empty collectArticles
     * list; an empty list returns false and onSuccess treats it as an empty result.
     */
    protected boolean validResponse(ArticleCollectsQueryForPageResp response) {
        return (response == null || response.blockTemplates == null || response.collectArticles == null || response.collectArticles.size() == 0) ? false : true;
    }
}

package com.alipay.mobile.wealth.common.component;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APDefaultPullRefreshOverView;
import com.alipay.mobile.commonui.widget.APFlowTipView;
import com.alipay.mobile.commonui.widget.APOverView;
import com.alipay.mobile.commonui.widget.APPullRefreshView;

import java.util.List;

/**
 * Drives a paged list page: a pull on the list reloads the first page, a scroll to the list's end
 * loads the next page while there is one, and the page's RpcWrapper runs each query (off the main
 * thread) and reads its answer (page, number of pages, rows, whether it succeeded, the message).
 * startLoad(args) starts again from the first page with the page's query arguments (for example a
 * filter). A first page without rows shows the empty tip, a failed first page the network tip; a
 * failed query's message is toasted when the page asks for it. After each query the wrapper's
 * onFinishInUi runs on the main thread with the answer and the kind of load (RPC_TYPE_*).
 */
public class RefreshAndLoadMoreViewController {
    public static final int RPC_TYPE_FIRST = 0;
    public static final int RPC_TYPE_REFRESH = 1;
    public static final int RPC_TYPE_MORE = 2;

    private final Context context;
    private final APPullRefreshView pullView;
    private final ListView listView;
    private final DefaultAutoScrollMoreListAdapter adapter;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private APFlowTipView flowTipView;
    private RpcWrapper rpcWrapper;
    private String emptyTip;
    private boolean toastOnRpcFail;
    private Object[] loadArgs = new Object[0];
    private int currentPage;
    private int totalPage;
    private boolean loading;
    private boolean pullRefreshing;
    /** Counts the loads started, so an answer of a load that reset or startLoad replaced is dropped. */
    private int generation;

    public RefreshAndLoadMoreViewController(Context context, APPullRefreshView pullView, ListView listView,
                                            DefaultAutoScrollMoreListAdapter adapter) {
        this.context = context;
        this.pullView = pullView;
        this.listView = listView;
        this.adapter = adapter;
        adapter.controller = this;
        if (pullView != null) {
            pullView.setRefreshListener(new APPullRefreshView.RefreshListener() {
                @Override
                public void onRefresh() {
                    load(1, RPC_TYPE_REFRESH);
                }

                @Override
                public APOverView getOverView() {
                    return new APDefaultPullRefreshOverView(RefreshAndLoadMoreViewController.this.context);
                }

                @Override
                public boolean canRefresh() {
                    return !loading;
                }
            });
        }
    }

    /** The page's query: exec runs off the main thread; the getters read its answer (rpcResult). */
    public abstract class RpcWrapper {
        protected Object rpcResult;

        public abstract Object exec(int page, Object[] args);

        protected abstract int getCurrentPage();

        protected abstract List<?> getListData();

        public abstract String getResultView();

        protected abstract int getTotalPage();

        public abstract boolean isBizSuccess();

        public void onFinishInUi(Object rpcResult, int rpcType, Object[] args) {
        }
    }

    public void setRpcWrapper(RpcWrapper rpcWrapper) {
        this.rpcWrapper = rpcWrapper;
    }

    public void setEmptyTip(String emptyTip) {
        this.emptyTip = emptyTip;
    }

    public void setToastOnRpcFail(boolean toastOnRpcFail) {
        this.toastOnRpcFail = toastOnRpcFail;
    }

    /** Loads the first page with these query arguments (kept for the later pages and pulls). */
    public void startLoad(Object... args) {
        loadArgs = args == null ? new Object[0] : args;
        load(1, RPC_TYPE_FIRST);
    }

    /** Forgets the rows and pages loaded so far (a load under way is dropped). */
    public void reset() {
        if (loading && pullRefreshing) {
            pullView.refreshFinished();
        }
        generation++;
        loading = false;
        currentPage = 0;
        totalPage = 0;
        adapter.mListDatas.clear();
        adapter.notifyDataSetChanged();
        adapter.finishLoading(true);
        if (flowTipView != null) {
            flowTipView.setVisibility(View.GONE);
        }
        listView.setVisibility(View.VISIBLE);
    }

    /** The next page, when the list is scrolled to its end; nothing when all pages are there. */
    void loadMore() {
        if (loading || currentPage <= 0 || currentPage >= totalPage) {
            adapter.disableLoadMore();
            return;
        }
        load(currentPage + 1, RPC_TYPE_MORE);
    }

    private void load(final int page, final int rpcType) {
        if (rpcWrapper == null) {
            return;
        }
        if (loading && pullRefreshing) {
            pullView.refreshFinished();
        }
        pullRefreshing = rpcType == RPC_TYPE_REFRESH;
        loading = true;
        final int loadGeneration = ++generation;
        final Object[] args = loadArgs;
        final RpcWrapper wrapper = rpcWrapper;
        RpcUtil.executeInBgThread(new Runnable() {
            @Override
            public void run() {
                Object result = null;
                try {
                    result = wrapper.exec(page, args);
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().warn("RefreshAndLoadMoreViewController", e);
                }
                final Object answer = result;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loadGeneration == generation) {
                            onLoaded(wrapper, answer, page, rpcType, args);
                        }
                    }
                });
            }
        });
    }

    private void onLoaded(RpcWrapper wrapper, Object result, int page, int rpcType, Object[] args) {
        loading = false;
        wrapper.rpcResult = result;
        if (pullView != null && rpcType == RPC_TYPE_REFRESH) {
            pullView.refreshFinished();
        }
        boolean success = result != null && wrapper.isBizSuccess();
        if (success) {
            List<?> rows = wrapper.getListData();
            if (page <= 1) {
                adapter.mListDatas.clear();
            }
            if (rows != null) {
                adapter.mListDatas.addAll(rows);
            }
            currentPage = wrapper.getCurrentPage() > 0 ? wrapper.getCurrentPage() : page;
            totalPage = wrapper.getTotalPage();
            adapter.notifyDataSetChanged();
            if (rpcType == RPC_TYPE_MORE) {
                adapter.finishLoading(true);
            }
            if (currentPage >= totalPage) {
                adapter.disableLoadMore();
            } else {
                adapter.enableLoadMore();
            }
            if (adapter.mListDatas.isEmpty()) {
                showEmptyView();
                getFlowTipView().resetFlowTipType(APFlowTipView.TYPE_EMPTY);
                if (!TextUtils.isEmpty(emptyTip)) {
                    flowTipView.setTips(emptyTip);
                }
                flowTipView.setNoAction();
            } else {
                if (flowTipView != null) {
                    flowTipView.setVisibility(View.GONE);
                }
                listView.setVisibility(View.VISIBLE);
            }
        } else {
            if (rpcType == RPC_TYPE_MORE) {
                adapter.finishLoading(false);
            }
            if (currentPage > 0 && currentPage < totalPage) {
                adapter.enableLoadMore();
            }
            if (toastOnRpcFail && result != null) {
                String message = wrapper.getResultView();
                if (!TextUtils.isEmpty(message)) {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            }
            if (adapter.mListDatas.isEmpty()) {
                showEmptyView();
                getFlowTipView().resetFlowTipType(APFlowTipView.TYPE_NETWORK_ERROR);
                flowTipView.setAction("重试", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        load(1, RPC_TYPE_FIRST);
                    }
                });
            }
        }
        wrapper.onFinishInUi(result, rpcType, args);
    }

    /** Shows the tip in the list's place (the page sets its text and action). */
    public void showEmptyView() {
        getFlowTipView().setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    /** The tip shown in the list's place, made on first use in the list's container. */
    public APFlowTipView getFlowTipView() {
        if (flowTipView == null) {
            flowTipView = new APFlowTipView(context);
            flowTipView.setVisibility(View.GONE);
            ViewGroup container = pullView != null ? pullView : (ViewGroup) listView.getParent();
            if (container != null) {
                // first, so that the pull view keeps the list as its content
                container.addView(flowTipView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        return flowTipView;
    }
}

/*
 * Shows one photo tab of a shop as a paged grid, loading pages on demand and logging clicks and
 * exposure. init stores the span count, tab, shop id and an optional first page. onViewCreated
 * appends that page, builds the grid adapter over the shared pages list and starts the first
 * request when the grid is empty. loadNextPage issues a request through rpcExecutor, and
 * rpcListener turns the response into a PageData that appendPage accepts only if its pageNumber
 * follows the last one. The loading flag and the adapter footer state tie scrolling, retries and
 * callbacks together: 1 while more can load, 2 after a failure, 0 when done.
 */
package com.alipay.android.phone.discovery.o2o.album.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.discovery.o2o.R;
import com.alipay.android.phone.discovery.o2o.album.IFragmentPagerListener;
import com.alipay.android.phone.discovery.o2o.album.adapter.RecyclerViewAlbumAdapter;
import com.alipay.android.phone.discovery.o2o.album.model.PageData;
import com.alipay.android.phone.discovery.o2o.album.utils.PhotoConverter;
import com.alipay.android.phone.o2o.common.model.O2OPhotoInfo;
import com.alipay.android.phone.o2o.common.util.WaterMarkManager;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.util.MonitorLogWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.mobile.android.mvp.scene.app.presenter.O2oBaseFragment;
import com.alipay.mobile.antui.basic.AUNetErrorView;
import com.alipay.mobile.common.widget.SimpleToast;
import com.alipay.mobilecsa.common.service.rpc.model.ShopPhoto;
import com.alipay.mobilecsa.common.service.rpc.model.ShopPhotoTab;
import com.alipay.mobilecsa.common.service.rpc.response.ShopPhotoQueryByPageResponse;
import com.alipay.mobilecsa.model.j;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumFragment extends O2oBaseFragment implements IFragmentPagerListener {
    /**
     * Fallback page size, used when there is no earlier page or the last page reports a pageSize
     * of 0 or less.
     */
    public static final int PAGE_SIZE = 20;
    private View rootView;
    private GridLayoutManager layoutManager;
    private RecyclerViewAlbumAdapter adapter;
    private j queryModel;
    private RpcExecutor rpcExecutor;
    private String shopId;
    private ShopPhotoTab shopTab;
    private int spanCount = 2;
    /**
     * Offered to appendPage once in onViewCreated and then cleared.
     */
    private PageData<ShopPhoto> initialPage;
    /**
     * Pages in pageNumber order, starting at 0 with no gaps; the adapter is given this same list.
     */
    private List<PageData<ShopPhoto>> pages = new ArrayList<>();
    /**
     * True from the moment a request is issued until one of the rpcListener callbacks runs;
     * loadNextPage does nothing while it is set.
     */
    private boolean loading = false;
    /**
     * Set by onPageSelected; onDestroy logs exposure only when this is true.
     */
    private boolean pageSelected = false;
    private View recyclerView;
    private AUNetErrorView netErrorView;

    /**
     * 初始化
     */
    public void init(int spanCount, ShopPhotoTab shopTab, String shopId) {
        init(spanCount, shopTab, shopId, null);
    }

    /**
     * 初始化
     */
    public void init(int spanCount, ShopPhotoTab shopTab, String shopId, PageData<ShopPhoto> initialPage) {
        this.spanCount = spanCount;
        this.shopTab = shopTab;
        this.shopId = shopId;
        this.initialPage = initialPage;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and returned again if the view is recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.shop_album_fragment, container, false);
        }
        return rootView;
    }

    private RecyclerViewAlbumAdapter.OnItemClickListener itemClickListener = new RecyclerViewAlbumAdapter.OnItemClickListener() {
        @Override
        public void onContentClick(View view, int position, boolean needShowWaterMark) {
            try {
                // Flattens all loaded pages into one list, so position indexes across pages; any
                // exception, such as a position beyond the list, is caught and only logged.
                ArrayList<O2OPhotoInfo> photoInfoList = PhotoConverter.getO2OPhotoInfoListFromPageData(pages);
                if (needShowWaterMark) {
                    WaterMarkManager.getInstance().browseWaterMarkPic(photoInfoList, position, "O2O_album_large", false);
                } else {
                    SimpleToast.makeToast(getActivity(), R.string.img_empty, 1).show();
                }
                Map<String, String> spmExt = new HashMap<>();
                spmExt.put("shopid", shopId);
                spmExt.put("picid", photoInfoList.get(position).getUrl());
                // The click id ends with the 1-based position, so the first photo logs d231_1.
                SpmMonitorWrap.behaviorClick(getActivity(), "a13.b56.c168.d231_" + (position + 1),
                        spmExt);

                MonitorLogWrap.behavorClick("UC-KB-151222-24", "albumpic", shopTab.tabName, shopId);
            } catch (Exception e) {
                O2OLog.getInstance().debug("showOriginalPic", e.getMessage());
            }
        }

        @Override
        public void onFooterClick(int status) {
            // 加载失败，允许用户重试
            if (status == 2) {
                loadNextPage();
            }
        }
    };

    @Override
    public void onDestroy() {
        if (layoutManager != null) {
            if (pageSelected) {
                // One past the last visible index, capped at the loaded content count: a last
                // visible index of 9 gives 10, and with only 8 photos loaded, 8 is logged.
                int exposePosition = layoutManager.findLastVisibleItemPosition() + 1;
                int totalCount = adapter.getContentCount();
                Map<String, String> exposeSpmExt = new HashMap<>();
                exposeSpmExt.put("shopid", shopId);
                exposeSpmExt.put("title", shopTab.tabName);
                SpmMonitorWrap.behaviorExpose(getActivity(), "a13.b56.c168." + Math.min(exposePosition, totalCount),
                        exposeSpmExt);

                MonitorLogWrap.behavorSlide("UC-KB", "albumdetailleaf",
                        String.valueOf(Math.min(exposePosition, totalCount)),
                        shopTab.tabName, shopId);
            }
        }
        // 清空适配器
        if (adapter != null) {
            adapter = null;
        }
        if (queryModel != null) {
            queryModel = null;
        }
        // Detaches rpcListener from the executor before the fragment is torn down.
        if (rpcExecutor != null) {
            rpcExecutor.clearListener();
        }
        super.onDestroy();
    }

    @Override
    public void onPageSelected() {
        pageSelected = true;
    }

    private RpcExecutor.OnRpcRunnerListener rpcListener = new RpcExecutor.OnRpcRunnerListener() {
        @Override
        public void onSuccess(RpcExecutor rpcExecutor, Object response, boolean isLocal) {
            if (response instanceof ShopPhotoQueryByPageResponse) {
                ShopPhotoQueryByPageResponse photoResponse = (ShopPhotoQueryByPageResponse) response;
                // The item count comes from goods, or is 0 when goods is null.
                PageData<ShopPhoto> pageData = new PageData<>(photoResponse.pageOffset, photoResponse.pageSize,
                        photoResponse.goods != null ? photoResponse.goods.size() : 0, photoResponse.goods, photoResponse.hasNextPage);
                appendPage(pageData);
            } else {
                // 如果没有数据，直接显示暂无新图
                if (getTotalCount() == 0) {
                    // For a response of another type, the empty message is shown when nothing is
                    // loaded; when photos are already loaded, the footer switches to the retry
                    // state.
                    rpcExecutor.getRpcUiProcessor().showEmptyView(getString(R.string.album_empty), "", null);
                } else {
                    adapter.setFooter(2);
                }
            }
            // Cleared in every callback so the next loadNextPage can go ahead.
            loading = false;
        }

        @Override
        public void onFailed(RpcExecutor rpcExecutor, String action, String rpcDesc, boolean isLocal) {
            // With no photos yet, a warning whose retry action calls loadNextPage is shown;
            // otherwise the footer moves to the retry state.
            if (getTotalCount() == 0) {
                // 如果加载失败，直接显示加载失败
                rpcExecutor.getRpcUiProcessor().showWarn(getString(R.string.system_error_msg), "", new Runnable() {
                    @Override
                    public void run() {
                        loadNextPage();
                    }
                });
            } else {
                adapter.setFooter(2);
            }
            loading = false;
        }

        @Override
        public void onGwException(RpcExecutor rpcExecutor, int status, String memo) {
            // Gateway errors always switch the footer to the retry state, whatever is already
            // loaded.
            loading = false;
            adapter.setFooter(2);
        }
    };

    private void appendPage(PageData<ShopPhoto> page) {
        // id递增
        int size = pages.size();
        // The expected pageNumber is 0 for an empty list, else one past the last: with pages 0 and
        // 1 loaded, only page 2 is accepted, and a repeated page 1 or a skipped page 3 is dropped.
        int nextId = size > 0 ? pages.get(size - 1).pageNumber + 1 : 0;

        if (nextId == page.pageNumber) {
            pages.add(page);
            // 刷新列表
            if (adapter != null) {
                adapter.setFooter(page.hasNext ? 1 : 0);
                adapter.notifyDataSetChanged();
            }
        } else {
            if (adapter != null) {
                // A dropped page leaves the list unchanged; the footer shows retry if the last
                // page still has more, or nothing when loading is done.
                adapter.setFooter(hasMorePages() ? 2 : 0);
            }
        }
        // With nothing loaded and nothing more to load, the grid is hidden and the error view
        // shows the album-empty text. netErrorView and recyclerView must already be assigned,
        // which onViewCreated does before its first appendPage.
        if (0 == getTotalCount()&&!hasMorePages()) {
            netErrorView.resetNetErrorType(17);
            netErrorView.setTips(getString(R.string.album_empty));
            recyclerView.setVisibility(View.GONE);
            netErrorView.setVisibility(View.VISIBLE);
        }
    }

    private boolean hasMorePages() {
        // True for an empty list, so the first request can be made.
        return pages.size() == 0 || pages.get(pages.size() - 1).hasNext;
    }

    private int getTotalCount() {
        int count = 0;
        for (PageData<ShopPhoto> item : pages) {
            count += item.count;
        }
        return count;
    }

    private void loadNextPage() {
        // Skips when the last page reports no next page or a request is in flight.
        if (hasMorePages() && !loading) {
            PageData<ShopPhoto> lastPage = pages.size() > 0 ? pages.get(pages.size() - 1) : null;
            int pageSize = PAGE_SIZE;
            int pageNumber = 0;
            if (lastPage != null) {
                // After page 1 with pageSize 20, this requests page 2 with size 20; a page
                // reporting pageSize 0 falls back to PAGE_SIZE.
                pageNumber = lastPage.pageNumber + 1;
                if (lastPage.pageSize > 0) {
                    pageSize = lastPage.pageSize;
                }
            }
            // queryModel receives the shop id, tab type, page number and size before the executor
            // runs; both objects exist only after onViewCreated.
            queryModel.a(shopId, shopTab.type, pageNumber, pageSize);
            rpcExecutor.run();
            if (adapter != null) {
                adapter.setFooter(1);
            }
            loading = true;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView albumView = (RecyclerView) view.findViewById(R.id.album);
        netErrorView = (AUNetErrorView) view.findViewById(R.id.empty_view);
        recyclerView = albumView;
        // The adapter does not exist yet here, so appendPage only records the page, and the footer
        // is set below from hasMorePages.
        if (initialPage != null) {
            appendPage(initialPage);
            initialPage = null;
        }

        layoutManager = new GridLayoutManager(getActivity(), spanCount);
        albumView.setHasFixedSize(true);
        albumView.setLayoutManager(layoutManager);
        adapter = new RecyclerViewAlbumAdapter(getActivity());
        adapter.setFooter(hasMorePages() ? 1 : 0);
        adapter.setOnItemClickListener(itemClickListener);
        // The adapter reads the same pages list, so later appends show up after
        // notifyDataSetChanged.
        adapter.setData(pages);
        albumView.setAdapter(adapter);

        albumView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Loads only when not scrolling up, while the footer says more can load, and when
                // the last visible item has view type 1.
                if (dy >= 0 && adapter.getFooter() == 1) {
                    int lastItemPosition = layoutManager.findLastVisibleItemPosition();
                    if (lastItemPosition >= 0 && adapter.getItemViewType(lastItemPosition) == 1) {
                        loadNextPage();
                    }
                }
            }
        });

        queryModel = new j();
        // The executor and its listener are set up before the first loadNextPage, which calls
        // rpcExecutor.run.
        rpcExecutor = new RpcExecutor(queryModel, getActivity());
        rpcExecutor.setListener(rpcListener);
        // 加载下一页数据
        if (adapter.getContentCount() <= 0) {
            // No request is made when the initial page has already filled the grid.
            loadNextPage();
        }
    }
}

/*
 * Shows sticker packages for a cropped face image as a horizontal icon strip above a pager with
 * one page per package, and selection callbacks keep the two in step. At creation it fills both
 * adapters from the cached package list, then calls runRpc with the stored version, silently if
 * the cache had entries. The RPC executor later replaces both adapters' lists when the server's
 * list differs. The thread pool and task map created here are handed to the sticker adapter; on
 * destroy the pool is shut down and the composed sticker directory deleted.
 */
package com.alipay.android.phone.emotionmaker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.emotionmaker.R;
import com.alipay.android.phone.emotionmaker.adapter.EmotionMakerIconAdapter;
import com.alipay.android.phone.emotionmaker.adapter.EmotionStickerViewPagerAdapter;
import com.alipay.android.phone.emotionmaker.util.CommonUtils;
import com.alipay.android.phone.emotionmaker.util.RPCResponseCache;
import com.alipay.android.phone.emotionmaker.util.RunStatusTask;
import com.alipay.android.phone.emotionmaker.util.SharedPreferenceUtil;
import com.alipay.android.phone.emotionmaker.util.StickerManager;
import com.alipay.android.phone.emotionmaker.view.EmotionIconViewMargin;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.ext.RpcExcutor;
import com.alipay.mobile.common.utils.FileUtils;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APFlowTipView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobilechat.biz.emotion.rpc.response.EmotionPackageBriefResp;
import com.alipay.mobilechat.biz.emotion.rpc.response.EmotionPackageBriefVO;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class EmotionMakerActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, EmotionMakerIconAdapter.OnEmotionMaskSelectChangeListener {
    private APTitleBar titleBar;

    RecyclerView headList;
    EmotionMakerIconAdapter headAdapter;
    private ViewPager contentPager;
    /**
     * Fixed pool of eight threads with an unbounded queue, so extra tasks wait rather than being
     * rejected; it is shared with the sticker adapter.
     */
    private ThreadPoolExecutor executor = new ThreadPoolExecutor(8, 8, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
    /**
     * Weak references let a tracked task be collected once nothing else holds it; the map is
     * shared with the sticker adapter.
     */
    private Map<String, WeakReference<RunStatusTask>> statusTasks = new HashMap<>();
    APFlowTipView errorView;
    private String filePath;
    EmotionStickerViewPagerAdapter stickerAdapter;
    private String faceId;
    /**
     * Page shown when the pager is first set up; updated on each page selection.
     */
    private int currentPage = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.emotion_maker_activity);
        Intent intent = getIntent();
        filePath = intent.getStringExtra("filePath");
        faceId = intent.getStringExtra("faceId");
        // Without an existing face image nothing can be composed, so the activity closes before
        // any view is looked up.
        if (filePath == null || !new File(filePath).exists()) {
            finish();
            return;
        }
        titleBar = (APTitleBar) findViewById(R.id.titleBar);
        headList = (RecyclerView) findViewById(R.id.emotion_maker_head_list_view);
        contentPager = (ViewPager) findViewById(R.id.emotion_maker_content);
        errorView = (APFlowTipView) findViewById(R.id.error_view);
        List<EmotionPackageBriefVO> cachedList = loadCachedPackages();

        headAdapter = new EmotionMakerIconAdapter(this, this);
        //给他配置一下数据源
        headAdapter.updatePackages(cachedList);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        headList.setLayoutManager(layoutManager);
        headList.setItemAnimator(new DefaultItemAnimator());
        headList.addItemDecoration(new EmotionIconViewMargin(CommonUtils.getTwentyDpPx()));
        headList.setAdapter(headAdapter);
        // The strip is hidden when there are no cached packages; UpdateUiRunnable shows it once a
        // non-empty list arrives.
        if (cachedList == null || cachedList.size() == 0) {
            headList.setVisibility(View.GONE);
        } else {
            headList.setVisibility(View.VISIBLE);
        }

        stickerAdapter = new EmotionStickerViewPagerAdapter(getSupportFragmentManager());
        // Both adapters get the same list, so an icon index and a pager page index name the same
        // package.
        stickerAdapter.updatePackages(cachedList);
        stickerAdapter.setCroppedFacePath(filePath, faceId);
        stickerAdapter.executor = executor;
        stickerAdapter.taskMap = statusTasks;
        contentPager.addOnPageChangeListener(this);
        contentPager.setAdapter(stickerAdapter);
        contentPager.setCurrentItem(currentPage);
        // Keeps up to three pages on each side of the current one alive.
        contentPager.setOffscreenPageLimit(3);
        //请求最新版本,如果缓存了先静默请求
        boolean silent = cachedList.size() > 0;
        runRpc(getStoredVersion(), silent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdownNow interrupts running tasks and drops queued ones before the composed directory
        // is deleted.
        executor.shutdownNow();
        try {
            FileUtils.delFiles(new File(StickerManager.getComposedDir()));
        } catch (Exception e) {
            LogCatLog.printStackTraceAndMore(e);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        filePath = intent.getStringExtra("filePath");
        faceId = intent.getStringExtra("faceId");
        // stickerAdapter is null when onCreate finished early, so a new intent in that state also
        // just closes the activity.
        if (stickerAdapter == null || filePath == null || !new File(filePath).exists()) {
            finish();
            return;
        }
        // Only the face path is swapped and the pages rebuilt; the package lists stay as they are.
        stickerAdapter.setCroppedFacePath(filePath, faceId);
        stickerAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the cached list, or a new empty list when there is no cache or it fails to parse,
     * with the parse error logged.
     */
    private List<EmotionPackageBriefVO> loadCachedPackages() {
        String cacheJson = RPCResponseCache.readCache();
        if (!StringUtils.isEmpty(cacheJson)) {
            try {
                List<EmotionPackageBriefVO> emotionPackageBriefVOS = JSON.parseObject(cacheJson, new EmotionPackageListTypeRef(this));
                return emotionPackageBriefVOS;
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error("EmotionSticker", e.toString());
            }
        }
        return new ArrayList<>();
    }

    @Override
    public final void onSelectChanged(int position) {
        // An icon tap moves the pager; the resulting page change calls onPageSelected, which marks
        // the icon and scrolls the strip.
        contentPager.setCurrentItem(position);
    }


    @Override
    public void onPageSelected(int position) {
        headAdapter.setSelectedIndex(position);
        headList.scrollToPosition(position);
        currentPage = position;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Reads the version saved by the RPC executor after a successful request; a missing entry
     * gives the default "0", and an unparsable one is logged and gives 0, so stored "abc" yields
     * 0.
     */
    private long getStoredVersion() {
        long version = 0;
        try {
            String value = SharedPreferenceUtil.getString(this, "EmotionSticker", "EmotionSticker_VERSION", "0");
            version = Long.parseLong(value);
        } catch (Exception e) {
            LogCatLog.printStackTraceAndMore(e);
        }
        return version;
    }

    /**
     * Silent runs show neither the progress dialog nor the network error view, and the executor
     * also skips its own retry view when silent.
     */
    final void runRpc(Long version, boolean silent) {
        LogCatLog.d("EmotionSticker", "run rpc version=" + version);
        RpcExcutor<EmotionPackageBriefResp> rpcExecutor = new EmotionPackageRpcExecutor(this, this, titleBar, version, silent);
        rpcExecutor.setShowProgressDialog(!silent);
        rpcExecutor.setShowNetworkErrorView(!silent);
        rpcExecutor.start();
    }
}
